// Stand-in for the app's backend server: captcha and phone login, sign-up, sessions, profiles and the people list.
package backend;

import com.app.net.rpc.common.proto.DeviceRequest;
import com.app.net.rpc.common.proto.EmptyResponse;
import com.app.net.rpc.common.proto.PictureResponse;
import com.app.net.rpc.common.proto.UserIdRequest;
import com.app.net.rpc.user.proto.LocationRequest2;
import com.app.net.rpc.user.proto.PeopleRequest;
import com.app.net.rpc.user.proto.PeopleResponse;
import com.app.net.rpc.user.proto.ProfileResponse;
import com.app.net.rpc.user.proto.ProfileUpdateRequest;
import com.app.net.rpc.user.proto.StatusResponse;
import com.backend.api.grpc.profile.model.Profile;
import com.backend.api.grpc.profile.model.ProfileSetupResult;
import com.backend.api.grpc.profile.model.SetupProfileRequest;
import com.server.rpc.proto.user.message.CaptchaResponse;
import com.server.rpc.proto.user.message.LoginRequest;
import com.server.rpc.proto.user.message.LoginResponse;

import io.grpc.Status;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Signing in by captcha: getCaptcha gives an id, an image URL and a token for the device; login
 * with "&lt;id&gt;:&lt;text&gt;" and that token checks the text. Signing in by phone: login with the
 * Digits echo headers names the Digits account. The device's (or number's) account then gets a
 * session token, or, without an account, a sign-up token that setupProfile turns into one.
 */
final class Accounts {
    static final int CAPTCHA_SECONDS = 180;
    static final int CAPTCHA_TRIES = 5;
    static final long SIGN_UP_MILLIS = 60 * 60 * 1000L;
    /** A deleted account keeps its device from signing in again for this long. */
    static final long DELETED_HOLD_MILLIS = 7 * 24 * 60 * 60 * 1000L;
    static final int MIN_AGE = 17;
    static final int PAGE = 30;
    /** A rate above 0 needs this many reviews averaging at least MIN_SCORE_FOR_RATE. */
    static final int MIN_REVIEWS_FOR_RATE = 3;
    static final double MIN_SCORE_FOR_RATE = 4.0;
    /** Words a name or status may not carry; refused with OUT_OF_RANGE and the word in Base64. */
    static final String[] RESERVED = {"admin", "administrator", "moderator", "official", "staff", "support"};

    /** The sign-in key of a phone account: this and its Digits account id. */
    private static final String DIGITS = "digits:";
    private static final Pattern DIGITS_TOKEN = Pattern.compile("oauth_token=\"(\\d+)-");
    private static final String CAPTCHA_LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final String[] REGIONS = {"", "ASIA", "NORTH_AMERICA", "EUROPE", "SOUTH_AMERICA", "OCEANIA", "AFRICA"};

    private final Backend backend;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Captcha> captchas = new HashMap<>();
    /** Sign-up token -> device id and expiry. */
    private final Map<String, Object[]> signUps = new HashMap<>();
    private long nextCaptcha = 1;

    Accounts(Backend backend) {
        this.backend = backend;
    }

    CaptchaResponse getCaptcha(DeviceRequest request) {
        if (request.value == null || request.value.isEmpty()) {
            throw Backend.fail(Status.INVALID_ARGUMENT, "no device id");
        }
        dropExpired();
        Captcha captcha = new Captcha();
        captcha.id = String.valueOf(nextCaptcha++);
        captcha.token = Backend.newToken();
        captcha.deviceId = request.value;
        captcha.expires = Backend.now() + CAPTCHA_SECONDS * 1000L;
        captcha.triesLeft = CAPTCHA_TRIES;
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            text.append(CAPTCHA_LETTERS.charAt(random.nextInt(CAPTCHA_LETTERS.length())));
        }
        captcha.text = text.toString();
        captchas.put(captcha.id, captcha);

