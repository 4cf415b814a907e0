/*
 * Lets the user pick a time of day in a dialog and stores it as an "hour:minute" string under the
 * preference key. setDefaultValue captures a valid default string. onCreateDialogView builds a
 * picker preset from the persisted value, or from that default if nothing is stored.
 * onDialogClosed writes the picker's time back only on the positive button and then drops the
 * picker, so the picker exists only while a dialog is open.
 */
package dk.jalviro.sunmoonwallpaper.pro.preference;

import android.content.Context;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

public class TimePreference extends DialogPreference {
	private String	defaultTime;
	private TimePicker	timePicker;

	/* Constructor for use in application code */
	public TimePreference(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Persistence must be on for persistString and getPersistedString to read and write the
		// shared preferences.
		setPersistent(true);
	}
	
	@Override
	protected View onCreateDialogView() {
		/* Making a scroll view so the dialog content can scroll */
		ScrollView scrollView = new ScrollView(getContext());
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		LinearLayout content = new LinearLayout(getContext());
		content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		content.setOrientation(LinearLayout.VERTICAL);

		/* Setting up time picker */
		timePicker = new TimePicker(getContext());
		timePicker.setIs24HourView(DateFormat.is24HourFormat(getContext()));
		timePicker.setPadding(5, 10, 5, 10);

		/* Reading the persisted time, falling back to the default time */
		int	hour = -1, minute = -1;
		// When nothing is stored yet this returns defaultTime, which stays null if no valid
		// default was ever given.
		String	time = this.getPersistedString(this.defaultTime);

		// The pattern accepts one- or two-digit hours and minutes such as "7:5" or "21:30". Any
		// other text leaves hour and minute at -1, and the picker keeps its own starting time.
		if (time != null && time.matches("[0-2]*[0-9]:[0-5]*[0-9]")) {
			hour = Integer.valueOf(time.split(":")[0]);
			minute = Integer.valueOf(time.split(":")[1]);
		}

		if (hour >= 0 && minute >= 0) {
			timePicker.setCurrentHour(hour);
			timePicker.setCurrentMinute(minute);
		}

		content.addView(timePicker);

		/* Adding a help text label */
		TextView label = new TextView(getContext());
		label.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		label.setText(this.getDialogMessage());
		label.setTextAppearance(getContext(), android.R.style.TextAppearance_Small);
		label.setPadding(5, 5, 5, 5);
		content.addView(label);

		scrollView.addView(content);

		return scrollView;
	}
	
	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);

		if (positiveResult) {
			/* Saving the chosen time */
			persistString(timePicker.getCurrentHour() + ":" + timePicker.getCurrentMinute());
		}

		/* Releasing the picker */
		timePicker = null;
	}
	
	@Override
	public void setDefaultValue(Object defaultValue) {
		super.setDefaultValue(defaultValue);
		
		if (defaultValue instanceof String) {
			if (((String)defaultValue).matches("[0-2]*[0-9]:[0-5]*[0-9]")) {
				this.defaultTime = (String) defaultValue;
			}
		}
	}
	
	/**
	 * Re-applies the picker's current time once the dialog is shown
	 */
	@Override
	protected void showDialog(Bundle state) {
		super.showDialog(state);
		// timePicker is non-null here because the superclass showDialog builds the dialog view
		// through onCreateDialogView before this line runs.
		timePicker.setCurrentHour(timePicker.getCurrentHour());
		timePicker.setCurrentMinute(timePicker.getCurrentMinute());
	}
}
