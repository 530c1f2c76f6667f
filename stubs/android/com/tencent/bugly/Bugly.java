// Stand-in for Bugly crash reporting and upgrade checks: no such service here.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    public static void init(Context context, String appId, boolean debug) {
    }
}
