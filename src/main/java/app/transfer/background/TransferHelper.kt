/*
 * Declares TransferHelper, a class with no members or behaviour of its own.
 */
package app.transfer.background

class TransferHelper
