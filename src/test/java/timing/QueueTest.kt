/*
 * Checks Queue(3) as a sliding window. Two samples average 150; four keep the last three (200,
 * 300, 400), averaging 300; clear empties it back to an average of 0.
 */
package timing

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class QueueTest {
    @Test
    fun fullQueueAveragesOnlyTheLastSamples() {
        val window = Queue(3)
        window.add(100)
        window.add(200)
        assertFalse(window.isFull())
        assertEquals(150L, window.average())
        window.add(300)
        window.add(400)
        assertTrue(window.isFull())
        assertEquals(3, window.size())
        assertEquals(300L, window.average())
        window.clear()
        assertFalse(window.isFull())
        assertEquals(0L, window.average())
    }
}
