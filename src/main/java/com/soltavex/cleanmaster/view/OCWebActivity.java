/*
 * Shows the page named by the "url" extra in a WebView. The page is titled as the user agreement
 * when the URL contains oc_user_agreement and as the privacy statement otherwise. A progress bar
 * tracks loading, and the back key steps through the page history before leaving the activity.
 */
package com.soltavex.cleanmaster.view;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cleaner.booster.master.R;
import com.soltavex.cleanmaster.base.BaseActivity;
import com.soltavex.cleanmaster.view.header.HeadHelper;

public class OCWebActivity extends BaseActivity {
    private String url = null;
    private CommonProgressbar progressBar;
    private WebView webView = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.webview_layout);
        url = getIntent().getStringExtra("url");

        setupWebView();
    }

    private void setupWebView() {
        String title = getString(R.string.privacy_statement_text);
        // url must not be null here, since contains is called on it directly.
        if (url.contains("oc_user_agreement")) {
            title = getString(R.string.user_statement_text);
        }
        HeadHelper.create(this,
                R.id.titlebar, title, this).apply();
        progressBar = findViewById(R.id.message_box_progressbar);
        progressBar.setVisibility(View.VISIBLE);
        // Matches the 0 to 100 range that onProgressChanged reports.
        progressBar.setMax(100);
        webView = findViewById(R.id.webview);
        if (webView != null) {
            webView.setVerticalScrollbarOverlay(true);
            // Below KitKat, removes three named JavaScript interfaces and turns off password
            // saving.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                webView.removeJavascriptInterface("searchBoxJavaBridge_");
                webView.removeJavascriptInterface("accessibility");
                webView.removeJavascriptInterface("accessibilityTraversal");
                webView.getSettings().setSavePassword(false);
            }

        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setSupportZoom(false);
        // LOAD_NO_CACHE ignores cached copies and loads from the network each time.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Links stay in this WebView; the bar follows the load and hides when it is done.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        webView.loadUrl(url);
    }

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, OCWebActivity.class);
        // Lets a context that is not an activity, such as an application context, start the
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        try {
            // Any exception from startActivity is caught and dropped, so the caller gets no signal
            // of failure.
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous page while the WebView has history; otherwise default key
        // handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
