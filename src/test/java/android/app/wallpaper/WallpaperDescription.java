package android.app.wallpaper;

import android.util.SparseArray;

/**
 * Test host shim: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class even on
 * SDK 35, whose android-all lacks it, so WallpaperManager cannot load without it.
 */
public final class WallpaperDescription {

    public SparseArray<?> getCropHints() {
        return null;
    }
}
