// Stand-in for MaterialDrawer's AccountHeaderBuilder, written for this app.
package com.mikepenz.materialdrawer;

import android.app.Activity;

/**
 * Only the activity and listener are kept; the library's builder also takes profiles and a header
 * background.
 */
public class AccountHeaderBuilder {
    private Activity activity;
    private AccountHeader.OnAccountHeaderListener listener;

    public AccountHeaderBuilder withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public AccountHeaderBuilder withOnAccountHeaderListener(AccountHeader.OnAccountHeaderListener listener) {
        this.listener = listener;
        return this;
    }

    public AccountHeader build() {
        return new AccountHeader(activity, listener);
    }
}
