// Stand-in for AndroidAutoSize (me.jessyan.autosize), which no registry serves: the global settings
// object, with the font-scale flag the app sets and the screen height it reads. The stand-in does not
// rescale densities.
package me.jessyan.autosize;

import android.content.res.Resources;

public final class AutoSizeConfig {

    private static volatile AutoSizeConfig sInstance;

    private boolean isExcludeFontScale;

    public static AutoSizeConfig getInstance() {
        if (sInstance == null) {
            synchronized (AutoSizeConfig.class) {
                if (sInstance == null) sInstance = new AutoSizeConfig();
            }
        }
        return sInstance;
    }

    private AutoSizeConfig() {
    }

    public boolean isExcludeFontScale() {
        return isExcludeFontScale;
    }

    public void setExcludeFontScale(boolean excludeFontScale) {
        isExcludeFontScale = excludeFontScale;
    }

    /** The height of the device screen in pixels. */
    public int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
