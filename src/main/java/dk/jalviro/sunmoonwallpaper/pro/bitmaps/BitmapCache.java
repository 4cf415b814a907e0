package dk.jalviro.sunmoonwallpaper.pro.bitmaps;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import dk.jalviro.sunmoonwallpaper.pro.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide singleton that maps each WallpaperImage to its scaled Bitmap; get and loadBitmaps
 * share the instance lock.
 */
public final class BitmapCache
{
	// Internal state
	private Map<WallpaperImage, Bitmap> bitmaps;
	private static BitmapCache instance;

	/**
	 * Construct a cached bitmap store
	 */
	private BitmapCache()
	{
		// Initialize the cache
		bitmaps = new HashMap<>();
	}

	/**
	 * Scale a given bitmap to cover a given size and store the scale factor
	 * @param original
	 * @param factor
	 * @param targetWidth
	 * @param targetHeight
	 * @return
	 */
	private static Bitmap scaleToCover(Bitmap original, float[] factor, int targetWidth, int targetHeight)
	{
		// Uses the larger factor, so both dimensions reach the target and the excess overflows;
		// e.g. 600x400 into 1080x1920 gives max(1.8, 4.8) = 4.8, so 2880x1920.
		Matrix m = new Matrix();

		float factorX, factorY;
		// A zero target dimension leaves the matrix as identity and reports factor 1.
		if(targetHeight == 0 || targetWidth == 0)
		{
			factorX =1;
			factorY = 1;
		}
		else
		{
			factorX = (float) targetWidth / (float) original.getWidth();
			factorY = (float) targetHeight / (float) original.getHeight();

			factorX = factorX > factorY ? factorX : factorY;
			factorY = factorX;

			m.postScale(factorX, factorY);
		}
		// factor[0] is an out parameter that every call overwrites.
		factor[0] = Math.max(factorX, factorY);

		return Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), m, true);
	}

	/**
	 * Get this application's bitmap cache
	 * @return
	 */
	public static BitmapCache getInstance()
	{
		// Lazy instantiation
		if(instance == null)
		{
			instance = new BitmapCache();
		}

		return instance;
	}

	/**
	 * Scale a given bitmap to fit within a given area and calculate the scale factor
	 * @param original
	 * @param factor
	 * @param targetWidth
	 * @param targetHeight
	 * @return
	 */
	private static Bitmap scaleToFit(Bitmap original, float[] factor, int targetWidth, int targetHeight)
	{
		// Uses the smaller factor, so the whole image fits inside the target; e.g. 960x960 into
		// 1080x1920 gives min(1.125, 2.0) = 1.125, so 1080x1080.
		Matrix m = new Matrix();

		float factorX, factorY;
		if(targetHeight == 0 || targetWidth == 0)
		{
			factorX =1;
			factorY = 1;
		}
		else
		{
			factorX = (float) targetWidth / (float) original.getWidth();
			factorY = (float) targetHeight / (float) original.getHeight();

			factorX = factorX < factorY ? factorX : factorY;
			factorY = factorX;

			m.postScale(factorX, factorY);
		}
		factor[0] = Math.max(factorX, factorY);

		return Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), m, true);
	}

	/**
	 * Retrieve a given bitmap from the cache or null, if it has not been cached.
	 * @param which
	 * @return
	 */
	public final synchronized Bitmap getBitmap(WallpaperImage which)
	{
		// Return something. Blocks if cache is being refreshed.
		if(this.bitmaps.containsKey(which))
		{
			return this.bitmaps.get(which);
		}
		else
		{
			// Also reached before the first loadBitmaps call.
			return null;
		}
	}

	/**
	 * (Re)load bitmaps into cache from resources. Note: Creates a copy of bitmaps.
	 * @param resources
	 * @param surfaceWidth
	 * @param surfaceHeight
	 */
	public final synchronized void loadBitmaps(Resources resources, int surfaceWidth, int surfaceHeight)
	{
		// Clear out or create bitmaps
		for(Bitmap b : this.bitmaps.values())
		{
			// Old bitmaps are recycled, so any Bitmap obtained from get before this reload must
			// not be drawn afterwards.
			b.recycle();
		}
		this.bitmaps.clear();

		// Bitmap load options
		BitmapFactory.Options fullOptions = new BitmapFactory.Options();
		fullOptions.inPurgeable = true; // Allow the decoded pixel data to be purged if required
		fullOptions.inInputShareable = true;
		fullOptions.inTempStorage = new byte[32 * 1024]; // Allocate 32k temporary storage
		fullOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;

		BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
		sampleOptions.inPurgeable = true; // Allow the decoded pixel data to be purged if required
		sampleOptions.inInputShareable = true;
		sampleOptions.inTempStorage = new byte[32 * 1024]; // Allocate 32k temporary storage
		sampleOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// Halving applies only to the clouds: a 1200x800 texture decodes to 600x400 before
		// scaleToCover enlarges it.
		sampleOptions.inSampleSize = 2;    // Decode cloud textures at half width/height

		// Allocate space for a factor
		float[] factor = new float[1];

		// Cache decoded bitmaps in our map, scaling them appropriately as they get decoded
		bitmaps.put(WallpaperImage.SUN, scaleToFit(BitmapFactory.decodeResource(resources, R.drawable.sun_960x960, fullOptions), factor, surfaceWidth, surfaceHeight));
		bitmaps.put(WallpaperImage.MOON, scaleToFit(BitmapFactory.decodeResource(resources, R.drawable.moon_960x960, fullOptions), factor, surfaceWidth, surfaceHeight));
		bitmaps.put(WallpaperImage.CLOUD_BACK_DAY, scaleToCover(BitmapFactory.decodeResource(resources, R.drawable.clouds_back_day_1200x800, sampleOptions), factor, surfaceWidth, surfaceHeight));
		bitmaps.put(WallpaperImage.CLOUD_FRONT_DAY, scaleToCover(BitmapFactory.decodeResource(resources, R.drawable.clouds_front_day_1600x800, sampleOptions), factor, surfaceWidth, surfaceHeight));
		bitmaps.put(WallpaperImage.CLOUD_BACK_NIGHT, scaleToCover(BitmapFactory.decodeResource(resources, R.drawable.clouds_back_night_1200x800, sampleOptions), factor, surfaceWidth, surfaceHeight));
		bitmaps.put(WallpaperImage.CLOUD_FRONT_NIGHT, scaleToCover(BitmapFactory.decodeResource(resources, R.drawable.clouds_front_night_1600x800, sampleOptions), factor, surfaceWidth, surfaceHeight));
	}

	/**
	 * Clone is not supported, this is a getInstance singleton
	 */
	@Override
	public final Object clone() throws CloneNotSupportedException
	{
		// Throwing keeps getInstance the only way to obtain a cache.
		throw new CloneNotSupportedException();
	}
}
