/*
 * Copies another user's follow list onto the signed-in account from a started service. Each start
 * reads the target username, a mode and a serialized Twitter client from the intent, and posts an
 * ongoing notification. It then resolves the name to an id in the background and fetches follower
 * ids, following ids or both, depending on the mode. The ids gathered in copiedIds go to
 * FollowUsersTask, whose callbacks keep updating one notification until the task completes or hits
 * a known error, and both of those stop the service.
 */
package com.dorvovex.twandroid.services;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.dorvovex.twandroid.R;
import com.dorvovex.twandroid.callbacks.TaskCallback;
import com.dorvovex.twandroid.callbacks.UserIdsCallback;
import com.dorvovex.twandroid.tasks.FetchIdsTask;
import com.dorvovex.twandroid.tasks.FollowUsersTask;

import java.util.ArrayList;
import java.util.List;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.User;

public class CopyUserService extends Service {
	public static int defaultMode = 1;
	/**
	 * Each start gets a new list, so a copy follows only its own user's ids; a copy that is still
	 * following keeps the list it was handed.
	 */
	private List<Long> copiedIds = new ArrayList<>();

	/**
	 * 0 copies followers only, 2 copies followers and then followings, and any other value copies
	 * followings only. It is read from the "mode" extra, which gives 0 when the extra is absent.
	 */
	private int mode;
	private String username;
	private NotificationManager notificationManager;

	private UserIdsCallback followersCallback;
	private UserIdsCallback followingCallback;

	private Twitter twitter;
	private Long userId;

	public CopyUserService() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			// Any exception here, such as one from a null intent, is printed and no copy starts.
			username = intent.getStringExtra("username");
			copiedIds = new ArrayList<>();
			mode = intent.getIntExtra("mode", 0);
			twitter = (Twitter) intent.getSerializableExtra("twitter");
			notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
			// notificationManager and username must already be set, because the start notification
			// uses both.
			showStartNotification();
			initCallbacks();
			fetchUserId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	private void fetchUserId() {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				return loadUserId(params);
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				onUserIdLoaded(aVoid);
			}

			protected Void loadUserId(Void... params) {
				try {
					// On TwitterException userId becomes null, so onUserIdLoaded starts nothing
					// and the start notification remains the last one posted.
					User user = twitter.showUser(username);
					userId = user.getId();
				} catch (TwitterException e) {
					e.printStackTrace();
					userId = null;
				}
				return null;
			}

			protected void onUserIdLoaded(Void aVoid) {
				super.onPostExecute(aVoid);
				if (userId != null) {
					startCopy();
				}
			}
		}.execute();
	}

	private void startCopy() {
		// Mode 2 example: followers are fetched with the flag false, then followersCallback
		// fetches followings with the flag true, and followingCallback starts following with both
		// lists in copiedIds.
		if (mode == 0 || mode == 2) {
			new FetchIdsTask().execute(userId, twitter, false, followersCallback);
		} else {
			new FetchIdsTask().execute(userId, twitter, true, followingCallback);
		}
	}

	private void initCallbacks() {
		followersCallback = new UserIdsCallback() {
			@Override
			public void onIdsLoaded(List<Long> userIds) {
				// Appends to the shared list rather than replacing it, so in mode 2 the followings
				// added next sit after these ids.
				copiedIds.addAll(userIds);
				if (mode == 0) {
					showCopyProgress();
				} else {
					new FetchIdsTask().execute(userId, twitter, true, followingCallback);
				}
			}
		};
		followingCallback = new UserIdsCallback() {
			@Override
			public void onIdsLoaded(List<Long> userIds) {
				copiedIds.addAll(userIds);
				showCopyProgress();
			}
		};
	}

	private void showCopyProgress() {
		// One builder is shared by all three callbacks, and every post uses notification id 3231,
		// so each update replaces both the start notification and the previous update.
		final NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_stat_name)
				.setPriority(NotificationCompat.PRIORITY_DEFAULT);
		final FollowUsersTask followUsersTask = new FollowUsersTask();
		followUsersTask.execute(copiedIds, twitter, new TaskCallback() {
			@Override
			public void onProgress(String message) {
				builder.setOngoing(true);
				// A max and progress of 0 with indeterminate set to false removes the spinning bar
				// that the start notification showed.
				builder.setProgress(0, 0, false);
				builder.setAutoCancel(false);
				builder.setContentTitle(getString(R.string.copying));
				builder.setContentText(String.format(getString(R.string.currently_following_user), message));
				notificationManager.notify(3231, builder.build());
			}

			@Override
			public void onComplete() {
				builder.setOngoing(false);
				builder.setProgress(0, 0, false);
				builder.setAutoCancel(true);
				builder.setContentTitle(getString(R.string.copy_complete));
				builder.setContentText(String.format(getString(R.string.user_copied), username));
				notificationManager.notify(3231, builder.build());
				stopSelf();
			}

			@Override
			public void onError(Object... message) {
				// The cast throws unless the first argument is a TwitterException. Error codes
				// other than the ones checked below post nothing and leave the service running.
				TwitterException exception = (TwitterException) message[0];
				if (exception.exceededRateLimitation() || exception.getErrorCode() == 161) {
					builder.setOngoing(false);
					builder.setProgress(0, 0, false);
					builder.setAutoCancel(true);
					builder.setContentTitle(getString(R.string.limit_exceeded));
					builder.setContentText(getString(R.string.twitter_limit_exceded_following));
					notificationManager.notify(3231, builder.build());
					stopSelf();
				}
				if (exception.getErrorCode() == 326) {
					builder.setOngoing(false);
					builder.setProgress(0, 0, false);
					builder.setAutoCancel(true);
					builder.setContentTitle(getString(R.string.login_to_unlock));
					builder.setContentText(exception.getErrorMessage());
					notificationManager.notify(3231, builder.build());
					stopSelf();
				}
			}
		});
	}

	private void showStartNotification() {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_stat_name)
				.setContentTitle(getString(R.string.copying))
				.setContentText(String.format(getString(R.string.twtools_copying), username))
				.setPriority(NotificationCompat.PRIORITY_LOW)
				.setProgress(0, 0, true)
				.setAutoCancel(false)
				.setOngoing(true);
		notificationManager.notify(3231, builder.build());
	}
}
