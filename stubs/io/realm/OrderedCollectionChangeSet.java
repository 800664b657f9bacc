// Stand-in for Realm Java's io.realm.OrderedCollectionChangeSet: the index ranges that a write
// inserted, deleted (indices before it) and changed (indices after it) in a collection.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class OrderedCollectionChangeSet {
    public enum State { INITIAL, UPDATE, ERROR }

    public static class Range {
        public final int startIndex;
        public final int length;

        public Range(int startIndex, int length) {
            this.startIndex = startIndex;
            this.length = length;
        }
    }

    private final State state;
    private final int[] deletions;
    private final int[] insertions;
    private final int[] changes;

    OrderedCollectionChangeSet(State state, int[] deletions, int[] insertions, int[] changes) {
        this.state = state;
        this.deletions = deletions;
        this.insertions = insertions;
        this.changes = changes;
    }

    boolean isEmpty() {
        return deletions.length == 0 && insertions.length == 0 && changes.length == 0;
    }

    public State getState() {
        return state;
    }

    public int[] getDeletions() {
        return deletions;
    }

    public int[] getInsertions() {
        return insertions;
    }

    public int[] getChanges() {
        return changes;
    }

    public Range[] getDeletionRanges() {
        return ranges(deletions);
    }

    public Range[] getInsertionRanges() {
        return ranges(insertions);
    }

    public Range[] getChangeRanges() {
        return ranges(changes);
    }

    /**
     * This is always null here. Realm gives the error when the state is ERROR.
     */
    public Throwable getError() {
        return null;
    }

    // Sorted indices folded into runs of consecutive indices.
    private static Range[] ranges(int[] indices) {
        List<Range> out = new ArrayList<>();
        int i = 0;
        while (i < indices.length) {
            int start = indices[i];
            int len = 1;
            while (i + len < indices.length && indices[i + len] == start + len) {
                len++;
            }
            out.add(new Range(start, len));
            i += len;
        }
        return out.toArray(new Range[0]);
    }
}
