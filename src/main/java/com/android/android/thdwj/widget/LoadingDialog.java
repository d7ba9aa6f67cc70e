package com.android.android.thdwj.widget;

import android.content.Context;
import android.support.annotation.NonNull;

import com.android.android.thdwj.R;
import com.android.android.thdwj.base.BaseDialog;

/**
 * A spinner with a message, made through its Builder.
 */
public class LoadingDialog extends BaseDialog {

    public LoadingDialog(@NonNull Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String message = "";
        private boolean cancelable = true;
        private boolean cancelOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCancelOutside(boolean cancelOutside) {
            this.cancelOutside = cancelOutside;
            return this;
        }

        public LoadingDialog create() {
            LoadingDialog dialog = new LoadingDialog(context);
            dialog.contentView(R.layout.thdwj_dialog_loading)
                    .setText(R.id.tv_message, message)
                    .cancelable(cancelable)
                    .canceledOnTouchOutside(cancelOutside);
            return dialog;
        }
    }
}
