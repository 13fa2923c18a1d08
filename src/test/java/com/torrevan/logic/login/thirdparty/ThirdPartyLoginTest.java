/*
 * Drives each third-party login from the login screen item a player would tap, or from the SDK
 * entry point the flow uses, then reads the request body the HTTP layer logs for the backend path.
 * Every backend request fails because the host points at a closed local port, so the game's
 * callback records a failure code and a toast appears. Static state in the SDK and in the sign-in
 * libraries is reset around each test, because singletons and static fields outlive a test.
 */
package com.torrevan.logic.login.thirdparty;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.jalmeza.gsy.wxapi.WXEntryActivity;
import com.nearme.game.sdk.GameCenterSDK;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.Profile;
import com.taptap.sdk.TapLoginHelper;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;
import com.torrevan.baselib.utils.DBHelper;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.example.ExampleGameActivity;
import com.torrevan.example.ExampleGameApplication;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.http.URLConstant;
import com.torrevan.logic.login.bean.response.LoginResult;
import com.torrevan.logic.login.ui.activity.LoginContainerActivity;
import com.torrevan.logic.login.ui.view.LoginViewManager;
import com.torrevan.logic.manager.IGameCallBack;
import com.torrevan.logic.manager.SdkApiManager;
import com.torrevan.logic.manager.impl.SDKInitManager;
import com.torrevan.logic.util.ActivationReportTool;
import com.torrevan.logic.util.LoginUtils;
import com.torrevan.plugin.douyin.DouYinCloudPlugin;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The third-party logins, each from the login screen's item as a player taps it. Sign-in services are
 * the stand-ins in stubs/, answering with what a test gives them; backend requests go to a port of
 * this machine that takes no connection, so each login ends in the code's failure path.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<ExampleGameActivity> gameController;
    private Activity game;
    /**
     * The login callback appends each outcome here as a string, and await() polls this list.
     */
    private final List<String> calls = new ArrayList<>();
    private final IGameCallBack<LoginResult> login = new IGameCallBack<LoginResult>() {
        @Override
        public void onSuccess(LoginResult result) {
            calls.add("login " + result.getLoginType());
        }

        @Override
        public void onFailure(int code, String msg) {
            calls.add("login failed " + code);
        }
    };

    @Before
    public void startGame() throws Exception {
        try (ServerSocket closed = new ServerSocket(0)) {
            URLConstant.BASE_URL_HOST = "http://127.0.0.1:" + closed.getLocalPort();
        }
        // Static state left by an earlier test is cleared: the database singleton, the last-click
        // time (set to 0) and QQ's stored open id.
        setStatic(DBHelper.class, "instance", null);
        setStatic(LoginUtils.class, "sLastClickTime", 0L);
        Field openId = QQLogin.class.getDeclaredField("openIdStr");
        openId.setAccessible(true);
        openId.set(QQLogin.getInstance(), null);
        Global.resetMsg();
        // With the agreement already ticked, no privacy dialog interrupts a tap; the QQ test turns
        // this off to see the dialog.
        Global.clickAgreement = true;
        LoginViewManager.getInstance().clear();
        LoginViewManager.getInstance().setContainer(null);
        SDKInitManager.sLoginType = 1;
        gameController = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        game = gameController.get();
    }

    @After
    public void stopServices() {
        LoginViewManager.getInstance().setContainer(null);
        UserInfo.profile = null;
        TapLoginHelper.signedInToken = null;
        GameCenterSDK.signedInAccount = null;
        DouYinCloudPlugin.cloudGameToken = null;
        MdidSdkHelper.deviceIds = null;
    }

    /**
     * Writes a private static field by reflection.
     */
    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * The given way names become the login options, and each option's item is later found by a tag
     * equal to its name.
     */
    private LoginContainerActivity openLogin(String... ways) {
        SDKInitManager.sLoginArrays = ways;
        SdkApiManager.getInstance().doLogin(game, login);
        ShadowLooper.idleMainLooper();
        return Robolectric.buildActivity(LoginContainerActivity.class, nextStarted()).setup().get();
    }

    private Intent nextStarted() {
        // The looper runs first so that any posted start has happened; the result is null when
        // nothing was started.
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    /** The screen's item for a way, tapped a moment after the tap before. */
    private static void tap(LoginContainerActivity screen, String way) {
        ViewGroup tail = screen.findViewById(GetResUtils.getId(screen, "login_container_tail"));
        // Moves the clock on 600 ms before each click, so taps are spaced out in time.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        tail.findViewWithTag(way).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The body HttpExecutor was given for a backend path (its sending then fails, SE's key being hidden). */
    private static String sent(String path) throws InterruptedException {
        // Scans the captured log up to 500 times, about five seconds, for a message that names the
        // path and carries "Body===="; the text after that marker is returned by skipping its 8
        // characters.
        for (int i = 0; i < 500; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                if (item.msg != null && item.msg.contains(path) && item.msg.contains("Body====")) {
                    return item.msg.substring(item.msg.indexOf("Body====") + 8);
                }
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        throw new AssertionError(path + " not sent");
    }

    /**
     * Polls for up to about five seconds, idling the main looper, until the callback has recorded
     * the expected outcome; the failure message lists every call recorded.
     */
    private void await(String call) throws InterruptedException {
        for (int i = 0; i < 500 && !calls.contains(call); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(calls.toString(), calls.contains(call));
    }

    private static String toast() {
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void qqAnswersInTheLoginScreenAndReachesTheQqLogin() throws Exception {
        Global.clickAgreement = false;
        // a QQ account without a nickname gets the default name
        UserInfo.profile = new JSONObject().put("nickname", "");
        LoginContainerActivity screen = openLogin("QQ", "WECHAT");
        tap(screen, "QQ");
        // With the agreement unticked, the privacy dialog appears, and its confirm button lets the
        // QQ sign-in go on.
        ShadowDialog.getLatestDialog().findViewById(GetResUtils.getId(game, "edf_privacy_check_dialog_confirm_btn")).performClick();
        ShadowLooper.idleMainLooper();
        // the QQ app answers the sign-in it was asked for
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        // The screen starts QQ's sign-in for a result under Tencent.REQUEST_LOGIN, and the test
        // answers with an open id and a token in KEY_RESPONSE.
        assertEquals(Tencent.REQUEST_LOGIN, asked.requestCode);
        Intent answer = new Intent().putExtra(Tencent.KEY_RESPONSE, "{\"openid\":\"qq-1\",\"access_token\":\"at\",\"expires_in\":\"90\"}");
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, answer);
        String body = sent(URLConstant.QQ_LOGIN);
        await("login failed -1");
        assertTrue(body, body.contains("\"openId\":\"qq-1\"") && body.contains("\"nickName\":\"QQ玩家\""));
        assertEquals("登录失败(-1)", toast());
    }

    @Test
    public void weChatUninstalledIsToldInstalledSignsInThroughWxEntryActivity() throws Exception {
        Global.WECHAT_APPID = "wx-app";
        tap(openLogin("QQ", "WECHAT"), "WECHAT");
        // With no WeChat package installed, the tap shows a toast and starts nothing.
        assertEquals("第三方登录失败(9005)", toast());
        assertNull(nextStarted());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installing a package named com.tencent.mm in the shadow package manager is what the
        // installed check sees.
        shadowOf(app.getPackageManager()).installPackage(weChat);
        LoginContainerActivity screen = openLogin("QQ", "WECHAT");
        tap(screen, "WECHAT");
        // The login screen closes once the request has been sent to WeChat's package; the
        // request's state extra is checked as it stands.
        assertTrue(screen.isFinishing());
        Intent asked = nextStarted();
        assertEquals("com.tencent.mm", asked.getComponent().getPackageName());
        assertEquals("slyx_20160808", asked.getStringExtra("_wxapi_sendauth_req_state"));

        weChatAnswers(BaseResp.ErrCode.ERR_OK, "wx-code-1");
        String body = sent(URLConstant.WECHAT_LOGIN);
        await("login failed -1");
        assertTrue(body, body.contains("\"code\":\"wx-code-1\""));
    }

    /** WeChat answers through its channel to <package>.wxapi.WXEntryActivity. */
    private void weChatAnswers(int errCode, String code) {
        // Builds a SendAuth response in a bundle and sends it through MMessageActV2 to this app's
        // WXEntryActivity, then builds that activity from the started intent so its handler runs.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.errCode = errCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi.WXEntryActivity";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        assertTrue(MMessageActV2.send(app, args));
        Robolectric.buildActivity(WXEntryActivity.class, nextStarted()).setup();
    }

    @Test
    public void tapTapSignInReachesTheTapTapLogin() throws Exception {
        // The access token, mac key and profile are planted before the tap; the body must carry
        // the open id and the mac key.
        AccessToken token = new AccessToken();
        token.access_token = "tap-at";
        token.mac_key = "mk";
        TapLoginHelper.signedInToken = token;
        TapLoginHelper.signedInProfile = new Profile("tap-1", "tap-u1", "taper");
        tap(openLogin("TAP_TAP", "OPPO"), "TAP_TAP");
        String body = sent(URLConstant.TAP_TAP_LOGIN);
        await("login failed -1");
        assertTrue(body, body.contains("\"openId\":\"tap-1\"") && body.contains("\"macKey\":\"mk\""));
    }

    @Test
    public void oppoSignInOnAnOppoPhoneReachesTheOppoLogin() throws Exception {
        // The OPPO way goes through only on an OPPO brand; the last test shows another brand
        // ending in a toast.
        ShadowBuild.setBrand("OPPO");
        GameCenterSDK.signedInAccount = "{\"token\":\"oppo-t\",\"ssoid\":\"5566\"}";
        tap(openLogin("TAP_TAP", "OPPO"), "OPPO");
        String body = sent(URLConstant.OPPO_LOGIN);
        await("login failed -1");
        assertTrue(body, body.contains("\"ssoId\":\"5566\"") && body.contains("\"token\":\"oppo-t\""));
        // The ssoid is kept in Global even though the backend request fails.
        assertEquals("5566", Global.OPPO_SSOID);
    }

    @Test
    public void douYinCloudGameSignsInThroughThePlugin() throws Exception {
        // With a cloud-game token present, doLogin signs in through the plugin without the login
        // screen, and this path reports failure code 1, not -1.
        DouYinCloudPlugin.cloudGameToken = "cloud-1";
        SdkApiManager.getInstance().doLogin(game, login);
        String body = sent(URLConstant.BYTE_DANCE_DOUYIN_LOGIN);
        await("login failed 1");
        assertTrue(body, body.contains("cloud-1"));
    }

    @Test
    public void xjLeagueUninstalledIsToldInstalledHandsThePlayerBack() throws Exception {
        LoginContainerActivity screen = openLogin("XJ_LEAGUE", "QQ");
        // Checking activities makes a start with no matching activity fail, so the xjlm link shows
        // the not-installed toast and the screen stays open; with the check off, the start goes
        // through and the screen closes.
        shadowOf(app).checkActivities(true);
        tap(screen, "XJ_LEAGUE");
        assertEquals("您还未安装XJ联盟，请安装后再试", toast());
        assertFalse(screen.isFinishing());

        shadowOf(app).checkActivities(false);
        tap(screen, "XJ_LEAGUE");
        assertTrue(screen.isFinishing());
        assertEquals("xjlm", nextStarted().getData().getScheme());
        // The XJ app hands back through a view intent on the game's own scheme that carries
        // userId, unionId and token.
        gameController.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getPackageName()
                + "://login/authorization/index?userId=xj-1&unionId=u1&token=xt")));
        String body = sent(URLConstant.XJ_LEAGUE_LOGIN);
        await("login failed -1");
        assertTrue(body, body.contains("xj-1") && body.contains("xt"));
    }

    /** The example game's Application, on a device whose MSA service gives its ids. */
    public static class MsaDeviceApplication extends ExampleGameApplication {
        @Override
        public void onCreate() {
            MdidSdkHelper.deviceIds = new IdSupplier() {
                public boolean isSupported() {
                    return true;
                }

                public String getOAID() {
                    return "oaid-1";
                }

                public String getVAID() {
                    return "vaid-1";
                }

                public String getAAID() {
                    return "";
                }
            };
            super.onCreate();
        }
    }

    @Test
    @Config(application = MsaDeviceApplication.class)
    public void deviceIdReachesTheActivationReport() throws Exception {
        // The report tool's singleton, running flag and count are reset so that this test's init
        // sends the first-activation report again.
        setStatic(ActivationReportTool.class, "INSTANCE", null);
        ActivationReportTool.isRuning = false;
        ActivationReportTool.count = 0;
        // the game's Application has started; then its first Activity's init
        Robolectric.buildActivity(ExampleGameActivity.class).setup();
        String body = sent(URLConstant.FIRST_ACTIVATION_REPORT);
        assertTrue(body, body.contains("\"oaid\":\"oaid-1\""));
        // with the install's id as the device id
        assertTrue(body, body.contains("\"uuid\":\"" + com.torrevan.baselib.utils.Installation.id(app) + "\""));
    }

    @Test
    public void refusedOrUnreachableSignInsEndInTheCodesOwnError() {
        // QQ signs in from the game's screen, but its user info is out of reach
        QQLogin.getInstance().startQQLogin(game);
        shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(Tencent.KEY_RESPONSE, "{\"openid\":\"qq-2\",\"access_token\":\"at\"}"));
        // WeChat, set up as the login screen's item does, refuses; the OPPO way on another brand
        Global.WECHAT_APPID = "wx-app";
        // WeChat login is set up with null arguments before its refusal arrives.
        WeChatLogin.getInstance().initWeChatLogin(game, null, null);
        weChatAnswers(BaseResp.ErrCode.ERR_AUTH_DENIED, null);
        ShadowBuild.setBrand("google");
        OPPOLoginAndPay.getInstance().oppoLogin(game, null);
        ShadowLooper.idleMainLooper();
        // One toast is expected for each of the three refused or unreachable sign-ins; the latest
        // is OPPO's.
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("第三方登录失败(9005)", toast());
        // the XJ app's hand-back without its token
        SdkApiManager.getInstance().onNewIntent(game, new Intent(Intent.ACTION_VIEW,
                Uri.parse(app.getPackageName() + "://login/authorization/index?userId=xj-1&unionId=u1")));
        assertEquals("XJ联盟授权信息异常，请重试", toast());
        // No path here reached the game's login callback.
        assertTrue(calls.toString(), calls.isEmpty());
    }
}
