package com.dorvovex.twandroid;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.multidex.MultiDexApplication;
import android.widget.ImageView;

import com.bumptech.glide.g_2;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.karumi.dexter.Dexter;
import com.mikepenz.materialdrawer.image.c_2;

public class TwStats extends MultiDexApplication {

    private static TwStats instance;

    public static synchronized TwStats getInstance() {
        return instance;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so getInstance works for the rest of onCreate. It returns null before
        // onCreate runs.
        instance = this;
        Dexter.initialize(getApplicationContext());
        // Registers a Glide-backed loader for the whole process, replacing any earlier one.
        com.mikepenz.materialdrawer.e.b_2.a(new com.mikepenz.materialdrawer.e.a_2() {
            @Override
            public void a(ImageView imageView, Uri uri, Drawable placeholder) {
                g_2.b(imageView.getContext()).a(uri).a(placeholder).a(imageView);
            }

            @Override
            public void a(ImageView imageView) {
                g_2.a(imageView);
            }

            @Override
            public Drawable a(Context ctx, String tag) {
                // PROFILE uses c_2.b. ACCOUNT_HEADER and customUrlItem get a blank icon of size 56
                // in different colors. Other tags use the default placeholder.
                if (com.mikepenz.materialdrawer.e.b_2.b_3.PROFILE.name().equals(tag)) {
                    return c_2.b(ctx);
                } else if (com.mikepenz.materialdrawer.e.b_2.b_3.ACCOUNT_HEADER.name().equals(tag)) {
                    return new com.mikepenz.iconics.b_2(ctx).a(" ").p(R.color.primary).i(56);
                } else if ("customUrlItem".equals(tag)) {
                    return new com.mikepenz.iconics.b_2(ctx).a(" ").p(R.color.md_red_500).i(56);
                }
                return super.a(ctx, tag);
            }
        });
        // initialize2 throws on a second call, so this must run only once per process.
        AnalyticsTrackers.initialize2(this);
        AnalyticsTrackers.getInstance2().getTracker(AnalyticsTrackers.TrackerTarget.APP);

    }

    private synchronized Tracker getTracker() {
        return AnalyticsTrackers.getInstance2().getTracker(AnalyticsTrackers.TrackerTarget.APP);
    }


    public void trackScreen(String screenName) {
        Tracker tracker = getTracker();
        // The screen name is set before the hit is built so the hit carries it.
        tracker.a(screenName);
        tracker.a(new HitBuilders.ScreenViewBuilder().a());
        GoogleAnalytics.a(this).h();
    }

}
