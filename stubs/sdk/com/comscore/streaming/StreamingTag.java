package com.comscore.streaming;

import java.util.HashMap;

/**
 * Stand-in for the legacy comScore streaming tag (com.comscore.streaming.StreamingTag), with only
 * the members the app calls. It sends nothing anywhere: it keeps the metadata of the content part
 * that is playing, and stop clears it.
 */
public class StreamingTag {

    private HashMap<String, String> playingMetadata;

    public StreamingTag() {
    }

    public void playVideoContentPart(HashMap<String, String> metadata) {
        playingMetadata = metadata;
    }

    public void stop() {
        playingMetadata = null;
    }
}
