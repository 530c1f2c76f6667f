/*
 * Sends analytics events through MobclickAgent from one lazily created shared instance, either as
 * a bare event name or with one counted parameter.
 */
package com.obrirex.constants;

import android.content.Context;

import com.obrirex.database.AccountHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 友盟的调用
 */


public class UMEventBus {

    private UMEventBus() {
    }

    private static UMEventBus instance;

    public static UMEventBus getInstance() {
        if (instance == null) {
            synchronized (AccountHelper.class) {
                // The second null check inside the lock stops two callers that both saw null from
                // each building an instance.
                if (instance == null) {
                    instance = new UMEventBus();
                }
            }
        }
        return instance;
    }

    /**
     * 带参数的统计事件，参数键为 tag 与 id 拼接
     */
    public void umEvent(Context context, String event, String tag, int id) {
        Map<String, Object> map = new HashMap<String, Object>();

        // The parameter key joins tag and id, so tag item_ with id 7 gives the key item_7, mapped
        // to 1.
        map.put(tag+id,1);
        MobclickAgent.onEventObject(context, event, map);
    }

    public void umEvent(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }

}
