/*
 * Builds the wallpaper's settings screen in code. onCreate creates an empty root screen and adds
 * six entries, in the order the user sees them. Only after all of them are added does it install
 * the root with setPreferenceScreen. Each entry's key comes from a string resource, so code that
 * reads these settings must use the same resource strings as keys. The two time entries are
 * TimePreference dialogs that store "hour:minute" strings, the about entry is an AboutPreference
 * showing a layout, and the other three are ListPreference choices.
 */
package dk.jalviro.sunmoonwallpaper.pro.preference;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import dk.jalviro.sunmoonwallpaper.pro.R;

public class SunMoonWallpaperSetting extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The root comes from this activity's own preference manager, so the entries added to it
		// store their values through that manager's shared preferences.
		PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);
		root.setTitle(getString(R.string.preferences_title));

		/* Creating entry for location update time */
		ListPreference screen_pref_list_location_update_time_millis = new ListPreference(this);
		screen_pref_list_location_update_time_millis.setTitle(R.string.preferences_list_location_update_values_title);
		screen_pref_list_location_update_time_millis.setKey(getString(R.string.key_location_update_time_millis));
		screen_pref_list_location_update_time_millis.setEntries(R.array.preferences_list_location_update_keys);
		screen_pref_list_location_update_time_millis.setEntryValues(R.array.preferences_list_location_update_values);
		// ListPreference keeps its value as a string, so the integer resource is turned into a
		// string to match the type of the entry values; an integer of 60000 would become "60000".
		screen_pref_list_location_update_time_millis.setDefaultValue(String.valueOf(getResources().getInteger(R.integer.default_location_update_time_millis)));
		screen_pref_list_location_update_time_millis.setSummary(getString(R.string.preferences_list_location_update_values_summary));
		root.addPreference(screen_pref_list_location_update_time_millis);

		/* Creating entry for custom sunrise time */
		TimePreference screen_pref_screen_custom_sunrise = new TimePreference(this, null);
		screen_pref_screen_custom_sunrise.setDialogTitle(getString(R.string.preferences_sunrise_title));
		screen_pref_screen_custom_sunrise.setTitle(R.string.preferences_sunrise_title);
		screen_pref_screen_custom_sunrise.setKey(getString(R.string.key_custom_sunrise_preference));
		screen_pref_screen_custom_sunrise.setDefaultValue(getResources().getString(R.string.default_custom_sunrise_time));
		screen_pref_screen_custom_sunrise.setSummary(R.string.preferences_sunrise_summary);
		// TimePreference shows this dialog message as a small help label below its time picker.
		screen_pref_screen_custom_sunrise.setDialogMessage(getString(R.string.preferences_sunrise_help));
		root.addPreference(screen_pref_screen_custom_sunrise);

		/* Creating entry for custom sunset time */
		TimePreference screen_pref_screen_custom_sunset = new TimePreference(this, null);
		screen_pref_screen_custom_sunset.setDialogTitle(getString(R.string.preferences_sunset_title));
		screen_pref_screen_custom_sunset.setTitle(R.string.preferences_sunset_title);
		screen_pref_screen_custom_sunset.setKey(getString(R.string.key_custom_sunset_preference));
		screen_pref_screen_custom_sunset.setDefaultValue(getResources().getString(R.string.default_custom_sunset_time));
		screen_pref_screen_custom_sunset.setSummary(R.string.preferences_sunset_summary);
		screen_pref_screen_custom_sunset.setDialogMessage(getString(R.string.preferences_sunset_help));
		root.addPreference(screen_pref_screen_custom_sunset);

		/* Creating entry for wallpaper show clock selection */
		ListPreference screen_pref_list_show_clock = new ListPreference(this);
		screen_pref_list_show_clock.setTitle(R.string.preferences_list_show_clock_title);
		screen_pref_list_show_clock.setKey(getString(R.string.key_show_clock));
		screen_pref_list_show_clock.setEntries(R.array.preferences_list_show_clock_keys);
		screen_pref_list_show_clock.setEntryValues(R.array.preferences_list_show_clock_values);
		// The show-clock default is already a string resource, so unlike the two integer defaults
		// it needs no conversion.
		screen_pref_list_show_clock.setDefaultValue(getString(R.string.default_list_show_clock));
		screen_pref_list_show_clock.setSummary(getString(R.string.preferences_list_show_clock_summary));
		root.addPreference(screen_pref_list_show_clock);

        /* Creating entry for live wallpaper frame rate selection */
        ListPreference screen_pref_list_frame_rate_pause_millis = new ListPreference(this);
        screen_pref_list_frame_rate_pause_millis.setTitle(R.string.preferences_list_frame_rate_title);
        screen_pref_list_frame_rate_pause_millis.setKey(getString(R.string.key_list_frame_rate_pause_millis));
        screen_pref_list_frame_rate_pause_millis.setEntries(R.array.preferences_list_frame_rate_keys);
        screen_pref_list_frame_rate_pause_millis.setEntryValues(R.array.preferences_list_frame_rate_pause_millis_values);
        // Same integer-to-string conversion as the location entry, so the default has the same
        // type as the entry values.
        screen_pref_list_frame_rate_pause_millis.setDefaultValue(String.valueOf(getResources().getInteger(R.integer.default_frame_rate_pause_millis)));
        screen_pref_list_frame_rate_pause_millis.setSummary(getString(R.string.preferences_list_frame_rate_summary));
        root.addPreference(screen_pref_list_frame_rate_pause_millis);

		/* Creating entry for about dialog */
		AboutPreference screen_pref_screen_about = new AboutPreference(this, null);
		screen_pref_screen_about.setTitle(R.string.preferences_about_title);
		screen_pref_screen_about.setKey(getString(R.string.key_about_preference));
		screen_pref_screen_about.setSummary(R.string.preferences_about_summary);
		// The body of the about dialog is inflated from the about layout rather than built in
		// code.
		screen_pref_screen_about.setDialogLayoutResource(R.layout.about);
		root.addPreference(screen_pref_screen_about);

		/* Setting screen to this new screen root */
		setPreferenceScreen(root);
	}
}
