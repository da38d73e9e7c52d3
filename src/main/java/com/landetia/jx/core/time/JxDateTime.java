package com.landetia.jx.core.time;

import java.io.Serializable;

/**
 * An instant, in milliseconds since the epoch. Made by {@link JxDateTimeBuilder}.
 */
public class JxDateTime implements Serializable {

    private static final long serialVersionUID = 2071465364312539137L;

    private final long millis;

    JxDateTime(long millis) {
        this.millis = millis;
    }

    public long getMillis() {
        return millis;
    }
}
