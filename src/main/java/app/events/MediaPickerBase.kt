package app.events

import android.app.Activity
import androidx.fragment.app.FragmentActivity

/** Starts the camera and the pickers; each result comes back to the activity. */
abstract class MediaPickerBase {
    abstract fun launchImageCapture(activity: Activity)

    abstract fun recordVideo(activity: Activity)

    abstract fun pickImage(activity: FragmentActivity)

    abstract fun pickMultipleImages(activity: FragmentActivity)

    abstract fun pickVideo(activity: FragmentActivity)

    abstract fun pickAvatarImage(activity: FragmentActivity)

    abstract fun reset(activity: FragmentActivity)
}
