package io.galmevo.apps.dating.ui.call;

import java.util.Collections;
import java.util.Set;

/**
 * A gift that can be sent in a chat or a private call, at a price in hearts. Its key is what a
 * gift message stores as its content; ids are every content that shows this gift.
 */
public class CallInfo {

    public final String id;
    public final String key;
    /** The price in hearts, also the value the gift message carries. */
    public final int price;
    public final int value;
    public final int nameRes;
    public final int iconRes;
    public final Set<String> ids;

    public CallInfo(String id, int price, int nameRes, int iconRes) {
        this.id = id;
        this.key = id;
        this.price = price;
        this.value = price;
        this.nameRes = nameRes;
        this.iconRes = iconRes;
        this.ids = Collections.singleton(id);
    }
}
