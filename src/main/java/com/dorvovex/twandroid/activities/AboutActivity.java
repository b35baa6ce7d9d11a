package com.dorvovex.twandroid.activities;

import a.a.a.a.k;

import android.os.Bundle;
import android.support.v7.app.e;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.dorvovex.twandroid.R;
import com.dorvovex.twandroid.licenses.GooglePlayLicense;

/**
 * Lists the third-party libraries used by the app. The list is built only when the licenses button
 * is tapped.
 */
public class AboutActivity extends e {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        a(toolbar);
        f().a(true);

        Button licenses = (Button) findViewById(R.id.licenses);
        licenses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new list is built on every tap, so each tap shows the entries once rather than
                // adding to an earlier list.
                a.a.a.b.b_2 licenses = new a.a.a.b.b_2();
                licenses.a(new a.a.a.b.a_2("MaterialDrawer", "https://github.com/mikepenz/MaterialDrawer", "Mike Penz", new a.a.a.a.a_2()));
                licenses.a(new a.a.a.b.a_2("Joda-Time", "http://www.joda.org", "", new a.a.a.a.a_2()));
                licenses.a(new a.a.a.b.a_2("HTTP-Request", "https://github.com/kevinsawicki/http-request", "Kevin Sawicki", new k()));
                licenses.a(new a.a.a.b.a_2("AppRater", "https://github.com/codechimp-org/AppRater", "Andrew Jackson", new a.a.a.a.a_2()));
                licenses.a(new a.a.a.b.a_2("Google Guava", "https://code.google.com/p/guava-libraries/", "", new a.a.a.a.a_2()));
                licenses.a(new a.a.a.b.a_2("Twitter4J", "http://twitter4j.org/en/index.html", "Yusuke Yamamoto", new a.a.a.a.a_2()));
                licenses.a(new a.a.a.b.a_2("ParallaxScroll", "https://github.com/nirhart/ParallaxScroll/", "Nir Hartmann", new k()));
                licenses.a(new a.a.a.b.a_2("MPAndroidChart", "https://github.com/PhilJay/MPAndroidChart", "Philipp Jahoda", new a.a.a.a.a_2()));
                licenses.a(new a.a.a.b.a_2("AppIntro", "https://github.com/PaoloRotolo/AppIntro", "Paolo Rotolo", new a.a.a.a.a_2()));
                licenses.a(new a.a.a.b.a_2("jsoup", "http://jsoup.org/", "Paolo Rotolo", new k()));
                licenses.a(new a.a.a.b.a_2("LicensesDialog", "https://github.com/PSDev/LicensesDialog", "Philip Schiffer", new k()));
                // Unlike the other entries, this one takes the activity itself, so it has to be
                // created here where AboutActivity.this is in scope.
                licenses.a(new a.a.a.b.a_2("Google Play Services", "http://www.google.com", "", new GooglePlayLicense(AboutActivity.this)));

                // Runs after every entry has been added. Any entry added below this line would not
                // be included.
                new a.a.a.b_2.a_2(AboutActivity.this).a(licenses).a(true).a().b();
            }
        });
    }
}
