package com.valrotra.lib.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.ViewListeners;

/**
 * Row with a label (android:text), an image (android:src) and a right image
 * (android:drawableRight, e.g. the avatar, 48dp) that is hidden until setImageTwoVisible(true).
 */
public class TextImageImage extends RowLayout {
    private final ImageView imageTwo;

    public TextImageImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The label comes first with weight 1, so both images sit at the right end.
        addText(new TextView(context), 1).setText(attrText("text"));
        addImage("src");
        imageTwo = addImage("drawableRight");
        // A fixed 48 dp square, 144 px at density 3; CENTER_CROP fills it and crops the longer
        // side of the drawable.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        imageTwo.setLayoutParams(new LayoutParams(size, size));
        imageTwo.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public void setImageTwoVisible(boolean visible) {
        // This overrides the visibility addImage chose from android:drawableRight.
        imageTwo.setVisibility(visible ? VISIBLE : GONE);
    }

    public ImageView getRightImageView() {
        return imageTwo;
    }

    /** The whole row answers the click. */
    public void setOnImagetwoClickListener(ViewListeners.ImageTwoClickListener listener) {
        setOnClickListener(listener::onImageTwoClick);
    }
}
