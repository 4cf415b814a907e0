package dk.jalviro.sunmoonwallpaper.pro.render;

import android.graphics.Canvas;

/**
 * A layer is part of a scene. Layers composite to render the entire scene.
 */
public abstract class Layer
{
    /**
     * Stop this layer.
     */
    public abstract void stop();

    /**
     * Draw this scene layer.
     * @param onto
     * @param xOffset
     * @param touchX
     * @param touchY
     */
    public abstract void draw(Canvas onto, float xOffset, float touchX, float touchY);

    /**
     * Start this layer.
     */
    public abstract void start();
}
