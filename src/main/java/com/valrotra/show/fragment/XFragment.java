/*
 * Base fragment that inflates a shared loading layout and leaves the content view to subclasses
 * through createContentView. onCreateView must run first, because it sets hostContext and
 * loadingView, which both removal methods use. Removal happens only when the loading view
 * currently has a parent, so calling either method on a detached view does nothing.
 */
package com.valrotra.show.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.valrotra.show.R;

import unnamed.AppUiHelper;

public abstract class XFragment extends Fragment {

    protected Context hostContext;

    private View loadingView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("---onCreateView---->>>>", "onCreateView");
        hostContext = getContext();

        // Inflated with no parent; it appears on screen only once something adds it to a
        // container.
        loadingView = View.inflate(hostContext, R.layout.fragment_loading, null);

        return createContentView();
    }

    protected abstract View createContentView();

    protected void removeLoadingView() {
        ViewGroup parent = (ViewGroup) loadingView.getParent();
        if (parent != null) {
            Animation animation = AnimationUtils.loadAnimation(hostContext, R.anim.activity_finish_out);
            loadingView.setAnimation(animation);
            parent.removeView(loadingView);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        Log.i("SFragment-->onPause", getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("SFragment-->onResume", getClass().getSimpleName());
    }

    public void removeLoadingViewDelayed() {
        Log.e("===>>>>>", "");
        // Runs the removal one second later on the main thread; the NullPointerException catch
        // covers a loadingView that is still null because onCreateView has not run.
        AppUiHelper.uiHelper.post2MainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    ViewGroup parent = (ViewGroup) loadingView.getParent();
                    if (parent != null) {
                        Animation animation = AnimationUtils.loadAnimation(hostContext, R.anim.activity_finish_out);
                        loadingView.setAnimation(animation);
                        parent.removeView(loadingView);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }
}
