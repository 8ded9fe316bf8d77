/*
 * Inflates the empty lock-screen layout and keeps its gradient and cover views, which hideAdViews
 * sets to GONE.
 */
package com.lemon.sweetcandy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lemon.sweetcandy.fragment.DxFragment;

public class EmptyCandyFragment extends DxFragment {
    private View gradientView;
    private View coverView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lock_screen_empty_layout, container, false);
        gradientView = view.findViewById(R.id.screen_lock_ad_gradient);
        coverView = view.findViewById(R.id.screen_lock_ad_cover);
        return view ;
    }

    void hideAdViews(boolean shouldAnimateGradient) {
        // Does nothing until onCreateView has found both views; otherwise it hides both together.
        if (gradientView == null || coverView == null) return;
        gradientView.setVisibility(View.GONE);
        coverView.setVisibility(View.GONE);
    }
}
