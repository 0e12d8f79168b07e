/*
 * Immutable value for one session of a meet: its number, name, day within the meet, start time and
 * an optional finish time. Equality, hashing and the text form cover all five fields. Only the
 * finish time may be null, because the constructor rejects a null name or start time.
 */
package app.res;

import java.time.LocalTime;

import kotlin.jvm.internal.Intrinsics;

public final class MeetSession {
    /**
     * Counted from 1. MeetSessionList adds dayOfMeet - 1 days to the meet start date, so day 1 is
     * the start date itself.
     */
    private final int dayOfMeet;
    private final LocalTime finishTime;
    /**
     * Takes part in equality, hashing and toString but has no getter.
     */
    private final int number;
    private final String sessionName;
    private final LocalTime startTime;

    public MeetSession(int number, String sessionName, int dayOfMeet, LocalTime startTime, LocalTime finishTime) {
        Intrinsics.checkNotNullParameter(sessionName, "sessionName");
        Intrinsics.checkNotNullParameter(startTime, "startTime");
        this.number = number;
        this.sessionName = sessionName;
        this.dayOfMeet = dayOfMeet;
        this.startTime = startTime;
        this.finishTime = finishTime;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MeetSession)) {
            return false;
        }
        MeetSession meetSession = (MeetSession) obj;
        return this.number == meetSession.number && Intrinsics.areEqual(this.sessionName, meetSession.sessionName) && this.dayOfMeet == meetSession.dayOfMeet && Intrinsics.areEqual(this.startTime, meetSession.startTime) && Intrinsics.areEqual(this.finishTime, meetSession.finishTime);
    }

    public final int getDayOfMeet() {
        return this.dayOfMeet;
    }

    public final LocalTime getFinishTime() {
        return this.finishTime;
    }

    public final String getSessionName() {
        return this.sessionName;
    }

    public final LocalTime getStartTime() {
        return this.startTime;
    }

    public int hashCode() {
        // Standard 31-multiplier combination over the fields in declaration order of the
        // constructor. A null finish time adds 0, which matches the null-aware equality check.
        int hashCode = ((((((Integer.hashCode(this.number) * 31) + this.sessionName.hashCode()) * 31) + Integer.hashCode(this.dayOfMeet)) * 31) + this.startTime.hashCode()) * 31;
        LocalTime finishTime = this.finishTime;
        return hashCode + (finishTime == null ? 0 : finishTime.hashCode());
    }

    public String toString() {
        int number = this.number;
        String sessionName = this.sessionName;
        int dayOfMeet = this.dayOfMeet;
        return "MeetSession(number=" + number + ", sessionName=" + sessionName + ", dayOfMeet=" + dayOfMeet + ", startTime=" + this.startTime + ", finishTime=" + this.finishTime + ")";
    }
}
