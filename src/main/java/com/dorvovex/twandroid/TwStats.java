/*
 * Application subclass whose onCreate sets up process-wide services in a fixed order. It stores
 * itself for the static getInstance, initializes Dexter, and registers a Glide-backed image loader
 * for the material drawer. It then initializes the analytics registry and creates the APP tracker.
 * trackScreen later reports screen views through that tracker and asks Google Analytics to send
 * queued hits at once.
 */
package com.dorvovex.twandroid;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.multidex.MultiDexApplication;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.karumi.dexter.Dexter;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.materialdrawer.holder.ImageHolder;
import com.mikepenz.materialdrawer.util.AbstractDrawerImageLoader;
import com.mikepenz.materialdrawer.util.DrawerImageLoader;

public class TwStats extends MultiDexApplication {

    private static TwStats instance;

    /**
     * Returns null until onCreate has assigned the instance.
     */
    public static synchronized TwStats getInstance() {
        return instance;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Dexter.initialize(getApplicationContext());
        DrawerImageLoader.init(new AbstractDrawerImageLoader() {
            @Override
            public void set(ImageView imageView, Uri uri, Drawable placeholder) {
                // Glide shows the given placeholder until the image arrives; cancel clears the
                // same view so a recycled view drops its pending request.
                Glide.with(imageView.getContext()).load(uri).placeholder(placeholder).into(imageView);
            }

            @Override
            public void cancel(ImageView imageView) {
                Glide.clear(imageView);
            }

            @Override
            public Drawable placeholder(Context ctx, String tag) {
                // PROFILE uses ImageHolder.getPlaceHolder. ACCOUNT_HEADER and customUrlItem get a
                // blank icon of size 56 in different colors. Other tags use the default placeholder.
                if (DrawerImageLoader.Tags.PROFILE.name().equals(tag)) {
                    return ImageHolder.getPlaceHolder(ctx);
                } else if (DrawerImageLoader.Tags.ACCOUNT_HEADER.name().equals(tag)) {
                    return new IconicsDrawable(ctx).icon(" ").backgroundColorRes(R.color.primary).sizeDp(56);
                } else if ("customUrlItem".equals(tag)) {
                    return new IconicsDrawable(ctx).icon(" ").backgroundColorRes(R.color.md_red_500).sizeDp(56);
                }
                return super.placeholder(ctx, tag);
            }
        });
        // initialize throws on a second call, so this must run only once per process.
        AnalyticsTrackers.initialize(this);
        // Creating the APP tracker here turns its exception reporting on at startup rather than at
        // the first tracked screen.
        AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.TrackerTarget.APP);

    }

    /**
     * Goes through the registry each time; after onCreate the tracker is cached, so this returns
     * that same instance.
     */
    private synchronized Tracker getTracker() {
        return AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.TrackerTarget.APP);
    }


    public void trackScreen(String screenName) {
        Tracker tracker = getTracker();
        tracker.setScreenName(screenName);
        // The screen name set just before becomes part of this screen-view hit.
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        // Sends the queued screen view now instead of waiting for the library's periodic dispatch.
        GoogleAnalytics.getInstance(this).dispatchLocalHits();
    }

}
