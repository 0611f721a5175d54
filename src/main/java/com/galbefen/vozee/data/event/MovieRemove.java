package com.galbefen.vozee.data.event;

/**
 * Posted on RxBus when the home list hides a section; position is the index of its title row.
 */
public class MovieRemove {
    public int position;

    public MovieRemove(int position) {
        this.position = position;
    }
}
