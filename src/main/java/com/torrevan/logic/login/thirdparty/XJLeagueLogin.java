/*
 * Signs in through the XJ League app by deep link and then logs the account in to the server.
 * startXJLeagueLogin packs this app's package name, return address and channel ids into Base64
 * JSON and opens it under the xjlm scheme. It records in isXJAppUninstall whether any activity
 * could take that link. xjLeagueLoginServer checks the nickname, ids and token it is given, then
 * passes them to LoginHelper.xjLeagueLogin.
 */
package com.torrevan.logic.login.thirdparty;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.AssetsUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.logic.util.LoginHelper;

import org.json.JSONObject;

import java.util.List;

/**
 * XJ League 第三方登录
 **/
public class XJLeagueLogin {

    public static class XJLeagueLoginInstance {
        private static final XJLeagueLogin INSTANCE = new XJLeagueLogin();

        private XJLeagueLoginInstance() {
        }
    }

    public static XJLeagueLogin getInstance() {
        return XJLeagueLoginInstance.INSTANCE;
    }

    private XJLeagueLogin() {
    }

    /**
     * True after the last launch threw ActivityNotFoundException and false after a launch
     * succeeded; other exceptions leave it unchanged.
     */
    public boolean isXJAppUninstall = false;


    /**
     * 检查urlscheme是否存在
     *
     * @param context 上下文
     * @return true表示存在urlscheme，false表示不存在
     */
    private boolean checkUrlScheme(Activity context) {
        // Returns true when at least one activity resolves a view intent for the xjlm login URI,
        // and false on a null or empty result.
        final PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("xjlm://login/authorization/index"));
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        if (resolveInfos != null && resolveInfos.size() > 0) {
            return true;
        }
        return false;
    }

    public void startXJLeagueLogin(Activity activity) {
        if (activity == null) {
            LogUtils.e("startXJLeagueLogin activity is null");
            return;
        }
        try {
            // 数据
            JSONObject object = new JSONObject();
            String packageName = activity.getPackageName();
            String fromUrl = packageName + "://login/authorization/index";
            object.put("from", fromUrl);
            object.put("packageName", packageName);
            object.put("channelId", AssetsUtils.getChannelId(activity));
            object.put("channelSortId", AssetsUtils.getChannelSortId(activity));
            LogUtils.i("EDF", "startXJLeagueLogin json===" + object.toString());

            // URL_SAFE writes - and _ in place of + and /, and NO_WRAP leaves out line breaks, so
            // the encoded JSON fits into one query value; UTF-8 keeps non-ASCII channel values
            // intact.
            String paramsStr = Base64.encodeToString(object.toString().getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP);
            LogUtils.i("EDF", "startXJLeagueLogin paramsStr===" + paramsStr);
            StringBuilder sb = new StringBuilder();
            sb.append("xjlm://login/authorization/index");
            sb.append("?");
            sb.append("param");
            sb.append("=");
            sb.append(paramsStr);

            LogUtils.i("EDF", "startXJLeagueLogin uri==" + sb.toString());
            Uri uri = Uri.parse(sb.toString());
            // The flag is cleared only after startActivity returns, because a missing target
            // throws before that point.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            isXJAppUninstall = false;
        } catch (ActivityNotFoundException e) {
            isXJAppUninstall = true;
            ToastUtils.show(activity, GetResUtils.getString(activity, "login_xj_league_uninstalled"));
            LogUtils.e(e, "EDF", "test log");
        } catch (Exception e) {
            LogUtils.e(e, "EDF", "test log");
        }
    }

    /**
     * XJ League 登录到自身服务器
     *
     * @param activity 上下文
     * @param userId   来自第三方游戏APP传入的数据
     * @param token    来自第三方游戏APP传入的数据
     */
    public void xjLeagueLoginServer(Activity activity, String nickName, String userId, String unionId, String token) {
        // A missing nickname falls back to the localized default player name, so only the ids and
        // token are required.
        if (TextUtils.isEmpty(nickName)) {
            nickName = GetResUtils.getString(activity, "login_xj_league_player");
        }

        LogUtils.i("EDF", "xjLeagueLoginServer userid==" + userId + " ,unionId==" + unionId);
        // userId、unionId、token是必须数据，其中一个为空则不执行登录服务器操作
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(unionId) || TextUtils.isEmpty(token)) {
            ToastUtils.show(activity, GetResUtils.getString(activity, "login_xj_league_exception"));
            return;
        }

        LoginHelper.xjLeagueLogin(activity, nickName, userId, unionId, token);
    }
}
