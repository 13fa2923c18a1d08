/*
 * Robolectric tests that start the app's launcher Activity and drive it the way the game engine
 * does. Each test sends JSON with a numeric id to PfMgr.exeMessage, works the test channel's
 * dialogs, and checks the script the shell evaluated through
 * Cocos2dxJavascriptJavaBridge.EVALUATED. toEngine idles the main looper while polling that queue
 * and unwraps a GameBridge call into a JSONObject; press and click work dialog buttons. Setup
 * clears static singletons and the queue, then consumes the appInit reply, so each test reads only
 * its own replies in order.
 */
package com.norrator.platf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.ly.sdk.LYSDK;
import com.ly.sdk.platform.LYInitListener;
import com.ly.sdk.server.PayCallbackServer;
import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.LYProxy;
import com.ly.sdk.verify.UToken;
import com.soldetix.supersdk.CSSuperSDKManager;
import com.soldetix.supersdk.test.FloatView;
import com.uqm.crashsight.crashreport.CrashReport;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The game shell's jobs: game message -> PfMgr -> aggregator -> test channel dialogs -> engine. */
@RunWith(RobolectricTestRunner.class)
public class GameShellTest {
    /**
     * The launcher Activity after setup(), which means it has been created, started and resumed.
     */
    private Activity activity;
    /**
     * The appInit reply, taken off the queue in setup so later toEngine calls see only what each
     * test caused.
     */
    private String firstToEngine;

