/*
 * Empty abstract base type that declares no fields or methods.
 */
package app.race.proto;

public abstract class AbstractMessageHolder {
}
