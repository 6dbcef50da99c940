package priviria.tomdev.com.forwarder.model;

/**
 * An email kept as a draft, with the account that sends it.
 */
public class DraftEmail {
    int _id;
    String user;
    String pass;
    String sender;
    String recipient;
    String subject;
    String body;

    public int getID() { return this._id; }

    public void setID(int _id) { this._id = _id; }

    public String getUser() { return user; }

    public void setUser(String user) { this.user = user; }

    public String getPass() { return pass; }

    public void setPass(String pass) { this.pass = pass; }

    public String getSender() { return sender; }

    public void setSender(String sender) { this.sender = sender; }

    public String getRecipient() { return recipient; }

    public void setRecipient(String recipient) { this.recipient = recipient; }

    public String getSubject() { return subject; }

    public void setSubject(String subject) { this.subject = subject; }

    public String getBody() { return body; }

    public void setBody(String body) { this.body = body; }
}
