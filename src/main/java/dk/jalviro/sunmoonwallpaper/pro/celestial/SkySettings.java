/*
 * Holds mutable scene settings as plain fields with getters, setters and reset methods. The
 * renderers read them, some only when they are constructed and some on every draw. Getters return
 * the stored arrays and PointF objects themselves, and setters keep the caller's object, so
 * changes made to a shared object show through. Several fields have no setter and get a non-zero
 * value only from their reset method.
 */
package dk.jalviro.sunmoonwallpaper.pro.celestial;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ShapeDrawable;

import dk.jalviro.sunmoonwallpaper.pro.bitmaps.WallpaperImage;

/**
 * Central configuration store for the sun/moon wallpaper scene.
 * Holds colors, positions, sizes, and visual parameters for the rendering components.
 */
public final class SkySettings
{
	/**
	 * Tick period and per-tick time step for SkyAnimator. resetTickMillis() restores this value.
	 */
	private final int defaultTickMillis = 50;
	private int tickMillis = defaultTickMillis;
	/**
	 * Both start at 1. resetInitialIntensity lowers intensity to 0.8, while resetInitialProgress
	 * writes 1 again, the same as its initializer.
	 */
	private float initialProgress = 1.f;
	private float initialIntensity = 1.f;
	/**
	 * BodyRenderer passes this to BitmapCache on each draw to get the bitmap.
	 */
	private WallpaperImage body = WallpaperImage.SUN;
	/**
	 * A non-null default, so an overlay is drawn unless setOverlay(null) is called. BodyRenderer
	 * copies body, overlay and inset at construction, so later setters don't reach an existing
	 * renderer.
	 */
	private ShapeDrawable overlay = new ShapeDrawable();
	/**
	 * BodyRenderer multiplies this by layout.getBaseSize() to get the pixel inset applied to each
	 * side of the overlay.
	 */
	private float overlayInset = 1f;
	private int outlineColor = Color.DKGRAY;
	/**
	 * Null until setClockCenter is called. ClockHandsRenderer keeps this reference and reads
	 * clockCenter.x while drawing, so it must be set before the clock is shown. Later changes to
	 * the same PointF take effect.
	 */
	private PointF clockCenter;

	/**
	 * False by default, so SkyAnimator leaves out the clock hands until setShowClock(true) is
	 * called.
	 */
	private boolean showClock;

	/**
	 * The face fields below are only stored and returned in this class. The arrays start empty
	 * rather than null, except irisStops.
	 */
	private PointF leftEyePosition = new PointF(-.5f, .5f);
	private float eyeRadius = 0.1f;
	private PointF rightEyePosition = new PointF(.5f, .5f);
	private float irisRadius = 0.05f;

	private float pupilWidth = 0.001f;
	private int pupilColor = Color.BLACK;

	private PointF eyesCenter = new PointF(0, .5f);
	private int[] eyeColors = new int[0];
	private float[] eyeStops = new float[0];
	private PointF nosePosition = new PointF(0, .5f);
	private int[] irisColors = new int[0];
	/**
	 * Unlike the other stop arrays, this has no initializer, so getIrisStops() returns null until
	 * setIrisStops is called.
	 */
	private float[] irisStops;

	private float noseRadius = 0.002f;

	private int[] noseColors = new int[0];
	private PointF mouthPosition = new PointF(0, .6f);
	private float mouthSize = 0.1f;
	private float tongueRadius = 0.01f;

	/**
	 * All five start at zero. A colour of 0 is fully transparent in Android's ARGB ints, and the
	 * lengths and widths have no setters, so the hands stay zero-sized until their reset methods
	 * run. ClockHandsRenderer copies all five at construction, so they must be set before a
	 * SkyAnimator is built.
	 */
	private int clockColor;
	private float hourHandLength;
	private float minuteHandLength;
	private float hourHandWidth;
	private float minuteHandWidth;

	private int[] mouthColors = new int[0];
	private int[] tongueColors = new int[0];
	private int[] teethColors = new int[0];
	private float[] teethStops = new float[0];
	private int[] eyebrowColors = new int[0];

