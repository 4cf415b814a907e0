/*
 * Draws a pair of nearly mirrored, gradient-filled curved shapes, one above each of two points
 * given in base-size units, with a lift and tilt that follow the shared ArcState. The constructor
 * builds both outlines once as cubic Bézier paths in a 92 by 29 unit space and sets up their
 * paints. On every frame, draw scales the points by the layout's base size, reusing fields instead
 * of allocating. Both shapes are drawn or neither is, and each one sits inside its own saveLayer
 * and restore pair so its translate and rotate never carry over.
 */
package dk.jalviro.sunmoonwallpaper.pro.celestial;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;

import dk.jalviro.sunmoonwallpaper.pro.render.ImageLayout;

public final class ArcEndMarkers {
    private final PointF startPoint;
    private final PointF endPoint;
    private final float arcRadius;
    private final float markerAspect = 4.6f;

    private final ShapeDrawable leftMarker;
    private final ShapeDrawable rightMarker;
    private int[] forwardColors;
    private int[] reverseColors;

    private float scale;
    private float leftX, rightX;
    private float halfWidth;
    private float leftEdge, rightEdge;

    private final PointF leftCenter = new PointF();
    private final PointF rightCenter = new PointF();
    private final RectF leftBounds = new RectF();
    private final Rect leftBoundsInt = new Rect();
    private final RectF rightBounds = new RectF();
    private final Rect rightBoundsInt = new Rect();

    private float cornerX, cornerY;
    private float boxWidth, boxHeight;

    private float lift;
    private float progressScale;
    private float tilt;
    private float baseY;

    public ArcEndMarkers(PointF startPoint, PointF endPoint, float arcRadius, int[] eyebrowColors) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.arcRadius = arcRadius;

        // The right marker uses the same colours in reverse order
        if (eyebrowColors != null) {
            // The caller's colours are copied: {A, B, C} gives forward {A, B, C} and reverse {C,
            // B, A}, so later edits to the caller's array don't reach the gradients.
            this.forwardColors = new int[eyebrowColors.length];
            this.reverseColors = new int[eyebrowColors.length];
            for (int i = 0; i < eyebrowColors.length; i++) {
                this.forwardColors[i] = eyebrowColors[i];
                this.reverseColors[i] = eyebrowColors[eyebrowColors.length - 1 - i];
            }
        }

        Path leftPath = new Path();
        leftPath.rewind();
        leftPath.moveTo(8f, 10f);
        leftPath.cubicTo(8f, 10f, -10f, 20f, 16f, 26f);
        leftPath.cubicTo(16f, 26f, 22f, 28f, 34f, 22f);
        leftPath.cubicTo(34f, 22f, 50f, 16f, 68f, 24f);
        leftPath.cubicTo(68f, 24f, 82f, 32f, 88f, 24f);
        leftPath.cubicTo(88f, 24f, 98f, 12f, 78f, 4f);
        leftPath.cubicTo(75f, 4f, 50f, -6f, 8f, 10f);
        leftPath.close();
        leftMarker = new ShapeDrawable(new PathShape(leftPath, 92f, 29f));
        leftMarker.getPaint().setStrokeCap(Paint.Cap.BUTT);
        leftMarker.getPaint().setStyle(Paint.Style.FILL);
        leftMarker.getPaint().setAntiAlias(true);
        leftMarker.getPaint().setStrokeWidth(0f);
        // Gradient runs from bottom-left to top-right. The right marker runs top-left to
        // bottom-right with reversed colours, so the two mirror each other. Without colours
        // both markers keep the paint's plain colour.
        if (this.forwardColors != null) {
            leftMarker.getPaint().setShader(new LinearGradient(
                    0f, 29f, 92f, 0f, this.forwardColors, null, Shader.TileMode.CLAMP));
        }

