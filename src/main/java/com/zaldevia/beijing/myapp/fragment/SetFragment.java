/*
 * Settings screen with three clickable rows: one opens the about screen, and the other two each
 * show a loading dialog that closes after one second and is followed by a toast. The fragment
 * itself is the click listener for all three rows, and onClick tells them apart by view id.
 */
package com.zaldevia.beijing.myapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zaldevia.beijing.R;
import com.zaldevia.beijing.myapp.activity.AboutActivity;
import com.zaldevia.beijing.myapp.activity.MainActivity;
import com.zaldevia.beijing.myapp.customview.LoadingDialog;

public class SetFragment extends Fragment implements View.OnClickListener{

    MainActivity activity;
    /**
     * Created with the fragment, so it posts to the looper of the thread that constructed it; both
     * delayed closings run through it.
     */
    private Handler mHandler = new Handler();
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.set_fragment, container, false);
        // Requires a MainActivity host; any other host throws ClassCastException here, before any
        // listener is set.
        activity = (MainActivity) getActivity();
        initView(inflate);
        initData();
        return inflate;
    }

    /**
     * Looks the rows up in the freshly inflated view, because getView() is not yet set while
     * onCreateView runs.
     */
    private void initView(View inflate) {
        RelativeLayout rl_about = inflate.findViewById(R.id.rl_about);
        RelativeLayout rl_clear = inflate.findViewById(R.id.rl_clear);
        RelativeLayout rl_version = inflate.findViewById(R.id.rl_version);
        rl_about.setOnClickListener(this);
        rl_clear.setOnClickListener(this);
        rl_version.setOnClickListener(this);
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_about:
                startActivity(new Intent(activity, AboutActivity.class));
                break;
            case R.id.rl_clear:
                // Each click builds a new dialog, so repeated taps open separate dialogs, each
                // closed by its own runnable.
                final LoadingDialog loadingDialog = new LoadingDialog(activity, true);
                loadingDialog.show();
                loadingDialog.setLoadtext("清除缓存中...");
                // After 1000 ms the runnable dismisses the dialog captured above, then shows the
                // result toast.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        Toast.makeText(activity,"清除缓存成功",Toast.LENGTH_SHORT).show();
                    }
                },1000);
                break;
            case R.id.rl_version:
                final LoadingDialog loadingDialog1 = new LoadingDialog(activity, true);
                loadingDialog1.show();
                loadingDialog1.setLoadtext("检测版本中...");
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog1.dismiss();
                        Toast.makeText(activity,"当前已是最新版本",Toast.LENGTH_SHORT).show();
                    }
                },1000);
                break;
        }

    }
}
