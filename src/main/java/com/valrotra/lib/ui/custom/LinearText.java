/*
 * The constructor gets its text view from createText, so a subclass decides the view type.
 * createText runs during the superclass constructor, before subclass fields are set, so an
 * override must not rely on them.
 */
package com.valrotra.lib.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import unnamed.ViewListeners;

/** A clickable bar with a centred text (android:text). */
public class LinearText extends RowLayout {
    private final TextView text;

    public LinearText(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = addText(createText(context), 1);
        text.setText(attrText("text"));
        text.setGravity(Gravity.CENTER);
    }

    TextView createText(Context context) {
        return new TextView(context);
    }

    public void setOnLinearLayoutClickListener(final ViewListeners.LinearClickListener listener) {
        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLinearLayoutClick(LinearText.this);
            }
        };
        // The same listener goes on both the row and the text, because a clickable text such as a
        // Button takes the touch itself; either way the listener receives this LinearText, not the
        // clicked view.
        setOnClickListener(click);
        text.setOnClickListener(click);
    }
}
