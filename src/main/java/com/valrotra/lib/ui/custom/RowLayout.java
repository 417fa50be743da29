package com.valrotra.lib.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Base of the compound widgets: a row whose child views are built in code, their texts and
 * images taken from the layout's android:text, android:hint, android:src and android:drawableRight.
 */
abstract class RowLayout extends LinearLayout {
    /**
     * Attributes are read from the android namespace, so layouts use android:text and the like
     * rather than custom attributes.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private final AttributeSet attrs;

    RowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Kept because child views are built after super returns; attrs is null when the widget is
        // created in code, and the helpers then return their defaults.
        this.attrs = attrs;
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /** Adds an ImageView showing the drawable the attribute names; it stays gone while it has none. */
    ImageView addImage(String attr) {
        ImageView view = new ImageView(getContext());
        // Only a resource reference such as @drawable/x gives a non-zero id; a literal value or a
        // missing attribute leaves the image gone.
        int resId = attrs == null ? 0 : attrs.getAttributeResourceValue(ANDROID_NS, attr, 0);
        if (resId != 0) {
            view.setImageResource(resId);
        } else {
            view.setVisibility(GONE);
        }
        addView(view);
        return view;
    }

    /** Adds a text view; with weight 1 it takes the row's free width. */
    <T extends TextView> T addText(T view, float weight) {
        // 8 dp of side padding; at density 2 this is 16 px.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, 0, pad, 0);
        // With a weight the width is 0, so the weight alone decides it; with weight 0 the view
        // wraps its content.
        addView(view, new LayoutParams(weight > 0 ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    int attrInt(String attr, int defaultValue) {
        // Returns defaultValue when the widget was created in code or the attribute is absent.
        return attrs == null ? defaultValue : attrs.getAttributeIntValue(ANDROID_NS, attr, defaultValue);
    }

    /** The attribute's text, literal or a string resource; null when absent. */
    CharSequence attrText(String attr) {
        if (attrs == null) {
            return null;
        }
        int resId = attrs.getAttributeResourceValue(ANDROID_NS, attr, 0);
        // A resource reference is resolved through the context; otherwise the literal attribute
        // string is returned.
        return resId != 0 ? getContext().getText(resId) : attrs.getAttributeValue(ANDROID_NS, attr);
    }
}
