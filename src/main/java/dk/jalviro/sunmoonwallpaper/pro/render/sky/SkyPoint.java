/*
 * Holds a sky position in unit coordinates, plus a size and an alpha, and keeps each in range on
 * every constructor and setter call. x and y are clamped to 0..1, alpha to 0..255, and size to at
 * least 0. For example, an x of 1.3 is stored as 1 and an alpha of -5 as 0.
 */
package dk.jalviro.sunmoonwallpaper.pro.render.sky;

import android.graphics.PointF;

/**
 * A point in the sky
 * measuring (0,0) as left,top and (1,1) as right,bottom,
 * with a size and an alpha value
 * */
public final class SkyPoint {
    private PointF point;
    private float  size;
    private int    alpha;

    private final int minCoord = 0;
    private final int maxCoord = 1;
    private final int minSize  = 0;
    private final int minAlpha = 0;
    private final int maxAlpha = 255;

    /**
     * Creates a point at 0,0 with size 0 and alpha 0
     * */
    public SkyPoint() {
        this.setPoint(new PointF());
        this.setSize(minSize);
        this.setAlpha(minAlpha);
    }

    public SkyPoint(int alpha) {
        this.setPoint(new PointF());
        // Size 0.002 is used when only an alpha is given; SkyAnimator builds its moving point with
        // this constructor.
        this.setSize(0.002F);
        this.setAlpha(alpha);
    }

    public SkyPoint(PointF point, float size, int alpha) {
        this.setPoint(point);
        this.setSize(size);
        this.setAlpha(alpha);
    }

    private void setPoint(PointF point) {
        // Stores the given PointF instance itself and clamps it in place, so the caller's object
        // is changed too.
        this.point = point;

        if (this.point.x < minCoord) {
            this.point.x = minCoord;
        } else if (this.point.x > maxCoord) {
            this.point.x = maxCoord;
        }

        if (this.point.y < minCoord) {
            this.point.y = minCoord;
        } else if (this.point.y > maxCoord) {
            this.point.y = maxCoord;
        }
    }

    public final PointF getPoint() {
        // Returns the stored instance, not a copy; writes made through it skip the clamping done
        // in setX and setY.
        return this.point;
    }

    public final void setX(float x) {
        this.point.x = x;

        if (this.point.x < minCoord) {
            this.point.x = minCoord;
        } else if (this.point.x > maxCoord) {
            this.point.x = maxCoord;
        }
    }

    public final void setAlpha(int alpha) {
        if (alpha < minAlpha) {
            this.alpha = minAlpha;
        } else if (alpha > maxAlpha) {
            this.alpha = maxAlpha;
        } else {
            this.alpha = alpha;
        }
    }

    public final float getSize() {
        return this.size;
    }

    public final void setY(float y) {
        this.point.y = y;

        if (this.point.y < minCoord) {
            this.point.y = minCoord;
        } else if (this.point.y > maxCoord) {
            this.point.y = maxCoord;
        }
    }

    public final int getAlpha() {
        return this.alpha;
    }

    public final void setSize(float size) {
        if (size < minSize) {
            this.size = minSize;
        } else {
            this.size = size;
        }
    }
}
