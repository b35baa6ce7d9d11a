/*
 * Runs the signed-in screen. If the login flag is missing it hands off to the welcome flow.
 * Otherwise it builds a twitter4j client from the selected account's stored token and secret, then
 * gets the current user either from a file cache or through UserLoader. The user arrives in
 * onUserChecked, which caches it, shows the profile fragment, builds the navigation drawer once
 * and fills the account header. onDone later passes the client and user to an ad-based fragment in
 * the container. The client and the user are also serialized to private files, and getTwitter and
 * getSavedUser read those copies back.
 */
package com.dorvovex.twandroid.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem;
import com.mikepenz.materialdrawer.model.SectionDrawerItem;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;
import com.dorvovex.twandroid.R;
import com.dorvovex.twandroid.broadcastreceivers.FollowersReceiver;
import com.dorvovex.twandroid.callbacks.DoneCallback;
import com.dorvovex.twandroid.callbacks.UserCheckCallback;
import com.dorvovex.twandroid.models.FormattedUser;
import com.dorvovex.twandroid.models.UserLoader;
import com.dorvovex.twandroid.database.AccountStore;
import com.dorvovex.twandroid.database.FollowersRepository;
import com.dorvovex.twandroid.dialogs.NoLicenseDialog;
import com.dorvovex.twandroid.fragments.BaseAdFragment;
import com.dorvovex.twandroid.fragments.CopyUserFragment;
import com.dorvovex.twandroid.fragments.DownloadMediaFragment;
import com.dorvovex.twandroid.fragments.FollowCheckerFragment;
import com.dorvovex.twandroid.fragments.InactiveUsersFragment;
import com.dorvovex.twandroid.fragments.MapFragment;
import com.dorvovex.twandroid.fragments.NotFollowingMeFragment;
import com.dorvovex.twandroid.fragments.ProfileFragment;
import com.dorvovex.twandroid.fragments.ReportsFragment;
import com.dorvovex.twandroid.fragments.TweetsAroundFragment;
import com.dorvovex.twandroid.fragments.UnfollowsTabsFragment;
import com.dorvovex.twandroid.utils.PrefsHelper;
import com.dorvovex.twandroid.services.NotificationScheduler;
import com.dorvovex.twandroid.services.ServiceCheckUnfollows;
import com.dorvovex.twandroid.utils.AdSettings;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.Fabric;

