// The buildable copy of the excluded Java files HubContentHolder.java, HubContentLambda.java,
// GridContentKt.java, GridItemContent.java and GridCardContent.java (Compose compiler output that
// calls Compose by mangled JVM names): the same composables, compiled here by the Compose compiler.
@file:JvmName("GridContentKt")

package app.res

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyHorizontalGrid
import androidx.compose.material3.Card
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

object HubContentHolder {
    /**
     * Created once when the class loads and shared by all callers.
     */
    val content: @Composable () -> Unit = { GridContent() }
}

/**
 * Composable for a five-row horizontal grid of 100 numbered cards; title and the two content slots
 * are resolved but never drawn.
 */
@Composable
fun GridContent(
    title: String = "",
    leadingContent: ((Any?) -> Unit)? = null,
    trailingContent: ((Any?) -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    // The compiled code names one Color.Companion constant by an obfuscated getter; which is unknown.
    Surface(color = Color.White) {
        // Five fixed rows, since the grid scrolls horizontally; the grid height is fixed at 168 dp.
        LazyHorizontalGrid(
            rows = GridCells.Fixed(5),
            modifier = modifier.height(168.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // 100 items in 5 rows make 20 columns. At 150 dp each plus 10 dp gaps, that is 20*150
            // + 19*10 = 3190 dp of scroll. Each row is (168 - 4*10) / 5 = 25.6 dp high.
            items(100) { index -> GridItemContent(modifier, index) }
        }
    }
}

/**
 * Draws one grid item as a 150 dp wide card with a 1 dp border holding its index.
 */
@Composable
private fun GridItemContent(modifier: Modifier, index: Int) {
    // This is the caller's modifier as passed to GridContent, not the grid's height one, so
    // whatever the caller set also applies to every card.
    Card(modifier = modifier.width(150.dp), border = BorderStroke(1.dp, Color.Black)) {
        GridCardContent(index)
    }
}

/**
 * Card body that shows the item index as text.
 */
@Composable
private fun GridCardContent(index: Int) {
    Text(index.toString())
}
