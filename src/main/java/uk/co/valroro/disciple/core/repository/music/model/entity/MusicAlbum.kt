/*
 * A fieldless album type that can be written to a Parcel.
 */
package uk.co.valroro.disciple.core.repository.music.model.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class MusicAlbum : Parcelable
