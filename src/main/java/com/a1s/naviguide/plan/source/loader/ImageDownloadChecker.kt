package com.a1s.naviguide.plan.source.loader

import android.graphics.BitmapFactory
import com.a1s.naviguide.data.ResourceCache
import java.io.File

class ImageDownloadChecker(
    private val downloader: ResourceCache,
    private val useSvg: Boolean,
) : ResourceCache.FileFilter {

    /**
     * Looks the uri up in the resource cache, filtered by this checker.
     * Returns null when the option is disabled.
     */
    fun downloadImage(uri: String?): String? {
        /* Check whether the option is enabled. */
        if (!useSvg) {
            return null
        }

        // A null uri throws here once the option is enabled. It is only tolerated while useSvg is
        // false.
        return downloader.findPathFiltered(uri!!, this)
    }

    /**
     * Returns true for a missing file or one BitmapFactory cannot read, and false for a decodable
     * image.
     */
    override fun accept(dstFile: File): Boolean {
        /* A missing file is always accepted. */
        var res = !dstFile.exists()

        /* Check image file for wrong content. */
        if (!res) {
            val opt = BitmapFactory.Options()
            // Only the bounds are decoded, so no pixel memory is allocated. A failed decode leaves
            // outWidth and outHeight at -1.
            opt.inJustDecodeBounds = true
            BitmapFactory.decodeFile(dstFile.absolutePath, opt)

            if (opt.outWidth == -1 || opt.outHeight == -1) {
                /* File has wrong content. */
                res = true
            }
        }

        return res
    }
}
