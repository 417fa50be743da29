package com.valrotra.lib.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import unnamed.ViewListeners;

/** Row with a label (android:text), a value (setSecondText, android:hint while empty) and an image (android:src). */
public class TextTextImage extends RowLayout {
    private final TextView secondText;

    public TextTextImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Weight 0 keeps the label at its own width, while the value with weight 1 takes the rest
        // and sits right-aligned next to the image.
        addText(new TextView(context), 0).setText(attrText("text"));
        secondText = addText(new TextView(context), 1);
        secondText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        secondText.setHint(attrText("hint"));
        addImage("src");
    }

    public void setSecondText(String text) {
        // Passing null or an empty string brings the android:hint text back.
        secondText.setText(text);
    }

    /** The whole row answers the click. */
    public void setOnImageClickListener(ViewListeners.ImageClickListener listener) {
        setOnClickListener(listener::onImageClick);
    }
}
