/*
 * Shows a web page in a WebView, with the address taken from the fragment's arguments under the
 * key "url". The page loads on first visibility, not at view creation. A progress dialog opens
 * before loading, and the WebViewClient closes it when the page finishes. JavaScript and DOM
 * storage are turned on, mixed content is refused from Lollipop on, and certificate errors cancel
 * the load.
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

public class XGLJFragment extends ViewPagerLazyFragment {
    WebView wb_xglj;
    FragmentActivity activity;
    /**
     * Only assigned in initData; onPageFinished checks it for null before dismissing it.
     */
    GlobalProgressDialog globalProgressDialog;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.xglj_fragment, container, false);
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
        wb_xglj = inflate.findViewById(R.id.wb_xglj);
    }

    private void initData() {
        globalProgressDialog = new GlobalProgressDialog(activity, true);
        globalProgressDialog.show();
        Bundle bundle = getArguments();
        String url = "";
        // The arguments are optional here, and getString yields null when the key is absent.
        if(bundle!=null){
            url = bundle.getString("url");
        }
        WebSettings webSettings = wb_xglj.getSettings();

        // setMixedContentMode exists only from API 21 on, hence the version check; older releases
        // keep their default.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);// 设置允许访问文件数据
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        wb_xglj.loadUrl(url);
        wb_xglj.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Refuse pages whose certificate cannot be verified
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if(globalProgressDialog!=null){
                    globalProgressDialog.dismiss();
                }
            }
        });
    }


}