    /** Starts the app from its launcher Activity, as a fresh process would (singletons cleared). */
    @Before
    public void startApp() throws Exception {
        // Only static fields whose declared type is the class itself are cleared, so the next
        // getInstance builds a new object; other static fields keep their values.
        for (Class<?> c : new Class<?>[] {PfMgr.class, FloatView.class, LYSDK.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == c) {
                    f.setAccessible(true);
                    // The first null is the receiver, ignored for a static field; the second is
                    // the value stored.
                    f.set(null, null);
                }
            }
        }
        // Drops scripts left queued by an earlier test, so the first poll sees only this app
        // start.
        Cocos2dxJavascriptJavaBridge.EVALUATED.clear();
        Context app = RuntimeEnvironment.getApplication();
        // The Activity class is taken from the manifest's launcher intent, so the test starts
        // whatever Activity is declared as launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        activity = Robolectric.buildActivity(main, launch).setup().get();
        // Fails setup if no appInit script arrives within toEngine's polling limit.
        firstToEngine = toEngine("appInit").toString();
    }

    @Test
    public void launcherStartsTheGame() {
        // The appInit reply carries only hairHeight, which is 0 in this setup.
        assertEquals("{\"hairHeight\":0}", firstToEngine);
        assertEquals("YOUR_CRASHSIGHT_APP_ID", CrashReport.appId);
        // the first onResume reached the channel: its floating view is up
        assertTrue(FloatView.getInstance(activity).isAttachedToWindow());
    }

    @Test
    public void loginWithTheChannelAccountAndAWrongOne() throws Exception {
        // Message id 1 opens the test channel's login dialog, whose account field starts with the
        // account that logs in.
        PfMgr.exeMessage("{\"id\":1}");
        click(ShadowDialog.getLatestDialog(), "登录");
        JSONObject ok = toEngine("callPf");
        assertEquals("userid123456", ok.getString("userid"));
        assertEquals("token123456", ok.getString("token"));
        assertTrue(ok.getBoolean("state"));
        assertEquals(1, ok.getInt("channel"));

        PfMgr.exeMessage("{\"id\":1}");
        Dialog d = ShadowDialog.getLatestDialog();
        // Taken as the account field because it is the first EditText in tree order. The account
        // typed here logs in with state false.
        views(d, EditText.class).get(0).setText("account000000");
        click(d, "登录");
        // A failed login answers with only the request id and state false.
        assertEquals("{\"id\":1,\"state\":false}", toEngine("callPf").toString());
    }

    @Test
    public void payUnpaidThenPaid() throws Exception {
        // Started at the server address LYProxy reports, so the shell's payment check lands here;
        // it records the last query string and answers unpaid until setPaid(true).
        PayCallbackServer server = new PayCallbackServer(LYProxy.getLYServerUrl());
        try {
            String pay = "{\"id\":4,\"param\":{\"coinNumber\":60,\"gameExtend\":\"ext\",\"money\":600,\"productId\":\"p60\","
                    + "\"productName\":\"60钻石\",\"roleId\":\"r1\",\"roleLevel\":9,\"roleName\":\"n\",\"serverId\":\"s1\","
                    + "\"serverName\":\"一区\",\"roleVipLevel\":\"2\",\"gameOrder\":\"g1\",\"payUrl\":\"http://127.0.0.1/n\"}}";
            PfMgr.exeMessage(pay);
            press(AlertDialog.BUTTON_POSITIVE);
            assertEquals("{\"id\":4,\"state\":false}", toEngine("callPf").toString());
            assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
            // The order id is 32 word characters and the amount is the message's money value, 600.
            assertTrue(server.getLastQuery(), server.getLastQuery().matches(".*orderId=\\w{32}.*"));
            assertTrue(server.getLastQuery().contains("amount=600"));

            server.setPaid(true);
            PfMgr.exeMessage(pay);
            press(AlertDialog.BUTTON_POSITIVE);
            assertEquals("{\"id\":4,\"state\":true}", toEngine("callPf").toString());
            assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        } finally {
            // Stopped in finally so the server is shut down even when an assertion fails.
            server.stop();
        }
    }

    @Test
    public void logout() throws Exception {
        PfMgr.exeMessage("{\"id\":5}");
        press(AlertDialog.BUTTON_POSITIVE);
        // Logout is answered with id 28, not the request id 5.
        assertEquals("{\"id\":28}", toEngine("callPf").toString());
    }

    @Test
    public void exitThroughTheSdkOrTheGameDialog() throws Exception {
        // quitdialog=true (the manifest): the channel's exit dialog at once
        PfMgr.exeMessage("{\"id\":6}");
        // With quitdialog true the channel's exit dialog opens at once; its negative button gives
        // a failure toast and the Activity stays.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("退出失败", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // quitdialog=false: the game's dialog; "好吧" stays, "一会再玩" goes on to the channel's exit
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putBoolean("quitdialog", false);
        PfMgr.exeMessage("{\"id\":6}");
        AlertDialog game = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("主公，现在还早，要不要再玩一会？", shadowOf(game).getMessage().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        // The positive button opens no further dialog; the latest dialog is still the game's.
        assertSame(game, ShadowDialog.getLatestDialog());
        PfMgr.exeMessage("{\"id\":6}");
        // The neutral button goes on to the channel's exit dialog, whose positive button finishes
        // the Activity.
        press(AlertDialog.BUTTON_NEUTRAL);
        AlertDialog sdk = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("模拟退出", shadowOf(sdk).getMessage().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void queriesAnswerTheGame() throws Exception {
        PfMgr.exeMessage("{\"id\":10}");
        JSONObject dev = toEngine("callPf");
        assertEquals(10, dev.getInt("id"));
        // Message id 10 answers with a devices object holding the package name and channel "1".
        assertEquals("com.norrator.skrelease", dev.getJSONObject("devices").getString("packageName"));
        assertEquals("1", dev.getJSONObject("devices").getString("channel"));

        PfMgr.exeMessage("{\"id\":24}");
        // Message id 24 is answered with state false here.
        assertEquals("{\"id\":24,\"state\":false}", toEngine("callPf").toString());
    }

    @Test
    public void roleAgreementAndServiceReachTheAggregator() throws Exception {
        // Role event, protocol choice and customer-service messages reach the aggregator, which
        // logs them under the LYSDK tag; the assertions match those log lines.
        PfMgr.exeMessage("{\"id\":31,\"param\":{\"stype\":\"3\",\"server_id\":\"s1\",\"server_name\":\"一区\",\"role_id\":\"r1\","
                + "\"role_name\":\"n\",\"role_level\":\"9\",\"money_num\":\"5\",\"role_create_time\":\"1700000000\",\"vip\":\"2\","
                + "\"power\":\"100\",\"party_id\":\"0\",\"party_name\":\"\",\"party_master_id\":\"0\",\"party_master_name\":\"\","
                + "\"package_name\":\"com.norrator.skrelease\"}}");
        PfMgr.exeMessage("{\"id\":23,\"param\":{\"type\":2}}");
        PfMgr.exeMessage("{\"id\":25,\"param\":{\"roleID\":\"r1\",\"roleName\":\"n\",\"roleLevel\":\"9\",\"serverID\":\"s1\","
                + "\"serverName\":\"一区\",\"vip\":\"2\"}}");
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LYSDK")) {
            log.append(item.msg).append('\n');
        }
        assertTrue(log.toString(), log.toString().matches("(?s).*event 3 \\{.*role_id=r1.*"));
        assertTrue(log.toString().contains("type 2"));
        assertTrue(log.toString().contains("role r1/n lv9 vip2 server s1/一区"));
        // Idling first lets any posted reply reach the queue; the empty poll then shows none of
        // the three messages answers the engine.
        ShadowLooper.idleMainLooper();
        assertNull(Cocos2dxJavascriptJavaBridge.EVALUATED.poll(200, TimeUnit.MILLISECONDS));
    }

    @Test
    public void accountCentreSwitchesAccount() throws Exception {
        // Logs out first, so the account-centre switch (id 27) starts from a logged-out state and
        // the second account comes in.
        PfMgr.exeMessage("{\"id\":5}");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("{\"id\":28}", toEngine("callPf").toString());
        PfMgr.exeMessage("{\"id\":27}");
        click(ShadowDialog.getLatestDialog(), "登录");
        JSONObject sw = toEngine("callPf");
        assertEquals("userid654321", sw.getString("userid"));
        assertTrue(sw.getBoolean("state"));
        // the switched-in account stands: a cancelled switch tells the game nothing
        PfMgr.exeMessage("{\"id\":27}");
        // Cancelling this second switch must send the engine nothing, which the empty poll checks.
        click(ShadowDialog.getLatestDialog(), "取消");
        ShadowLooper.idleMainLooper();
        assertNull(Cocos2dxJavascriptJavaBridge.EVALUATED.poll(200, TimeUnit.MILLISECONDS));
    }

    @Test
    public void orders() throws Exception {
        // Sub-order 1 sends appInit again with the same payload as at start.
        PfMgr.exeMessage("{\"id\":101,\"param\":{\"subid\":1}}");
        assertEquals("{\"hairHeight\":0}", toEngine("appInit").toString());

        // Sub-order 4 records one crash-report entry of subid, level, message and stack, in that
        // order.
        PfMgr.exeMessage("{\"id\":101,\"param\":{\"subid\":4,\"loglv\":\"error\",\"errmsg\":\"boom\",\"stacktrace\":\"at a.js:1\"}}");
        assertArrayEquals(new String[] {"4", "error", "boom", "at a.js:1"},
                CrashReport.EXCEPTIONS.get(CrashReport.EXCEPTIONS.size() - 1));

        // Sub-order 7 opens the URL with an ACTION_VIEW intent.
        PfMgr.exeMessage("{\"id\":101,\"param\":{\"subid\":7,\"url\":\"https://example.com/a\"}}");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/a", view.getDataString());

        PfMgr.exeMessage("{\"id\":101,\"param\":{\"subid\":8,\"content\":\"兑换码ABC\"}}");
        // Idled before reading, as in toEngine; the clipboard holds the text and a success toast
        // follows.
        ShadowLooper.idleMainLooper();
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("兑换码ABC", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        // Sub-order 9 launches an installed package by name; the app's own package resolves to its
        // launcher Activity, and an unknown package starts nothing.
        PfMgr.exeMessage("{\"id\":101,\"param\":{\"subid\":9,\"appName\":\"com.norrator.skrelease\"}}");
        assertEquals(activity.getClass().getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        PfMgr.exeMessage("{\"id\":101,\"param\":{\"subid\":9,\"appName\":\"not.installed\"}}");
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Sub-order 10 opens the market details page, limited to the store package; a shopName of
        // "none" leaves the intent without a package.
        PfMgr.exeMessage("{\"id\":101,\"param\":{\"subid\":10,\"apkName\":\"com.game\",\"shopName\":\"com.store\"}}");
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.game", market.getDataString());
        assertEquals("com.store", market.getPackage());
        PfMgr.exeMessage("{\"id\":101,\"param\":{\"subid\":10,\"apkName\":\"com.game\",\"shopName\":\"none\"}}");
        assertNull(shadowOf(activity).getNextStartedActivity().getPackage());

        // a store or a link that no installed app handles opens nothing, and the game goes on
        shadowOf(activity.getApplication()).checkActivities(true);
        PfMgr.exeMessage("{\"id\":101,\"param\":{\"subid\":10,\"apkName\":\"com.game\",\"shopName\":\"com.store\"}}");
        PfMgr.exeMessage("{\"id\":101,\"param\":{\"subid\":7,\"url\":\"https://example.com/a\"}}");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void channelMultiAccountPick() throws Exception {
        // Opens the channel's account list; pressing OK with no item chosen reports nothing.
        CSSuperSDKManager.getInstance().loginmoreAccount();
        press(AlertDialog.BUTTON_POSITIVE); // nothing picked: nothing reported
        assertNull(Cocos2dxJavascriptJavaBridge.EVALUATED.poll(200, TimeUnit.MILLISECONDS));
        CSSuperSDKManager.getInstance().loginmoreAccount();
        AlertDialog pick = (AlertDialog) ShadowDialog.getLatestDialog();
        // The chosen index becomes the last digit of the test user id: item 3 gives userid123453,
        // just as item 0 gives userid123450 in the floating-view test.
        shadowOf(pick).clickOnItem(3);
        press(AlertDialog.BUTTON_POSITIVE);
        JSONObject login = toEngine("callPf");
        assertEquals("userid123453", login.getString("userid"));
        assertTrue(login.getBoolean("state"));
    }

    @Test
    public void floatingViewTapSwitchesAccount() throws Exception {
        PfMgr.exeMessage("{\"id\":1}");
        click(ShadowDialog.getLatestDialog(), "登录");
        toEngine("callPf");
        FloatView fv = FloatView.getInstance(activity);
        assertTrue(fv.isAttachedToWindow());
        // DOWN and UP at the same point 10 ms apart count as a tap on the floating view, which
        // opens the account-switch dialog.
        fv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        fv.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        // a cancelled switch leaves the login standing: the game hears nothing
        press(AlertDialog.BUTTON_NEGATIVE);
        assertNull(Cocos2dxJavascriptJavaBridge.EVALUATED.poll(200, TimeUnit.MILLISECONDS));
        fv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        fv.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        AlertDialog pick = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("模拟切换账号", shadowOf(pick).getTitle().toString());
        shadowOf(pick).clickOnItem(0);
        press(AlertDialog.BUTTON_POSITIVE);
        JSONObject sw = toEngine("callPf");
        assertEquals("userid123450", sw.getString("userid"));
        assertTrue(sw.getBoolean("state"));
    }

    @Test
    public void realNameResultsReachTheGameListener() {
        final List<LRealNameInfo> got = new ArrayList<LRealNameInfo>();
        // Only real-name results are recorded; the other callbacks do nothing here.
        LYSDK.getInstance().setInitListener(new LYInitListener() {
            public void onInitResult(int c, String m) {}
            public void onLoginResult(int c, UToken t) {}
            public void onSwitchAccount(UToken t) {}
            public void onLogout() {}
            public void onPayResult(int c, String m) {}
            public void onExit(int c) {}
            public void onRealNameResult(LRealNameInfo info) { got.add(info); }
        });
        // Results arrive in call order: callRealName confirmed gives a verified 18-year-old, and
        // checkRealName's negative button gives not verified.
        CSSuperSDKManager.getInstance().callRealName();
        press(AlertDialog.BUTTON_POSITIVE);
        CSSuperSDKManager.getInstance().checkRealName();
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(got.get(0).isRealName());
        assertEquals(18, got.get(0).getAge());
        assertFalse(got.get(1).isRealName());
    }

    /** The next script the engine ran, which must be GameBridge.<method>("json"); returns that JSON. */
    private static JSONObject toEngine(String method) throws Exception {
        // Up to 200 rounds of idling and a 50 ms poll, about ten seconds at most. Only the first
        // script found is checked.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            String js = Cocos2dxJavascriptJavaBridge.EVALUATED.poll(50, TimeUnit.MILLISECONDS);
            if (js != null) {
                String head = "GameBridge." + method + "(";
                assertTrue(js, js.startsWith(head) && js.endsWith(")"));
                // The argument is a quoted JS string literal; wrapping it in brackets and parsing
                // it as a JSON array unescapes it. Example: GameBridge.callPf("{\"id\":24}")
                // yields the string {"id":24} and then that object.
                return new JSONObject(new JSONArray("[" + js.substring(head.length(), js.length() - 1) + "]").getString(0));
            }
        }
        throw new AssertionError("the engine got nothing");
    }

    /** Presses a button of the latest AlertDialog; its listener runs once the main looper idles. */
    private static void press(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Clicks the first Button whose text equals the given text and fails the test if none matches.
     */
    private static void click(Dialog d, String text) {
        for (Button b : views(d, Button.class)) {
            if (text.contentEquals(b.getText())) {
                b.performClick();
                return;
            }
        }
        fail("no button " + text);
    }

    /**
     * Collects matching views depth-first from the decor view, so index 0 is the first such view
     * in tree order.
     */
    private static <T extends View> List<T> views(Dialog d, Class<T> type) {
        List<T> out = new ArrayList<T>();
        collect(d.getWindow().getDecorView(), type, out);
        return out;
    }

    private static <T extends View> void collect(View v, Class<T> type, List<T> out) {
        // A matching group is added before its children, which keeps the list in pre-order.
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, out);
        }
    }
}
