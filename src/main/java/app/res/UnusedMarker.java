/*
 * Empty abstract class that declares no members and cannot be instantiated.
 */
package app.res;

public abstract class UnusedMarker {
}
