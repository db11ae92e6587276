/*
 * Shows a remote image in an ImageView: a null URL gets the error image at once, a cached URL gets
 * its bitmap at once, and any other URL gets the placeholder while one of two pool threads
 * downloads and decodes it. The result comes back through a main-thread Handler. That Handler
 * caches a decoded bitmap, then shows it or the error image, but only if the view's tag still
 * holds the same URL. Every instance shares the one client, pool, cache and handler.
 */
package com.torlanix.module.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads images from their URL into image views: the placeholder shows while loading, the error
 * image when the URL is null or the download fails. Images are kept in a small memory cache.
 */
public final class ImageLoader {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    /**
     * Built with the default sizeOf, so it counts bitmaps: it keeps the 32 most recently used
     * ones, whatever their size.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<>(32);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ImageLoader() {
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader();
    }

    public void load(String url, ImageView imageView) {
        load(url, imageView, 0, 0);
    }

    public void load(final String url, final ImageView imageView, int placeholderRes, final int errorRes) {
        // The tag is set before any early return, so a download still running for this view's
        // previous URL finds another tag and leaves the view alone.
        imageView.setTag(url);
        if (url == null) {
            imageView.setImageResource(errorRes);
            return;
        }
        Bitmap cached = CACHE.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        imageView.setImageResource(placeholderRes);
        EXECUTOR.execute(() -> {
            // Any failure leaves this null and ends in the error image: a network error, an
            // unsuccessful response, or bytes BitmapFactory cannot decode.
            Bitmap bitmap = null;
            try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    InputStream stream = response.body().byteStream();
                    bitmap = BitmapFactory.decodeStream(stream);
                }
            } catch (Exception ignored) {
            }
            final Bitmap result = bitmap;
            MAIN.post(() -> {
                if (result != null) {
                    CACHE.put(url, result);
                }
                // A view reused for another URL in the meantime keeps its new image.
                if (url.equals(imageView.getTag())) {
                    if (result != null) {
                        imageView.setImageBitmap(result);
                    } else {
                        imageView.setImageResource(errorRes);
                    }
                }
            });
        });
    }
}
