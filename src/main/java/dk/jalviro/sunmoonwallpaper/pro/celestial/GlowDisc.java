/*
 * Draws one circle filled with a radial gradient and outlined by a second paint, with its centre
 * and radius given in base-size units. draw rescales by the layout's base size on each call and
 * draws nothing unless the circle's left or right edge, shifted by the layout's half width, lies
 * between getOffsetX and getRight.
 */
package dk.jalviro.sunmoonwallpaper.pro.celestial;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import dk.jalviro.sunmoonwallpaper.pro.render.ImageLayout;

public final class GlowDisc {
    private final PointF center;
    private final float radius;
    private final Paint fillPaint = new Paint();
    private final Paint strokePaint = new Paint();
    private int[] colors;

    private float scale;
    private float centerX;
    private final PointF position = new PointF();
    private float scaledRadius;
    private float leftEdge, rightEdge;

    public GlowDisc(PointF center, float radius, int[] colors) {
        fillPaint.setStrokeCap(Paint.Cap.BUTT);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setStrokeWidth(0);

        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(0);

        this.center = center;
        this.radius = radius;
        this.colors = colors;
    }

    public final void setStrokeColor(int color) {
        strokePaint.setColor(color);
    }

    public final void draw(Canvas canvas, ImageLayout imageLayout) {
        scale = imageLayout.getBaseSize();
        centerX = center.x * scale;
        scaledRadius = radius * scale;

        leftEdge = imageLayout.getHalfWidth() + centerX - scaledRadius;
        rightEdge = imageLayout.getHalfWidth() + centerX + scaledRadius;

        if ((leftEdge >= imageLayout.getOffsetX() && leftEdge <= imageLayout.getRight()) ||
                (rightEdge >= imageLayout.getOffsetX() && rightEdge <= imageLayout.getRight())) {

            position.x = centerX - imageLayout.getLeft();
            position.y = imageLayout.getCenterY() + center.y * scale;

            // The gradient centre sits one radius right and one radius up from the disc centre and
            // reaches twice the radius: at radius 50 px it covers 100 px, so the lower-left rim,
            // about 121 px away, gets the clamped last colour. Null stops spread the colours
            // evenly.
            fillPaint.setShader(new RadialGradient(position.x + scaledRadius, position.y - scaledRadius,
                    scaledRadius * 2.0f, colors, null, Shader.TileMode.CLAMP));
            canvas.drawCircle(position.x, position.y, scaledRadius, fillPaint);
            // Drawn after the fill so the outline stays on top; stroke width 0 makes a one-pixel
            // hairline.
            canvas.drawCircle(position.x, position.y, scaledRadius, strokePaint);
        }
    }
}
