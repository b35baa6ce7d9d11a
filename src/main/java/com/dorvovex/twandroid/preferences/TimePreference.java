/*
 * Lets the user pick a 24-hour time of day in a preference dialog and stores it as two ints in the
 * default preferences. The picker is created when the dialog opens and is loaded from the stored
 * hour and minute. Its values are read back only when the dialog closes with the positive button,
 * after which the daily notifications are scheduled again. Cancelling changes nothing.
 */
package com.dorvovex.twandroid.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

import com.dorvovex.twandroid.R;
import com.dorvovex.twandroid.utils.PrefsHelper;
import com.dorvovex.twandroid.services.NotificationScheduler;

public class TimePreference extends DialogPreference {
	private int hour = 0;
	private int minute = 0;
	private TimePicker picker = null;

	public TimePreference(Context ctxt, AttributeSet attrs) {
		super(ctxt, attrs);

		setPositiveButtonText(R.string.set);
		setNegativeButtonText(R.string.cancel);
	}

	@Override
	protected View onCreateDialogView() {
		picker = new TimePicker(getContext());
		picker.setIs24HourView(true);
		return (picker);
	}

	@Override
	protected void onBindDialogView(View v) {
		super.onBindDialogView(v);

		// Defaults to 9:00 when nothing has been stored yet.
		hour = PrefsHelper.getInt(getContext(), "notification_customhour", 9);
		minute = PrefsHelper.getInt(getContext(), "notification_customminutes", 0);
		// setHour and setMinute exist only from API 23 on; older versions fall back to the
		// current-hour and current-minute setters.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			picker.setHour(hour);
			picker.setMinute(minute);
		} else {
			picker.setCurrentHour(hour);
			picker.setCurrentMinute(minute);
		}
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);

		if (positiveResult) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				hour = picker.getHour();
				minute = picker.getMinute();
			} else {
				hour = picker.getCurrentHour();
				minute = picker.getCurrentMinute();
			}

			// apply() updates the in-memory values at once, so any read of these keys right
			// afterwards already returns the new time.
			PrefsHelper.setInt(getContext(), "notification_customhour", hour);
			PrefsHelper.setInt(getContext(), "notification_customminutes", minute);
			// Re-schedule with the new time
			NotificationScheduler.scheduleDailyNotifications(getContext(), false);
			NotificationScheduler.scheduleDailyNotifications(getContext(), true);
		}
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return (a.getString(index));
	}
}
