/*
 * Drives the debug panel from a running game. The test opens the web center through SdkApiManager
 * and builds the page activity that call starts. That page then calls debugPanel twice: first with
 * the panel switch off, when nothing starts, and then on, when the panel activity starts. The test
 * then flips list rows 2 and 3, clicks row 4 to fill the output text, and closes the panel.
 */
package com.torrevan.logic.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.torrevan.baselib.log.DebugHelper;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.DeviceUtils;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.example.ExampleGameActivity;
import com.torrevan.logic.login.ui.activity.WebManagerCenterActivity;
import com.torrevan.logic.manager.IGameCallBack;
import com.torrevan.logic.manager.SdkApiManager;
import com.torrevan.logic.pay.EdfPayTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import wendu.dsbridge.DWebView;

/** The debug panel, opened by a web page's debugPanel call while the panel is enabled. */
@RunWith(RobolectricTestRunner.class)
public class DebugPanelTest {

    /** The switches are process-wide: later tests start with them as shipped. */
    @After
    public void restoreSwitches() {
        ConstantUtils.isDebugPanel = false;
        ConstantUtils.isGrayVersion = false;
        // Logging is set back to on whatever its value was before the test, because the test
        // inverts it through the panel's log row.
        DebugHelper.getInstance().setLogOn(true);
    }

    @Test
    public void pageOpensThePanelWhoseSwitchesTakeEffect() throws Exception {
        // setup() runs create, start and resume, so the game is already resumed when the SDK is
        // asked to open a page.
        Activity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        // Both callbacks are empty, because the test reads only the Intent this call starts, not
        // its result.
        SdkApiManager.getInstance().showWebViewWithUrl(game, "https://user.example/center", new IGameCallBack<String>() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        // The page is built from the Intent the game actually started, so it is created from
        // exactly the extras the SDK put in it.
        Activity page = Robolectric.buildActivity(WebManagerCenterActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        DWebView web = page.findViewById(GetResUtils.getId(page, "float_web_webview"));
        // the shipped developer settings keep the panel off
        EdfPayTest.pageCalls(web, "debugPanel", null);
        // With isDebugPanel false the call must start nothing. getNextStartedActivity also removes
        // what it returns from the queue, so the next read sees only what the second call starts.
        assertNull(shadowOf(page).getNextStartedActivity());
        // The flag is flipped directly in the static field, so the same page instance is reused
        // with no restart.
        ConstantUtils.isDebugPanel = true;
        EdfPayTest.pageCalls(web, "debugPanel", null);
        Intent started = shadowOf(page).getNextStartedActivity();
        DebugPanelActivity panel = Robolectric.buildActivity(DebugPanelActivity.class, started).setup().get();

        ListView list = panel.findViewById(GetResUtils.getId(panel, "edf_panel_listview"));
        // Robolectric lays out no ListView rows by itself; populateItems creates the children so
        // getChildAt can reach them.
        shadowOf(list).populateItems();
        // Rows 2 and 3 are switch rows. Both are reached through the same switch view id inside
        // each row.
        int switchId = GetResUtils.getId(panel, "edf_panel_switch");
        ((CompoundButton) list.getChildAt(2).findViewById(switchId)).performClick();
        assertTrue(ConstantUtils.isGrayVersion);
        // One click must both set the static field and persist it under key grayversion in the
        // edfdeviceids preferences file.
        assertTrue(panel.getSharedPreferences("edfdeviceids", Context.MODE_PRIVATE).getBoolean("grayversion", false));
        // the next start keeps the gray switch
        ConstantUtils.isGrayVersion = false;
        DeviceUtils.init(panel);
        assertTrue(ConstantUtils.isGrayVersion);
        // The log switch is checked against its current value, so the assertion holds whether
        // logging began on or off.
        boolean logOn = DebugHelper.getInstance().isLogOn();
        ((CompoundButton) list.getChildAt(3).findViewById(switchId)).performClick();
        assertEquals(!logOn, DebugHelper.getInstance().isLogOn());

        // Row 4 is clicked as a plain item. It is expected to write text to the output view that
        // begins with the label the assertion names.
        shadowOf(list).performItemClick(4);
        TextView output = panel.findViewById(GetResUtils.getId(panel, "edf_panel_output_log"));
        assertTrue(output.getText().toString().startsWith("服务器地址"));
        panel.findViewById(GetResUtils.getId(panel, "edf_panel_close")).performClick();
        // isFinishing turns true once finish() has been called, so this proves the close button
        // finished the panel.
        assertTrue(panel.isFinishing());
    }
}
