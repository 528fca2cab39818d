// Stand-in for Realm: the accessor interface that Realm's annotation processor generates for User.
package io.realm;

import java.util.Date;

public interface UserRealmProxyInterface {
    String realmGet$address();
    void realmSet$address(String address);
    String realmGet$birthDate();
    void realmSet$birthDate(String birthDate);
    int realmGet$cash();
    void realmSet$cash(int cash);
    int realmGet$color();
    void realmSet$color(int color);
    String realmGet$continent();
    void realmSet$continent(String continent);
    String realmGet$country();
    void realmSet$country(String country);
    String realmGet$displayName();
    void realmSet$displayName(String displayName);
    int realmGet$gender();
    void realmSet$gender(int gender);
    long realmGet$id();
    void realmSet$id(long id);
    String realmGet$language();
    void realmSet$language(String language);
    Double realmGet$latitude();
    void realmSet$latitude(Double latitude);
    Date realmGet$logined();
    void realmSet$logined(Date logined);
    Double realmGet$longitude();
    void realmSet$longitude(Double longitude);
    int realmGet$point();
    void realmSet$point(int point);
    String realmGet$profileUrl();
    void realmSet$profileUrl(String profileUrl);
    int realmGet$rate();
    void realmSet$rate(int rate);
    long realmGet$reviews();
    void realmSet$reviews(long reviews);
    double realmGet$score();
    void realmSet$score(double score);
    int realmGet$status();
    void realmSet$status(int status);
    String realmGet$statusMessage();
    void realmSet$statusMessage(String statusMessage);
    String realmGet$username();
    void realmSet$username(String username);
}
