/*
 * Controls the horizontal app list of a boost screen. The constructor creates an AppAdapter and
 * finds the applist view; setItems loads ProcessItems and hides the rows; startEntranceAnimation
 * slides the rows in from the right; createIconAnimators builds per-row animators that shrink the
 * icons away. Tapping a row flips its item's checked flag, updates the check icon and informs the
 * CheckChangeListener, and getSelectedItems later collects the checked items. setItems must first
 * succeed with a non-empty list, or the clicks, selection and entrance animation have no items to
 * work on.
 */
package com.soltavex.boost.memorybooster.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.cleaner.booster.master.R;
import com.soltavex.boost.memorybooster.taskman.ProcessItem;
import com.soltavex.boost.memorybooster.ui.HorizontalListView;
import com.soltavex.boost.memorybooster.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ListAnimationController {
    private AppAdapter appAdapter;
    private HorizontalListView appList;
    private List<ProcessItem> processItems;
    private CheckChangeListener checkChangeListener;
    /**
     * Handler() binds to the Looper of the thread that constructs the controller, and the delayed
     * refresh runs there.
     */
    private Handler handler = new Handler();

    public void setCheckChangeListener(CheckChangeListener checkChangeListener) {
        this.checkChangeListener = checkChangeListener;
    }

    /**
     * Filters the list passed to setItems by the checked flag, keeping its order; processItems
     * stays null until setItems receives a non-empty list.
     */
    public List<ProcessItem> getSelectedItems() {
        List<ProcessItem> selectedItems = new ArrayList<>();
        for (ProcessItem processItem : processItems) {
            if (processItem.checked) {
                selectedItems.add(processItem);
            }
        }
        return selectedItems;
    }

    public interface CheckChangeListener {
        void onCheckChanged(ProcessItem processItem);
    }

    public void setItems(List<ProcessItem> items) {
        // Null or empty input is ignored, and the previous items, adapter and click listener stay
        // as they were.
        if (Utils.isEmpty(items)) {
            return;
        }
        this.processItems = items;
        // The list starts hidden; startEntranceAnimation makes it visible.
        appList.setVisibility(View.INVISIBLE);
        appAdapter.setItems(processItems);
        appList.setAdapter(appAdapter);
        appList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageView checkIcon = view.findViewById(R.id.is_checked);
                // position indexes processItems directly, which is the same list the adapter
                // shows.
                ProcessItem item = processItems.get(position);
                item.checked = !item.checked;
                if (item.checked) {
                    checkIcon.setImageResource(R.drawable.select);
                } else {
                    checkIcon.setImageResource(R.drawable.unselect);
                }
                // The listener, if any, is told after both the flag and the icon have changed.
                if (checkChangeListener != null) {
                    checkChangeListener.onCheckChanged(item);
                }
            }
        });
        // Posted so it runs after the adapter has laid out its rows; each row is then hidden so
        // the entrance animation can reveal it as its slide starts.
        appList.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < appList.getChildCount(); i++) {
                    appList.getChildAt(i).setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Rebinds all rows from the adapter data 2000 ms after the call; each call schedules its own
     * refresh.
     */
    public void refreshAdapterDelayed() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                appAdapter.notifyDataSetChanged();
            }
        }, 2000L);
    }

    public void startEntranceAnimation(final Animator.AnimatorListener listener) {
        if (Utils.isEmpty(processItems)) {
            return;
        }
        // Posted so the child views and their widths exist; with no rows the caller still gets
        // onAnimationEnd(null) right away, so its follow-up steps run.
        appList.post(new Runnable() {
            @Override
            public void run() {
                if (appList.getChildCount() == 0) {
                    appList.setVisibility(View.VISIBLE);
                    if (listener != null) {
                        listener.onAnimationEnd(null);
                    }
                    return;
                }
                int parentWidth = appList.getWidth();
                int childWidth = appList.getChildAt(0).getWidth();
                // num is how many whole rows fit plus one for a partly shown row. With a 1080 px
                // list and 240 px rows, num = 4 + 1 = 5, and visibleCount is 5, or the child count
                // if that is smaller.
                int num = (parentWidth / childWidth) + 1;
                int visibleCount;
                if (num < appList.getChildCount()) {
                    visibleCount = num;
                } else {
                    visibleCount = appList.getChildCount();
                }
                appList.setVisibility(View.VISIBLE);
                for (int i = 0; i < visibleCount; i++) {
                    final View childAt = appList.getChildAt(i);
                    // Row i starts (num - i) row widths to the right: in the example above, row 0
                    // starts 1200 px right and row 4 starts 240 px right, so all land in place and
                    // the earlier rows travel farther.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(childAt, "translationX",
                            (float) ((num - i) * childWidth), 0);
                    // A factor of 10 makes the slide very fast at first, then crawl into place
                    // over the 3000 ms.
                    animator.setInterpolator(new DecelerateInterpolator(10));
                    final int index = i;
                    final int count = visibleCount;
                    // Only the first row forwards start and only the last row forwards end. Rows
                    // share the 3000 ms duration and start 100 ms apart, so the last row finishes
                    // last. Cancel and repeat are forwarded from every row.
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            childAt.setVisibility(View.VISIBLE);
                            if (index == 0 && listener != null) {
                                listener.onAnimationStart(animation);
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (index == count - 1 && listener != null) {
                                listener.onAnimationEnd(animation);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            if (listener != null) {
                                listener.onAnimationCancel(animation);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                            if (listener != null) {
                                listener.onAnimationRepeat(animation);
                            }
                        }
                    });
                    animator.setDuration(3000);
                    animator.setStartDelay(i * 100);
                    animator.start();
                }
            }
        });
    }

    /**
     * Builds but does not start the animators for the rows on screen; the caller plays them. For
     * each row, the check mark shrinks to nothing over 10 ms while its alpha goes from 0 to 1, and
     * the icon shrinks with a full turn over 50 ms. The size label is hidden when its own animator
     * starts.
     */
    public ArrayList<Animator> createIconAnimators() {
        int firstPosition = appList.getFirstVisiblePosition();
        int lastPosition = appList.getLastVisiblePosition();
        ArrayList<Animator> infoToMagicAnimators = new ArrayList<>();
        // Delays grow with both the adapter position i and this counter. With firstPosition 0, row
        // 0 has delay 0 throughout; row 1 uses 40 ms for check and icon and 60 ms for the size
        // label; row 2 uses 120 ms and 160 ms.
        int index = 1;
        for (int i = firstPosition; i <= lastPosition; i++) {
            // getChildAt takes an index among the shown children, so the adapter position is
            // shifted by firstPosition.
            View view = appList.getChildAt(i - firstPosition);
            final View isCheckView = view.findViewById(R.id.is_checked);
            Animator checkScaleXAnimator = ObjectAnimator.ofFloat(isCheckView, "scaleX", 1f, 0f)
                    .setDuration(10);
            checkScaleXAnimator.setStartDelay(i * 20 * index);
            infoToMagicAnimators.add(checkScaleXAnimator);
            Animator checkScaleYAnimator = ObjectAnimator.ofFloat(isCheckView, "scaleY", 1f, 0f)
                    .setDuration(10);
            checkScaleYAnimator.setStartDelay(i * 20 * index);
            infoToMagicAnimators.add(checkScaleYAnimator);
            Animator checkAlphaAnimator = ObjectAnimator.ofFloat(isCheckView, "alpha", 0f, 1f)
                    .setDuration(10);
            checkAlphaAnimator.setStartDelay(i * 20 * index);
            infoToMagicAnimators.add(checkAlphaAnimator);

            final View iconView = view.findViewById(R.id.app_icon);
            Animator iconScaleXAnimator = ObjectAnimator.ofFloat(iconView, "scaleX", 1f, 0f).setDuration(50);
            iconScaleXAnimator.setStartDelay(i * 20 * index);
            infoToMagicAnimators.add(iconScaleXAnimator);
            Animator iconScaleYAnimator = ObjectAnimator.ofFloat(iconView, "scaleY", 1f, 0f).setDuration(50);
            iconScaleYAnimator.setStartDelay(i * 20 * index);
            infoToMagicAnimators.add(iconScaleYAnimator);
            Animator iconRotationAnimator = ObjectAnimator.ofFloat(iconView, "rotation", 0f, 360f).setDuration(50);
            iconRotationAnimator.setStartDelay(i * 20 * index);
            infoToMagicAnimators.add(iconRotationAnimator);
            Animator iconAlphaAnimator = ObjectAnimator.ofFloat(iconView, "alpha", 0f, 1f).setDuration(50);
            iconAlphaAnimator.setStartDelay(i * 20 * index);
            infoToMagicAnimators.add(iconAlphaAnimator);

            // Incremented before the size animator, so each size label starts later than its row's
            // check and icon, except at position 0.
            index++;
            final View sizeView = view.findViewById(R.id.app_size);
            Animator sizeAlphaAnimator = ObjectAnimator.ofFloat(sizeView, "alpha", 0f, 1f).setDuration(50);
            sizeAlphaAnimator.setStartDelay(i * 20 * index);
            sizeAlphaAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    sizeView.setVisibility(View.INVISIBLE);
                }
            });
            infoToMagicAnimators.add(sizeAlphaAnimator);
        }
        return infoToMagicAnimators;
    }

    public ListAnimationController(View rootView) {
        // rootView must contain a view with id applist; the adapter is only attached to it in
        // setItems.
        appAdapter = new AppAdapter(rootView.getContext());
        appList = rootView.findViewById(R.id.applist);
    }

    private boolean animationRunning = false;
}
