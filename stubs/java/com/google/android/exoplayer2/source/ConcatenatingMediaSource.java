// Stands in for ExoPlayer 2.8's ConcatenatingMediaSource: media sources played one after another.
package com.google.android.exoplayer2.source;

import java.util.ArrayList;
import java.util.List;

public class ConcatenatingMediaSource {
    private final List<ExtractorMediaSource> sources = new ArrayList<>();

    public void addMediaSource(ExtractorMediaSource source) {
        sources.add(source);
    }

    public void clear() {
        sources.clear();
    }

    public List<ExtractorMediaSource> getSources() {
        return sources;
    }
}
