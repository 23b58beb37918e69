/*
 * Declares a class with no members, constructor or behaviour.
 */
package app.article

class ArticlePresenter
