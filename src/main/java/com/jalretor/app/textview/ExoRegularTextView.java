/*
 * TextView subclass that only forwards the layout-inflation constructor, adding no behaviour.
 */
package com.jalretor.app.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ExoRegularTextView extends TextView {


    public ExoRegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
