/*
 * Swaps new heat data into the program in a fixed order. The id map is replaced first, then the
 * combined order is computed and published through the shared reference, and the heat list is
 * replaced last.
 */
package braletra.timing

import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref
import java.util.ArrayList
import java.util.HashMap

internal class ApplyPreferencesCoroutine(
    private val program: MeetProgram,
    private val heatsById: HashMap<MeetProgram.HeatId, MeetProgram.Event.Heat>,
    private val ref: Ref.ObjectRef<Any?>,
    private val heats: ArrayList<MeetProgram.Event.Heat>,
    private val settings: MeetSettings
) : suspend (CoroutineScope) -> Boolean
{
    override suspend operator fun invoke(scope: CoroutineScope): Boolean {
        program.heatsById.clear()
        program.heatsById.putAll(heatsById)
        // This runs on the new list while program.heats still holds the old one.
        ref.element = program.combineHeatsForOrder(heats, settings)
        program.heats.clear()
        // Returns false only when heats is empty.
        return program.heats.addAll(heats)
    }
}
