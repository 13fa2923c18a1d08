/*
 * Each test starts from a reset plugin and a resumed example game, with every network request sent
 * to a closed local port. Each test then drives the plugin through SdkApiManager or
 * AntiAddictionManager. Helpers set up state in a fixed order: initPlugin caches the texts before
 * init, and login hands LoginUtils a prepared result and then empties the calls list. Callbacks
 * record themselves as strings in the shared calls list, and await polls that list while running
 * the main looper for answers that arrive later. Dialog fragments are looked up by tag, and their
 * content is read from each web view's last loadDataWithBaseURL.
 */
package com.torrevan.plugin.antiaddiction;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.example.ExampleGameActivity;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.http.URLConstant;
import com.torrevan.logic.login.bean.RealNameInfo;
import com.torrevan.logic.login.bean.response.AccountPsdLoginBean;
import com.torrevan.logic.login.bean.response.LoginResult;
import com.torrevan.logic.login.ui.activity.LoginContainerActivity;
import com.torrevan.logic.manager.IGameCallBack;
import com.torrevan.logic.manager.SdkApiManager;
import com.torrevan.logic.util.LoginUtils;
import com.torrevan.plugin.antiaddiction.bean.InitBean;
import com.torrevan.plugin.antiaddiction.bean.RealNameConfigBean;
import com.torrevan.plugin.antiaddiction.bean.RealNameResult;
import com.torrevan.plugin.antiaddiction.bean.RealNameTextBean;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;
import com.torrevan.plugin.antiaddiction.util.Constant;
import com.torrevan.plugin.antiaddiction.util.ParseTextUtils;
import com.torrevan.plugin.antiaddiction.util.TouristLimitManager;
import com.torrevan.plugin.antiaddiction.view.PayLimitTipsDialog;
import com.torrevan.plugin.antiaddiction.view.RealNameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The anti-addiction plugin as the SDK joins it: init config, the real-name check of a login, the
 * heartbeat on resume/pause, the real-name page and queries from SdkApiManager, the pay limit, clear.
 * The plugin's hosts are fixed in its code; the test points the JVM's https proxy at a port of this
 * machine that takes no connection, so every request ends in the code's failure path.
 */
@RunWith(RobolectricTestRunner.class)
public class AntiAddictionTest {
    /**
     * noAuthLimitGameTime 2 is the two minutes of play the tourist test uses up. reportingInterval
     * 600 is read back as Constant.REPORTINTERVAL, and tipsTextVersion v1 matches the version
     * initPlugin caches its texts under.
     */
    private static final String CONFIG = "{\"openLoginRealName\":true,\"openChargeRealName\":true,"
            + "\"openGameTimeLimit\":true,\"noAuthLimitGameTime\":2,\"preTipsGameTime\":1,\"openShowFloat\":true,"
            + "\"reportingInterval\":600,\"realNamePageUrl\":\"https://realname.example/page\",\"tipsTextVersion\":\"v1\"}";
    /**
     * Each HTML text is distinct, so an assertion can tell which one a dialog shows. ${monthMoney}
     * is filled with the pay amount, so 200 becomes <p>limit 200</p>.
     */
    private static final String TEXTS = "{\"noRealNameTips\":\"<p>tourist</p>\",\"noRealNameTipsExpires\":\"<p>expired</p>\","
            + "\"underAgeNonGameHours\":\"<p>no play now</p>\",\"chargeLimitTipsAge12_16Single\":\"<p>limit ${monthMoney}</p>\","
            + "\"chargeLimitTipsNoRealName\":\"<p>verify to pay</p>\"}";

    private ActivityController<ExampleGameActivity> controller;
    private Activity game;
    /**
     * Tests compare the toString of this list, so every entry is formatted as "name result" or
     * "name failed code msg", in arrival order.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * A RealNameResult is logged as its status and age, so "change 0 18" means status 0 and age
     * 18. Any other result is logged by its string form.
     */
    private <T> IGameCallBack<T> record(final String name) {
        return new IGameCallBack<T>() {
            @Override
            public void onSuccess(T result) {
                calls.add(name + " " + (result instanceof RealNameResult ? ((RealNameResult) result).getRealNameStatus()
                        + " " + ((RealNameResult) result).getAge() : result));
            }

            @Override
            public void onFailure(int code, String msg) {
                calls.add(name + " failed " + code + " " + msg);
            }
        };
    }

