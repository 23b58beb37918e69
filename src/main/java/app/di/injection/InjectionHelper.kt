/*
 * Hands a fragment the application's AppComponent, taken from AppInjector through the fragment's
 * context. The alias names all return what component returns, while from goes through
 * AppInjector.from. requireContext throws while the fragment is not attached.
 */
package app.di.injection

import androidx.fragment.app.Fragment
import app.common.core.di.injection.AppInjector
import app.di.component.AppComponent

/**
 * Hands the application's component to a fragment.
 */
object InjectionHelper {

    fun component(fragment: Fragment): AppComponent = AppInjector.appComponent(fragment.requireContext())

    fun getComponent(fragment: Fragment) = component(fragment)

    fun getAppComponent(fragment: Fragment) = component(fragment)

    fun appComponent(fragment: Fragment) = component(fragment)

    fun injectorFor(fragment: Fragment) = component(fragment)

    fun from(fragment: Fragment) = AppInjector.from(fragment.requireContext())
}
