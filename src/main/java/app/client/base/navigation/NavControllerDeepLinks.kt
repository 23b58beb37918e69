package app.client.base.navigation

import android.net.Uri
import androidx.navigation.NavController

/**
 * Opens the destination whose deep link matches the uri, with the arguments the uri carries; a
 * link that the graph doesn't know is dropped.
 */
fun NavController.navigateTo(uri: Uri) {
    if (graph.hasDeepLink(uri)) navigate(uri)
}
