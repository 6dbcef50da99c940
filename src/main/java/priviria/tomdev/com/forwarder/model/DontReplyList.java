/*
 * Holds an integer ID, a contact string and a reply ID, without accessors.
 */
package priviria.tomdev.com.forwarder.model;

public class DontReplyList {
    int _id;
    String contact;
    String replyID;
}
