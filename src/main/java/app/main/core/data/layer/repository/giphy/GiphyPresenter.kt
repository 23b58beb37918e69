/*
 * Declares GiphyPresenter, an empty class with no members.
 */
package app.main.core.data.layer.repository.giphy

class GiphyPresenter
