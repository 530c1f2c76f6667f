/*
 * Reads a text file from assets as UTF-8 into one string.
 */
package com.obrirex.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * 读取 assets 中的 json 文件
 */
public class LocalJsonResolutionUtils {

    private LocalJsonResolutionUtils() {
    }

    /**
     * 各行直接相连；读取失败时返回已读到的部分
     */
    public static String getJson(Context context, String fileName) {
        StringBuilder sb = new StringBuilder();
        // try-with-resources closes the reader, and the asset stream with it, whether reading
        // succeeds or fails.
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(fileName), StandardCharsets.UTF_8))) {
            String line;
            // readLine drops the line breaks, so the lines are joined with nothing between them.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            // A missing file also ends here and gives an empty string.
            e.printStackTrace();
        }
        return sb.toString();
    }
}
