/*
 * EditText subclass that only forwards the layout-inflation constructor, adding no behaviour.
 */
package com.jalretor.app.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class ExoRegularEditText extends EditText {

    public ExoRegularEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
