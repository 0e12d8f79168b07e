/*
 * Draws a horizontal bar of lap cells over a text view: one equal-width cell per lap time, filled
 * by that lap's SplitState and labelled with its split time. setLapData stores the times and
 * states and invalidates the view. onDraw rebuilds every cell from those two arrays on each pass,
 * sizing the text to the view height. formatLapTime turns a split in milliseconds into the label
 * text.
 */
package braletra.timing;

import app.res.ColorIds;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import java.util.Arrays;

public final class LapProgressView extends AppCompatTextView {
   private final float cornerRadius;
   private final Paint paint;
   private final TextPaint textPaint;
   private final RectF rect;
   private final float stroke;
   private float textSize;
   private final int emptyColor;
   private final int trackColor;
   private final int upcomingColor;
   private final int overdueColor;
   private final int armedColor;
   private final int textColor;
   /**
    * Times are treated as cumulative milliseconds, and 0 or less marks a lap with no time yet.
    * lapStates is indexed in parallel and must be at least as long.
    */
   private long[] lapTimes;
   private Meet.SplitState[] lapStates;

   public LapProgressView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public LapProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.cornerRadius = 5.0F;
      this.paint = new Paint();
      this.textPaint = new TextPaint();
      this.rect = new RectF();
      this.stroke = 3.0F;
      this.textSize = 26.0F;
      this.emptyColor = ContextCompat.getColor(context, ColorIds.lap_empty);
      this.trackColor = ContextCompat.getColor(context, ColorIds.lap_track);
      this.upcomingColor = ContextCompat.getColor(context, ColorIds.lap_upcoming);
      this.overdueColor = ContextCompat.getColor(context, ColorIds.lap_overdue);
      this.armedColor = ContextCompat.getColor(context, ColorIds.lap_armed);
      this.textColor = ContextCompat.getColor(context, ColorIds.lap_text);
      this.textPaint.setTypeface(this.getTypeface());
      this.textPaint.setTextSize(this.textSize);
      this.textPaint.setColor(this.textColor);
      this.textPaint.setTextAlign(Paint.Align.CENTER);
      this.paint.setFontFeatureSettings("tnum");
      this.lapTimes = new long[0];
      this.lapStates = new Meet.SplitState[0];
   }

   public final float getCornerRadius() {
      return this.cornerRadius;
   }

   public final Paint getLapPaint() {
      return this.paint;
   }

   public final TextPaint getTextPaint() {
      return this.textPaint;
   }

   public final RectF getRect() {
      return this.rect;
   }

   public final float getStroke() {
      return this.stroke;
   }

   public final float getTextSiz() {
      return this.textSize;
   }

   public final void setTextSiz(float textSize) {
      this.textSize = textSize;
   }

   @Override
   protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      // Text size follows 90% of the current height and is pushed to textPaint only when it
      // changes.
      if (this.textSize != (float)this.getHeight() * 0.9F) {
         this.textSize = (float)this.getHeight() * 0.9F;
         this.textPaint.setTextSize(this.textSize);
      }

      this.paint.setStrokeWidth(0.0F);
      this.paint.setColor(this.trackColor);
      this.rect.set(0.0F, 0.0F, (float)this.getWidth(), (float)this.getHeight());
      // The track background covers the whole view, rounded on the x radius only.
      canvas.drawRoundRect(this.rect, this.cornerRadius, 0.0F, this.paint);

      // last lap with a positive time and last lap with a non-zero time; both results are unused
      int lastTimed = this.lapTimes.length - 1;
      if (lastTimed >= 0) {
         while (true) {
            int previous = lastTimed - 1;
            if (this.lapTimes[lastTimed] > 0L || previous < 0) {
               break;
            }
            lastTimed = previous;
         }
      }

      int lastNonZero = this.lapTimes.length - 1;
      if (lastNonZero >= 0) {
         while (true) {
            int previous = lastNonZero - 1;
            if (this.lapTimes[lastNonZero] != 0L || previous < 0) {
               break;
            }
            lastNonZero = previous;
         }
      }

      float lapWidth = (float)this.getWidth() / (float)this.lapTimes.length;

      for (int index = 0, count = this.lapTimes.length; index < count; ++index) {
         int start = index;
         long time = this.lapTimes[index];
         // With times [0, 0, 30000, 0, 65000], lap 2 finds no earlier time, spans cells 0 to 2 and
         // shows 30000. Lap 4 stops at lap 2, spans cells 3 to 4 and shows 35000. Untimed laps
         // keep their own single cell, and a later spanning lap is drawn over them.
         if (time > 0L) {
            // a timed lap spans back over the untimed laps before it and shows the split since the previous timed lap
            for (int j = index - 1; -1 < j; --j) {
               long previousTime = this.lapTimes[j];
               if (previousTime > 0L) {
                  time -= previousTime;
                  break;
               }

               start = j;
            }
         }

         String text;
         // Only finished laps show a time and missed laps a dash; every other state leaves the
         // cell blank.
         switch (this.lapStates[index]) {
            case finished:
               text = this.formatLapTime(time);
               break;
            case missed:
               text = "\u2014";
               break;
            default:
               text = "";
               break;
         }

         int fillColor;
         // Any state other than upcoming, armed or overdue is filled with upcomingColor.
         switch (this.lapStates[index]) {
            case upcoming:
               fillColor = this.trackColor;
               break;
            case armed:
               fillColor = this.armedColor;
               break;
            case overdue:
               fillColor = this.overdueColor;
               break;
            default:
               fillColor = this.upcomingColor;
               break;
         }

         int next = index + 1;
         // The extra pixel makes neighbouring cells overlap, so no gap shows between them.
         float lapSpan = lapWidth * (float)(next - start) + (float)1;
         float lapStart = lapWidth * (float)start;
         this.paint.setStrokeWidth(this.stroke);
         this.paint.setColor(this.emptyColor);
         this.rect.left = lapStart;
         // rect keeps top 0 and bottom at the height from the background step; only left and right
         // change per cell.
         float lapEnd = this.rect.right = lapStart + lapSpan;
         canvas.drawRoundRect(this.rect, this.cornerRadius, this.cornerRadius, this.paint);
         this.paint.setStrokeWidth(0.0F);
         this.paint.setColor(fillColor);
         // The fill is inset by the stroke so the outline stays visible around it.
         canvas.drawRect(lapStart + this.stroke, this.stroke, lapEnd - this.stroke, (float)this.getHeight() - this.stroke, this.paint);
         float centerX = lapStart + lapSpan / (float)2;
         // Centers the glyphs vertically: ascent is negative, so subtracting half of descent plus
         // ascent moves the baseline below the midpoint.
         float baseline = (float)(this.getHeight() / 2) - (this.textPaint.descent() + this.textPaint.ascent()) / (float)2;
         int timeWidth = 1;
         if (!kotlin.text.StringsKt.isBlank(text)) {
            timeWidth = (int)Math.ceil((double)this.paint.measureText(text));
         }

         // A label is drawn only when it fits with 20 px to spare. A 600 px view with 6 laps gives
         // 101 px cells, so text must measure under 78 px.
         if ((float)timeWidth < lapSpan - this.stroke - (float)20) {
            canvas.drawText(text, centerX, baseline, this.textPaint);
         }
      }
   }

   /**
    * Content equality decides whether anything changes, so sending equal arrays again does not
    * redraw. The arrays are stored without copying. Null times become empty and null states become
    * all upcoming.
    */
   public final void setLapData(long[] times, Meet.SplitState[] states) {
      if (!Arrays.equals(this.lapTimes, times) || !Arrays.equals(this.lapStates, states)) {
         if (times == null) {
            times = new long[0];
         }

         this.lapTimes = times;
         if (states == null) {
            states = new Meet.SplitState[times.length];

            for (int i = 0; i < states.length; ++i) {
               states[i] = Meet.SplitState.upcoming;
            }
         }

         this.lapStates = states;
         this.invalidate();
      }
   }

   /**
    * Negative splits show X. Tenths are cut off, not rounded: 65432 ms gives 1:05.4 and 9870 ms
    * gives 9.8, with the leading field padded to two characters.
    */
   public final String formatLapTime(long millis) {
      String formatted;
      if (millis < 0L) {
         formatted = "X";
      } else {
         long sec = millis / 1000L;
         long min = sec / 60L;
         if (min > 0L) {
            formatted = String.format("%2d:%02d.%1d", min, sec % 60L, millis % 1000L / 100L);
         } else {
            formatted = String.format("%2d.%1d", sec % 60L, millis % 1000L / 100L);
         }
      }

      return formatted;
   }
}
