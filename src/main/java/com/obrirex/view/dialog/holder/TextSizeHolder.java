/*
 * Holds the font sizes for the dialog rows: fixed pixel values read once from dimension resources
 * when the class loads, plus one process-wide multiplier kept in a lazily created single instance.
 * Rows multiply a base size by getSize() while binding.
 */
package com.obrirex.view.dialog.holder;

import com.obrirex.R;
import com.obrirex.util.ResourceUtil;

//单例:
public class TextSizeHolder {
    public static final int PX_FPT_12 = ResourceUtil.getPx(R.dimen.sp_12);
    public static final int PX_FPT_13 = ResourceUtil.getPx(R.dimen.sp_13);
    public static final int PX_FPT_14 = ResourceUtil.getPx(R.dimen.sp_14);
    public static final int PX_FPT_15 = ResourceUtil.getPx(R.dimen.sp_15);
    public static final int PX_FPT_16 = ResourceUtil.getPx(R.dimen.sp_16);
    public static final int PX_FPT_17 = ResourceUtil.getPx(R.dimen.sp_17);
    public static final int PX_FPT_18 = ResourceUtil.getPx(R.dimen.sp_18);
    public static final int PX_FPT_20 = ResourceUtil.getPx(R.dimen.sp_19);

    private float textSizeTimes = 1f;

    private TextSizeHolder() {
    }

    public static float getSize() {
        return Singleton.INSTANCE.textSizeTimes;
    }

    /**
     * The new multiplier applies to rows bound after this call; rows already on screen keep their
     * size until they are bound again.
     */
    public static void setTextSizeTimes(float times) {
        Singleton.INSTANCE.textSizeTimes = times;
    }

    private static final class Singleton {
        //唯一实例INSTANCE
        private static final TextSizeHolder INSTANCE = new TextSizeHolder();
    }
}
