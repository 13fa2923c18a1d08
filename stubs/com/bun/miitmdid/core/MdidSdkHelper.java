// Stand-in for the MSA device-id SDK (AAR not served); device service, not rebuilt.
// The device's ids come from the supplier a test put in deviceIds; with none, the device does
// not support MSA.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1;
    public static IdSupplier deviceIds;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (deviceIds == null) {
            return INIT_ERROR_DEVICE_NOSUPPORT;
        }
        listener.onSupport(deviceIds);
        return 0;
    }
}
