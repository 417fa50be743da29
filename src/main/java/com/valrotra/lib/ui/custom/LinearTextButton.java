/*
 * Overrides only createText, so the bar gets a Button as its text view.
 */
package com.valrotra.lib.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

/** A LinearText whose text is a button (android:text). */
public class LinearTextButton extends LinearText {

    public LinearTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    TextView createText(Context context) {
        // Button extends TextView, so LinearText's text and gravity setup applies unchanged.
        return new Button(context);
    }
}
