package braletra.timing

// Names the callers use for classes that stand under another name.
typealias RaceData = MeetProgram
typealias TimingSettings = MeetSettings
typealias TimingMode = PadMode
typealias EventDetails = StrokeAndDistanceImpl
typealias Event = MeetProgram.Event
typealias EventBase = MeetProgram.EventBase
typealias Heat = MeetProgram.Event.Heat
typealias ButtonStatusMessage = ButtonStatus
/**
 * Heat and RaceRow are both MeetProgram.Event.Heat.
 */
typealias RaceRow = MeetProgram.Event.Heat
typealias EventSpecification = EventSpec
