package com.torrevan.logic.pay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.example.ExampleGameActivity;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.http.URLConstant;
import com.torrevan.logic.login.thirdparty.OPPOLoginAndPay;
import com.torrevan.logic.login.ui.activity.WebManagerCenterActivity;
import com.torrevan.logic.manager.SdkApiManager;
import com.torrevan.logic.manager.impl.PayManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import wendu.dsbridge.DWebView;

/**
 * doPay from SdkApiManager with the example game Activity. With SE's key hidden the pay init ends
 * in its failure path; the H5 cashier and OPPO pay are driven from where a pay init's answer would
 * hand over to them.
 */
@RunWith(RobolectricTestRunner.class)
public class EdfPayTest {
    private Activity game;
    private final List<Integer> results = new ArrayList<>();
    private final PayManager.PayCallBackListener listener = new PayManager.PayCallBackListener() {
        @Override
        public void onPayResult(int state) {
            results.add(state);
        }
    };

    @Before
    public void startGame() throws Exception {
        try (ServerSocket closed = new ServerSocket(0)) {
            URLConstant.BASE_URL_HOST = "http://127.0.0.1:" + closed.getLocalPort();
        }
        Global.resetMsg();
        URLConstant.PAY_REFERER = "";
        game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
    }

    private void awaitResult() throws InterruptedException {
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** A call as the page makes it: window._dsbridge.call(method, arg). */
    public static String pageCalls(DWebView web, String method, String arg) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        return (String) call.invoke(bridge, method, arg);
    }

    @Test
    public void doPayWithEmptyProductTellsGameThePayInitFailed() throws Exception {
        // no product id, name or money: nothing in the SDK checks them before the pay init
        SdkApiManager.getInstance().doPay(game, new PayParams.PreOrderParamBean(), listener);
        awaitResult();
        assertEquals(Arrays.asList(0), results);
    }

    @Test
    public void oppoPayAnswersUnpaid() throws Exception {
        SdkApiManager.getInstance().doPay(game, new PayParams.PreOrderParamBean(), listener);
        awaitResult();
        results.clear();
        // what preOrderPay hands over once the pre-order answers with OPPO's pay info
        OPPOLoginAndPay.getInstance().oppoPay(game, "acc-1", 600, "order-1", "", "60 gems", "",
                "http://127.0.0.1/cb", "role-1", "ticket-1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(0), results);
    }

    @Test
    public void cashierPageCallsReachPayManager() throws Exception {
        SdkApiManager.getInstance().doPay(game, new PayParams.PreOrderParamBean(), listener);
        awaitResult();
        results.clear();
        // what PayHelper does with a pay init answer that names an H5 cashier
        URLConstant.PAY_REFERER = "https://pay.example";
        PayManager.getInstance().turenToPay("https://pay.example/cashier", game);
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(WebManagerCenterActivity.class.getName(), started.getComponent().getClassName());
        WebManagerCenterActivity page = Robolectric.buildActivity(WebManagerCenterActivity.class, started).setup().get();
        DWebView web = page.findViewById(GetResUtils.getId(page, "float_web_webview"));
        assertEquals("https://pay.example/cashier", shadowOf(web).getLastLoadedUrl());
        assertEquals("https://pay.example", shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));

        // payPolling: the result is asked for every 3 s, 10 times, then polling stops
        Global.USER_TOKEN = "token-1";
        ShadowLog.clear();
        assertTrue(pageCalls(web, "payPolling", "{\"zfMn\":600,\"amountType\":\"CNY\",\"gameZfId\":\"g-1\",\"zfId\":\"z-1\","
                + "\"channelZfId\":\"c-1\",\"buyProductId\":\"p-1\",\"method\":\"wx\",\"coupon\":\"\"}").contains("payPolling"));
        for (int i = 0; i < 15; i++) {
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            Thread.sleep(20);
        }
        int polls = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EDF")) {
            polls += item.msg.startsWith("consultPayResult start") ? 1 : 0;
        }
        assertEquals(10, polls);

        // the questionnaire token before the game has set its role data: none is made, with or
        // without the init's key
        String noToken = "{\"method\":\"getQuestionnaireToken\",\"platform\":\"1\",\"content\":{}}";
        assertEquals(noToken, pageCalls(web, "getQuestionnaireToken", null));
        Global.sEbuTokenSecretKey = "0123456789abcdef";
        assertEquals(noToken, pageCalls(web, "getQuestionnaireToken", null));
        Global.sEbuTokenSecretKey = null;

        // zfFinishNotify: the page's state goes to the game and the page closes
        pageCalls(web, "zfFinishNotify", "{\"state\":\"2\",\"orderId\":\"o-1\",\"money\":\"6.00\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(2), results);
        assertTrue(page.isFinishing());
    }
}
