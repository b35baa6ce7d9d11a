package com.dorvovex.twandroid.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * This class helps open, create and upgrade the database file.
 */
class AccountsDbHelper extends SQLiteOpenHelper {

    public AccountsDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // userid, token, secret and screenname are UNIQUE with REPLACE, so signing in again
        // replaces the account's row. Avatar and profile may be shared, for example two accounts
        // both stored with an empty profile.
        db.execSQL("CREATE TABLE useraccounts (userid SIGNED BIGINT NOT NULL PRIMARY KEY UNIQUE ON CONFLICT REPLACE, "
                + "token varchar(255) NOT NULL UNIQUE ON CONFLICT REPLACE, " + "secret varchar(255) NOT NULL UNIQUE ON CONFLICT REPLACE, "
                + "avatar varchar(255) NOT NULL, " + "profile varchar(255) NOT NULL, "
                + "screenname varchar(255) UNIQUE ON CONFLICT REPLACE)");

    }

    /**
     * The version comes from the caller (AccountStore passes 10). With this method empty, raising
     * it leaves the existing table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // in case of update to a new database version we can deliver whatever
        // script we need to update the already existing database which is on
        // the user's device
    }
}
