/*
 * Holds one user's profile both as a Realm row and as a Parcelable. A User is filled from a server
 * ProfileResponse, from an id alone, or from a parcel. The public getters and setters go through
 * the realmGet$/realmSet$ accessors, which here simply read and write the fields. writeToParcel
 * and the parcel constructor must handle the same twenty-one values in the same order. The helpers
 * after the setters derive the age, the gender icon and the photo addresses from the stored
 * values.
 */
package io.galmevo.apps.dating.data.model.realm;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.app.net.rpc.user.proto.ProfileResponse;

import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.model.option.GenderFilter;
import io.galmevo.apps.dating.util.BirthdayUtils;
import io.galmevo.apps.dating.util.ViewBinder;
import io.realm.RealmObject;
import io.realm.UserRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * Locally stored user profile, keyed by the user's id: the signed-in user (with its points and
 * cash) and every peer seen in lists, chats and calls. Also handed between screens as the
 * "user" extra.
 */
public class User extends RealmObject
        implements UserRealmProxyInterface, Parcelable {

    /**
     * Primary key, so Realm keeps at most one stored row per id. There is no setId; only
     * realmSet$id changes it.
     */
    @PrimaryKey
    private long id;

    private String username;
    private String displayName;
    private String birthDate;
    private int gender;

    private String country;
    private String language;
    private String continent;

    private String profileUrl;
    private String statusMessage;
    private int color;

    private double score;
    private long reviews;
    private int rate;

    /**
     * Filled from the profile's presence field in the profile constructor.
     */
    private int status;
    /**
     * The profile constructor always sets this, so it is null only for a user made from an id
     * alone or set to null later.
     */
    private Date logined;

    /**
     * Boxed so that a missing location stays null instead of becoming 0.0.
     */
    private Double latitude;
    private Double longitude;
    private String address;

    /**
     * Points and cash travel through the parcel but not through the profile constructor, so a user
     * built from a ProfileResponse has both at 0 until they are set.
     */
    private int point;
    private int cash;

    public User() {
    }

    /**
     * A user known only by id, as stored for a call peer before the profile is fetched.
     */
    public User(long id) {
        // Every other field keeps its Java default: strings and dates are null and numbers are 0.
        this.id = id;
    }

    /**
     * Points and cash are not part of a profile; the sign-in screens set them from their
     * response. logined is read as epoch milliseconds.
     */
    public User(ProfileResponse profile) {
        this.id = profile.id;
        this.username = profile.username;
        this.displayName = profile.displayName;
        this.birthDate = profile.birthDate;
        this.gender = profile.gender;
        this.country = profile.country;
        this.language = profile.language;
        this.continent = profile.continent;
        this.profileUrl = profile.profileUrl;
        this.statusMessage = profile.statusMessage;
        this.color = profile.color;
        this.score = profile.score;
        this.reviews = profile.reviews;
        this.rate = profile.rate;
        this.status = profile.presence;
        // A logined of 0 still makes a Date at the epoch, so this constructor never leaves logined
        // null.
        this.logined = new Date(profile.logined);
        this.latitude = profile.latitude;
        this.longitude = profile.longitude;
        this.address = profile.address;
    }

    /**
     * Reads the values in exactly the order writeToParcel writes them. A field added to one side
     * but not at the same place in the other shifts every value after it.
     */
    protected User(Parcel in) {
        id = in.readLong();
        username = in.readString();
        displayName = in.readString();
        birthDate = in.readString();
        gender = in.readInt();
        country = in.readString();
        language = in.readString();
        continent = in.readString();
        profileUrl = in.readString();
        statusMessage = in.readString();
        color = in.readInt();
        score = in.readDouble();
        reviews = in.readLong();
        rate = in.readInt();
        status = in.readInt();
        long loginedTime = in.readLong();
        // -1 is the mark that writeToParcel writes for a null date.
        logined = loginedTime == -1 ? null : new Date(loginedTime);
        // readValue reads the type tag that writeValue wrote, so a null coordinate comes back as
        // null; a plain double could not carry null.
        latitude = (Double) in.readValue(Double.class.getClassLoader());
        longitude = (Double) in.readValue(Double.class.getClassLoader());
        address = in.readString();
        point = in.readInt();
        cash = in.readInt();
    }

    /**
     * newArray returns an array of the requested size with every slot null, and createFromParcel
     * builds a new User each time.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because nothing written for a User is a file descriptor.
        return 0;
    }

    /**
     * Written through the getters, so a stored user is written with its stored values; the copy
     * read back is unmanaged.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(getId());
        dest.writeString(getUsername());
        dest.writeString(getDisplayName());
        dest.writeString(getBirthDate());
        dest.writeInt(getGender());
        dest.writeString(getCountry());
        dest.writeString(getLanguage());
        dest.writeString(getContinent());
        dest.writeString(getProfileUrl());
        dest.writeString(getStatusMessage());
        dest.writeInt(getColor());
        dest.writeDouble(getScore());
        dest.writeLong(getReviews());
        dest.writeInt(getRate());
        dest.writeInt(getStatus());
        // A null logined is written as -1; any other date is written as its epoch milliseconds.
        dest.writeLong(getLogined() == null ? -1 : getLogined().getTime());
        dest.writeValue(getLatitude());
        dest.writeValue(getLongitude());
        dest.writeString(getAddress());
        dest.writeInt(getPoint());
        dest.writeInt(getCash());
    }

    /**
     * Each getter reads through its realmGet$ accessor rather than the field itself, so overriding
     * the accessors changes what the getters return. id, username, gender, language, continent,
     * score and reviews have getters but no setters.
     */
    public long getId() {
        return realmGet$id();
    }

    public String getUsername() {
        return realmGet$username();
    }

    public String getDisplayName() {
        return realmGet$displayName();
    }

    public void setDisplayName(String displayName) {
        realmSet$displayName(displayName);
    }

    public String getBirthDate() {
        return realmGet$birthDate();
    }

    public void setBirthDate(String birthDate) {
        realmSet$birthDate(birthDate);
    }

    public int getGender() {
        return realmGet$gender();
    }

    public String getCountry() {
        return realmGet$country();
    }

    public void setCountry(String country) {
        realmSet$country(country);
    }

    public String getLanguage() {
        return realmGet$language();
    }

    public String getContinent() {
        return realmGet$continent();
    }

    public String getProfileUrl() {
        return realmGet$profileUrl();
    }

    public void setProfileUrl(String profileUrl) {
        realmSet$profileUrl(profileUrl);
    }

    public String getStatusMessage() {
        return realmGet$statusMessage();
    }

    public void setStatusMessage(String statusMessage) {
        realmSet$statusMessage(statusMessage);
    }

    public int getColor() {
        return realmGet$color();
    }

    public void setColor(int color) {
        realmSet$color(color);
    }

    public double getScore() {
        return realmGet$score();
    }

    public long getReviews() {
        return realmGet$reviews();
    }

    public int getRate() {
        return realmGet$rate();
    }

    public void setRate(int rate) {
        realmSet$rate(rate);
    }

    public int getStatus() {
        return realmGet$status();
    }

    public void setStatus(int status) {
        realmSet$status(status);
    }

    public Date getLogined() {
        return realmGet$logined();
    }

    public void setLogined(Date logined) {
        realmSet$logined(logined);
    }

    public Double getLatitude() {
        return realmGet$latitude();
    }

    public void setLatitude(Double latitude) {
        realmSet$latitude(latitude);
    }

    public Double getLongitude() {
        return realmGet$longitude();
    }

    public void setLongitude(Double longitude) {
        realmSet$longitude(longitude);
    }

    public String getAddress() {
        return realmGet$address();
    }

    public void setAddress(String address) {
        realmSet$address(address);
    }

    public int getPoint() {
        return realmGet$point();
    }

    public void setPoint(int point) {
        realmSet$point(point);
    }

    public int getCash() {
        return realmGet$cash();
    }

    public void setCash(int cash) {
        realmSet$cash(cash);
    }

    /**
     * Null when no birth date is known, so callers can leave the age out.
     */
    public Integer age() {
        // TextUtils.isEmpty treats null and "" alike, so both return null without calling
        // BirthdayUtils.
        return TextUtils.isEmpty(realmGet$birthDate()) ? null : BirthdayUtils.getAge(realmGet$birthDate());
    }

    /**
     * Any gender value other than MALE's ordinal gets the female icon, as elsewhere in the app.
     */
    public int genderIcon() {
        // Compares the stored int with the enum constant's ordinal, so reordering GenderFilter's
        // constants changes which stored value counts as male.
        return realmGet$gender() == GenderFilter.MALE.ordinal() ? R.drawable.ic_gender_male_white_24dp
                : R.drawable.ic_gender_female_white_24dp;
    }

    /** The profile photo's address: profileUrl holds its path on the image host. */
    public String profileUrl() {
        // Differs from getProfileUrl, which returns the stored path unchanged; this method passes
        // the path through ViewBinder.toImageUrl.
        return ViewBinder.toImageUrl(realmGet$profileUrl());
    }

    /**
     * The small copy uploaded next to each profile photo (the "thumb" part of the upload).
     */
    public String thumbnailProfileUrl() {
        // Built from profileUrl() rather than the raw path: if profileUrl() gives U, the result is
        // U followed by _thumb.
        return profileUrl() + "_thumb";
    }

    /**
     * The realmGet$ and realmSet$ methods below implement UserRealmProxyInterface with plain field
     * reads and writes. All the public getters and setters above route through them.
     */
    @Override
    public String realmGet$address() {
        return address;
    }

    @Override
    public String realmGet$birthDate() {
        return birthDate;
    }

    @Override
    public int realmGet$cash() {
        return cash;
    }

    @Override
    public int realmGet$color() {
        return color;
    }

    @Override
    public String realmGet$continent() {
        return continent;
    }

    @Override
    public String realmGet$country() {
        return country;
    }

    @Override
    public String realmGet$displayName() {
        return displayName;
    }

    @Override
    public int realmGet$gender() {
        return gender;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$language() {
        return language;
    }

    @Override
    public Double realmGet$latitude() {
        return latitude;
    }

    @Override
    public Date realmGet$logined() {
        return logined;
    }

    @Override
    public Double realmGet$longitude() {
        return longitude;
    }

    @Override
    public int realmGet$point() {
        return point;
    }

    @Override
    public String realmGet$profileUrl() {
        return profileUrl;
    }

    @Override
    public int realmGet$rate() {
        return rate;
    }

    @Override
    public long realmGet$reviews() {
        return reviews;
    }

    @Override
    public double realmGet$score() {
        return score;
    }

    @Override
    public int realmGet$status() {
        return status;
    }

    @Override
    public String realmGet$statusMessage() {
        return statusMessage;
    }

    @Override
    public String realmGet$username() {
        return username;
    }

    @Override
    public void realmSet$address(String address) {
        this.address = address;
    }

    @Override
    public void realmSet$birthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    @Override
    public void realmSet$cash(int cash) {
        this.cash = cash;
    }

    @Override
    public void realmSet$color(int color) {
        this.color = color;
    }

    @Override
    public void realmSet$continent(String continent) {
        this.continent = continent;
    }

    @Override
    public void realmSet$country(String country) {
        this.country = country;
    }

    @Override
    public void realmSet$displayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public void realmSet$gender(int gender) {
        this.gender = gender;
    }

    /**
     * The only method in this class that changes id.
     */
    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public void realmSet$language(String language) {
        this.language = language;
    }

    @Override
    public void realmSet$latitude(Double latitude) {
        this.latitude = latitude;
    }

    @Override
    public void realmSet$logined(Date logined) {
        this.logined = logined;
    }

    @Override
    public void realmSet$longitude(Double longitude) {
        this.longitude = longitude;
    }

    @Override
    public void realmSet$point(int point) {
        this.point = point;
    }

    @Override
    public void realmSet$profileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    @Override
    public void realmSet$rate(int rate) {
        this.rate = rate;
    }

    @Override
    public void realmSet$reviews(long reviews) {
        this.reviews = reviews;
    }

    @Override
    public void realmSet$score(double score) {
        this.score = score;
    }

    @Override
    public void realmSet$status(int status) {
        this.status = status;
    }

    @Override
    public void realmSet$statusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    @Override
    public void realmSet$username(String username) {
        this.username = username;
    }
}
