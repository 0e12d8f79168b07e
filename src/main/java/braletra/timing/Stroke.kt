/*
 * Lists the stroke kinds an event can have.
 */
package braletra.timing

enum class Stroke {
    Free, Back, Breast, Fly, Medley, IM, Diving, Custom
}
