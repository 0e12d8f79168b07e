/*
 * Keeps timing events in one sorted list, with a bucket for each start event keyed by its
 * timestamp and a root bucket for everything else. insert checks an event, places it in order
 * under the write lock, moves the stored positions of later start events, and may queue the event
 * and call refreshBuckets, which walks back through earlier start events and notifies their
 * observable buckets. Each EventSegment reads the shared list from its start position through
 * EventIterator, which stops at a time horizon. Each EventSegment also keeps a pushed list that
 * iteration and includes consult. writePushed and readBucket save and restore those pushed lists
 * by start time. One ReentrantReadWriteLock guards the list and the map; insert and
 * invalidateEvent give up the caller's read holds before taking the write lock and take them back
 * before releasing it.
 */
package timing;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.markers.KMappedMarker;

import logging.Log;

public final class EventTimeline {
    /**
     * Guards events and startIndices; insert and invalidateEvent take its write lock, and readers
     * take its read lock.
     */
    private final ReentrantReadWriteLock lock;
    /**
     * Maps a start event's timestamp to its bucket; each bucket's startIndex is its start event's
     * position in events, and insertSorted moves it up as earlier insertions push that event back.
     */
    private final TreeMap<Long, EventSegment> startIndices;
    /**
     * Kept in compareTo order by insertSorted; positions in it are what buckets store as
     * startIndex.
     */
    private final ArrayList<TimingEvent> events;
    /**
     * insert rejects events whose index or depth fall outside these limits.
     */
    private final int indexLimit;
    private final int depthLimit;
    /**
     * Default time span that EventIterable uses when it is given no span.
     */
    private final int capacity;
    /**
     * Receives every event insert accepts while requestBuckets is set, including duplicates that
     * were not added to the list.
     */
    private final ConcurrentLinkedQueue<TimingEvent> pendingEvents;
    /**
     * Bucket with startIndex -1: findBucket returns it for unknown timestamps, it includes every
     * event, it yields no events when iterated, and it never notifies.
     */
    private final EventSegment rootBucket;
    public static final Companion companion = new Companion((DefaultConstructorMarker) null);

    public EventTimeline(int indexLimit, int depthLimit, int capacity) {
        this.indexLimit = indexLimit;
        this.depthLimit = depthLimit;
        this.capacity = capacity;
        this.lock = new ReentrantReadWriteLock();
        this.events = new ArrayList<>(10000);
        this.startIndices = new TreeMap<>();
        this.pendingEvents = new ConcurrentLinkedQueue<>();
        // Created last because the EventSegment constructor calls collectEvents, which takes the
        // read lock and reads events.
        this.rootBucket = new EventSegment(-1);
    }

    // Default-argument constructor; bit 4 of the mask selects the default capacity.
    public EventTimeline(int indexLimit, int depthLimit, int capacity, int mask, DefaultConstructorMarker marker) {
        this(indexLimit, depthLimit, (mask & 4) != 0 ? 10000 : capacity);
    }

    /**
     * Bit 2 of mask makes requestBuckets default to true.
     */
    public static boolean insert$default(EventTimeline timeline, TimingEvent e, boolean requestBuckets, int mask, Object marker) {
        if ((mask & 2) != 0) {
            requestBuckets = true;
        }

        return timeline.insert(e, requestBuckets);
    }

