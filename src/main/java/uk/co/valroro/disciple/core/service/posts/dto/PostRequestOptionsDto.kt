package uk.co.valroro.disciple.core.service.posts.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The options of a new post, edited in place by the post settings dialog, which takes it in its
 * arguments.
 */
@Parcelize
data class PostRequestOptionsDto(
    var subscriberOnly: Boolean = false,
    var sharingDisabled: Boolean = false,
    var notify: Boolean = false
) : Parcelable
