/*
 * Supplies device identifiers and a User-Agent string for requests, turning a missing value into
 * an empty string, or into Android for the agent.
 */
package com.obrirex.util;

import android.content.Context;
import android.provider.Settings;

import com.obrirex.application.App;

/**
 * 设备标识与 User-Agent
 */
public class DeviceUtil {

    private DeviceUtil() {
    }

    public static String getDeviceId(Context context) {
        // A null context gives an empty string instead of an exception.
        String id = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getOaid() {
        // Reads the value App holds; an empty string when none is set.
        String oaid = App.getOaid();
        return oaid == null ? "" : oaid;
    }

    public static String getUserAgent() {
        String agent = System.getProperty("http.agent");
        if (agent == null) {
            return "Android";
        }
        StringBuilder sb = new StringBuilder();
        // Characters 0x20 to 0x7E pass through unchanged, so an agent with é gets ? in that place
        // and keeps its length.
        for (char c : agent.toCharArray()) {
            // 非可打印 ASCII 字符换成 ?，请求头里只能放这些字符
            sb.append(c > '\u001f' && c < '\u007f' ? c : '?');
        }
        return sb.toString();
    }
}
