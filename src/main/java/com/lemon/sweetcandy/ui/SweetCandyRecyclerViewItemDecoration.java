/*
 * Gives every item in a RecyclerView the same bottom gap, fixed in the constructor, by setting
 * only the bottom of each item's offsets.
 */
package com.lemon.sweetcandy.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SweetCandyRecyclerViewItemDecoration extends RecyclerView.ItemDecoration {

    private final int bottomSpacing;

    public SweetCandyRecyclerViewItemDecoration(int bottomSpacing) {
        this.bottomSpacing = bottomSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = bottomSpacing;
    }
}
