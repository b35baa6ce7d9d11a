/*
 * Seeds a legacy SQLite database "FF" for account 101 with follow ids and dated history, and
 * clears the "using_realm" flag. It then starts MainActivity and checks the migrated ids and age
 * labels through FollowersRepository, along with the flag and the emptied tables.
 */
package com.dorvovex.twandroid;

import static org.junit.Assert.*;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.dorvovex.twandroid.activities.MainActivity;
import com.dorvovex.twandroid.database.FollowersRepository;
import com.dorvovex.twandroid.models.FormattedUser;
import com.dorvovex.twandroid.utils.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.junit.Test;

public class UpgradeTest extends AppTest {

    /** Upgrade of old data: the first start moves old SQLite followers and history into Realm, labelled by age, then deletes them. */
    @Test
    public void firstStartMovesOldRowsIntoRealm() {
        loggedInAs(101);
        // A false flag marks the data as not yet migrated; start-up is expected to set it true.
        PrefsHelper.setBoolean(app, "using_realm", false);
        SQLiteDatabase old = app.openOrCreateDatabase("FF", 0, null);
        old.execSQL("CREATE TABLE fprevious (cuentadeorigen INTEGER, userid INTEGER)");
        old.execSQL("CREATE TABLE fhistorial (cuentadeorigen INTEGER, nick TEXT, urlav TEXT, date TEXT)");
        // The (102, 101) row belongs to another account; the final count expects one fprevious row
        // to remain, which matches removing only account 101's two rows.
        old.execSQL("INSERT INTO fprevious VALUES (101, 102), (101, 104), (102, 101)");
        // Each pair is a nick and an age in hours: 23 hours should read "Today" and 49 hours "2
        // days ago".
        Object[][] gone = {{"a", 23}, {"b", 49}};
        for (Object[] row : gone) {
            old.execSQL("INSERT INTO fhistorial VALUES (101, ?, 'x', ?)",
                    new Object[]{row[0], DateTime.now().minusHours((Integer) row[1]).toString()});
        }
        old.setVersion(10);
        old.close();

        start(MainActivity.class, null);
        FollowersRepository store = new FollowersRepository(app);
        // The migrated entries may appear after start returns, so the test polls until both are in
        // Realm.
        idleUntil("history in Realm", () -> store.queryAssociated(101).size() == 2);
        assertEquals(List.of(102L, 104L), store.getAssociatedIds(101));
        List<String> labels = new ArrayList<>();
        for (FormattedUser user : store.queryAssociated(101)) {
            // Migrated history users carry the old nick as username and the age label as full
            // name.
            labels.add(user.getUsername() + " " + user.getFullName());
        }
        assertEquals(List.of("a Today", "b 2 days ago"), labels);
        assertTrue(PrefsHelper.getBoolean(app, "using_realm", false));
        old = app.openOrCreateDatabase("FF", 0, null);
        assertEquals(0, DatabaseUtils.queryNumEntries(old, "fhistorial", "cuentadeorigen = 101"));
        assertEquals(1, DatabaseUtils.queryNumEntries(old, "fprevious"));
    }
}
