package com.melrodor.aivp.util

import android.content.Context
import android.os.Environment
import java.io.File
import java.text.DecimalFormat

object FileUtil {

    /**
     * A byte count as text: below 1024 in B, then KB, MB, GB with two decimals, e.g. 1536 -> "1.50KB".
     */
    @JvmStatic
    fun FormetFileSize(fileSize: Long): String {
        val df = DecimalFormat("0.00")
        return when {
            fileSize < 1024L -> "${fileSize}B"
            fileSize < 1024L * 1024 -> df.format(fileSize / 1024.0) + "KB"
            fileSize < 1024L * 1024 * 1024 -> df.format(fileSize / (1024.0 * 1024)) + "MB"
            else -> df.format(fileSize / (1024.0 * 1024 * 1024)) + "GB"
        }
    }
}

/**
 * The app's cache folders: the internal cache dir and, when external storage is mounted, the
 * external one.
 */
object CacheUtil {

    @JvmStatic
    fun getTotalCacheSize(context: Context): String {
        val size = cacheDirs(context).sumOf { folderSize(it) }
        return FileUtil.FormetFileSize(size)
    }

    /**
     * Deletes what the cache folders hold; the folders themselves stay.
     */
    @JvmStatic
    fun clearAllCache(context: Context) {
        cacheDirs(context).forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }
    }

    private fun cacheDirs(context: Context): List<File> {
        val dirs = mutableListOf(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            context.externalCacheDir?.let { dirs.add(it) }
        }
        return dirs
    }

    private fun folderSize(file: File): Long =
        if (file.isDirectory) file.listFiles()?.sumOf { folderSize(it) } ?: 0L else file.length()
}
