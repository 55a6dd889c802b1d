/*
 * Shows a single web page that loads lazily. The view is inflated at once, but the page starts
 * loading only when the base class calls onFirstUserVisible. At that point a progress dialog is
 * shown and the WebView is configured and pointed at a fixed address. The dialog is closed from
 * the WebViewClient's onPageFinished callback, so the dialog and the WebView share the
 * globalProgressDialog field.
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

public class AboutFragment extends ViewPagerLazyFragment {


    FragmentActivity activity;

    WebView wb_about;

    GlobalProgressDialog globalProgressDialog;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.about_fragment, container, false);
        // The activity is kept because initData later needs it as the dialog's Context. It is
        // captured here, while the fragment is attached.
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
        wb_about = inflate.findViewById(R.id.wb_about);
    }

    private void initData() {
        // A new dialog is created on each call to initData. onPageFinished dismisses whichever
        // instance the field holds at that moment.
        globalProgressDialog = new GlobalProgressDialog(activity, true);
        globalProgressDialog.show();

        //网站地址
        final String url = "http://sports.qq.com/third/wo2022/duty-cn.htm";
        //得到WebSettings对象
        WebSettings webSettings = wb_about.getSettings();

        //Android5.0开始webview默认不允许混合模式，https当中不能加载http资源，这里保持不允许。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        //设置是否要缩放按钮
        webSettings.setBuiltInZoomControls(true);
        //网页加载地址
        wb_about.loadUrl(url);

        wb_about.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书错误时取消加载
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished is the only place that closes the dialog. If a page fires it more
                // than once, the later calls just dismiss a dialog that is already closed.
                if (globalProgressDialog != null) globalProgressDialog.dismiss();
            }
        });
    }

}
