/*
 * Defines a top-level constant holding a library name string.
 */
package app.subscription

val testLibraryName: String = "TEST_NEW_LIB"
