// Stand-in for afinal's net.tsz.afinal.FinalHttp (afinal is not on Maven): downloads a URL to a
// file on a worker thread, reporting progress, success and failure on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FinalHttp {
    private static final Executor EXECUTOR = Executors.newCachedThreadPool();
    private static final int TIMEOUT_MS = 15000;
    private static final long PROGRESS_INTERVAL_MS = 1000;

    /**
     * Only a plain download starts here, never resumed; afinal's FinalHttp also has an overload
     * with a resume flag that continues a partly downloaded file.
     */
    public HttpHandler<File> download(final String url, final String target, final AjaxCallBack<File> callBack) {
        final HttpHandler<File> handler = new HttpHandler<>();
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(TIMEOUT_MS);
                    conn.setReadTimeout(TIMEOUT_MS);
                    final int status = conn.getResponseCode();
                    if (status >= 300) {
                        final String message = conn.getResponseMessage();
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!handler.isStop()) {
                                    callBack.onFailure(new IOException("HTTP " + status), status, message);
                                }
                            }
                        });
                        return;
                    }
                    final long count = conn.getContentLength();
                    final File file = new File(target);
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    long current = 0;
                    long lastReport = 0;
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            if (handler.isStop()) {
                                return;
                            }
                            out.write(buffer, 0, n);
                            current += n;
                            long now = System.currentTimeMillis();
                            if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                                lastReport = now;
                                postLoading(main, handler, callBack, count, current);
                            }
                        }
                    }
                    postLoading(main, handler, callBack, count, current);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!handler.isStop()) {
                                callBack.onSuccess(file);
                            }
                        }
                    });
                } catch (final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!handler.isStop()) {
                                callBack.onFailure(e, 0, e.getMessage());
                            }
                        }
                    });
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
        return handler;
    }

    private static void postLoading(Handler main, final HttpHandler<File> handler, final AjaxCallBack<File> callBack,
            final long count, final long current) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!handler.isStop()) {
                    callBack.onLoading(count, current);
                }
            }
        });
    }
}
