/*
 * Replacement of the subtitle engine com.avery.subtitle, which no registry serves: one cue of a
 * subtitle file, from start to end (milliseconds).
 */
package com.avery.subtitle.model;

public class Subtitle {

    public long start;
    public long end;
    public String content;
}
