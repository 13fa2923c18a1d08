/*
 * Asks the MSA identifier SDK for device IDs and stores them: getDeviceIds records which IDs are
 * wanted, then InitSdk calls onSupport with this object as listener, and onSupport reads the
 * wanted IDs, saves them in MSADeviceIdUtil and passes a readable summary to the listener. The
 * three flags are shared between the two calls, so onSupport reads what the latest getDeviceIds
 * asked for.
 */
package com.torrevan.logic.login.thirdparty;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.torrevan.baselib.log.LogUtils;

/**
 * MSA设备标识获取：拿到的OAID/VAID/AAID存入MSADeviceIdUtil
 */
public class MiittHelper implements IIdentifierListener {

    private final AppIdsUpdater mListener;
    /**
     * Which IDs onSupport reads; an unwanted ID is saved as an empty string.
     */
    private boolean getOaid;
    private boolean getVaid;
    private boolean getAaid;

    public MiittHelper(AppIdsUpdater listener) {
        this.mListener = listener;
    }

    public void getDeviceIds(Context context, boolean getOaid, boolean getVaid, boolean getAaid) {
        this.getOaid = getOaid;
        this.getVaid = getVaid;
        this.getAaid = getAaid;
        // The return code is only logged; the IDs arrive later through onSupport.
        int code = MdidSdkHelper.InitSdk(context, false, this);
        LogUtils.i("EDF", "MdidSdkHelper InitSdk code==" + code);
    }

    @Override
    public void onSupport(IdSupplier supplier) {
        // On an unsupported device nothing is saved and the listener is not called.
        if (supplier == null || !supplier.isSupported()) {
            return;
        }
        String oaid = getOaid ? supplier.getOAID() : "";
        String vaid = getVaid ? supplier.getVAID() : "";
        String aaid = getAaid ? supplier.getAAID() : "";
        MSADeviceIdUtil.getInstance().saveMSADeviceId(oaid, vaid, aaid);
        if (mListener != null) {
            mListener.onIdsValid("OAID: " + oaid + "\nVAID: " + vaid + "\nAAID: " + aaid);
        }
    }

    public interface AppIdsUpdater {
        void onIdsValid(String ids);
    }
}
