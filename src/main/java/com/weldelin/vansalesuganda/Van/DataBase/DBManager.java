/*
 * Wraps a single SQLite table of item rows (name, price, quantity, code, customer id) defined by
 * DataBaseHelper. A caller builds it with a Context and must call open() before any insert, fetch,
 * update or delete, because the database handle stays null until then. It calls close() when done.
 * Each write builds a ContentValues map keyed by the helper's column constants.
 */
package com.weldelin.vansalesuganda.Van.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class DBManager {

    /**
     * Writable handle set by open() and used by every data method.
     */
    private SQLiteDatabase sqLiteDatabase;
    public DataBaseHelper dataBaseHelper;
    private Context context;

    public DBManager(Context c) {
        context = c;
    }

    public DBManager open() throws SQLException {
        dataBaseHelper = new DataBaseHelper(context);
        sqLiteDatabase = dataBaseHelper.getWritableDatabase();

        return this;
    }

    public void close() {
        dataBaseHelper.close();
    }

    /**
     * SQLiteDatabase.insert returns the new row id, or -1 on a constraint failure instead of
     * throwing, and that value is not passed back to the caller.
     */
    public void insert(String name, String price, String quantity, String code, String customerId) {
        ContentValues contentValue = new ContentValues();
        contentValue.put(DataBaseHelper.NAME, name);
        contentValue.put(DataBaseHelper.PRICE, price);
        contentValue.put(DataBaseHelper.QUANTITY, quantity);
        contentValue.put(DataBaseHelper.CODE, code);
        // customerid is NOT NULL in the table, so it has to be set for the insert to succeed
        contentValue.put(DataBaseHelper.CUSTOMERID, customerId);
        sqLiteDatabase.insert(DataBaseHelper.TABLE_NAME, null, contentValue);
    }

    /**
     * Selects all rows with id, name, price, quantity and code, but not customerid. The cursor is
     * moved to its first row; on an empty table moveToFirst finds no row and getCount() is 0.
     */
    public Cursor fetch() {
        String[] columns = new String[]{DataBaseHelper.ID, DataBaseHelper.NAME,
                DataBaseHelper.PRICE,DataBaseHelper.QUANTITY, DataBaseHelper.CODE };
        Cursor cursor = sqLiteDatabase.query(DataBaseHelper.TABLE_NAME, columns, null,
                null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Overwrites all five text columns of the row whose id equals _id and returns how many rows
     * changed: 1 on a match, 0 when no row has that id.
     */
    public int update(long _id, String name, String price, String quantity, String code , String customerId) {
        ContentValues contentValue = new ContentValues();
        contentValue.put(DataBaseHelper.NAME, name);
        contentValue.put(DataBaseHelper.PRICE, price);
        contentValue.put(DataBaseHelper.QUANTITY, quantity);
        contentValue.put(DataBaseHelper.CODE, code);
        contentValue.put(DataBaseHelper.CUSTOMERID, customerId);
        return sqLiteDatabase.update(DataBaseHelper.TABLE_NAME, contentValue,
                DataBaseHelper.ID + " = " + _id, null);
    }

    /**
     * Removes the row with that id; an id with no match removes nothing.
     */
    public void delete(long _id) {
        sqLiteDatabase.delete(DataBaseHelper.TABLE_NAME, DataBaseHelper.ID + "=" + _id, null);
    }

}
