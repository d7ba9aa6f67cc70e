package net.fenrelix.answer.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import net.fenrelix.core.R;

/**
 * 风险提示弹窗：显示服务器下发的标题与内容。点击确认时交给监听处理，监听返回 true（或没有监听）才关闭。
 * 不可取消，只能通过确认关闭。
 */
public class WarningDialog extends Dialog {
    String mTitle;
    String mContent;
    OnConfirmListener mOnConfirmListener;

    public interface OnConfirmListener {
        /**
         * @return true 关闭弹窗
         */
        boolean onConfirm();
    }

    public WarningDialog(Activity context, String title, String content) {
        super(context);
        mTitle = title;
        mContent = content;
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        mOnConfirmListener = onConfirmListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_warning);
        setCancelable(false);

        ((TextView) findViewById(R.id.warning_title)).setText(mTitle);
        ((TextView) findViewById(R.id.warning_content)).setText(mContent);
        findViewById(R.id.warning_confirm).setOnClickListener(v -> {
            if (mOnConfirmListener == null || mOnConfirmListener.onConfirm()) {
                dismiss();
            }
        });
    }
}
