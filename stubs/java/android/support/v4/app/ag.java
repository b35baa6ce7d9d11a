// Stand-in for the support library's NotificationCompat: its Builder (ag.d) and BigTextStyle
// (ag.c_2) over the platform Notification.Builder, posting to one app channel.
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

public class ag {
    public static final String CHANNEL = "twandroid";

    public static class d {
        private final Notification.Builder builder;

        public d(Context context) {
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(new NotificationChannel(CHANNEL, "TwAndroid", NotificationManager.IMPORTANCE_DEFAULT));
                builder = new Notification.Builder(context, CHANNEL);
            } else {
                builder = new Notification.Builder(context);
            }
        }

        /** small icon */
        public d a(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** title */
        public d a(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** text */
        public d b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        /** ticker */
        public d c(CharSequence ticker) {
            builder.setTicker(ticker);
            return this;
        }

        /** priority */
        public d c(int priority) {
            builder.setPriority(priority);
            return this;
        }

        /** defaults */
        public d b(int defaults) {
            builder.setDefaults(defaults);
            return this;
        }

        /** ongoing */
        public d a(boolean ongoing) {
            builder.setOngoing(ongoing);
            return this;
        }

        /** auto-cancel */
        public d b(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public d a(int max, int progress, boolean indeterminate) {
            builder.setProgress(max, progress, indeterminate);
            return this;
        }

        /** large icon */
        public d a(Bitmap icon) {
            builder.setLargeIcon(icon);
            return this;
        }

        /** content intent */
        public d a(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public d a(c_2 style) {
            builder.setStyle(style.style);
            return this;
        }

        /** build */
        public Notification a() {
            return builder.build();
        }
    }

    public static class c_2 {
        final Notification.BigTextStyle style = new Notification.BigTextStyle();

        /** big text */
        public c_2 c(CharSequence text) {
            style.bigText(text);
            return this;
        }

        /** title */
        public c_2 a(CharSequence title) {
            style.setBigContentTitle(title);
            return this;
        }

        /** summary */
        public c_2 b(CharSequence summary) {
            style.setSummaryText(summary);
            return this;
        }
    }
}
