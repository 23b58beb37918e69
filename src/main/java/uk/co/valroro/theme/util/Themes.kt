package uk.co.valroro.theme.util

import android.content.Context
import androidx.fragment.app.Fragment
import app.theme.ThemeColors
import app.theme.themeOf

/** The theme of the screen's context; the screen must be attached. */
fun requireTheme(fragment: Fragment): ThemeColors = fragment.requireContext().themeOf()

fun themeOrNull(context: Context?): ThemeColors? = context?.themeOf()
