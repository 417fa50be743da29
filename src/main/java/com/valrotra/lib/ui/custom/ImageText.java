/*
 * If the image is GONE after addImage reads android:src, a stock revert icon is put in and shown,
 * so the bar always has a back image. The title fills the rest of the row, centred. Clicks reach a
 * listener only through setOnImageClickListener.
 */
package com.valrotra.lib.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrotra.show.R;

import unnamed.ViewListeners;

/** Title bar: a back image (android:src, else a stock one; id iv_it_image) and a title (android:text). */
public class ImageText extends RowLayout {
    private final ImageView image;
    private final TextView text;

    public ImageText(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = addImage("src");
        // A fixed id lets code find the image by R.id.iv_it_image, but two ImageText bars in one
        // layout then share that id.
        image.setId(R.id.iv_it_image);
        if (image.getVisibility() == GONE) {
            image.setImageResource(android.R.drawable.ic_menu_revert);
            image.setVisibility(VISIBLE);
        }
        text = addText(new TextView(context), 1);
        text.setText(attrText("text"));
        text.setGravity(Gravity.CENTER);
    }

    public TextView getText() {
        return text;
    }

    public void setOnImageClickListener(ViewListeners.ImageClickListener listener) {
        // The method reference passes the clicked view to onImageClick.
        image.setOnClickListener(listener::onImageClick);
    }
}
