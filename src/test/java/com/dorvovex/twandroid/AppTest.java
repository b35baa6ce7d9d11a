package com.dorvovex.twandroid;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorvovex.twandroid.activities.MainActivity;

import com.dorvovex.twandroid.database.AccountStore;
import com.dorvovex.twandroid.database.FollowersRepository;
import com.dorvovex.twandroid.utils.PrefsHelper;
import com.github.kevinsawicki.http.HttpRequest;
import com.google.android.gms.analytics.Tracker;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import twstub.StubServer;

/**
 * Shared set-up: a fresh stand-in server per test, the settings that point the app at it, and
 * waiting on the main looper while background work finishes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StubServer.start(0);
        pointAppAt(server);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // TwStats initialises the trackers once per process; Robolectric makes a new app per test.
        Field instance = AnalyticsTrackers.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Tracker.SENT_SCREEN_NAMES.clear();
        for (String key : new String[]{"twitterkit.userId", "twitterkit.token", "twitterkit.secret"}) {
            System.clearProperty(key);
        }
    }

    /** The settings that point the app at the server: the REST base URL and the follower-stats host. */
    public static void pointAppAt(final StubServer server) {
        System.setProperty("twitter4j.restBaseURL", server.baseUrl() + "1.1/");
        HttpRequest.setConnectionFactory(new HttpRequest.ConnectionFactory() {
            public HttpURLConnection create(URL url) throws java.io.IOException {
                return (HttpURLConnection) local(url).openConnection();
            }

            public HttpURLConnection create(URL url, Proxy proxy) throws java.io.IOException {
                return (HttpURLConnection) local(url).openConnection(proxy);
            }

            private URL local(URL url) throws java.io.IOException {
                return new URL(server.baseUrl() + "stats" + (url.getQuery() == null ? "" : "?" + url.getQuery()));
            }
        });
    }

    /** Makes the sign-in stand-in sign in as this account. */
    public static void signInAs(StubServer server, long userId) {
        System.setProperty("twitterkit.userId", String.valueOf(userId));
        System.setProperty("twitterkit.token", server.token(userId));
        System.setProperty("twitterkit.secret", server.secret(userId));
    }

    /** The state LoginActivity leaves: the account stored, selected and logged in. */
    protected void loggedInAs(long userId) {
        new AccountStore(app).insertAccount(userId, server.token(userId), server.secret(userId),
                server.baseUrl() + "img/" + userId + ".png", "", "user" + userId);
        PrefsHelper.setBoolean(app, "login", true);
        PrefsHelper.setBoolean(app, "using_realm", true);
        PrefsHelper.setSelectedUser(app, userId);
    }

    /** Account 101 signed in with its current follower ids stored. */
    protected FollowersRepository storedFollowers() {
        loggedInAs(101);
        FollowersRepository store = new FollowersRepository(app);
        store.saveFollowers(server.followers(101), 101L);
        idleUntil("ids stored", () -> store.getAssociatedIds(101).size() == 354);
        return store;
    }

    /** Runs the main looper until the condition holds, while background threads work. */
    public static void idleUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Waits until the AsyncTasks queued so far have run, then runs what they posted. */
    public static void finishTasks() {
        CountDownLatch earlierTasks = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(earlierTasks::countDown);
        idleUntil("earlier tasks", () -> earlierTasks.getCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Holds the AsyncTasks queued from now on until the returned latch counts down. */
    public static CountDownLatch holdTasks() {
        CountDownLatch release = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                release.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        return release;
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** MainActivity for the signed-in account, once its drawer is built. */
    protected MainActivity main() {
        MainActivity main = start(MainActivity.class, null);
        idleUntil("the drawer", () -> main.getDrawerTitle() != null);
        return main;
    }

    protected MainActivity mainAs(long id) {
        loggedInAs(id);
        return main();
    }

    public static MainActivity tap(MainActivity main, int item) {
        return tap(main, main.getString(item));
    }

    /** Opens the drawer with the toolbar's button and taps the last row showing this text. */
    public static MainActivity tap(MainActivity main, String text) {
        ViewGroup toolbar = main.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        ArrayList<View> found = new ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(found.size() - 1);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Every visible text under the view, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.append(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out.toString();
    }
}
