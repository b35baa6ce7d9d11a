// Stand-in for appcompat's AppCompatActivity: a Toolbar set as the action bar, and action modes
// on the platform's action mode bar.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends FragmentActivity {
    private ActionMode actionMode;

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** Null when the window has no action bar. */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }

    /** Null when the callback declines the mode. */
    public ActionMode startSupportActionMode(ActionMode.Callback callback) {
        ActionMode mode = new ActionMode();
        actionMode = startActionMode(mode.platformCallback(callback)) == null ? null : mode;
        return actionMode;
    }

    /** The last action mode started, for tests that tap its items. */
    public ActionMode getActionMode() {
        return actionMode;
    }
}
