/*
 * Keeps payment orders in a local SQLite table, pay_info, with one row per insert, looked up by
 * player open id and removed by order id. Each method opens the database, runs one statement and
 * closes the helper, so a fresh instance can be created per call, as YSDKPayCallback does.
 */
package com.lib.csmaster.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lib.csmaster.entity.YYBPayInfo;

import java.util.ArrayList;

public class PayInfoDao extends SQLiteOpenHelper {

    public PayInfoDao(Context context) {
        super(context, "yyb_pay.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column is TEXT. This column order is what the positional INSERT and the cursor
        // indexes in query rely on.
        db.execSQL("CREATE TABLE pay_info (open_id TEXT, order_id TEXT, zone_id TEXT, role_name TEXT, amount TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insert(String openId, String orderId, String zoneId, String roleName, String amount) {
        getWritableDatabase().execSQL("INSERT INTO pay_info VALUES (?, ?, ?, ?, ?)",
                new Object[]{openId, orderId, zoneId, roleName, amount});
        // Closing after each statement means no connection is held between calls.
        close();
    }

    public ArrayList<YYBPayInfo> query(String openId) {
        ArrayList<YYBPayInfo> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM pay_info WHERE open_id = ?", new String[]{openId});
        while (cursor.moveToNext()) {
            // Column 0 (open_id) is skipped. Indexes 1 to 4 are order_id, zone_id, role_name and
            // amount, which matches the YYBPayInfo constructor order. Duplicate inserts come back
            // as duplicate entries.
            list.add(new YYBPayInfo(cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4)));
        }
        cursor.close();
        close();
        return list;
    }

    public void deleteByOrderId(String orderId) {
        // Removes every row with this order id, whatever its open id. An id with no match deletes
        // nothing.
        getWritableDatabase().delete("pay_info", "order_id = ?", new String[]{orderId});
        close();
    }
}
