package net.fenrelix.answer.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.TextView;

import net.fenrelix.core.R;

/**
 * 激励视频间隔太短时的等待弹窗：按给定秒数倒计时，结束后关闭并执行重试。不可取消。
 */
public class SpeedWarningDialog extends Dialog {
    int mSeconds;
    Runnable mOnRetry;
    TextView mMsgView;
    final Handler mHandler = new Handler(Looper.getMainLooper());

    final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mSeconds--;
            if (mSeconds > 0) {
                showSeconds();
                mHandler.postDelayed(this, 1000);
                return;
            }
            dismiss();
            if (mOnRetry != null) {
                mOnRetry.run();
            }
        }
    };

    public SpeedWarningDialog(Activity context, int seconds, Runnable onRetry) {
        super(context);
        mSeconds = seconds;
        mOnRetry = onRetry;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_speed_warning);
        setCancelable(false);
        mMsgView = findViewById(R.id.speed_warning_msg);
        showSeconds();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mHandler.postDelayed(mTick, 1000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mHandler.removeCallbacks(mTick);
    }

    void showSeconds() {
        mMsgView.setText("操作太频繁了，请 " + mSeconds + " 秒后再试");
    }
}
