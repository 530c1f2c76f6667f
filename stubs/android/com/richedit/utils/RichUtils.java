// Replacement for the rich editor module (com.richedit), written from the app's call sites.
package com.richedit.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RichUtils {
    private static final Pattern IMG_SRC = Pattern.compile("<img\\b[^>]*?\\bsrc\\s*=\\s*[\"']([^\"']*)[\"']",
            Pattern.CASE_INSENSITIVE);

    /** The src of every img tag in the HTML, in document order. */
    public static List<String> returnImageUrlsFromHtml(String html) {
        List<String> urls = new ArrayList<>();
        if (html == null) {
            return urls;
        }
        Matcher matcher = IMG_SRC.matcher(html);
        while (matcher.find()) {
            urls.add(matcher.group(1));
        }
        return urls;
    }

    /** true when the HTML holds no image and no visible text (only tags, line breaks or spaces). */
    public static boolean isEmpty(String html) {
        if (html == null) {
            return true;
        }
        if (html.toLowerCase().contains("<img")) {
            return false;
        }
        String text = html.replaceAll("<[^>]*>", "").replace("&nbsp;", " ");
        return text.trim().isEmpty();
    }
}
