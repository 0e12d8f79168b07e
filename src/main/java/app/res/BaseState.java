/*
 * Empty abstract root for state types; it declares no members.
 */
package app.res;

public abstract class BaseState {
}
