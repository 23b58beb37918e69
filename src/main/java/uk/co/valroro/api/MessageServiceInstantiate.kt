/*
 * Declares an empty class with no members or behaviour.
 */
package uk.co.valroro.api

class MessageServiceInstantiate
