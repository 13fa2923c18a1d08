/*
 * Shows a status page whose visible section is chosen by the "type" field of a JSON string:
 * "register" shows the registration-success block, and "state" shows the error block. The
 * constructor parses the JSON first and inflates the layout only if the data is non-empty. The
 * login button sends a tracking event and logs in with the account and password taken from the
 * same JSON.
 */
package com.torrevan.logic.login.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.util.LoginHelper;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 通用状态页
 * 1. 注册完成页
 * 2. ...
 */
public class CommonStateView extends LinearLayout implements View.OnClickListener {

    public LinearLayout ll_regist_success, ll_state_error;
    public Button btn_login;
    public String account, psd, type;
    public static final String REGISTER = "register";
    public static final String STATE = "state";

    public CommonStateView(Context context, String data) {
        super(context);
        // Empty or null data returns before inflating, leaving the view with no children and
        // btn_login null.
        if (parseConfigData(data)) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(GetResUtils.getLayoutId(context, "edf_common_state"), null, false);
        configCommonStateUI(context, view);
        addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void configCommonStateUI(Context context, View view) {
        registSuccessInit(context, view);
        errorStateInit(context, view);
        // Any other type, including the empty string for a missing key, leaves both sections as
        // the layout defines them.
        if (REGISTER.equals(type)) {
            ll_regist_success.setVisibility(VISIBLE);
            ll_state_error.setVisibility(GONE);
        } else if (STATE.equals(type)) {
            ll_regist_success.setVisibility(GONE);
            ll_state_error.setVisibility(VISIBLE);
        }
        // The button is looked up and wired for every type, not only for register.
        btn_login = view.findViewById(GetResUtils.getId(context, "edf_state_regist_success_goLogin"));
        btn_login.setOnClickListener(this);
    }

    private void errorStateInit(Context context, View view) {
        ll_state_error = view.findViewById(GetResUtils.getId(context, "edf_state_error"));
    }

    /***
     * 解析配置数据
     *
     * @param data
     * @return true 配置无效
     */
    private boolean parseConfigData(String data) {
        if (TextUtils.isEmpty(data)) {
            return true;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            type = jsonObject.optString("type");
            account = jsonObject.optString("account");
            psd = jsonObject.optString("psd");
        } catch (JSONException e) {
            // On malformed JSON the fields stay null, yet the method still returns false, so the
            // page is built.
            LogUtils.e(e, "EDF", "test log");
        }
        return false;
    }

    private void registSuccessInit(Context context, View view) {
        ll_regist_success = view.findViewById(GetResUtils.getId(context, "edf_state_regist_success"));
    }

    @Override
    public void onClick(View v) {
        if (btn_login == v) {
            CommonUtils.doPointClickData(getContext(), "6_015_click", null, String.valueOf(Global.USER_ID));
            // Uses the account and psd strings exactly as parsed; they are empty if the keys were
            // missing.
            LoginHelper.requestLoginAccountPsd(getContext(), account, psd);
        }
    }
}
