package uk.co.valroro.navigation

/** Told whether an image pick may go ahead. */
interface ImagePickerCallback {
    fun onSuccess()

    fun onCancel()
}
