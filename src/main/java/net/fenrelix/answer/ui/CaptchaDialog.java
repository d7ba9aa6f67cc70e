package net.fenrelix.answer.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import cn.tongdun.captchalib.FMCaptchaCallBack;

import net.fenrelix.core.R;
import net.fenrelix.luckycalendar.api.TGClient;
import net.fenrelix.luckycalendar.api.model.IDataBack;
import net.fenrelix.luckycalendar.dialog.CaptchaUtils;

/**
 * 安全验证弹窗：点击开始验证后显示同盾验证码，通过后把结果提交服务器（scene 为验证场景），
 * 服务器确认后关闭并通知监听。
 */
public class CaptchaDialog extends Dialog {
    Activity mActivity;
    String mScene;
    OnCaptchaListener mCaptchaListener;

    public interface OnCaptchaListener {
        void onCaptchaResult(boolean success);
    }

    public CaptchaDialog(Activity activity, String scene) {
        super(activity);
        mActivity = activity;
        mScene = scene;
    }

    public void setCaptchaListener(OnCaptchaListener captchaListener) {
        mCaptchaListener = captchaListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_captcha);
        setCancelable(false);
        findViewById(R.id.captcha_verify).setOnClickListener(v -> CaptchaUtils.tryToShowCaptcha(mActivity, true, new FMCaptchaCallBack() {
            @Override
            public void onReady() {
            }

            @Override
            public void onSuccess(String code) {
                TGClient.v3TdCaptchaVerify(mScene, code, new IDataBack<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        dismiss();
                        notifyResult(true);
                    }

                    @Override
                    public void onFailure(Throwable error, int code, String msg) {
                        notifyResult(false);
                    }
                });
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                notifyResult(false);
            }
        }));
    }

    void notifyResult(boolean success) {
        if (mCaptchaListener != null) {
            mCaptchaListener.onCaptchaResult(success);
        }
    }
}
