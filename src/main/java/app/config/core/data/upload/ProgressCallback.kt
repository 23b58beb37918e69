package app.config.core.data.upload

/** Hears how far an upload has come, in percent. */
interface ProgressCallback {
    fun onProgress(progress: Int)
}
