package app.mobile.common.ui

/** An activity told when the app resumes; [fromBackground] only on the first resume after a background period. */
interface AppResumeListener {
    fun onAppResume(fromBackground: Boolean)
}