    @Before
    public void startGame() throws Exception {
        // Binding port 0 picks a free port, and the try closes it at once, leaving a known port
        // with no listener.
        int port;
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        // The SDK's own backend is pointed straight at the dead port; the proxy settings below
        // catch the https hosts.
        URLConstant.BASE_URL_HOST = "http://127.0.0.1:" + port;
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(port));
        // Static SDK and plugin state outlives each test. So before the game starts, the messages,
        // real-name config, session, both real-name callbacks and the tourist query state are all
        // reset.
        Global.resetMsg();
        ParseTextUtils.parseRealNameConfig(new RealNameConfigBean());
        AntiAddictionManager.getInstance().clear(null);
        AntiAddictionManager.getInstance().setRealNameInfo(null);
        AntiAddictionManager.getInstance().setRealNameQueryCallBackNull();
        AntiAddictionManager.getInstance().setRealNameInfoChangeCallBack(null);
        TouristLimitManager.queryInProgress = false;
        TouristLimitManager.setRequestCount(0);
        // setup() leaves the game resumed, which the heartbeat test relies on when it pauses and
        // resumes this controller.
        controller = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        game = controller.get();
    }

    @After
    public void stop() {
        // Clearing the proxy properties keeps later tests in the same JVM from sending https
        // through the dead port.
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        AntiAddictionManager.getInstance().clear(null);
    }

    /** Texts already cached under the config's version, so init answers at once. */
    private void initPlugin() {
        // The texts go in under v1 first, so init with the same version reports status 0 without a
        // request. The first test shows that a different version goes to the network.
        ParseTextUtils.parseRealNameText(game, "v1", new Gson().fromJson(TEXTS, RealNameTextBean.class));
        assertTrue(AntiAddictionManager.getInstance().init(game, CONFIG, "v1", new AntiAddictionManager.InitCallBack() {
            @Override
            public void state(int status, String msg) {
                calls.add("init " + status);
            }
        }));
    }

    /** A login the backend accepted, with the real-name info it carries, as LoginUtils hands it on. */
    private void login(String antiAddictState, String realNameStatus, boolean adult) {
        // The logout listener is set before logging in, because the switch-account buttons in
        // later tests report through it as "logout 2".
        SdkApiManager.getInstance().setUserLogoutStateListener(game, this.<String>record("logout"));
        // The login's result is handed in through LoginUtils.setLoginResult below rather than
        // through a login screen.
        SdkApiManager.getInstance().doLogin(game, this.<LoginResult>record("login"));
        RealNameInfo info = new RealNameInfo();
        info.setAdult(adult);
        // These two states select the plugin's reaction in the tests below. NORMAL with NPPA_SUC
        // meets no limit, MINOR_DAILY_LIMIT shows the child screen, and NPPA_NOT shows the tourist
        // notice.
        info.setAntiAddictState(antiAddictState);
        info.setRealNameStatus(realNameStatus);
        info.setRealNameId("rn1");
        AccountPsdLoginBean bean = new AccountPsdLoginBean();
        bean.setUserId(1001);
        // t1 is read back as Constant.USER_TOKEN and is expected as the real-name page's
        // Authorization header.
        bean.setUserToken("t1");
        bean.setActiveStatus(1);
        bean.setRealNameInfo(info);
        LoginUtils.setLoginResult("player01", 2, bean);
        // Idling runs the work the login posted. The activities it started and the calls it
        // recorded are then dropped, so each test asserts only on what comes after.
        ShadowLooper.idleMainLooper();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        calls.clear();
    }

    /**
     * Polls up to 500 times, 10 ms apart (about 5 s), idling the main looper each round so answers
     * posted back from a failed request get delivered. On timeout the assert message prints the
     * whole list.
     */
    private void await(String call) throws InterruptedException {
        for (int i = 0; i < 500 && !calls.contains(call); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(calls.toString(), calls.contains(call));
    }

    private static <T extends View> T find(View root, String name) {
        return root.findViewById(GetResUtils.getId(root.getContext(), name));
    }

    /**
     * Pending main-looper work runs first so that a fragment just committed is attached. The tag
     * must exist and its dialog must be showing, or the assert names the tag.
     */
    private View fragment(String tag) {
        ShadowLooper.idleMainLooper();
        DialogFragment f = (DialogFragment) game.getFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, f);
        assertTrue(f.getDialog().isShowing());
        return f.getView();
    }

    /**
     * Content views load their HTML with loadDataWithBaseURL, so the data of the last such call is
     * what the view shows.
     */
    private static String html(View webView) {
        return shadowOf((WebView) webView).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Idling after the click lets the dismissals and fragment changes it posted take effect before
     * the next assertion.
     */
    private static void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void initFillsTheSwitchesThatQueryRealNameSwitchAnswers() throws Exception {
        // Before init the switch query answers false; after init the same query answers true from
        // the config. So the expected order is switch false, init 0, switch true.
        SdkApiManager.getInstance().queryRealNameSwitch(game, this.<Boolean>record("switch"));
        initPlugin();
        SdkApiManager.getInstance().queryRealNameSwitch(game, this.<Boolean>record("switch"));
        assertEquals("[switch false, init 0, switch true]", calls.toString());
        // openChargeRealName true in CONFIG is expected to appear as NEEDPAYAUTH.
        assertTrue(Constant.NEEDPAYAUTH);
        assertEquals(600, Constant.REPORTINTERVAL);

        // a new text version is asked for; the request fails and init reports it
        calls.clear();
        AntiAddictionManager.InitCallBack initCallBack = new AntiAddictionManager.InitCallBack() {
            @Override
            public void state(int status, String msg) {
                calls.add("init " + status + " " + msg);
            }
        };
        // No texts are cached under v2, so init requests them. The request fails at the dead port
        // and init reports status 1 with "init fail", while the cached texts stay at v1.
        AntiAddictionManager.getInstance().init(game, CONFIG, "v2", initCallBack);
        await("init 1 init fail");
        assertEquals("v1", ParseTextUtils.getRealnametext(game, "version"));

        // a config without a text version fetches the texts too
        calls.clear();
        AntiAddictionManager.getInstance().init(game, CONFIG, null, initCallBack);
        await("init 1 init fail");
    }

    @Test
    public void verifiedAdultMeetsNoLimitAndItsHeartbeatRunsWhileResumed() {
        initPlugin();
        login("NORMAL", "NPPA_SUC", true);
        assertEquals("t1", Constant.USER_TOKEN);
        assertNull(game.getFragmentManager().findFragmentByTag("tourist"));
        assertNull(game.getFragmentManager().findFragmentByTag("child"));
        // A verified adult gets neither fragment, yet the heartbeat timer still starts.
        assertTrue(TouristLimitManager.isTiming());

        // Pausing the controller must stop the timer and resuming must start it again; the test
        // idles after resume before it checks.
        controller.pause();
        assertFalse(TouristLimitManager.isTiming());
        controller.resume();
        ShadowLooper.idleMainLooper();
        assertTrue(TouristLimitManager.isTiming());
    }

    @Test
    public void minorOutOfHoursSeesTheLimitScreenWhoseButtonSwitchesAccount() {
        initPlugin();
        // isShowLogo true is expected to make the child screen show its logo view.
        Global.isShowLogo = true;
        login("MINOR_DAILY_LIMIT", "NPPA_SUC", false);
        View child = fragment("child");
        assertEquals("<p>no play now</p>", html(find(child, "addction_content")));
        assertEquals(View.VISIBLE, find(child, "addction_logo").getVisibility());
        assertTrue(Constant.isShowChildLimit);

        // The switch-account button must clear isShowChildLimit, report logout code 2 and start
        // LoginContainerActivity.
        tap(find(child, "addction_switchAccount"));
        assertFalse(Constant.isShowChildLimit);
        assertEquals("[logout 2]", calls.toString());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginContainerActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void touristMayPlayUntilItsTimeIsUsedUpThenOnlyRealNameOrAnotherAccount() {
        initPlugin();
        login("NORMAL", "NPPA_NOT", false);
        View tourist = fragment("tourist");
        assertEquals("<p>tourist</p>", html(find(tourist, "addction_tourist_content")));
        // The first notice hides the switch button, and "later" dismisses the notice so play can
        // go on.
        assertEquals(View.GONE, find(tourist, "addction_tourist_switch").getVisibility());
        tap(find(tourist, "addction_tourist_later"));
        assertNull(game.getFragmentManager().findFragmentByTag("tourist"));

        // noAuthLimitGameTime is 2 minutes: 50 s stretches of play all count, time in the background does not
        for (int i = 0; i < 2; i++) {
            // Two rounds of 50 s make 100 s of play. The 5 paused minutes after each round must
            // not count.
            ShadowLooper.idleMainLooper(50, TimeUnit.SECONDS);
            SdkApiManager.getInstance().onPause(game);
            ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
            SdkApiManager.getInstance().onResume(game);
        }
        // 19 s more brings play to 119 s, one second short of the 120 s limit, so no notice yet.
        // The next second ends the time and the expired text appears.
        ShadowLooper.idleMainLooper(19, TimeUnit.SECONDS);
        assertNull(game.getFragmentManager().findFragmentByTag("tourist"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tourist = fragment("tourist");
        assertEquals("<p>expired</p>", html(find(tourist, "addction_tourist_content")));
        // Once the time is up, "later" is gone, leaving only verification or another account.
        assertEquals(View.GONE, find(tourist, "addction_tourist_later").getVisibility());

        // real-name verification: the page opens, the limit comes back while still unverified
        tap(find(tourist, "addction_tourist_now"));
        // The page is only started, never built, so the account stays unverified. A minute later
        // the tourist notice is back, and its switch button reports logout code 2.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RealNameActivity.class.getName(), page.getComponent().getClassName());
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        tap(find(fragment("tourist"), "addction_tourist_switch"));
        assertEquals("[logout 2]", calls.toString());
    }

    @Test
    public void gotoRealNameOpensThePageWhoseCloseQueriesForTheGame() throws Exception {
        initPlugin();
        SdkApiManager.getInstance().gotoRealName(game, this.<RealNameResult>record("realname"));
        // With no login there is no real-name session, so the call fails at once with -1 and
        // starts no page. "init 0" is still in the list because initPlugin recorded it.
        assertEquals("[init 0, realname failed -1 no real-name session]", calls.toString());

        login("NORMAL", "NPPA_SUC", true);
        SdkApiManager.getInstance().gotoRealName(game, this.<RealNameResult>record("realname"));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The default passed here is true, so reading false proves the extra is present and set to
        // false.
        assertFalse(intent.getBooleanExtra("isSignNDA", true));
        RealNameActivity page = Robolectric.buildActivity(RealNameActivity.class, intent).setup().get();
        WebView web = page.findViewById(GetResUtils.getId(page, "addction_realname_web"));
        assertEquals("https://realname.example/page", shadowOf(web).getLastLoadedUrl());
        // The page loads the config's realNamePageUrl with the login token as its Authorization
        // header.
        assertEquals("t1", shadowOf(web).getLastAdditionalHttpHeaders().get("Authorization"));
        // Opening the page reports nothing; the game hears back only after the page closes.
        assertTrue(calls.isEmpty());

        tap(page.findViewById(GetResUtils.getId(page, "addction_realname_close")));
        assertTrue(page.isFinishing());
        // Closing the page runs a real-name query for the game. The query fails at the dead port
        // and reaches the game's callback as -1.
        await("realname failed -1 real-name query failed");
    }

    @Test
    public void realNameQueriesReachTheGameThroughTheFailurePath() throws Exception {
        initPlugin();
        login("NORMAL", "NPPA_SUC", true);
        SdkApiManager.getInstance().queryRealNameInfo(game, this.<RealNameResult>record("query"));
        await("query failed -1 real-name query failed");
        SdkApiManager.getInstance().realNameInfoChange(game, this.<RealNameResult>record("change"));
        await("change failed -1 real-name query failed");
        // Each call fails once through the network, so exactly two entries are recorded before the
        // loop.
        assertEquals(2, calls.size());
        // the listener stays for later answers: 18 from the birthday on, 17 the day before it
        for (int day : new int[]{-1, 1}) {
            Calendar born = Calendar.getInstance();
            born.add(Calendar.YEAR, -18);
            born.add(Calendar.DAY_OF_MONTH, day);
            InitBean answer = new InitBean();
            // The birthday is sent as epoch milliseconds in a string. The change listener stays
            // registered after its failure and reports each answer as status 0 with the computed
            // age.
            answer.setBirthday(String.valueOf(born.getTimeInMillis()));
            AntiAddictionManager.getInstance().getRealNameInfoChangeCallBack().result(answer);
        }
        assertEquals("[change 0 18, change 0 17]", calls.subList(2, 4).toString());
    }

    @Test
    public void payLimitEndsThePayFlowWith9010() {
        final List<String> pay = new ArrayList<>();
        AntiAddictionManager.AntiCallBack payCallback = new AntiAddictionManager.AntiCallBack() {
            @Override
            public void state(int status, String msg) {
                pay.add(status + " " + msg);
            }
        };
        // switch off: no tip, the pay ends at once
        AntiAddictionManager.getInstance().timeLimitPayTips(game, 4407, 200, payCallback);
        // Without init the charge limit is off, so 4407 ends the pay at once with status 9010 and
        // the code as its message.
        assertEquals("[9010 4407]", pay.toString());

        initPlugin();
        pay.clear();
        // no text stored for this code: no tip, the pay ends at once
        AntiAddictionManager.getInstance().timeLimitPayTips(game, 4406, 200, payCallback);
        assertEquals("[9010 4406]", pay.toString());
        pay.clear();
        // With the texts loaded, 4407 shows PayLimitTipsDialog with ${monthMoney} filled from 200.
        // The pay callback stays silent until confirm, which dismisses the dialog and reports 9010
        // with a fixed message instead of the code.
        AntiAddictionManager.getInstance().timeLimitPayTips(game, 4407, 200, payCallback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PayLimitTipsDialog);
        assertEquals("<p>limit 200</p>", html(dialog.findViewById(GetResUtils.getId(game, "addction_pay_content"))));
        assertTrue(pay.isEmpty());
        tap(dialog.findViewById(GetResUtils.getId(game, "addction_pay_confirm")));
        assertFalse(dialog.isShowing());
        assertEquals("[9010 未成年人充值受限（类型2）]", pay.toString());

        // an unverified account is asked to verify; its "now" opens the real-name page
        AntiAddictionManager.getInstance().timeLimitPayTips(game, 4405, 200, payCallback);
        View notice = fragment("notice");
        assertEquals("<p>verify to pay</p>", html(find(notice, "addction_content_web")));
        tap(find(notice, "addction_now"));
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RealNameActivity.class.getName(), page.getComponent().getClassName());
        // Here 9010 4405 is reported only after "now" was tapped and the real-name page was
        // started.
        assertEquals("[9010 未成年人充值受限（类型2）, 9010 4405]", pay.toString());
    }

    @Test
    public void exitClearsTheSessionAndStopsTheTimers() {
        initPlugin();
        login("NORMAL", "NPPA_NOT", false);
        tap(find(fragment("tourist"), "addction_tourist_later"));
        // "later" leaves the tourist limit active, which exit must turn off.
        assertTrue(TouristLimitManager.touristEnabled);
        // doExitGame shows a confirm dialog. Its confirm button must clear the token and user id,
        // stop tourist timing and set NEEDLOGINAUTH back to true.
        SdkApiManager.getInstance().doExitGame(game, this.<String>record("exit"));
        // confirm; the process would end 500 ms later (not run here)
        ShadowDialog.getLatestDialog().findViewById(GetResUtils.getId(game, "edf_exit_confirm_btn")).performClick();
        assertNull(Constant.USER_TOKEN);
        assertNull(Constant.USERID);
        assertFalse(TouristLimitManager.isTiming());
        assertFalse(TouristLimitManager.touristEnabled);
        assertTrue(Constant.NEEDLOGINAUTH);
    }

    @Test
    public void minorsNoPlayWindowIsReadInBeijingTimeAndMayWrapMidnight() {
        long day = 1718668800000L; // 2024-06-18 08:00 Beijing
        long hour = 3600 * 1000L;
        Constant.NONAGEPROHIBITTIME = null; // no window from the config: no time is in one
        assertFalse(CommonUtils.isInLimitTime(day + 13 * hour));
        Constant.NONAGEPROHIBITTIME = "21:00-08:00";
        // Windows include their start and exclude their end. With 21:00-08:00, 20:00 is outside,
        // 21:00 is inside, one millisecond before 08:00 is inside and 08:00 itself is outside, so
        // a window can wrap past midnight.
        assertFalse(CommonUtils.isInLimitTime(day + 12 * hour));
        assertTrue(CommonUtils.isInLimitTime(day + 13 * hour));
        assertTrue(CommonUtils.isInLimitTime(day - 1));
        assertFalse(CommonUtils.isInLimitTime(day));
        // A comma-separated value holds several windows, with spaces allowed. 13:00 is inside
        // 12:00-13:30 and 13:30 is not; 21:00 falls between the two windows, and 22:00 is inside
        // the second.
        Constant.NONAGEPROHIBITTIME = "12:00-13:30, 22:00-23:00";
        assertTrue(CommonUtils.isInLimitTime(day + 5 * hour));
        assertFalse(CommonUtils.isInLimitTime(day + 5 * hour + hour / 2));
        assertFalse(CommonUtils.isInLimitTime(day + 13 * hour));
        assertTrue(CommonUtils.isInLimitTime(day + 14 * hour));
        // A value that cannot be parsed puts no time inside a window, not even 22:00.
        Constant.NONAGEPROHIBITTIME = "bad";
        assertFalse(CommonUtils.isInLimitTime(day + 14 * hour));
    }
}
