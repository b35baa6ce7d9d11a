/*
 * Receives text shared from other apps and shows a DownloadMediaFragment for it. onCreate first
 * initializes Fabric with Crashlytics and the Twitter kit, then sets up the toolbar with an up
 * arrow and a title. Only for an ACTION_SEND intent of type text/plain does it place a fragment
 * built from the shared text into the container; any other intent leaves the container empty.
 */
package com.dorvovex.twandroid.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.crashlytics.android.Crashlytics;
import com.dorvovex.twandroid.R;
import com.dorvovex.twandroid.fragments.DownloadMediaFragment;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.Fabric;

public class DownloadVideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // [START] TwitterKit stuff
        TwitterAuthConfig authConfig = new TwitterAuthConfig("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
        // Fabric is set up first in onCreate, before the layout or the fragment exist, so
        // Crashlytics and the Twitter kit are in place for the rest of the screen.
        Fabric.with(this, new Crashlytics(), new com.twitter.sdk.android.Twitter(authConfig));
        // [END] TwitterKit stuff

        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.download_media));

        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                // replace swaps out any fragment already in the container, so a recreated activity
                // shows one fragment for the shared text, not a second stacked copy.
                getSupportFragmentManager().beginTransaction().replace(R.id.container, DownloadMediaFragment.newInstance(intent.getStringExtra(Intent.EXTRA_TEXT))).commit();
            }
        }
    }
}
