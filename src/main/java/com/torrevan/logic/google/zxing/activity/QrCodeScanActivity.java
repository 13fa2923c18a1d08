/*
 * A screen with no layout of its own. It starts an external scanner as soon as it is created,
 * forwards a non-empty scan result as "uuid" to QrCodeConfirmActivity, and then closes itself.
 */
package com.torrevan.logic.google.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.torrevan.baselib.log.LogUtils;

/**
 * PC QR login: asks the camera scanner for a code and hands the scanned uuid to
 * QrCodeConfirmActivity.
 */
public class QrCodeScanActivity extends Activity {
    private static final int REQUEST_SCAN = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // If no app handles this action, startActivityForResult throws
            // ActivityNotFoundException, which is caught here so the screen closes instead of
            // crashing.
            startActivityForResult(new Intent("com.google.zxing.client.android.SCAN"), REQUEST_SCAN);
        } catch (Exception e) {
            LogUtils.e(e, "EDF", "no QR scanner");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan, or a result with no data, leaves uuid null.
        String uuid = resultCode == RESULT_OK && data != null ? data.getStringExtra("SCAN_RESULT") : null;
        // If the request code differs or the uuid is empty, nothing is launched.
        if (requestCode == REQUEST_SCAN && !TextUtils.isEmpty(uuid)) {
            Intent intent = new Intent(this, QrCodeConfirmActivity.class);
            intent.putExtra("uuid", uuid);
            startActivity(intent);
        }
        // The screen finishes on every result, so it never stays on the back stack under the
        // confirm screen.
        finish();
    }
}
