package dk.jalviro.sunmoonwallpaper.pro.celestial;

import android.graphics.Canvas;
import android.graphics.PointF;

import dk.jalviro.sunmoonwallpaper.pro.render.ImageLayout;

/**
 * Builds every renderer from one SkySettings and draws them in a fixed order each frame. It also
 * turns the end of a touch into a stored angle.
 */
public final class ArcScene {
    private boolean dragging;
    private final PointF touchPoint;
    private final GlowRenderer leftEye;
    private final GlowRenderer rightEye;
    private final ArcEndMarkers eyebrows;
    private final GlowDisc nose;
    private final SunDisc mouth;
    private final SkySettings config;

    public ArcScene(SkySettings config) {
        this.config = config;
        dragging = false;
        touchPoint = new PointF();

        leftEye = new GlowRenderer(
                config.getLeftEyePosition(), config.getEyeRadius(), config.getIrisRadius(), config.getPupilWidth(),
                config.getEyeColors(), config.getEyeStops(), config.getIrisColors(), config.getIrisStops());
        leftEye.setRingColor(config.getOutlineColor());
        leftEye.setStrokeColor(config.getPupilColor());

        rightEye = new GlowRenderer(
                config.getRightEyePosition(), config.getEyeRadius(), config.getIrisRadius(), config.getPupilWidth(),
                config.getEyeColors(), config.getEyeStops(), config.getIrisColors(), config.getIrisStops());
        rightEye.setRingColor(config.getOutlineColor());
        rightEye.setStrokeColor(config.getPupilColor());

        // The eye radius is used as the half-width of both eyebrows.
        eyebrows = new ArcEndMarkers(config.getLeftEyePosition(), config.getRightEyePosition(), config.getEyeRadius(), config.getEyebrowColors());

        nose = new GlowDisc(config.getNosePosition(), config.getNoseRadius(), config.getNoseColors());
        nose.setStrokeColor(config.getOutlineColor());

        mouth = new SunDisc(config.getMouthPosition(), config.getMouthSize(), config.getTongueRadius(),
                config.getMouthColors(), config.getTongueColors(), config.getTeethColors(), config.getTeethStops());
        mouth.setOutlineColor(config.getOutlineColor());
    }

    public void draw(Canvas canvas, ImageLayout imageLayout, float touchX, float touchY, ArcState arcState) {
        // A point with only one negative coordinate neither starts nor ends a drag; it is just
        // passed on to the arcs.
        if (touchX >= 0f && touchY >= 0f) {
            dragging = true;
            touchPoint.x = touchX;
            touchPoint.y = touchY;
        }
        // Negative coordinates mean the touch ended: store the angle of the last touch point
        if (dragging && touchX < 0f && touchY < 0f) {
            dragging = false;
            // Measured from the point between the eyes (the scaled eyes centre) at its place on
            // screen, where y grows downward. atan2 gives -180 to 180 degrees, and setAngle wraps
            // that into one turn.
            double radians = Math.atan2(
                    touchPoint.y - (imageLayout.getCenterY() + imageLayout.getBaseSize() * config.getEyesCenter().y),
                    touchPoint.x - (imageLayout.getBaseSize() * config.getEyesCenter().x - imageLayout.getLeft())
            );
            arcState.setAngle((int) Math.round(Math.toDegrees(radians)));
            arcState.setGlow(0.75f);
        }

        // Order matters: each later renderer paints over the earlier ones, so the mouth ends up on
        // top.
        leftEye.draw(canvas, imageLayout, touchX, touchY, arcState);
        rightEye.draw(canvas, imageLayout, touchX, touchY, arcState);
        eyebrows.draw(canvas, imageLayout, arcState);
        nose.draw(canvas, imageLayout);
        mouth.draw(canvas, imageLayout, arcState);
    }
}
