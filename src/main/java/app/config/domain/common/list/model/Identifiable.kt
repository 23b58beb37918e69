/*
 * Marks a type that exposes its identity as a read-only string id.
 */
package app.config.domain.common.list.model

interface Identifiable {
    val id: String
}
