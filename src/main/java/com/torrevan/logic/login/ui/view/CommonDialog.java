/*
 * Builds and immediately shows a two-button message dialog with a transparent style. Builder
 * gathers the tip text, button texts and click listeners; build() calls the private constructor,
 * which inflates the layout, applies those values, and shows a non-cancellable AlertDialog.
 * Tracking events are sent when the dialog's content view attaches and detaches, and dismiss()
 * closes it.
 */
package com.torrevan.logic.login.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;

/***
 * 1、游客注册弹窗
 * 2、登录页面游客模式弹窗
 */
public class CommonDialog {

    /**
     * Assigned in the constructor, so it is set once build() returns.
     */
    public AlertDialog dialog;

    public static class Builder {
        public Context mContext;
        public String dialogText, leftBtnText, rightBtnText;
        public View.OnClickListener leftBtnListener, rightBtnListener;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * Each call creates and shows a new dialog, even from the same Builder.
         */
        public CommonDialog build() {
            return new CommonDialog(mContext, this);
        }

        public Builder setDialogText(String tip) {
            dialogText = tip;
            return this;
        }

        public Builder setLfBtnListener(View.OnClickListener listener) {
            leftBtnListener = listener;
            return this;
        }

        public Builder setLfBtnText(String tip) {
            leftBtnText = tip;
            return this;
        }

        public Builder setRtBtnListener(View.OnClickListener listener) {
            rightBtnListener = listener;
            return this;
        }

        public Builder setRtBtnText(String tip) {
            rightBtnText = tip;
            return this;
        }

    }

    private CommonDialog(Context context, Builder builder) {
        showCommonDialog(context, initView(context, builder));
    }

    private View initView(final Context context, Builder builder) {
        View view = LayoutInflater.from(context).inflate(GetResUtils.getLayoutId(context, "edf_login_tourist_dialog"), null, false);
        TextView tipText = view.findViewById(GetResUtils.getId(context, "login_tips"));
        Button lfBtn = view.findViewById(GetResUtils.getId(context, "login_cancel"));
        Button rtBtn = view.findViewById(GetResUtils.getId(context, "login_sure"));
        // Values never set on the Builder are null, which leaves the text empty and the button
        // with no click action.
        lfBtn.setText(builder.leftBtnText);
        rtBtn.setText(builder.rightBtnText);
        tipText.setText(builder.dialogText);
        // The buttons do not close the dialog themselves; a listener must call dismiss().
        lfBtn.setOnClickListener(builder.leftBtnListener);
        rtBtn.setOnClickListener(builder.rightBtnListener);
        // The exit event fires when dismissal detaches the view.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // 埋点
                CommonUtils.doPointClickData(context, "5_000_view", null, String.valueOf(Global.USER_ID));
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // 埋点
                CommonUtils.doPointClickData(context, "5_000_exit", null, String.valueOf(Global.USER_ID));
            }
        });
        return view;
    }

    private void showCommonDialog(Context context, View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, GetResUtils.getStyleId(context, "DialogTransparentStyle"));
        // Back presses and outside touches cannot close the dialog, so only the button listeners
        // can.
        builder.setCancelable(false);
        builder.setView(view);
        dialog = builder.create();
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
