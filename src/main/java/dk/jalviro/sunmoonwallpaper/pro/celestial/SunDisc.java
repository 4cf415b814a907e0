/*
 * Draws a closed two-curve shape whose curvature follows ArcState intensity and whose width
 * follows progress and intensity, then layers tinted overlays on it. Each visible draw rebuilds
 * one shared Path and fills it with a top-to-bottom gradient, stretching the 101 by 63.5 unit
 * space over a box twice as wide as high. It then paints an upward-shifted oval band and two
 * gradient circles that land only on the shape, and finishes with the outline, all inside one
 * saveLayer.
 */
package dk.jalviro.sunmoonwallpaper.pro.celestial;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;

import dk.jalviro.sunmoonwallpaper.pro.render.ImageLayout;

public final class SunDisc {
    private final PointF center;
    private final Paint rayPaint = new Paint();
    private final Paint horizonPaint = new Paint();
    private final RectF bounds;
    private final Rect boundsInt;
    private final Path sunPath;
    private final ShapeDrawable sunShape;
    private final ShapeDrawable sunOutline;
    private final int[] sunColors;
    private final int[] rayColors;
    private final int[] horizonColors;
    private final float[] horizonStops;
    private final float sizeFactor;
    private final float rayScale;
    private final RectF horizonBounds;

    private float scale;
    private float centerX;
    private float size;
    private float halfHeight;
    private float rayRadius;
    private float rayDiameter;
    private float leftEdge, rightEdge;

    private final PointF position = new PointF();
    private final PointF rayCenter = new PointF();
    private float lowerCurveY, upperCurveY;
    private float baseY;
    private float pathLeft, pathRight;
    private float horizonOffset;
    private float brightness, warmth;

    public SunDisc(PointF center, float sizeFactor, float rayScale, int[] sunColors, int[] rayColors,
                   int[] horizonColors, float[] horizonStops) {
        rayPaint.setStrokeCap(Paint.Cap.BUTT);
        rayPaint.setStyle(Paint.Style.FILL);
        rayPaint.setAntiAlias(true);
        rayPaint.setStrokeWidth(0);
        // SRC_ATOP keeps the destination alpha, so these pixels land only where the layer already
        // holds the filled shape and never spill past it.
        rayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

        horizonPaint.setStrokeCap(Paint.Cap.BUTT);
        horizonPaint.setStyle(Paint.Style.FILL);
        horizonPaint.setAntiAlias(true);
        horizonPaint.setStrokeWidth(0);
        horizonPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

        this.center = center;
        this.sizeFactor = sizeFactor;
        this.rayScale = rayScale;
        this.sunColors = sunColors;
        this.rayColors = rayColors;
        this.horizonColors = horizonColors;
        this.horizonStops = horizonStops;

        sunPath = new Path();
        sunShape = new ShapeDrawable(new PathShape(sunPath, 101f, 63.5f));
        sunShape.getPaint().setStrokeCap(Paint.Cap.BUTT);
        sunShape.getPaint().setStyle(Paint.Style.FILL);
        sunShape.getPaint().setAntiAlias(true);
        sunShape.getPaint().setStrokeWidth(0f);
        sunShape.getPaint().setShader(new LinearGradient(
                0f, 0f, 0f, 63.5f, this.sunColors, null, Shader.TileMode.CLAMP));

        // Built on the same Path object as sunShape, so each rebuild in draw shapes both the fill
        // and this hairline (stroke width 0) outline.
        sunOutline = new ShapeDrawable(new PathShape(sunPath, 101f, 63.5f));
        sunOutline.getPaint().setStrokeCap(Paint.Cap.BUTT);
        sunOutline.getPaint().setStyle(Paint.Style.STROKE);
        sunOutline.getPaint().setAntiAlias(true);
        sunOutline.getPaint().setStrokeWidth(0f);

        bounds = new RectF();
        boundsInt = new Rect();
        horizonBounds = new RectF();
    }

    public final void setOutlineColor(int color) {
        if (sunOutline != null)
            sunOutline.getPaint().setColor(color);
    }

