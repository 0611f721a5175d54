package com.galbefen.vozee.data.event;

/**
 * Posted on the RxBus when the saved podcasts change; SavePodcastFragment reloads on it.
 */
public class PodcastSubUpdatedEvent {
}
