package app.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.util.LruCache
import android.widget.ImageView
import app.theme.themeOf

/** Loads pictures such as avatars by URL, keeping the decoded bitmaps in memory. */
object ImageCache {

    enum class PlaceHolder { POST }

    private val bitmaps = LruCache<String, Bitmap>(64)

    /** The URL of the picture at [size] pixels. */
    fun resizedUrl(url: String?, size: Float): String? =
        url?.let { Uri.parse(it).buildUpon().appendQueryParameter("size", size.toInt().toString()).build().toString() }

    /**
     * Shows the picture of user [id] in [target], in the post-detail colour until it has loaded or
     * when there is none.
     */
    fun load(url: String?, target: ImageView, id: Long, size: Float, verified: Boolean) {
        val resized = resizedUrl(url, size)
        target.tag = resized
        val cached = resized?.let { bitmaps.get(it) }
        if (cached != null) {
            target.setImageBitmap(cached)
            return
        }
        target.setImageDrawable(ColorDrawable(target.context.themeOf().getColor("post_detail")))
        resized ?: return
        ImageLoader.fetch(resized, BitmapFactory::decodeStream) { bitmap ->
            bitmaps.put(resized, bitmap)
            if (target.tag == resized) target.setImageBitmap(bitmap)
        }
    }
}
