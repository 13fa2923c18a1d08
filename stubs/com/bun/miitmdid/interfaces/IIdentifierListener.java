// Stand-in for the MSA device-id SDK (AAR not served); device service, not rebuilt.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
