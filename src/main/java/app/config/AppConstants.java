/*
 * Defines one shared String constant, DEFAULT_VALUE, whose value is null.
 */
package app.config;

public final class AppConstants {
    public static final String DEFAULT_VALUE = null;
}
