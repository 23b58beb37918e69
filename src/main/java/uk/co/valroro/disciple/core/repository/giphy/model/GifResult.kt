package uk.co.valroro.disciple.core.repository.giphy.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The GIF picked in the Giphy screen, handed back in its result Intent.
 */
@Parcelize
class GifResult : Parcelable
