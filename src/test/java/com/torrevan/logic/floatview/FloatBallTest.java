/*
 * Drives the SDK's floating ball, its menu and its web pages from SdkApiManager inside an example
 * game activity in Robolectric. Before each test, the backend host is pointed at a local port
 * where nothing listens and Global is given a buoy config, so any backend request ends in the
 * server-error toast. The tests then check view visibility and position, the activities that are
 * started, and the URLs the web views load.
 */
package com.torrevan.logic.floatview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebViewClient;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.example.ExampleGameActivity;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.http.URLConstant;
import com.torrevan.logic.login.bean.response.FloatViewConfig;
import com.torrevan.logic.login.ui.activity.WebManagerCenterActivity;
import com.torrevan.logic.manager.IGameCallBack;
import com.torrevan.logic.manager.SdkApiManager;
import com.torrevan.logic.manager.impl.LoginManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import wendu.dsbridge.DWebView;

/** The floating ball and its menu, the user centre and the SDK's web pages, from SdkApiManager. */
@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {
    /**
     * The controller is kept so that tests can pause and resume the game.
     */
    private ActivityController<ExampleGameActivity> controller;
    private Activity game;

    @Before
    public void startGame() throws Exception {
        // Port 0 asks for a free port, and the socket is closed again straight away, so nothing
        // listens at the backend address used by every request in the test.
        try (ServerSocket closed = new ServerSocket(0)) {
            URLConstant.BASE_URL_HOST = "http://127.0.0.1:" + closed.getLocalPort();
        }
        // Clears global SDK state that earlier tests may have left behind.
        Global.resetMsg();
        // as a login's buoy config and the init leave them
        Global.floatViewConfig = new FloatViewConfig();
        // Only customer service and the personal centre are switched on, so the menu below is
        // expected to hide the bbs item.
        Global.floatViewConfig.setCustomerServiceSwitch("1");
        Global.floatViewConfig.setPersonalCenterSwitch("1");
        Global.serviceUrl = "https://service.example/kf";
        controller = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        game = controller.get();
    }

    /**
     * The event is dispatched straight to the view rather than through the window, with the given
     * numbers as its x and y; it is recycled once dispatch returns.
     */
    private static void touch(View view, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Gives the started activity's short class name and one string extra, joined by a space, in
     * one string that a single assertion can compare.
     */
    private String nextStartedPage(String extra) {
        Intent started = shadowOf(game).getNextStartedActivity();
        return started.getComponent().getShortClassName() + " " + started.getStringExtra(extra);
    }

    /**
     * Failures arrive from a background request, so this polls up to 500 times with 10 ms sleeps
     * (about five seconds), idling the main looper until a toast appears.
     */
    private String awaitToast() throws InterruptedException {
        for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void showFloatViewAndTheMenuItems() throws Exception {
        // Position 0, 100 is requested; the positioning test reads that 100 back as the icon's y
        // in the window.
        SdkApiManager.getInstance().showFloatView(game, 0, 100);
        // The ball is added through a posted task, so the main looper must run before the ball has
        // a parent.
        shadowOf(Looper.getMainLooper()).idle();
        FloatControlView ball = FloatControlView.getInstance();
        assertSame(game.getWindow().getDecorView(), ball.getParent());
        assertEquals(View.VISIBLE, ball.getVisibility());

        // a tap on the ball opens the menu with the items the buoy config switches on
        View icon = ball.findViewById(GetResUtils.getId(game, "abc_dragon_icon"));
        // A down and an up at the same point with no move between them count as a tap, not a drag.
        touch(icon, MotionEvent.ACTION_DOWN, 20, 120);
        touch(icon, MotionEvent.ACTION_UP, 20, 120);
        ControllerMenu menu = ControllerMenu.controllerMenu;
        assertNotNull(menu.getParent());
        assertEquals(View.VISIBLE, menu.servicesView.getVisibility());
        assertEquals(View.VISIBLE, menu.userCenterView.getVisibility());
        assertEquals(View.GONE, menu.bbsView.getVisibility());

        menu.servicesView.performClick();
        // Stripping the package prefix leaves only the short class name and the URL extra to
        // compare.
        assertEquals(".floatview.BuoyWebActivity https://service.example/kf", nextStartedPage("url").replace("com.torrevan.logic", ""));
        // the user centre's address comes with the buoy config, whose request fails here
        menu.userCenterView.performClick();
        assertEquals(GetResUtils.getString(game, "api_server_error"), awaitToast());

        // the game paused hides the ball
        controller.pause();
        assertEquals(View.GONE, ball.getVisibility());
        // so does a logout the SDK starts itself (an expired token)
        controller.resume();
        // After resume, the ball is shown again explicitly and the looper is idled before the
        // logout is checked.
        SdkApiManager.getInstance().showFloatView(game, 0, 100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, ball.getVisibility());
        LoginManager.getInstance().doLogout(game, 2);
        assertEquals(View.GONE, ball.getVisibility());
    }

    @Test
    public void inAWindowBelowTheScreenTopTheBallKeepsItsPlaceAndFollowsTheFinger() {
        WindowManager.LayoutParams attrs = game.getWindow().getAttributes();
        // A window with top gravity and y 60 sits 60 pixels below the top of the screen.
        attrs.gravity = Gravity.TOP;
        attrs.y = 60;
        game.getWindow().setAttributes(attrs);
        SdkApiManager.getInstance().showFloatView(game, 0, 100);
        shadowOf(Looper.getMainLooper()).idle();
        View icon = FloatControlView.getInstance().findViewById(GetResUtils.getId(game, "abc_dragon_icon"));
        int[] xy = new int[2];
        icon.getLocationInWindow(xy);
        // The icon's y in its window equals the requested 100, so the window's offset is not added
        // to the placement.
        assertEquals(100, xy[1]);
        // dragged: the icon's middle stays under the finger
        touch(icon, MotionEvent.ACTION_DOWN, 100, 300);
        touch(icon, MotionEvent.ACTION_MOVE, 100, 300);
        shadowOf(Looper.getMainLooper()).idle();
        icon.getLocationOnScreen(xy);
        assertEquals(300, xy[1] + icon.getHeight() / 2);
    }

    @Test
    public void customerAndGameServiceOpenTheServicePage() throws Exception {
        // Customer service opens the buoy page with Global.serviceUrl as its "url" extra.
        SdkApiManager.getInstance().showCustomerService(game);
        assertEquals(".floatview.BuoyWebActivity https://service.example/kf", nextStartedPage("url").replace("com.torrevan.logic", ""));
        SdkApiManager.getInstance().showGameService(game);
        Intent started = shadowOf(game).getNextStartedActivity();
        // The game-service intent is built into a real activity so that its web view can be
        // inspected.
        BuoyWebActivity page = Robolectric.buildActivity(BuoyWebActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DWebView web = page.findViewById(GetResUtils.getId(page, "float_web_webview"));
        assertEquals("https://service.example/kf", shadowOf(web).getLastLoadedUrl());
        // a link followed (the web view's history given by hand), back, then refresh: the page
        // gone back to loads again
        shadowOf(web).pushEntryToHistory("https://service.example/kf");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://service.example/faq");
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(web).pushEntryToHistory("https://service.example/faq");
        page.findViewById(GetResUtils.getId(page, "login_user_web_back")).performClick();
        page.findViewById(GetResUtils.getId(page, "login_user_web_refresh")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://service.example/kf", shadowOf(web).getLastLoadedUrl());
        // its server out of reach: the local page tells the player
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", "https://service.example/kf");
        String local = shadowOf(web).getLastLoadedUrl();
        // The pattern accepts either index.html or index2.html under local_edf.
        assertTrue(local, local.matches("file:///android_asset/local_edf/index2?\\.html"));
        // Opening the asset throws if that file is not packaged, so this checks that the fallback
        // page exists.
        page.getAssets().open(local.substring("file:///android_asset/".length())).close();
        // back to the game: the page closes and the ball shows again
        page.findViewById(GetResUtils.getId(page, "login_user_web_back_game")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        assertEquals(View.VISIBLE, FloatControlView.getInstance().getVisibility());
        // a phone link goes to the dialer
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086"));
        assertEquals("tel:10086", shadowOf(page).getNextStartedActivity().getDataString());
    }

    @Test
    public void showGameUserCenterAsksForTheBuoyConfig() throws Exception {
        // The user centre's address needs the buoy config request, which fails here, so only the
        // error toast appears and nothing is started.
        SdkApiManager.getInstance().showGameUserCenter(game);
        assertEquals(GetResUtils.getString(game, "api_server_error"), awaitToast());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void showWebViewWithUrlOpensTheWebPage() throws Exception {
        final List<String> told = new ArrayList<>();
        // The callback records the URL on success, or the failure code.
        SdkApiManager.getInstance().showWebViewWithUrl(game, "https://news.example/a", new IGameCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                told.add(result);
            }

            @Override
            public void onFailure(int code, String msg) {
                told.add("failed " + code);
            }
        });
        Intent started = shadowOf(game).getNextStartedActivity();
        WebManagerCenterActivity page = Robolectric.buildActivity(WebManagerCenterActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DWebView web = page.findViewById(GetResUtils.getId(page, "float_web_webview"));
        assertEquals("https://news.example/a", shadowOf(web).getLastLoadedUrl());
        assertEquals("[https://news.example/a]", told.toString());
    }
}
