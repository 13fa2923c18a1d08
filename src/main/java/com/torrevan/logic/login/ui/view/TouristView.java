/*
 * Offers guest login through a two-button CommonDialog. The constructor builds the dialog: cancel
 * dismisses it and reports an event, and confirm checks the network, reports the click, dismisses
 * and calls touristLogin(). touristLogin() looks for a stored guest account, reuses its user id
 * when it has one, and always reports an event with mUserId afterwards.
 */
package com.torrevan.logic.login.ui.view;

import android.content.Context;
import android.view.View;

import com.torrevan.baselib.utils.AccountHelper;
import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.DBHelper;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.logic.util.AliyunSLSTools;
import com.torrevan.logic.util.LoginHelper;
import com.torrevan.logic.util.LoginUtils;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;

import java.util.ArrayList;

public class TouristView {
    /**
     * The listeners refer to this field even though they are created before it is assigned; this
     * works because they only run on a click, after build() has set it.
     */
    private CommonDialog commonDialog;
    /**
     * Set only when a stored guest account is found. Otherwise it keeps its earlier value, which
     * starts at 0, and both analytics events report it.
     */
    private long mUserId;

    public TouristView(final Context context, String examCheckReason) {
        // 取消
        View.OnClickListener lfBtnListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
                CommonUtils.doPointClickData(context, "5_002_click", null, String.valueOf(mUserId));
            }
        };

        // 游客登录
        View.OnClickListener rtBtnListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When offline, a toast is shown and the dialog stays open so the user can retry.
                if (!AndroidSystemUtils.isNetworkConnected(context)) {
                    ToastUtils.show(context, context.getString(GetResUtils.getStringId(context, "network_check_retry")));
                    return;
                }
                AliyunSLSTools.reportAliSLSLoginClick(context, "guest", 0);
                commonDialog.dismiss();
                touristLogin(context);

            }
        };
        String text = context.getString(GetResUtils.getStringId(context, "login_tourist_tips"));

        commonDialog = new CommonDialog.Builder(context).setDialogText(text)
                .setLfBtnText(context.getString(GetResUtils.getStringId(context, "edf_exit_cancel")))
                .setLfBtnListener(lfBtnListener)
                .setRtBtnText(context.getString(GetResUtils.getStringId(context, "login_tourist")))
                .setRtBtnListener(rtBtnListener).build();
    }

    /**
     * 游客登录
     *
     * @param context
     */
    private void touristLogin(Context context) {

        // The guest login runs only while LoginUtils.isFastClick() returns true; otherwise the tap
        // is silently ignored.
        if (LoginUtils.isFastClick()) {

            ArrayList<DBHelper.SdkAccount> dbAccountsList = AccountHelper.getDbAccountsList(context);
            DBHelper.SdkAccount dbAccount = null;
            if (dbAccountsList.size() > 0) {
                for (int i = 0; i < dbAccountsList.size(); i++) {
                    // The loop does not stop at the first match, so the last account with
                    // loginType 8 wins. For example, with types [2, 8 (id 100), 8 (id 0)] the id-0
                    // account is chosen, and the request is sent with "".
                    if (dbAccountsList.get(i).loginType == 8) {
                        dbAccount = dbAccountsList.get(i);
                    }
                }
            }

            if (dbAccount != null) {
                mUserId = dbAccount.userId;
                // A stored id of 0 is sent as an empty string, the same as when no stored account
                // exists.
                if (0 == mUserId) {
                    LoginHelper.touristLogin(context, "");
                } else {
                    LoginHelper.touristLogin(context, String.valueOf(mUserId));
                }
                // This register-start event is sent only when a stored guest account was found.
                CommonUtils.sdkRegister_startV2(context, "guest");
            } else {
                LoginHelper.touristLogin(context, "");
            }
            CommonUtils.doPointClickData(context, "5_001_click", null, String.valueOf(mUserId));
        }

    }
}