    /**
     * Returns true only when the list grew. A duplicate equal to the element already at its place
     * returns false. So does an event whose depth is outside -1 to depthLimit-1 (100 and 101 are
     * also allowed) or whose index is outside -1 to indexLimit-1.
     */
    public final boolean insert(TimingEvent e, boolean requestBuckets) {
        if ((-1 <= e.getDepth() && e.getDepth() < this.depthLimit || e.getDepth() == 100 || e.getDepth() == 101) && -1 <= e.getIndex() && e.getIndex() < this.indexLimit) {
            boolean hasNewStartEvent = false;
            ReentrantReadWriteLock.ReadLock readLock = this.lock.readLock();
            int readCount;
            // Read holds are counted only when the thread holds no write lock; a
            // ReentrantReadWriteLock read hold cannot be upgraded, so keeping them would block
            // writeLock.lock for good.
            if (this.lock.getWriteHoldCount() == 0) {
                readCount = this.lock.getReadHoldCount();
            } else {
                readCount = 0;
            }

            // Release held read locks so the write lock can be taken.
            for (int i = 0; i < readCount; ++i) {
                readLock.unlock();
            }

            ReentrantReadWriteLock.WriteLock writeLock = this.lock.writeLock();
            writeLock.lock();

            int insertedIndex;
            try {
                int previousSize = this.events.size();
                insertedIndex = this.insertSorted(this.events, e);
                hasNewStartEvent = this.events.size() > previousSize;
                // A start event gets its own bucket keyed by timestamp; a repeated start event
                // keeps the bucket it already has.
                if (hasNewStartEvent && e.isStart()) {
                    // Building the segment takes the read lock inside collectEvents, which the
                    // thread holding the write lock is allowed to do.
                    this.startIndices.put(e.getTimestamp(), new EventSegment(insertedIndex));
                }
            } finally {
                // Read holds are taken back before the write lock is released, a downgrade the
                // lock allows, so no other writer can run between the two.
                for (int i = 0; i < readCount; ++i) {
                    readLock.lock();
                }

                writeLock.unlock();
            }

            // insertedIndex is never negative, so each accepted event, duplicate or not, is queued
            // when requestBuckets is set.
            if (insertedIndex >= 0 && requestBuckets) {
                this.pendingEvents.add(e);
            }

            if (hasNewStartEvent && requestBuckets) {
                // Runs without the write lock; refreshBuckets takes the read lock itself.
                this.refreshBuckets(insertedIndex);
            }

            return hasNewStartEvent;
        } else {
            return false;
        }
    }

    /**
     * Returns the event's position. An event ranked after the last element is appended; otherwise
     * the scan moves back from the end past every larger element. Example: for list [A(start), B,
     * C(start)] with B < e < C, the scan passes C and records its timestamp, then stops at B
     * (index 1). e goes in at 2, and C's bucket startIndex moves from 2 to 3. An element that
     * ranks equal to e but is not equal to it ends up before e.
     */
    public final int insertSorted(ArrayList<TimingEvent> list, TimingEvent e) {
        if (!list.isEmpty() && e.compareTo((TimingEvent) CollectionsKt.last(list)) <= 0) {
            int index = CollectionsKt.getLastIndex(list);

            while (((TimingEvent) list.get(index)).compareTo(e) > 0 && index > 0) {
                ((TimingEvent) list.get(index)).getTimestamp();
                e.getTimestamp();
                --index;
            }

            index = CollectionsKt.getLastIndex(list);
            ArrayList eventsWithGlobalTimestamps = new ArrayList(10);

            // Backward scan from the end; an event smaller than every element ends at -1 and is
            // inserted at position 0.
            while (index >= 0 && ((TimingEvent) list.get(index)).compareTo(e) > 0) {
                if (((TimingEvent) list.get(index)).isStart()) {
                    eventsWithGlobalTimestamps.add(((TimingEvent) list.get(index)).getTimestamp());
                }

                --index;
            }

            // Only the element where the scan stopped is checked with equals; on a match nothing
            // is inserted and no bucket moves.
            if (index >= 0 && Objects.equals(list.get(index), e)) {
                return index;
            } else {
                ++index;
                list.add(index, e);
                // Start events behind the insertion point moved up by one position.
                Iterator iterator = eventsWithGlobalTimestamps.iterator();

                while (iterator.hasNext()) {
                    // Start events are looked up by timestamp; one that has no bucket yet is
                    // skipped.
                    long timestamp = ((Number) iterator.next()).longValue();
                    EventSegment segment = (EventSegment) this.startIndices.get(timestamp);
                    if (segment != null) {
                        segment.setStartIndex(segment.getStartIndex() + 1);
                    }
                }

                return index;
            }
        } else {
            list.add(e);
            return list.size() - 1;
        }
    }

    /**
     * Returns the live list, not a copy; EventSegment reads it under the read lock.
     */
    public final ArrayList<TimingEvent> getEvents() {
        return this.events;
    }

    /**
     * Timestamp of the last event in order, or 0 when the list is empty.
     */
    public final long getLastTime() {
        TimingEvent last = (TimingEvent) CollectionsKt.lastOrNull(this.events);
        return last != null ? last.getTimestamp() : 0L;
    }

    public final ReentrantReadWriteLock getLock() {
        return this.lock;
    }

    public final EventSegment getRootBucket() {
        return this.rootBucket;
    }

    /**
     * Only an exact timestamp match finds a bucket; any other time yields rootBucket. The lookup
     * takes no lock.
     */
    public final EventSegment findBucket(long globalTime) {
        EventSegment segment = (EventSegment) this.startIndices.get(globalTime);
        return segment != null ? segment : this.rootBucket;
    }

