/*
 * Asks the user to confirm quitting. Cancel just dismisses the dialog. Confirm clears
 * anti-addiction state, resets the global values, sends a rejection event with an empty parameter
 * map, and then ends the whole process after a short delay.
 */
package com.torrevan.logic.login.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.view.BaseDialog;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.login.ui.activity.WebManagerCenterActivity;
import com.torrevan.plugin.antiaddiction.AntiAddictionManager;
import com.jtly.jtlyanalyticsV2.utils.AliSLS;

import java.util.HashMap;

public class ExitDialog extends BaseDialog implements View.OnClickListener {

    public Button cancel;
    public Button confirm;

    private final Activity mContext;

    public ExitDialog(Activity activity) {
        super(activity, "ExitDialog");
        mContext = activity;
        setLayoutByName("edf_exit_dialog", "edf_exit_dialog");
    }

    /**
     * Posts a task to a Handler bound to the calling thread's looper, which calls System.exit(0)
     * 500 ms later, so this must run on a looper thread such as the UI thread. The Thread object
     * only serves as a Runnable: its run() executes on that looper thread.
     */
    private void QiutGame() {
        new Handler().postDelayed(new Thread() {
            @Override
            public void run() {
                super.run();
                System.exit(0);
            }
        }, 500);
    }

    /**
     * Opens the web activity with the page address passed in the "loadUrl" extra.
     */
    private void toWebActiity(String webUrl) {
        Intent intent = new Intent(mContext, WebManagerCenterActivity.class);
        intent.putExtra("loadUrl", webUrl);
        mContext.startActivity(intent);
    }

    @Override
    public void initView() {
        cancel = (Button) findViewId("edf_exit_cancel_btn");
        confirm = (Button) findViewId("edf_exit_confirm_btn");
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onCreate(Bundle bundle) {

    }

    @Override
    public void onClick(View v) {
        // On each click, buttons are matched by a resource id looked up by name, not by the stored
        // fields, so the outcome does not depend on cancel or confirm being assigned.
        if (v.getId() == GetResUtils.getId(mContext, "edf_exit_cancel_btn")) {
            dismiss();
        } else if (v.getId() == GetResUtils.getId(mContext, "edf_exit_confirm_btn")) {
            AntiAddictionManager.getInstance().clear(mContext);
            Global.resetMsg();
            AliSLS.aliYunSls_privacyAgreementReject(mContext, new HashMap<String, String>());
            QiutGame();
        }
    }
}
