/*
 * Wallpaper service that returns a new SunMoonEngine from each onCreateEngine call and holds the
 * licence salt those engines read. The salt is built by copying single bytes from twelve small
 * arrays, in order, into one 20-byte array, which SunMoonEngine.onCreate passes into its licence
 * checker.
 */
package dk.jalviro.sunmoonwallpaper.pro;

import android.service.wallpaper.WallpaperService;

public class SunMoonWallpaper extends WallpaperService {

    // Placeholder salt parts; the salt below is assembled from them.
    private static final byte[] keyPart1 = new byte[]
            {0, 0, 0};
    private static final byte[] keyPart2 = new byte[]
            {0, 0};
    private static final byte[] keyPart3 = new byte[]
            {0};
    private static final byte[] keyPart4 = new byte[]
            {0};
    private static final byte[] keyPart5 = new byte[]
            {0};
    private static final byte[] keyPart6 = new byte[]
            {0, 0, 0, 0};
    private static final byte[] keyPart7 = new byte[]
            {0};
    private static final byte[] keyPart8 = new byte[]
            {0, 0};
    private static final byte[] keyPart9 = new byte[]
            {0};
    private static final byte[] keyPart10 = new byte[]
            {0};
    private static final byte[] keyPart11 = new byte[]
            {0};
    private static final byte[] keyPart12 = new byte[]
            {0, 0};
    /**
     * Static, so it is built once at class load and shared by every engine. Each element of every
     * part is used exactly once, so resizing a part means editing this list too, or class
     * initialisation throws ArrayIndexOutOfBoundsException.
     */
    static final byte[] salt = new byte[]{
            keyPart1[0],
            keyPart1[1],
            keyPart1[2],
            keyPart2[0],
            keyPart2[1],
            keyPart3[0],
            keyPart4[0],
            keyPart5[0],
            keyPart6[0],
            keyPart6[1],
            keyPart6[2],
            keyPart6[3],
            keyPart7[0],
            keyPart8[0],
            keyPart8[1],
            keyPart9[0],
            keyPart10[0],
            keyPart11[0],
            keyPart12[0],
            keyPart12[1]};

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public Engine onCreateEngine() {
        // Each call gets a fresh engine, so a preview and the home-screen wallpaper share only
        // static fields.
        return new SunMoonEngine(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
