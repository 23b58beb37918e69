// Stand-in for Play services' GoogleApiClient (Google sign-in is a sign-in service, not rebuilt):
// it holds the options of each API added. There are no Play services to connect to, so an
// auto-managed client counts as connected from the start until it is disconnected.
package com.google.android.gms.common.api

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.common.ConnectionResult

class Api<O>(val name: String)

data class Scope(val scopeUri: String)

class GoogleApiClient private constructor(private val apis: Map<Api<*>, Any>, connected: Boolean) {

    var isConnected = connected
        private set

    @Suppress("UNCHECKED_CAST")
    fun <O> options(api: Api<O>): O? = apis[api] as O?

    /** Nothing runs with the activity's lifecycle, so there is nothing to stop. */
    fun stopAutoManage(activity: FragmentActivity) {}

    fun disconnect() {
        isConnected = false
    }

    fun interface OnConnectionFailedListener {
        fun onConnectionFailed(result: ConnectionResult)
    }

    class Builder(context: Context) {
        private val apis = mutableMapOf<Api<*>, Any>()
        private var autoManaged = false

        fun enableAutoManage(activity: FragmentActivity, listener: OnConnectionFailedListener) = apply { autoManaged = true }

        fun <O : Any> addApi(api: Api<O>, options: O) = apply { apis[api] = options }

        fun build() = GoogleApiClient(apis, autoManaged)
    }
}