import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Minutes;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class MainActivity extends AppCompatActivity implements DoneCallback, UserCheckCallback {
    private CharSequence title;
    private Drawer drawer;
    private AccountHeader accountHeader;
    private FollowersReceiver followersReceiver;
    private AccountStore accountStore;
    private ProgressDialog followersDialog;
    /**
     * Null until onUserChecked runs; onResume reloads when it is null, and onDone skips the
     * hand-over while it is null.
     */
    private User user;
    /**
     * Stays null when no account is selected, because setupTwitter assigns it only when an account
     * id is stored.
     */
    private Twitter twitter;
    /**
     * True until the first onUserChecked, which installs the profile fragment and builds the
     * drawer exactly once; recreate() produces a new instance, so it starts as true again.
     */
    private boolean firstLoad = true;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TwitterAuthConfig authConfig = new TwitterAuthConfig("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
        // Registers the analytics, crash reporting and Twitter kits before the layout is set, so
        // the rest of onCreate runs with them available.
        Fabric.with(this, new Answers(), new Crashlytics(), new com.twitter.sdk.android.Twitter(authConfig));
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Without the login flag the welcome flow starts and this screen closes, so no account
        // setup below runs.
        if (!isLoggedIn()) {
            goToWelcome();
            finish();
        } else {
            // Must be created before setupTwitter, which reads the selected account's token and
            // secret from it.
            accountStore = new AccountStore(this);
            initPreferences();
            // An IllegalStateException from client setup or user loading is only printed, which
            // can leave twitter or user null; onResume checks both for null and retries.
            try {
                setupTwitter();
                loadStoredUser();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Startup work that runs once per creation: a pending followers download, Joda initialisation,
     * preference defaults, first-run scheduling and a one-time storage migration.
     */
    private void initPreferences() {
        // A one-shot request stored in preferences; it is cleared right after the download starts,
        // so the next launch does not repeat it.
        if (PrefsHelper.getBoolean(this, "downloadFollowers", false)) {
            startFollowersDownload(PrefsHelper.getLong(this, "userSeleccionado", -1));
            PrefsHelper.setBoolean(this, "downloadFollowers", false);
        }

        // Runs before loadStoredUser, which creates and compares DateTime values.
        net.danlew.android.joda.JodaTimeAndroid.init(this);

        //initialize preferences
        PreferenceManager.setDefaultValues(this, R.xml.pref_data_sync, false);
        // With readAgain false, each XML's defaults are written only once and never overwrite
        // values the user has changed.
        PreferenceManager.setDefaultValues(this, R.xml.pref_notification, false);
        // Defaults to true, so a fresh install schedules notifications and sync; runFirstTimeSetup
        // then sets it to false.
        if (PrefsHelper.getBoolean(this, "setServiceFirstTime", true)) {
            runFirstTimeSetup();
        }

        if (!PrefsHelper.getBoolean(this, "using_realm", false)) {
            final ProgressDialog progress = new ProgressDialog(this);
            progress.setTitle(getString(R.string.upgrading));
            progress.setMessage(getString(R.string.upgrading_explanation));
            progress.setIndeterminate(true);
            progress.setCancelable(false);
            progress.show();
            FollowersRepository repository = new FollowersRepository(this);
            repository.migrateToRealm();
            // The flag is set only after migrateToRealm returns, so a migration that throws is
            // attempted again on the next launch.
            PrefsHelper.setBoolean(this, "using_realm", true);
            progress.dismiss();
            progress.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The login is checked again on every resume, so a sign-out made while this screen was in
        // the background closes it.
        if (!isLoggedIn()) {
            goToWelcome();
            finish();
        } else {
            // The store is rebuilt on each resume, so accounts added while this screen was paused
            // are seen.
            accountStore = new AccountStore(this);
            // Only the missing pieces are rebuilt: the client if it could not be made in onCreate,
            // and the user if loading it failed.
            if (twitter == null) {
                setupTwitter();
            }
            if (user == null) {
                loadStoredUser();
                // A placeholder tagged "blank" fills the container; once onUserChecked sees it
                // visible, it swaps in a ProfileFragment loaded with the user.
                // commitAllowingStateLoss avoids an exception if state was already saved.
                getSupportFragmentManager().beginTransaction().replace(R.id.container, new Fragment(), "blank").commitAllowingStateLoss();
            }
        }

    }

    /**
     * Uses the file cache only if the last fresh lookup was at most 15 minutes ago and was for the
     * selected account. For example, a lookup 10 minutes ago for the same id reads user.tw, while
     * a lookup 20 minutes ago, or one for another account, fetches the user through UserLoader.
     */
    private void loadStoredUser() {
        DateTime now = DateTime.now();
        Minutes minutes = Minutes.minutesBetween(DateTime.parse(PrefsHelper.getString(this, "user_last_obtained", "0")), now);
        if (minutes.getMinutes() <= 15 && PrefsHelper.getLong(this, "stored_user_id", 0) == PrefsHelper.getSelectedUser(this)) {
            //the cached user is used if it was obtained less than 15 minutes ago for the selected account,
            //otherwise it is fetched again
            user = (User) loadObject("user.tw");
            // loadObject returns null when the file is missing or unreadable, so the code falls
            // back to a network fetch.
            if (user == null) {
                UserLoader.getInstance()
                        .configure(twitter, this)
                        .fetchUser();
            } else {
                // false marks the user as coming from the cache, so onUserChecked neither restarts
                // the 15-minute window nor rewrites the file.
                onUserChecked(user, false);
            }
        } else {
            UserLoader.getInstance()
                    .configure(twitter, this)
                    .fetchUser();
        }
    }

    @Override
    public void onUserChecked(User user, boolean userCheckOK) {
        this.user = user;

        // Only fresh lookups store the time, the account id and the file, which restarts the
        // 15-minute window in loadStoredUser.
        if (userCheckOK) {
            PrefsHelper.setString(this, "user_last_obtained", DateTime.now().toString());
            PrefsHelper.setLong(this, "stored_user_id", user.getId());
            saveObject("user.tw", user);
        }

        try {
            // Replaces the placeholder that onResume put in the container with a profile fragment
            // that already has the user.
            if (getSupportFragmentManager().findFragmentByTag("blank") != null && getSupportFragmentManager().findFragmentByTag("blank").isVisible()) {
                ProfileFragment profileFragment = ProfileFragment.newInstance();
                profileFragment.loadUser(user);
                getSupportFragmentManager().beginTransaction().replace(R.id.container, profileFragment).commit();
            }

            // Whichever profile fragment is in the container gets the latest user.
            if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof ProfileFragment)
                ((ProfileFragment) getSupportFragmentManager().findFragmentById(R.id.container)).loadUser(user);

            // On the first call the container gets a ProfileFragment tagged "main" and the drawer
            // is built, so accountHeader exists before updateDrawerProfiles uses it.
            if (firstLoad) {
                getSupportFragmentManager().beginTransaction().replace(R.id.container, ProfileFragment.newInstance(), "main").commitAllowingStateLoss();
                setupDrawer();
                firstLoad = false;
            }
            updateDrawerProfiles();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Long values passed to withIdentifier() are item identifiers. The click handler switches on
     * position instead, which is the list index plus one. For example, reports is index 2 in
     * addDrawerItems and so case 3. Adding, removing or reordering items shifts every case.
     */
    private void setupDrawer() {
        PrimaryDrawerItem profilemain = new PrimaryDrawerItem().withName(R.string.myprofile).withIdentifier(1L).withIcon(R.drawable.ic_account).withSelectable(true);
        PrimaryDrawerItem reports = new PrimaryDrawerItem().withName(R.string.reports).withIdentifier(2L).withIcon(R.drawable.ic_folder_shared);
        PrimaryDrawerItem recentunfollows = new PrimaryDrawerItem().withName(R.string.recentunfollows).withIdentifier(4L).withIcon(R.drawable.ic_close);
        PrimaryDrawerItem nofollowingme = new PrimaryDrawerItem().withName(R.string.notfollowingme).withIdentifier(5L).withIcon(R.drawable.ic_person_outline);
        PrimaryDrawerItem inactiveusers = new PrimaryDrawerItem().withName(R.string.inactiveusers).withIdentifier(6L).withIcon(R.drawable.ic_people_outline);
        PrimaryDrawerItem mapfollowings = new PrimaryDrawerItem().withName(R.string.mapoffollowings).withIdentifier(7L).withIcon(R.drawable.ic_person_pin);
        PrimaryDrawerItem mapfollowers = new PrimaryDrawerItem().withName(R.string.mapoffollowers).withIdentifier(8L).withIcon(R.drawable.ic_person_pin);
        PrimaryDrawerItem followchecker = new PrimaryDrawerItem().withName(R.string.followchecker).withIdentifier(9L).withIcon(R.drawable.ic_unfold_less);
        PrimaryDrawerItem copyUser = new PrimaryDrawerItem().withName(getString(R.string.copy_user)).withIdentifier(10L).withIcon(R.drawable.ic_copy);
        // The section header takes position 1, which is why profilemain is matched as case 2 in
        // the click handler.
        SectionDrawerItem followingsSection = new SectionDrawerItem().withName("About me").withIdentifier(0L).withDivider(false);
        SectionDrawerItem followingsSectionManagement = new SectionDrawerItem().withName("Followings & Followers").withIdentifier(3L).withDivider(false);
        SectionDrawerItem mediaSection = new SectionDrawerItem().withName("Tweets & Media").withIdentifier(11L).withDivider(false);
        PrimaryDrawerItem downloadMedia = new PrimaryDrawerItem().withName(R.string.download_media).withIdentifier(12L).withIcon(R.drawable.ic_cloud_download);
        PrimaryDrawerItem tweetsAround = new PrimaryDrawerItem().withName("Tweets around").withIdentifier(13L).withIcon(R.drawable.ic_map);
        SecondaryDrawerItem addaccount = new SecondaryDrawerItem().withName(R.string.addaccount).withIdentifier(14L).withIcon(R.drawable.ic_add_account);
        SecondaryDrawerItem settings = new SecondaryDrawerItem().withName(R.string.action_settings).withIdentifier(15L).withIcon(R.drawable.ic_settings);
        SecondaryDrawerItem about = new SecondaryDrawerItem().withName(R.string.abouttheapp).withIdentifier(16L).withIcon(R.drawable.ic_about);

        // On a profile switch, the screen name stored in the profile's email field is mapped to a
        // user id and saved as the selected account. The activity is then recreated, so the client
        // and the user are rebuilt for that account.
        accountHeader = new AccountHeaderBuilder()
                .withActivity(MainActivity.this)
                .withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
                    @Override
                    public boolean onProfileChanged(View view, IProfile drawerItem, boolean current) {
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.container, ProfileFragment.newInstance()).commit();
                        PrefsHelper.setSelectedUser(MainActivity.this, accountStore.getUserIdByScreenName(drawerItem.getEmail().getText()));
                        recreate();
                        return true;
                    }
                })
                .build();

        drawer = new DrawerBuilder()
                .withActivity(this)
                .withToolbar(toolbar)
                .withTranslucentStatusBar(false)
                .withAccountHeader(accountHeader)
                .withCloseOnClick(true)
                .withActionBarDrawerToggle(true)
                .addDrawerItems(followingsSection, profilemain, reports, new DividerDrawerItem(), followingsSectionManagement, recentunfollows,
                        nofollowingme, inactiveusers, mapfollowings, mapfollowers, followchecker, copyUser,
                        new DividerDrawerItem(), mediaSection, downloadMedia, tweetsAround, new DividerDrawerItem(), addaccount, settings, about)
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        Intent i;
                        // The drawer is closed for every click, including clicks on headers and
                        // dividers that match no case.
                        drawer.closeDrawer();

                        // Positions 1, 4, 5, 14 and 17 are sections and dividers, so no case
                        // matches them and the title stays as it was.
                        switch (position) {
                            case 2:
                                title = getString(R.string.app_name);
                                fragmentManager.beginTransaction().replace(R.id.container, ProfileFragment.newInstance()).commit();
                                break;
                            case 3:
                                title = getString(R.string.reports);
                                fragmentManager.beginTransaction().replace(R.id.container, ReportsFragment.newInstance()).commit();
                                break;
                            case 6:
                                title = getString(R.string.recentunfollows);
                                fragmentManager.beginTransaction().replace(R.id.container, UnfollowsTabsFragment.newInstance()).commit();
                                break;
                            case 7:
                                title = getString(R.string.notfollowingme);
                                fragmentManager.beginTransaction().replace(R.id.container, NotFollowingMeFragment.newInstance()).commit();
                                break;
                            case 8:
                                title = getString(R.string.inactiveusers);
                                fragmentManager.beginTransaction().replace(R.id.container, InactiveUsersFragment.newInstance()).commit();
                                break;
                            case 9:
                                title = getString(R.string.mapoffollowings);
                                fragmentManager.beginTransaction().replace(R.id.container, MapFragment.newInstance(true)).commit();
                                break;
                            case 10:
                                title = getString(R.string.mapoffollowers);
                                fragmentManager.beginTransaction().replace(R.id.container, MapFragment.newInstance(false)).commit();
                                break;
                            case 11:
                                title = getString(R.string.followchecker);
                                fragmentManager.beginTransaction().replace(R.id.container, FollowCheckerFragment.newInstance()).commit();
                                break;
                            case 12:
                                title = getString(R.string.copy_user);
                                fragmentManager.beginTransaction().replace(R.id.container, CopyUserFragment.newInstance()).commit();
                                break;
                            case 15:
                                title = getString(R.string.download_media);
                                fragmentManager.beginTransaction().replace(R.id.container, DownloadMediaFragment.newInstance("")).commit();
                                break;
                            case 16:
                                title = "Tweets around";
                                fragmentManager.beginTransaction().replace(R.id.container, TweetsAroundFragment.newInstance()).commit();
                                break;
                            // Add account: if AdSettings reports the app as unlocked, the welcome
                            // and login flow opens and this screen closes; otherwise a dialog is
                            // shown instead.
                            case 18:
                                AdSettings adSettings = new AdSettings(MainActivity.this);
                                if (adSettings.isUnlocked()) {
                                    goToWelcome();
                                    finish();
                                } else {
                                    NoLicenseDialog noLicenseDialog = new NoLicenseDialog();
                                    noLicenseDialog.show(fragmentManager, "nolic");
                                }
                                break;
                            case 19:
                                i = new Intent(MainActivity.this, SettingsActivity.class);
                                startActivity(i);
                                // Settings and About open separate screens, so the selection is
                                // moved to position 0 rather than left on the clicked item.
                                drawer.setSelectionAtPosition(0);
                                break;
                            case 20:
                                i = new Intent(MainActivity.this, AboutActivity.class);
                                startActivity(i);
                                drawer.setSelectionAtPosition(0);
                                break;
                        }

                        // Only a missing action bar is caught here; a null title is simply set as
                        // is.
                        try {
                            getSupportActionBar().setTitle(title);
                        } catch (NullPointerException ex) {
                            ex.printStackTrace();
                        }
                        return true;
                    }
                }).build();
        //Let's get to the first item we need to see
        drawer.setSelection(1L);
    }

    //title of the current drawer section
    public CharSequence getDrawerTitle() {
        return title;
    }

    /**
     * Runs when setServiceFirstTime is still at its default of true. It turns daily notifications
     * on and clears the flag so it does not run again.
     */
    private void runFirstTimeSetup() {
        NotificationScheduler.scheduleDailyNotifications(this, true);
        NotificationScheduler.scheduleSync(this, 2);
        PrefsHelper.setBoolean(this, "dailynotifications", true);
        PrefsHelper.setBoolean(this, "setServiceFirstTime", false);
    }


    private boolean isLoggedIn() {
        return PrefsHelper.getBoolean(this, "login", false);
    }

    /**
     * Only starts the welcome screen; each caller decides whether to finish this one.
     */
    private void goToWelcome() {
        Intent intent = new Intent(this, WelcomeActivity.class);
        startActivity(intent);

    }

    /**
     * With no selected account (-1) it only opens the welcome screen and leaves twitter unchanged.
     * In both cases the current twitter value is written to twitter.tw, and getTwitter returns
     * that copy.
     */
    private void setupTwitter() {
        long selectedId = PrefsHelper.getSelectedUser(this);

        if (selectedId == -1) {
            goToWelcome();
        } else {
            ConfigurationBuilder cb = new ConfigurationBuilder();
            cb.setOAuthConsumerKey("YOUR_TWITTER_CONSUMER_KEY")
                    .setOAuthConsumerSecret("YOUR_TWITTER_CONSUMER_SECRET")
                    .setOAuthAccessToken(accountStore.getToken(selectedId))
                    .setOAuthAccessTokenSecret(accountStore.getSecret(selectedId));
            Configuration configuration = cb.build();
            twitter = new TwitterFactory(configuration).getInstance();
        }
        saveObject("twitter.tw", twitter);
    }

    /**
     * Reads the cached file rather than the field, so it returns null until a fresh lookup has
     * saved a user, and also when the file cannot be read.
     */
    public User getSavedUser() {
        return (User) loadObject("user.tw");
    }

    /**
     * Returns the copy deserialized from twitter.tw, not the field, so it reflects the last
     * setupTwitter call.
     */
    public Twitter getTwitter() {
        return (Twitter) loadObject("twitter.tw");
    }

    /**
     * The id comes from the "userSeleccionado" preference with -1 as default. A single receiver is
     * reused, and it is registered before the service starts, so a broadcast sent by the service
     * can reach it.
     */
    private void startFollowersDownload(long useridunformatted) {
        if (followersReceiver == null) {
            followersReceiver = new FollowersReceiver();
        }
        followersReceiver.setActivity(this);
        registerReceiver(followersReceiver, new IntentFilter("es.oneoctopus.twstats.dismiss_dialog_followers"));
        setupTwitter();
        followersDialog = new ProgressDialog(this);
        followersDialog.setIndeterminate(true);
        followersDialog.setTitle(getString(R.string.pdialogfollowers_title));
        followersDialog.setMessage(getString(R.string.pdialogfollowers_description));
        followersDialog.setCancelable(false);
        followersDialog.show();
        // The service is asked for an on-demand run, with the account id passed as the "userid"
        // extra.
        Intent i = new Intent(this, ServiceCheckUnfollows.class);
        i.setAction("underdemand");
        i.putExtra("userid", useridunformatted);
        startService(i);
    }

    /**
     * A download still running when the screen goes: its dialog closes and its receiver stops
     * listening.
     */
    @Override
    protected void onDestroy() {
        if (followersDialog != null && followersDialog.isShowing()) {
            followersDialog.dismiss();
            unregisterReceiver(followersReceiver);
        }
        super.onDestroy();
    }

    /**
     * Must follow startFollowersDownload, which creates the dialog and registers the receiver.
     * Recreating the activity afterwards loads the account data again.
     */
    public void dismissFollowersDialog() {
        followersDialog.dismiss();
        unregisterReceiver(followersReceiver);
        recreate();
    }

    /**
     * Needs user and accountHeader to be set. The current user goes at index 0 and every other
     * stored account follows in store order. For example, with accounts alice, bob and carol and
     * bob current, the order is bob, alice, carol.
     */
    private void updateDrawerProfiles() {
        //here we update drawer stuff
        accountHeader.clear();
        // The header background uses the user's banner, or a bundled image when there is no banner
        // URL.
        if (user.getProfileBannerIPadRetinaURL() != null) {
            Glide.with(this)
                    .load(user.getProfileBannerIPadRetinaURL())
                    .into(accountHeader.getHeaderBackgroundView());
        } else {
            Glide.with(this)
                    .load(R.drawable.profilepordefecto_img)
                    .into(accountHeader.getHeaderBackgroundView());
        }


        // The screen name goes into the email field because onProfileChanged reads it back from
        // there to find the account id.
        accountHeader.addProfile(new ProfileDrawerItem()
                        .withIcon(user.getOriginalProfileImageURL())
                        .withEmail(user.getScreenName())
                        .withName(user.getName()),
                0);
        List<FormattedUser> allAccounts = accountStore.getAllAccounts();
        int offset = 1;
        for (FormattedUser fuser : allAccounts) {
            // The current account is skipped by a case-insensitive screen-name match, so it does
            // not appear twice.
            if (!fuser.getUsername().equalsIgnoreCase(user.getScreenName())) {
                accountHeader.addProfile(new ProfileDrawerItem()
                        .withIcon(fuser.getAvatarLink())
                        .withName(fuser.getFullName())
                        .withEmail(fuser.getUsername()), offset);
                offset++;
            }
        }

    }

    @Override
    public void onDone() {
        if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof BaseAdFragment && user != null) {
            BaseAdFragment fragment = (BaseAdFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            fragment.setTwitter(twitter);
            fragment.setUser(user);
        }
    }

    /**
     * Writes the object to a file private to the app. Any failure is sent to crash reporting and
     * otherwise ignored, so callers cannot tell whether the write succeeded.
     */
    private void saveObject(String filename, Object object) {
        try (FileOutputStream fos = this.openFileOutput(filename, Context.MODE_PRIVATE);
             ObjectOutputStream oos = new ObjectOutputStream(fos)) {
            oos.writeObject(object);
            oos.close();
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Returns null on any failure, including a missing file or a read error. Callers treat null as
     * "nothing cached".
     */
    private Object loadObject(String filename) {
        Object returned = null;
        try (ObjectInputStream ois = new ObjectInputStream(this.openFileInput(filename))) {
            returned = ois.readObject();
        } catch (Exception e) {
        }
        return returned;
    }

}
