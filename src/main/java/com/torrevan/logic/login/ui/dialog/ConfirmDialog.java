/*
 * Shows a two-button confirmation dialog that logs a click event for the pressed button, closes
 * itself through the shared DialogManager, and then passes the choice to an optional listener.
 */
package com.torrevan.logic.login.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.torrevan.baselib.view.BaseDialog;
import com.torrevan.baselib.view.DialogManager;
import com.torrevan.logic.configs.Global;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;

public class ConfirmDialog extends BaseDialog implements View.OnClickListener{
    private final Activity mActivity;
    private Button cancelBtn,confirmBtn;
    private ConfirmListener mlistener;
    public ConfirmDialog(Activity activity) {
        super(activity,"ConfirmDialog");
        mActivity = activity;
        // The layout is looked up by name, but the button fields stay null until the base class
        // calls initView.
        setLayoutByName("edf_confirm_dialog","edf_confirm_dialog");

    }

    @Override
    public void initView() {
        cancelBtn = (Button)findViewId("edf_confirm_dialog_cancel_btn");
        confirmBtn = (Button)findViewId("edf_confirm_dialog_confirm_btn");

        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by reference, so this relies on initView having run. Each branch
        // logs the click, finishes the dialog under the same tag the constructor used, and then
        // calls the listener. The listener is null when the one-argument constructor was used.
        if (v == cancelBtn){
            CommonUtils.doPointClickData(mActivity, "13_011_click", null, String.valueOf(Global.USER_ID));

            DialogManager.getInstance().finishDialog(ConfirmDialog.this,"ConfirmDialog");
            if (mlistener!=null){
                mlistener.onCancelClick();
            }
        }else if (v == confirmBtn){
            CommonUtils.doPointClickData(mActivity, "13_010_click", null, String.valueOf(Global.USER_ID));
            DialogManager.getInstance().finishDialog(ConfirmDialog.this,"ConfirmDialog");
            if (mlistener!=null){
                mlistener.onConfirmClick();
            }
        }
    }
    /**
     * Both methods are called only after finishDialog has already run for this dialog.
     */
    public interface ConfirmListener{
        void onCancelClick();
        void onConfirmClick();
    }

    public ConfirmDialog(Activity activity, ConfirmListener listener) {
        super(activity,"ConfirmDialog");
        mActivity = activity;
        setLayoutByName("edf_confirm_dialog","edf_confirm_dialog");
        this.mlistener = listener;
    }
}
