/*
 * Plain holder for one call source: an integer ID, the string config ID it belongs to, a name and
 * an allIncomingPhoneCall integer, each with a getter and setter.
 */
package priviria.tomdev.com.forwarder.model;

public class SourcePhoneCall {
    /**
     * Integer ID, while configID is kept as a string.
     */
    int _id;
    String configID;
    String nameOfSourcePhoneCall;
    int allIncomingPhoneCall;

    public int getID() { return this._id; }

    public void setId(int id) { this._id = id; }

    public String getConfigID() {
        return configID;
    }

    public void setConfigID(String configID) {
        this.configID = configID;
    }

    public String getNameOfSourcePhoneCall() {
        return nameOfSourcePhoneCall;
    }

    public void setNameOfSourcePhoneCall(String nameOfSourcePhoneCall) {
        this.nameOfSourcePhoneCall = nameOfSourcePhoneCall;
    }

    public int getAllIncomingPhoneCall() {
        return allIncomingPhoneCall;
    }

    public void setAllIncomingPhoneCall(int allIncomingPhoneCall) {
        this.allIncomingPhoneCall = allIncomingPhoneCall;
    }
}
