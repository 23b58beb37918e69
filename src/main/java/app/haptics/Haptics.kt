package app.haptics

import android.content.Context

/** The device's touch feedback, handed to the screens that give it. */
class Haptics(private val context: Context)
