/*
 * Declares an empty class, apart from the comments package's FilterItem.
 */
package app.core.platform.common.filter

class FilterItem
