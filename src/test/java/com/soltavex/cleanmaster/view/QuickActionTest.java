/*
 * Checks that a QuickAction popup over an anchor view shows one row per added ActionItem, and that
 * tapping a row closes the popup before that row's listener runs. The test puts an anchor view in
 * a plain activity and adds two titled items whose listeners write to a shared event list. It
 * registers a dismiss listener on the same list, shows the popup, and then clicks the second row.
 */
package com.soltavex.cleanmaster.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.cleaner.booster.master.R;
import com.soltavex.cleanmaster.view.quickaction.ActionItem;
import com.soltavex.cleanmaster.view.quickaction.QuickAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuickActionTest {

    @Test
    public void itemTapDismissesThenRunsItsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View anchor = new View(activity);
        root.addView(anchor, new FrameLayout.LayoutParams(100, 100));
        activity.setContentView(root);

        // Dismiss and click callbacks both append here, so the final order of the list shows which
        // ran first.
        final List<String> events = new ArrayList<String>();
        QuickAction action = new QuickAction(anchor);
        // Each anonymous listener captures its own final loop title, so the "About" row records
        // "click About" and not the last title seen.
        for (final String title : new String[]{"Settings", "About"}) {
            ActionItem item = new ActionItem();
            item.setTitle(title);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    events.add("click " + title);
                }
            });
            action.addActionItem(item);
        }
        action.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                events.add("dismiss");
            }
        });
        action.show();

        // The test takes the popup from the last PopupWindow that Robolectric's shadow application
        // recorded, not from QuickAction itself.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ViewGroup list = (ViewGroup) popup.getContentView().findViewById(R.id.quickaction_list);
        assertEquals(2, list.getChildCount());
        // Index 1 is the second item added, "About", so the expected record is "[dismiss, click
        // About]".
        list.getChildAt(1).performClick();

        assertFalse(popup.isShowing());
        assertEquals("[dismiss, click About]", events.toString());
    }
}
