/*
 * Declares an empty repository class with no members or behaviour.
 */
package uk.co.valroro.disciple.core.repository.precard

class PreviewCardRepository2