	// Accessors
	public final int[] getNoseColors() { return noseColors; }
	public final PointF getMouthPosition() { return mouthPosition; }
	public final float getMouthSize() { return mouthSize; }
	/**
	 * Reset methods assign values that differ from the field initializers. A fresh instance and a
	 * reset one therefore differ, for example mouth size 0.1 versus 0.1875.
	 */
	public final void resetMouthSize() { mouthSize = .1875f; }
	public final float getTongueRadius() { return tongueRadius; }
	public final void resetTongueRadius() { tongueRadius = .045f; }
	public final int[] getMouthColors() { return mouthColors; }
	public final int[] getTongueColors() { return tongueColors; }
	public final int[] getTeethColors() { return teethColors; }
	public final float[] getTeethStops() { return teethStops; }
	public final int[] getEyebrowColors() { return eyebrowColors; }
	public final PointF getClockCenter() { return clockCenter; }
	public final int getClockColor() { return clockColor; }
	public final float getHourHandLength() { return hourHandLength; }
	/**
	 * Hand sizes are fractions of layout.getBaseSize(). With a base of 1000, the hour hand is 240
	 * px long and 15 px wide.
	 */
	public final void resetHourHandLength() { hourHandLength = .24f; }
	public final float getMinuteHandLength() { return minuteHandLength; }
	public final void resetMinuteHandLength() { minuteHandLength = .32f; }
	public final float getHourHandWidth() { return hourHandWidth; }
	public final void resetHourHandWidth() { hourHandWidth = .015f; }
	public final float getMinuteHandWidth() { return minuteHandWidth; }
	public final void resetMinuteHandWidth() { minuteHandWidth = .01f; }
	public final boolean isShowClock() { return showClock; }
	public final int getTickMillis() { return tickMillis; }
	public final void setOverlayInset(float inset) { overlayInset = inset; }
	public final void setOutlineColor(int color) { outlineColor = color; }
	public final void setLeftEyePosition(PointF position) { leftEyePosition = position; }
	public final void setOverlay(ShapeDrawable drawable) { overlay = drawable; }
	public final void setBody(WallpaperImage image) { body = image; }
	/**
	 * SkyAnimator reads this on every draw, so the change takes effect without building new
	 * renderers.
	 */
	public final void setShowClock(boolean show) { showClock = show; }
	public final void setEyeStops(float[] stops) { eyeStops = stops; }
	public final void setEyeColors(int[] colors) { eyeColors = colors; }
	public final void resetTickMillis() { tickMillis = defaultTickMillis; }
	public final void setRightEyePosition(PointF position) { rightEyePosition = position; }
	public final void setNoseRadius(float radius) { noseRadius = radius; }
	public final void setIrisStops(float[] stops) { irisStops = stops; }
	public final void setPupilColor(int color) { pupilColor = color; }
	public final void setIrisColors(int[] colors) { irisColors = colors; }
	public final float getInitialProgress() { return initialProgress; }
	/**
	 * ClockHandsRenderer copies the colour into its Paint at construction, so later calls don't
	 * reach an existing renderer.
	 */
	public final void setClockColor(int color) { clockColor = color; }
	public final void setEyesCenter(PointF position) { eyesCenter = position; }
	public final void setTeethStops(float[] stops) { teethStops = stops; }
	public final void setNoseColors(int[] colors) { noseColors = colors; }
	public final void resetInitialProgress() { initialProgress = 1f; }
	public final void setNosePosition(PointF position) { nosePosition = position; }
	public final void setMouthColors(int[] colors) { mouthColors = colors; }
	public final float getInitialIntensity() { return initialIntensity; }
	public final void setMouthPosition(PointF position) { mouthPosition = position; }
	public final void setTongueColors(int[] colors) { tongueColors = colors; }
	public final void resetInitialIntensity() { initialIntensity = .8f; }
	public final void setClockCenter(PointF clockCenter) { this.clockCenter = clockCenter; }
	public final void setTeethColors(int[] colors) { teethColors = colors; }
	public final WallpaperImage getBody() { return body; }
	public final void setEyebrowColors(int[] colors) { eyebrowColors = colors; }
	public final ShapeDrawable getOverlay() { return overlay; }
	public final float getOverlayInset() { return overlayInset; }
	public final int getOutlineColor() { return outlineColor; }
	public final PointF getLeftEyePosition() { return leftEyePosition; }
	public final PointF getRightEyePosition() { return rightEyePosition; }
	public final float getEyeRadius() { return eyeRadius; }
	public final void resetEyeRadius() { eyeRadius = .0525f; }
	public final float getIrisRadius() { return irisRadius; }
	public final void resetIrisRadius() { irisRadius = .036f; }
	public final float getPupilWidth() { return pupilWidth; }
	public final void resetPupilWidth() { pupilWidth = .039f; }
	public final int getPupilColor() { return pupilColor; }
	public final PointF getEyesCenter() { return eyesCenter; }
	public final int[] getEyeColors() { return eyeColors; }
	public final float[] getEyeStops() { return eyeStops; }
	public final int[] getIrisColors() { return irisColors; }
	public final float[] getIrisStops() { return irisStops; }
	public final PointF getNosePosition() { return nosePosition; }
	public final float getNoseRadius() { return noseRadius; }
}
