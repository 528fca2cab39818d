/*
 * Declares an empty package-private class with no fields or methods.
 */
package io.galmevo.apps.dating.ui.dialog;

class ReplyReviewDialogFragment$1 {
}
