/*
 * Opens OCWebActivity with a url extra and checks the header title, the loaded url, the progress
 * bar as page progress changes, and the back button. Progress is driven by calling the
 * WebChromeClient that the activity set on its WebView directly.
 */
package com.soltavex.cleanmaster.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cleaner.booster.master.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OCWebActivityTest {

    @Test
    public void agreementPageLoadsHidesProgressAndHeaderBackCloses() {
        // A loopback address; Robolectric's WebView records the url without fetching it.
        String url = "http://127.0.0.1/oc_user_agreement.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OCWebActivity.class);
        intent.putExtra("url", url);
        OCWebActivity activity = Robolectric.buildActivity(OCWebActivity.class, intent).setup().get();

        TextView title = (TextView) activity.findViewById(R.id.header_title);
        assertEquals(activity.getString(R.string.user_statement_text), title.getText().toString());
        WebView webView = (WebView) activity.findViewById(R.id.webview);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        View progress = activity.findViewById(R.id.message_box_progressbar);
        // Below 100 the progress bar stays visible; at 100 it is hidden with GONE.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, progress.getVisibility());

        // Clicking the header's back view is expected to finish the activity.
        activity.findViewById(R.id.header_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
