/*
 * Holds the client's unit names, compass-point abbreviations and missing-value placeholder as a
 * GWT Constants interface. GWT.create builds UNIT_STRINGS once, when the class loads. Each method
 * returns the string for the current locale, and falls back to its @DefaultStringValue when that
 * locale gives none. The outer class has no instances, so callers read the shared UNIT_STRINGS
 * field.
 */
package com.landetia.wx.localization.client;

import com.google.gwt.core.client.GWT;
import com.google.gwt.i18n.client.Constants;

/**
 * Localized strings of the client, with English defaults.
 */
public final class ClientLocalizationResources {

    /** Unit names and direction abbreviations. */
    public static final UnitStrings UNIT_STRINGS = GWT.create(UnitStrings.class);

    /**
     * No instances; the strings are reached only through UNIT_STRINGS.
     */
    private ClientLocalizationResources() {
    }

    /**
     * Unit strings. The three direction unit names differ, since DirUnit.fromString tells the
     * units apart by them.
     */
    public interface UnitStrings extends Constants {

        /**
         * Constants keys default to the method names, so renaming a method drops the translations
         * stored under its old name.
         */
        @DefaultStringValue("deg")
        String dirDegree();

        @DefaultStringValue("10 deg")
        String dir10Degree();

        @DefaultStringValue("cardinal")
        String dirCardinal();

        /**
         * Sixteen compass points, declared clockwise from north.
         */
        @DefaultStringValue("N")
        String dirCardinalN();

        @DefaultStringValue("NNE")
        String dirCardinalNNE();

        @DefaultStringValue("NE")
        String dirCardinalNE();

        @DefaultStringValue("ENE")
        String dirCardinalENE();

        @DefaultStringValue("E")
        String dirCardinalE();

        @DefaultStringValue("ESE")
        String dirCardinalESE();

        @DefaultStringValue("SE")
        String dirCardinalSE();

        @DefaultStringValue("SSE")
        String dirCardinalSSE();

        @DefaultStringValue("S")
        String dirCardinalS();

        @DefaultStringValue("SSW")
        String dirCardinalSSW();

        @DefaultStringValue("SW")
        String dirCardinalSW();

        @DefaultStringValue("WSW")
        String dirCardinalWSW();

        @DefaultStringValue("W")
        String dirCardinalW();

        @DefaultStringValue("WNW")
        String dirCardinalWNW();

        @DefaultStringValue("NW")
        String dirCardinalNW();

        @DefaultStringValue("NNW")
        String dirCardinalNNW();

        /**
         * Length unit labels.
         */
        @DefaultStringValue("m")
        String lengthMeter();

        @DefaultStringValue("ft")
        String lengthFeet();

        /**
         * Speed unit labels, six in all.
         */
        @DefaultStringValue("m/s")
        String speedMs();

        @DefaultStringValue("ft/s")
        String speedFts();

        @DefaultStringValue("kt")
        String speedKnot();

        @DefaultStringValue("mph")
        String speedMph();

        @DefaultStringValue("km/h")
        String speedKmh();

        @DefaultStringValue("Bft")
        String speedBeau();

        /** Placeholder shown for a missing value. */
        @DefaultStringValue("//")
        String solidi();
    }
}
