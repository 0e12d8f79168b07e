/*
 * Abstract class that declares no fields or methods.
 */
package app.res;

public abstract class ScoreBase {
}
