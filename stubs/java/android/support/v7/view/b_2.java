// Stand-in for appcompat's ActionMode and its Callback (b_2.a_2), over a platform ActionMode.
package android.support.v7.view;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

public class b_2 {
    private ActionMode mode;

    public interface a_2 {
        boolean a(b_2 mode, Menu menu);

        boolean b(b_2 mode, Menu menu);

        boolean a(b_2 mode, MenuItem item);

        void a(b_2 mode);
    }

    /** finish */
    public void c() {
        if (mode != null) {
            mode.finish();
        }
    }

    public Menu getMenu() {
        return mode == null ? null : mode.getMenu();
    }

    public ActionMode.Callback platformCallback(final a_2 callback) {
        return new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode m, Menu menu) {
                mode = m;
                return callback.a(b_2.this, menu);
            }

            @Override
            public boolean onPrepareActionMode(ActionMode m, Menu menu) {
                return callback.b(b_2.this, menu);
            }

            @Override
            public boolean onActionItemClicked(ActionMode m, MenuItem item) {
                return callback.a(b_2.this, item);
            }

            @Override
            public void onDestroyActionMode(ActionMode m) {
                callback.a(b_2.this);
            }
        };
    }
}
