/*
 * Estimates the soft keyboard height by comparing contentView's height with the root view's height
 * on every global layout. startListening wraps the caller's callback in an ObservableValue and
 * registers the layout listener. From then on, each layout publishes a KeyboardInfo, until
 * stopListening unregisters the listener. A closed-keyboard layout records the remaining height
 * gap as heightOffset and the decor height as savedHeight. Later open measurements and
 * restoreContentHeight depend on those two values.
 */
package app.keyboard

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import app.dimensions.dpToPx
import app.dimensions.pxToDp
import androidx.appcompat.R

open class KeyboardHeightProvider(
    val contentView: View
) {

    /**
     * Default of 320dp converted to pixels, reported until a layout measures an open keyboard.
     */
    var keyboardHeight: Int = contentView.context.dpToPx(320)
    var infoValue: ObservableValue<KeyboardInfo>? = null
    var savedHeight: Int = 0
    private var heightOffset: Int = 0

    /**
     * Uses the parent of the AppCompat decor content view when it exists, otherwise the root view
     * itself.
     */
    private val decorView: View
        get() {
            val rootView = contentView.rootView
            val decor = rootView.findViewById<View>(R.id.decor_content_parent)
            if (decor != null) {
                return decor.parent as View
            }
            return rootView
        }

    fun restoreContentHeight() {
        // Does nothing until a closed-keyboard layout has stored savedHeight. It then pins the
        // decor to that height and sets it back to MATCH_PARENT 25 ms later.
        if (savedHeight > 0) {
            decorView.layoutParams.height = savedHeight
            contentView.postDelayed(object : Runnable {
                override fun run() {
                    decorView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                }
            }, 25L)
        }
    }

    fun stopListening() {
        contentView.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
    }

    /**
     * False before startListening and before the first layout has set a value.
     */
    fun isKeyboardOpen() = infoValue?.value?.open ?: false

    open fun startListening(listener: (KeyboardInfo) -> Unit) {
        this.infoValue = ObservableValue(listener)
        contentView.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
    }

    private val globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener =
        object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val rootView = contentView.rootView!!
                val heightDiff = rootView.height - contentView.height

                // A gap above 150dp counts as an open keyboard; for example, a 900px gap with
                // heightOffset 100px gives keyboardHeight 800px.
                if (contentView.context.pxToDp(heightDiff) > 150) {
                    keyboardHeight = heightDiff - heightOffset
                    this@KeyboardHeightProvider.run {
                        this.infoValue?.value = KeyboardInfo(open = true, height = keyboardHeight)
                    }
                } else {
                    savedHeight = decorView.height
                    heightOffset = heightDiff
                    infoValue?.value = KeyboardInfo(open = false, height = keyboardHeight)
                }
            }
        }

}
