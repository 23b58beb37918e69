/*
 * Declares a class with no members, constructor or behaviour.
 */
package app.client.core.domain.services.repository.mapping

class Mapper
