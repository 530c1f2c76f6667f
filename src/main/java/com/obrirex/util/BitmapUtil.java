/*
 * Static image helpers. They tile a text watermark onto a copy of a bitmap, download a URL into
 * memory, and pick storage folders. They also write bytes as a JPEG into a public Pictures
 * subfolder and then notify the media scanner.
 */
package com.obrirex.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;

import androidx.activity.ComponentActivity;

import com.obrirex.view.dialog.AppDialogs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片工具：加水印、下载、存入相册
 */
public class BitmapUtil {

    private BitmapUtil() {
    }

    /**
     * Returns a copy with the text tiled at -45 degrees over the whole image; src is left as it is.
     */
    public static Bitmap addMultiLinesWatermark(Bitmap src, String text, int textSize) {
        if (src == null || text == null || text.isEmpty()) {
            return src;
        }
        // Copying as a mutable ARGB_8888 bitmap gives the Canvas something it can draw on.
        Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
        int width = result.getWidth();
        int height = result.getHeight();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#33888888"));
        paint.setTextSize(SizeUtils.sp2px(textSize));
        // Spacing is the text width plus 40 dp across, and the text size plus 60 dp down.
        float stepX = paint.measureText(text) + SizeUtils.dp2px(40);
        float stepY = paint.getTextSize() + SizeUtils.dp2px(60);
        int diagonal = (int) Math.sqrt((double) width * width + (double) height * height);
        Canvas canvas = new Canvas(result);
        canvas.save();
        canvas.rotate(-45, width / 2f, height / 2f);
        // The canvas is rotated about the center, so the grid runs from -diagonal to twice the
        // diagonal to cover every corner after rotation; for 300x400 the diagonal is 500, and y
        // runs from -500 to below 1000.
        for (float y = -diagonal; y < diagonal * 2; y += stepY) {
            for (float x = -diagonal; x < diagonal * 2; x += stepX) {
                canvas.drawText(text, x, y, paint);
            }
        }
        canvas.restore();
        return result;
    }

    /**
     * 同步下载，须在子线程调用
     */
    public static byte[] getFile(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Waits up to 10 s to connect and 30 s between reads.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(30000);
        // An HTTP error status makes getInputStream throw IOException; otherwise the whole body is
        // held in memory.
        try (InputStream in = conn.getInputStream(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            // Runs after both success and failure, releasing the connection.
            conn.disconnect();
        }
    }

    /**
     * 没有外部存储时退回应用私有目录
     */
    public static String getSDPath() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getPath();
        }
        return Utils.getApp().getFilesDir().getPath();
    }

    public static String getFileStoragePath() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The trailing separator lets callers append a file name directly.
        return dir.getPath() + File.separator;
    }

    /**
     * Also hides the page loading dialog when context is an activity, and toasts the outcome.
     */
    public static void saveImageToGallery(Context context, byte[] bytes, String dirName) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name joins the folder name, an underscore, the TimeUtils.getNowString text and .jpg.
        File file = new File(dir, dirName + "_" + TimeUtils.getNowString() + ".jpg");
        boolean saved = false;
        // Null bytes skip writing and end in the error toast.
        if (bytes != null) {
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(bytes);
                saved = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (context instanceof ComponentActivity) {
            // The loading dialog is hidden before the toast for both outcomes.
            AppDialogs.hidePageLoading((ComponentActivity) context);
        }
        if (saved) {
            // The scan broadcast makes the new file show up in gallery apps.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            ToastUtils.safeToast("图片已保存至相册");
        } else {
            ToastUtils.safeToast("图片保存出错");
        }
    }
}