    public final EventSegment findBucketFor(TimingEvent startEvent) {
        return this.findBucket(startEvent.getTimestamp());
    }

    public final int getCapacity() {
        return this.capacity;
    }

    public final ConcurrentLinkedQueue<TimingEvent> getPendingEvents() {
        return this.pendingEvents;
    }

    public final boolean isEmpty() {
        return this.events.isEmpty();
    }

    /**
     * insertedIndex is a position in events, and a start event there returns at once. For any
     * other event, the walk goes back through earlier positions. Non-start events with the same
     * getIndex and getDepth are collected. At each start event, its bucket is kept only if it
     * includes every collected event, and the first one that does not ends the walk. Example: in
     * [S1, X, S2, Y] with X matching Y and insertedIndex 3, S2's bucket is kept since nothing is
     * collected yet. X is then collected, and S1's bucket is kept only if it includes X.
     */
    public final void refreshBuckets(int insertedIndex) {
        ArrayList updatedBuckets = new ArrayList(5);
        int shiftedIndex;
        ReentrantReadWriteLock.ReadLock readLock = this.lock.readLock();
        readLock.lock();

        try {
            TimingEvent insertedEvent = (TimingEvent) this.events.get(insertedIndex);
            if (insertedEvent.isStart()) {
                return;
            }
            // Buckets are notified with the event's own getIndex value, not its list position.
            shiftedIndex = insertedEvent.getIndex();
            ArrayList completedTimestamps = new ArrayList(10);
            int idx = insertedIndex;

            // Walk back while each earlier start event's bucket includes every matching event seen so far.
            scan:
            while (idx > 0) {
                TimingEvent e = (TimingEvent) this.events.get(--idx);
                if (!e.isStart()) {
                    if (e.getIndex() == insertedEvent.getIndex() && e.getDepth() == insertedEvent.getDepth()) {
                        completedTimestamps.add(e);
                    }
                    continue;
                }

                // A start event with no map entry resolves to rootBucket, which includes every
                // event.
                EventSegment polledBucket = this.findBucket(e.getTimestamp());
                for (Object completed : completedTimestamps) {
                    if (!polledBucket.includes((TimingEvent) completed)) {
                        break scan;
                    }
                }

                updatedBuckets.add(polledBucket);
            }
        } finally {
            readLock.unlock();
        }

        // Buckets are notified after the read lock is released, so observer callbacks run without
        // it.
        Iterator iterator = updatedBuckets.iterator();

        while (iterator.hasNext()) {
            EventSegment bucket = (EventSegment) iterator.next();
            // The event's index was taken under the read lock, so a concurrent insert cannot
            // change it here.
            bucket.notifyIndexShifted(shiftedIndex);
        }
    }

