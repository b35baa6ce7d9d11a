/*
 * Checks the first launch with no account signed in: MainActivity finishes at once and starts
 * WelcomeActivity. The test then steps through its three slides with the Next button, and Done
 * must start LoginActivity and finish the intro.
 */
package com.dorvovex.twandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;

import com.dorvovex.twandroid.activities.LoginActivity;
import com.dorvovex.twandroid.activities.MainActivity;
import com.dorvovex.twandroid.activities.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class IntroTest extends AppTest {

    /** Intro: logged out, the launcher shows the intro; Done opens LoginActivity. */
    @Test
    public void launcherWhileLoggedOutShowsIntroThenLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no account, setup() has already run MainActivity through resume and it is
        // finishing, so the intent it started is the next thing to check.
        assertTrue(main.isFinishing());
        Intent intro = nextStarted();
        assertEquals(WelcomeActivity.class.getName(), intro.getComponent().getClassName());

        WelcomeActivity welcome = start(WelcomeActivity.class, intro);
        idleUntil("first slide", () -> texts(welcome.getWindow().getDecorView()).contains(welcome.getString(R.string.welcome_start_tracking_unfollows)));
        assertEquals(3, welcome.getSlides().size());
        Button next = findButton(welcome, "Next");
        // Two clicks move from the first slide to the third, whose login text the following wait
        // looks for.
        next.performClick();
        next.performClick();
        idleUntil("last slide", () -> texts(welcome.getWindow().getDecorView()).contains(welcome.getString(R.string.loginwithyouraccount)));
        findButton(welcome, "Done").performClick();

        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    private static Button findButton(WelcomeActivity activity, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        // The first view whose text contains the label is taken and cast to Button, so the label
        // must match only that button on screen.
        return (Button) found.get(0);
    }
}
