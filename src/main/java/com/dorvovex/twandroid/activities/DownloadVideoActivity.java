package com.dorvovex.twandroid.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.e;
import android.support.v7.widget.Toolbar;

import com.crashlytics.android.Crashlytics;
import com.dorvovex.twandroid.R;
import com.dorvovex.twandroid.fragments.DownloadMediaFragment;
import com.twitter.sdk.android.core.m;

import io.fabric.sdk.android.c_2;

/**
 * Opened by text shared from other apps. The shared text is passed to DownloadMediaFragment.
 */
public class DownloadVideoActivity extends e {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // [START] TwitterKit stuff
        m authConfig = new m("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
        // This setup runs on every onCreate, before setContentView inflates the layout.
        c_2.a(this, new Crashlytics(), new com.twitter.sdk.android.a_2(authConfig));
        // [END] TwitterKit stuff

        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        a(toolbar);
        f().a(true);
        f().a(getString(R.string.download_media));

        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // Only ACTION_SEND with type "text/plain" adds the fragment. Any other launch leaves the
        // container empty.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                e().a().a(R.id.container, DownloadMediaFragment.newInstance(intent.getStringExtra(Intent.EXTRA_TEXT))).b();
            }
        }
    }
}
