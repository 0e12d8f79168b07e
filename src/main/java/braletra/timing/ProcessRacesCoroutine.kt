/*
 * Only writes the meet's events file through the controller.
 */
package braletra.timing

internal suspend fun processRacesCoroutine(controller: TimingController, meet: Meet) {
    controller.saveEventsFile(meet)
}
