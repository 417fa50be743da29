/*
 * Shows the contact-us layout, where the title bar image acts as the back action by calling
 * toFromActivity.
 */
package com.valrotra.show.activities;

import android.os.Bundle;
import android.view.View;

import com.valrotra.lib.ui.custom.ImageText;
import com.valrotra.show.R;

import unnamed.ViewListeners;

/**
 * 联系我们
 */
public class ContactUsActivity extends HandleActivity {
    private ImageText backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        backButton = (ImageText) findViewById(R.id.cl_contactus_back);
        // This click listener is the screen's only wired behaviour.
        backButton.setOnImageClickListener(new ViewListeners.ImageClickListener() {
            @Override
            public void onImageClick(View view) {
                toFromActivity();
            }
        });
    }
}
