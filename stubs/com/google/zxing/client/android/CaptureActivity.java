// Stand-in for the camera QR scanner (a device, not rebuilt): no camera here, so it answers
// "cancelled"; a test answers as the camera would, with the code's text in "SCAN_RESULT".
package com.google.zxing.client.android;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