        CaptchaResponse response = new CaptchaResponse();
        response.id = captcha.id;
        response.token = captcha.token;
        response.imageUrl = backend.media.captchaUrl(captcha.id);
        response.remaining = CAPTCHA_SECONDS;
        return response;
    }

    /** The text of a live captcha, for the image endpoint (and BackendServer's test hook). */
    String captchaText(String id) {
        Captcha captcha = captchas.get(id);
        return captcha == null || captcha.expires < Backend.now() ? null : captcha.text;
    }

    LoginResponse login(LoginRequest request) {
        String key;
        if (request.userId.startsWith("OAuth")) {
            // A phone sign-in sends the Digits echo headers (the authorization here, the provider
            // as captcha). This stands in for the server's check with Digits: the account is the
            // one the header's oauth_token names, "<Digits account id>-...", and a phone account
            // is found by that id, from any device.
            Matcher token = DIGITS_TOKEN.matcher(request.userId);
            if (!token.find()) {
                throw Backend.fail(Status.FAILED_PRECONDITION, "no Digits account");
            }
            key = DIGITS + token.group(1);
        } else {
            key = captchaDevice(request);
        }

        Account account = null;
        for (Account a : backend.accounts.values()) {
            if (a.deviceId.equals(key) && (account == null || a.joined > account.joined)) {
                account = a;
            }
        }
        if (account != null && account.deleted()) {
            if (Backend.now() - account.deletedAt < DELETED_HOLD_MILLIS) {
                throw Backend.fail(Status.ALREADY_EXISTS, String.valueOf(account.deletedAt + DELETED_HOLD_MILLIS));
            }
            account = null;
        }
        if (account != null && account.suspendedUntil > Backend.now()) {
            throw Backend.fail(Status.PERMISSION_DENIED, String.valueOf(account.suspendedUntil));
        }
        if (account == null) {
            String token = Backend.newToken();
            signUps.put(token, new Object[]{key, Backend.now() + SIGN_UP_MILLIS});
            LoginResponse response = new LoginResponse();
            response.auth = token;
            return response;
        }
        if (request.deviceInfo != null) {
            account.deviceToken = request.deviceInfo.token;
        }
        return session(account);
    }

    /** Checks the captcha answer, "&lt;id&gt;:&lt;text&gt;", and gives the device it was made for. */
    private String captchaDevice(LoginRequest request) {
        int colon = request.userId.indexOf(':');
        Captcha captcha = colon < 0 ? null : captchas.get(request.userId.substring(0, colon));
        if (captcha == null || captcha.expires < Backend.now() || !captcha.token.equals(request.captcha)) {
            throw Backend.fail(Status.NOT_FOUND, "no such captcha");
        }
        if (!captcha.text.equalsIgnoreCase(request.userId.substring(colon + 1))) {
            captcha.triesLeft--;
            if (captcha.triesLeft <= 0) {
                captchas.remove(captcha.id);
                throw Backend.fail(Status.OUT_OF_RANGE, "too many wrong answers");
            }
            // CaptchaActivity shows the description as the number of tries left.
            throw Backend.fail(Status.FAILED_PRECONDITION, String.valueOf(captcha.triesLeft));
        }
        captchas.remove(captcha.id);
        return captcha.deviceId;
    }

    ProfileSetupResult setupProfile(SetupProfileRequest request) {
        Object[] signUp = signUps.get(request.userId);
        if (signUp == null || (Long) signUp[1] < Backend.now()) {
            signUps.remove(request.userId);
            throw Backend.fail(Status.NOT_FOUND, "sign-up token expired");
        }
        Profile profile = request.profile;
        if (profile == null) {
            throw Backend.fail(Status.INVALID_ARGUMENT, "no profile");
        }
        String name = checkName(profile.nickname);
        String birthDate = checkBirthDate(profile.birthday);
        if (profile.preferredGender != 1 && profile.preferredGender != 2) {
            throw Backend.fail(Status.INVALID_ARGUMENT, "gender 1 or 2");
        }
        checkWords(profile.description);
        signUps.remove(request.userId);

        Account account = new Account(backend.newUserId(), (String) signUp[0], Backend.now());
        account.displayName = name;
        account.birthDate = birthDate;
        account.gender = profile.preferredGender;
        account.language = profile.language;
        account.statusMessage = profile.description;
        account.hobby = profile.hobby;
        if (request.deviceInfo != null) {
            account.deviceToken = request.deviceInfo.token;
        }
        if (profile.latitude != 0 || profile.longitude != 0) {
            setLocation(account, profile.latitude, profile.longitude, profile.address);
        }
        backend.accounts.put(account.id, account);

        ProfileSetupResult result = new ProfileSetupResult();
        result.response = session(account);
        if (request.hasPhoto) {
            result.uploadUrl = backend.media.uploadUrl(Media.PICTURE, account.id, null);
        }
        return result;
    }

    private LoginResponse session(Account account) {
        String token = Backend.newToken();
        backend.sessions.put(token, account.id);
        account.lastSeen = Backend.now();
        LoginResponse response = new LoginResponse();
        response.user = backend.profile(account);
        response.auth = token;
        response.point = account.hearts;
        response.cash = account.cash;
        response.items = account.itemList();
        response.sessionInfo = backend.social.friends(account.id);
        return response;
    }

    ProfileResponse getProfile(long me, UserIdRequest request) {
        backend.me(me);
        return backend.profile(backend.user(request.userId));
    }

    StatusResponse getStatus(long me, UserIdRequest request) {
        backend.me(me);
        return status(backend.user(request.userId));
    }

    /**
     * A positive value sets that flag, a negative one clears it (4 away, 512 restrict chats), as
     * SettingsActivity sends them: turning "receive calls" off sends 4, turning it on -4.
     */
    StatusResponse updateStatus(long me, UserIdRequest request) {
        Account account = backend.me(me);
        long flag = Math.abs(request.userId);
        if (flag != 4 && flag != 512) {
            throw Backend.fail(Status.INVALID_ARGUMENT, "flag 4 or 512");
        }
        if (request.userId > 0) {
            account.flags |= (int) flag;
        } else {
            account.flags &= ~(int) flag;
        }
        return status(account);
    }

    private StatusResponse status(Account account) {
        StatusResponse response = new StatusResponse();
        response.status = backend.presence(account);
        response.logined = account.lastSeen;
        return response;
    }

    EmptyResponse updateDevice(long me, DeviceRequest request) {
        backend.me(me).deviceToken = request.value;
        return new EmptyResponse();
    }

    /** Fields as EditProfileActivity numbers them: 0 name, 1 status message, 2 rate, 3 colour, 4 birth date, 6 country. */
    EmptyResponse updateProfile(long me, ProfileUpdateRequest request) {
        Account account = backend.me(me);
        String value = request.value;
        switch (request.field) {
            case 0:
                account.displayName = checkName(value);
                break;
            case 1:
                checkWords(value);
                account.statusMessage = value;
                break;
            case 2:
                int rate = number(value);
                if (rate < 0) {
                    throw Backend.fail(Status.INVALID_ARGUMENT, "negative rate");
                }
                if (rate > 0 && (backend.social.reviewCount(me) < MIN_REVIEWS_FOR_RATE
                        || backend.social.score(me) < MIN_SCORE_FOR_RATE)) {
                    throw Backend.fail(Status.FAILED_PRECONDITION, "a higher review score is needed to charge for calls");
                }
                account.rate = rate;
                break;
            case 3:
                account.color = number(value);
                break;
            case 4:
                account.birthDate = checkBirthDate(value);
                break;
            case 6:
                if (value == null || !value.matches("[A-Za-z]{2}")) {
                    throw Backend.fail(Status.INVALID_ARGUMENT, "two-letter country code");
                }
                account.country = value.toUpperCase(Locale.ROOT);
                break;
            default:
                throw Backend.fail(Status.INVALID_ARGUMENT, "no field " + request.field);
        }
        return new EmptyResponse();
    }

    EmptyResponse updateLocation(long me, LocationRequest2 request) {
        if (Math.abs(request.latitude) > 90 || Math.abs(request.longitude) > 180) {
            throw Backend.fail(Status.OUT_OF_RANGE, "no such place");
        }
        setLocation(backend.me(me), request.latitude, request.longitude, request.address);
        return new EmptyResponse();
    }

    EmptyResponse deleteLocation(long me) {
        Account account = backend.me(me);
        account.latitude = 0;
        account.longitude = 0;
        account.address = "";
        account.continent = "";
        return new EmptyResponse();
    }

    PictureResponse updateProfilePicture(long me) {
        backend.me(me);
        PictureResponse response = new PictureResponse();
        response.uploadUrl = backend.media.uploadUrl(Media.PICTURE, me, null);
        return response;
    }

    EmptyResponse logout(long me) {
        backend.sessions.values().removeIf(id -> id == me);
        backend.pipes.close(me);
        return new EmptyResponse();
    }

    /** The account stays as a deleted record: its device can't sign in again for DELETED_HOLD_MILLIS. */
    EmptyResponse deleteAccount(long me) {
        Account account = backend.me(me);
        logout(me);
        backend.calls.leaveAll(me);
        backend.chats.removeAll(me);
        account.deletedAt = Backend.now();
        return new EmptyResponse();
    }

    /** Filters as UsersFragment sends them: gender 0 all/1 male/2 female, region (Region ordinal), sort (UserSortOrder ordinal). */
    PeopleResponse people(long me, PeopleRequest request) {
        backend.me(me);
        List<Account> list = new ArrayList<>();
        long now = Backend.now();
        for (Account a : backend.accounts.values()) {
            if (a.id == me || a.deleted() || a.suspendedUntil > now) {
                continue;
            }
            if (request.gender != 0 && a.gender != request.gender) {
                continue;
            }
            if (request.region > 0 && request.region < REGIONS.length && !REGIONS[request.region].equals(a.continent)) {
                continue;
            }
            list.add(a);
        }
        Comparator<Account> order;
        switch (request.sort) {
            case 1: // trending: cash earned during the last seven days
                long since = now - 7 * 24 * 60 * 60 * 1000L;
                order = Comparator.comparingLong((Account a) -> -backend.social.sum(a.cashLog, 1, since, now));
                break;
            case 2: // joined
                order = Comparator.comparingLong((Account a) -> -a.joined);
                break;
            case 3: // ranking: review score
                order = Comparator.comparingDouble((Account a) -> -backend.social.score(a.id));
                break;
            default: // logined
                order = Comparator.comparingLong((Account a) -> -a.lastSeen);
                break;
        }
        list.sort(order.thenComparingLong(a -> a.id));
        int from = Math.max(0, request.pageNumber) * PAGE;
        List<ProfileResponse> page = new ArrayList<>();
        for (int i = from; i < list.size() && i < from + PAGE; i++) {
            page.add(backend.profile(list.get(i)));
        }
        PeopleResponse response = new PeopleResponse();
        response.profiles = page.toArray(new ProfileResponse[0]);
        return response;
    }

    private void setLocation(Account account, double latitude, double longitude, String address) {
        account.latitude = latitude;
        account.longitude = longitude;
        account.address = address == null ? "" : address;
        account.continent = continent(latitude, longitude);
    }

    /** A coarse continent from coordinates, named as the Region filter is. */
    static String continent(double lat, double lng) {
        if (lng >= -170 && lng <= -50 && lat >= 7) {
            return "NORTH_AMERICA";
        }
        if (lng >= -82 && lng <= -34 && lat < 13) {
            return "SOUTH_AMERICA";
        }
        if (lng >= 110 && lat < 0) {
            return "OCEANIA";
        }
        if (lng >= -25 && lng <= 45 && lat >= 35) {
            return "EUROPE";
        }
        if (lng >= -20 && lng <= 52 && lat < 37) {
            return "AFRICA";
        }
        if (lng > 25) {
            return "ASIA";
        }
        return "";
    }

    private String checkName(String name) {
        String trimmed = name == null ? "" : name.trim();
        if (trimmed.length() < 2 || trimmed.length() > 16 || trimmed.contains(" ")) {
            throw Backend.fail(Status.INVALID_ARGUMENT, "a name has 2 to 16 characters and no blanks");
        }
        checkWords(trimmed);
        return trimmed;
    }

    static void checkWords(String text) {
        if (text == null) {
            return;
        }
        String lower = text.toLowerCase(Locale.ROOT);
        for (String word : RESERVED) {
            if (lower.contains(word)) {
                throw Backend.fail(Status.OUT_OF_RANGE,
                        Base64.getEncoder().encodeToString(word.getBytes(StandardCharsets.UTF_8)));
            }
        }
    }

    private static String checkBirthDate(String value) {
        try {
            LocalDate date = LocalDate.parse(value);
            if (Period.between(date, LocalDate.now()).getYears() < MIN_AGE) {
                throw Backend.fail(Status.INVALID_ARGUMENT, "minimum age " + MIN_AGE);
            }
            return date.toString();
        } catch (DateTimeParseException | NullPointerException e) {
            throw Backend.fail(Status.INVALID_ARGUMENT, "birth date yyyy-MM-dd");
        }
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            throw Backend.fail(Status.INVALID_ARGUMENT, "not a number: " + value);
        }
    }

    private void dropExpired() {
        long now = Backend.now();
        for (Iterator<Captcha> it = captchas.values().iterator(); it.hasNext(); ) {
            if (it.next().expires < now) {
                it.remove();
            }
        }
        signUps.values().removeIf(signUp -> (Long) signUp[1] < now);
    }

    private static final class Captcha {
        String id;
        String text;
        String token;
        String deviceId;
        long expires;
        int triesLeft;
    }
}
