/*
 * Sends a role-info report to the server for the create_new_role and enter_game events and ignores
 * every other event. reportByGameEvent reads server and role values from the caller's map and
 * converts role_create_time with safeToLong. It then posts the Gson-serialized RoleInfoBean to
 * ROLE_INFO_REPORT and discards the reply.
 */
package com.torrevan.logic.util;

import android.app.Activity;

import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.google.gson.Gson;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.logic.http.RequestHttp;
import com.torrevan.logic.http.URLConstant;
import com.torrevan.logic.login.bean.request.RoleInfoBean;

import java.util.HashMap;

public class GameEventTools {

    /**
     * Returns defaultVal for null, empty, non-numeric or out-of-range text. For example, "12a"
     * prints a stack trace and returns defaultVal.
     */
    public static Long safeToLong(String value, Long defaultVal) {
        if (value == null || value.isEmpty()) {
            return defaultVal;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException exception) {
            exception.printStackTrace();
        }
        return defaultVal;
    }

    public static void reportByGameEvent(Activity activity, String functionStr, HashMap<String, Object> params) {
        // create_new_role 需要一份角色数据上报
        // enter_game  需要一份角色信息上报
        // xxx 不需要管
        String groupId = (String) params.get("server_id");
        String groupName = (String) params.get("server_name");
        String roleId = (String) params.get("role_id");
        String roleName = (String) params.get("role_name");
        // A null default leaves a missing or bad creation time as null in the bean.
        Long createRoleTime = safeToLong((String) params.get("role_create_time"), null);
        int roleEvent = 0;
        // create_new_role maps to event 1 and enter_game to event 2.
        if("create_new_role".equals(functionStr)){
            roleEvent = 1;
        } else if("enter_game".equals(functionStr)){
            roleEvent = 2;
        }else{
            LogUtils.i("EDF","no role event  skip");
            return;
        }
        RoleInfoBean roleInfoBean = new RoleInfoBean(groupId, groupName, roleId, roleName, createRoleTime, roleEvent);
        String body = new Gson().toJson(roleInfoBean);
        RequestHttp.getInstance().doHttpActionWithPost(activity, URLConstant.ROLE_INFO_REPORT, body, true, new GsonCallback<ResultBean>() {
            // Both callbacks are empty, so success or failure of the report is never seen by the
            // caller.
            @Override
            public void onFinish(ResultBean result) {

            }

            @Override
            public void onFailure(ResultBean result) {

            }
        });
    }
}
