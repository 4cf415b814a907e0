/*
 * Draws the front daytime cloud bitmap at the top of the canvas, shifted left by a parallax offset
 * that ImageLayout computes from the canvas and xOffset with factor 2. It works like the back
 * cloud layer, which uses 1.5. start and stop do nothing.
 */
package dk.jalviro.sunmoonwallpaper.pro.scene;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import dk.jalviro.sunmoonwallpaper.pro.bitmaps.BitmapCache;
import dk.jalviro.sunmoonwallpaper.pro.bitmaps.WallpaperImage;
import dk.jalviro.sunmoonwallpaper.pro.render.ImageLayout;
import dk.jalviro.sunmoonwallpaper.pro.render.Layer;

public final class FrontCloudLayer extends Layer
{
    private Bitmap cloudBitmap;
    private ImageLayout parallax;

    public FrontCloudLayer()
    {
        parallax = new ImageLayout();
    }

    @Override
    public void stop()
    {

    }

    @Override
    public void draw(Canvas canvas, float xOffset, float touchX, float touchY)
    {
        this.parallax.update(canvas, xOffset, 2f);

        // The bitmap is looked up again on every frame and is drawn only when the cache returns
        // one, so a missing image leaves this layer blank.
        this.cloudBitmap = BitmapCache.getInstance().getBitmap(WallpaperImage.CLOUD_FRONT_DAY);
        if(null != this.cloudBitmap)
            canvas.drawBitmap(this.cloudBitmap, -this.parallax.getOffsetX(), 0, null);
    }

    @Override
    public void start()
    {

    }
}
