package messages

/** The alert queue of a screen's view model (a [LiveEvent] of [AlertMessage]s), named for Java. */
class NotificationHelper : LiveEvent<AlertMessage>()
