/*
 * Keeps the most recently saved login in the SQLite table userlogin, with username and password
 * passed through CryptoUtil.encode before they are stored and CryptoUtil.decode after they are
 * read. One shared instance owns a LoginDbHelper, and each database step opens its own connection
 * and closes it straight after. saveLogin removes any row for the same encoded username and then
 * inserts a new row with a one-character marker before the password. loadLogin reads the last row
 * the cursor returns and strips that marker before decoding.
 */
package com.pelnefen.game.base.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelnefen.game.base.bean.UserInfo;
import com.pelnefen.game.base.db.LoginDbHelper;
import com.pelnefen.game.base.util.CryptoUtil;

public final class UserLoginCache {
    private static UserLoginCache instance;
    private String keyPrefix = "demosdk";
    private LoginDbHelper dbHelper = null;

    private UserLoginCache(Context context) {
        this.dbHelper = new LoginDbHelper(context);
    }

    /**
     * Only the context from the first call builds the helper; contexts passed in later calls are
     * ignored.
     */
    public static UserLoginCache getInstance(Context context) {
        if (instance == null)
            instance = new UserLoginCache(context);
        return instance;
    }

    public final void saveLogin(String username, String password) {
        String un = CryptoUtil.encode(username);
        String pw = CryptoUtil.encode(password);
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        // The delete runs before the insert, so saving the same username twice leaves one row for
        // it rather than two.
        if (writableDatabase.isOpen()) {
            String sql = "delete from userlogin where username=?";
            Object[] objects = {un};
            writableDatabase.execSQL(sql, objects);
        }
        writableDatabase.close();

        writableDatabase = dbHelper.getWritableDatabase();
        if (writableDatabase.isOpen()) {
            // the stored password carries a leading "@" marker
            String sql = "insert into userlogin(username,password) values(?,?)";
            Object[] objects = {un, "@" + pw};
            writableDatabase.execSQL(sql, objects);
        }
        writableDatabase.close();
    }


    public final UserInfo loadLogin() {
        UserInfo userLogin = new UserInfo();
        SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
        if (readableDatabase.isOpen()) {
            String sql = "select * from  userlogin";
            Cursor cursor = readableDatabase.rawQuery(sql, null);
            // With no rows, moveToLast returns false and the caller gets a UserInfo with nothing
            // assigned to its fields.
            if (cursor.moveToLast()) {
                String username = cursor.getString(cursor
                        .getColumnIndex("username"));
                String password = cursor.getString(cursor
                        .getColumnIndex("password"));
                userLogin.username = username;
                userLogin.password = password;
                // Drops the first character, which is the marker added in saveLogin; for example,
                // a stored "@X1" becomes "X1" before it is decoded.
                userLogin.password = userLogin.password.substring(1, userLogin.password.length());
                userLogin.username = CryptoUtil.decode(userLogin.username);
                userLogin.password = CryptoUtil.decode(userLogin.password);
            }
            cursor.close();
        }
        readableDatabase.close();
        return userLogin;
    }
}
