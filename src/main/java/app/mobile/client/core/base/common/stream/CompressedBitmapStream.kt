package app.mobile.client.core.base.common.stream

import java.io.ByteArrayOutputStream

/**
 * Holds the bytes of a compressed bitmap in memory until they are uploaded.
 */
class CompressedBitmapStream : ByteArrayOutputStream()
