package com.valrotra.show;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.NativeActivity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * NativeActivity loads the engine's native library (libmain), which the JVM host can't have: it
 * starts as a plain Activity here (UnityPlayerNativeActivity).
 */
@Implements(NativeActivity.class)
public class NativeActivityShadow extends ShadowActivity {
    @RealObject private NativeActivity real;

    @Implementation
    protected void onCreate(Bundle savedInstanceState) {
        // Runs Activity.onCreate directly, so NativeActivity's own onCreate and its native library
        // load never run on the JVM host.
        reflector(ActivityReflector.class, real).onCreate(savedInstanceState);
    }

    @ForType(Activity.class)
    interface ActivityReflector {
        @Direct
        void onCreate(Bundle savedInstanceState);
    }
}
