/*
 * A fixed-size loading dialog. The boolean constructor applies the global progress style and
 * records whether the back key or an outside tap may close the dialog. When the dialog is first
 * created, init inflates the spinner-and-text layout, applies that flag, and sizes the window to a
 * square of 100 dp. The text and spinner views exist only after that creation step, so setLoadtext
 * and dismissloading must be called after the dialog has been shown.
 */
package com.zaldevia.beijing.myapp.customview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaldevia.beijing.R;

public class LoadingDialog extends AlertDialog {
    // 加载loading的控件
    TextView tv_progress_loading;
    // 加载loading的动画
    ProgressBar pb_loading;
    // 加载loading弹窗是否可以取消
    private boolean mCancelable = true;

    /**
     * Converts 100 dp to pixels with the system display density, so density 2.75 gives 275 px.
     * init uses this value for both the width and the height of the window.
     */
    private int mDialogSize = (int) (Resources.getSystem().getDisplayMetrics().density * 100);

    /**
     * This constructor leaves mCancelable at its default of true, so the dialog stays cancelable.
     */
    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public LoadingDialog(Context context, boolean cancelable) {
        this(context, R.style.GlobalProgressDialog);
        mCancelable = cancelable;
    }

    /**
     * 必须重写此函数，否则没有数据显示
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(getContext());
    }

    /**
     * 初始化控件
     */
    private void init(Context context) {
        // 点击返回键是否可以取消加载弹窗
        setCancelable(mCancelable);
        // 点击外部是否可以取消弹窗
        setCanceledOnTouchOutside(mCancelable);
        // 获取自定义布局文件
        View view = LayoutInflater.from(context).inflate(R.layout.global_progress_loading, null);
        // 找到弹窗内的文字布局
        tv_progress_loading = view.findViewById(R.id.tv_progress_loading);
        // 找到弹窗内的(ProgressBar)控件
        pb_loading = view.findViewById(R.id.pb_loading);

        // 设置自定义弹窗的layout文件
        setContentView(view);

        //获取对话框的属性集合,给属性重新赋值
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // The window attributes are changed after setContentView. The square size then applies to
        // the window that holds the inflated layout.
        attributes.width = mDialogSize;
        attributes.height = mDialogSize;
        getWindow().setAttributes(attributes);
    }

    public void setLoadtext(String loadtext) {
        tv_progress_loading.setText(loadtext);
    }

    /**
     * Swaps the spinner for a final message but leaves the dialog open. The caller still has to
     * dismiss it.
     */
    public void dismissloading(String loadtext) {
        pb_loading.setVisibility(View.GONE);
        tv_progress_loading.setText(loadtext);
    }
}
