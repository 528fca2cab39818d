package io.galmevo.apps.dating.ui.store;

/**
 * A pack of message credits bought with hearts. The key is the event name the server sells it
 * under.
 */
public class TokenPack {

    public final String key;
    public final int messages;
    public final int price;

    public TokenPack(String key, int messages, int price) {
        this.key = key;
        this.messages = messages;
        this.price = price;
    }
}
