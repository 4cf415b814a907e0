/*
 * The three modes the engine's draw method switches on to choose what each frame paints.
 */
package dk.jalviro.sunmoonwallpaper.pro;

public enum DrawState {
    WAIT, WALLPAPER, NOT_LICENCED
}
