/*
 * Loads the web address passed as the intent extra "newsid" into a full-screen WebView. A progress
 * dialog stays up until the page finishes, and then a script hides one link on the page. initView
 * must run before initData, because initData uses the WebView that initView looks up.
 */
package com.zaldevia.beijing.myapp.activity;

import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaldevia.beijing.R;
import com.zaldevia.beijing.lalala.base.BaseActivity;
import com.zaldevia.beijing.lalala.http.GlobalProgressDialog;

public class NewsDetailActivity extends BaseActivity {
    WebView wb_news_detail;
    GlobalProgressDialog globalProgressDialog;
    @Override
    public String setTitle() {
        return "";
    }

    @Override
    public int initLayout() {
        return R.layout.activity_news_detail;
    }

    @Override
    public void initView() {
        setleftDraw(R.mipmap.icon_arrow_left_white);
        wb_news_detail = findViewById(R.id.wb_news_detail);
    }

    @Override
    public void initData() {
        // Held in a field so the WebViewClient callback below can dismiss it once loading ends.
        globalProgressDialog = new GlobalProgressDialog(this, true);
        globalProgressDialog.show();
        String newsid = getIntent().getStringExtra("newsid");
        System.out.println("url--------" + newsid);
        //设置WebView属性，能够执行Javascript脚本
        WebSettings webSettings = wb_news_detail.getSettings();
        //打开假如的内容与外部的，如https加载内嵌式web页面
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode exists only from Android 5.0, so older devices skip the call. It
            // lets an HTTPS page load some HTTP sub-resources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        //加载需要显示的网页
        wb_news_detail.loadUrl(newsid);
        //设置Web视图
        wb_news_detail.setWebViewClient(new WebViewClient() {

            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the request instead of proceeding with it.
                handler.cancel();
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (globalProgressDialog != null) {
                    globalProgressDialog.dismiss();
                }
                // Runs a script on the finished page that hides the first element matching
                // '#vendor-weibo > a'. When no element matches, querySelector yields null and the
                // script fails within the page, not in the app.
                view.loadUrl("javascript:function setTop(){document.querySelector('#vendor-weibo > a').style.display=\"none\";}setTop();");
            }
        });
    }
}
