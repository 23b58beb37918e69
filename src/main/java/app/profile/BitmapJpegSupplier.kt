/*
 * Wraps a bitmap as a lazy image source: each call JPEG-encodes it at quality 85 into a new
 * CompressedBitmapStream.
 */
package app.profile

import android.graphics.Bitmap
import app.mobile.client.core.base.common.stream.CompressedBitmapStream

class BitmapJpegSupplier(private val binary: Bitmap) : () -> CompressedBitmapStream {
    override fun invoke(): CompressedBitmapStream {
        return CompressedBitmapStream().also {
            binary.compress(Bitmap.CompressFormat.JPEG, 85, it)
        }
    }
}
