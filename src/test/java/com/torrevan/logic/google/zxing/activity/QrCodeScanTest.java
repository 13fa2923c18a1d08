/*
 * Drives the QR login flow from SdkApiManager.scanQRCode: the scanner activity, the barcode app's
 * answer, and the confirm screen that follows, all with Robolectric shadows. The backend host
 * points at a local port where nothing listens, and Global is reset before each test, so the
 * player starts signed out until a test sets USER_TOKEN.
 */
package com.torrevan.logic.google.zxing.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.example.ExampleGameActivity;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.http.URLConstant;
import com.torrevan.logic.manager.IGameCallBack;
import com.torrevan.logic.manager.SdkApiManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/** PC QR login from SdkApiManager.scanQRCode: the scanner's answer, then the confirm screen. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeScanTest {
    private Activity game;

    @Before
    public void startGame() throws Exception {
        // The port was free when chosen and is closed again, so no connection to it succeeds.
        try (ServerSocket closed = new ServerSocket(0)) {
            URLConstant.BASE_URL_HOST = "http://127.0.0.1:" + closed.getLocalPort();
        }
        Global.resetMsg();
        game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
    }

    /** scanQRCode, and the camera answering with the code's text (null: the scan was cancelled). */
    private Activity scan(String code) {
        SdkApiManager.getInstance().scanQRCode(game);
        Activity scanner = Robolectric.buildActivity(QrCodeScanActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        // The scanner asks an external app for the scan through the SCAN action, with a request
        // for a result.
        Intent camera = shadowOf(scanner).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", camera.getAction());
        // Robolectric also records a start for result among plain starts, so it is taken from that
        // queue too; otherwise the confirm intent read below would be this one.
        assertSame(camera, shadowOf(scanner).getNextStartedActivity());
        // A null code stands for a cancelled scan with no data; otherwise RESULT_OK carries the
        // text in SCAN_RESULT.
        shadowOf(scanner).receiveResult(camera, code == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                code == null ? null : new Intent().putExtra("SCAN_RESULT", code));
        // The scanner closes after any answer, and it starts the confirm screen only for a
        // successful one.
        assertTrue(scanner.isFinishing());
        Intent confirm = shadowOf(scanner).getNextStartedActivity();
        return confirm == null ? null : Robolectric.buildActivity(QrCodeConfirmActivity.class, confirm).setup().get();
    }

    @Test
    public void scanOpensTheConfirmScreenWhoseConfirmReportsTheUuid() throws Exception {
        assertNull(scan(null));
        Activity confirm = scan("uuid-1");
        assertEquals("uuid-1", confirm.getIntent().getStringExtra("uuid"));
        TextView content = confirm.findViewById(GetResUtils.getId(confirm, "scanner_confirm_content"));
        assertEquals(GetResUtils.getString(confirm, "edf_qrcodescan_login_default_tips"), content.getText().toString());

        // signed out: the confirm only says so
        confirm.findViewById(GetResUtils.getId(confirm, "scanner_confirm_btn")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GetResUtils.getString(confirm, "login_user_logout_state"), ShadowToast.getTextOfLatestToast());
        // signed in: the CONFIRM report fails before it leaves (SE's key hidden) and the screen stays
        Global.USER_TOKEN = "token-1";
        confirm.findViewById(GetResUtils.getId(confirm, "scanner_confirm_btn")).performClick();
        // The signed-out toast shown above keeps the latest toast non-null, so contains() is safe
        // to call while polling for up to about five seconds.
        for (int i = 0; i < 500 && !ShadowToast.getTextOfLatestToast().contains("失败"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("扫码登录失败"));
        // After the failed report, the confirm screen stays open.
        assertFalse(confirm.isFinishing());
    }

    @Test
    public void confirmScreenCancels() throws Exception {
        Activity confirm = scan("uuid-2");
        confirm.findViewById(GetResUtils.getId(confirm, "scanner_toolbar_back")).performClick();
        assertTrue(confirm.isFinishing());

        // another account: the player is logged out first
        final List<String> logout = new ArrayList<>();
        // The listener records the code the SDK reports when it logs the player out.
        SdkApiManager.getInstance().setUserLogoutStateListener(game, new IGameCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                logout.add(result);
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        Global.USER_TOKEN = "token-1";
        confirm = scan("uuid-3");
        // Choosing another account reports logout code 2, clears the token and closes the screen.
        confirm.findViewById(GetResUtils.getId(confirm, "scanner_confirm_other_login")).performClick();
        assertTrue(confirm.isFinishing());
        assertEquals("[2]", logout.toString());
        assertNull(Global.USER_TOKEN);
    }
}
