/*
 * Checks the unit enums that turn metres-per-second speeds, north-based degrees, lengths and
 * latitudes into display values, and the typed JSON getters that BaseVO subclasses call in
 * fromJson. Each test calls enum or static methods directly, so no test depends on another's
 * state. Only testBaseVOReadsJson reuses one object across two fromJson calls, to show that every
 * field is reassigned each time.
 */
package com.landetia.wx.webcomp.vo;

import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONParser;
import com.google.gwt.junit.client.GWTTestCase;
import com.landetia.wx.webcomp.common.NumberFormatAdapter;

/**
 * Unit conversions and BaseVO's JSON readers.
 */
public class UnitsTest extends GWTTestCase {

    /**
     * Tolerance for double comparisons; the Beaufort check passes its own 1e-5 because its
     * expected value is written to five decimals only.
     */
    private static final double EPS = 1e-6;

    /** A caller's value object. */
    private static class WindVO extends BaseVO {
        Double speed;
        Double gust;
        Double calm;
        Double missing;
        String station;
        String speedText;
        JSONObject position;
        JSONObject stationObject;

        @Override
        public void fromJson(JSONObject value) {
            speed = getDouble(value, "speed");
            gust = getDouble(value, "gust");
            calm = getDouble(value, "calm");
            missing = getDouble(value, "missing");
            station = getString(value, "station");
            // Reads the numeric "speed" key as a string, so the test can show that getString
            // yields null rather than converting a number.
            speedText = getString(value, "speed");
            position = getJSONObject(value, "position");
            // Likewise reads the string "station" as an object, which getJSONObject must answer
            // with null.
            stationObject = getJSONObject(value, "station");
        }
    }

    @Override
    public String getModuleName() {
        return "com.landetia.wx.webcomp.WxWebCompTest";
    }

    public void testSpeedFromMps() {
        assertEquals(10.0, SpeedUnit.MPS.fromMps(10.0), EPS);
        assertEquals(32.8084, SpeedUnit.FPS.fromMps(10.0), EPS);
        assertEquals(19.43844, SpeedUnit.KTS.fromMps(10.0), EPS);
        assertEquals(22.36936, SpeedUnit.MPH.fromMps(10.0), EPS);
        // 10 m/s times 3.6 gives exactly 36 km/h.
        assertEquals(36.0, SpeedUnit.KPH.fromMps(10.0), EPS);
        assertEquals(5.23033, SpeedUnit.BEAU.fromMps(10.0), 1e-5);
        assertNull(SpeedUnit.KTS.fromMps(null));
        // NaN passes through as NaN, unlike null input, which comes back as null.
        assertTrue(SpeedUnit.BEAU.fromMps(Double.NaN).isNaN());
    }

    public void testSpeedFormatMps() {
        assertEquals("19.4", SpeedUnit.KTS.formatMps(10.0, new NumberFormatAdapter("0.0")));
        // With pattern "0", the Beaufort value 5.23 prints as "force 5". Both null and infinity
        // print as the "//" placeholder.
        assertEquals("force 5", SpeedUnit.BEAU.formatMps(10.0, new NumberFormatAdapter("0")));
        assertEquals("//", SpeedUnit.KTS.formatMps(null, new NumberFormatAdapter("0.0")));
        assertEquals("//", SpeedUnit.MPS.formatMps(Double.POSITIVE_INFINITY, new NumberFormatAdapter("0.0")));
    }

    public void testSpeedFromString() {
        for (SpeedUnit unit : SpeedUnit.values()) {
            assertSame(unit, SpeedUnit.fromString(unit.toString()));
        }
        // "KT" is accepted as an alias besides each constant's own toString text; unknown text and
        // null both give null rather than throwing.
        assertSame(SpeedUnit.KTS, SpeedUnit.fromString("KT"));
        assertNull(SpeedUnit.fromString("furlongs"));
        assertNull(SpeedUnit.fromString(null));
    }

    public void testDirFromDegN() {
        // DEG10 rounds to the nearest ten with halves going up, so 344.9 gives 340 and 345 gives
        // 350, while 355 rounds to 360, which wraps to 0. DEG keeps fractions but folds any angle
        // into the range from 0 up to below 360: -90 becomes 270, -360 becomes 0 and 370.5 becomes
        // 10.5.
        assertEquals(340.0, DirUnit.DEG10.fromDegN(344.9), EPS);
        assertEquals(350.0, DirUnit.DEG10.fromDegN(345.0), EPS);
        assertEquals(0.0, DirUnit.DEG10.fromDegN(355.0), EPS);
        assertEquals(270.0, DirUnit.DEG.fromDegN(-90.0), EPS);
        assertEquals(0.0, DirUnit.DEG.fromDegN(-360.0), EPS);
        assertEquals(10.5, DirUnit.DEG.fromDegN(370.5), EPS);
    }

