/*
 * Shows an open-source license page, bundled in the app's assets, in a WebView with JavaScript
 * turned off. The toolbar's up arrow closes the screen.
 */
package com.evrevia.acr.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.evrevia.acr.helper.R;

import unnamed.BaseActivity;

public class OssLicensesActivity extends BaseActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_oss_licenses);
        setSupportToolbar((Toolbar) findViewById(R.id.toolbar));

        ActionBar actionBar = getSupportBar();
        if (actionBar != null) {
            // These two calls show the up arrow and make it clickable; its android.R.id.home click
            // is handled in onOptionsItemSelected.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        Window w = getWindow();
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        WebView webView = (WebView) findViewById(R.id.oss_webview);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.loadUrl("file:///android_asset/open_source_licenses.html");
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        // Menu items other than up go to BaseActivity.
        return super.onOptionsItemSelected(item);
    }
}
