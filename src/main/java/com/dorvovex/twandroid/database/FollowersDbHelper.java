package com.dorvovex.twandroid.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * This class helps open, create and upgrade the database file.
 */
class FollowersDbHelper extends SQLiteOpenHelper {

	/* constants */
	private static final int DATABASE_VERSION = 10;
	private static final String DATABASE_NAME = "FF";
	public static String lockName="dblock";
	private Context context = null;

	public FollowersDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// nick is unique within an account with REPLACE, so storing a nick already present for the
		// same account replaces the earlier row. A row without cuentadeorigen is silently dropped.
		db.execSQL("CREATE TABLE fhistorial (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
				+ "cuentadeorigen SIGNED BIGINT NOT NULL ON CONFLICT IGNORE, "
				+ "nick varchar(255) NOT NULL, "
				+ "urlav varchar(255) NOT NULL ON CONFLICT REPLACE, "
				+ "date varchar(255) NOT NULL, UNIQUE (cuentadeorigen, nick) ON CONFLICT REPLACE)");

		// fprevious has no uniqueness, so the same userid can appear more than once for an
		// account.
		db.execSQL("CREATE TABLE fprevious (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
				+ "cuentadeorigen SIGNED BIGINT NOT NULL ON CONFLICT IGNORE, "
				+ "userid SIGNED BIGINT NOT NULL ON CONFLICT IGNORE)");
	}

	/**
	 * Left empty, so raising DATABASE_VERSION keeps existing tables. Schema changes in onCreate
	 * reach only new installs.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// in case of update to a new database version we can deliver whatever
		// script we need to update the already existing database which is on
		// the user's device
	}
}
