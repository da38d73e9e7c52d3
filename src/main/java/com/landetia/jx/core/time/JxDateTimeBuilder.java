/*
 * Static factories for JxDateTime; fromNow reads the system clock in milliseconds, and the private
 * constructor prevents instances.
 */
package com.landetia.jx.core.time;

/**
 * Creates {@link JxDateTime} instances.
 */
public final class JxDateTimeBuilder {

    private JxDateTimeBuilder() {
    }

    public static JxDateTime fromMillis(long millis) {
        return new JxDateTime(millis);
    }

    public static JxDateTime fromNow() {
        return fromMillis(System.currentTimeMillis());
    }
}
