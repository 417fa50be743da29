/*
 * A fragment base that builds a loading overlay next to the content view that the subclass
 * supplies. It can remove that overlay at once or after one second, using a finish animation each
 * time. The overlay is removed only if something has attached it to a parent. Both removal paths
 * need onCreateView to have run first, because onCreateView sets the context and the overlay view.
 */
package com.valrotra.lib.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.valrotra.lib.modules.MyController;

import unnamed.AppResources;

public abstract class XFragment extends Fragment {
    private View loadingView;
    protected Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("XFragment", "onCreateView");
        // The context is captured here because both removal paths later use it to load the
        // animation.
        context = getActivity();
        // Inflated with a null root, so the overlay has no parent until some other code adds it to
        // a layout.
        loadingView = View.inflate(context, AppResources.layout.fragment_loading,null);
        return createContentView();
    }

    protected abstract View createContentView();

    /**
     * Throws a NullPointerException if called before onCreateView, because loadingView is only set
     * there.
     */
    protected void removeLoadingView() {
        ViewGroup parent = (ViewGroup) loadingView.getParent();
        if (parent != null) {
            Animation finishAnim = AnimationUtils.loadAnimation(context, AppResources.anim.activity_finish_out);
            loadingView.setAnimation(finishAnim);
            parent.removeView(loadingView);
        }
    }

    public void onViewLoaded() {

    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("XFragment", "onPause "+this.getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("XFragment", "onResume "+this.getClass().getSimpleName());

    }

    public void removeLoadingViewDelayed() {
        Log.i("XFragment", "onLoadView "+this.getClass().getSimpleName());

        // Runs on the main thread 1000 ms later; the NullPointerException catch covers a call made
        // before onCreateView, when loadingView is still null.
        MyController.uiHelper.post2MainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    ViewGroup parent = (ViewGroup) loadingView.getParent();
                    if (parent != null) {
                        Animation finishAnim = AnimationUtils.loadAnimation(context, AppResources.anim.activity_finish_out);
                        loadingView.setAnimation(finishAnim);
                        parent.removeView(loadingView);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

            }
        },1000L);
    }


}
