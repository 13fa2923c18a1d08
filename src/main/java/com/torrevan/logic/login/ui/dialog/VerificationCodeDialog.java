package com.torrevan.logic.login.ui.dialog;

import android.app.Activity;
import android.view.Window;

import com.torrevan.baselib.view.BaseDialog;
import com.torrevan.logic.login.ui.view.CheckCodeView;

/**
 * The code entry of CheckCodeView in a dialog over the game, for a phone bound during login. The
 * JSON is CheckCodeView's: {"type":14 (bind) or 1 (login), "phoneNumber":...}.
 */
public class VerificationCodeDialog extends BaseDialog {
    private static VerificationCodeDialog sShowing;

    public VerificationCodeDialog(Activity activity, String passValueJson, boolean isBindPhone) {
        super(activity, "VerificationCodeDialog");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new CheckCodeView(activity, passValueJson));
    }

    /** Closes the dialog once its code has bound the phone or logged in. */
    public static void dismissShowing() {
        if (sShowing != null && sShowing.isShowing()) {
            sShowing.dismiss();
        }
        sShowing = null;
    }

    @Override
    public void show() {
        super.show();
        sShowing = this;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }
}
