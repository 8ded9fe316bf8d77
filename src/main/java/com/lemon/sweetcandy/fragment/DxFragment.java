/*
 * Base fragment that keeps a visibility flag apart from the lifecycle. onVisible and onInvisible
 * set the flag and fire onShow or onHide. onResume and onPause repeat those hooks only while the
 * flag is set. Subclasses override the empty hooks. findView returns null until rootView is
 * assigned, and getFragmentContext prefers the attached activity.
 */
package com.lemon.sweetcandy.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.view.View;

public class DxFragment extends Fragment {

    protected View rootView = null;
    public Activity activity;
    private boolean visible = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.activity = activity;
    }

    protected View findView(int id) {
        return (rootView == null) ? null : rootView.findViewById(id);
    }

    public void onVisible() {
        visible = true;

        onShow();
    }

    public void onInvisible() {
        visible = false;

        onHide();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Example: a fragment marked visible that is paused and resumed gets onHide then onShow
        // again, while an invisible one gets neither.
        if (visible) {
            onShow();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (visible) {
            onHide();
        }
    }

    public Context getFragmentContext() {
        return activity != null ? activity : getContext();
    }

    public Resources getFragmentResources() {
        return getFragmentContext().getResources();
    }

    public boolean isFragmentVisible() {
        return visible;
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onDataRelease() {
    }

    public void onFirstVisible() {
    }

    public boolean isLazyLoad() {
        return false;
    }

}
