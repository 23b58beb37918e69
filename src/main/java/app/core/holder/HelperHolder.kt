/*
 * Declares a class whose only members are two empty nested classes.
 */
package app.core.holder

class HelperHolder {
    class PrimaryHolder
    class SecondaryHolder
}
