/*
 * Plain holder for one SMS recipient: an integer ID, the phone number and the string config ID, as
 * built by TargetSMSActivity before insertion.
 */
package priviria.tomdev.com.forwarder.model;

public class TargetSMS {
    /**
     * Stays 0 on a new object until setId is called.
     */
    int _id;
    String phoneNumberOfTarget;
    String configID;

    public int getID() {
        return this._id;
    }

    public void setId(int _id) {
        this._id = _id;
    }

    public String getConfigID() { return this.configID; }

    public void setConfigID(String configID) { this.configID = configID;}

    public String getPhoneNumberOfTarget() {
        return this.phoneNumberOfTarget;
    }

    public void setPhoneNumberOfTarget(String phoneNumberOfTarget) {
        this.phoneNumberOfTarget = phoneNumberOfTarget;
    }

}
