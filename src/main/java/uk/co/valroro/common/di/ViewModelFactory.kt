package uk.co.valroro.common.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Makes the view model of a screen with [creator], which captures what the view model needs. */
class ViewModelFactory(private val creator: () -> ViewModel) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T = modelClass.cast(creator())!!
}
