/*
 * Plain holder for one email target of a configuration: an integer ID, the string config ID, the
 * target address, a sender address and password, and an integer defaultEmail value, each with a
 * getter and setter.
 */
package priviria.tomdev.com.forwarder.model;

public class TargetEmail {
    int _id;
    String emailAddressOfTarget;
    String configID;
    String myGmailAddress;
    String myGmailPassword;
    /**
     * Stored as an int with no range check in this class.
     */
    int defaultEmail;

    public int getID() { return this._id; }

    public void setId(int _id) { this._id = _id; }

    public String getConfigID() {return this.configID;}

    public void setConfigID(String configID) {this.configID = configID; }

    public String getEmailAddressOfTarget() {return this.emailAddressOfTarget;}

    public void setEmailAddressOfTarget(String emailAddressOfTarget) {this.emailAddressOfTarget = emailAddressOfTarget; }

    public int getDefaultEmail() {return this.defaultEmail;}

    public void setDefaultEmail( int defaultEmail) {this.defaultEmail = defaultEmail; }

    public String getMyGmailAddress() {return this.myGmailAddress;}

    public void setMyGmailAddress(String myGmailAddress) {this.myGmailAddress = myGmailAddress; }

    public String getMyGmailPassword() {return this.myGmailPassword;}

    public void setMyGmailPassword(String myGmailPassword) {this.myGmailPassword = myGmailPassword; }
}
