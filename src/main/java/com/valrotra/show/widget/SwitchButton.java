package com.valrotra.show.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/** The on/off switch of the "my" page (input-device setting). */
public class SwitchButton extends Switch {

    /**
     * Only the XML-inflation constructor exists, so it can't be built in code with just a Context.
     */
    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
