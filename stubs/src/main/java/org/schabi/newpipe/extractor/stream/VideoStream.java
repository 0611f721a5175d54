/*
 * Stand-in for the NewPipe extractor's VideoStream (not served by a registry): a video stream's
 * address.
 */
package org.schabi.newpipe.extractor.stream;

public class VideoStream {
    public String url;

    public VideoStream(String url) {
        this.url = url;
    }
}
