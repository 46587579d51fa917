package historyevent

import android.view.View
import historymodel.HistoryItem
import io.github.prototypez.appjoint.AppJoint
import trace.TracePoint

/** What a tap on a history entry does (an AppJoint service of the history module). */
interface IHistoryItemEvent {
    fun onItemClick(view: View, item: HistoryItem, tracePoint: TracePoint)

    companion object : IHistoryItemEvent by AppJoint.service(IHistoryItemEvent::class.java)
}
