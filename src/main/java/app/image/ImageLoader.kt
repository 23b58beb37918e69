/*
 * Fetches an image over HTTP on an IO thread, decodes it there and hands the result to a callback
 * on the main thread. The SVG loads wrap fetch with a decoder that can recolour fills, and the
 * ImageView overload tags the view with the URL so a late result is dropped when the view now
 * shows another URL. ImageCache also calls fetch, with a bitmap decoder.
 */
package app.image

import android.content.Context
import android.graphics.Picture
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.PictureDrawable
import android.widget.ImageView
import app.mobile.common.shared.core.util.logging.Logger
import com.caverock.androidsvg.RenderOptions
import com.caverock.androidsvg.SVG
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.InputStream
import okhttp3.OkHttpClient
import okhttp3.Request

/** Loads SVG icons, such as badge icons, by URL. */
object ImageLoader {

    /**
     * A single client serves every request made through this object.
     */
    private val client = OkHttpClient()

    /** Shows [alternativeDrawable], a colour, in [imageView] until the icon has loaded. */
    fun load(url: String, context: Context, alternativeDrawable: Int, imageView: ImageView) {
        // alternativeDrawable is used as a colour value for ColorDrawable, not as a drawable id.
        imageView.setImageDrawable(ColorDrawable(alternativeDrawable))
        imageView.tag = url
        load(url, context, null) { picture ->
            if (imageView.tag == url) imageView.setImageDrawable(PictureDrawable(picture))
        }
    }

    /** Hands the icon to [onLoaded], drawn in [color] when one is given; nothing when it can't load. */
    fun load(url: String, context: Context, color: Int?, onLoaded: (Picture) -> Unit) {
        fetch(url, { stream ->
            val options = RenderOptions()
            // Keeps only the low 24 bits, dropping alpha: 0xFF3366CC becomes the rule fill
            // #3366CC, applied to every element.
            color?.let { options.css("* { fill: #%06X }".format(it and 0xFFFFFF)) }
            SVG.getFromInputStream(stream).renderToPicture(options)
        }, onLoaded)
    }

    internal fun <T : Any> fetch(url: String, decode: (InputStream) -> T?, onLoaded: (T) -> Unit) {
        Single.fromCallable {
            // The request runs inside the callable, so HTTP and decode failures become the
            // Single's error, and use closes the response in both cases.
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) throw IllegalStateException("HTTP ${response.code} for $url")
                // A null from decode counts as a failure; failures are only logged, and onLoaded
                // is then never called.
                decode(response.body!!.byteStream()) ?: throw IllegalStateException("Undecodable image at $url")
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onLoaded) { Logger.e("ImageLoader", it.message, it) }
    }
}
