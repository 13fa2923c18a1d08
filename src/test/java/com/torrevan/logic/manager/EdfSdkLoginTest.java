/*
 * Robolectric tests that call SdkApiManager from a freshly built example game Activity, tap
 * through the SDK's login screens by resource name, and record every answer the game receives as a
 * string in calls, which the tests then compare in order. Backend host, click time, agreement
 * flag, login ways and the login view stack are static and outlive a test, so startGame resets
 * them before each one. A login screen exists only after openLogin or nextLoginScreen builds the
 * Activity the SDK started; shown and tail read views from it. Requests answer on other threads,
 * so await and toast run the main looper until their posted results arrive.
 */
package com.torrevan.logic.manager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrevan.baselib.data.AccountBean;
import com.torrevan.baselib.utils.DBHelper;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.view.captcha.CaptchaLimitingManager;
import com.torrevan.baselib.view.captcha.view.LimitingTipsActivity;
import com.torrevan.example.ExampleGameActivity;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.floatview.FloatControlView;
import com.torrevan.logic.http.URLConstant;
import com.torrevan.logic.login.bean.response.AccountPsdLoginBean;
import com.torrevan.logic.login.bean.response.BindPhoneResult;
import com.torrevan.logic.login.bean.response.FloatViewConfig;
import com.torrevan.logic.login.bean.response.LoginResult;
import com.torrevan.logic.login.ui.activity.LoginContainerActivity;
import com.torrevan.logic.login.ui.dialog.LoginAutoLoginDialog;
import com.torrevan.logic.login.ui.dialog.VerificationCodeDialog;
import com.torrevan.logic.login.ui.view.ActivationCodeView;
import com.torrevan.logic.login.ui.view.HistoryView;
import com.torrevan.logic.login.ui.view.LoginViewManager;
import com.torrevan.logic.login.ui.view.PassWordView;
import com.torrevan.logic.login.ui.view.PhoneNumberView;
import com.torrevan.logic.login.ui.view.RegisterView;
import com.torrevan.logic.manager.impl.SDKInitManager;
import com.torrevan.logic.util.AliyunSLSTools;
import com.torrevan.logic.util.LoginUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * The EDF SDK's entry and its own logins, driven from SdkApiManager with the example game Activity.
 * Backend requests are pointed at a port of this machine that takes no connection; with SE's key
 * hidden each ends in the code's failure path, which the tests follow to the game's callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class EdfSdkLoginTest {
    private Activity game;
    /**
     * Each callback adds exactly one string, so comparing calls.toString() with a literal such as
     * "[login 1001 2 t1]" checks both what arrived and that nothing else did.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * onFailure keeps only the code, so a refused backend request shows up as "login failed -1"
     * with no message.
     */
    private final IGameCallBack<LoginResult> login = new IGameCallBack<LoginResult>() {
        @Override
        public void onSuccess(LoginResult result) {
            calls.add("login " + result.getUserId() + " " + result.getLoginType() + " " + result.getToken());
        }

        @Override
        public void onFailure(int code, String msg) {
            calls.add("login failed " + code);
        }
    };

    /**
     * Success adds the name and the result's toString(); failure adds the name, code and message,
     * for example "init failed -1 init fail".
     */
    private <T> IGameCallBack<T> record(final String name) {
        return new IGameCallBack<T>() {
            @Override
            public void onSuccess(T result) {
                calls.add(name + " " + result);
            }

            @Override
            public void onFailure(int code, String msg) {
                calls.add(name + " failed " + code + " " + msg);
            }
        };
    }

    @Before
    public void startGame() throws Exception {
        // Port 0 makes the system pick a free port, and try-with-resources closes the socket
        // again, so nothing listens on that port when the SDK later connects to it.
        try (ServerSocket closed = new ServerSocket(0)) {
            URLConstant.BASE_URL_HOST = "http://127.0.0.1:" + closed.getLocalPort();
        }
        // a fresh process: no open database, no earlier tap, no signed-in user or login screen
        setStatic(DBHelper.class, "instance", null);
        // A zero last-click time means the first tap of a test is never treated as following an
        // earlier one.
        setStatic(LoginUtils.class, "sLastClickTime", 0L);
        Global.resetMsg();
        // With the flag false, the first login attempt opens the agreement dialog; tests that skip
        // that dialog set the flag to true themselves.
        Global.clickAgreement = false;
        LoginViewManager.getInstance().clear();
        LoginViewManager.getInstance().setContainer(null);
        // the login ways as an init reply lists them
        SDKInitManager.sLoginType = 1;
        SDKInitManager.sLoginArrays = new String[]{"MOBILE", "CUSTOMER", "VISITOR", "QQ"};
        // setup() runs create, start and resume, so the game is the resumed Activity that the SDK
        // draws over.
        game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
    }

    @After
    public void closeScreens() {
        // Dropping the container keeps a login screen from one test out of the login view manager
        // in the next.
        LoginViewManager.getInstance().setContainer(null);
    }

    /**
     * This reaches private statics by reflection; if a field is renamed, getDeclaredField throws
     * and every test fails in setup.
     */
    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * Each round runs the posted main-looper work, then sleeps 10 ms so background requests can
     * post their answers. After at most 500 rounds, the assertion prints the whole list if the
     * call never came.
     */
    private void await(String call) throws InterruptedException {
        for (int i = 0; i < 500 && !calls.contains(call); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(calls.toString(), calls.contains(call));
    }

    /**
     * Ids are looked up by resource name at run time; a name missing from the view tree gives null
     * and fails at the first use.
     */
    private static <T extends View> T find(Activity activity, String name) {
        return activity.findViewById(GetResUtils.getId(activity, name));
    }

    private static <T extends View> T find(View view, String name) {
        return view.findViewById(GetResUtils.getId(view.getContext(), name));
    }

    /** A tap as a player makes it, a moment after the one before. */
    private static void tap(View view) {
        // Moving the clock 600 ms first lets two taps in a row count as separate presses, as the
        // Javadoc says. The idle after the click runs whatever the click posted.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void type(View root, String field, String text) {
        ((TextView) find(root, field)).setText(text);
    }

    /**
     * The latest toast is returned even if an earlier step showed it, so a check that expects no
     * new toast cannot rely on this.
     */
    private static String toast() {
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The next started Activity is taken from the application's queue and built with that Intent,
     * so any extras the SDK put in it reach the new screen.
     */
    private static LoginContainerActivity nextLoginScreen() {
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginContainerActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginContainerActivity.class, intent).setup().get();
    }

    private LoginContainerActivity openLogin() {
        SdkApiManager.getInstance().doLogin(game, login);
        return nextLoginScreen();
    }

    /**
     * The container stacks login views, and the last child is the one on top, which is the view
     * the player sees.
     */
    private static View shown(LoginContainerActivity screen) {
        return screen.getContainer().getChildAt(screen.getContainer().getChildCount() - 1);
    }

    private static View tail(LoginContainerActivity screen, int i) {
        return ((ViewGroup) find(screen, "login_container_tail")).getChildAt(i);
    }

    /**
     * Unlike tap, this does not move the clock before clicking; it only runs the work the click
     * posted.
     */
    private static void click(Dialog dialog, String button) {
        View view = dialog.findViewById(GetResUtils.getId(dialog.getContext(), button));
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * With activeStatus 0 the login result opens the activation-code view; with 1 the login goes
     * through to the game. The red-packet address is what getRedPaperAddress later returns.
     */
    private static AccountPsdLoginBean accepted(int activeStatus) {
        AccountPsdLoginBean bean = new AccountPsdLoginBean();
        bean.setUserId(1001);
        bean.setUserToken("t1");
        bean.setActiveStatus(activeStatus);
        FloatViewConfig buoy = new FloatViewConfig();
        buoy.setRedPaperAddress("https://red.example/a");
        bean.setBuoy(buoy);
        return bean;
    }

    /** The code keys of PassView's keyboard, as a player presses them. */
    private static void enterCode(View passView, String code) {
        // Clicking the first box opens the code keyboard as a popup; the latest popup's content
        // view holds the keys.
        find(passView, "text_box1").performClick();
        View keyboard = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        String[] keys = {"zero", "one", "two", "three", "four", "five", "sex", "seven", "eight", "nine"};
        for (char c : code.toCharArray()) {
            // c - '0' turns a digit character into its index in keys, so '4' presses the key at
            // index 4; a non-digit would index outside the array.
            find(keyboard, "pay_keyboard_" + keys[c - '0']).performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void initSdkReportsTheBackendFailureToTheGame() throws Exception {
        SdkApiManager.getInstance().initSdk(game, true, this.<String>record("init"));
        await("init failed -1 init fail");
        assertSame(game, SDKInitManager.getMainActivity());
        assertEquals(2, Global.GAME_SCREEN_ORIENTATION);
        // closing the rate-limit screen during init ends it as failed
        calls.clear();
        // The rate-limit screen is started as an Activity from the game, so it has to be built
        // from the game's next started Intent before its close button exists.
        CaptchaLimitingManager.getInstance().showLimitingTipsView(game, "-1", "busy", 1, false);
        Activity tips = Robolectric.buildActivity(LimitingTipsActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        find(tips, "limiting_tips_close").performClick();
        // Closing the screen adds exactly one more failure, with the same code and message as the
        // first.
        assertEquals("[init failed -1 init fail]", calls.toString());
    }

    @Test
    @Config(qualifiers = "w800dp-h400dp-land")
    public void phoneAndCodeLoginChecksTheNumberThenReportsTheFailedLogin() throws Exception {
        LoginContainerActivity screen = openLogin();
        View phone = shown(screen);
        assertTrue(phone instanceof PhoneNumberView);
        // three or more ways: the first two and "OTHER"
        assertEquals("OTHER", tail(screen, 2).getTag());
        // on a phone held sideways the login ways and the agreement box lie inside the window
        int[] xy = new int[2];
        for (String name : new String[]{"login_container_tail", "login_container_privacy_check"}) {
            View view = find(screen, name);
            view.getLocationInWindow(xy);
            // The check holds only if the view has a height and its bottom edge, window y plus
            // height, stays within the decor view's height on the 400 dp landscape screen.
            assertTrue(name, view.getHeight() > 0 && xy[1] + view.getHeight() <= screen.getWindow().getDecorView().getHeight());
        }

        // A seven-digit number is rejected by the screen itself: a toast appears and no callback
        // is made.
        type(phone, "other_number_input", "1381234");
        type(phone, "other_number_input_verification_code", "1234");
        tap(find(phone, "other_number_next_step"));
        // the agreements first: accepting them ticks the screen's box
        click(ShadowDialog.getLatestDialog(), "edf_privacy_check_dialog_confirm_btn");
        assertTrue(((android.widget.CheckBox) find(screen, "login_container_privacy_check")).isChecked());
        assertEquals("请输入正确的手机号", toast());
        assertTrue(calls.isEmpty());

        // Eleven digits pass the check, so a request goes to the closed port and its failure
        // reaches the game with code -1, which the toast also shows.
        type(phone, "other_number_input", "13812345678");
        tap(find(phone, "other_number_next_step"));
        await("login failed -1");
        assertEquals("登录失败(-1)", toast());
    }

    @Test
    public void accountLoginChecksEmptyFieldsThenReportsTheFailedLogin() throws Exception {
        LoginContainerActivity screen = openLogin();
        // The second login way opens the account view, and only after the agreement dialog is
        // confirmed; a back button then shows because the view sits above the phone view.
        tap(tail(screen, 1));
        click(ShadowDialog.getLatestDialog(), "edf_privacy_check_dialog_confirm_btn");
        View account = shown(screen);
        assertTrue(account instanceof PassWordView);
        assertEquals(View.VISIBLE, find(screen, "login_container_back").getVisibility());

        // With both fields empty, the account check comes first and stops the request.
        tap(find(account, "account_psd_login"));
        assertEquals("请输入账号", toast());
        type(account, "account_psd_input", "player01");
        type(account, "account_input_psd", "secret1");
        tap(find(account, "account_psd_login"));
        await("login failed -1");
    }

    @Test
    public void registerChecksTheRepeatedPasswordThenReportsTheFailure() throws Exception {
        // With the agreement already accepted, no dialog comes between the taps.
        Global.clickAgreement = true;
        LoginContainerActivity screen = openLogin();
        tap(tail(screen, 1));
        tap(find(shown(screen), "account_go_register"));
        View register = shown(screen);
        assertTrue(register instanceof RegisterView);

        type(register, "sign_up_account_input", "player01");
        type(register, "sign_up_password_input", "secret1");
        type(register, "sign_up_confirm_psd_input", "secret2");
        // Different passwords are caught before any request, so calls stays empty until the
        // matching retry.
        tap(find(register, "sign_up_confirm"));
        assertEquals("两次输入的密码不一致", toast());
        type(register, "sign_up_confirm_psd_input", "secret1");
        tap(find(register, "sign_up_confirm"));
        await("login failed -1");
        // back returns to the account view
        tap(find(screen, "login_container_back"));
        assertTrue(shown(screen) instanceof PassWordView);
    }

    @Test
    public void touristLoginConfirmsChecksTheNetworkThenReportsTheFailure() throws Exception {
        Global.clickAgreement = true;
        LoginContainerActivity screen = openLogin();
        tap(tail(screen, 2));
        // the other ways: VISITOR and QQ
        ViewGroup others = (ViewGroup) ((ViewGroup) shown(screen)).getChildAt(0);
        View visitor = ((ViewGroup) others.getChildAt(1)).getChildAt(0);
        assertEquals("VISITOR", visitor.getTag());
        tap(visitor);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());

        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network makes the confirm button toast and leave the dialog open; the
        // saved network info is put back afterwards.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(confirm, "login_sure");
        assertEquals("网络异常，请检查网络后重试", toast());
        assertTrue(confirm.isShowing());

        shadowOf(cm).setActiveNetworkInfo(network);
        // tap, not click, moves the clock past the first press, so the second press on the same
        // button is taken.
        tap(confirm.findViewById(GetResUtils.getId(game, "login_sure")));
        assertFalse(confirm.isShowing());
        await("login failed -1");
    }

    @Test
    public void savedAccountAutoLoginAndHistory() throws Exception {
        openLogin();
        // Emptying the view stack that openLogin built leaves the later history screen as the only
        // login view.
        LoginViewManager.getInstance().clear();
        // a saved account without a token: the dialog's own check fails it
        List<String> auto = new ArrayList<>();
        new LoginAutoLoginDialog(game, new AccountBean(), (code, msg) -> auto.add(code + " " + msg)).show();
        // The dialog acts only after a delay, so the clock is moved 2 s before its result is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("[-1 token异常]", auto.toString());

        AccountBean saved = new AccountBean();
        saved.mUserName = "13812345678";
        saved.mUserToken = "t1";
        saved.mLoginType = 1;
        LoginAutoLoginDialog dialog = new LoginAutoLoginDialog(game, saved, null);
        dialog.show();
        // The saved number is masked by keeping its first three and last four digits: 13812345678
        // shows as 138****5678.
        assertEquals("138****5678，正在为您自动登录…", ((TextView) dialog.findViewById(GetResUtils.getId(game, "login_auto_login_content"))).getText().toString());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        await("login failed -1");
        assertFalse(dialog.isShowing());
        // the token login failed: the history list, which lists no account SE could read back
        LoginContainerActivity screen = nextLoginScreen();
        View history = shown(screen);
        assertTrue(history instanceof HistoryView);
        assertEquals("暂无账号记录", ((TextView) find(history, "login_account_name_tv")).getText().toString());
        // Choosing another way from the history view replaces it with the phone-number view.
        tap(find(history, "account_other_login"));
        assertTrue(shown(screen) instanceof PhoneNumberView);
    }

    @Test
    public void activationCodeIsAskedForAnAccountNotYetActivated() throws Exception {
        Global.clickAgreement = true;
        LoginContainerActivity screen = openLogin();
        // An account not yet activated gets the activation view instead of a login, and no user
        // token is kept.
        LoginUtils.setLoginResult("player01", 2, accepted(0));
        View activation = shown(screen);
        assertTrue(activation instanceof ActivationCodeView);
        assertNull(Global.USER_TOKEN);

        tap(find(activation, "activation_code_confirm"));
        assertEquals("请输入激活码", toast());
        type(activation, "activation_code_input", "ABC123");
        tap(find(activation, "activation_code_confirm"));
        await("login failed -1");
        // The empty-code toast made no callback, so the activation failure is the only entry.
        assertEquals("[login failed -1]", calls.toString());
    }

    @Test
    public void acceptedLoginReachesTheGameAndLogoutReachesTheListener() throws Exception {
        SdkApiManager.getInstance().setUserLogoutStateListener(game, this.<String>record("logout"));
        LoginContainerActivity screen = openLogin();
        // The second argument comes back as the login type, after the user id and token from
        // accepted(1). The login screen is finished once the game has its result.
        LoginUtils.setLoginResult("player01", 2, accepted(1));
        assertEquals("[login 1001 2 t1]", calls.toString());
        assertTrue(screen.isFinishing());
        assertEquals("https://red.example/a", SdkApiManager.getInstance().getRedPaperAddress());
        // a rate-limit screen closed after the login is no failed login
        Activity tips = Robolectric.buildActivity(LimitingTipsActivity.class, new Intent(game, LimitingTipsActivity.class)
                .putExtra("errorCode", "-1").putExtra("limitTips", "busy").putExtra("viewType", 1)).setup().get();
        find(tips, "limiting_tips_close").performClick();
        // A rate-limit screen closed after a completed login adds nothing to calls.
        assertEquals("[login 1001 2 t1]", calls.toString());

        // Logout reaches the listener as "logout 1" and clears both the token and the red-packet
        // address.
        SdkApiManager.getInstance().doLogout(game);
        assertTrue(calls.toString(), calls.contains("logout 1"));
        assertNull(Global.USER_TOKEN);
        assertNull(SdkApiManager.getInstance().getRedPaperAddress());
    }

    @Test
    public void aLoginWithoutTheLoginScreenShowsTheBallAtOnce() {
        // No login screen is built here, so the game stays resumed and the accepted login shows
        // the floating ball on the game's own window.
        SdkApiManager.getInstance().doLogin(game, login);
        AccountPsdLoginBean bean = accepted(1);
        bean.getBuoy().setBuoySwitch("1");
        bean.getBuoy().setCustomerServiceSwitch("1");
        bean.getBuoy().setPersonalCenterSwitch("0");
        // the auto-login dialog's token login accepted, over the game that stays resumed
        LoginUtils.setLoginResult("player01", 2, bean);
        ShadowLooper.idleMainLooper();
        // The ball is added straight to the game's decor view and is visible once the posted work
        // has run.
        assertSame(game.getWindow().getDecorView(), FloatControlView.getInstance().getParent());
        assertEquals(View.VISIBLE, FloatControlView.getInstance().getVisibility());
        SdkApiManager.getInstance().doLogout(game);
    }

    @Test
    public void switchAccountLogsOutAndOpensTheLoginScreen() throws Exception {
        SdkApiManager.getInstance().setUserLogoutStateListener(game, this.<String>record("logout"));
        openLogin();
        LoginUtils.setLoginResult("player01", 2, accepted(1));
        SdkApiManager.getInstance().doSwitchAccount(game);
        // Switching account reports "logout 2" to the same listener, clears the token and starts a
        // new login screen that opens on the phone view.
        assertTrue(calls.toString(), calls.contains("logout 2"));
        assertNull(Global.USER_TOKEN);
        assertTrue(shown(nextLoginScreen()) instanceof PhoneNumberView);
    }

    @Test
    public void privacyDialogAnswersBothButtons() {
        Global.userAgreementUrl = "https://agree.example/user";
        SdkApiManager.getInstance().showPrivacyDialog(game, this.<String>record("privacy"));
        ShadowLooper.idleMainLooper();
        // its agreement link opens the SDK's page over the game
        TextView text = ShadowDialog.getLatestDialog().findViewById(GetResUtils.getId(game, "edf_privacy_check_dialog_textView"));
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
        // The first clickable span in the dialog text starts an Activity whose loadUrl extra is
        // the user agreement address set above.
        assertEquals("https://agree.example/user", shadowOf(game).getNextStartedActivity().getStringExtra("loadUrl"));
        click(ShadowDialog.getLatestDialog(), "edf_privacy_check_dialog_cancel_btn");
        SdkApiManager.getInstance().showPrivacyDialog(game, this.<String>record("privacy"));
        ShadowLooper.idleMainLooper();
        click(ShadowDialog.getLatestDialog(), "edf_privacy_check_dialog_confirm_btn");
        // Cancel answers with failure code 0 and "disagree"; confirm answers "agree" and sets the
        // agreement flag.
        assertEquals("[privacy failed 0 disagree, privacy agree]", calls.toString());
        assertTrue(Global.clickAgreement);
    }

    @Test
    public void exitGameAnswersBothButtons() {
        Global.USER_TOKEN = "t1";
        SdkApiManager.getInstance().doExitGame(game, this.<String>record("exit"));
        Dialog first = ShadowDialog.getLatestDialog();
        click(first, "edf_exit_cancel_btn");
        assertFalse(first.isShowing());
        SdkApiManager.getInstance().doExitGame(game, this.<String>record("exit"));
        // confirm: the game hears it, the user is forgotten, the process ends 500 ms later (not run here)
        ShadowDialog.getLatestDialog().findViewById(GetResUtils.getId(game, "edf_exit_confirm_btn")).performClick();
        // Cancel answers with code 0 and "cancel"; confirm answers "exit" and clears the token.
        assertEquals("[exit failed 0 cancel, exit exit]", calls.toString());
        assertNull(Global.USER_TOKEN);
    }

    @Test
    public void roleEventsAreReportedButOtherEventsAreNot() throws Exception {
        HashMap<String, Object> role = new HashMap<>();
        role.put("server_id", "s1");
        role.put("role_id", "r1");
        role.put("role_create_time", "1700000000");
        // Three events go out, but only create_new_role and enter_game lead to a report request;
        // level_up leads to none.
        SdkApiManager.getInstance().submitExtraData(game, "create_new_role", role);
        SdkApiManager.getInstance().commitRoleInfo(game, "enter_game", role);
        SdkApiManager.getInstance().commitRoleInfo(game, "level_up", role);
        // the requests HttpExecutor was given (their sending fails, SE's key being hidden)
        List<String> sent = new ArrayList<>();
        // The whole log is read again each round, so sent is cleared first to keep requests from
        // being counted twice.
        for (int i = 0; i < 500 && sent.size() < 2; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            sent.clear();
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                if (item.msg != null && item.msg.contains("/login/roleInfo/event/report?")) {
                    // The regex keeps the single digit after "roleEvent": in the logged request,
                    // so each report adds "1" or "2".
                    sent.add(item.msg.replaceAll(".*\"roleEvent\":(\\d).*", "$1"));
                }
            }
        }
        // Sorting makes the check independent of the order in which the two requests were logged.
        java.util.Collections.sort(sent);
        assertEquals("[1, 2]", sent.toString());
    }

    @Test
    public void slsTokenRequestThatFailsAnswersItsCaller() throws Exception {
        // the reports' token request fails before it leaves (SE's key hidden): no token, no wait
        FutureTask<String> token = new FutureTask<>(() -> AliyunSLSTools.getAliyunSLSToken(game, new CountDownLatch(1)));
        new Thread(token).start();
        assertNull(token.get(5, TimeUnit.SECONDS));
    }

    @Test
    public void channelSortIdComesFromTheDeveloperSettings() {
        // The SDK answers "1" for this value, taken from the example game's developer settings.
        assertEquals("1", SdkApiManager.getInstance().getChannelSortId(game));
    }

    @Test
    public void bindPhoneChecksTheNumberAndReportsTheFailedBind() throws Exception {
        Global.clickAgreement = true;
        SdkApiManager.getInstance().bindPhone(game, this.<BindPhoneResult>record("bind"));
        LoginContainerActivity screen = nextLoginScreen();
        View phone = shown(screen);
        // In bind mode the phone view shows its bind tips and hides the code row and the
        // back-to-login link.
        assertEquals(View.VISIBLE, find(phone, "bind_phone_tips").getVisibility());
        assertEquals(View.GONE, find(phone, "other_number_input_code_ll").getVisibility());
        assertEquals(View.GONE, find(phone, "other_number_back_login").getVisibility());

        type(phone, "other_number_input", "12");
        tap(find(phone, "other_number_next_step"));
        assertEquals("请输入正确的手机号", toast());
        type(phone, "other_number_input", "13812345678");
        tap(find(phone, "other_number_next_step"));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The send failure arrives from a background thread, so the latest toast is polled until
        // the expected text appears or 500 rounds pass.
        for (int i = 0; i < 500 && !"验证码发送失败(-1)".equals(ShadowToast.getTextOfLatestToast()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals("验证码发送失败(-1)", toast());

        // the code entry, as it opens once a code is sent
        VerificationCodeDialog dialog = new VerificationCodeDialog(game, "{\"type\":14,\"phoneNumber\":\"13812345678\"}", true);
        dialog.show();
        View pass = dialog.findViewById(GetResUtils.getId(game, "verification_code_pass_view"));
        enterCode(pass, "1234");
        await("bind failed -1 网络异常，请检查网络后重试");
        // After the failed bind, the code boxes are emptied so the player can type the code again.
        assertEquals("", ((TextView) find(pass, "text_box1")).getText().toString());
    }
}
