/*
 * Declares a checked exception type with no fields or custom constructors.
 */
package braletra.timing;

public final class NanoHTTPD$ResponseException extends Exception {}
