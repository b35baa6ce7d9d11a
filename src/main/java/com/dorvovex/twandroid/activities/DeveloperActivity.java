/*
 * Developer screen with a single button. The button starts ServiceCheckUnfollows with the action
 * "notification", so that path of the service can be run by hand.
 */
package com.dorvovex.twandroid.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.dorvovex.twandroid.R;
import com.dorvovex.twandroid.services.ServiceCheckUnfollows;

public class DeveloperActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_developer);

        Button dev_notification = (Button) findViewById(R.id.dev_notification_button);
        dev_notification.setOnClickListener(this);
    }

    /**
     * The activity is its own click listener and routes by view id. Only the notification button
     * is handled; clicks with any other id do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dev_notification_button:
                Intent i = new Intent(this, ServiceCheckUnfollows.class);
                i.setAction("notification");
                startService(i);
                break;
        }
    }
}
