// Stand-in for appcompat's ActionMode and its Callback, over a platform ActionMode.
package android.support.v7.view;

import android.view.Menu;
import android.view.MenuItem;

public class ActionMode {
    private android.view.ActionMode mode;

    public interface Callback {
        boolean onCreateActionMode(ActionMode mode, Menu menu);

        boolean onPrepareActionMode(ActionMode mode, Menu menu);

        boolean onActionItemClicked(ActionMode mode, MenuItem item);

        void onDestroyActionMode(ActionMode mode);
    }

    public void finish() {
        if (mode != null) {
            mode.finish();
        }
    }

    public Menu getMenu() {
        return mode == null ? null : mode.getMenu();
    }

    public android.view.ActionMode.Callback platformCallback(final Callback callback) {
        return new android.view.ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(android.view.ActionMode m, Menu menu) {
                // The platform mode is stored only once it is created, so before that getMenu
                // gives null and finish does nothing.
                mode = m;
                return callback.onCreateActionMode(ActionMode.this, menu);
            }

            @Override
            public boolean onPrepareActionMode(android.view.ActionMode m, Menu menu) {
                return callback.onPrepareActionMode(ActionMode.this, menu);
            }

            @Override
            public boolean onActionItemClicked(android.view.ActionMode m, MenuItem item) {
                return callback.onActionItemClicked(ActionMode.this, item);
            }

            @Override
            public void onDestroyActionMode(android.view.ActionMode m) {
                callback.onDestroyActionMode(ActionMode.this);
            }
        };
    }
}
