/*
 * Draws the moon as an animated face whose dark part follows the current lunar phase. The
 * constructor fills a SkySettings with the moon image and the face's colours, positions and sizes,
 * then hands it to a SkyAnimator; the shadow ShapeDrawable is set as its overlay and shares
 * moonPath with draw. Each frame, draw reads the phase from the SolarUpdater, rebuilds moonPath
 * when the phase has changed, and lets the animator paint the face through the ImageLayout it has
 * just updated. start schedules the phase updates and starts the animator, stop halts both, and a
 * change to the show-clock preference is written straight into the settings.
 */
package dk.jalviro.sunmoonwallpaper.pro.nightscene;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.preference.PreferenceManager;

import dk.jalviro.sunmoonwallpaper.pro.R;
import dk.jalviro.sunmoonwallpaper.pro.bitmaps.WallpaperImage;
import dk.jalviro.sunmoonwallpaper.pro.celestial.SkyAnimator;
import dk.jalviro.sunmoonwallpaper.pro.celestial.SkySettings;
import dk.jalviro.sunmoonwallpaper.pro.render.ImageLayout;
import dk.jalviro.sunmoonwallpaper.pro.render.Layer;
import dk.jalviro.sunmoonwallpaper.pro.solar2.SolarUpdater;

/**
 * Registers itself as a preference listener in its constructor, so the show-clock choice takes
 * effect while the layer is running.
 */
