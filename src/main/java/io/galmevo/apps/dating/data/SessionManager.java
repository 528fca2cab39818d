/*
 * Keeps the signed-in session: a token and user id in a private file, the matching Realm User, and
 * a cached location and address. The constructor restores the session by reading the file and
 * looking the user up in Realm. persistSession writes a new file plus prefs and Realm records,
 * updateUser refreshes only the user, and logout deletes the file and clears memory. The file is
 * encrypted with Conceal when crypto is available and stored raw otherwise. Only persistSession,
 * updateUser and logout are synchronized; the getters and location setters are not.
 */
package io.galmevo.apps.dating.data;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.backend.api.proto.session.model.RemoteFriend;
import com.backend.api.proto.session.model.SessionData;
import com.digits.sdk.android.Digits;
import com.facebook.crypto.exception.CryptoInitializationException;
import com.facebook.crypto.exception.KeyChainException;
import com.tnkfactory.ad.TnkSession;
import com.twitter.sdk.android.core.TwitterCore;

import timber.log.Timber;
import io.galmevo.apps.dating.data.model.realm.Friend;
import io.galmevo.apps.dating.data.model.realm.User;
import io.galmevo.apps.dating.util.AppPrefs;
import io.galmevo.apps.dating.util.FileUtils;
import io.galmevo.apps.dating.util.RealmUtils;
import io.realm.Realm;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public final class SessionManager {

    private static final String TAG = SessionManager.class.getSimpleName();

    private final Application app;

    /**
     * Null means no stored session; together with user it decides isLoggedOut.
     */
    private SessionData session;
    private User user; // RealmObject
    private String address;
    private Location location;

    public SessionManager(Application app) {
        this.app = app;

        // Address and location are restored only while the location flag is on, and clearLocation
        // turns that flag off.
        if (AppPrefs.isLocationEnabled(app)) {
            address = AppPrefs.getAddress(app);
            location = AppPrefs.getLocation(app);
        }
        File sessionFile = getSessionFile(app);
        if (sessionFile.exists()) {
            // Built the same way as in persistSession, so the same key chain decrypts what was
            // encrypted there.
            com.facebook.crypto.Crypto crypto = com.facebook.android.crypto.keychain.AndroidConceal.get().createDefaultCrypto(
                    new com.facebook.android.crypto.keychain.SharedPrefsBackedKeyChain(app, com.facebook.crypto.CryptoConfig.KEY_256));
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            FileInputStream fis = null;
            InputStream crs = null; // Crypto InputStream
            byte[] buffer = new byte[768];
            int n;
            try {
                fis = new FileInputStream(sessionFile);
                // Both read and write branch on crypto.isAvailable(), so a file written raw is also read
                // back raw.
                if (crypto.isAvailable()) {
                    // The entity name must equal the one used when encrypting in persistSession,
                    // or decrypting an existing file fails.
                    crs = crypto.getCipherInputStream(fis, com.facebook.crypto.Entity.create("votox.session"));
                    while ((n = crs.read(buffer)) != -1) {
                        baos.write(buffer, 0, n);
                    }
                } else {
                    while ((n = fis.read(buffer)) != -1) {
                        baos.write(buffer, 0, n);
                    }
                }
                session = SessionData.parseFrom(baos.toByteArray());
                if (session != null) {
                    // If this yields null, isLoggedOut still reports true even though a session
                    // was read from disk.
                    user = (User) RealmUtils.queryValid(UserQueryFunc.create(this));
                    TnkSession.setUserName(app, String.valueOf(session.userId));
                    Timber.d("logged in! session=%s sessionUser=%s", session, user);
                } else {
                    Timber.d("session is anonymous");
                }
            } catch (IOException | KeyChainException | CryptoInitializationException e) {
                // ignore, the session stays unloaded
            } finally {
                try {
                    baos.close();
                } catch (IOException e) {
                    // ignore
                }
                if (crs != null) {
                    try {
                        crs.close();
                    } catch (IOException e) {
                        // ignore
                    }
                }
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        // ignore
                    }
                }
            }
        }
    }

    /**
     * Reads session.userId, so it may only be called once session is set. findFirst gives null
     * when no User has that id.
     */
    User queryUser(Realm realm) {
        return (User) realm.where(User.class)
                .equalTo("id", session.userId)
                .findFirst();
    }

    public synchronized void persistSession(String token,
                                     User user,
                                     RemoteFriend[] friends) {
        // TextUtils.isEmpty treats both null and "" as empty, so either token is rejected before
        // the file is touched.
        if (user == null || TextUtils.isEmpty(token)) {
            throw new IllegalArgumentException("Invalid session session data");
        }

        com.facebook.crypto.Crypto crypto = com.facebook.android.crypto.keychain.AndroidConceal.get().createDefaultCrypto(
                new com.facebook.android.crypto.keychain.SharedPrefsBackedKeyChain(app, com.facebook.crypto.CryptoConfig.KEY_256));
        FileOutputStream bos = null;
        try {
            // Opening the stream truncates the existing session file before the new content is
            // written.
            bos = new FileOutputStream(getSessionFile(app));
            SessionData sessionData = new SessionData();
            sessionData.token = token;
            sessionData.userId = user.getId();

            // The stored record holds only the token and user id; the rest of the user goes to
            // Realm and prefs below.
            session = sessionData;
            byte[] content = SessionData.toByteArray(session);
            if (crypto.isAvailable()) {
                bos.write(crypto.encrypt(content, com.facebook.crypto.Entity.create("votox.session")));
            } else {
                bos.write(content);
            }
            this.user = user;
            // Point and cash are copied into prefs, and logout resets both to 0.
            AppPrefs.setPoint(app, user.getPoint());
            AppPrefs.setCash(app, user.getCash());
            AppPrefs.setLastLoginTime(app, user.getId());
            TnkSession.setUserName(app, String.valueOf(this.user.getId()));
            Timber.d("persisting user=%s", user);
            // These steps run only after the file write succeeds. An IOException or crypto failure
            // above skips the prefs and Realm updates.
            RealmUtils.executeTransaction(
                    SaveUserFriendsTransaction.create(user, friends));
            Timber.d("user=%s persisted", user);
        } catch (IOException | KeyChainException | CryptoInitializationException e) {
            Timber.e(e, "Failed to persist session");
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Timber.d("Logined.");
    }

    /**
     * insertOrUpdate upserts by primary key, so saving the same user or friend twice overwrites
     * the earlier row. A null or empty friends array writes only the user.
     */
    static void writeUserAndFriends(User user,
                                    RemoteFriend[] friends,
                                    Realm realm) {
        realm.insertOrUpdate(user);
        if (friends != null && friends.length > 0) {
            for (RemoteFriend aFriend : friends) {
                realm.insertOrUpdate(new Friend(aFriend));
            }
        }
    }

    /**
     * Uses the same null check as persistSession, but leaves the session file and friends as they
     * are.
     */
    public synchronized void updateUser(User user) {
        if (user == null) {
            throw new IllegalArgumentException("Invalid session session data");
        }

        this.user = user;
        AppPrefs.setPoint(app, user.getPoint());
        AppPrefs.setCash(app, user.getCash());
        RealmUtils.executeTransaction(SaveUserTransaction.create(user));
        Timber.d("Session User updated.");
    }

    static void writeUser(User user, Realm realm) {
        realm.insertOrUpdate(user);
    }

    /**
     * The steps run in order inside one try. If an earlier step throws, for example clearing the
     * Digits session, the file is not deleted and session and user keep their values.
     */
    public synchronized void logout() {
        try {
            Digits.getSessionManager().clearActiveSession();
            TwitterCore.getInstance().logOut();
            FileUtils.delete(getSessionFile(app));
            AppPrefs.setPoint(app, 0);
            AppPrefs.setCash(app, 0);
            session = null;
            user = null;
            Timber.d("User logged out");
        } catch (Exception e) {
            Timber.e(e, "Failed to logout");
        }
    }

    private File getSessionFile(Context context) {
        // getDir returns the app-private "secured" directory, creating it if needed. The fixed
        // file name is shared by read, write and delete.
        return new File(context.getDir("secured", Context.MODE_PRIVATE),
                "session_v1.data");
    }

    public boolean isLoggedOut() {
        // Both must be set: a session read from disk whose user is missing in Realm still counts
        // as logged out.
        return session == null || user == null;
    }

    public String getSessionToken() {
        // Throws NullPointerException when no session is loaded, so check isLoggedOut first.
        return session.token;
    }

    public User getUser() {
        return user;
    }

    public long getUserId() {
        // Returns -1 while logged out.
        return isLoggedOut() ? -1L : getUser().getId();
    }

    public String getCountry2() {
        // Falls back to the device locale's country when logged out; for example, a default locale
        // of en_US gives "US".
        return isLoggedOut() ? Locale.getDefault().getCountry() : user.getCountry();
    }

    public Location getLocation() {
        return location;
    }

    public void updateLocation(Location location) {
        // The location flag is switched on even for a null location, which only skips the update.
        AppPrefs.setLocationEnabled(app, true);
        if (location != null) {
            Timber.d("Update location=%s", location.toString());
            this.location = location;
            AppPrefs.setLocation(app, location); // save location
        }
    }

    public String getAddress() {
        return address;
    }

    public void updateAddress(String address, boolean updateUser) {
        // Null is ignored, so clearLocation is the only way to reset the address to null.
        if (address != null) {
            Timber.d("Update address=%s", address);
            this.address = address;
            AppPrefs.setAddress(app, address);
        }
    }

    public void clearLocation() {
        // Also drops the user's coordinates and address, and turns the location flag off so the
        // next constructor run does not restore the saved prefs.
        address = null;
        location = null;
        if (user != null) {
            user.setLongitude(null);
            user.setLatitude(null);
            user.setAddress(null);
        }
        AppPrefs.setLocationEnabled(app, false);
    }

    public void setAddress(String address) {
        updateAddress(address, false);
    }

    public Double getLatitude() {
        return location != null ? location.getLatitude() : null;
    }

    public Double getLongitude() {
        return location != null ? location.getLongitude() : null;
    }
}
