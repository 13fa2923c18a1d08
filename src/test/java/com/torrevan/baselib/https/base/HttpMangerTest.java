/*
 * Robolectric tests that send HttpManger requests to a JDK HttpServer on a loopback port and check
 * what reaches the caller's callback. Each test queues canned responses in answers, and the server
 * records every request body. The tests cover a plain GET and a plain POST, a limited response
 * that opens CaptchaWebActivity and retries with the captcha ticket, code 1101 before and after
 * login, and an encrypted POST that fails before it is sent. The waiting loops sleep and idle the
 * main looper, so work posted to it runs while requests go on elsewhere.
 */
package com.torrevan.baselib.https.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.torrevan.baselib.data.MRequestBase;
import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.torrevan.baselib.https.core.Request;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.view.captcha.CaptchaLimitingManager;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.baselib.view.captcha.util.JsBridge;
import com.torrevan.baselib.view.captcha.view.CaptchaWebActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.CopyOnWriteArrayList;

/** Requests through HttpManger to a server on this machine, up to the caller's callback. */
@RunWith(RobolectricTestRunner.class)
public class HttpMangerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    /** Answers in order, each {status, body}; and the bodies the server received. */
    private final Deque<Object[]> answers = new ConcurrentLinkedDeque<>();
    /**
     * Written from the server's handler thread and read by the test thread, hence a copy-on-write
     * list.
     */
    private final List<String> received = new CopyOnWriteArrayList<>();
    private final List<String> results = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, read back through getAddress when URLs are
        // built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            received.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // Each incoming request takes the next queued answer, so a test queues exactly as many
            // answers as requests it expects.
            Object[] answer = answers.poll();
            byte[] body = ((String) answer[1]).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders((Integer) answer[0], body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        // The login flag is static; it is reset here and after each test so every test starts
        // logged out.
        ConstantUtils.isLogin = false;
    }

    @After
    public void stopServer() {
        server.stop(0);
        ConstantUtils.isLogin = false;
        // Clears the static captcha-manager settings a test may have set.
        CaptchaLimitingManager.getInstance().setTokenInvalidCallBack(null);
        CaptchaLimitingManager.getInstance().setCaptchaAppId(null);
    }

    private Request request(Request.RequestType type, String body) {
        // No loading dialog is shown, and the params string goes out as the request body.
        return new Request.Builder().setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/api/test")
                .setContext(app).setParams(body).setRequestType(type).setNotShowLoading(true).builder();
    }

    /** Sends the request; each callback call is recorded as "finish:<data>" or "failure:<code>". */
    private void send(Request request) {
        HttpManger.request(app, request, new GsonCallback<ResultBean<String>>() {
            @Override
            public void onFinish(ResultBean<String> bean) {
                results.add("finish:" + bean.getData());
            }

            @Override
            public void onFailure(ResultBean<String> bean) {
                results.add("failure:" + (bean == null ? null : bean.getCode()));
            }
        });
    }

    private void waitForResults(int count) throws InterruptedException {
        // Waits up to 500 rounds of 20 ms, about ten seconds, and asserts the exact count, so an
        // extra callback also fails.
        for (int i = 0; i < 500 && results.size() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, results.size());
    }

    @Test
    public void plainGetAndPostReachOnFinish() throws Exception {
        // A code of 0 and a code of 200 both reach onFinish with the data field.
        answers.add(new Object[]{200, "{\"code\":0,\"msg\":\"ok\",\"data\":\"hello\"}"});
        send(request(Request.RequestType.GET, null));
        waitForResults(1);
        assertEquals("finish:hello", results.get(0));

        answers.add(new Object[]{200, "{\"code\":200,\"msg\":\"ok\",\"data\":\"posted\"}"});
        send(request(Request.RequestType.UPOST, "{\"name\":\"p1\"}"));
        waitForResults(2);
        assertEquals("finish:posted", results.get(1));
        // The UPOST body arrives exactly as given.
        assertEquals("{\"name\":\"p1\"}", received.get(1));
    }

    /** Waits for the captcha screen the limited request opens, and answers on its page. */
    private CaptchaWebActivity answerCaptcha(String result) throws Exception {
        Intent captcha = null;
        // The captcha screen is opened from the application context, so its intent is read from
        // the application's started activities.
        for (int i = 0; i < 500 && captcha == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            captcha = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(CaptchaWebActivity.class.getName(), captcha.getComponent().getClassName());
        // No callback has run yet: the request waits for the captcha.
        assertTrue(results.isEmpty());
        CaptchaLimitingManager.getInstance().setCaptchaAppId("190001");
        CaptchaWebActivity activity = Robolectric.buildActivity(CaptchaWebActivity.class, captcha).setup().get();
        // The page's result is delivered through the object registered under "JsToAndroidUtil", as
        // the captcha page would deliver it.
        WebView webView = activity.findViewById(GetResUtils.getId(activity, "captcha_tencent_webview"));
        ((JsBridge) shadowOf(webView).getJavascriptInterface("JsToAndroidUtil")).captchaResult(result);
        return activity;
    }

    @Test
    public void limitedRequestRetriesWithTheCaptchaTicket() throws Exception {
        // The first answer limits the request; the second answers the retry made with the ticket.
        answers.add(new Object[]{429, "{\"code\":6001,\"msg\":\"verify first\"}"});
        answers.add(new Object[]{200, "{\"code\":200,\"data\":\"passed\"}"});
        // The body is built from MRequestBase because the ticket is written into its
        // common.requestLimit part.
        Request limited = request(Request.RequestType.GET, new Gson().toJson(new MRequestBase()));
        send(limited);
        CaptchaWebActivity activity = answerCaptcha("{\"ret\":0,\"ticket\":\"tk-1\",\"randstr\":\"rs-1\"}");
        waitForResults(1);

        assertEquals("finish:passed", results.get(0));
        // The original request and one retry.
        assertEquals(2, received.size());
        assertTrue(activity.isFinishing());
        // Ticket and randstr are written into the same Request object's body, which is what the
        // retry sent.
        JSONObject requestLimit = new JSONObject(limited.getBody()).getJSONObject("common").getJSONObject("requestLimit");
        assertEquals("tk-1", requestLimit.getString("ticket"));
        assertEquals("rs-1", requestLimit.getString("randstr"));
    }

    @Test
    public void closedCaptchaFailsAndAnInvalidTokenGoesToTheLoginCallback() throws Exception {
        // A result with ret 2 fails the request with the server's code, 6002, and nothing is sent
        // again.
        answers.add(new Object[]{429, "{\"code\":6002,\"msg\":\"verify first\"}"});
        send(request(Request.RequestType.GET, new Gson().toJson(new MRequestBase())));
        answerCaptcha("{\"ret\":2}");
        waitForResults(1);
        assertEquals("failure:6002", results.get(0));
        assertEquals(1, received.size());

        // 1101 before login fails the request; after login it goes to the token-invalid callback only
        answers.add(new Object[]{200, "{\"code\":1101,\"msg\":\"token invalid\"}"});
        send(request(Request.RequestType.GET, null));
        waitForResults(2);
        assertEquals("failure:1101", results.get(1));

        final int[] tokenInvalid = {0};
        // The callback counts calls; the loop below waits on that counter, because no result
        // callback is expected.
        CaptchaLimitingManager.getInstance().setTokenInvalidCallBack(() -> tokenInvalid[0]++);
        ConstantUtils.isLogin = true;
        answers.add(new Object[]{200, "{\"code\":1101,\"msg\":\"token invalid\"}"});
        send(request(Request.RequestType.GET, null));
        for (int i = 0; i < 500 && tokenInvalid[0] == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, tokenInvalid[0]);
        // After login, code 1101 goes only to the token-invalid callback: the result list is still
        // two.
        assertEquals(2, results.size());
    }

    @Test
    public void encryptedPostFailsBeforeItLeaves() throws Exception {
        // This POST type fails with a null bean, and the server receives nothing.
        send(request(Request.RequestType.POST, new Gson().toJson(new MRequestBase())));
        waitForResults(1);
        assertEquals("failure:null", results.get(0));
        assertTrue(received.isEmpty());
    }
}
