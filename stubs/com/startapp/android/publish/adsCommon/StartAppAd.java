// Stand-in for the StartApp SDK's StartAppAd (not rebuilt here): the back-press ad does nothing.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {

    public static void onBackPressed(Context context) {
    }
}
