/*
 * Listener for a review: room parameters, plus negative and positive choices.
 */
package io.galmevo.apps.dating.ui.dialog;

public interface ReviewActionListener {

    void onReview(com.backend.api.proto.call.model.RoomParams review);

    void onNegative();

    void onPositive();

}
