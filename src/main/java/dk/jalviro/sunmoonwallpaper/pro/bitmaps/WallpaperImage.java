package dk.jalviro.sunmoonwallpaper.pro.bitmaps;

// Represent the different images required
public enum WallpaperImage
{
	/**
	 * Each constant is a BitmapCache key; loadBitmaps stores exactly one bitmap per constant.
	 */
	SUN, MOON, CLOUD_BACK_DAY, CLOUD_FRONT_DAY, CLOUD_BACK_NIGHT, CLOUD_FRONT_NIGHT;
}
