/*
 * AndroidAnnotations activity that puts the title extra in the title bar and loads the url extra
 * in a WebView; the back button just finishes it.
 */
package com.zx.zixun.android.base;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zx.zixun.android.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 网页：标题栏显示title，WebView打开url
 */
@EActivity(R.layout.activity_web)
public class BaseWebActivity extends BaseActivity {
    @Extra
    String title;
    @Extra
    String url;
    @ViewById
    TextView textView_title;
    @ViewById
    WebView webView;

    /**
     * Runs after the annotated views are bound, so both views are non-null here.
     */
    @AfterViews
    void init() {
        textView_title.setText(title);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Click(R.id.imageView_back)
    void back() {
        finish();
    }
}
