/*
 * Fetches images for Picasso through an OkHttp call factory, turning Picasso's network-policy bits
 * into an OkHttp Cache-Control for each request. Static helpers build a disk cache in a
 * picasso-cache folder, sized from the volume. load returns the body stream to Picasso or throws
 * on any status of 300 and up, and shutdown closes the client's cache.
 */
package com.valrilin.okhttp;

import android.content.Context;
import android.net.Uri;
import android.os.StatFs;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;

import java.io.File;
import java.io.IOException;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

/** A {@link Downloader} which uses OkHttp to download images. */
public final class OkHttpDownloader implements Downloader {
    private final Call.Factory client;
    /**
     * The client's own cache, null when the client has none; kept only so shutdown can close it.
     */
    private final Cache cache;

    private static File createCacheDir(Context context) {
        File cacheDir = new File(context.getApplicationContext().getCacheDir(), "picasso-cache");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    private static long calculateDiskCacheSize(File dir) {
        // This 5 MiB fallback stays if StatFs rejects the path.
        long size = 5 * 1024 * 1024;
        try {
            StatFs statFs = new StatFs(dir.getAbsolutePath());
            // Block count is cast to long before multiplying, so large volumes do not overflow int
            // arithmetic.
            long available = ((long) statFs.getBlockCount()) * statFs.getBlockSize();
            // Target 2% of the total space.
            size = available / 50;
        } catch (IllegalArgumentException ignored) {
        }
        // Bound inside min/max size for disk cache.
        return Math.max(Math.min(size, 50 * 1024 * 1024), 5 * 1024 * 1024);
    }

    /** Creates a disk cache in the application's cache directory. */
    public static Cache createCache(Context context) {
        File cacheDir = createCacheDir(context);
        return new Cache(cacheDir, calculateDiskCacheSize(cacheDir));
    }

    /** Create a OkHttpDownloader instance using the supplied client. */
    public OkHttpDownloader(OkHttpClient client) {
        this.client = client;
        this.cache = client.cache();

    }

    /**
     * Downloads the image at the given {@code uri}, honouring the given network policy.
     */
    @Override public Downloader.Response load(Uri uri, int networkPolicy) throws IOException {
        CacheControl cacheControl = null;
        // Policy 0 sends no Cache-Control, leaving OkHttp's default caching in effect.
        if (networkPolicy != 0) {
            if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
                // Answers only from cache; when nothing is cached OkHttp returns 504, which the
                // status check below turns into a ResponseException.
                cacheControl = CacheControl.FORCE_CACHE;
            } else {
                CacheControl.Builder builder = new CacheControl.Builder();
                // noCache forces revalidation with the server; noStore keeps the response out of
                // the cache.
                if (!NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
                    builder.noCache();
                }
                if (!NetworkPolicy.shouldWriteToDiskCache(networkPolicy)) {
                    builder.noStore();
                }
                cacheControl = builder.build();
            }
        }

        Request.Builder builder = new Request.Builder().url(uri.toString());
        if (cacheControl != null) {
            builder.cacheControl(cacheControl);
        }

        okhttp3.Response response = client.newCall(builder.build()).execute();
        int responseCode = response.code();
        // The body is closed before throwing so the connection is released; the exception carries
        // the code and the policy.
        if (responseCode >= 300) {
            response.body().close();
            throw new ResponseException(responseCode + " " + response.message(), networkPolicy,
                    responseCode);
        }

        // True whenever a cached response took part, including a conditional hit revalidated with
        // the server.
        boolean fromCache = response.cacheResponse() != null;

        ResponseBody responseBody = response.body();
        // Picasso receives the stream and must close it; contentLength is -1 when the length is
        // unknown.
        return new Downloader.Response(responseBody.byteStream(), fromCache, responseBody.contentLength());
    }

    @Override public void shutdown() {
        // Close errors are swallowed; there is nothing to close when the client had no cache.
        if (cache != null) {
            try {
                cache.close();
            } catch (IOException ignored) {
            }
        }
    }
}
