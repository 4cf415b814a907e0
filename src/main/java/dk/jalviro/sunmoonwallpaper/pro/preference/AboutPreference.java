package dk.jalviro.sunmoonwallpaper.pro.preference;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;

/**
 * A dialog preference with no cancel button
 * */
public class AboutPreference extends DialogPreference {
	/**
	 * The settings screen passes null attrs, so the title, key and layout are all set in code
	 * there.
	 */
	public AboutPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setNegativeButtonText(""); /* so that there's no cancel button */
	}
}
