/*
 * Connects the game to the LYPlatform SDK on Android. The game sends JSON strings to exeMessage,
 * which reads "id" and calls a private handler on the singleton. Results come back from the SDK
 * asynchronously through the LYInitListener registered in initMgr. They reach the game as JSON
 * through Untils.callPf, or through Untils.callGame("appInit") after init. Everything shares the
 * static activity GContext, which initMgr sets: until then the handlers return early, and
 * exeMessage drops messages until instance() has created the singleton. SDK init waits for the
 * first window-insets callback, and crash reporting starts only after init reports success.
 */
package com.norrator.platf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.Toast;

import com.norrator.core.Untils;
import com.ly.sdk.LYSDK;
import com.ly.sdk.PayParams;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.platform.LYInitListener;
import com.ly.sdk.platform.LYPlatform;
import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.UToken;
import com.uqm.crashsight.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PfMgr {

    /**
     * Activity passed to initMgr and used for every SDK call, dialog, toast and intent. It stays
     * null until initMgr runs, which is why nearly every handler checks it first.
     */
    private static Activity GContext;
    /**
     * Singleton created lazily by instance(). exeMessage reads it directly and silently ignores
     * messages while it is still null.
     */
    private static PfMgr GPfMgr = null;

    /**
     * Set on the first insets callback so LYPlatform.init is requested once per manager, however
     * often insets are reapplied.
     */
    private Boolean initSDK = false;

    /**
     * Guards initCrash so CrashReport is configured at most once, even if init success is reported
     * again.
     */
    boolean isInitRep = false;

    public static PfMgr instance() {
        if (GPfMgr == null) {
            GPfMgr = new PfMgr();
        }
        return GPfMgr;
    }

    /**
     * Must be called with the game's activity before any message can do work. Besides storing the
     * activity, it registers the insets listener that triggers SDK init; nothing here calls the
     * SDK directly.
     */
    public void initMgr(final Activity context) {
        // 保持屏幕常亮
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        GContext = context;

        // 首次收到窗口 insets 时初始化 SDK
        context.getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {

                // Insets are reapplied on rotation or system bar changes, so this listener can run
                // many times. The flag is set right after init is requested, not when it succeeds,
                // so init is never requested a second time, even after a failure (code 2).
                if (!PfMgr.instance().initSDK) {
                    LYPlatform.getInstance().init(context, new LYInitListener() {
                        @Override
                        public void onInitResult(int statusCode, String message) {
                            Log.d("LYSDK", "init result.code:" + statusCode + ";msg:" + message);
                            // Status 1 is handled as success: the notch height from
                            // Untils.gHairHeight is sent to the game as "appInit" and crash
                            // reporting starts. Status 2 shows a failure toast, and any other
                            // status is only logged above.
                            switch (statusCode) {
                                case 1:
                                    try {
                                        JSONObject json = new JSONObject();
                                        json.put("hairHeight", Untils.gHairHeight(GContext));
                                        Untils.callGame("appInit", json.toString());
                                    } catch (JSONException e) {
                                        Log.d("parse json error", e.toString());
                                    }

                                    // GPfMgr is non-null here because the listener called
                                    // instance() before requesting init.
                                    PfMgr.GPfMgr.initCrash();
                                    break;
                                case 2:
                                    Toast.makeText(context, "初始化失败", Toast.LENGTH_LONG).show();
                                    break;
                            }
                        }

                        @Override
                        public void onExit(int statusCode) {
                            // Status 36 finishes the activity and 37 shows a toast; other statuses
                            // are ignored. exitGame triggers this callback through exitSDK.
                            switch (statusCode) {
                                case 36:
                                    context.finish();
                                    break;
                                case 37:
                                    Toast.makeText(context, "退出失败", Toast.LENGTH_LONG).show();
                                    break;
                            }

                        }

                        @Override
                        public void onLoginResult(int statusCode, UToken token) {
                            switch (statusCode) {
                                // Login success: the token's toString() is parsed as a JSON
                                // object, and id, channel and state=true are added before
                                // forwarding. If that text is not valid JSON, the error is only
                                // logged and the game gets no login reply. Status 5 sends
                                // state=false without token data.
                                case 4:
                                    String jsonStr = token.toString();

                                    try {
                                        int channel = LYSDK.getInstance().getCurrChannel();
                                        JSONObject json = new JSONObject(jsonStr);
                                        json.put("id", PfConst.LoginId);
                                        json.put("channel", channel);
                                        json.put("state", true);

                                        Untils.callPf(json.toString());
                                    } catch (JSONException e) {
                                        Log.d("parse json error", e.toString());
                                    }

                                    break;
                                case 5:
                                    try {
                                        JSONObject json = new JSONObject();
                                        json.put("id", PfConst.LoginId);
                                        json.put("state", false);

                                        Untils.callPf(json.toString());
                                    } catch (JSONException e) {
                                        Log.d("parse json error", e.toString());
                                    }
                                    break;
                            }
                        }

                        @Override
                        public void onLogout() {
                            try {
                                JSONObject json = new JSONObject();
                                // An SDK-side logout reaches the game as ExitSdk (28), with no
                                // state field.
                                json.put("id", PfConst.ExitSdk);
                                Untils.callPf(json.toString());
                            } catch (JSONException e) {
                                Log.d("parse json error", e.toString());
                            }
                        }

                        @Override
                        public void onRealNameResult(LRealNameInfo realNameInfo) {

                        }

                        @Override
                        public void onPayResult(int statusCode, String message) {
                            // Status stays false unless the code is 10. Every code, including ones
                            // not listed, still sends a PayId reply; unlisted codes only skip the
                            // toast.
                            boolean status = false;
                            switch (statusCode) {
                                case 10:
                                    status = true;
                                    Toast.makeText(context, "支付成功", Toast.LENGTH_LONG).show();
                                    break;
                                case 11:
                                    status = false;
                                    Toast.makeText(context, "支付失败", Toast.LENGTH_LONG).show();
                                    break;
                                case 33:
                                    status = false;
                                    Toast.makeText(context, "支付取消", Toast.LENGTH_LONG).show();
                                    break;
                                case 34:
                                    Toast.makeText(context, "未知错误", Toast.LENGTH_LONG).show();
                                    status = false;
                                    break;
                            }

                            try {
                                JSONObject json = new JSONObject();
                                json.put("id", PfConst.PayId);
                                json.put("state", status);

                                Untils.callPf(json.toString());
                            } catch (JSONException e) {
                                Log.d("parse json error", e.toString());
                            }
                        }

                        @Override
                        public void onSwitchAccount(UToken token) {
                            // A switched account reuses the login-success path, so the game
                            // receives a fresh LoginId message with state=true built from the new
                            // token.
                            onLoginResult(4, token);
                        }
                    });
                }
                PfMgr.instance().initSDK = true;
                return insets;
            }
        });
    }

    /**
     * Replies with id DevId and the SDK's public device map, converted to a nested JSON object
     * under "devices". A JSON error sends nothing.
     */
    private void sendDeviceInfo() {
        try {
            JSONObject json = new JSONObject();
            json.put("id", PfConst.DevId);
            HashMap<String, String> publicData = LYPlatform.getInstance().getPublicData(GContext);
            json.put("devices", new JSONObject(publicData));
            Untils.callPf(json.toString());
        } catch (JSONException e) {
            Log.d("parse json error", e.toString());
        }
    }

    /**
     * The result does not come back from this call; it arrives later through onLoginResult as a
     * LoginId message.
     */
    private void login() {
        if (GContext == null) {
            return;
        }

        LYPlatform.getInstance().login(GContext);
    }

    /**
     * Reads every order field from "param". If any key is missing or has the wrong type, a
     * JSONException is logged and neither the SDK pay call nor a PayId reply happens, so the game
     * waits with no answer. When the call goes through, the outcome arrives through onPayResult.
     */
    private void pay(JSONObject params) {
        if (GContext == null) {
            return;
        }

        try {
            JSONObject ins = params.getJSONObject("param");
            int coinNumber = ins.getInt("coinNumber");
            String gameExtend = ins.getString("gameExtend");
            int money = ins.getInt("money");
            String productId = ins.getString("productId");
            String productName = ins.getString("productName");
            String roleId = ins.getString("roleId");
            int roleLevel = ins.getInt("roleLevel");
            String roleName = ins.getString("roleName");
            String serverId = ins.getString("serverId");
            String serverName = ins.getString("serverName");
            String roleVipLevel = ins.getString("roleVipLevel");
            String gameOrder = ins.getString("gameOrder");
            String payUrl = ins.getString("payUrl");
            PayParams pp = new PayParams();
            // Quantity is fixed at 1, and the game's "money" value is passed unchanged as the
            // price.
            pp.setBuyNum(1);
            pp.setCoinNum(coinNumber);
            pp.setExtension(gameExtend);
            pp.setPrice(money);
            pp.setProductId(productId);
            pp.setProductName(productName);
            // No separate description is read; the product name is reused for it.
            pp.setProductDesc(productName);
            pp.setRoleId(roleId);
            pp.setRoleLevel(roleLevel);
            pp.setRoleName(roleName);
            pp.setServerId(serverId);
            pp.setServerName(serverName);
            pp.setVip(roleVipLevel);
            pp.setGameOrderId(gameOrder);
            pp.setPayNotifyUrl(payUrl);
            LYPlatform.getInstance().pay(GContext, pp);
        } catch (JSONException e) {
            Log.d("parse json error", e.toString());
        }
    }

    /**
     * When the SDK completes the logout, its onLogout callback tells the game with ExitSdk.
     */
    private void logout() {
        if (GContext == null) {
            return;
        }

        LYPlatform.getInstance().logout();
    }

    private void openAgeView() {
        if (GContext == null) {
            return;
        }
    }

    private void asyncGetSurveyList() {
        if (GContext == null) {
            return;
        }
    }

    private void openSurveyUi(JSONObject params) {
        if (GContext == null) {
            return;
        }
    }

    private void enterGame(JSONObject params) {
        if (GContext == null) {
            return;
        }
    }

    private void openNotice(JSONObject params) {
        if (GContext == null) {
            return;
        }
    }

    private void reqCurServer(JSONObject params) {
        if (GContext == null) {
            return;
        }
    }

    private void reqAllServer(JSONObject params) {
        if (GContext == null) {
            return;
        }
    }

    /**
     * "param.stype" becomes the event type for doCustomizeEvent, and the remaining fields fill the
     * event map. getString converts numeric JSON values to text, so "role_level": 12 arrives as
     * "12". A missing key aborts the whole event, which is only logged.
     */
    private void submitRole(JSONObject params) {
        if (GContext == null) {
            return;
        }
        try {
            JSONObject ins = params.getJSONObject("param");
            String statType = ins.getString("stype");
            HashMap<String, Object> dataMap = new HashMap<String, Object>();
            // server 区服id
            dataMap.put("server_id", ins.getString("server_id"));
            // 区服名称
            dataMap.put("server_name", ins.getString("server_name"));
            // 角色id
            dataMap.put("role_id", ins.getString("role_id"));
            // 角色名称
            dataMap.put("role_name", ins.getString("role_name"));
            // 角色等级
            dataMap.put("role_level", ins.getString("role_level"));
            // 角色拥有的货币数量，即玩家的净资产，例如钻石、金钱、勾玉和符印数等。
            dataMap.put("money_num", ins.getString("money_num"));
            // 角色创建时间
            dataMap.put("role_create_time", ins.getString("role_create_time"));
            // 玩家VIP等级
            dataMap.put("vip", ins.getString("vip"));
            // 战力（玩家角色的综合评估，通常会有相应的公式来计算而成）
            dataMap.put("power", ins.getString("power"));
            // 公会id
            dataMap.put("party_id", ins.getString("party_id"));
            // 公会名称
            dataMap.put("party_name", ins.getString("party_name"));
            // 公会会长id
            dataMap.put("party_master_id", ins.getString("party_master_id"));
            // 公会会长名称
            dataMap.put("party_master_name", ins.getString("party_master_name"));
            // 游戏包名
            dataMap.put("package_name", ins.getString("package_name"));
            LYPlatform.getInstance().doCustomizeEvent(GContext, statType, dataMap);
        } catch (JSONException e) {
            Log.d("parse json error", e.toString());
        }
    }

    // 初始化崩溃上报
    private void initCrash() {
        if (GContext != null && !isInitRep) {
            CrashReport.setServerUrl("https://android.crashsight.qq.com/pb/async");
            CrashReport.initCrashReport(GContext, "YOUR_CRASHSIGHT_APP_ID", false);
            isInitRep = true;
        }
    }

    /**
     * Dispatches sub-commands on "param.subid". A JSONException from a missing key, or an
     * ActivityNotFoundException when no installed app opens the link or store, is logged and the
     * command is skipped.
     */
    private void exeOrders(JSONObject params) {
        try {
            JSONObject msg = params.getJSONObject("param");
            int subid = msg.getInt("subid");
            // Resends "appInit" 100 ms later on the Timer's own background thread, not the UI
            // thread, so callGame runs there.
            if (subid == PfConst.SubId1) { // 延迟通知游戏 appInit
                Timer timer = new Timer();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        // Cancelling inside run ends the Timer thread after this single run;
                        // without it, each subid 1 message would leave an idle Timer thread
                        // behind.
                        timer.cancel();
                        try {
                            JSONObject json = new JSONObject();
                            json.put("hairHeight", Untils.gHairHeight(GContext));
                            Untils.callGame("appInit", json.toString());
                        } catch (JSONException e) {
                            Log.d("parse json error", e.toString());
                        }
                    }
                };
                timer.schedule(task, 100);
            } else if (subid == PfConst.SubId2 || subid == PfConst.SubId3) {
            } else if (subid == PfConst.SubId4) { // 上传崩溃日志
                // The game's error text becomes a user-data key with the stack trace as its value.
                // The same values go to postException along with the log level and an empty
                // TreeMap as extra data.
                String lv = msg.getString("loglv");
                String errMsg = msg.getString("errmsg");
                String stackTrace = msg.getString("stacktrace");

                CrashReport.putUserData(GContext, errMsg, stackTrace);
                TreeMap map = new TreeMap();
                CrashReport.postException(4, lv, errMsg, stackTrace, map);
            } else if (subid == PfConst.SubId5 || subid == PfConst.SubId6) {
            } else if (subid == PfConst.SubId7) {
                // 打开链接
                String url = msg.getString("url");
                // If no activity handles the URI, startActivity throws ActivityNotFoundException.
                Uri uri = Uri.parse(url);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                GContext.startActivity(it);
            } else if (subid == PfConst.SubId8) { // 复制
                final String content = msg.getString("content");
                // The clipboard is written on the calling thread. Both toasts are posted through
                // runOnUiThread so they appear whichever thread delivered the message. Example:
                // {"id":101,"param":{"subid":8,"content":"abc"}} copies "abc" and shows "复制成功".
                if (android.os.Build.VERSION.SDK_INT >= 11) {
                    // 新版本的设置方式
                    ClipboardManager cm = (ClipboardManager)GContext.getSystemService(GContext.CLIPBOARD_SERVICE);
                    // "simple text" is only the clip's label; the pasted text is content.
                    ClipData clip = ClipData.newPlainText("simple text", content );
                    cm.setPrimaryClip(clip);
                    GContext.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(GContext, "复制成功", Toast.LENGTH_SHORT).show();
                        }
                    });
                }else {
                    GContext.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(GContext, "不支持复制文本信息功能", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } else if (subid == PfConst.SubId9) { // 按包名启动应用

                    String packageName = msg.getString("appName");
                    // Returns null when the package is not installed or has no launcher activity.
                    // In that case nothing happens and the game gets no reply.
                    Intent intent = GContext.getPackageManager().getLaunchIntentForPackage(packageName);
                    if(intent != null) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        GContext.startActivity(intent);
                    }
            } else if (subid == PfConst.SubId10) { // 跳转应用市场
                String apkName = msg.getString("apkName");
                String shopName = msg.getString("shopName");
                // "apkName" is the target package for the store page. With shopName "none" the
                // system picks any app that handles market links; otherwise only that store
                // package may open it. If it is not installed, the ActivityNotFoundException below
                // is logged.
                Uri uri = Uri.parse("market://details?id=" + apkName);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (!shopName.equals("none")) {
                    // 指定应用市场
                    intent.setPackage(shopName);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                GContext.startActivity(intent);
            }
        } catch (JSONException | ActivityNotFoundException e) {
            // Both error types end here after logging; the game is not told that the sub-command
            // failed.
            Log.d("exeOrders", e.toString());
        }
    }


    /**
     * Opens the SDK account center. The incoming JSON is not read.
     */
    private void openCenter(JSONObject _jo) {
        if (GContext == null) {
            return;
        }
        LYPlatform.getInstance().showAccountCenter();
    }

    /**
     * Replies synchronously with id SupportKf (24) and state=true only if the SDK reports that the
     * service UI can be shown.
     */
    private void isSupportServer(JSONObject _jo) {
        if (GContext == null) {
            return;
        }
        boolean canShowServicer = LYPlatform.getInstance().isCanShowServicer();
        try {
            JSONObject json = new JSONObject();
            json.put("id", PfConst.SupportKf);
            json.put("state", canShowServicer);
            Untils.callPf(json.toString());
        } catch (JSONException e) {
            Log.d("parse json error", e.toString());
        }
    }

    /**
     * Builds the player context for the customer-service screen from camelCase keys in "param",
     * unlike the snake_case keys in submitRole. A missing key skips the screen without any log.
     */
    private void openServer(JSONObject _jo) {
        if (GContext == null) {
            return;
        }
        try {
            JSONObject params = _jo.getJSONObject("param");
            UserExtraData extraData = new UserExtraData();
            extraData.setRoleID(params.getString("roleID"));
            extraData.setRoleName(params.getString("roleName"));
            extraData.setRoleLevel(params.getString("roleLevel"));


            extraData.setServerID(params.getString("serverID"));
            extraData.setServerName(params.getString("serverName"));
            extraData.setVip(params.getString("vip"));

            LYPlatform.getInstance().showServicer(extraData);
        } catch (JSONException e) {
        }
    }


    /**
     * The integer "param.type" selects which protocol page the SDK shows; parse errors are
     * swallowed without logging.
     */
    private void openUAgreement(JSONObject _jo) {
        if (GContext == null) {
            return;
        }

        try {
            JSONObject params = _jo.getJSONObject("param");
            int ty = params.getInt("type");
            LYPlatform.getInstance().showWebProtocol(GContext, ty);
        } catch (JSONException e) {
        }

    }

    /**
     * When getMetaDataFromApp is false, a custom dialog is shown. "好吧" only dismisses it and keeps
     * playing, while "一会再玩" asks the SDK to exit, and onExit then finishes the activity on status
     * 36. When it is true, the SDK's exit flow is started immediately. builder.show() builds the
     * dialog on the calling thread.
     */
    private void exitGame() {
        if (GContext == null) {
            return;
        }

        if (!getMetaDataFromApp()) {//弹出自定义的退出确认框
            AlertDialog.Builder builder = new AlertDialog.Builder(GContext);
            builder.setTitle("退出确认");
            builder.setMessage("主公，现在还早，要不要再玩一会？");
            builder.setCancelable(true);
            builder.setPositiveButton("好吧", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.setNeutralButton("一会再玩", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LYPlatform.getInstance().exitSDK();
                }
            });
            builder.show();
        } else {
            LYPlatform.getInstance().exitSDK();
        }
    }

    /**
     * 获取应用meta-data中的quitdialog是否为true.
     *
     * @return true时直接交给SDK退出.false时弹出自定义退出框.
     */
    private boolean getMetaDataFromApp() {
        // Defaults to false, so the custom dialog is used. getBoolean also returns false when the
        // key is absent or not a boolean, and a failed package lookup only prints the trace.
        boolean quit_dialog = false;
        try {
            ApplicationInfo info = GContext.getPackageManager().getApplicationInfo(GContext.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null) {
                return quit_dialog;
            }
            quit_dialog = info.metaData.getBoolean("quitdialog");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return quit_dialog;
    }

    /**
     * Entry point for the game. The string must be a JSON object with an integer "id"; for
     * example, {"id":4,"param":{...}} goes to pay. Ids without a branch are ignored, and malformed
     * JSON or a missing "id" is swallowed silently. Most handlers read their arguments from the
     * nested "param" object.
     */
    public static void exeMessage(String paramStr) {
        if (GPfMgr == null) {
            return;
        }
        try {
            Log.d("exemessage", paramStr);
            JSONObject json = new JSONObject(paramStr);
            int id = json.getInt("id");
            if (id == PfConst.LoginId) {
                PfMgr.GPfMgr.login();
            } else if (id == PfConst.EnterId) {

                PfMgr.GPfMgr.enterGame(json);
            } else if (id == PfConst.TriggerLTId) {


            } else if (id == PfConst.PayId) {

                PfMgr.GPfMgr.pay(json);

            } else if (id == PfConst.LogoutId) {

                PfMgr.GPfMgr.logout();
            } else if (id == PfConst.ExitId) {


                PfMgr.GPfMgr.exitGame();
            } else if (id == PfConst.SRoleId) {


                PfMgr.GPfMgr.submitRole(json);
            } else if (id == PfConst.OrderId) {

                PfMgr.GPfMgr.exeOrders(json);
            } else if (id == PfConst.AgeId) {

                PfMgr.GPfMgr.openAgeView();
            } else if (id == PfConst.NoticeId) {

                PfMgr.GPfMgr.openNotice(json);
            } else if (id == PfConst.CurSerId) {

                PfMgr.GPfMgr.reqCurServer(json);
            } else if (id == PfConst.DevId) {

                PfMgr.GPfMgr.sendDeviceInfo();
            } else if (id == PfConst.AllSerId) {

                PfMgr.GPfMgr.reqAllServer(json);
            } else if (id == PfConst.SurveysId) {

                PfMgr.GPfMgr.asyncGetSurveyList();
            } else if (id == PfConst.OpSurvey) {


                PfMgr.GPfMgr.openSurveyUi(json);
            } else if (id == PfConst.UAgreement) {

                PfMgr.GPfMgr.openUAgreement(json);
            } else if (id == PfConst.SupportKf) {

                PfMgr.GPfMgr.isSupportServer(json);
            } else if (id == PfConst.OpenKf) {

                PfMgr.GPfMgr.openServer(json);
            } else if (id == PfConst.openCenter) {

                PfMgr.GPfMgr.openCenter(json);
            }

        } catch (JSONException e) {

        }
    }
}