    public final void draw(Canvas canvas, ImageLayout imageLayout, ArcState arcState) {
        scale = imageLayout.getBaseSize();
        centerX = center.x * scale;
        size = sizeFactor * scale;

        leftEdge = imageLayout.getHalfWidth() + centerX - size;
        rightEdge = imageLayout.getHalfWidth() + centerX + size;

        // Same visibility test as the other renderers, with size as the half-width; when it fails,
        // nothing is drawn and the Path keeps its last shape.
        if ((leftEdge >= imageLayout.getOffsetX() && leftEdge <= imageLayout.getRight()) ||
                (rightEdge >= imageLayout.getOffsetX() && rightEdge <= imageLayout.getRight())) {

            position.x = centerX - imageLayout.getLeft();
            position.y = imageLayout.getCenterY() + center.y * scale;

            halfHeight = size / 2f;
            bounds.left = position.x - size;
            bounds.top = position.y - halfHeight;
            bounds.right = position.x + size;
            bounds.bottom = position.y + halfHeight;
            bounds.roundOut(boundsInt);

            brightness = arcState.getIntensity();
            warmth = arcState.getProgress();

            // The branches meet at intensity 0.5, where both give baseY 25 with control heights 0
            // and 50, a symmetric lens. At 0 they give baseY 50 with both controls above it (25
            // and -25), a thin crescent; at 1 they give baseY 12.5 with controls -12.5 and 112.5.
            if (brightness >= 0.5f) {
                baseY = 37.5f - 25f * brightness;
                lowerCurveY = 12.5f - 25f * brightness;
                upperCurveY = -12.5f + 125f * brightness;
            } else {
                baseY = 50f - 50f * brightness;
                lowerCurveY = -25f + 50f * brightness;
                upperCurveY = 25f + 50f * brightness;
            }

            // Ends are symmetric about x = 50: progress 0 and intensity 0 give 30 to 70, and both
            // at 1 give 0 to 100.
            pathLeft = 30f - 10f * warmth - 20f * brightness;
            pathRight = 100f - pathLeft;
            // Each curve's first control sits on its start point, so the curve bends 4/9 of the
            // way from baseY toward its other control's y; at intensity 1 it reaches 12.5 + 4/9 *
            // 100 ≈ 56.9, inside the 63.5 height.
            sunPath.rewind();
            sunPath.moveTo(pathLeft, baseY);
            sunPath.cubicTo(pathLeft, baseY, 50f, upperCurveY, pathRight, baseY);
            sunPath.cubicTo(pathRight, baseY, 50f, lowerCurveY, pathLeft, baseY);
            sunPath.close();

            // The layer starts transparent and is clipped to the box, so the SRC_ATOP draws below
            // see only the shape, not what earlier renderers painted.
            canvas.saveLayer(bounds, null, Canvas.ALL_SAVE_FLAG);
            sunShape.setBounds(boundsInt);
            sunShape.draw(canvas);

            // The band is the box shifted up by 65 percent of its height (65 px for a 100 px high
            // box), and its gradient runs over the shifted box's height.
            horizonOffset = bounds.height() * 0.65f;
            horizonBounds.set(bounds);
            horizonBounds.top -= horizonOffset;
            horizonBounds.bottom -= horizonOffset;
            horizonPaint.setShader(new LinearGradient(horizonBounds.left, horizonBounds.top,
                    horizonBounds.left, horizonBounds.bottom, horizonColors, horizonStops, Shader.TileMode.CLAMP));
            canvas.drawOval(horizonBounds, horizonPaint);

            rayRadius = rayScale * scale;
            rayDiameter = 2f * rayRadius;
            // Two circles sit one ray radius below the centre and 0.7 radius either side of it;
            // each gets its own gradient centred one radius up and right of it and reaching twice
            // the radius.
            rayCenter.x = position.x - rayRadius * 0.7f;
            rayCenter.y = position.y + rayRadius;
            rayPaint.setShader(new RadialGradient(rayCenter.x + rayRadius, rayCenter.y - rayRadius,
                    rayDiameter, rayColors, null, Shader.TileMode.CLAMP));
            canvas.drawCircle(rayCenter.x, rayCenter.y, rayRadius, rayPaint);

            rayCenter.x = position.x + rayRadius * 0.7f;
            rayPaint.setShader(new RadialGradient(rayCenter.x + rayRadius, rayCenter.y - rayRadius,
                    rayDiameter, rayColors, null, Shader.TileMode.CLAMP));
            canvas.drawCircle(rayCenter.x, rayCenter.y, rayRadius, rayPaint);

            // Drawn after the overlays so they don't cover it; restore then composites the layer
            // onto the canvas.
            sunOutline.setBounds(boundsInt);
            sunOutline.draw(canvas);
            canvas.restore();
        }
    }
}
