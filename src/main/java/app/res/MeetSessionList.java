/*
 * Holds one meet's name, license team, start date with its two display strings, and its sessions,
 * and answers lookups over them. findSession matches a meet and a session by name, ignoring case.
 * The date-time getters turn a session's day number and times into absolute timestamps anchored on
 * the meet start date. Equality, hashing and the text form cover every field, including the
 * session list.
 */
package app.res;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class MeetSessionList {
    private final String licenseTeam;
    private final String meetEndDateString;
    private final String meetName;
    /**
     * Day 1 of the meet; each session's day number is an offset counted from here.
     */
    private final LocalDate meetStartDate;
    private final String meetStartDateString;
    /**
     * Stored and returned as given; elements are cast to MeetSession during lookup, so any other
     * element type fails there.
     */
    private final List sessions;

    public MeetSessionList(String meetName, String licenseTeam, LocalDate meetStartDate, String meetStartDateString, String meetEndDateString, List sessions) {
        Intrinsics.checkNotNullParameter(meetName, "meetName");
        Intrinsics.checkNotNullParameter(licenseTeam, "licenseTeam");
        Intrinsics.checkNotNullParameter(meetStartDate, "meetStartDate");
        Intrinsics.checkNotNullParameter(meetStartDateString, "meetStartDateString");
        Intrinsics.checkNotNullParameter(meetEndDateString, "meetEndDateString");
        Intrinsics.checkNotNullParameter(sessions, "sessions");
        this.meetName = meetName;
        this.licenseTeam = licenseTeam;
        this.meetStartDate = meetStartDate;
        this.meetStartDateString = meetStartDateString;
        this.meetEndDateString = meetEndDateString;
        this.sessions = sessions;
    }

    // Case-insensitive lookup; null when the meet name differs or no session matches.
    public final MeetSession findSession(String meetName, String sessionName) {
        Object match;
        Intrinsics.checkNotNullParameter(meetName, "meetName");
        Intrinsics.checkNotNullParameter(sessionName, "sessionName");
        // Lowercasing with Locale.ROOT keeps the comparison independent of the device's default
        // locale.
        String requestedMeet = meetName.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(requestedMeet, "toLowerCase(...)");
        String ownMeet = this.meetName.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(ownMeet, "toLowerCase(...)");
        // A different meet name returns null before any session is examined.
        if (!Intrinsics.areEqual(requestedMeet, ownMeet)) {
            return null;
        }
        // Linear scan that stops at the first session whose lowercased name equals the requested
        // one. With duplicate names, the earlier list entry wins.
        Iterator iterator = this.sessions.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                // Running off the end of the list leaves match null, so the method returns null.
                match = null;
                break;
            }
            match = iterator.next();
            String candidateSession = ((MeetSession) match).getSessionName().toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(candidateSession, "toLowerCase(...)");
            String requestedSession = sessionName.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(requestedSession, "toLowerCase(...)");
            if (Intrinsics.areEqual(candidateSession, requestedSession)) {
                break;
            }
        }
        return (MeetSession) match;
    }

    public final List getSessions() {
        return this.sessions;
    }

    public final LocalDateTime getFinishDateTime(MeetSession meetSession) {
        // Returns null for a null session and for a session without a finish time.
        LocalTime finishTime = meetSession != null ? meetSession.getFinishTime() : null;
        if (finishTime == null) {
            return null;
        }
        // Day 3 lands two days after the meet start date, at the session's finish time. Day 1
        // lands on the start date, and a day of 0 or less lands before it.
        return this.meetStartDate.plusDays(meetSession.getDayOfMeet() - 1).atTime(meetSession.getFinishTime());
    }

    public final LocalDateTime getStartDateTime(MeetSession meetSession) {
        if (meetSession == null) {
            return null;
        }
        // Same day arithmetic as the finish getter, but the start time is never null, so only a
        // null session yields null.
        return this.meetStartDate.plusDays(meetSession.getDayOfMeet() - 1).atTime(meetSession.getStartTime());
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MeetSessionList)) {
            return false;
        }
        MeetSessionList meetSessionList = (MeetSessionList) obj;
        return Intrinsics.areEqual(this.meetName, meetSessionList.meetName) && Intrinsics.areEqual(this.licenseTeam, meetSessionList.licenseTeam) && Intrinsics.areEqual(this.meetStartDate, meetSessionList.meetStartDate) && Intrinsics.areEqual(this.meetStartDateString, meetSessionList.meetStartDateString) && Intrinsics.areEqual(this.meetEndDateString, meetSessionList.meetEndDateString) && Intrinsics.areEqual(this.sessions, meetSessionList.sessions);
    }

    public int hashCode() {
        return (((((((((this.meetName.hashCode() * 31) + this.licenseTeam.hashCode()) * 31) + this.meetStartDate.hashCode()) * 31) + this.meetStartDateString.hashCode()) * 31) + this.meetEndDateString.hashCode()) * 31) + this.sessions.hashCode();
    }

    public String toString() {
        String meetName = this.meetName;
        String licenseTeam = this.licenseTeam;
        LocalDate meetStartDate = this.meetStartDate;
        String meetStartDateString = this.meetStartDateString;
        String meetEndDateString = this.meetEndDateString;
        List sessions = this.sessions;
        return "MeetSessionList(meetName=" + meetName + ", licenseTeam=" + licenseTeam + ", meetStartDate=" + meetStartDate + ", meetStartDateString=" + meetStartDateString + ", meetEndDateString=" + meetEndDateString + ", sessions=" + sessions + ")";
    }
}
