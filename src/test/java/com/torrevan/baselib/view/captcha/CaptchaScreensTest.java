/*
 * Drives the captcha page and the rate-limit tips screen through the CaptchaLimitingManager
 * singleton, whose captcha app id and retry callback both screens read. Because the singleton
 * outlives a test, each test that sets one of these values sets it back to null at its end.
 */
package com.torrevan.baselib.view.captcha;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.view.captcha.util.JsBridge;
import com.torrevan.baselib.view.captcha.view.CaptchaWebActivity;
import com.torrevan.baselib.view.captcha.view.LimitingTipsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The captcha and rate-limit screens. */
@RunWith(RobolectricTestRunner.class)
public class CaptchaScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void captchaPageOpensWithTheConfiguredAppId() {
        // The app id is set before the activity is built, because the activity reads it while it
        // is being created.
        CaptchaLimitingManager.getInstance().setCaptchaAppId("190001");
        CaptchaWebActivity activity = Robolectric.buildActivity(CaptchaWebActivity.class).setup().get();

        WebView webView = activity.findViewById(GetResUtils.getId(activity, "captcha_tencent_webview"));
        // The page is given to the web view as data through loadDataWithBaseURL, so its HTML is
        // read from the shadow instead of from a URL.
        String page = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("new TencentCaptcha('190001'"));
        // The page's app-id placeholder must have been replaced by the configured value.
        assertFalse(page.contains("$appid$"));
        assertTrue(shadowOf(webView).getJavascriptInterface("JsToAndroidUtil") instanceof JsBridge);
        assertFalse(activity.isFinishing());
        CaptchaLimitingManager.getInstance().setCaptchaAppId(null);
    }

    @Test
    public void captchaScreenFinishesWithoutAnAppId() {
        // With no app id, the activity finishes itself during setup instead of showing a page.
        CaptchaLimitingManager.getInstance().setCaptchaAppId(null);
        CaptchaWebActivity activity = Robolectric.buildActivity(CaptchaWebActivity.class).setup().get();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void limitingTipsCountDownThenReconnectRetries() {
        final List<Integer> retries = new ArrayList<>();
        CaptchaLimitingManager manager = CaptchaLimitingManager.getInstance();
        // Each code the tips screen hands back on reconnect is recorded here.
        manager.setCallHttpRequest(new CaptchaLimitingManager.CallHttpRequest() {
            @Override
            public void result(int code) {
                retries.add(code);
            }
        });
        // The 1 passed here is the code the retry callback later receives, as the final assertion
        // shows.
        manager.showLimitingTipsView(app, "-1", "请求过于频繁", 1, false);
        // The manager starts the tips screen from the application context, so the intent is taken
        // from the application's shadow and then used to build the activity.
        Intent intent = shadowOf(app).getNextStartedActivity();
        LimitingTipsActivity activity = Robolectric.buildActivity(LimitingTipsActivity.class, intent).setup().get();

        TextView tips = activity.findViewById(GetResUtils.getId(activity, "limiting_tips_warning_tips"));
        TextView reconnect = activity.findViewById(GetResUtils.getId(activity, "limiting_tips_reconnect"));
        assertEquals("请求过于频繁", tips.getText().toString());
        ShadowLooper.idleMainLooper();
        // One idle runs the first countdown tick; the pattern accepts 4 or 5 seconds left,
        // depending on whether that tick has already been counted.
        assertTrue(reconnect.getText().toString().matches("[45]秒后可重新连接"));
        assertFalse(reconnect.isClickable());

        // Two more seconds leave 2 or 3; three more end the countdown, and the button becomes
        // clickable with its plain label.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(reconnect.getText().toString().matches("[23]秒后可重新连接"));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("重新连接", reconnect.getText().toString());
        assertTrue(reconnect.isClickable());

        // The click both reports the retry code and closes the screen.
        reconnect.performClick();
        assertEquals(List.of(1), retries);
        assertTrue(activity.isFinishing());
        manager.setCallHttpRequest(null);
    }
}
