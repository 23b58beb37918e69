/*
 * Declares a class with no members, constructor or behaviour.
 */
package app.client.core.domain.services.storage.format

class Formatter
