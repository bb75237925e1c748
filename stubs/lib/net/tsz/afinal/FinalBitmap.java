// Stand-in for afinal's net.tsz.afinal.FinalBitmap (afinal is not on Maven): loads an image from a
// URL or a file path on a worker thread into a view (an ImageView's image, else the background),
// keeping decoded images in a memory cache shared by all instances and keyed by the address.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FinalBitmap {
    private static final Executor EXECUTOR = Executors.newFixedThreadPool(3);
    private static final int TIMEOUT_MS = 15000;
    private static final LruCache<String, Bitmap> CACHE =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount() / 1024;
                }
            };
    /** The address each view shows last, so that a late load does not replace a newer one. */
    private static final Map<View, String> PENDING = new WeakHashMap<>();

    private FinalBitmap() {
    }

    /**
     * The context is ignored and images are cached only in memory here, whereas afinal's
     * FinalBitmap uses the context to place a disk cache as well.
     */
    public static FinalBitmap create(Context context) {
        return new FinalBitmap();
    }

    public void display(View imageView, String uri) {
        display(imageView, uri, null, null);
    }

    public void display(final View imageView, final String uri, Bitmap loadingBitmap, final Bitmap loadFailBitmap) {
        if (TextUtils.isEmpty(uri)) {
            show(imageView, loadFailBitmap);
            return;
        }
        Bitmap cached = CACHE.get(uri);
        synchronized (PENDING) {
            PENDING.put(imageView, uri);
        }
        if (cached != null) {
            show(imageView, cached);
            return;
        }
        show(imageView, loadingBitmap);
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (InputStream in = open(uri)) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (bitmap != null) {
                    CACHE.put(uri, bitmap);
                }
                final Bitmap result = bitmap != null ? bitmap : loadFailBitmap;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (PENDING) {
                            if (!uri.equals(PENDING.get(imageView))) {
                                return;
                            }
                        }
                        show(imageView, result);
                    }
                });
            }
        });
    }

    public Bitmap getBitmapFromCache(String key) {
        return CACHE.get(key);
    }

    private static InputStream open(String uri) throws IOException {
        if (uri.startsWith("/")) {
            return new FileInputStream(uri);
        }
        URLConnection conn = new URL(uri).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        return conn.getInputStream();
    }

    private static void show(View view, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        } else {
            view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
        }
    }
}
