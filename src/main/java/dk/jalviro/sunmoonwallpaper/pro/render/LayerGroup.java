/*
 * Holds an ordered array of layers and passes start, stop and draw to each in array order,
 * clearing the canvas to black before drawing. All three methods synchronize on the group, so a
 * draw never overlaps a start or stop.
 */
package dk.jalviro.sunmoonwallpaper.pro.render;

import android.graphics.Canvas;
import android.graphics.Color;

public final class LayerGroup
{
    private Layer[] layers;

    public LayerGroup(Layer[] layers)
    {
        this.layers = layers;
    }

    public final synchronized void stop()
    {
        // Stop all layers
        for(Layer layer : layers)
        {
            layer.stop();
        }
    }

    public final synchronized void draw(Canvas onto, float xOffset, float touchX, float touchY)
    {
        // Draw layers one by one
        onto.drawColor(Color.BLACK);
        for(Layer layer : layers)
        {
            // Array order is paint order: the first layer lands lowest and each later one paints
            // over it.
            layer.draw(onto, xOffset, touchX, touchY);
        }
    }

    public final synchronized void start()
    {
        // Start all layers
        for(Layer layer : layers)
        {
            layer.start();
        }
    }
}
