/*
 * Stores follower ids as FollowRecord objects and user profiles as FormattedUser objects in Realm,
 * each tagged with the account they belong to. Async saves run their writes off the calling thread
 * and report back through Realm callbacks. A successful follower save sends the
 * dismiss_dialog_followers broadcast that FollowersReceiver turns into closing the dialog.
 * Removals and deletes run as blocking transactions. migrateToRealm copies, for each account in
 * AccountStore, the old SQLite rows into Realm and then deletes them, with each collect step
 * running before its matching delete.
 */
package com.dorvovex.twandroid.database;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.dorvovex.twandroid.R;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;

import com.dorvovex.twandroid.models.FollowRecord;
import com.dorvovex.twandroid.models.FormattedUser;

/**
 * This class will use Realm to persist the followers data
 */
public class FollowersRepository {

    /**
     * Used to send the success broadcast and to read string resources during migration.
     */
    private Context context;
    private Realm realm;

    /**
     * Realm.init must run before getDefaultInstance. The instance belongs to the thread that
     * builds this repository, so its methods should be called on that thread.
     */
    public FollowersRepository(Context context) {
        this.context = context;
        Realm.init(context);
        this.realm = Realm.getDefaultInstance();
    }

    /**
     * Returns the follower id of every record stored for the account, in Realm's result order. The
     * list is empty when none match.
     */
    public List<Long> getAssociatedIds(long associatedTo) {

        final RealmResults<FollowRecord> results = realm.where(FollowRecord.class).equalTo("associatedAccount", associatedTo).findAll();
        List<Long> ids = new ArrayList<>();
        for(FollowRecord r : results){
            ids.add(r.getFollowerId());
        }
        return ids;
    }

    /**
     * ownerId is stored as each record's account and also appended to its label. Id 42 with
     * ownerId 1000 gives the label "421000".
     */
    public void saveFollowers(final List<Long> ids, final Long ownerId) {

        // One unmanaged object is reused for every id, because copyToRealmOrUpdate copies its
        // current field values into Realm on each pass.
        final FollowRecord record = new FollowRecord();
        realm.executeTransactionAsync(new Realm.Transaction() {

                    @Override
                    public void execute(Realm db) {
                        for (Long id : ids) {
                            record.setFollowerId(id);
                            record.setAssociatedAccount(ownerId);
                            record.updateLabel(String.valueOf(id)+String.valueOf(ownerId));
                            db.copyToRealmOrUpdate(record);
                        }
                    }
                },
                new Realm.Transaction.OnSuccess() {
                    @Override
                    public void onSuccess() {
                        // Transaction was a success.
                        context.sendBroadcast(new Intent("es.oneoctopus.twstats.dismiss_dialog_followers"));
                    }
                },
                new Realm.Transaction.OnError() {
                    @Override
                    public void onError(Throwable error) {
                        // On failure no broadcast is sent, so the dialog stays open.
                        Log.e("REALM", error.getMessage(), error);
                    }
                });
    }

    /**
     * Runs synchronously, one query per id. Records are matched on their id field and the owner
     * account, and an empty list deletes nothing.
     */
    public void removeFollowers(final List<Long> ids, final Long ownerId) {

        realm.executeTransaction(new Realm.Transaction() {

                    @Override
                    public void execute(Realm db) {

                        for(Long id : ids){

                            db.where(FollowRecord.class)
                                    .equalTo("id", id)
                                    .equalTo("associatedAccount", ownerId)
                                    .findAll().deleteAllFromRealm();
                        }
                    }
                }
        );
    }

    /**
     * The results are live Realm results bound to this instance's thread.
     */
    public RealmResults<FormattedUser> queryAssociated(long id){

        return realm.where(FormattedUser.class).equalTo("associatedAccount", id).findAll();
    }

