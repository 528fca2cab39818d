// Stand-in for WebRTC: an offer or answer, as SDP text.
package org.webrtc;

import java.util.Locale;

public class SessionDescription {

    /** The order is the wire order of the app's signalling (it sends the ordinal). */
    public enum Type {
        OFFER, PRANSWER, ANSWER;

        public String canonicalForm() {
            return name().toLowerCase(Locale.US);
        }
    }

    public final Type type;
    public final String description;

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }
}
