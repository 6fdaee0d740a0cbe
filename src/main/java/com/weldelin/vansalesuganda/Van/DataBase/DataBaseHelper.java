/*
 * Defines the single-table SQLite schema and the column names DBManager uses. SQLiteOpenHelper
 * creates the database file on first open and rebuilds it when the version changes.
 */
package com.weldelin.vansalesuganda.Van.DataBase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelper extends SQLiteOpenHelper {

    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String PRICE = "price";
    public static final String QUANTITY = "quantity";
    public static final String CUSTOMERID = "customerid";
    public static final String CODE = "code";


    public static final String TABLE_NAME = "TB_FOOTWEAR";

    static final String DB_NAME = "FOOTWEAR.DB";

    static final int DB_VERSION = 1;

    /**
     * Every data column is TEXT NOT NULL, so prices and quantities are stored as strings and a row
     * missing any column is rejected; id is assigned automatically.
     */
    private static final String CREATE_TABLE = "create table " + TABLE_NAME + "(" + ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT, " + NAME + " TEXT NOT NULL, " + PRICE
            + " TEXT NOT NULL, "+ QUANTITY + " TEXT NOT NULL, " + CODE + " TEXT NOT NULL, " + CUSTOMERID + " TEXT NOT NULL);";

    public DataBaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    /**
     * Runs when DB_VERSION is raised above the stored version: the table is dropped and recreated
     * empty, so all saved rows are discarded.
     */
    @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

}
