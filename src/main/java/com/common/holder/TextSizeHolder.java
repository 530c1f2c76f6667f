/*
 * Holds a process-wide text scale factor and a set of pixel sizes read from sp dimension
 * resources. The factor starts at 1 and lives in a lazily created single instance, which the
 * static getter and setter read and write. The pixel constants are resolved through ResourceUtil
 * when this class is first used.
 */
package com.common.holder;

import com.common.R;
import com.common.util.ResourceUtil;

public class TextSizeHolder {

    private TextSizeHolder() {
    }

    /**
     * The nested holder class defers creating the instance until getSize or setTextSizeTimes is
     * first called.
     */
    private static final class Singleton {
        private static final TextSizeHolder INSTANCE = new TextSizeHolder();
    }

    private float textSizeTimes = 1f;

    public static float getSize() {
        return Singleton.INSTANCE.textSizeTimes;
    }

    public static void setTextSizeTimes(float times) {
        Singleton.INSTANCE.textSizeTimes = times;
    }

    public static final int PX_FPT_12 = ResourceUtil.getPx(R.dimen.sp_12);
    public static final int PX_FPT_13 = ResourceUtil.getPx(R.dimen.sp_13);
    public static final int PX_FPT_14 = ResourceUtil.getPx(R.dimen.sp_14);
    public static final int PX_FPT_15 = ResourceUtil.getPx(R.dimen.sp_15);
    public static final int PX_FPT_16 = ResourceUtil.getPx(R.dimen.sp_16);
    public static final int PX_FPT_17 = ResourceUtil.getPx(R.dimen.sp_17);
    public static final int PX_FPT_18 = ResourceUtil.getPx(R.dimen.sp_18);
    public static final int PX_FPT_20 = ResourceUtil.getPx(R.dimen.sp_19);
}
