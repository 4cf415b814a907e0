/*
 * Draws the back daytime cloud bitmap as one scene layer, shifted left by a parallax offset that
 * ImageLayout derives from the canvas and the home-screen xOffset using a factor of 1.5, below the
 * front clouds' 2. start and stop do nothing.
 */
package dk.jalviro.sunmoonwallpaper.pro.scene;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import dk.jalviro.sunmoonwallpaper.pro.bitmaps.BitmapCache;
import dk.jalviro.sunmoonwallpaper.pro.bitmaps.WallpaperImage;
import dk.jalviro.sunmoonwallpaper.pro.render.ImageLayout;
import dk.jalviro.sunmoonwallpaper.pro.render.Layer;

public final class BackCloudLayer extends Layer
{
    private Bitmap cloudBitmap;
    private ImageLayout parallax;

    public BackCloudLayer()
    {
        this.parallax = new ImageLayout();
    }

    @Override
    public void stop()
    {

    }

    @Override
    public void draw(Canvas canvas, float xOffset, float touchX, float touchY)
    {
        this.parallax.update(canvas, xOffset, 1.5f);

        // The bitmap is fetched from the shared cache on every frame. When the cache returns null,
        // the frame skips this layer instead of failing.
        this.cloudBitmap = BitmapCache.getInstance().getBitmap(WallpaperImage.CLOUD_BACK_DAY);
        if(null != this.cloudBitmap)
            canvas.drawBitmap(this.cloudBitmap, -this.parallax.getOffsetX(), 0, null);
    }

    @Override
    public void start()
    {

    }
}
