/*
 * Declares an empty abstract base type with no fields or methods.
 */
package app.race.proto;

public abstract class AbstractHolder {
}
