package com.torrevan.baselib.data;

import com.torrevan.baselib.https.bean.CommonBean;
import com.torrevan.baselib.utils.DeviceUtils;

/**
 * Base of the request bodies: every body carries the device and client data as "common", where a
 * captcha retry adds its requestLimit.
 */
public class MRequestBase {
    private CommonBean common = DeviceUtils.getCommonBean();

    public MRequestBase() {
    }
}
