/*
 * Declares a type with no fields, methods or constructor parameters.
 */
package app.analytics.config;

public class AnalyticsConfig {
}
