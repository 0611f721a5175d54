package com.galbefen.vozee.newplayer.playlist;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The items a player plays, in order, and which one is current. Shuffling reorders the items and
 * keeps the current one current.
 */
public class PlayQueue implements Serializable {
    private final List<PlayQueueItem> items;
    private final List<PlayQueueItem> original;
    private int index;
    private boolean shuffled;

    public PlayQueue(int index, List<PlayQueueItem> items) {
        this.items = new ArrayList<>(items);
        this.original = new ArrayList<>(items);
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        if (!items.isEmpty()) {
            this.index = (index % items.size() + items.size()) % items.size();
        }
    }

    public int size() {
        return items.size();
    }

    public PlayQueueItem getItem() {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    /** Puts the queue's items right after the current one, which stays current. */
    public void addNext(PlayQueue queue) {
        original.addAll(original.indexOf(getItem()) + 1, queue.items);
        items.addAll(index + 1, queue.items);
    }

    public boolean isShuffled() {
        return shuffled;
    }

    public void toggleShuffle() {
        PlayQueueItem current = getItem();
        items.clear();
        items.addAll(original);
        shuffled = !shuffled;
        if (shuffled) {
            Collections.shuffle(items);
        }
        index = Math.max(0, items.indexOf(current));
    }
}
