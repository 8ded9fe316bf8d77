package com.soltavex.cleanmaster;

import android.animation.Animator;
import android.view.View;

import com.soltavex.cleanmaster.card.animator.DxAnimListenerAdapter;

class CleanerMainActivity$4$1 extends DxAnimListenerAdapter {
    CleanerMainActivity$4 parent;

    CleanerMainActivity$4$1(CleanerMainActivity$4 parent) {
        this.parent = parent;
    }

    /**
     * Restores the trash layout and the clean button to visible at their rest position before
     * showPermissionGuide starts the clean. The clean start time is stamped after that call
     * returns.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        this.parent.this$0.trashCleanLayout.clearAnimation();
        this.parent.this$0.trashCleanLayout.setVisibility(View.VISIBLE);
        this.parent.this$0.circleTextHelper.setTextVisible(true, 1, null);
        this.parent.this$0.titleView.setVisibility(View.GONE);
        this.parent.this$0.cleanButton.setVisibility(View.VISIBLE);
        this.parent.this$0.cleanButton.setAlpha(1.0F);
        this.parent.this$0.cleanButton.setTranslationY(0.0F);
        this.parent.this$0.showPermissionGuide();
        this.parent.this$0.cleanStartTime = System.currentTimeMillis();
    }
}
