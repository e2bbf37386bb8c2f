package app.callbacks2

import android.os.Handler
import android.os.Looper
import com.google.android.exoplayer2.AbstractConcatenatedTimeline
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ShuffleOrder

/** The playback thread's side of the player: the state updates it hands to the application thread. */
object PlayerInternal {

    /** A playback state: the timeline, the playing period and the positions in it. */
    class PlaybackInfo(
        val timeline: Timeline,
        val periodId: MediaSource.MediaPeriodId,
        /** The playback position in the period, in microseconds. */
        val positionUs: Long,
        /** Where a position discontinuity started, in microseconds (the new position when one is reported). */
        val discontinuityPositionUs: Long
    )

    /**
     * One update from the playback thread: [operationAcks] operations of the application thread it
     * acknowledges, and whether the position jumped (and why).
     */
    class InfoUpdate(
        val snapshot: PlaybackInfo,
        val operationAcks: Int,
        val hasPositionDiscontinuity: Boolean,
        val discontinuityReason: Int
    )

    /** Hears the playback thread's updates; a listener that needs none keeps the default, which ignores them. */
    interface UpdateListener {
        fun onPlaybackInfoUpdate(update: InfoUpdate) {}
    }
}

/**
 * The application-thread player: it applies the playback thread's [PlayerInternal.InfoUpdate]s
 * (MultiTaskRunnable kind 0 on [handler]) once no operation of its own is waiting for them.
 */
class PlayerImpl(initial: PlayerInternal.PlaybackInfo, looper: Looper = Looper.getMainLooper()) {

    /** The state handed to listeners: the new info, the change reason and the discontinuity details. */
    fun interface Listener {
        fun onPlaybackInfoChanged(
            info: PlayerInternal.PlaybackInfo,
            changeReason: Int,
            positionDiscontinuity: Boolean,
            discontinuityReason: Int,
            oldPositionUs: Long
        )
    }

    /** One media source of the playlist and its current timeline. */
    class HolderSnapshot(val uid: Any, var timeline: Timeline)

    val handler = Handler(looper)
    val period = Timeline.Period()
    val holderSnapshots = ArrayList<HolderSnapshot>()
    private val listeners = ArrayList<Listener>()

    var currentSnapshot: PlayerInternal.PlaybackInfo = initial
        private set
    var pendingOperationAcks = 0
    var pendingDiscontinuity = false
    var pendingDiscontinuityReason = 0
    /** The window shown while the timeline is empty; -1 when none is masked. */
    var maskingWindowIndex = -1
    var maskingPositionMs = 0L

    /** Posts each playback-thread update to the application thread. */
    val updateListener = object : PlayerInternal.UpdateListener {
        override fun onPlaybackInfoUpdate(update: PlayerInternal.InfoUpdate) {
            handler.post(MultiTaskRunnable(0, this@PlayerImpl, update))
        }
    }

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    /** Makes [info] the current state and tells the listeners. */
    fun updatePlaybackInfo(
        info: PlayerInternal.PlaybackInfo,
        changeReason: Int,
        positionDiscontinuity: Boolean,
        discontinuityReason: Int,
        oldPositionUs: Long
    ) {
        currentSnapshot = info
        for (listener in ArrayList(listeners)) {
            listener.onPlaybackInfoChanged(info, changeReason, positionDiscontinuity, discontinuityReason, oldPositionUs)
        }
    }
}

/** The playlist's timeline: the [timelines] of its sources one after another. */
class ConcatTimeline(
    val timelines: List<Timeline>,
    private val uids: List<Any>,
    shuffleOrder: ShuffleOrder = ShuffleOrder.DefaultShuffleOrder(timelines.size)
) : AbstractConcatenatedTimeline(false, shuffleOrder) {

    private val firstWindowIndices = IntArray(timelines.size)
    private val firstPeriodIndices = IntArray(timelines.size)
    private val windowCount: Int
    private val periodCount: Int

    init {
        var windows = 0
        var periods = 0
        for (i in timelines.indices) {
            firstWindowIndices[i] = windows
            firstPeriodIndices[i] = periods
            windows += timelines[i].windowCount
            periods += timelines[i].periodCount
        }
        windowCount = windows
        periodCount = periods
    }

    override fun getWindowCount(): Int = windowCount

    override fun getPeriodCount(): Int = periodCount

    override fun getChildIndexByPeriodIndex(periodIndex: Int): Int = lastIndexAtMost(firstPeriodIndices, periodIndex)

    override fun getChildIndexByWindowIndex(windowIndex: Int): Int = lastIndexAtMost(firstWindowIndices, windowIndex)

    override fun getChildIndexByChildUid(childUid: Any): Int = uids.indexOf(childUid)

    override fun getTimelineByChildIndex(childIndex: Int): Timeline = timelines[childIndex]

    override fun getFirstPeriodIndexByChildIndex(childIndex: Int): Int = firstPeriodIndices[childIndex]

    override fun getFirstWindowIndexByChildIndex(childIndex: Int): Int = firstWindowIndices[childIndex]

    override fun getChildUidByChildIndex(childIndex: Int): Any = uids[childIndex]

    /** The last child whose first index is at most [index] (children without items share a first index). */
    private fun lastIndexAtMost(firsts: IntArray, index: Int): Int {
        var result = 0
        for (i in firsts.indices) {
            if (firsts[i] <= index) result = i else break
        }
        return result
    }
}
