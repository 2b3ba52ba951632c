package com.melvetra.db;

import android.content.Context;

import com.melvetra.bean.Gateway_Open;
import com.smart.db.DbQuery;

/**
 * The gateways this phone has opened (registered their LOID), one record each time, kept in the
 * app's object store.
 */
public class GatewayOpenDao {
    private static GatewayOpenDao instance;

    private GatewayOpenDao(Context context) {
        if (DbQuery.instance == null) {
            DbQuery.init(context, "smart.db");
        }
    }

    public static GatewayOpenDao getInstance(Context context) {
        if (instance == null) {
            instance = new GatewayOpenDao(context);
        }
        return instance;
    }

    public long insert(Gateway_Open record) {
        return DbQuery.save(record);
    }
}