    public void testDirFromDegToAbbr() {
        // The boundaries fall 11.25 degrees either side of each point, so N covers 348.75 up to
        // below 11.25. Negative input is folded first, which makes -90 read as 270, that is W.
        assertEquals("N", DirUnit.fromDegToAbbr(11.24));
        assertEquals("NNE", DirUnit.fromDegToAbbr(11.25));
        assertEquals("NNW", DirUnit.fromDegToAbbr(348.74));
        assertEquals("N", DirUnit.fromDegToAbbr(348.75));
        assertEquals("W", DirUnit.fromDegToAbbr(-90));
    }

    public void testDirFormatDegN() {
        NumberFormatAdapter format = new NumberFormatAdapter("0");
        assertEquals("123", DirUnit.DEG.formatDegN(123.4, format));
        assertEquals("120", DirUnit.DEG10.formatDegN(123.4, format));
        assertEquals("ESE", DirUnit.ABBR.formatDegN(123.4, format));
        assertEquals("//", DirUnit.DEG.formatDegN(null, format));
        // NaN, like null, prints the "//" placeholder.
        assertEquals("//", DirUnit.ABBR.formatDegN(Double.NaN, format));
    }

    public void testDirFromString() {
        for (DirUnit unit : DirUnit.values()) {
            assertSame(unit, DirUnit.fromString(unit.toString()));
        }
        assertNull(DirUnit.fromString("grad"));
    }

    public void testLengthFormattedOutput() {
        assertEquals("32.81", LengthUnit.FEET.getFormattedOutput(10.0));
        assertEquals("10.00", LengthUnit.METERS.getFormattedOutput(10.0));
        // A null length prints as zero with two decimals instead of a placeholder.
        assertEquals("0.00", LengthUnit.FEET.getFormattedOutput(null));
        assertSame(LengthUnit.FEET, LengthUnit.fromString(LengthUnit.FEET.toString()));
    }

    public void testLatLonFormats() {
        assertEquals("-12.5000", LatLonUnit.DEC_DEG.getConvertedLocation(-12.5));
        // Minutes and seconds come from the fraction: 0.5 degree is 30 minutes and 0 seconds. At
        // -0.5 the whole degrees are 0, but the minus sign is still printed so the side is not
        // lost. Null prints as zero with four decimals.
        assertEquals("-12\u00B0 30' 0.000''", LatLonUnit.DEG_MIN_SEC.getConvertedLocation(-12.5));
        assertEquals("-12\u00B0 30.0000", LatLonUnit.DEG_MIN.getConvertedLocation(-12.5));
        assertEquals("-0\u00B0 30' 0.000''", LatLonUnit.DEG_MIN_SEC.getConvertedLocation(-0.5));
        assertEquals("-0\u00B0 30.0000", LatLonUnit.DEG_MIN.getConvertedLocation(-0.5));
        assertEquals("0.0000", LatLonUnit.DEC_DEG.getConvertedLocation(null));
    }

    public void testBaseVOReadsJson() {
        WindVO vo = new WindVO();
        vo.fromJson(JSONParser.parseStrict(
                "{\"speed\":5,\"gust\":\"7\",\"calm\":null,\"station\":\"S1\",\"position\":{\"x\":1}}")
                .isObject());
        // The number 5 reads as 5.0, while the string "7", JSON null and an absent key all give
        // null from getDouble.
        assertEquals(5.0, vo.speed, EPS);
        assertNull(vo.gust);
        assertNull(vo.calm);
        assertNull(vo.missing);
        assertEquals("S1", vo.station);
        assertNull(vo.speedText);
        assertNotNull(vo.position.get("x"));
        assertNull(vo.stationObject);

        // An empty object sets the fields back to null, so nothing from the earlier call survives.
        // The getters also accept a null object and return null.
        vo.fromJson(new JSONObject());
        assertNull(vo.speed);
        assertNull(vo.station);
        assertNull(vo.position);
        assertNull(vo.getDouble(null, "speed"));
        assertNull(vo.getString(null, "station"));
    }
}
