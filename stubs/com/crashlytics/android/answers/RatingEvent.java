// Stand-in for Answers (Crashlytics): a rating the user gave.
package com.crashlytics.android.answers;

public class RatingEvent extends AnswersEvent<RatingEvent> {

    public RatingEvent putContentType(String contentType) {
        return put("contentType", contentType);
    }

    public RatingEvent putRating(int rating) {
        return put("rating", rating);
    }

    @Override
    String eventName() {
        return "rating";
    }
}