    /**
     * Sets the owner account on each passed object before copying it, so the caller's objects are
     * changed too. Any existing object is updated instead of duplicated.
     */
    public void saveUsers(final List<FormattedUser> users, final Long ownerId){

        realm.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm db) {
                        for(FormattedUser user : users){
                            user.setAssociatedAccount(ownerId);
                            db.copyToRealmOrUpdate(user);
                        }
                    }
                },
                new Realm.Transaction.OnSuccess() {
                    @Override
                    public void onSuccess() {
                        Log.i(this.getClass().getSimpleName(), "user inserted in realm db");
                    }
                },
                new Realm.Transaction.OnError() {
                    @Override
                    public void onError(Throwable error) {
                        Log.d(this.getClass().getSimpleName(), error.getMessage(), error);
                    }
                });
    }

    /**
     * Removes only the FormattedUser objects of the account. FollowRecord entries stay.
     */
    public void deleteAssociated(long ownerId){

        realm.beginTransaction();
        realm.where(FormattedUser.class).equalTo("associatedAccount", ownerId).findAll().deleteAllFromRealm();
        realm.commitTransaction();
    }

    //  Pieces of code for migration from SQLiteDatabase to Realm ===============================================

    public void migrateToRealm(){

        // Opens both old SQLite databases. The FF database holds the fprevious ids and the
        // fhistorial entries that are moved here.
        AccountStore accountStore = new AccountStore(context);
        SQLiteDatabase db = new FollowersDbHelper(context).getWritableDatabase();

        for(FormattedUser user : accountStore.getAllAccounts()){

            // Each collect step reads its rows into memory before the async Realm save starts, so
            // the SQLite delete steps that follow cannot take data the save still needs.
            collectPrevious(db, user.getUserId());
            collectHistory(db, user.getUserId());
            deleteHistory(db, user.getUserId());
            deletePrevious(db, user.getUserId());
        }
        db.close();
    }

    /**
     * Reads the account's fprevious ids in a transaction. A SQLiteException is logged, and any ids
     * read before it are still passed on.
     */
    void collectPrevious(SQLiteDatabase db, long userId){

        List<Long> ids = new ArrayList<>();
        try{
            db.beginTransaction();
            final String columns[] = { "userid" };
            Cursor cursor = db.query("fprevious", columns, "cuentadeorigen = ?", new String[]{String.valueOf(userId)}, null, null, null);
            int position = cursor.getColumnIndex("userid");
            while(cursor.moveToNext()){
                ids.add(cursor.getLong(position));
            }
            cursor.close();
            db.setTransactionSuccessful();
        }catch(SQLiteException ex){
            ex.printStackTrace();
        }finally{
            db.endTransaction();
        }
        // Saving no ids would still broadcast the end of a follower download and close its dialog.
        if (!ids.isEmpty()) {
            saveFollowers(ids, userId);
        }
    }

    /**
     * Turns each fhistorial row into a FormattedUser whose third value is a relative age. A date
     * two days old gives "2 " followed by the daysago string, and anything under one whole day
     * gives the today string.
     */
    void collectHistory(SQLiteDatabase db, long userId){

        List<FormattedUser> users = new ArrayList<>();
        try{
            db.beginTransaction();
            final String columns [] = { "nick", "urlav", "date" };
            Cursor cursor = db.query("fhistorial", columns, "cuentadeorigen = ?", new String[]{String.valueOf(userId)}, null, null, null);
            int nick = cursor.getColumnIndex("nick");
            int urlav = cursor.getColumnIndex("urlav");
            int date = cursor.getColumnIndex("date");
            DateTime then;
            DateTime now;
            Days days;
            String dayFormatted;

            while(cursor.moveToNext()){

                dayFormatted = cursor.getString(date);
                // The stored date is parsed by Joda's DateTime.parse.
                then = DateTime.parse(dayFormatted);
                now = DateTime.now();
                days = Days.daysBetween(then, now);

                if (days.getDays() < 1) {
                    users.add(new FormattedUser(cursor.getString(nick), cursor.getString(urlav), context.getResources().getString(R.string.today)));
                }else{
                    users.add(new FormattedUser(cursor.getString(nick), cursor.getString(urlav), String.valueOf(days.getDays())+" "+context.getResources().getString(R.string.daysago)));
                }
            }
            cursor.close();
            db.setTransactionSuccessful();
        }catch(SQLiteException e){
            e.printStackTrace();
        }finally{
            db.endTransaction();
        }

        // Called even with an empty list. saveUsers sends no broadcast, so this has no visible
        // effect.
        saveUsers(users, userId);
    }

    void deleteHistory(SQLiteDatabase db, long userId){

        db.delete("fhistorial", "cuentadeorigen=?", new String[]{String.valueOf(userId)});
    }

    /**
     * Deletes every fprevious row of the account in one transaction. A SQLiteException is logged
     * and the transaction is rolled back.
     */
    void deletePrevious(SQLiteDatabase db, long userid) {

        try{
            db.beginTransaction();
            String query = "DELETE FROM fprevious WHERE cuentadeorigen = ?";
            SQLiteStatement sqlStatment = db.compileStatement(query);
            sqlStatment.bindLong(1, userid);
            sqlStatment.executeUpdateDelete();
            sqlStatment.close();
            db.setTransactionSuccessful();
        }catch(SQLiteException ex){
            ex.printStackTrace();
        }finally{
            db.endTransaction();
        }
    }
}
