// Stand-in for Google Mobile Ads (Play services): the targeting of an ad request.
package com.google.android.gms.ads;

import android.location.Location;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

public final class AdRequest {

    /** The answer to every request: no ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private final int gender;
    private final Date birthday;
    private final Location location;
    private final Set<String> testDevices;

    /**
     * Nothing in this stub reads the targeting except toString, whereas Google Mobile Ads sends
     * gender, birthday, location and test devices with each ad request.
     */
    private AdRequest(Builder builder) {
        this.gender = builder.gender;
        this.birthday = builder.birthday;
        this.location = builder.location;
        this.testDevices = Collections.unmodifiableSet(new LinkedHashSet<>(builder.testDevices));
    }

    @Override
    public String toString() {
        return "AdRequest{gender=" + gender + ", birthday=" + birthday + ", location=" + location
                + ", testDevices=" + testDevices + "}";
    }

    public static final class Builder {

        private int gender;
        private Date birthday;
        private Location location;
        private final Set<String> testDevices = new LinkedHashSet<>();

        public Builder setGender(int gender) {
            this.gender = gender;
            return this;
        }

        public Builder setBirthday(Date birthday) {
            this.birthday = birthday;
            return this;
        }

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public Builder setLocation(Location location) {
            this.location = location;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
