/*
 * Checks that LiveEvent holds values shown while its observer's owner is only CREATED. It delivers
 * them in order once that owner resumes. An observer added afterwards does not get them again.
 */
package messages

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LiveEventTest {
    private class Owner : LifecycleOwner {
        val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        override val lifecycle: Lifecycle get() = registry
    }

    @Test
    fun alertsSetWhileTheScreenIsStoppedReachItInOrderOnceAndNotAgainAfterItIsRecreated() {
        val queue = LiveEvent<String>()
        val shown = mutableListOf<String>()
        val screen = Owner().apply { registry.currentState = Lifecycle.State.CREATED }
        queue.observe(screen) { shown.add(it) }
        queue.show("file 1")
        queue.show("file 2")
        screen.registry.currentState = Lifecycle.State.RESUMED
        // A fresh owner stands for the recreated screen; any replay would add "again:" entries to
        // the list.
        queue.observe(Owner()) { shown.add("again: $it") }
        assertEquals(listOf("file 1", "file 2"), shown)
    }
}
