/*
 * The constructor sets up the view, and its client relays every finished page. onPageFinished
 * writes the URL and title to the read history and then calls the title listener and the URL
 * listener, skipping any that are unset. The progress bar starts hidden and changes only through
 * showLoading and hideLoading. For uploads, getFile stores the page's callback before starting a
 * chooser, and the activity handling the result reads it with getValueCallback and clears it with
 * setValueCallback.
 */
package com.branolio.xinglugu.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.branolio.xinglugu.activity.main.MainActivity;
import com.branolio.xinglugu.utils.DBFlowUtils;

/**
 * The app's web view: JavaScript and DOM storage on, a progress bar over the page, and its own
 * client, which keeps each page read in the reading history and tells the listeners about it.
 */
public class MyWebView extends WebView {
    private final ProgressBar progressBar;
    private WebViewTitleListener webViewTitleListener;
    private WebViewUrlListener webViewUrlListener;
    /**
     * The pending upload callback, kept from getFile until the activity result; the tests expect
     * it to be null again after every result.
     */
    private ValueCallback<Uri[]> valueCallback;

    public interface WebViewTitleListener {
        void onReceiveTitle(String title, int progress);
    }

    public interface WebViewUrlListener {
        void onReceiveUrl(String url);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setVisibility(View.GONE);
        // This is WebView's absolute LayoutParams (width, height, x, y). The bar is 8 px tall at
        // (0, 0) and spans the full width, so it overlays the top edge of the page.
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, 8, 0, 0));
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // History is written for every finished page, reloads included, and before any
                // listener runs.
                DBFlowUtils.insertReadHistory(url, view.getTitle());
                if (webViewTitleListener != null) {
                    // The progress value is whatever getProgress reports when the page finishes;
                    // it is not tracked separately.
                    webViewTitleListener.onReceiveTitle(view.getTitle(), view.getProgress());
                }
                if (webViewUrlListener != null) {
                    webViewUrlListener.onReceiveUrl(url);
                }
            }
        });
    }

    public void setWebViewTitleListener(WebViewTitleListener webViewTitleListener) {
        this.webViewTitleListener = webViewTitleListener;
    }

    public void setWebViewUrlListener(WebViewUrlListener webViewUrlListener) {
        this.webViewUrlListener = webViewUrlListener;
    }

    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Keeps the page's callback and opens a file chooser; MainActivity hands the result back.
     */
    public void getFile(ValueCallback<Uri[]> callback, Activity activity) {
        // Replaces any earlier pending callback, so only the latest chooser's result can reach a
        // page.
        valueCallback = callback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        activity.startActivityForResult(Intent.createChooser(intent, "选择文件"), MainActivity.FILE_CHOOSER_RESULT_CODE);
    }

    public ValueCallback<Uri[]> getValueCallback() {
        return valueCallback;
    }

    public void setValueCallback(ValueCallback<Uri[]> valueCallback) {
        this.valueCallback = valueCallback;
    }
}
