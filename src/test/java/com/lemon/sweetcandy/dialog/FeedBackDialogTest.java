/*
 * Opens the feedback dialog on a bare activity and checks that its OK button is enabled only when
 * the text has more than spaces. A click closes the dialog and appends one line to feedback.txt,
 * and the test polls until that line is complete.
 */
package com.lemon.sweetcandy.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.lemon.sweetcandy.LockTestSupport;
import com.lemon.sweetcandy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FeedBackDialogTest extends LockTestSupport {

    @Test
    public void okOnlyForNonBlankTextAndSendsTheFeedback() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FeedBackDialog dialog = new FeedBackDialog(activity);
        dialog.show();
        EditText content = (EditText) dialog.findViewById(R.id.app_lock_feed_back_content);
        // Text made only of spaces counts as empty, so OK stays disabled.
        content.setText("   ");
        assertFalse(dialog.findViewById(R.id.app_lock_feed_back_ok).isEnabled());
        content.setText("slow unlock");
        ((EditText) dialog.findViewById(R.id.app_lock_feed_back_email)).setText("a@b.c");
        assertTrue(dialog.findViewById(R.id.app_lock_feed_back_ok).isEnabled());

        dialog.findViewById(R.id.app_lock_feed_back_ok).performClick();
        assertFalse(dialog.isShowing());
        File sent = new File(activity.getFilesDir(), "feedback.txt");
        // The line is the text, then ", email:" and the address, then ",lockscreen" and a newline.
        String expected = "slow unlock, email:a@b.c,lockscreen\n";
        // The file shows up before its line is written.
        for (int i = 0; i < 50 && sent.length() < expected.length(); i++) {
            Thread.sleep(100);
        }
        assertEquals(expected, new String(Files.readAllBytes(sent.toPath()), StandardCharsets.UTF_8));
    }
}
