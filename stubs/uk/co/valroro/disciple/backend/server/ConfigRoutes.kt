// Part of the backend stand-in (see BackendServer): the app's configuration.
package uk.co.valroro.disciple.backend.server

internal fun BackendServer.configRoutes() {
}
