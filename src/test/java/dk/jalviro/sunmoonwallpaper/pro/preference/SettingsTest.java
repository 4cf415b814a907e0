/*
 * Drives the wallpaper's settings activity under Robolectric and checks its entries, their stored
 * defaults, and the time and about dialogs. Each test opens a fresh activity in open and keeps its
 * preference screen and default shared preferences. A preference is clicked through its non-public
 * performClick, and the dialog it shows is taken as the latest one Robolectric recorded. Buttons
 * are then pressed with the main looper idled, so the stored value can be read straight away.
 */
package dk.jalviro.sunmoonwallpaper.pro.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.TimePicker;

import dk.jalviro.sunmoonwallpaper.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Calendar;

/** The settings screen as the wallpaper picker opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
    private SunMoonWallpaperSetting activity;
    private PreferenceScreen screen;
    private SharedPreferences prefs;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(SunMoonWallpaperSetting.class).setup().get();
        screen = activity.getPreferenceScreen();
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    /**
     * performClick taking a PreferenceScreen is not public, so it is called by reflection. The
     * result is the latest dialog Robolectric recorded, which assumes the click opened an
     * AlertDialog.
     */
    private AlertDialog click(Preference preference) {
        ReflectionHelpers.callInstanceMethod(Preference.class, preference, "performClick",
                ClassParameter.from(PreferenceScreen.class, screen));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the main looper runs any work the button click posted before the test reads the
        // preferences.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theScreenListsItsSixEntriesWithTheirDefaults() {
        // The expected keys are listed in screen order, and the count check below fails if an
        // entry is added or removed.
        int[] keys = {R.string.key_location_update_time_millis, R.string.key_custom_sunrise_preference,
                R.string.key_custom_sunset_preference, R.string.key_show_clock,
                R.string.key_list_frame_rate_pause_millis, R.string.key_about_preference};
        assertEquals(keys.length, screen.getPreferenceCount());
        for (int i = 0; i < keys.length; i++) {
            Preference preference = screen.getPreference(i);
            assertEquals(activity.getString(keys[i]), preference.getKey());
            if (preference instanceof ListPreference) {
                ListPreference list = (ListPreference) preference;
                assertEquals(list.getEntries().length, list.getEntryValues().length);
                // Each list's current value must be one of its entry values, so a default outside
                // the list fails here.
                assertTrue(list.findIndexOfValue(list.getValue()) >= 0);
            }
        }
        // All three defaults come back as strings through getString, the clock setting included.
        assertEquals("3600000", prefs.getString(activity.getString(R.string.key_location_update_time_millis), null));
        assertEquals("false", prefs.getString(activity.getString(R.string.key_show_clock), null));
        assertEquals("40", prefs.getString(activity.getString(R.string.key_list_frame_rate_pause_millis), null));
    }

    @Test
    public void theSunriseDialogStoresThePickedTimeAndCancelKeepsIt() {
        Preference sunrise = screen.findPreference(activity.getString(R.string.key_custom_sunrise_preference));
        AlertDialog dialog = click(sunrise);
        // The picker is a private field of the preference, read by reflection after the click has
        // built it.
        TimePicker picker = ReflectionHelpers.getField(sunrise, "timePicker");
        // With nothing stored yet, the picker opens at 6:00.
        assertEquals(6, (int) picker.getCurrentHour());
        assertEquals(0, (int) picker.getCurrentMinute());
        picker.setCurrentHour(7);
        picker.setCurrentMinute(5);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // The time is stored as hour and minute joined by a colon with no zero padding, so 7:05
        // becomes "7:5".
        assertEquals("7:5", prefs.getString(sunrise.getKey(), null));

        dialog = click(sunrise);
        picker = ReflectionHelpers.getField(sunrise, "timePicker");
        // The second dialog opens on the stored hour of 7. After the hour is moved to 9, Cancel
        // leaves "7:5" in place.
        assertEquals(7, (int) picker.getCurrentHour());
        picker.setCurrentHour(9);
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("7:5", prefs.getString(sunrise.getKey(), null));
    }

    @Test
    public void aTimeDefaultOutsideThePatternIsIgnored() {
        // This preference's default "noon" does not match the hour:minute form the preference
        // parses.
        TimePreference preference = new TimePreference(activity, null);
        preference.setKey("noon_time");
        preference.setDefaultValue("noon");
        screen.addPreference(preference);
        click(preference);
        TimePicker picker = ReflectionHelpers.getField(preference, "timePicker");
        // With the default ignored, the picker falls back to the current hour of day.
        assertEquals(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), (int) picker.getCurrentHour());
    }

    @Test
    public void theAboutDialogOpensWithItsText() {
        AlertDialog dialog = click(screen.findPreference(activity.getString(R.string.key_about_preference)));
        assertTrue(dialog.isShowing());
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, activity.getString(R.string.about_text),
                View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        // The about dialog shows no negative button.
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
    }
}
