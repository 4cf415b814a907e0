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
    private final GlowRenderer upperArc;
    private final GlowRenderer lowerArc;
    private final ArcEndMarkers markers;
    private final GlowDisc glow;
    private final SunDisc sun;
    private final SkySettings config;

    public ArcScene(SkySettings config) {
        this.config = config;
        dragging = false;
        touchPoint = new PointF();

        upperArc = new GlowRenderer(
                config.getSunPosition(), config.getSunRadius(), config.getMoonRadius(), config.getGlowSpread(),
                config.getSunColors(), config.getSunStops(), config.getMoonColors(), config.getMoonStops());
        upperArc.setRingColor(config.getOutlineColor());
        upperArc.setStrokeColor(config.getShadowColor());

        lowerArc = new GlowRenderer(
                config.getMoonPosition(), config.getSunRadius(), config.getMoonRadius(), config.getGlowSpread(),
                config.getSunColors(), config.getSunStops(), config.getMoonColors(), config.getMoonStops());
        lowerArc.setRingColor(config.getOutlineColor());
        lowerArc.setStrokeColor(config.getShadowColor());

        // The sun radius is used as the half-width of both end markers.
        markers = new ArcEndMarkers(config.getSunPosition(), config.getMoonPosition(), config.getSunRadius(), config.getCenterColors());

        glow = new GlowDisc(config.getMoonOffset(), config.getFlickerRate(), config.getRingColors());
        glow.setStrokeColor(config.getOutlineColor());

        sun = new SunDisc(config.getRingOffset(), config.getRingWidth(), config.getRingSpacing(),
                config.getHourColors(), config.getMinuteColors(), config.getSecondColors(), config.getSecondStops());
        sun.setOutlineColor(config.getOutlineColor());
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
            // Measured from the point between the eyes (the scaled sun offset) at its place on
            // screen, where y grows downward. atan2 gives -180 to 180 degrees, and setAngle wraps
            // that into one turn.
            double radians = Math.atan2(
                    touchPoint.y - (imageLayout.getCenterY() + imageLayout.getBaseSize() * config.getSunOffset().y),
                    touchPoint.x - (imageLayout.getBaseSize() * config.getSunOffset().x - imageLayout.getLeft())
            );
            arcState.setAngle((int) Math.round(Math.toDegrees(radians)));
            arcState.setGlow(0.75f);
        }

        // Order matters: each later renderer paints over the earlier ones, so the sun ends up on
        // top.
        upperArc.draw(canvas, imageLayout, touchX, touchY, arcState);
        lowerArc.draw(canvas, imageLayout, touchX, touchY, arcState);
        markers.draw(canvas, imageLayout, arcState);
        glow.draw(canvas, imageLayout);
        sun.draw(canvas, imageLayout, arcState);
    }
}
