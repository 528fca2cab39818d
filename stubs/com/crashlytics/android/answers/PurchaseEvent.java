// Stand-in for Answers (Crashlytics): a purchase and how it went.
package com.crashlytics.android.answers;

public class PurchaseEvent extends AnswersEvent<PurchaseEvent> {

    public PurchaseEvent putItemId(String itemId) {
        return put("itemId", itemId);
    }

    public PurchaseEvent putSuccess(boolean success) {
        return put("success", success);
    }

    @Override
    String eventName() {
        return "purchase";
    }
}
