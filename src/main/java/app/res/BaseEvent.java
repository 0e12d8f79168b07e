/*
 * Empty abstract root for event types; it declares no members.
 */
package app.res;

public abstract class BaseEvent {
}