    /**
     * Reads the layout writePushed produces: a long start time, then the pushed list. A time with
     * no bucket loads into rootBucket, which is then returned. Takes no lock.
     */
    public final EventSegment readBucket(DataInputStream inputStream) throws IOException {
        long timestamp = inputStream.readLong();
        EventSegment bucket = (EventSegment) this.startIndices.get(timestamp);
        EventSegment result;
        if (bucket != null) {
            bucket.readPushed(inputStream);
            result = bucket;
        } else {
            result = this.rootBucket;
            this.rootBucket.readPushed(inputStream);
        }

        return result;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * One bucket per start event, or the root when startIndex is -1. It iterates the shared list
     * from its start event and holds pushedEvents, which includes tests and which forEachUnpushed,
     * forEachAtIndex and toString skip.
     */
    public final class EventSegment extends androidx.databinding.BaseObservable {
        private final ArrayList<TimingEvent> pushedEvents;
        private int startIndex;
        /**
         * Snapshot taken by collectEvents in the constructor; later inserts do not change it.
         */
        private final List<TimingEvent> window;

        public EventSegment(int startIndex) {
            this.startIndex = startIndex;
            this.pushedEvents = new ArrayList<>(10);
            // pushedEvents is assigned before this check because collectEvents runs
            // EventIterator.next, which reads it.
            if (this.startIndex != -1 && !((TimingEvent) EventTimeline.this.getEvents().get(this.startIndex)).isStart()) {
                throw new IllegalArgumentException("start index is not a start event");
            } else {
                this.window = this.collectEvents();
            }
        }

        public static ArrayList<TimingEvent> getPushedEvents(EventSegment segment) {
            return segment.pushedEvents;
        }

        /**
         * Bit 2 of mask defaults fromIndex to 0. That value becomes the iterator's time span, so
         * iteration ends at the first event later than the horizon start time.
         */
        public static void forEachAtIndex$default(EventSegment segment, int index, int fromIndex, Function1<TimingEvent, Boolean> block, int mask, Object marker) {
            if ((mask & 2) != 0) {
                fromIndex = 0;
            }

            segment.forEachAtIndex(index, fromIndex, block);
        }

        /**
         * Bit 1 of mask defaults fromIndex to 0, which is likewise used as the time span.
         */
        public static void forEachEvent$default(EventSegment segment, int fromIndex, Function1<TimingEvent, Boolean> block, int mask, Object marker) {
            if ((mask & 1) != 0) {
                fromIndex = 0;
            }

            segment.forEachEvent(fromIndex, block);
        }

        /**
         * Bit 1 of mask defaults fromIndex to null, which EventIterable replaces with capacity.
         */
        public static List<TimingEvent> filterEvents$default(EventSegment segment, Integer fromIndex, Function1<TimingEvent, Boolean> predicate, int mask, Object marker) {
            if ((mask & 1) != 0) {
                fromIndex = null;
            }

            return segment.filterEvents(fromIndex, predicate);
        }

        /**
         * Adds only when absent, so pushing twice leaves one copy; removing drops one occurrence
         * and does nothing when the event is absent.
         */
        public final void updatePushed(ArrayList<TimingEvent> pushed, TimingEvent timingEvent, boolean push) {
            if (push) {
                if (!pushed.contains(timingEvent)) {
                    pushed.add(timingEvent);
                }
            } else {
                pushed.remove(timingEvent);
            }

        }

        /**
         * A start event counts as included when it is in the pushed list of its own bucket, found
         * by timestamp. Any other event counts when it is in this bucket's pushed list.
         */
        public final boolean includes(TimingEvent timingEvent) {
            if (this.startIndex == -1) {
                return true;
            } else {
                return timingEvent.isStart() ? EventTimeline.this.findBucket(timingEvent.getTimestamp()).pushedEvents.contains(timingEvent) : this.pushedEvents.contains(timingEvent);
            }
        }

        /**
         * fromIndex is handed to EventIterable as the time span, null meaning capacity; returns a
         * new list filled under the read lock.
         */
        public final List<TimingEvent> filterEvents(Integer fromIndex, Function1<TimingEvent, Boolean> predicate) {
            ReentrantReadWriteLock.ReadLock readLock = EventTimeline.this.getLock().readLock();
            readLock.lock();

            ArrayList<TimingEvent> matches;
            try {
                matches = new ArrayList<>();
                for (TimingEvent event : new EventIterable(fromIndex)) {
                    if (predicate.invoke(event)) {
                        matches.add(event);
                    }
                }
            } finally {
                readLock.unlock();
            }

            return matches;
        }

        /**
         * Stops early when block returns false; the read lock stays held across every call of
         * block.
         */
        public final void forEachEvent(int fromIndex, Function1<TimingEvent, Boolean> block) {
            ReentrantReadWriteLock.ReadLock readLock = EventTimeline.this.getLock().readLock();
            readLock.lock();

            try {
                Iterator<TimingEvent> iterator = new EventIterator(this.startIndex, fromIndex);

                while (iterator.hasNext()) {
                    TimingEvent event = iterator.next();
                    if (!block.invoke(event)) {
                        return;
                    }
                }
            } finally {
                readLock.unlock();
            }
        }

        /**
         * Pushed events are skipped without calling block.
         */
        public final void forEachUnpushed(int fromIndex, Function1<TimingEvent, Boolean> block) {
            ReentrantReadWriteLock.ReadLock readLock = EventTimeline.this.getLock().readLock();
            readLock.lock();

            try {
                Iterator<TimingEvent> iterator = new EventIterator(this.startIndex, fromIndex);

                while (iterator.hasNext()) {
                    TimingEvent event = iterator.next();
                    if (!this.pushedEvents.contains(event) && !block.invoke(event)) {
                        return;
                    }
                }
            } finally {
                readLock.unlock();
            }

        }

        /**
         * Only events whose getIndex equals index and that are not pushed reach block.
         */
        public final void forEachAtIndex(int index, int fromIndex, Function1<TimingEvent, Boolean> block) {
            ReentrantReadWriteLock.ReadLock readLock = EventTimeline.this.getLock().readLock();
            readLock.lock();

            try {
                Iterator<TimingEvent> iterator = new EventIterator(this.startIndex, fromIndex);

                while (iterator.hasNext()) {
                    TimingEvent event = iterator.next();
                    if (event.getIndex() == index && !this.pushedEvents.contains(event) && !block.invoke(event)) {
                        return;
                    }
                }
            } finally {
                readLock.unlock();
            }
        }

        public final int getStartIndex() {
            return this.startIndex;
        }

        /**
         * Returns 0 for rootBucket.
         */
        public final long getStartTime() {
            ReentrantReadWriteLock.ReadLock readLock = EventTimeline.this.getLock().readLock();
            readLock.lock();

            try {
                return this.startIndex == -1 ? 0L : ((TimingEvent) EventTimeline.this.getEvents().get(this.startIndex)).getTimestamp();
            } finally {
                readLock.unlock();
            }
        }

        /**
         * eventIndex is passed to BaseObservable.notifyPropertyChanged as the field id.
         */
        public final void notifyIndexShifted(int eventIndex) {
            if (this.startIndex == -1) {
                return;
            }

            this.notifyPropertyChanged(eventIndex);
        }

        /**
         * Replaces the pushed list with a count followed by that many events; a count of zero or
         * less leaves it empty. Takes no lock.
         */
        public final void readPushed(DataInputStream inputStream) throws IOException {
            int remaining = inputStream.readInt();
            this.pushedEvents.clear();

            while (remaining-- > 0) {
                this.pushedEvents.add(new TimingEvent(inputStream));
            }

        }

        /**
         * Marks or unmarks this bucket's own start event in its pushed list; does nothing for
         * rootBucket.
         */
        public final void setCurrentPushed(boolean push) {
            if (this.startIndex == -1) {
                return;
            }

            TimingEvent startEvent = (TimingEvent) EventTimeline.this.getEvents().get(this.startIndex);
            this.updatePushed(this.pushedEvents, startEvent, push);
        }

        @Override
        public String toString() {
            // Read before the loop's read lock is taken; getStartTime takes and releases that lock
            // on its own.
            long startTime = this.getStartTime();
            ReentrantReadWriteLock.ReadLock readLock = EventTimeline.this.getLock().readLock();
            readLock.lock();

            int eventsAfter = 0;
            try {
                // Counts events not in pushedEvents within the capacity time span; the sign check
                // trips once the count passes Integer.MAX_VALUE.
                for (TimingEvent event : new EventIterable(null, 1, null)) {
                    if (!this.pushedEvents.contains(event) && ++eventsAfter < 0) {
                        CollectionsKt.throwCountOverflow();
                    }
                }
            } finally {
                readLock.unlock();
            }

            return "startTime = " + startTime + " " + eventsAfter + " pushed";
        }

        /**
         * For a start event, the pushed list of its own bucket (found by timestamp) is updated as
         * well as this one's. After the write lock is released, the event is binary-searched from
         * startIndex to the end, which relies on events being sorted. refreshBuckets then runs on
         * the position found, and an event not in the list skips that step.
         */
        public final void invalidateEvent(TimingEvent timingEvent, boolean push) {
            if (this.startIndex == -1) {
                return;
            }

            // Same lock pattern as insert: release the thread's read holds, take the write lock,
            // and take the holds back before unlocking so it ends as a downgrade.
            ReentrantReadWriteLock timelineLock = EventTimeline.this.getLock();
            ReentrantReadWriteLock.ReadLock readLock = timelineLock.readLock();
            int readCount;
            if (timelineLock.getWriteHoldCount() == 0) {
                readCount = timelineLock.getReadHoldCount();
            } else {
                readCount = 0;
            }

            for (int i = 0; i < readCount; ++i) {
                readLock.unlock();
            }

            ReentrantReadWriteLock.WriteLock writeLock = timelineLock.writeLock();
            writeLock.lock();

            try {
                if (timingEvent.isStart()) {
                    this.updatePushed(EventTimeline.this.findBucket(timingEvent.getTimestamp()).pushedEvents, timingEvent, push);
                }

                this.updatePushed(this.pushedEvents, timingEvent, push);
            } finally {
                for (int i = 0; i < readCount; ++i) {
                    readLock.lock();
                }

                writeLock.unlock();
            }

            Log.INSTANCE.log("set invalid: " + timingEvent.getDescription());
            int index = CollectionsKt.binarySearch(EventTimeline.this.getEvents(), timingEvent, this.startIndex, EventTimeline.this.getEvents().size());
            if (index >= 0) {
                EventTimeline.this.refreshBuckets(index);
            }

        }

        /**
         * Called by insertSorted to keep startIndex on its start event's position.
         */
        public final void setStartIndex(int startIndex) {
            this.startIndex = startIndex;
        }

        /**
         * Uses the capacity span; for rootBucket it returns an empty list because that iterator
         * has no elements.
         */
        public final List<TimingEvent> collectEvents() {
            ReentrantReadWriteLock.ReadLock readLock = EventTimeline.this.getLock().readLock();
            readLock.lock();

            try {
                return CollectionsKt.toList(new EventIterable(null, 1, null));
            } finally {
                readLock.unlock();
            }
        }

        /**
         * Writes the start time (0 for rootBucket), the count and then each pushed event;
         * readBucket reads this layout back. Takes no lock.
         */
        public final void writePushed(DataOutputStream outputStream) throws IOException {
            outputStream.writeLong(this.getStartTime());
            outputStream.writeInt(this.pushedEvents.size());
            Iterator iterator = this.pushedEvents.iterator();

            while (iterator.hasNext()) {
                TimingEvent pushedEvent = (TimingEvent) iterator.next();
                pushedEvent.write(outputStream);
            }

        }

        /**
         * Lets a segment be used in for-each loops; fromIndex is the time span, and null means
         * capacity.
         */
        private final class EventIterable implements Iterable<TimingEvent>, KMappedMarker {
            private final Integer fromIndex;

            public EventIterable(Integer fromIndex) {
                this.fromIndex = fromIndex;
            }

            public EventIterable(Integer fromIndex, int mask, DefaultConstructorMarker marker) {
                this((mask & 1) != 0 ? null : fromIndex);
            }

            @Override
            public Iterator<TimingEvent> iterator() {
                EventSegment segment = EventSegment.this;
                Integer span = this.fromIndex;
                int maxTimeSpan;
                if (span != null) {
                    maxTimeSpan = span;
                } else {
                    maxTimeSpan = EventTimeline.this.getCapacity();
                }

                return segment.new EventIterator(segment.getStartIndex(), maxTimeSpan);
            }
        }

        /**
         * Walks events from startIndex onward and yields the start event first. Once next returns
         * an unpushed start event after the segment's own, that event's timestamp becomes
         * baseTime. hasNext then turns false at the first event later than baseTime plus
         * maxTimeSpan. Example: with baseTime 5000 and span 10000, an event at 15000 is still
         * yielded and one at 15001 ends the walk. It reads events without locking, so callers hold
         * the read lock.
         */
        public final class EventIterator implements Iterator<TimingEvent>, KMappedMarker {
            private final int startIndex;
            private final int maxTimeSpan;
            private int cursor;
            /**
             * 0 means no horizon has been set yet.
             */
            private long baseTime;

            public EventIterator(int startIndex, int maxTimeSpan) {
                this.startIndex = startIndex;
                this.maxTimeSpan = maxTimeSpan;
                this.cursor = this.startIndex;
            }

            // Stops once an event lies beyond the time horizon set by the first unpushed start event.
            private final boolean canAdvance() {
                // Iterators of rootBucket have no elements.
                if (this.startIndex == -1) {
                    return false;
                } else if (this.cursor >= EventTimeline.this.getEvents().size()) {
                    return false;
                } else if (this.baseTime == 0L) {
                    return true;
                } else if (((TimingEvent) EventTimeline.this.getEvents().get(this.cursor)).getTimestamp() > this.baseTime + (long) this.maxTimeSpan) {
                    Log.INSTANCE.log("Raceiterator terminating at position " + this.cursor + " due to time horizon " + EventTimeline.this.getEvents().get(this.cursor));
                    return false;
                } else {
                    return true;
                }
            }

            private final TimingEvent nextEvent() {
                int idx = this.cursor;
                if (idx >= EventTimeline.this.getEvents().size()) {
                    throw new NoSuchElementException();
                } else {
                    this.cursor = idx + 1;
                    return (TimingEvent) EventTimeline.this.getEvents().get(idx);
                }
            }

            @Override
            public TimingEvent next() {
                TimingEvent event = this.nextEvent();
                // cursor already points one past the event, so cursor > startIndex + 1 leaves out
                // the segment's own start event.
                if (!EventSegment.getPushedEvents(EventSegment.this).contains(event) && event.isStart() && this.cursor > this.startIndex + 1 && this.baseTime == 0L) {
                    this.baseTime = event.getTimestamp();
                }

                return event;
            }

            @Override
            public boolean hasNext() {
                return this.canAdvance();
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        }
    }
}
