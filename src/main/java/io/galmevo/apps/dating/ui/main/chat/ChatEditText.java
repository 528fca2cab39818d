/*
 * Text field for composing chat messages. When the enter-to-send preference was on at
 * construction, it shows a Send action on the keyboard while still allowing multi-line text.
 */
package io.galmevo.apps.dating.ui.main.chat;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import io.galmevo.apps.dating.util.AppPrefs;

public class ChatEditText extends EditText {

    private final boolean useChatInput;

    public ChatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        useChatInput = AppPrefs.isEnterToSend(context);
        if (useChatInput) {
            setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_FLAG_CAP_SENTENCES |
                    InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            setImeOptions(EditorInfo.IME_ACTION_SEND);
        }
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection;
        if (useChatInput) {
            connection = super.onCreateInputConnection(outAttrs);
            // TextView gives multi-line fields IME_FLAG_NO_ENTER_ACTION, which would swap the Send
            // action for a newline key. Clearing the flag keeps IME_ACTION_SEND on the keyboard.
            outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        } else {
            connection = super.onCreateInputConnection(outAttrs);
        }
        return connection;
    }
}
