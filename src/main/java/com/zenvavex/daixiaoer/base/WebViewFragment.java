/*
 * Shows a web page inside the app. The address comes from the "redirect_url" argument. The page's
 * own title is copied into the top bar once the page reports it.
 */
package com.zenvavex.daixiaoer.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenvavex.daixiaoer.R;

/**
 * 内置网页：打开参数redirect_url的地址，标题栏显示网页标题
 */
public class WebViewFragment extends TitleFragment {

    /**
     * Null until initTop runs, so a page title that arrives earlier is dropped instead of causing
     * a crash.
     */
    private TextView title;

    public WebViewFragment() {
        super(R.layout.fragment_webview, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        WebView webView = view.findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient keeps link clicks inside this WebView instead of handing them to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String text) {
                if (title != null) {
                    title.setText(text);
                }
            }
        });
        // Requires arguments that contain "redirect_url", as openWeb in LoginFragment and
        // onProductClick in ProductListFragment supply.
        webView.loadUrl(getArguments().getString("redirect_url"));
        return view;
    }

    @Override
    public void initTop(View back, TextView title, TextView titleExt) {
        super.initTop(back, title, titleExt);
        // Keeps the title view so onReceivedTitle can update it later.
        this.title = title;
    }
}
