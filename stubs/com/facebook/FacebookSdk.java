// Stand-in for the Facebook SDK's FacebookSdk (not rebuilt here): initialising does nothing.
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    public static void sdkInitialize(Context context) {
    }
}
