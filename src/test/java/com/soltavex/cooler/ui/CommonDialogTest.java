/*
 * Checks that CommonDialog shows its title, sets its width container to nine tenths of the screen
 * width, shows the divider, and closes when either the left or the right button is tapped. The
 * loop builds and shows a new dialog for each button, so each tap is tested on a dialog that is
 * showing.
 */
package com.soltavex.cooler.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cleaner.booster.master.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogTest {

    @Test
    public void dialogShowsTitleAtNinetyPercentWidthAndEitherButtonDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Read once before the loop, since each dialog is checked against the same display width.
        int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        for (int button : new int[]{R.id.left_btn, R.id.right_btn}) {
            CommonDialog dialog = new CommonDialog(activity);
            dialog.setTitle(R.string.cpu_guard_title);
            dialog.show();
            assertTrue(dialog.isShowing());
            assertEquals("CPU Cooler", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
            // Integer arithmetic that truncates: a 480-pixel screen gives 480 × 9 / 10 = 432.
            assertEquals(screenWidth * 9 / 10, dialog.findViewById(R.id.common_dialog_width).getLayoutParams().width);
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.view_divider).getVisibility());

            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
        }
    }
}
