package app.media

import android.app.Activity
import androidx.fragment.app.FragmentActivity

/** Starts the camera or a picker; the result comes back to the one that started it. */
interface MediaPicker {
    fun pickImage(activity: FragmentActivity)

    fun captureVideo(activity: Activity)

    fun capturePhoto(activity: Activity)

    fun pickSingleMedia(activity: FragmentActivity)

    fun pickMultipleImages(activity: FragmentActivity)

    fun pickVideo(activity: FragmentActivity)

    fun onActivityDetached(activity: FragmentActivity)
}
