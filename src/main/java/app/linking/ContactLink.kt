/*
 * Holds an enum naming four kinds of contact link.
 */
package app.linking

class ContactLink {
    enum class Type { mail, tel, web, deeplink }
}
