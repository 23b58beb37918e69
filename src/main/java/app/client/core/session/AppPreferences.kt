package app.client.core.session

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import java.io.IOException
import rx.Emitter
import rx.Observable

/** The device's connection as the screens see it. */
class AppPreferences(private val context: Context) {

    /**
     * One error when subscribed without a connection, and one each time the connection is lost
     * while subscribed.
     */
    fun observeConnectionErrors(): Observable<Exception> = Observable.create({ emitter ->
        val manager = context.getSystemService(ConnectivityManager::class.java)
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onLost(network: Network) = emitter.onNext(IOException("connection lost"))
        }
        if (manager.activeNetwork == null) emitter.onNext(IOException("no connection"))
        manager.registerDefaultNetworkCallback(callback)
        emitter.setCancellation { manager.unregisterNetworkCallback(callback) }
    }, Emitter.BackpressureMode.LATEST)
}
