/*
 * Stand-in for the NewPipe extractor's AudioStream (not served by a registry): an audio stream's
 * address.
 */
package org.schabi.newpipe.extractor.stream;

public class AudioStream {
    public String url;

    public AudioStream(String url) {
        this.url = url;
    }
}
