package events

import timing.EventTimeline
import timing.TimingEvent

/** Inserts [event] with insert's default: refresh the buckets. */
fun EventTimeline.insert(event: TimingEvent): Boolean = insert(event, true)
