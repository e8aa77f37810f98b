/*
 * Opens mgc_login.db at schema version 1. onCreate makes userlogin with two TEXT columns and no
 * key, so nothing in the schema stops two rows with the same username.
 */
package com.pelnefen.game.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database of the cached accounts that UserLoginCache reads and writes.
 */
public class LoginDbHelper extends SQLiteOpenHelper {

    public LoginDbHelper(Context context) {
        super(context, "mgc_login.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists userlogin(username TEXT, password TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
