/*
 * Draws the rear night cloud bitmap, shifted left by the ImageLayout offset so it moves with the
 * home-screen scroll; it runs no timers, so start and stop do nothing.
 */
package dk.jalviro.sunmoonwallpaper.pro.nightscene;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import dk.jalviro.sunmoonwallpaper.pro.bitmaps.BitmapCache;
import dk.jalviro.sunmoonwallpaper.pro.bitmaps.WallpaperImage;
import dk.jalviro.sunmoonwallpaper.pro.render.ImageLayout;
import dk.jalviro.sunmoonwallpaper.pro.render.Layer;

public final class NightBackClouds extends Layer {

	private ImageLayout scroller = new ImageLayout();

	private Bitmap cloudBitmap;
	
	@Override
	public void stop() {
	}

	@Override
	public void draw(Canvas canvas, float xOffset, float touchX, float touchY) {
		this.scroller.update(canvas, xOffset, 1.50f);
		// Looked up in the cache on every frame; while it is null the clouds are simply left out
		// of that frame.
		this.cloudBitmap = BitmapCache.getInstance().getBitmap(WallpaperImage.CLOUD_BACK_NIGHT);
		if (this.cloudBitmap != null) {
			canvas.drawBitmap(this.cloudBitmap, -this.scroller.getOffsetX(), 0, null);
		}
	}

	@Override
	public void start() {
	}

}
