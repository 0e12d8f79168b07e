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
    fun anAlertReachesTheScreenOnceAndNotAgainAfterItIsRecreated() {
        val queue = LiveEvent<String>()
        val shown = mutableListOf<String>()
        queue.observe(Owner()) { shown.add(it) }
        queue.show("battery low")
        queue.observe(Owner()) { shown.add("again: $it") }
        assertEquals(listOf("battery low"), shown)
    }
}
