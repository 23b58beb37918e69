/*
 * Declares a class with no members, constructor or behaviour.
 */
package app.client.core.analytics.events

class EventTracker
