/*
 * Converts between WebRTC library types and the DTOs exchanged with the signaling side, and copies
 * a stored user into a profile response. Every method is static and keeps no state, so calls can
 * happen in any order. Session descriptions and ICE candidates have matching to/from pairs, with
 * the session type carried as its enum ordinal.
 */
package com.renrorix.rtc.convert;

import com.app.net.rpc.user.proto.ProfileResponse;

import io.galmevo.apps.dating.data.model.realm.User;

import java.util.ArrayList;
import java.util.List;

import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

import com.server.api.proto.rtc.model.IceCandidateDto;
import com.backend.api.proto.webrtc.model.IceServer;
import com.server.api.proto.rtc.model.SessionDescriptionDto;

public class RtcTypeConverter {
    public static SessionDescriptionDto toSessionDescriptionDto(SessionDescription sessionDescription) {
        SessionDescriptionDto dto = new SessionDescriptionDto();
        // The type travels as its ordinal, so both ends must share the same
        // SessionDescription.Type order; fromSessionDescriptionDto reverses it by indexing
        // values().
        dto.type = sessionDescription.type.ordinal();
        dto.description = sessionDescription.description;
        return dto;
    }

    public static SessionDescription fromSessionDescriptionDto(SessionDescriptionDto dto) {
        // A null DTO, or one without SDP text, yields null instead of a description. An ordinal
        // outside the enum range throws ArrayIndexOutOfBoundsException at the values() lookup.
        if (dto != null && dto.description != null) {
            SessionDescription.Type sessionDescriptionType = SessionDescription.Type.values()[dto.type];
            SessionDescription  sessionDescription = new SessionDescription(sessionDescriptionType, dto.description);
            return sessionDescription;
        }
        return null;
    }

    public static IceCandidateDto toIceCandidateDto(IceCandidate candidate) {
        IceCandidateDto dto = new IceCandidateDto();
        dto.sdpMid = candidate.sdpMid;
        dto.sdpMLineIndex = candidate.sdpMLineIndex;
        dto.sdp = candidate.sdp;
        return dto;
    }

    /**
     * Expects a non-null DTO and passes its three fields through unchanged.
     */
    public static IceCandidate fromIceCandidateDto(IceCandidateDto dto) {
        IceCandidate candidate = new IceCandidate(
                dto.sdpMid,
                dto.sdpMLineIndex,
                dto.sdp
        );
        return candidate;
    }

    public static List<IceCandidate> fromIceCandidateDtos(IceCandidateDto[] dtos) {
        int size = dtos.length;
        // Presized to the input length because exactly one candidate is produced per DTO, kept in
        // input order.
        List<IceCandidate> candidates = new ArrayList<>(size);
        for (IceCandidateDto dto : dtos) {
            IceCandidate candidate = fromIceCandidateDto(dto);
            candidates.add(candidate);
        }
        return candidates;
    }

    public static List<PeerConnection.IceServer> fromIceServerDtos(IceServer[] dtos) {
        // Capacity assumes about three URLs per server, and the list grows if there are more. For
        // example, servers with 2 and 4 URLs give six entries.
        List<PeerConnection.IceServer> iceServers = new ArrayList<>(dtos.length * 3);
        for (IceServer dto : dtos) {
            // one ICE server entry per URL, sharing the credentials
            for (String url : dto.urls) {
                PeerConnection.IceServer iceServer = new PeerConnection.IceServer(url, dto.username, dto.credential);
                iceServers.add(iceServer);
            }
        }
        return iceServers;
    }

    public static ProfileResponse toUserDto(User user) {
        ProfileResponse userDto = new ProfileResponse();
        userDto.id = user.getId();
        userDto.birthDate = user.getBirthDate();
        userDto.country = user.getCountry();
        userDto.language = user.getLanguage();
        userDto.continent = user.getContinent();
        userDto.profileUrl = user.getProfileUrl();
        userDto.score = user.getScore();
        userDto.rate = user.getRate();
        userDto.username = user.getUsername();
        userDto.gender = user.getGender();
        userDto.displayName = user.getDisplayName();
        userDto.statusMessage = user.getStatusMessage();
        // Coordinates are copied only as a pair, so a user with just one of them leaves both DTO
        // fields at their defaults.
        if (user.getLatitude() != null && user.getLongitude() != null) {
            userDto.latitude = user.getLatitude();
            userDto.longitude = user.getLongitude();
        }
        userDto.address = user.getAddress();
        userDto.color = user.getColor();
        return userDto;
    }
}
