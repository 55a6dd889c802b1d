/*
 * Displays a web page in a WebView, taking its address from the fragment argument "url". A
 * progress dialog is shown when loading starts and is dismissed when the WebViewClient reports the
 * page finished.
 */
package com.zaldevia.beijing.myapp.fragment;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaldevia.beijing.R;
import com.zaldevia.beijing.lalala.http.GlobalProgressDialog;

public class HHFragment extends ViewPagerLazyFragment {

    FragmentActivity activity;
    WebView wb_hh;
    GlobalProgressDialog globalProgressDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.hh_fragment,container,false);
        activity = getActivity();
        initView(inflate);
        return inflate;
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Loading starts here, so wb_hh from initView must already be bound.
        initData();
    }

    private void initView(View inflate) {
        wb_hh = inflate.findViewById(R.id.wb_hh);
    }

    private void initData() {
        // Shown before loadUrl and dismissed only in onPageFinished below.
        globalProgressDialog = new GlobalProgressDialog(activity, true);
        globalProgressDialog.show();
        Bundle bundle = getArguments();
        String url = "";
        if (bundle != null) {
            url = bundle.getString("url");
        }
        WebSettings webSettings = wb_hh.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, a secure page may not load plain HTTP subresources; older
            // versions keep the WebView default.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        //设置可以访问文件
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);       // 开启 DOM storage API 功能
        webSettings.setBuiltInZoomControls(true);

        wb_hh.loadUrl(url);
        wb_hh.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // A certificate error cancels that load instead of proceeding with it.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The null check covers a finish callback that arrives when no dialog has been
                // created.
                if (globalProgressDialog != null) {
                    globalProgressDialog.dismiss();
                }
            }
         });
    }
}
