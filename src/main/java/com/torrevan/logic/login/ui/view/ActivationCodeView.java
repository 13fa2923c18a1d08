/*
 * Holds a login back until the account is activated. The constructor parses the pending login from
 * examCheckReason, and Gson turns its "data" into the AccountPsdLoginBean from the earlier login
 * reply. On confirm, the entered code is checked for emptiness and the network for a connection.
 * The code is then bound with that bean's user token. On success the bean is marked active and the
 * login completes through LoginUtils.setLoginResult with the stored user name and login type, so
 * this view depends on the pending JSON having been parsed in the constructor.
 */
package com.torrevan.logic.login.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.logic.login.bean.response.AccountPsdLoginBean;
import com.torrevan.logic.util.LoginHelper;
import com.torrevan.logic.util.LoginUtils;

import org.json.JSONObject;

/**
 * Activation code entry for a login whose account is not yet activated. The pending login comes in
 * as JSON {userName, loginType, data}; once the code is bound the login is finished.
 */
public class ActivationCodeView extends LinearLayout implements View.OnClickListener {
    private final Context mContext;
    private EditText mCodeEt;
    private Button mConfirmBtn;
    private String mUserName;
    private int mLoginType;
    private AccountPsdLoginBean mLoginBean;

    public ActivationCodeView(Context context, String examCheckReason) {
        super(context);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(GetResUtils.getLayoutId(context, "edf_login_activation_code"), null, false);
        mCodeEt = view.findViewById(GetResUtils.getId(context, "activation_code_input"));
        mConfirmBtn = view.findViewById(GetResUtils.getId(context, "activation_code_confirm"));
        mConfirmBtn.setOnClickListener(this);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        try {
            // JSON that cannot be parsed leaves the three fields at their defaults and is only
            // logged.
            JSONObject pending = new JSONObject(examCheckReason);
            mUserName = pending.optString("userName");
            // optInt gives 0 when loginType is missing.
            mLoginType = pending.optInt("loginType");
            mLoginBean = new Gson().fromJson(pending.optString("data"), AccountPsdLoginBean.class);
        } catch (Exception e) {
            LogUtils.e(e, "EDF", "activation code: no pending login");
        }
    }

    @Override
    public void onClick(View v) {
        // The code is trimmed, so input of only spaces counts as empty and shows the empty-code
        // toast.
        String code = mCodeEt.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(mContext, GetResUtils.getString(mContext, "login_activation_code_empty"));
            return;
        }
        if (!AndroidSystemUtils.isNetworkConnected(mContext)) {
            ToastUtils.show(mContext, GetResUtils.getString(mContext, "network_disconnect_tips"));
            return;
        }
        LoginHelper.bindActivationCode(mContext, mLoginBean.getUserToken(), code, new GsonCallback<ResultBean>() {
            @Override
            public void onFinish(ResultBean result) {
                // The active status is set to 1 before the result is handed on, so the finished
                // login carries the activated state.
                mLoginBean.setActiveStatus(1);
                LoginUtils.setLoginResult(mUserName, mLoginType, mLoginBean);
            }

            @Override
            public void onFailure(ResultBean result) {
                // A null result counts as a network failure: code -1 with the retry message;
                // otherwise the server's code and message are passed through.
                LoginUtils.onFailed(mContext, result == null ? -1 : result.getCode(),
                        result == null ? GetResUtils.getString(mContext, "network_check_retry") : result.getMsg());
            }
        });
    }
}
