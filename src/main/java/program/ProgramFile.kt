package program

/** A meet program file as the meet manager sends it: the protobuf FileData message. */
typealias ProgramFile = app.race.proto.FileData
