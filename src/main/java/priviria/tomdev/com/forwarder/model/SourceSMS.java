/*
 * Plain holder for one SMS source of a configuration: ID, config ID, name, a body condition and an
 * allIncomingSMS integer.
 */
package priviria.tomdev.com.forwarder.model;

public class SourceSMS {
    int _id;
    String configID;
    String nameOfSourceSMS;
    int allIncomingSMS;
    String bodyCondition;

    public int getID() {
        return this._id;
    }

    public void setId(int _id) {
        this._id = _id;
    }

    public String getConfigID() {
        return configID;
    }

    public void setConfigID(String configID) {
        this.configID = configID;
    }

    public String getNameOfSourceSMS() {
        return nameOfSourceSMS;
    }

    public void setNameOfSourceSMS(String nameOfSourceSMS) {
        this.nameOfSourceSMS = nameOfSourceSMS;
    }

    public String getBodyCondition() {
        return bodyCondition;
    }

    public void setBodyCondition(String bodyCondition) {
        this.bodyCondition = bodyCondition;
    }

    public int getAllIncomingSMS() {
        return allIncomingSMS;
    }

    public void setAllIncomingSMS(int allIncomingSMS) {
        this.allIncomingSMS = allIncomingSMS;
    }

    /**
     * Leaves every field at its Java default so values can be filled in through the setters.
     */
    public SourceSMS()
    {

    }

    /**
     * Sets every field except allIncomingSMS, which keeps its default 0 until setAllIncomingSMS is
     * called.
     */
    public SourceSMS(int _id, String configID, String nameOfSourceSMS, String bodyCondition)
    {
        this._id = _id;
        this.configID = configID;
        this.nameOfSourceSMS = nameOfSourceSMS;
        this.bodyCondition = bodyCondition;
    }
}
