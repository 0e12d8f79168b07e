/*
 * Shows the introduction screen: the introText string, formatted with 859 as its argument, is
 * rendered as HTML, and the OK button finishes the activity.
 */
package braletra.timing;

import braletra.timing.R;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.HtmlCompat;

import kotlin.jvm.internal.Intrinsics;

public final class IntroductionActivity extends AppCompatActivity {

    private static final void onOkClick(IntroductionActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity,"this$0");
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.introduction);
        TextView findViewById = findViewById(R.id.introText);
        if (findViewById != null) {
            // Formatting happens before HTML parsing, so the argument is inserted into the raw
            // markup that fromHtml then renders.
            String string = getString(R.string.introText, 859);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            findViewById.setText(HtmlCompat.fromHtml(string, 0));
        }
        View button = findViewById(R.id.OkayButton);

        if (button != null) {
            button.setOnClickListener(view -> onOkClick(this,view));
        }
    }
}
