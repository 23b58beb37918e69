/*
 * Declares SearchDataManager, a class with no members or behaviour of its own.
 */
package app.search

class SearchDataManager
