/*
 * Wraps rich-text html fragments into a complete page that fits the screen width, and pulls image
 * addresses out of html in the order they appear. getImagePath scans with one precompiled,
 * case-insensitive pattern.
 */
package com.obrirex.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 富文本 html 工具
 */
public class HtmlUtils {

    /**
     * Group 1 captures the quoted src value. The lazy [^>]*? keeps the match inside one tag, so
     * <IMG alt=x SRC='a.png'> yields a.png.
     */
    private static final Pattern IMG_SRC = Pattern.compile("<img[^>]*?src\\s*=\\s*['\"]([^'\"]+)['\"]",
            Pattern.CASE_INSENSITIVE);

    private HtmlUtils() {
    }

    /**
     * 把 html 片段包成完整页面，图片宽度不超过屏宽
     */
    public static String getHtmlModule(String content) {
        // Null content gives an empty body.
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,user-scalable=no\">"
                + "<style>body{margin:0;padding:0;word-wrap:break-word;}"
                + "img{max-width:100%;height:auto;}</style></head><body>"
                + (content == null ? "" : content)
                + "</body></html>";
    }

    /**
     * 按出现顺序取出 img 标签的 src
     */
    public static List<String> getImagePath(String html) {
        List<String> list = new ArrayList<>();
        // Null html gives an empty list rather than null.
        if (html == null) {
            return list;
        }
        Matcher matcher = IMG_SRC.matcher(html);
        while (matcher.find()) {
            list.add(matcher.group(1));
        }
        return list;
    }
}
