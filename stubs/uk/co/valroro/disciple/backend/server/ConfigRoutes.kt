// Part of the backend stand-in (see BackendServer): the app's configuration.
package uk.co.valroro.disciple.backend.server

/** Open to anyone: the app reads it before signing in (sign-up, legal versions, upgrades). */
internal fun BackendServer.configRoutes() {
    route("GET", "configuration") { community.configuration }
}
