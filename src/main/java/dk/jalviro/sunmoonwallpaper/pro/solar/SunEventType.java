/*
 * Tells computeSeconds whether to compute the sunrise or the sunset time.
 */
package dk.jalviro.sunmoonwallpaper.pro.solar;

enum SunEventType
{
	Sunrise,
	Sunset
}
