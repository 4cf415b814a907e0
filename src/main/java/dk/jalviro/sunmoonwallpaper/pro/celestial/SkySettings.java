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
	 * Tick period and per-tick time step for SkyAnimator. resetSize() restores this value.
	 */
	private final int fixedSize = 50;
	private int size = fixedSize;
	private float scale = 1.f;
	private float glowScale = 1.f;
	private WallpaperImage body = WallpaperImage.SUN;
	/**
	 * A non-null default, so an outline is drawn unless setOutline(null) is called. BodyRenderer
	 * copies body, outline and width at construction, so later setters don't reach an existing
	 * renderer.
	 */
	private ShapeDrawable outline = new ShapeDrawable();
	private float outlineWidth = 1f;
	private int outlineColor = Color.DKGRAY;
	/**
	 * Null until setCenter is called. ClockHandsRenderer keeps this reference and reads center.x
	 * while drawing, so it must be set before the clock is shown. Later changes to the same PointF
	 * take effect.
	 */
	private PointF center;

	/**
	 * The clock is hidden by default.
	 */
	private boolean showClock;

	private PointF sunPosition = new PointF(-.5f, .5f);
	private float sunRadius = 0.1f;
	private PointF moonPosition = new PointF(.5f, .5f);
	private float moonRadius = 0.05f;

	private float glowSpread = 0.001f;
	private int shadowColor = Color.BLACK;

	private PointF sunOffset = new PointF(0, .5f);
	/**
	 * Colour and stop arrays default to empty.
	 */
	private int[] sunColors = new int[0];
	private float[] sunStops = new float[0];
	private PointF moonOffset = new PointF(0, .5f);
	private int[] moonColors = new int[0];
	/**
	 * Unlike the other stop arrays, this has no initializer, so getMoonStops() returns null until
	 * setMoonStops is called.
	 */
	private float[] moonStops;

	private float flickerRate = 0.002f;

	private int[] ringColors = new int[0];
	private PointF ringOffset = new PointF(0, .6f);
	private float ringWidth = 0.1f;
	private float ringSpacing = 0.01f;

	/**
	 * Clock colour, hand lengths and hand widths stay 0 until set or reset. ClockHandsRenderer
	 * reads them once at construction.
	 */
	private int clockColor;
	private float hourHandLength;
	private float minuteHandLength;
	private float hourHandWidth;
	private float minuteHandWidth;

	private int[] hourColors = new int[0];
	private int[] minuteColors = new int[0];
	private int[] secondColors = new int[0];
	private float[] secondStops = new float[0];
	private int[] centerColors = new int[0];

	// Accessors
	public final int[] getRingColors() { return ringColors; }
	public final PointF getRingOffset() { return ringOffset; }
	public final float getRingWidth() { return ringWidth; }
	/**
	 * Reset methods assign values that differ from the field initializers. A fresh instance and a
	 * reset one therefore differ, for example ring width 0.1 versus 0.1875.
	 */
	public final void resetRingWidth() { ringWidth = .1875f; }
	public final float getRingSpacing() { return ringSpacing; }
	public final void resetRingSpacing() { ringSpacing = .045f; }
	public final int[] getHourColors() { return hourColors; }
	public final int[] getMinuteColors() { return minuteColors; }
	public final int[] getSecondColors() { return secondColors; }
	public final float[] getSecondStops() { return secondStops; }
	public final int[] getCenterColors() { return centerColors; }
	public final PointF getCenter() { return center; }
	public final int getClockColor() { return clockColor; }
	public final float getHourHandLength() { return hourHandLength; }
	public final void resetHourHandLength() { hourHandLength = .24f; }
	public final float getMinuteHandLength() { return minuteHandLength; }
	public final void resetMinuteHandLength() { minuteHandLength = .32f; }
	public final float getHourHandWidth() { return hourHandWidth; }
	public final void resetHourHandWidth() { hourHandWidth = .015f; }
	public final float getMinuteHandWidth() { return minuteHandWidth; }
	public final void resetMinuteHandWidth() { minuteHandWidth = .01f; }
	public final boolean isShowClock() { return showClock; }
	public final int getSize() { return size; }
	public final void setOutlineWidth(float width) { outlineWidth = width; }
	public final void setOutlineColor(int color) { outlineColor = color; }
	public final void setSunPosition(PointF position) { sunPosition = position; }
	public final void setOutline(ShapeDrawable drawable) { outline = drawable; }
	public final void setBody(WallpaperImage image) { body = image; }
	public final void setShowClock(boolean show) { showClock = show; }
	public final void setSunStops(float[] stops) { sunStops = stops; }
	public final void setSunColors(int[] colors) { sunColors = colors; }
	public final void resetSize() { size = fixedSize; }
	public final void setMoonPosition(PointF position) { moonPosition = position; }
	public final void setFlickerRate(float rate) { flickerRate = rate; }
	public final void setMoonStops(float[] stops) { moonStops = stops; }
	public final void setShadowColor(int color) { shadowColor = color; }
	public final void setMoonColors(int[] colors) { moonColors = colors; }
	public final float getScale() { return scale; }
	public final void setClockColor(int color) { clockColor = color; }
	public final void setSunOffset(PointF position) { sunOffset = position; }
	public final void setSecondStops(float[] stops) { secondStops = stops; }
	public final void setRingColors(int[] colors) { ringColors = colors; }
	public final void resetScale() { scale = 1f; }
	public final void setMoonOffset(PointF position) { moonOffset = position; }
	public final void setHourColors(int[] colors) { hourColors = colors; }
	public final float getGlowScale() { return glowScale; }
	public final void setRingOffset(PointF position) { ringOffset = position; }
	public final void setMinuteColors(int[] colors) { minuteColors = colors; }
	/**
	 * This resets to 0.8, while the field starts at 1.
	 */
	public final void resetGlowScale() { glowScale = .8f; }
	public final void setCenter(PointF center) { this.center = center; }
	public final void setSecondColors(int[] colors) { secondColors = colors; }
	public final WallpaperImage getBody() { return body; }
	public final void setCenterColors(int[] colors) { centerColors = colors; }
	public final ShapeDrawable getOutline() { return outline; }
	public final float getOutlineWidth() { return outlineWidth; }
	public final int getOutlineColor() { return outlineColor; }
	public final PointF getSunPosition() { return sunPosition; }
	public final PointF getMoonPosition() { return moonPosition; }
	public final float getSunRadius() { return sunRadius; }
	public final void resetSunRadius() { sunRadius = .0525f; }
	public final float getMoonRadius() { return moonRadius; }
	public final void resetMoonRadius() { moonRadius = .036f; }
	public final float getGlowSpread() { return glowSpread; }
	public final void resetGlowSpread() { glowSpread = .039f; }
	public final int getShadowColor() { return shadowColor; }
	public final PointF getSunOffset() { return sunOffset; }
	public final int[] getSunColors() { return sunColors; }
	public final float[] getSunStops() { return sunStops; }
	public final int[] getMoonColors() { return moonColors; }
	public final float[] getMoonStops() { return moonStops; }
	public final PointF getMoonOffset() { return moonOffset; }
	public final float getFlickerRate() { return flickerRate; }
}
