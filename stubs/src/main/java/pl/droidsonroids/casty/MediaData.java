/*
 * Stand-in for Casty (pl.droidsonroids.casty): what would be cast, built by its Builder.
 */
package pl.droidsonroids.casty;

import java.util.ArrayList;
import java.util.List;

public class MediaData {

    public final String url;
    public int streamType;
    public String contentType;
    public int mediaType;
    public String title;
    public final List<String> photoUrls = new ArrayList<>();

    private MediaData(String url) {
        this.url = url;
    }

    public static class Builder {

        private final MediaData data;

        public Builder(String url) {
            data = new MediaData(url);
        }

        public Builder setStreamType(int streamType) {
            data.streamType = streamType;
            return this;
        }

        public Builder setContentType(String contentType) {
            data.contentType = contentType;
            return this;
        }

        public Builder setMediaType(int mediaType) {
            data.mediaType = mediaType;
            return this;
        }

        public Builder setTitle(String title) {
            data.title = title;
            return this;
        }

        public Builder addPhotoUrl(String url) {
            data.photoUrls.add(url);
            return this;
        }

        public MediaData build() {
            return data;
        }
    }
}
