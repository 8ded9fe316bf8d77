/*
 * Builds a NotifyIconGridView in code, gives it three process icons and checks the count, the
 * position list and where the third icon lands.
 */
package com.soltavex.cleanmaster.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soltavex.unlockcleaner.clean.ProcessItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotifyIconGridViewTest {

    @Test
    public void gridMadeInCodeShowsTheIcons() {
        NotifyIconGridView grid = new NotifyIconGridView(RuntimeEnvironment.getApplication());
        List<ProcessItem> items = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ProcessItem item = new ProcessItem();
            // Each icon is a distinct ColorDrawable so assertSame can tell them apart.
            item.icon = new ColorDrawable(i);
            items.add(item);
        }
        grid.setIcons(items);

        assertEquals(3, grid.getTotalIconNum());
        // Fifteen positions are expected even though only three icons are set.
        assertEquals(15, grid.getImaveViewPos().size());
        // The grid's first child holds the rows; the third icon is expected at index 2 of the
        // first row.
        ViewGroup firstRow = (ViewGroup) ((ViewGroup) grid.getChildAt(0)).getChildAt(0);
        assertSame(items.get(2).icon, ((ImageView) firstRow.getChildAt(2)).getDrawable());
    }
}
