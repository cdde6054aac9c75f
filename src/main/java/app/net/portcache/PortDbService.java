/*
 * Stores per-host port results as PortRecord rows, with the host written into the ssid column and
 * whether the port worked written into result. Each method catches DbException, prints it and
 * carries on, so a DbException never reaches the caller.
 */
package app.net.portcache;

import android.content.Context;

import com.velravik.sdk.database.DbService;
import com.velravik.sdk.database.xutils.exception.DbException;
import com.velravik.sdk.database.xutils.sqlite.DbModelSelector;
import com.velravik.sdk.database.xutils.sqlite.Selector;
import com.velravik.sdk.database.xutils.sqlite.WhereBuilder;
import com.velravik.sdk.database.xutils.table.DbModel;

import java.util.ArrayList;
import java.util.List;

public class PortDbService extends DbService {

    public PortDbService(Context context) {
        super(context);
    }

    public void insertPort(String host, int port, boolean result) {
        // Skips the insert when a row with the same host, port and result already exists, so
        // repeated reports leave one row; if that lookup fails it answers false and the insert is
        // still attempted.
        if (hasPort(host, port, result)) {
            return;
        }
        PortRecord portRecord = new PortRecord();
        portRecord.setSsid(host);
        portRecord.setPort(port);
        portRecord.setResult(result);
        try {
            getDb().save(portRecord);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public boolean hasPort(String host, int port, boolean result) {
        try {
            PortRecord portRecord = getDb().findFirst(Selector.from(PortRecord.class)
                    .where(PortRecord.SSID_COLUMN, "=", host)
                    .and(PortRecord.PORT_COLUMN, "=", port)
                    .and(PortRecord.RESULT_COLUMN, "=", result));
            return portRecord != null;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Deletes every row matching all three values; finding no match is not an error.
     */
    public void deletePort(String host, int port, boolean result) {
        try {
            getDb().delete(PortRecord.class,
                    WhereBuilder.b().expr(PortRecord.SSID_COLUMN, "=", host)
                            .and(PortRecord.PORT_COLUMN, "=", port)
                            .and(PortRecord.RESULT_COLUMN, "=", result));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects the port column of rows for the host and result, in the order the query yields
     * them, since no ordering is requested. A DbException yields the empty list created before the
     * query, and a null result yields null.
     */
    public List<java.lang.Integer> queryPorts(String host, boolean result) {
        List<java.lang.Integer> ports = null;
        try {
            ports = new ArrayList<>();
            List<DbModel> list = getDb().findDbModelAll(DbModelSelector.from(PortRecord.class)
                    .select(PortRecord.PORT_COLUMN)
                    .where(PortRecord.SSID_COLUMN, "=", host)
                    .and(PortRecord.RESULT_COLUMN, "=", result));
            if (list == null)
                return null;
            for (DbModel dbModel : list) {
                int port = dbModel.getInt(PortRecord.PORT_COLUMN);
                ports.add(port);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return ports;
    }
}
