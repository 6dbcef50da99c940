/*
 * Plain holder for a configuration: a string ID, a name and an integer status, read and written
 * through getters and setters.
 */
package priviria.tomdev.com.forwarder.model;

public class Configuration {
    String _id;

    String configName;
    int status;

    public String getID() {
        return this._id;
    }

    public void setId(String _id) {
        this._id = _id;
    }

    public String GetConfigName() {
        return configName;
    }

    public void SetConfigName(String configName) {
        this.configName = configName;
    }

    public int GetStatus() {
        return status;
    }

    public void SetStatus(int status) {
        this.status = status;
    }

}
