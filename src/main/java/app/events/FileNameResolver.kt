package app.events

import android.content.ContentResolver
import android.net.Uri
import android.provider.OpenableColumns

object FileNameResolver {

    /** The name the provider gives the file, else the last segment of its uri. */
    fun getFileName(cr: ContentResolver, uri: Uri): String {
        val name = cr.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        }
        return name ?: uri.lastPathSegment ?: "media"
    }
}
