/*
 * An empty abstract class with no members; only subclasses can be instantiated.
 */
package app.res;

public abstract class AbstractMarker {
}