        Path rightPath = new Path();
        rightPath.rewind();
        // Nearly the left outline reflected about x = 46 (8 becomes 84, 88 becomes 4), so the two
        // shapes face each other.
        rightPath.moveTo(84f, 10f);
        rightPath.cubicTo(84f, 10f, 102f, 20f, 76f, 26f);
        rightPath.cubicTo(76f, 26f, 70f, 28f, 58f, 22f);
        rightPath.cubicTo(58f, 22f, 42f, 16f, 24f, 24f);
        rightPath.cubicTo(24f, 24f, 10f, 32f, 4f, 24f);
        rightPath.cubicTo(4f, 24f, -6f, 12f, 14f, 4f);
        rightPath.cubicTo(14f, 4f, 42f, -6f, 84f, 10f);
        rightPath.close();
        rightMarker = new ShapeDrawable(new PathShape(rightPath, 92f, 29f));
        rightMarker.getPaint().setStrokeCap(Paint.Cap.BUTT);
        rightMarker.getPaint().setStyle(Paint.Style.FILL);
        rightMarker.getPaint().setAntiAlias(true);
        rightMarker.getPaint().setStrokeWidth(0f);
        if (this.reverseColors != null) {
            rightMarker.getPaint().setShader(new LinearGradient(
                    0f, 0f, 92f, 29f, this.reverseColors, null, Shader.TileMode.CLAMP));
        }
    }

    public void draw(Canvas canvas, ImageLayout imageLayout, ArcState arcState) {
        scale = imageLayout.getBaseSize();
        leftX = startPoint.x * scale;
        rightX = endPoint.x * scale;
        halfWidth = arcRadius * scale;
        leftEdge = imageLayout.getHalfWidth() + leftX - halfWidth;
        // Horizontal extent of the pair, from the left marker's left edge to the right marker's
        // right edge, offset by the layout's half width; if either end lies between getOffsetX and
        // getRight, both markers are drawn.
        rightEdge = imageLayout.getHalfWidth() + rightX + halfWidth;

        if ((leftEdge >= imageLayout.getOffsetX() && leftEdge <= imageLayout.getRight()) ||
                (rightEdge >= imageLayout.getOffsetX() && rightEdge <= imageLayout.getRight())) {

            leftCenter.x = leftX - imageLayout.getLeft();
            baseY = imageLayout.getCenterY();
            leftCenter.y = baseY + startPoint.y * scale;

            rightCenter.x = rightX - imageLayout.getLeft();
            rightCenter.y = baseY + endPoint.y * scale;

            boxWidth = 2f * halfWidth;
            boxHeight = boxWidth / markerAspect;

            progressScale = arcState.getIntensity();
            // Upward shift grows with progress and intensity: progress 0.5, intensity 1 and base
            // size 1000 give (0.01 + 0.016 + 0.008) * 1000 = 34 px, and even at 0 and 0 it is 8
            // px.
            lift = (arcState.getProgress() * 0.02f + progressScale * 0.016f + 0.008f) * scale;
            // Tilt runs from -5 degrees at intensity 0 to 7 at intensity 1; the left marker turns
            // by -tilt and the right by +tilt, so they rotate in opposite directions.
            tilt = -5f + 12f * progressScale;

            // The box's bottom-right corner sits halfWidth right of and above the point, so the
            // box spans the width around the point and floats halfWidth above it.
            cornerX = leftCenter.x + halfWidth;
            cornerY = leftCenter.y - halfWidth;
            leftBounds.set(cornerX - boxWidth, cornerY - boxHeight, cornerX, cornerY);
            // setBounds takes integer pixels, and roundOut widens to the enclosing Rect so no part
            // of the float box is dropped.
            leftBounds.roundOut(leftBoundsInt);
            // Drawing outside a layer's bounds is clipped, so the layer reaches halfWidth past the
            // box on the left, top and right, leaving room for the lift and rotation, but not
            // below.
            canvas.saveLayer(leftBounds.left - halfWidth, leftBounds.top - halfWidth,
                    leftBounds.right + halfWidth, leftBounds.bottom, null, Canvas.ALL_SAVE_FLAG);
            // Canvas transforms act on later drawing in reverse order, so the shape is first
            // rotated about the point and then moved up by lift.
            canvas.translate(0f, -lift);
            canvas.rotate(-tilt, leftCenter.x, leftCenter.y);
            leftMarker.setBounds(leftBoundsInt);
            leftMarker.draw(canvas);
            canvas.restore();

            cornerX = rightCenter.x + halfWidth;
            cornerY = rightCenter.y - halfWidth;
            rightBounds.set(cornerX - boxWidth, cornerY - boxHeight, cornerX, cornerY);
            rightBounds.roundOut(rightBoundsInt);
            canvas.saveLayer(rightBounds.left - halfWidth, rightBounds.top - halfWidth,
                    rightBounds.right + halfWidth, rightBounds.bottom, null, Canvas.ALL_SAVE_FLAG);
            canvas.translate(0f, -lift);
            canvas.rotate(tilt, rightCenter.x, rightCenter.y);
            rightMarker.setBounds(rightBoundsInt);
            rightMarker.draw(canvas);
            canvas.restore();
        }
    }
}
