// Stand-in for LitePal (org.litepal), which no registry serves: an Application that hands LitePal
// its context, so that the database can be opened on first use.
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    private static Context sContext;

    public LitePalApplication() {
        sContext = this;
    }

    public static Context getContext() {
        if (sContext == null) throw new IllegalStateException("LitePal needs LitePalApplication as the application class");
        return sContext;
    }
}
