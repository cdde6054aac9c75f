/*
 * Maps one row of the net_port table for the database layer: an id key plus ssid, port and result
 * columns. The column names are kept as constants so that PortDbService's queries use the same
 * strings; PortDbService writes the host into ssid.
 */
package app.net.portcache;

import com.velravik.sdk.database.xutils.annotation.Column;
import com.velravik.sdk.database.xutils.annotation.Id;
import com.velravik.sdk.database.xutils.annotation.Table;

@Table(name = PortRecord.TABLE_NAME)
public class PortRecord {

    public static final String TABLE_NAME = "net_port";
    public static final String ID_COLUMN = "id";
    public static final String SSID_COLUMN = "ssid";
    public static final String PORT_COLUMN = "port";
    public static final String RESULT_COLUMN = "result";

    @Id
    public int id;
    @Column(column = SSID_COLUMN)
    public String ssid;
    @Column(column = PORT_COLUMN)
    public int port;
    /**
     * True when the port worked and false when it failed, matching the flag PortCache passes in.
     */
    @Column(column = RESULT_COLUMN)
    public boolean result;

    public int getId() {
        return id;
    }

    public int getPort() {
        return port;
    }

    public String getSsid() {
        return ssid;
    }

    public boolean getResult() {
        return result;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

}
