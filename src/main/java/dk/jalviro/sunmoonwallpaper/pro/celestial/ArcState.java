/*
 * Holds four animation values shared by the renderers, with each getter and setter synchronized on
 * the instance so one thread can write while another reads; reading several values still takes
 * separate locks. Progress, intensity and glow are clamped to 0..1 on each set, and the
 * constructor passes its start values through the same setters.
 */
package dk.jalviro.sunmoonwallpaper.pro.celestial;

public final class ArcState {
    private float progress;
    private float intensity;
    private int angle;
    private float glow;

    private final float minProgress = 0f;
    private final float maxProgress = 1f;
    private final int minAngle = 0;
    private final int fullTurn = 360;

    public ArcState(SkySettings config) {
        setProgress(config.getInitialProgress());
        setIntensity(config.getInitialIntensity());
        setAngle(0);
        setGlow(0f);
    }

    public final synchronized float getProgress() {
        return progress;
    }

    public final synchronized void setProgress(float scale) {
        progress = scale;
        if (progress < minProgress) progress = minProgress;
        else if (progress > maxProgress) progress = maxProgress;
    }

    // Wraps the angle into the range of one full turn
    public final synchronized void setAngle(int angleValue) {
        // Java integer division truncates toward zero: -90 gives -90 + (0 + 1) * 360 = 270, and
        // 450 gives 450 - 360 * 1 = 90.
        angle = angleValue;
        if (angle < minAngle) angle += (angle / fullTurn + 1) * fullTurn;
        else if (angle > fullTurn) angle -= fullTurn * (angle / fullTurn);
    }

    public final synchronized float getIntensity() {
        return intensity;
    }

    public final synchronized void setIntensity(float zoomScale) {
        intensity = zoomScale;
        if (intensity < minProgress) intensity = minProgress;
        else if (intensity > maxProgress) intensity = maxProgress;
    }

    public final synchronized int getAngle() {
        return angle;
    }

    public final synchronized void setGlow(float glowValue) {
        glow = glowValue;
        if (glow < minProgress) glow = minProgress;
        else if (glow > maxProgress) glow = maxProgress;
    }

    public final synchronized float getGlow() {
        return glow;
    }
}
