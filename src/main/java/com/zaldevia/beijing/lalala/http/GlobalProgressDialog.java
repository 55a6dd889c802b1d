package com.zaldevia.beijing.lalala.http;

import android.content.Context;

import com.zaldevia.beijing.myapp.customview.LoadingDialog;

/**
 * The loading dialog of the web pages: the same dialog as LoadingDialog.
 */
public class GlobalProgressDialog extends LoadingDialog {
    public GlobalProgressDialog(Context context, boolean cancelable) {
        super(context, cancelable);
    }
}