public final class MoonFace extends Layer implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	private Context context;
	private SharedPreferences preferences;

	private ImageLayout scroller;

	private SolarUpdater phaseSource;
	/**
	 * Phase used for the last shadow rebuild; starting at -1 makes the first draw rebuild the path
	 * for any phase other than -1.
	 */
	private double previousPhase;

	private ShapeDrawable shadowDrawable;
	/**
	 * Outline in a 100 by 100 box, rewritten in place by draw so the overlay drawable sees each
	 * new shadow without being replaced.
	 */
	private Path moonPath;
	private SkySettings face;
	private SkyAnimator moonPainter;

	/**
	 * Scratch rectangle reused for both arcs of the outline, so draw allocates nothing per frame.
	 */
	private RectF bounds;
	private double phase;

	public MoonFace(Context context) {

		this.context = context;
		this.preferences = PreferenceManager
				.getDefaultSharedPreferences(this.context);
		this.preferences.registerOnSharedPreferenceChangeListener(this);

		this.scroller = new ImageLayout();

		this.phaseSource = new SolarUpdater();
		this.previousPhase = -1;

		this.moonPath = new Path();

		// The standard size of 100 by 100 matches the box used in draw, so the PathShape scales
		// the outline to whatever bounds the drawable is given.
		this.shadowDrawable = new ShapeDrawable(new PathShape(this.moonPath,
				100f, 100f));
		this.shadowDrawable.getPaint().setStrokeCap(Paint.Cap.BUTT);
		this.shadowDrawable.getPaint().setStyle(Paint.Style.FILL);
		this.shadowDrawable.getPaint().setAntiAlias(true);
		this.shadowDrawable.getPaint().setStrokeWidth(0);
		this.shadowDrawable.getPaint().setColor(Color.GRAY);
		// Gray drawn with MULTIPLY darkens the moon image under it rather than covering it, and
		// the blur softens the shadow edge.
		this.shadowDrawable.getPaint().setMaskFilter(
				new BlurMaskFilter(4, BlurMaskFilter.Blur.NORMAL));
		this.shadowDrawable.getPaint().setXfermode(
				new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));

		this.face = new SkySettings();
		this.face.resetTickMillis();
		this.face.resetInitialProgress();
		this.face.resetInitialIntensity();
		this.face.setBody(WallpaperImage.MOON);
		this.face.setOverlay(this.shadowDrawable);
		this.face.setOverlayInset(0.12f);
		this.face.setOutlineColor(this.context.getResources().getColor(
				R.color.stroke));
		this.face.setLeftEyePosition(new PointF(-0.1275f, -0.035f));
		this.face.setRightEyePosition(new PointF(+0.1275f, -0.035f));
		this.face.resetEyeRadius();
		this.face.resetIrisRadius();
		this.face.resetPupilWidth();
		this.face.setPupilColor(this.context.getResources().getColor(
				R.color.pupil));
		this.face.setEyesCenter(new PointF(0.0f, -0.035f));
		this.face.setEyeColors(new int[] {
				this.context.getResources().getColor(R.color.eye_fill_inner),
				this.context.getResources().getColor(R.color.eye_fill_outer) });
		this.face.setEyeStops(new float[] { 0.65f, 1.0f });
		this.face
				.setIrisColors(new int[] {
						this.context.getResources().getColor(
								R.color.night_iris_fill_inner),
						this.context.getResources().getColor(
								R.color.night_iris_fill_outer),
						this.context.getResources().getColor(
								R.color.night_iris_fill_corona) });
		this.face.setIrisStops(new float[] { 0.50f, 0.90f, 1.00f });
		this.face.setNosePosition(new PointF(-0.0075f, 0.035f));
		this.face.setNoseRadius(0.039f);
		this.face
				.setNoseColors(new int[] {
						this.context.getResources().getColor(
								R.color.night_nose_fill_inner),
						this.context.getResources().getColor(
								R.color.night_nose_fill_middle),
						this.context.getResources().getColor(
								R.color.night_iris_fill_outer) });
		this.face.setMouthPosition(new PointF(0.00f, 0.195f));
		this.face.resetMouthSize();
		this.face.resetTongueRadius();
		this.face.setMouthColors(new int[] {
				this.context.getResources().getColor(
						R.color.night_mouth_fill_top),
				this.context.getResources().getColor(
						R.color.night_mouth_fill_bottom) });
		this.face.setTongueColors(new int[] {
				this.context.getResources().getColor(
						R.color.tongue_fill_inner),
				this.context.getResources().getColor(
						R.color.tongue_fill_outer) });
		this.face.setTeethColors(new int[] {
				this.context.getResources().getColor(
						R.color.night_teeth_fill_top),
				this.context.getResources().getColor(
						R.color.night_teeth_fill_bottom) });
		this.face.setTeethStops(new float[] { 0.50f, 1.00f });
		this.face.setEyebrowColors(new int[] {
				this.context.getResources().getColor(
						R.color.eyebrow_fill_outer),
				this.context.getResources().getColor(
						R.color.eyebrow_fill_inner) });
		this.face.setClockCenter(new PointF(-0.0075f, 0.035f));
		this.face.setClockColor(this.context.getResources().getColor(
				R.color.clock));
		this.face.resetHourHandLength();
		this.face.resetMinuteHandLength();
		this.face.resetHourHandWidth();
		this.face.resetMinuteHandWidth();
		// The preference is stored as a string; new Boolean(String) is true only for "true" in any
		// letter case, so any other value hides the clock.
		this.face.setShowClock(new Boolean(this.preferences.getString(
				this.context.getResources().getString(R.string.key_show_clock),
				this.context.getResources().getString(
						R.string.default_list_show_clock))));

		this.moonPainter = new SkyAnimator(this.face);

		this.phase = 0d;
		this.bounds = new RectF();
	}

	@Override
	public void stop() {
		// Reverse of start: the animator stops first, then the phase updates are cancelled.
		this.moonPainter.stop();
		this.phaseSource.cancel();
	}

	@Override
	public void draw(Canvas canvas, float xOffset, float touchX,
			float touchY) {

		// The third argument differs per layer: 1.25 here, 1.50 and 2.00 for the two night cloud
		// layers.
		this.scroller.update(canvas, xOffset, 1.25f);

		this.phase = this.phaseSource.getPhase();

		// Rebuild the shadow outline only when the moon phase has changed
		if (this.phase != this.previousPhase) {
			this.bounds.top = 0;
			this.bounds.bottom = 100;
			this.bounds.left = 0;
			this.bounds.right = 100;

			this.moonPath.rewind();
			this.moonPath.moveTo(50f, 0f);
			// First arc runs from the top to the bottom of the disk edge: the left half (sweep
			// -180 through 180 degrees) up to phase 0.5, the right half after.
			if (this.phase <= 0.5d) {
				this.moonPath.arcTo(this.bounds, -90f, -180f);
			} else {
				this.moonPath.arcTo(this.bounds, -90f, +180f);
			}
			// Second arc returns from bottom to top along an ellipse whose half-width follows the
			// phase. At 0 it is the full circle through the right, so the whole disk is dark; at
			// 0.125 left is 25 and right 75, giving the left half plus a 25-wide bulge; at 0.25
			// the width is 0, a straight line, leaving the left half dark.
			if (this.phase >= 0d && this.phase <= 0.25d) {
				this.bounds.left = (float) (this.phase * 4d * 50d);
				this.bounds.right = 100f - this.bounds.left;
				this.moonPath.arcTo(this.bounds, +90f, -180f);
			} else if (this.phase > 0.25d && this.phase <= 0.50d) {
				this.bounds.left = (float) (50 - ((this.phase - 0.25d) * 4d * 50d));
				this.bounds.right = 100f - this.bounds.left;
				this.moonPath.arcTo(this.bounds, +90f, +180f);
			} else if (this.phase > 0.50d && this.phase <= 0.75d) {
				this.bounds.left = (float) ((this.phase - 0.50d) * 4d * 50d);
				this.bounds.right = 100f - this.bounds.left;
				this.moonPath.arcTo(this.bounds, +90f, -180f);
			} else if (this.phase > 0.75d && this.phase < 1.00d) {
				this.bounds.left = (float) (50 - (this.phase - 0.75d) * 4d * 50d);
				this.bounds.right = 100f - this.bounds.left;
				this.moonPath.arcTo(this.bounds, +90f, +180f);
			}
			this.moonPath.close();
		}
		this.previousPhase = this.phase;

		// Drawn after the path is current, so the overlay shows this frame's shadow.
		this.moonPainter.draw(canvas, this.scroller, touchX, touchY);

	}

	@Override
	public void start() {
		// Phase updates are scheduled before the animator starts.
		this.phaseSource.schedule();
		this.moonPainter.start();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Other keys are ignored; the lookup repeats the constructor's, with the same default.
		if (key.equals(this.context.getString(R.string.key_show_clock))) {
			this.face
					.setShowClock(new Boolean(sharedPreferences.getString(
							this.context.getResources().getString(
									R.string.key_show_clock),
							this.context.getResources().getString(
									R.string.default_list_show_clock))));
		}
	}
}
