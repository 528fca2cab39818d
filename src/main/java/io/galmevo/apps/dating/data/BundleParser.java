/*
 * Turns string extras of an Android Bundle into a pipe message, a notification or a call session.
 * Numeric fields arrive as strings and are parsed, and metadata arrives Base64-encoded. Each
 * parser catches every exception and returns null instead, so callers must check for null.
 */
package io.galmevo.apps.dating.data;

import android.os.Bundle;
import android.util.Base64;

import com.backend.api.proto.call.model.CallMessage;
import com.backend.api.proto.call.model.RoomParams;
import com.backend.api.proto.pipe.model.PipeMessage;
import com.server.api.proto.model.nano.NotificationMessage;
import com.backend.api.proto.webrtc.model.IceServer;
import com.backend.api.proto.webrtc.model.SdpInfo;

public class BundleParser {

    public static PipeMessage parseMessage(Bundle data) {
        try {
            PipeMessage msg = new PipeMessage();
            // A missing numeric key gives parseInt(null) or parseLong(null), which throws
            // NumberFormatException and makes the whole parse return null. Missing string keys
            // only leave null fields.
            msg.type = Integer.parseInt(data.getString("m_type"));
            msg.timestamp = Long.parseLong(data.getString("created"));
            msg.uuid = data.getString("uid");
            msg.chatId = Long.parseLong(data.getString("m_id"));
            msg.senderId = Long.parseLong(data.getString("u_id"));
            msg.content = data.getString("cntnt");
            String meta = data.getString("meta");
            if (meta != null) {
                // Invalid Base64 throws IllegalArgumentException, which is caught below, so bad
                // metadata also discards the message.
                msg.metadata = Base64.decode(meta, Base64.DEFAULT);
            }
            return msg;
        } catch (Exception e) {
            return null;
        }
    }

    public static NotificationMessage parseNotification(Bundle data) {
        try {
            NotificationMessage no = new NotificationMessage();
            no.id = data.getString("n_id");
            no.created = Long.parseLong(data.getString("created"));
            no.userId = Long.parseLong(data.getString("u_id"));
            no.displayName = data.getString("d_name");
            // color, n_type and ttl must all be present and numeric, or the notification comes
            // back as null.
            no.color = Integer.parseInt(data.getString("color"));
            no.imageUrl = data.getString("i_url");
            no.type = Integer.parseInt(data.getString("n_type"));
            no.timeToLive = Integer.parseInt(data.getString("ttl"));
            no.content = data.getString("cntnt");
            String meta = data.getString("meta");
            if (meta != null) {
                no.metadata = Base64.decode(meta, Base64.DEFAULT);
            }
            return no;
        } catch (Exception e) {
            return null;
        }
    }

    public static CallMessage parseCallSession(Bundle bundle) {
        try {
            CallMessage msg = new CallMessage();
            msg.created = Long.parseLong(bundle.getString("created"));
            msg.id = bundle.getString("id");
            msg.chatId = Long.parseLong(bundle.getString("c_id"));
            msg.userId = Long.parseLong(bundle.getString("u_id"));

            // rate is optional. If the key exists but holds a null or non-numeric value, the whole
            // call message is rejected.
            if (bundle.containsKey("rate")) {
                msg.rate = Integer.parseInt(bundle.getString("rate"));
            }

            String sdp = bundle.getString("sdp");
            if (sdp != null) {
                RoomParams params = new RoomParams();
                params.sdp = new SdpInfo();
                params.sdp.type = 0;
                // SDP text separates lines with CRLF, so each tab in the transported string
                // becomes a line break. For example, "v=0\to=-" becomes "v=0\r\no=-".
                params.sdp.sdp = sdp.replaceAll("\t", "\r\n");

                String urls = bundle.getString("url");
                if (urls != null) {
                    IceServer srv = new IceServer();
                    // A comma-separated list gives one server several URLs; for example, "a,b"
                    // becomes {"a","b"}. The un and pw extras fill its username and credential,
                    // and iceServers stays unset when url is absent.
                    srv.urls = urls.split(",");
                    srv.username = bundle.getString("un");
                    srv.credential = bundle.getString("pw");
                    params.iceServers = new IceServer[]{srv};
                }

                msg.parameters = params;
            } else {
                // Without sdp the message carries no room parameters, even when url is present.
                msg.parameters = null;
            }

            return msg;
        } catch (Exception e) {
            return null;
        }
    }

}
