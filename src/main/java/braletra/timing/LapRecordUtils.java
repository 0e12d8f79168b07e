package braletra.timing;

import java.util.List;

/**
 * Race records are held in a shared map keyed by heat id.
 */
public abstract class LapRecordUtils {
   public static final Meet.Race getLapRecord(RaceRow row) {
      // Lookup uses the row's heat id only.
      return (Meet.Race)Meet.TimeFormat.getRaceMap().get(row.getHeatId());
   }

   /**
    * A record is stored under every heat of the row, so any of those ids finds it. Passing null
    * removes all of them.
    */
   public static final void setLapRecord(RaceRow row, Meet.Race value) {
      if (value != null) {
         for (Schedule.Event.Heat heat : (List<Schedule.Event.Heat>)row.getHeats()) {
            Meet.TimeFormat.getRaceMap().put(heat.getHeatId(), value);
         }
      } else {
         for (Schedule.Event.Heat heat : (List<Schedule.Event.Heat>)row.getHeats()) {
            Meet.TimeFormat.getRaceMap().remove(heat.getHeatId());
         }
      }
   }
}
