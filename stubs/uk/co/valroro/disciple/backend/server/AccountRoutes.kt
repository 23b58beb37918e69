// Part of the backend stand-in (see BackendServer): accounts, signing up and in.
package uk.co.valroro.disciple.backend.server

internal fun BackendServer.accountRoutes() {
}
