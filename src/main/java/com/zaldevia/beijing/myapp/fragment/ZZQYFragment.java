/*
 * Shows a web page in a WebView, loading it only when the page first becomes visible to the user.
 * initData opens a progress dialog, reads the address from the "url" argument, configures the
 * WebView settings and starts the load. A WebViewClient closes the dialog once the page finishes
 * and cancels the load on any SSL error.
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

public class ZZQYFragment extends ViewPagerLazyFragment {

    WebView wb_zzqy;
    FragmentActivity activity;
    GlobalProgressDialog globalProgressDialog;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.zzqy_fragment, container, false);
        activity = getActivity();
        initView(inflate);
        return inflate;
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        initData();
    }

    private void initView(View inflate) {
        wb_zzqy = inflate.findViewById(R.id.wb_zzqy);
    }

    private void initData() {
        // Kept in a field so that the client callback below can close it.
        globalProgressDialog = new GlobalProgressDialog(activity, true);
        globalProgressDialog.show();
        Bundle arguments = getArguments();
        // Stays empty when there are no arguments; if arguments exist without a "url" key,
        // Bundle.getString returns null instead.
        String url = "";
        if (arguments != null) {
            url = arguments.getString("url");
        }
        //获取设置对象
        WebSettings webSettings = wb_zzqy.getSettings();
        //适配https
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //以兼容模式加载混合内容
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //支持javacript
        webSettings.setJavaScriptEnabled(true);

        //设置可以访问文件
        webSettings.setAllowFileAccess(true);
        //启用DOM存储
        webSettings.setDomStorageEnabled(true);
        //支持缩放
        webSettings.setBuiltInZoomControls(true);
        wb_zzqy.loadUrl(url);
        // The only place the dialog is dismissed is onPageFinished of this client.
        wb_zzqy.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书无效时不继续加载
                handler.cancel();
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Guards the dismiss in case the field was never set.
                if (globalProgressDialog != null) {
                    globalProgressDialog.dismiss();
                }
            }
        });


    }


}
