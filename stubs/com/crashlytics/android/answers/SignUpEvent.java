// Stand-in for Answers (Crashlytics): a sign-up and how it went.
package com.crashlytics.android.answers;

public class SignUpEvent extends AnswersEvent<SignUpEvent> {

    public SignUpEvent putMethod(String method) {
        return put("method", method);
    }

    public SignUpEvent putSuccess(boolean success) {
        return put("success", success);
    }

    @Override
    String eventName() {
        return "signUp";
    }
}
