// Stand-in for com.google.firebase.messaging.RemoteMessage (Firebase Cloud Messaging, which cannot
// be had here): only the members the app calls, plus a constructor from the data map so that a
// test or launcher can deliver a message.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final String from;
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this(null, data);
    }

    public RemoteMessage(String from, Map<String, String> data) {
        this.from = from;
        this.data = Collections.unmodifiableMap(new HashMap<String, String>(data == null ? Collections.<String, String>emptyMap() : data));
    }

    /**
     * The sender; null when none was given.
     */
    public String getFrom() {
        return from;
    }

    /**
     * The data payload; empty, never null, when there is none.
     */
    public Map<String, String> getData() {
        return data;
    }
}
