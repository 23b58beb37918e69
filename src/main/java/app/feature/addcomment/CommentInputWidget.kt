/*
 * Lays out the comment input's controls and keeps them in step with a CommentMediaSink. attach
 * wires the media and sticker buttons to a MediaPicker, and bindTo observes the sink's files,
 * chosen sticker and sticker list, so the attachment line and the sticker panel are redrawn on
 * each change. detach and unsubscribe undo those two steps. hasOpenPanel, hasUnsavedChanges and
 * reset let the screen holding the widget ask about and clear what the user has entered.
 */
package app.feature.addcomment

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.image.ImageCache
import app.media.MediaPicker
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.disciple.core.repository.posts.model.value.UploadMediaFileType
import uk.co.valroro.disciple.core.repository.stickers.model.Sticker

/**
 * The comment input: the text, a button that adds a photo or a video, a panel of stickers and a
 * line that tells what is attached (a tap on it takes it off again).
 */
class CommentInputWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Set by bindTo and cleared by unsubscribe; while it is null, showAttachments draws nothing
     * and hasUnsavedChanges looks only at the text.
     */
    private var sink: CommentMediaSink? = null
    /**
     * These three getters look the view up again on each access, so they assume the layout with
     * these ids has been inflated as children of this widget.
     */
    private val text: EditText get() = findViewById(R.id.add_comment_comment_text)
    private val attachments: TextView get() = findViewById(R.id.add_comment_attachments)
    private val stickerPanel: LinearLayout get() = findViewById(R.id.add_comment_sticker_panel)

    /**
     * One observer serves both the files and the sticker, because either change needs the whole
     * attachment line rebuilt from both values; it ignores the value it is given and reads the
     * sink instead.
     */
    private val attachmentsObserver = Observer<Any?> { showAttachments() }
    private val stickersObserver = Observer<List<Sticker>> { showStickers(it) }

    /** The add-media button offers the camera and the gallery through picker. */
    fun attach(activity: FragmentActivity, picker: MediaPicker) {
        findViewById<View>(R.id.add_comment_media_button).setOnClickListener {
            // The order of this list fixes the meaning of which below: 0 takes a photo, 1 records
            // a video, 2 picks from the gallery, and any other index picks a gallery video.
            val options = listOf(R.string.select_camera, R.string.select_video, R.string.select_gallery_photo, R.string.select_gallery_video)
            AlertDialog.Builder(activity)
                .setTitle(R.string.media_select)
                .setItems(options.map { activity.getString(it) }.toTypedArray()) { _, which ->
                    when (which) {
                        0 -> picker.capturePhoto(activity)
                        1 -> picker.captureVideo(activity)
                        2 -> picker.pickSingleMedia(activity)
                        else -> picker.pickVideo(activity)
                    }
                }
                .show()
        }
        findViewById<View>(R.id.add_comment_sticker_button).setOnClickListener {
            // Toggles the panel; hasOpenPanel and a sticker tap also close it.
            stickerPanel.visibility = if (stickerPanel.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
    }

    /**
     * Clears both listeners set by attach, so the buttons no longer hold the activity and the
     * picker.
     */
    fun detach() {
        findViewById<View>(R.id.add_comment_media_button).setOnClickListener(null)
        findViewById<View>(R.id.add_comment_sticker_button).setOnClickListener(null)
    }

    /**
     * The observers are tied to owner's lifecycle, and LiveData delivers current values once the
     * owner is active, so the attachment line and the panel are drawn soon after binding.
     */
    fun bindTo(owner: LifecycleOwner, sink: CommentMediaSink) {
        this.sink = sink
        sink.media.observe(owner, attachmentsObserver)
        sink.sticker.observe(owner, attachmentsObserver)
        sink.stickers.observe(owner, stickersObserver)
        // A tap drops every file and the sticker at once; each change fires attachmentsObserver,
        // which hides the line once both are empty.
        attachments.setOnClickListener { sink.media.value = emptyList(); sink.selectSticker(null) }
    }

    /**
     * Removes the observers that bindTo added; with no sink bound it only clears the field.
     */
    fun unsubscribe() {
        sink?.let {
            it.media.removeObserver(attachmentsObserver)
            it.sticker.removeObserver(attachmentsObserver)
            it.stickers.removeObserver(stickersObserver)
        }
        sink = null
    }

    /** True when the sticker panel was open; it is closed, so the next back press goes on. */
    fun hasOpenPanel(): Boolean {
        // Returns true once per opening, because the panel is closed before returning.
        if (stickerPanel.visibility != View.VISIBLE) return false
        stickerPanel.visibility = View.GONE
        return true
    }

    /**
     * Whitespace-only text counts as unchanged, and with no sink bound the null-safe comparison
     * gives false, so only the text decides.
     */
    fun hasUnsavedChanges(): Boolean = text.text.isNotBlank() || sink?.hasContent() == true

    /** Throws away what was written and attached. */
    fun reset() {
        text.setText("")
        stickerPanel.visibility = View.GONE
        // Resetting the sink fires its LiveData, so the attachment line empties through the
        // observer rather than here.
        sink?.reset()
    }

    /**
     * Example: two images, one video and a sticker give the plural photo text for 2, the video
     * text for 1 and the sticker text, joined by ", "; with nothing attached the line is hidden.
     */
    private fun showAttachments() {
        val sink = sink ?: return
        val media = sink.media.value.orEmpty()
        // listOfNotNull drops each part whose count is zero or whose sticker is null, so only the
        // kinds present are named.
        val parts = listOfNotNull(
            media.count { it.type == UploadMediaFileType.IMAGE }.takeIf { it > 0 }?.let { resources.getQuantityString(R.plurals.comment_photos, it, it) },
            media.count { it.type == UploadMediaFileType.VIDEO }.takeIf { it > 0 }?.let { resources.getQuantityString(R.plurals.comment_videos, it, it) },
            sink.sticker.value?.let { context.getString(R.string.comment_sticker) }
        )
        attachments.text = parts.joinToString(", ")
        attachments.visibility = if (parts.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun showStickers(stickers: List<Sticker>) {
        stickerPanel.removeAllViews()
        // The sticker button is hidden while there are no stickers to offer.
        findViewById<View>(R.id.add_comment_sticker_button).visibility = if (stickers.isEmpty()) View.GONE else View.VISIBLE
        // Converts 48 dp to pixels: at a density of 2.0 each sticker is 96 by 96 pixels.
        val size = (STICKER_DP * resources.displayMetrics.density).toInt()
        stickers.forEach { sticker ->
            stickerPanel.addView(ImageView(context).apply {
                layoutParams = LinearLayout.LayoutParams(size, size)
                contentDescription = context.getString(R.string.comment_sticker)
                // Uses the base URL of the first PNG version; if any link of that chain is null,
                // load gets a null URL and the view keeps only its placeholder colour.
                ImageCache.load(sticker.png?.versions?.versions?.values?.firstOrNull()?.baseUrl, this, 0, size.toFloat(), false)
                setOnClickListener {
                    // Reads the widget's current sink at tap time, so a tap after unsubscribe
                    // selects nothing.
                    this@CommentInputWidget.sink?.selectSticker(sticker)
                    stickerPanel.visibility = View.GONE
                }
            })
        }
    }

    private companion object {
        const val STICKER_DP = 48
    }
}
