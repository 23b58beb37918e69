/*
 * Gives fragments the application component through one property and three functions that all read
 * it through that property; each throws unless the fragment is attached, as requireContext does.
 */
package uk.co.valroro.kernel.extensions

import androidx.fragment.app.Fragment
import app.common.core.di.injection.AppInjector
import app.di.component.AppComponent

/** The application's component, which injects the screen's members. */
val Fragment.injector: AppComponent
    get() = AppInjector.appComponent(requireContext())

fun injector(fragment: Fragment): AppComponent = fragment.injector

fun componentFor(fragment: Fragment): AppComponent = fragment.injector

fun Fragment.component(): AppComponent = injector
