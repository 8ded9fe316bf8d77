/*
 * Feeds MemoryUsageProgressBar the same formatted sizes the home screen passes, lets its animation
 * finish, lays it out at 400 by 400 and records the strings it draws.
 */
package com.soltavex.cleanmaster.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;

import com.soltavex.cleanmaster.utils.MemoryUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MemoryUsageProgressBarTest {

    @Test
    public void gaugeShowsUsedAndTotalFromBytes() {
        MemoryUsageProgressBar bar = new MemoryUsageProgressBar(RuntimeEnvironment.getApplication(), null);
        // As the home screen feeds it: byte counts through MemoryUtils.convertSize.
        bar.setTotalMemory(MemoryUtils.convertSize(3L * 1024 * 1024 * 1024));
        bar.setUsedMemory(MemoryUtils.convertSize(1536L * 1024 * 1024));
        bar.setProgress(180);
        // The arc animates to its value over one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Exact 400-pixel specs give the view a fixed size before it is drawn.
        bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 400, 400);

        final List<String> texts = new ArrayList<String>();
        // drawText is overridden to collect each string instead of painting it, so the assertions
        // check text, not pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        };
        bar.draw(canvas);

        assertTrue(texts.toString(), texts.contains("1.5GB/3GB"));
        // 50.0 is expected among the texts, with 1.5GB of 3GB used.
        assertTrue(texts.toString(), texts.contains("50.0"));
    }
}
