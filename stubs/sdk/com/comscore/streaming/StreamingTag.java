package com.comscore.streaming;

import java.util.HashMap;

/**
 * Stand-in for the legacy comScore streaming tag (com.comscore.streaming.StreamingTag), with only
 * the members the app calls. It sends nothing anywhere.
 */
public class StreamingTag {

    public void playVideoContentPart(HashMap<String, String> metadata) {
    }

    public void stop() {
    }
}
