// Stand-in for Answers (Crashlytics): a screen or item was looked at.
package com.crashlytics.android.answers;

public class ContentViewEvent extends AnswersEvent<ContentViewEvent> {

    public ContentViewEvent putContentName(String contentName) {
        return put("contentName", contentName);
    }

    public ContentViewEvent putContentType(String contentType) {
        return put("contentType", contentType);
    }

    public ContentViewEvent putContentId(String contentId) {
        return put("contentId", contentId);
    }

    @Override
    String eventName() {
        return "contentView";
    }
}
