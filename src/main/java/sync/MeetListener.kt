package sync

/** The listener of the meet's realtime database node. */
typealias MeetListener = com.google.firebase.database.ValueEventListener
