package events

import timing.TimingEvent

/** A hub timer event: the app's one event type. */
typealias TimerEvent = TimingEvent
