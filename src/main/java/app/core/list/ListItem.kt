package app.core.list

/**
 * An element that a list screen shows as one row.
 */
interface ListItem
