/*
 * Builds a page of four tappable entries: two start in-app activities and two open fixed web pages
 * through an ACTION_VIEW intent. On devices whose Build.BRAND contains a certain substring, two
 * more entries are made visible; tapping either shows a non-cancelable LoadingDialog that a
 * delayed main-thread Runnable dismisses after 1500 ms with a toast. The handler and runnable
 * fields hold that pending callback so onDestroyView can remove it.
 */
package com.android.android.thdwj.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.android.thdwj.R;
import com.android.android.thdwj.activity.FeedbackActivity;
import com.android.android.thdwj.activity.MyCollectActivity;
import com.android.android.thdwj.widget.LoadingDialog;

public class FourFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.thdwj_fragment_four, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        TextView tv_help = view.findViewById(R.id.tv_help);
        TextView tv_collect = view.findViewById(R.id.tv_collect);
        TextView tv_user_agreement = view.findViewById(R.id.tv_user_agreement);
        TextView tv_privacy_policy = view.findViewById(R.id.tv_privacy_policy);
        tv_help.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), FeedbackActivity.class));
        });
        tv_collect.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), MyCollectActivity.class));
        });
        tv_user_agreement.setOnClickListener(v -> {
            Uri uri = Uri.parse("https://site.example/website/answer/users.html?id=athdwj");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        });
        tv_privacy_policy.setOnClickListener(v -> {
            Uri uri = Uri.parse("https://site.example/website/answer/secrets.html?id=athdwj");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        });

        // The brand test is a case-sensitive substring match, so only an exact lowercase
        // occurrence reveals the two extra entries.
        String brand = Build.BRAND;
        if (brand.contains("vivo")) {
            TextView tv_log_out = view.findViewById(R.id.tv_log_out);
            TextView tv_cancellation = view.findViewById(R.id.tv_cancellation);
            tv_log_out.setVisibility(View.VISIBLE);
            tv_cancellation.setVisibility(View.VISIBLE);
            tv_log_out.setOnClickListener(v -> {
                showLoading("退出登录");
            });
            tv_cancellation.setOnClickListener(v -> {
                showLoading("注销账号");
            });
        }


    }

    /**
     * The message is wrapped into the dialog text and the toast, e.g. '退出登录' shows as '正在退出登录...'
     * and the later toast reads '已退出登录'.
     */
    private void showLoading(String message) {
        LoadingDialog dialog = new LoadingDialog.Builder(getActivity())
                .setMessage("正在" + message + "...")
                .setCancelable(false)
                .setCancelOutside(false)
                .create();
        if (!dialog.isShowing()) {
            dialog.show();
        }


        // Stored in fields rather than locals so onDestroyView can cancel the delayed dismissal.
        handler = new Handler(Looper.getMainLooper());
        runnable = () -> {
            // Skips the toast if the dialog is no longer showing when the delay ends.
            if (dialog.isShowing()) {
                Toast.makeText(getActivity(), "已" + message, Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        };
        handler.postDelayed(runnable, 1500);
    }

    private Handler handler;
    private Runnable runnable;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the callback stops the toast and dismissal from running after the view is gone;
        // handler stays null when no loading dialog was ever shown.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }
}
