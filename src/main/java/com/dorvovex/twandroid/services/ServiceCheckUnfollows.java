/*
 * Checks stored Twitter accounts for follower changes. Each start maps the intent action to the
 * mode field: "underdemand" checks the single account given by the "userid" extra, and any other
 * action checks every stored account. For each account, a client is built from the stored token
 * and secret, and FollowersFetchTask pages through all follower ids off the main thread. Back on
 * the main thread it compares them with the ids saved in FollowersRepository and saves the result.
 * In mode 1 it also removes lost ids and looks up both groups as users, then posts a per-account
 * report notification that opens DailyReportActivity.
 */
package com.dorvovex.twandroid.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.util.Pair;
import android.util.Log;
import android.widget.Toast;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.dorvovex.twandroid.R;
import com.dorvovex.twandroid.activities.DailyReportActivity;
import com.dorvovex.twandroid.database.AccountStore;
import com.dorvovex.twandroid.database.FollowersRepository;
import com.dorvovex.twandroid.utils.PrefsHelper;
import com.dorvovex.twandroid.callbacks.UserListCallback;
import com.dorvovex.twandroid.models.FormattedUser;
import com.dorvovex.twandroid.tasks.FetchUsersTask;

import io.fabric.sdk.android.Fabric;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import twitter4j.CursorSupport;
import twitter4j.IDs;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class ServiceCheckUnfollows extends Service {

	// 0 = "underdemand" action, 1 = "notification" action, 2 = any other action
	private int mode;
	/**
	 * Maps account id to screen name and is loaded only in modes 1 and 2; showDailyReport, which
	 * is reached only while mode is 1, reads it.
	 */
	private Map<Long, String> cachedNames;
	private FollowersRepository unfollowStore;
	private AccountStore accountStore;
	/**
	 * Replaced for each account in turn; each FollowersFetchTask keeps the client it was started
	 * with in its own field.
	 */
	private Twitter twitter;

	public ServiceCheckUnfollows() {

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Fabric.with(this, new Crashlytics(), new Answers());
		accountStore = new AccountStore(getApplicationContext());
		unfollowStore = new FollowersRepository(getApplicationContext());

		try {
			String action = intent.getAction();
			// A null action makes the String switch throw NullPointerException, which the catch
			// below logs, so no account is checked.
			switch (action) {
				case "notification":
					mode = 1;
					break;
				case "underdemand":
					mode = 0;
					break;
				default:
					mode = 2;
					break;
			}
			if (mode == 1 || mode == 2) {
				cachedNames = accountStore.getUserIdToScreenName();
				loadAccounts();
			} else {
				// Missing extras also end in the logged NullPointerException.
				long userId = intent.getExtras().getLong("userid");
				checkAccount(userId);
				// finish runs as soon as the task is started and does not wait for its result.
				finish();
			}
		} catch (NullPointerException e) {
			Log.e(getClass().getSimpleName(), Log.getStackTraceString(e));
		}
		return super.onStartCommand(intent, flags, startId);
	}

	private void loadAccounts() {
		Log.i("TwAndroidService", "getAccounts");
		checkAccounts(accountStore.getUserIds());
	}

	private void checkAccounts(List<Long> usersId) {
		// Each account starts its own FollowersFetchTask. All of them share the mode field, so
		// each one acts on whatever mode is current when it finishes.
		for (Long userId : usersId) {
			checkAccount(userId);
		}
		finish();
	}

	private void finish() {
		stopSelf();
	}

	private void checkAccount(long userId) {
		String oauth = accountStore.getToken(userId);
		String oauthSecret = accountStore.getSecret(userId);

		ConfigurationBuilder builder = new ConfigurationBuilder();
		builder.setOAuthConsumerKey("YOUR_CONSUMER_KEY");
		builder.setOAuthConsumerSecret("YOUR_CONSUMER_SECRET");
		builder.setOAuthAccessToken(oauth);
		builder.setOAuthAccessTokenSecret(oauthSecret);
		Configuration configuration = builder.build();

		twitter = new TwitterFactory(configuration).getInstance();
		new FollowersFetchTask().execute(twitter, userId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	private void showDailyReport(List<FormattedUser> newFollowers, List<FormattedUser> unfollowers, final long userId, Twitter twitter) {
		// A null list means a user lookup failed, so no report is posted.
		if (unfollowers == null || newFollowers == null) {
			return;
		}
		Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_stat_name);
		final String username = cachedNames.get(userId);
		String ticker = String.format(getString(R.string.daily_report_ready_ticker), username);
		String title = String.format(getString(R.string.daily_report_for), username);
		// With no changes, the report is posted only when the "nounfollowsnotification" preference
		// is true, and true is its default.
		if (unfollowers.isEmpty() && newFollowers.isEmpty()) {
			if (!PrefsHelper.getBoolean(getApplicationContext(), "nounfollowsnotification", true)) {
				return;
			}
		}
		// Each plural form is chosen by its list's size, and the chosen pattern is then formatted
		// with that same count.
		String newsfollowers = String.format(getResources().getQuantityString(R.plurals.newfollows_notification_text, newFollowers.size()), newFollowers.size());
		String unfollows = String.format(getResources().getQuantityString(R.plurals.unfollows_notification_text, unfollowers.size()), unfollowers.size());
		String text = newsfollowers + unfollows;

		Intent dailyReport = new Intent(this, DailyReportActivity.class);
		// A per-username action keeps each account's PendingIntent distinct, and
		// FLAG_UPDATE_CURRENT replaces the extras of an existing one with this report's.
		dailyReport.setAction("notification_for_" + username);
		dailyReport.putExtra("name", username);
		// Marks where the new followers end in users. With 3 new followers and 2 unfollowers,
		// users holds 5 entries: indices 0 to 2 are new followers and 3 to 4 are unfollowers.
		dailyReport.putExtra("new_followers_limit", newFollowers.size());
		List<FormattedUser> users = new ArrayList<>(newFollowers);
		users.addAll(unfollowers);
		dailyReport.putExtra("users", (Serializable) users);
		dailyReport.putExtra("twitter", twitter);

		final NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext()).setDefaults(NotificationCompat.DEFAULT_ALL).setSmallIcon(R.drawable.ic_stat_name)
				.setContentTitle(title)
				.setContentText(text)
				.setPriority(NotificationCompat.PRIORITY_DEFAULT)
				.setLargeIcon(largeIcon)
				.setTicker(ticker)
				.setContentIntent(PendingIntent.getActivity(getApplicationContext(), (int) userId, dailyReport, PendingIntent.FLAG_UPDATE_CURRENT))
				.setStyle(new NotificationCompat.BigTextStyle().bigText(text)
						.setBigContentTitle(title)
						.setSummaryText(getResources().getString(R.string.app_name)))
				.setAutoCancel(true);

		// The notification is posted once the avatar has loaded, or without it when loading fails.
		Glide.with(this).load(accountStore.getAvatar(userId))
				.asBitmap()
				.bitmapTransform(new CropCircleTransformation(this))
				.into(new SimpleTarget<Bitmap>(128, 128) {
					@Override
					public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
						builder.setLargeIcon(resource);
						NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
						// The same (int) userId serves as the PendingIntent request code and the
						// notification id, so a newer report for an account replaces the older
						// one.
						notificationManager.notify((int) userId, builder.build());
					}

					@Override
					public void onLoadFailed(Exception e, Drawable errorDrawable) {
						NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
						notificationManager.notify((int) userId, builder.build());
					}
				});
	}

	private class FollowersFetchTask extends AsyncTask<Object, TwitterException, Pair<ArrayList<Long>, Boolean>> {

		private Twitter twitter;
		private long userId;

		@Override
		protected Pair<ArrayList<Long>, Boolean> doInBackground(Object... params) {
			return fetchFollowerIds(params);
		}

		@Override
		protected void onPostExecute(Pair<ArrayList<Long>, Boolean> result) {
			onFollowersFetched(result);
		}

		protected Pair<ArrayList<Long>, Boolean> fetchFollowerIds(Object... params) {
			// Expects params in the order Twitter, then a Long account id, as checkAccount passes
			// them.
			twitter = (Twitter) params[0];
			userId = (Long) params[1];
			// START asks for the first page, and a next cursor of 0 means the last page was read.
			long cursor = CursorSupport.START;
			IDs ids;
			ArrayList<Long> followers = new ArrayList<>();
			try {
				do {
					ids = twitter.getFollowersIDs(userId, cursor);

					for (long id : ids.getIDs()) {
						followers.add(id);
					}
					cursor = ids.getNextCursor();
				} while (cursor != 0);

			} catch (TwitterException te) {
				Log.e(getClass().getSimpleName(), Log.getStackTraceString(te));
				Crashlytics.logException(te);
				// Hands the error to onProgressUpdate, which shows it as a toast on the main
				// thread.
				publishProgress(te);
				// Compared, a partial list would make every follower not yet read look lost. Mode 0
				// still saves the ids gathered before the error.
				if (mode != 0) {
					return null;
				}
			}
			// The Boolean is true only in mode 0, which tells onFollowersFetched to skip the
			// comparison.
			return mode == 0 ? new Pair<>(followers, true) : new Pair<>(followers, false);
		}

		@Override
		protected void onProgressUpdate(TwitterException... values) {
			super.onProgressUpdate(values);
			Toast.makeText(ServiceCheckUnfollows.this, values[0].getErrorMessage(), Toast.LENGTH_LONG).show();
		}

		protected void onFollowersFetched(Pair<ArrayList<Long>, Boolean> result) {
			super.onPostExecute(result);
			if (result == null) {
				return;
			}

			final long userid = userId;
			// Ids stored for this account by an earlier run.
			final List<Long> previous = unfollowStore.getAssociatedIds(userid);
			List<Long> followerIds = new ArrayList<>(result.first);
			// Example: stored ids 1, 2, 3 and fetched ids 2, 3, 4 leave followerIds as 4 (new) and
			// previous as 1 (lost). In mode 0 both lists keep their full contents.
			if (result.second != null && !result.second) {
				followerIds.removeAll(previous);
				previous.removeAll(result.first);
			}
			if (mode == 1) {
				FetchUsersTask followers = new FetchUsersTask();
				// New followers are looked up first and the lost ones inside that callback, so the
				// report receives both lists together.
				followers.execute(followerIds, userid, twitter, new UserListCallback() {
					@Override
					public void onUsersLoaded(final List<FormattedUser> newFollowers) {
						FetchUsersTask formerfollowers = new FetchUsersTask();
						formerfollowers.execute(previous, userid, twitter, new UserListCallback() {
							@Override
							public void onUsersLoaded(List<FormattedUser> unfollowers) {
								if (unfollowers != null) {
									unfollowStore.saveUsers(unfollowers, userid);
								}
								// mode is read again here because another start may have changed
								// it while the lookups ran.
								if (mode == 1) {
									showDailyReport(newFollowers, unfollowers, userid, twitter);
								}
							}
						});
					}
				});
			}
			// Runs right away, before the lookups finish. Mode 0 saves every fetched id, modes 1
			// and 2 save only the new ones, and only mode 1 removes the lost ids.
			unfollowStore.saveFollowers(followerIds, userid);
			if (mode == 1) {
				unfollowStore.removeFollowers(previous, userid);
			}
		}
	}
}
