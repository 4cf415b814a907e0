package dk.jalviro.sunmoonwallpaper.pro.render;

import android.graphics.Canvas;

/**
 * Caches layout values derived from canvas size, a horizontal factor and an image aspect ratio.
 */
public final class ImageLayout
{
	// Cached values (should be updated in update(...))
    private float ratio, canvasRatio, baseSize, centerY,
            scaledWidth, halfWidth,
            offsetX, right, left,
            wrapRight;

    // Update check
    private float lastFactor;
    private int lastWidth, lastHeight, canvasHeight, canvasWidth;

    /**
     * Construct a ImageInfo cache for our layout calculations
     */
    public ImageLayout()
    {
        baseSize = centerY =
        scaledWidth = halfWidth =
        offsetX = right = left =
        wrapRight = ratio = canvasRatio = 0;

        // Set up size cache
        lastFactor = -1f;
        // Negative sentinels guarantee that the first update call computes.
        lastWidth = lastHeight = -1;
        canvasHeight = canvasWidth = 0;
    }

    /**
     * Get the minimum window dimension
     * @return
     */
    public final float getBaseSize()
    {
        return baseSize;
    }

    /**
     * Update this layout based on given parameters
     * @param canvas
     * @param factor
     * @param ratio
     */
    public final void
    update(Canvas canvas, float factor, float ratio)
    {
        // Update canvas dimensions
        canvasHeight = canvas.getHeight();
        // The recompute below runs only when factor or canvas size differs from the last call; a
        // new ratio alone keeps the previous layout.
        canvasWidth = canvas.getWidth();

        // Check to do any work
        if (lastFactor != factor ||
                lastWidth != canvasWidth ||
                lastHeight != canvasHeight)
        {
            // Update ratio
            this.ratio = ratio;
            canvasRatio = (float) canvasWidth / canvasHeight;

            // Update size
            if (canvasRatio > 1)
            {
                // baseSize is the smaller canvas side: 1920x1080 gives 1080.
                baseSize = canvasHeight;
            }
            else
            {
                baseSize = canvasWidth;
            }

            // Update translation
            centerY = canvasHeight / 2;

            // Update cover
            if (canvasRatio >= this.ratio)
            {
                // Background is cover fit
                scaledWidth = canvasWidth;
            }
            else
            {
                // Background is landscape fit
                scaledWidth = canvasHeight * this.ratio;
            }
            // E.g. a 1080x1920 canvas with ratio 1.5 gives scaledWidth 2880 and halfWidth 1440.
            this.halfWidth = scaledWidth / 2f;

            // Update offset
            offsetX = (scaledWidth - canvasWidth) * factor;
            // Continuing the example, factor 0.5 gives offsetX 900, right 1980 and left -540.
            right = offsetX + canvasWidth;
            left = offsetX - halfWidth;
            wrapRight = left + canvasWidth;

            // Update update check
            lastFactor = factor;
            lastWidth = canvasWidth;
            lastHeight = canvasHeight;
        }
    }

    /**
     * Get the cached canvas Y-axis center
     * @return
     */
    public final float getCenterY()
    {
        return centerY;
    }

    /**
     * Get image half-width
     * @return
     */
    public final float getHalfWidth(){return halfWidth;}

    /**
     * Get offset x
     * @return
     */
    public final float getOffsetX(){return offsetX;}

    /**
     * Get right
     * @return
     */
    public final float getRight(){return right;}

    /**
     * Get left
     * @return
     */
    public final float getLeft(){return left;}
}
