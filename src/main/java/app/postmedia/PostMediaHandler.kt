/*
 * Declares PostMediaHandler, a class with no members or behaviour of its own.
 */
package app.postmedia

class PostMediaHandler
