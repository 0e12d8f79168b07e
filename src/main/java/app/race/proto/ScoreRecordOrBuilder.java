/*
 * Read-only getters for a score record's type, name and time.
 */
package app.race.proto;

public interface ScoreRecordOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {

    RecordType getRecordType();

    String getRecordName();

    long getRecordTime();
}
