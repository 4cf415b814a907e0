/*
 * Draws the animated sun face. The constructor fills one SkySettings object with the body image,
 * facial feature positions, gradient colors and clock settings, then hands it to a SkyAnimator
 * that draws and animates it. Each frame first updates a parallax layout from the canvas and
 * xOffset, then passes that layout and the touch point to the animator. start and stop go straight
 * to the animator. The layer also listens to the default shared preferences and changes the
 * clock's visibility in the same settings object when that preference changes.
 */
package dk.jalviro.sunmoonwallpaper.pro.scene;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.preference.PreferenceManager;

import dk.jalviro.sunmoonwallpaper.pro.R;
import dk.jalviro.sunmoonwallpaper.pro.bitmaps.WallpaperImage;
import dk.jalviro.sunmoonwallpaper.pro.celestial.SkyAnimator;
import dk.jalviro.sunmoonwallpaper.pro.celestial.SkySettings;
import dk.jalviro.sunmoonwallpaper.pro.render.ImageLayout;
import dk.jalviro.sunmoonwallpaper.pro.render.Layer;

public final class SunFaceLayer extends Layer implements SharedPreferences.OnSharedPreferenceChangeListener
{
    /**
     * This parallax factor is passed to ImageLayout. It is smaller than the back clouds' 1.5 and
     * the front clouds' 2.
     */
    private final float scale = 1.25f;

    private Context context;
    private SharedPreferences preferences;

    private SkySettings face;
    private ImageLayout parallax;
    private SkyAnimator renderer;

    /**
     * Every setter runs before the SkyAnimator is constructed at the end, so the animator receives
     * a fully configured settings object.
     */
    public SunFaceLayer(Context context)
    {
        this.context = context;

        this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        this.preferences.registerOnSharedPreferenceChangeListener(this);

        this.parallax = new ImageLayout();

        this.face = new SkySettings();
        this.face.resetTickMillis();
        this.face.resetInitialProgress();
        this.face.resetInitialIntensity();
        this.face.setBody(WallpaperImage.SUN);
        this.face.setOverlay(null);
        this.face.setOverlayInset(1f);
        this.face.setOutlineColor(this.context.getResources().getColor(R.color.stroke));
        // The eye positions mirror each other across x = 0. Both sit at y = -0.07, the same height
        // as the eyes center set below.
        this.face.setLeftEyePosition(new PointF(-0.1275f, -0.0700f));
        this.face.setRightEyePosition(new PointF(0.1275f, -0.0700f));
        this.face.resetEyeRadius();
        this.face.resetIrisRadius();
        this.face.resetPupilWidth();
        this.face.setPupilColor(this.context.getResources().getColor(R.color.pupil));
        this.face.setEyesCenter(new PointF(0.0f, -0.07f));
        this.face.setEyeColors(new int[] {
            this.context.getResources().getColor(R.color.eye_fill_inner),
            this.context.getResources().getColor(R.color.eye_fill_outer) });
        // Each stops array has one entry per color in its matching colors array: two for the eyes,
        // three for the iris and two for the teeth. The nose and mouth get colors only.
        this.face.setEyeStops(new float[] { 0.65f, 1.0f });
        this.face.setIrisColors(new int[] {
            this.context.getResources().getColor(R.color.day_iris_fill_inner),
            this.context.getResources().getColor(R.color.day_iris_fill_outer),
            this.context.getResources().getColor(R.color.day_iris_fill_corona) });
        this.face.setIrisStops(new float[] { 0.5f, 0.9f, 1.0f });
        // The nose and the clock center share the point (-0.0075, 0), so the clock hands start at
        // the nose.
        this.face.setNosePosition(new PointF(-0.0075f, 0.0f));
        this.face.setNoseRadius(0.045f);
        this.face.setNoseColors(new int[] {
            this.context.getResources().getColor(R.color.day_nose_fill_inner),
            this.context.getResources().getColor(R.color.day_nose_fill_middle),
            this.context.getResources().getColor(R.color.day_nose_fill_outer) });
        this.face.setMouthPosition(new PointF(0.0f, 0.16f));
        this.face.resetMouthSize();
        this.face.resetTongueRadius();
        this.face.setMouthColors(new int[] {
            this.context.getResources().getColor(R.color.day_mouth_fill_top),
            this.context.getResources().getColor(R.color.day_mouth_fill_bottom) });
        this.face.setTongueColors(new int[] {
            this.context.getResources().getColor(R.color.tongue_fill_inner),
            this.context.getResources().getColor(R.color.tongue_fill_outer) });
        this.face.setTeethColors(new int[] {
            this.context.getResources().getColor(R.color.day_teeth_fill_top),
            this.context.getResources().getColor(R.color.day_teeth_fill_bottom) });
        this.face.setTeethStops(new float[] { 0.5f, 1.0f });
        this.face.setEyebrowColors(new int[] {
                this.context.getResources().getColor(R.color.eyebrow_fill_outer),
                this.context.getResources().getColor(R.color.eyebrow_fill_inner) });
        this.face.setClockCenter(new PointF(-0.0075f, 0.0f));
        this.face.setClockColor(this.context.getResources().getColor(R.color.clock));
        this.face.resetHourHandLength();
        this.face.resetMinuteHandLength();
        this.face.resetHourHandWidth();
        this.face.resetMinuteHandWidth();
        // The preference is stored as a string. Boolean.valueOf returns true only for "true",
        // ignoring case, and false for any other value.
        this.face.setShowClock(Boolean.valueOf(
            this.preferences.getString(
                this.context.getResources().getString(R.string.key_show_clock),
                this.context.getResources().getString(R.string.default_list_show_clock))));

        this.renderer = new SkyAnimator(this.face);
    }

    @Override
    public void stop()
    {
        this.renderer.stop();
    }

    @Override
    public void draw(Canvas canvas, float xOffset, float touchX, float touchY)
    {
        this.parallax.update(canvas, xOffset, this.scale);
        this.renderer.draw(canvas, this.parallax, touchX, touchY);
    }

    @Override
    public void start()
    {
        this.renderer.start();
    }

    /**
     * Only the show-clock key is handled. Its new value is written into the same settings object
     * the animator already holds, so the next frame uses it without rebuilding anything.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        if(key.equals(this.context.getString(R.string.key_show_clock)))
        {
            this.face.setShowClock(Boolean.valueOf(
                sharedPreferences.getString(
                    this.context.getResources().getString(R.string.key_show_clock),
                    this.context.getResources().getString(R.string.default_list_show_clock))));
        }
    }
}
