/*
 * Checks ListAnimationController against the real booster layout. Twenty items are set into the
 * horizontal list, which shows only some of them. A drag then scrolls the list, and the icon
 * animators must match the children on screen after the scroll. drag feeds a synthetic touch
 * gesture straight into the view.
 */
package com.soltavex.boost.memorybooster.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cleaner.booster.master.R;
import com.soltavex.boost.memorybooster.taskman.ProcessItem;
import com.soltavex.boost.memorybooster.ui.HorizontalListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListAnimationControllerTest {

    private static void drag(View view, float fromX, float toX) {
        // Every event shares the down time t; event times step 100 ms per move, and the up comes
        // at t + 1100.
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 10; i++) {
            // x moves in ten even steps. For a 500-pixel list, from 490 to 10, each move goes 48
            // pixels left.
            float x = fromX + (toX - fromX) * i / 10;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void iconAnimatorsCoverTheVisibleItemsOfAScrolledList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Inflated without a parent and then set as content, so the list is measured by the
        // activity window.
        View root = activity.getLayoutInflater().inflate(R.layout.fragment_boost_main, null);
        activity.setContentView(root);
        ListAnimationController controller = new ListAnimationController(root);
        List<ProcessItem> items = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            ProcessItem item = new ProcessItem();
            item.packageName = "com.example.app" + i;
            item.sizeText = "1KB";
            items.add(item);
        }
        controller.setItems(items);
        // Idling lets the list lay out its children from the new items.
        shadowOf(Looper.getMainLooper()).idle();
        HorizontalListView list = (HorizontalListView) root.findViewById(R.id.applist);
        // Fewer than 20 children shows the list is not holding every item as a view.
        assertTrue(list.getChildCount() > 0 && list.getChildCount() < 20);

        // A drag from the right edge to the left scrolls forward, past position 0.
        drag(list, list.getWidth() - 10, 10);
        shadowOf(Looper.getMainLooper()).idle();
        int first = list.getFirstVisiblePosition();
        assertTrue(first > 0);
        // The size view of child 0 is tagged with the package at the first visible position, so
        // scrolled-in views were bound to the right items.
        assertEquals("com.example.app" + first,
                list.getChildAt(0).findViewById(R.id.app_size).getTag());

        // eight animators per visible item
        assertEquals(8 * list.getChildCount(), controller.createIconAnimators().size());
    }
}
