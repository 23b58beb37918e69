/*
 * Copies the content behind a Uri string into the app cache directory and returns a file Uri
 * string for the copy. It returns null when the source can't be opened, when the resolved name
 * would land outside the cache directory, or when an IOException occurs.
 */
package app.events

import android.content.Context
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.util.Log

import com.amazonaws.util.IOUtils

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

class CachedUriProvider(private val context: Context) : UriProvider {

    override fun getCachedUri(uriString: String?): String? {
        return try {
            val uri = Uri.parse(uriString)
            val fd = context.contentResolver.openFileDescriptor(uri, "r", null) ?: return null

            val cacheDir = context.cacheDir
            val fileName = FileNameResolver.getFileName(context.contentResolver, uri)
            val cacheFile = File(cacheDir, fileName)
            // A resolved name such as ../x would leave the cache directory, so the descriptor is
            // closed and null is returned.
            if (!cacheFile.canonicalPath.startsWith(cacheDir.canonicalPath + File.separator)) {
                fd.close()
                return null
            }

            // Both streams are closed by use, and closing the input stream also closes the
            // descriptor.
            ParcelFileDescriptor.AutoCloseInputStream(fd).use { inputStream ->
                FileOutputStream(cacheFile).use { outputStream ->
                    IOUtils.copy(inputStream, outputStream)
                }
            }

            val cacheUri = Uri.fromFile(cacheFile)
            cacheUri.toString()
        } catch (e: IOException) {
            Log.d("CachedUriProvider", "Failed to getCachedUri($uriString)", e)
            null
        }

    }
}
