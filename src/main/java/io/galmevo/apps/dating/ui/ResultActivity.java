package io.galmevo.apps.dating.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import io.galmevo.apps.dating.ui.main.chat.ChatActivity;

/**
 * Opened from the "message sent" notification: shows the chat the message went to ("c.id") and
 * closes itself at once.
 */
public class ResultActivity extends AppCompatActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, ResultActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final long chatId = getIntent().getLongExtra("c.id", 0);
        if ("msg".equals(getIntent().getAction()) && chatId != 0) {
            ChatActivity.open(this, chatId);
        }
        finish();
    }
}
