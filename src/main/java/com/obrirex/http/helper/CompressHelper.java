/*
 * Lazily created single helper that shrinks an image file. It reads the bounds, decodes at a
 * power-of-two sample size, scales to fit 720x960 keeping the aspect ratio, and writes a
 * quality-80 JPEG named after the source into cache/compress.
 */
package com.obrirex.http.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Scales an image down to fit maxWidth x maxHeight and writes it as a JPEG into the cache folder.
 */
public class CompressHelper {

    private static volatile CompressHelper instance;

    private final File destinationDir;
    private final int maxWidth = 720;
    private final int maxHeight = 960;
    private final int quality = 80;

    private CompressHelper(Context context) {
        destinationDir = new File(context.getCacheDir(), "compress");
    }

    public static CompressHelper getDefault(Context context) {
        if (instance == null) {
            synchronized (CompressHelper.class) {
                if (instance == null) {
                    // The application context is stored so the singleton holds no activity.
                    instance = new CompressHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Returns the original file when it cannot be decoded or written.
     */
    public File compressToFile(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated.
        BitmapFactory.decodeFile(file.getPath(), options);
        // 先按 2 的幂次采样解码以省内存，再精确缩放到限定尺寸内
        int sampleSize = 1;
        // Example: 4000x3000 stops at sampleSize 4 (4000/8 = 500 < 720 and 3000/8 = 375 < 960), so
        // 1000x750 is decoded.
        while (options.outWidth / (sampleSize * 2) >= maxWidth || options.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            return file;
        }
        // Continuing the example, scale = min(1, 720/1000, 960/750) = 0.72, giving 720x540; images
        // already inside the limits keep scale 1 and are not resized.
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            // createScaledBitmap may return the same bitmap, which must not be recycled while
            // still in use.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        destinationDir.mkdirs();
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // photo.png becomes photo.jpg, so a later source with the same base name overwrites the
        // earlier output.
        File out = new File(destinationDir, (dot > 0 ? name.substring(0, dot) : name) + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
        } catch (IOException e) {
            e.printStackTrace();
            return file;
        } finally {
            bitmap.recycle();
        }
        return out;
    }
}
