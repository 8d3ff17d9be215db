/*
 * Resolves resource paths to nullable strings, optionally passing files through a FileFilter.
 */
package com.a1s.naviguide.data

import java.io.File

interface ResourceCache {
    fun findPath(path: String): String?
    fun findPathFiltered(path: String, filter: FileFilter): String?

    interface FileFilter {
        fun accept(file: File): Boolean
    }
}
