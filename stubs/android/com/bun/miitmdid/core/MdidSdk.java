// Stand-in for the MIIT OAID SDK's direct entry point; it answers as MdidSdkHelper does.
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdk {
    public int InitSdk(Context context, IIdentifierListener listener) {
        return MdidSdkHelper.InitSdk(context, true, listener);
    }
}
