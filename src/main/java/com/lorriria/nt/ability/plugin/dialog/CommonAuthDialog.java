/*
 * Shows a modal authorization prompt with two buttons, whose title, summary and button labels the
 * caller sets. The setters each return the same dialog, so calls can be chained after build.
 * setCallback wires both buttons so that each click reports to the callback and then closes the
 * dialog.
 */
package com.lorriria.nt.ability.plugin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.lorriria.modolibrary.R;

/**
 * 通知授权Dialog
 */
public class CommonAuthDialog extends Dialog {

    private Button btnConfirm;
    private TextView btnCancel;

    public CommonAuthDialog(Context context) {
        super(context, R.style.StyleAgreement);
        setContentView(R.layout.plugin_dialog_common_auth);
        // Together with the next call, this blocks closing by an outside tap or the back key, so
        // only the click handlers installed by setCallback dismiss the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        btnConfirm = findViewById(R.id.btn_confirm);
        btnCancel = findViewById(R.id.btn_cancel);
    }

    public static CommonAuthDialog build(Context context) {
        return new CommonAuthDialog(context);
    }

    public CommonAuthDialog setCallback(NotificationAuthCallback callback) {
        // A null callback is accepted, and a click then only dismisses the dialog.
        btnConfirm.setOnClickListener(v -> {
            // 确认
            if (callback != null) {
                callback.open();
            }
            dismiss();
        });
        btnCancel.setOnClickListener(v -> {
            // 取消
            if (callback != null) {
                callback.cancel();
            }
            dismiss();
        });

        return this;
    }

    public CommonAuthDialog setTitle(String title) {
        // The view is looked up on each call, and the given text replaces the layout's text.
        TextView tvDialogTitle = findViewById(R.id.tv_dialog_title);
        tvDialogTitle.setText(title);
        return this;
    }

    public CommonAuthDialog setSummary(String summary) {
        TextView tvDialogSummary = findViewById(R.id.tv_dialog_summary);
        tvDialogSummary.setText(summary);
        return this;
    }

    public CommonAuthDialog setConfirmText(String text) {
        btnConfirm.setText(text);
        return this;
    }

    public CommonAuthDialog setCancelText(String text) {
        btnCancel.setText(text);
        return this;
    }

    /**
     * cancel runs for the cancel button and open for the confirm button, each before the dialog is
     * dismissed.
     */
    public interface NotificationAuthCallback {
        /**
         * 取消
         */
        void cancel();

        /**
         * 确认
         */
        void open();
    }
}
