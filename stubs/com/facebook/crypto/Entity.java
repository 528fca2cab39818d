// Stand-in for Facebook Conceal: the name that an encrypted item is bound to.
package com.facebook.crypto;

import java.nio.charset.StandardCharsets;

public final class Entity {

    private final String name;

    private Entity(String name) {
        this.name = name;
    }

    public static Entity create(String name) {
        if (name == null) {
            throw new NullPointerException("name");
        }
        return new Entity(name);
    }

    /** The bytes that are authenticated along with the data. */
    public byte[] getBytes() {
        return name.getBytes(StandardCharsets.UTF_8);
    }
}
