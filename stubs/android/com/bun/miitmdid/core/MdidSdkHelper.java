// Stand-in for the MIIT OAID SDK: this device has no OAID provider, so it reports "not supported" with an empty id.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.supplier.IdSupplier;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, new IdSupplier() {
                @Override
                public String getOAID() {
                    return "";
                }

                @Override
                public void shutDown() {
                }
            });
        }
        return ErrorCode.INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
