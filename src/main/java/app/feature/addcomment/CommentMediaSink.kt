package app.feature.addcomment

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import io.reactivex.subjects.PublishSubject
import java.io.File
import uk.co.valroro.disciple.core.repository.giphy.model.GifResult
import uk.co.valroro.disciple.core.repository.posts.model.value.UploadMediaFile
import uk.co.valroro.disciple.core.repository.posts.model.value.UploadMediaFileType
import uk.co.valroro.disciple.core.repository.stickers.model.Sticker

/** What the user has picked for the comment being written: files to upload, or a sticker. */
class CommentMediaSink : MediaPickResultListener {
    val media = MutableLiveData<List<UploadMediaFile>>(emptyList())
    val sticker = MutableLiveData<Sticker?>()

    /** The stickers the user may send. */
    val stickers = MutableLiveData<List<Sticker>>(emptyList())

    /** Emits each time the comment being written is thrown away or sent. */
    val resets: PublishSubject<Unit> = PublishSubject.create()

    private var capturePath: String? = null

    /** Where the camera is asked to write the photo or video it takes. */
    fun setCapturePath(path: String) {
        capturePath = path
    }

    override fun onMediaPicked(uri: String) = add(UploadMediaFileType.IMAGE, uri)

    override fun onCameraPicked() = add(UploadMediaFileType.IMAGE, capturePath)

    override fun onVideoPicked() = add(UploadMediaFileType.VIDEO, capturePath)

    override fun onMediaVideoPicked(uri: String) = add(UploadMediaFileType.VIDEO, uri)

    /** Comments carry no GIFs: nothing in the comment input asks for one. */
    override fun onGiphyPicked(gif: GifResult) {}

    fun selectSticker(sticker: Sticker?) {
        this.sticker.value = sticker
    }

    fun hasContent(): Boolean = media.value.orEmpty().isNotEmpty() || sticker.value != null

    fun reset() {
        media.value = emptyList()
        sticker.value = null
        capturePath = null
        resets.onNext(Unit)
    }

    /** A file uri or a path; an empty one, as when a picked file could not be copied, adds nothing. */
    private fun add(type: UploadMediaFileType, uriOrPath: String?) {
        if (uriOrPath.isNullOrEmpty()) return
        val path = Uri.parse(uriOrPath).path ?: uriOrPath
        media.value = media.value.orEmpty() + UploadMediaFile(type, path, File(path).name, null, null, null)
    }
}
