package braletra.timing

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.res.ScoreboardConfigFragment

/**
 * Single-pane host of [ScoreboardConfigFragment] for the scoreboard picked in [ScoreboardListActivity]
 * (extra "item_id"); two-pane mode shows the fragment beside the list instead.
 */
class ScoreboardDetailActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On re-creation the fragment manager restores the fragment. Adding it again would stack a
        // second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, ScoreboardConfigFragment().apply {
                    // A missing extra passes null as item_id.
                    arguments = Bundle().apply { putString("item_id", intent.getStringExtra("item_id")) }
                })
                .commit()
        }
    }
}
