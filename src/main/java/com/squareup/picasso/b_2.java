package com.squareup.picasso;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

class b_2 extends RequestHandler {
    private static final int a =
            (ContentResolver.SCHEME_FILE + ":///android_asset/").length();

    private final AssetManager b;

    public b_2(Context context) {
        b = context.getAssets();
    }

    @Override
    public boolean canHandleRequest(Request request) {
        boolean bool = false;
        Uri uri = request.uri;
        // Matches only file URIs whose first path segment is android_asset.
        if ((ContentResolver.SCHEME_FILE.equals(uri.getScheme()))
                && (!uri.getPathSegments().isEmpty()) && ("android_asset".equals(uri.getPathSegments()
                .get(0)))) {
            bool = true;
        }
        return bool;
    }

    @Override
    public Result load(Request request, int policy) throws IOException {
        InputStream stream = this.b.open(b(request));
        // Assets are reported as loaded from disk.
        return new Result(stream, Picasso.LoadedFrom.DISK);
    }

    // Path inside the assets folder, without the file:///android_asset/ prefix
    static String b(Request request) {
        return request.uri.toString().substring(a);
    }
}
