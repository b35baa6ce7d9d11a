/*
 * Keeps each signed-in account's user id, token, secret, avatar, profile and screen name in the
 * SQLite table useraccounts. Every method runs one query or statement on the writable database
 * that the constructor opens and then closes its cursor or statement. Because the table's unique
 * columns replace on conflict, inserting an account that already exists overwrites its row instead
 * of failing. Lookups by id or screen name expect a matching row to exist, while getFirstUserId
 * returns -1 when there is none.
 */
package com.dorvovex.twandroid.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.dorvovex.twandroid.models.FormattedUser;

/**
 * This class will use sqlite to persist the users twitter id with their
 * respective oauth tokens, secrets, avatar and profile image
 */
public class AccountStore {
	
	/* members */
	private final SQLiteDatabase database;

	/**
	 * The helper creates the useraccounts table at version 10 the first time the database is
	 * opened. Every query in this class assumes that table.
	 */
	public AccountStore(Context context) {
		
		AccountsDbHelper dbHelper = new AccountsDbHelper(context, "useraccounts", null, 10);
		this.database = dbHelper.getWritableDatabase();
	}

	/**
	 * Token, secret, avatar and screenName must not be null, because equals is called on each of
	 * them. A user id of -1 or any empty required field returns false without touching the
	 * database.
	 */
	public boolean insertAccount(long userid, String token, String secret, String avatar, String profile, String screenName) {
		
		boolean result = false;
		if (userid != -1 && !token.equals("") && !secret.equals("") && !avatar.equals("") && !screenName.equals("")) {
			String sql = "INSERT INTO useraccounts VALUES (?, ?, ?, ?, ?, ?)";
			SQLiteStatement insertStmt = database.compileStatement(sql);
			insertStmt.bindLong(1, userid);
			insertStmt.bindString(2, token);
			insertStmt.bindString(3, secret);
			insertStmt.bindString(4, avatar);
			// The profile column is NOT NULL, so a null profile is stored as an empty string.
			if (profile == null) {
				insertStmt.bindString(5, "");
			} else {
				insertStmt.bindString(5, profile);
			}
			insertStmt.bindString(6, screenName);
			// executeInsert gives the new row id, or -1 on failure, which becomes the boolean
			// result. A repeated user id, token, secret or screen name replaces the old row rather
			// than failing.
			if (insertStmt.executeInsert() == -1) {
				result = false;
			} else {
				result = true;
			}
			insertStmt.close();
		} else {
			result = false;
		}
		return result;
	}

	public String getToken(long id) {
		
		String columns[] = { "token" };
		String selection = "userid = ?";
		String selectionArgs[] = { String.valueOf(id) };
		Cursor cursor = database.query("useraccounts", columns, selection, selectionArgs, null, null, null);
		// The caller must pass an id that is stored. The value comes from the first row of the
		// cursor.
		cursor.moveToFirst();
		int position = cursor.getColumnIndex("token");
		String token = cursor.getString(position);
		cursor.close();
		return token;
	}

	public String getSecret(long id) {
		
		String columns[] = { "secret" };
		String selection = "userid = ?";
		String selectionArgs[] = { String.valueOf(id) };
		Cursor cursor = database.query("useraccounts", columns, selection, selectionArgs, null, null, null);
		cursor.moveToFirst();
		int position = cursor.getColumnIndex("secret");
		String secret = cursor.getString(position);
		cursor.close();
		return secret;
	}

	/**
	 * Gives one id per stored account, in the order the query returns them. The list is empty when
	 * no accounts are stored.
	 */
	public List<Long> getUserIds() {
		
		List<Long> ids = new ArrayList<Long>();
		String columns[] = { "userid" };
		Cursor cursor = database.query("useraccounts", columns, null, null, null, null, null);
		int position = cursor.getColumnIndex("userid");
		while (cursor.moveToNext()) {
			ids.add(cursor.getLong(position));
		}
		cursor.close();
		return ids;
	}
	
	/**
	 * Expects a stored screen name, since the first cursor row is read without checking that there
	 * is one.
	 */
	public long getUserIdByScreenName(String screenName){
		
		String columns[] = { "userid" };
		String selection = "screenname = ?";
		String selectionArgs[] = { screenName };
		Cursor cursor = database.query("useraccounts", columns, selection, selectionArgs, null, null, null);
		cursor.moveToFirst();
		int position = cursor.getColumnIndex("userid");
		long userId = cursor.getLong(position);
		cursor.close();
		return userId;
	}
	
	/**
	 * Maps each account id to its screen name. Ids are unique in the table, so no entry overwrites
	 * another.
	 */
	public Map<Long,String> getUserIdToScreenName() {

	    Map<Long,String>  ids = new HashMap<Long,String> ();
	    String columns[] = { "userid", "screenname" };
	    Cursor cursor = database.query("useraccounts", columns, null, null, null, null, null);
	    int position = cursor.getColumnIndex("userid");
	    int screenNamePosition = cursor.getColumnIndex("screenname");
	    while (cursor.moveToNext()) {
	        ids.put(cursor.getLong(position), cursor.getString(screenNamePosition));
	    }
	    cursor.close();
	    return ids;
	}

	public String getAvatar(long id) {
		
		String columns[] = { "avatar" };
		String selection = "userid = ?";
		String selectionArgs[] = { String.valueOf(id) };
		Cursor cursor = database.query("useraccounts", columns, selection, selectionArgs, null, null, null);
		cursor.moveToFirst();
		int position = cursor.getColumnIndex("avatar");
		String avatar = cursor.getString(position);
		cursor.close();
		return avatar;
	}
	
	/**
	 * Reads only id, screen name and avatar for each account and builds each FormattedUser with
	 * the three-value constructor. The migration in FollowersRepository uses this list to walk
	 * every account.
	 */
	public List<FormattedUser> getAllAccounts(){
		
		List<FormattedUser> users = new ArrayList<FormattedUser>();
		String columns[] = { "userid", "screenname", "avatar" };
		Cursor cursor = database.query("useraccounts", columns, null, null, null, null, null);
		int id = cursor.getColumnIndex("userid");
		int name = cursor.getColumnIndex("screenname");
		int avatar = cursor.getColumnIndex("avatar");
		long userId;
		String screenname;
		String urlAvatar;
		while(cursor.moveToNext()){
			
			userId = cursor.getLong(id);
			screenname = cursor.getString(name);
			urlAvatar = cursor.getString(avatar);
			// we dont need the fullname for this case
			users.add(new FormattedUser(userId, screenname, urlAvatar));
		}
		cursor.close();
		return users;
	}

	/**
	 * The query has no ORDER BY, so first means the first row SQLite returns. Returns -1 when the
	 * table is empty, the same value insertAccount rejects as an id.
	 */
	public long getFirstUserId() {
		
		String columns[] = { "userid" };
		Cursor cursor = database.query("useraccounts", columns, null, null, null, null, null);
		long id;
		int count = cursor.getCount();
		if(count >= 1) {
			cursor.moveToFirst();
			int position = cursor.getColumnIndex("userid");
			id = cursor.getLong(position);
		}else{
			id = -1;
		}
		cursor.close();
		return id;
	}

	/**
	 * Deleting an id that is not stored removes nothing and raises no error.
	 */
	public void deleteAccount(long id) {
		
		String whereClause = "userid = ?";
		String whereArgs[] = { String.valueOf(id) };
		database.delete("useraccounts", whereClause, whereArgs);
	}
}
