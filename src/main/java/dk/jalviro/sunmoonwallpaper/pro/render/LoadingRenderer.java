package dk.jalviro.sunmoonwallpaper.pro.render;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Spinner: a 30-degree arc with a 40 px radius and a 10 px stroke, centred on the canvas.
 */
public final class LoadingRenderer
{
    // Moving start angle of the arc in degrees
    private static float startAngle = 0;

    // Sweep of the arc in degrees
    private static float sweepAngle = 30;

    // Initialize a paint for the animation
    private final Paint paint = new Paint();

    // Define the radius of our loading circle in pixels
    private int radius;

    /**
     * Construct a new loading screen
     */
    public LoadingRenderer()
    {
        // Initialize the loading icon's fill paint
        paint.setColor(0xFFEEEEEE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(10);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Stroke style with useCenter false draws only the curved outline, not a wedge.
        paint.setStyle(Paint.Style.STROKE);

        // Set the radius (in pixels)
        radius = 40;
    }

    /**
     * Draw the loading screen
     * @param onto
     */
    public final void draw(Canvas onto)
    {
        // Fill the context with black
        onto.drawColor(Color.BLACK);

        // Determine where to draw this loading screen
        float centerX = (float) onto.getWidth() / 2;
        float centerY = (float) onto.getHeight() / 2;

        // Draw updated arc based on progress
        onto.drawArc(
                new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius),
                startAngle,
                sweepAngle,
                false,
                paint);

        // Increment the start angle
        startAngle += 10;
        // startAngle is static, so all instances share one rotation; at 10 degrees per draw, a
        // full turn takes 36 frames.
        if(startAngle >= 360)
        {
            startAngle = 0;
        }
    }
}
