/*
 * Shows an About Us screen with a back button and three rows that open the contact, terms of
 * service and privacy policy screens. Each row starts its target through
 * BaseActivity.postStartActivity rather than calling startActivity directly, and the back button
 * calls the inherited toFromActivity.
 */
package com.valrotra.show.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.valrotra.lib.activities.BaseActivity;
import com.valrotra.lib.ui.custom.ImageText;
import com.valrotra.lib.ui.custom.ImageTextImage;
import com.valrotra.show.R;

import unnamed.ViewListeners;

public class AboutUsActivity extends HandleActivity {
    private ImageText backButton;
    private ImageTextImage contactUsItem;
    private ImageTextImage termsItem;
    private ImageTextImage privacyItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        // The casts require the layout to declare these ids with these custom view types; a
        // mismatch throws ClassCastException here.
        backButton=(ImageText) findViewById(R.id.cl_aboutus_back);
        contactUsItem=(ImageTextImage) findViewById(R.id.cl_contact_us);
        termsItem=(ImageTextImage) findViewById(R.id.cl_terms_of_service);
        privacyItem=(ImageTextImage) findViewById(R.id.cl_privacy_policy);
        backButton.setOnImageClickListener(new ViewListeners.ImageClickListener() {
            @Override
            public void onImageClick(View v) {
                toFromActivity();
            }
        });
        // The custom items take their own listener types rather than View.OnClickListener, so
        // clicks are attached through these setters.
        contactUsItem.setOnRelativeLayoutClickListener(new ViewListeners.OnRelativeLayoutClickListener() {
            @Override
            public void onRelativeLayoutClick(View v) {
                BaseActivity.postStartActivity(ContactUsActivity.class);
            }
        });
        termsItem.setOnRelativeLayoutClickListener(new ViewListeners.OnRelativeLayoutClickListener() {
            @Override
            public void onRelativeLayoutClick(View v) {
                Log.i("AboutUsActivity","terms of service excute");
                BaseActivity.postStartActivity(ServiceProvisionActivity.class);
            }
        });
        privacyItem.setOnRelativeLayoutClickListener(new ViewListeners.OnRelativeLayoutClickListener() {
            @Override
            public void onRelativeLayoutClick(View v) {
                BaseActivity.postStartActivity(PrivacyPolicyActivity.class);
                Log.i("AboutUsActivity","privacy policy excute");
            }
        });
    }
}
