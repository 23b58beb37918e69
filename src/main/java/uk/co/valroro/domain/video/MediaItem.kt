package uk.co.valroro.domain.video

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** One item of a post's media, as the media viewer is handed it. */
@Parcelize
class MediaItem : Parcelable
