/*
 * Streams a file into an OkHttp request body in fixed-size chunks. After each chunk it posts a
 * percentage to the listener on the main thread. Chunks are 1024 bytes unless the four-argument
 * constructor sets another size.
 */
package com.obrirex.http.upload;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public class ProgressRequestBody extends RequestBody {
    private File mFile;
    private String mPath;
    private UploadCallbacks mListener;

    private String mMediaType;

    private int mEachBufferSize = 1024;

    public ProgressRequestBody(File file, String mediaType, int eachBufferSize, UploadCallbacks listener) {
        mFile = file;
        mMediaType = mediaType;
        mEachBufferSize = eachBufferSize;
        mListener = listener;
    }
    public ProgressRequestBody(File file, String mediaType, UploadCallbacks listener) {
        mFile = file;
        mMediaType = mediaType;
        mListener = listener;
    }

    @Override
    public MediaType contentType() {
        // OkHttp's parse gives null for a string it cannot read as a media type.
        return MediaType.parse(mMediaType);
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The length is read once before streaming, and every percentage is measured against it.
        long fileLength = mFile.length();
        byte[] buffer = new byte[mEachBufferSize];
        FileInputStream in = new FileInputStream(mFile);
        long uploaded = 0;
        try {
            int read;
            // Bound to the main looper, so callbacks run on the UI thread while writeTo runs on
            // the caller's thread.
            Handler handler = new Handler(Looper.getMainLooper());
            while ((read = in.read(buffer)) != -1) {
                // Each chunk posts a new ProgressUpdater holding the running total. For a
                // 3000-byte file with 1024-byte chunks it reports 1024, 2048 and 3000 bytes, which
                // gives 34, 68 and 100.
                uploaded += read;
                sink.write(buffer, 0, read);
                // update progress on UI thread
                handler.post(new ProgressUpdater(uploaded, fileLength));
            }
        } finally {
            // The stream is closed even if a write to the sink throws.
            in.close();
        }
    }

    public interface UploadCallbacks {
        void onProgressUpdate(int percentage);
        void onError();
        void onFinish();
    }

    private class ProgressUpdater implements Runnable {
        private long mUploaded;
        private long mTotal;
        public ProgressUpdater(long uploaded, long total) {
            mUploaded = uploaded;
            mTotal = total;
        }
        @Override
        public void run() {
            // Multiplying before dividing in long math keeps integer division from cutting small
            // fractions to 0, and the cast comes after.
            mListener.onProgressUpdate((int)(100 * mUploaded / mTotal));
        }
    }
}
