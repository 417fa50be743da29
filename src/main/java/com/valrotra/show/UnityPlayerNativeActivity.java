/*
 * Hosts a UnityPlayer view inside a NativeActivity and forwards lifecycle, configuration, focus
 * and input events to it.
 */
package com.valrotra.show;

import android.app.NativeActivity;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.unity3d.player.UnityPlayer;

public class UnityPlayerNativeActivity extends NativeActivity
{
  protected UnityPlayer unityPlayer;

  @Override protected void onCreate (Bundle savedInstanceState)
  {
    // Must come before any content is set on the window, since features cannot be requested
    // afterwards.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    super.onCreate(savedInstanceState);
    // Releases the window surface that NativeActivity claims for native code, so the UnityPlayer
    // view set below renders through its own surface.
    getWindow().takeSurface(null);
    getWindow().setFormat(PixelFormat.RGBX_8888);
    unityPlayer = new UnityPlayer(this);
    setContentView(unityPlayer);

    unityPlayer.requestFocus();
  }

  @Override protected void onDestroy ()
  {
    unityPlayer.quit();
    super.onDestroy();
  }
    
  @Override protected void onPause()
  {
    super.onPause();
    unityPlayer.pause();
  }

  @Override protected void onResume()
  {
    super.onResume();
    unityPlayer.resume();
  }

  @Override public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
    unityPlayer.configurationChanged(newConfig);
  }

  @Override public void onWindowFocusChanged(boolean hasFocus)
  {
    super.onWindowFocusChanged(hasFocus);
    unityPlayer.windowFocusChanged(hasFocus);
  }

  @Override public boolean dispatchKeyEvent(KeyEvent event)
  {
    // Only ACTION_MULTIPLE events are injected here; down and up events go through normal dispatch
    // and reach onKeyDown and onKeyUp, which inject them.
    if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
      return unityPlayer.injectEvent(event);
    return super.dispatchKeyEvent(event);
  }

  @Override public boolean onKeyUp(int keyCode, KeyEvent event)
  {
    return unityPlayer.injectEvent(event);
  }
  
  @Override public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    return unityPlayer.injectEvent(event);
  }

  @Override public boolean onTouchEvent(MotionEvent event)
  {
    return unityPlayer.injectEvent(event);
  }

  @Override public boolean onGenericMotionEvent(MotionEvent event)
  {
    return unityPlayer.injectEvent(event);
  }
}
