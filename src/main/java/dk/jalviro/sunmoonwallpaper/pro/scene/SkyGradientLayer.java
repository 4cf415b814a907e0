/*
 * Reads the three sky colors once, when the layer is built, and turns them into a single vertical
 * GradientDrawable. Each frame only resizes that drawable and paints it, so a change to the color
 * resources shows only in a new instance.
 */
package dk.jalviro.sunmoonwallpaper.pro.scene;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;

import dk.jalviro.sunmoonwallpaper.pro.R;
import dk.jalviro.sunmoonwallpaper.pro.render.Layer;

/**
 * Fills the whole canvas with a fixed three-stop day sky; the offset and touch arguments are ignored.
 */
public final class SkyGradientLayer extends Layer
{
    private int topColor, middleColor, bottomColor;
    private GradientDrawable gradient;

    public SkyGradientLayer(Context context)
    {
        topColor = context.getResources().getColor(R.color.day_sky_top);
        middleColor = context.getResources().getColor(R.color.day_sky_middle);
        bottomColor = context.getResources().getColor(R.color.day_sky_bottom);
        gradient = new GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            new int[] { topColor, middleColor, bottomColor });
    }

    @Override
    public void stop()
    {

    }

    @Override
    public void draw(Canvas canvas, float xOffset, float touchX, float touchY)
    {
        // The bounds are reset on every frame so the gradient follows any change in canvas size,
        // such as after a rotation. Without this, the drawable would paint only its previous
        // bounds.
        this.gradient.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        this.gradient.draw(canvas);
    }

    @Override
    public void start()
    {

    }
}
