/*
 * Adds the icon, label and second image in that order but keeps only the second image. Because of
 * that, the icon and label can't be changed after construction; only the second image's visibility
 * and drawable can.
 */
package com.valrotra.lib.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.ViewListeners;

/** Settings row: icon (android:src), label (android:text), second image (android:drawableRight); the whole row is clickable. */
public class ImageTextImage extends RowLayout {
    private final ImageView imageTwo;

    public ImageTextImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        addImage("src");
        addText(new TextView(context), 1).setText(attrText("text"));
        imageTwo = addImage("drawableRight");
    }

    public void setImageTwoVisibility(int visibility) {
        // Takes View.VISIBLE, INVISIBLE or GONE.
        imageTwo.setVisibility(visibility);
    }

    public void setImageTwoResource(int resId) {
        imageTwo.setImageResource(resId);
    }

    public void setOnRelativeLayoutClickListener(ViewListeners.OnRelativeLayoutClickListener listener) {
        // The listener sits on the row itself; a child that handles its own clicks receives them
        // instead.
        setOnClickListener(listener::onRelativeLayoutClick);
    }
}
