/*
 * Shows an HTML page from the app's assets in a JavaScript-enabled WebView, with the file name
 * taken from the "user_experience" extra. Page scripts get a bridge object named "Android" whose
 * getVersion returns the package name followed by the version name.
 */
package com.soltavex.cleanmaster;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cleaner.booster.master.R;
import com.soltavex.cleanmaster.base.SingleActivity;
import com.soltavex.cleanmaster.common.Constants;
import com.soltavex.cleanmaster.utils.CompatibilityHelper;
import com.soltavex.cleanmaster.utils.PackageUtils;

public class HelperActivity extends SingleActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);

        String assetsHtml = "";
        Intent intent = getIntent();
        if (null != intent) {
            assetsHtml = intent.getStringExtra("user_experience");
        }

        WebView webView = findViewById(R.id.webview);
        webView.setVerticalScrollbarOverlay(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // Removes bridge names that some platform WebView versions register on their own. This
        // runs only where the compatibility helper reports support.
        if (CompatibilityHelper.supportsJavascriptInterfaceRemoval()) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }

        // Disable Form Data
        webSettings.setSaveFormData(false);
        // Disable Password Save
        webSettings.setSavePassword(false);
        // Disable Scroll Zoom
        webSettings.setSupportZoom(false);
        // Disable caching
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Page scripts reach it as Android.getVersion(). On API 17 and above, only methods marked
        // @JavascriptInterface are callable from the page.
        webView.addJavascriptInterface(new JavaScriptInterface(), "Android");

        // Opaque black in ARGB.
        webView.setBackgroundColor(0xff000000);
        webView.loadUrl("file:///android_asset/" + assetsHtml);
    }

    public class JavaScriptInterface {
        public JavaScriptInterface() {
        }

        @JavascriptInterface
        public String getVersion() {
            // Joined with no separator. For example, package "a.b" and version "1.2" give
            // "a.b1.2".
            return Constants.PACKAGE_NAME
                    + PackageUtils.getVersionName(HelperActivity.this, Constants.PACKAGE_NAME);
        }
    }
}
