/*
 * Downloads a URL into a local file and returns that file's absolute path, acting as a resource
 * cache. The incoming URL is first passed through the UrlRewriter, and the rewritten URL is hashed
 * to name a file inside the given directory. A FileFilter then decides whether that file is reused
 * or downloaded again. Downloads run synchronously through OkHttp and are streamed to disk with
 * Okio. Any failure surfaces as a RuntimeException.
 */
package com.a1s.naviguide.main.common;

import android.util.Log;

import com.a1s.naviguide.data.ResourceCache;
import com.a1s.naviguide.data.UrlRewriter;

import java.io.File;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * Each call blocks the calling thread until the HTTP call finishes.
 */
public class FileDownloader implements ResourceCache {

    // Accepts every file, so it is always downloaded again
    private static ResourceCache.FileFilter ACCEPT_ALL_FILTER = new FileFilter() {
        @Override
        public boolean accept(File file) {
            return true;
        }
    };

    private final OkHttpClient client;
    private final File directory;
    private final UrlRewriter urlRewriter;

    /**
     * The directory need not exist yet, because parent folders are created before a file is
     * written.
     */
    public FileDownloader(OkHttpClient client,
                          File directory,
                          UrlRewriter urlRewriter) {
        this.client = client;
        this.directory = directory;
        this.urlRewriter = urlRewriter;
    }

    @Override
    public String findPath(String url) {
        return findPathFiltered(url, ACCEPT_ALL_FILTER);
    }

    @Override
    public String findPathFiltered(String url, FileFilter fileFilter) {
        final String actualUrl = urlRewriter.rewrite(url);
        final File file = new File(directory, toHexHash(actualUrl));
        if (!fileFilter.accept(file)) {
            Log.d("FileDownloader", "reusing existing file");
            return file.getAbsolutePath();
        }
        Log.d("FileDownloader", "downloading " + actualUrl);
        final Request request = new Request.Builder().url(actualUrl).build();
        try {
            deleteQuietly(file);
            final Response response = client.newCall(request).execute();

            if (response.isSuccessful()) {
                Log.d("FileDownloader", "SUCCESS " + actualUrl);
                writeResponseBody(response, file);
                Log.d("FileDownloader", "SAVED " + actualUrl + " to " + file.getAbsolutePath());
                return file.getAbsolutePath();
            }
            String error = response.code() + " " + response.message();
            Log.d("FileDownloader", "FAILED " + actualUrl + " " + error);
            throw new RuntimeException(error);
        }
        catch (IOException e) {
            Log.d("FileDownloader", "FAILED " + actualUrl + " " + e.getMessage());
            throw new RuntimeException(e);
        }
    }

    /**
     * Integer.toHexString treats the hash as unsigned, so a negative hash gives eight digits (for
     * example, -1 becomes "ffffffff"). Any two URLs with equal hashCode values map to the same
     * file name.
     */
    private static String toHexHash(String actualUrl) {
        return Integer.toHexString(actualUrl.hashCode());
    }

    /**
     * An IOException is rethrown unchanged, while other exceptions and AssertionError are wrapped
     * in IOException, so callers see only one checked type. Failures while closing the source are
     * logged and do not replace the original error.
     */
    private static void writeResponseBody(Response response, File destination) throws IOException {
        BufferedSource source = null;
        try {
            source = response.body().source();
            writeSource(source, destination);
        } catch (IOException ex) {
            throw ex;
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new IOException(ex);
        } catch (AssertionError ex) {
            Log.e("FileDownloader", "AssertionError. fuck it");
            throw new IOException(ex);
        } finally {
            if (source != null) {
                try {
                    source.close();
                } catch (Exception ex) {
                    Log.e("FileDownloader", "error during source.close()", ex);
                }
            }
        }
    }

    private static void writeSource(BufferedSource source, File destination) throws IOException {
        // This also creates any missing parent directories.
        ensureFileExists(destination);
        BufferedSink sink = null;
        try {
            sink = Okio.buffer(Okio.sink(destination));
            Log.d("FileDownloader", "sink open");
            sink.writeAll(source);
            sink.close();
            // already closed, so the finally block must not close it again
            sink = null;
            Log.d("FileDownloader", "sink closed successfully");
        } catch (Exception ex) {
            // A partly written file is removed, so a failed write never leaves a truncated file to
            // be reused.
            deleteQuietly(destination);
            throw ex;
        } finally {
            if (sink != null) {
                sink.close();
            }
        }
    }

    private static void ensureFileExists(File file) throws IOException {
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
    }

    /**
     * A missing file is skipped, and the boolean result of delete is ignored. Only a
     * SecurityException escapes, wrapped in a RuntimeException.
     */
    private static void deleteQuietly(File file) {
        try {
            if (file.exists()) {
                file.delete();
            }
        } catch (SecurityException ex) {
            throw new RuntimeException(ex);
        }
    }

}
