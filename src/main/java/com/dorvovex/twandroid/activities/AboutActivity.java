/*
 * Shows an about screen with a toolbar whose up arrow is enabled, plus a button that opens a
 * licenses dialog. Each click builds a new notice list that pairs every third-party library with
 * its license. The list goes to the LicensesDialog builder, which shows it over this activity.
 */
package com.dorvovex.twandroid.activities;

import de.psdev.licensesdialog.licenses.MITLicense;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.dorvovex.twandroid.R;
import com.dorvovex.twandroid.licenses.GooglePlayLicense;

public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);

        // The toolbar must be installed as the support action bar before getSupportActionBar is
        // used to turn on the up arrow.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Button licenses = (Button) findViewById(R.id.licenses);
        licenses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new Notices list is built on every click, so opening the dialog again does not
                // stack entries onto an earlier list. The local name hides the button variable of
                // onCreate.
                de.psdev.licensesdialog.model.Notices licenses = new de.psdev.licensesdialog.model.Notices();
                licenses.addNotice(new de.psdev.licensesdialog.model.Notice("MaterialDrawer", "https://github.com/mikepenz/MaterialDrawer", "Mike Penz", new de.psdev.licensesdialog.licenses.ApacheSoftwareLicense20()));
                licenses.addNotice(new de.psdev.licensesdialog.model.Notice("Joda-Time", "http://www.joda.org", "", new de.psdev.licensesdialog.licenses.ApacheSoftwareLicense20()));
                licenses.addNotice(new de.psdev.licensesdialog.model.Notice("HTTP-Request", "https://github.com/kevinsawicki/http-request", "Kevin Sawicki", new MITLicense()));
                licenses.addNotice(new de.psdev.licensesdialog.model.Notice("AppRater", "https://github.com/codechimp-org/AppRater", "Andrew Jackson", new de.psdev.licensesdialog.licenses.ApacheSoftwareLicense20()));
                licenses.addNotice(new de.psdev.licensesdialog.model.Notice("Google Guava", "https://code.google.com/p/guava-libraries/", "", new de.psdev.licensesdialog.licenses.ApacheSoftwareLicense20()));
                licenses.addNotice(new de.psdev.licensesdialog.model.Notice("Twitter4J", "http://twitter4j.org/en/index.html", "Yusuke Yamamoto", new de.psdev.licensesdialog.licenses.ApacheSoftwareLicense20()));
                licenses.addNotice(new de.psdev.licensesdialog.model.Notice("ParallaxScroll", "https://github.com/nirhart/ParallaxScroll/", "Nir Hartmann", new MITLicense()));
                licenses.addNotice(new de.psdev.licensesdialog.model.Notice("MPAndroidChart", "https://github.com/PhilJay/MPAndroidChart", "Philipp Jahoda", new de.psdev.licensesdialog.licenses.ApacheSoftwareLicense20()));
                licenses.addNotice(new de.psdev.licensesdialog.model.Notice("AppIntro", "https://github.com/PaoloRotolo/AppIntro", "Paolo Rotolo", new de.psdev.licensesdialog.licenses.ApacheSoftwareLicense20()));
                licenses.addNotice(new de.psdev.licensesdialog.model.Notice("jsoup", "http://jsoup.org/", "Paolo Rotolo", new MITLicense()));
                licenses.addNotice(new de.psdev.licensesdialog.model.Notice("LicensesDialog", "https://github.com/PSDev/LicensesDialog", "Philip Schiffer", new MITLicense()));
                // Unlike the other entries, this license object is built with the activity as its
                // Context.
                licenses.addNotice(new de.psdev.licensesdialog.model.Notice("Google Play Services", "http://www.google.com", "", new GooglePlayLicense(AboutActivity.this)));

                // setIncludeOwnLicense(true) asks the dialog to add its own library's notice as
                // well; build and show display it over this activity.
                new de.psdev.licensesdialog.LicensesDialog.Builder(AboutActivity.this).setNotices(licenses).setIncludeOwnLicense(true).build().show();
            }
        });
    }
}
