/*
 * Draws the body bitmap, fetched from BitmapCache on every draw, centred horizontally in layout
 * space and vertically on the canvas. It is skipped unless one of its horizontal edges falls
 * between layout.getOffsetX() and layout.getRight(). An overlay, when set, is drawn over the
 * bitmap inside a layer bounded to the bitmap rectangle. The rectangle and inset fields are
 * scratch values that each draw call rewrites.
 */
package dk.jalviro.sunmoonwallpaper.pro.celestial;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;

import dk.jalviro.sunmoonwallpaper.pro.bitmaps.BitmapCache;
import dk.jalviro.sunmoonwallpaper.pro.bitmaps.WallpaperImage;
import dk.jalviro.sunmoonwallpaper.pro.render.ImageLayout;

/**
 * Renders the celestial body bitmap, with an optional shape drawn inset over it.
 */
public final class BodyRenderer
{
	private WallpaperImage body;
	private ShapeDrawable overlay;
	private float overlayInset;

	private Bitmap bitmap;
	private int bitmapWidth;
	private int bitmapHeight;
	private RectF bounds;
	private float insetPixels;
	private Rect overlayBounds;

	public BodyRenderer(SkySettings settings)
	{
		this.body = settings.getBody();
		this.overlay = settings.getOverlay();
		this.overlayInset = settings.getOverlayInset();
		this.bounds = new RectF();
		this.overlayBounds = new Rect();
		this.bitmapWidth = 0;
		this.bitmapHeight = 0;
		this.insetPixels = 0;
	}

	public final void draw(Canvas canvas, ImageLayout layout)
	{
		// A null bitmap from the cache means nothing is drawn this frame.
		bitmap = BitmapCache.getInstance().getBitmap(body);
		if (bitmap != null)
		{
			bitmapWidth = bitmap.getWidth();
			// The left edge is in layout coordinates, and getWidth() / 2 is integer division, so a
			// 401 px wide bitmap is offset by 200.
			bounds.left = layout.getHalfWidth() - bitmap.getWidth() / 2;
			bounds.right = bounds.left + bitmapWidth;
			if (bounds.left >= layout.getOffsetX() && bounds.left <= layout.getRight()
					|| bounds.right >= layout.getOffsetX() && bounds.right <= layout.getRight())
			{
				// Shifts from layout to canvas coordinates before anything is drawn.
				bounds.left = bounds.left - layout.getOffsetX();
				bounds.right = bounds.left + bitmapWidth;
				bitmapHeight = bitmap.getHeight();
				// Integer division again: a 1920 px canvas and a 400 px high bitmap give a top of
				// 760.
				bounds.top = (canvas.getHeight() - bitmapHeight) / 2;
				bounds.bottom = bounds.top + bitmapHeight;
				// The layer is bounded to the bitmap rectangle, so the overlay is clipped to the
				// body. The restore() below must stay paired with this call.
				canvas.saveLayer(bounds, null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
				canvas.drawBitmap(bitmap, bounds.left, bounds.top, null);
				if (overlay != null)
				{
					// The inset is a fraction of layout.getBaseSize(): 0.05 with a base of 1000
					// gives 50 px per side, so a 400 by 400 bitmap gets a 300 by 300 overlay.
					// roundOut pushes fractional edges outward to whole pixels.
					insetPixels = overlayInset * layout.getBaseSize();
					bounds.left = bounds.left + insetPixels;
					bounds.top = bounds.top + insetPixels;
					bounds.right = bounds.right - insetPixels;
					bounds.bottom = bounds.bottom - insetPixels;
					bounds.roundOut(overlayBounds);
					overlay.setBounds(overlayBounds);
					overlay.draw(canvas);
				}
				canvas.restore();
			}
		}
	}
}
