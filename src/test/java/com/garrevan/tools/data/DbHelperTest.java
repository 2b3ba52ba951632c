package com.garrevan.tools.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SDK's store: an installed older database is upgraded in place.
 */
@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {

    @Test
    public void aVersion3DatabaseIsUpgradedWithItsDevices() {
        // version 3: DEVICE without ISSHOW, ORDERNO and LANPIN; no USER table yet
        SQLiteDatabase db = SQLiteDatabase.create(null);
        try {
            db.execSQL("create table DEVICE(ID integer PRIMARY KEY autoincrement, DID varchar(100), PID varchar(100),"
                    + " DUSER varchar(100), MODEL varchar(100), NAME varchar(100), VERSION varchar(20),"
                    + " ISDEFAULT varchar(1), NEW varchar(1))");
            db.execSQL("insert into DEVICE(DID, DUSER, NAME) values('dev1', 'u1', 'Fridge')");

            new DbHelper(RuntimeEnvironment.getApplication()).onUpgrade(db, 3, 9);

            Cursor c = db.rawQuery("select NAME, ISSHOW from DEVICE where DID=?", new String[] { "dev1" });
            try {
                assertTrue(c.moveToNext());
                assertEquals("Fridge", c.getString(0));
                assertEquals("1", c.getString(1));
            } finally {
                c.close();
            }
        } finally {
            db.close();
        }
    }
}
