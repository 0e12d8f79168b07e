/*
 * Reads and writes the Meet.Race kept for heats in the shared race map of Meet.TimeFormat, keyed
 * by heat id.
 */
package braletra.timing;

import java.util.List;

public abstract class LapRecordUtils {
   public static final Meet.Race getLapRecord(MeetProgram.Event.Heat row) {
      return (Meet.Race)Meet.TimeFormat.getRaceMap().get(row.getId());
   }

   /**
    * Stores one race under the id of each heat from row.getHeats(), or removes those ids when
    * value is null.
    */
   public static final void setLapRecord(MeetProgram.Event.Heat row, Meet.Race value) {
      if (value != null) {
         for (MeetProgram.Event.Heat heat : row.getHeats()) {
            Meet.TimeFormat.getRaceMap().put(heat.getId(), value);
         }
      } else {
         for (MeetProgram.Event.Heat heat : row.getHeats()) {
            Meet.TimeFormat.getRaceMap().remove(heat.getId());
         }
      }
   }
}
