/*
 * Checks ObservationsProviderJsonpImpl. It covers delivery of values from a stations.json file at
 * the stubs.url base, request URLs built from the union of the handlers' filters, handler
 * registration and removal, and that removing the last handler stops polling. Providers are cached
 * per URL, so tearDown calls clearAll to give each test new ones. The fetching tests finish from
 * inside a handler after delayTestFinish; the URL and registration tests run synchronously,
 * without fetching.
 */
package com.landetia.wx.webcomp.io;

import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.Timer;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

/**
 * ObservationsProviderJsonpImpl against the observations server stand-in that the build starts.
 */
public class ObservationsProviderJsonpTest extends GWTTestCase {

    /**
     * Built from the stubs.url system property plus the file's path in the source tree.
     */
    private static final String STATIONS_URL = System.getProperty("stubs.url")
            + "src/test/resources/com/landetia/wx/webcomp/public/stations.json";

    private static final int PERIOD = 600000;

    @Override
    public String getModuleName() {
        return "com.landetia.wx.webcomp.WxWebCompTest";
    }

    @Override
    protected void gwtTearDown() {
        ObservationsProviderJsonpImpl.clearAll();
    }

    public void testHandlerReceivesStationValue() {
        ObservationsProviderJsonpImpl provider = ObservationsProviderJsonpImpl.getPoller(STATIONS_URL, PERIOD);
        provider.addObservationsHandler(Arrays.asList("S1"), Arrays.asList("WS2A"), event -> {
            ObservationsValueIterator it = new ObservationsValueIterator(event.getObservations(),
                    Arrays.asList("S1"), Arrays.asList("WS2A"));
            assertTrue(it.next());
            assertEquals("S1", it.getSourceId());
            // Compared within 1e-9, as the value arrives as a JSON number.
            assertEquals(4.2, it.getValueDouble(), 1e-9);
            // The timestamp is read both as millis and as a JxDateTime that carries the same
            // millis.
            assertEquals(Long.valueOf(1700000000000L), it.getTimestampMillis());
            assertEquals(1700000000000L, it.getTimestamp().getMillis());
            // Index, parameter number and satellite count come from the iterator's current data
            // values, value and position.
            assertEquals(Short.valueOf((short) 2), it.getDataValues().getIndex());
            assertEquals(Short.valueOf((short) 7), it.getValue().getParameterNumber());
            assertEquals(Short.valueOf((short) 9), it.getGeoPositionPoint().getNumberOfSats());
            assertFalse(it.next());
            finishTest();
        });
        delayTestFinish(10000);
        provider.update();
    }

    public void testRequestUrlCarriesFilters() {
        ObservationsProviderJsonpImpl plain = ObservationsProviderJsonpImpl.getPoller("obs.json", PERIOD);
        // With no handlers there are no filters, only the nocache parameter.
        assertTrue(plain.getRequestUrl().startsWith("obs.json?nocache="));
        plain.addObservationsHandler(Arrays.asList("S1"), Arrays.asList("WS2A"), event -> { });
        // Station ids come first, then value codes, then nocache.
        assertTrue(plain.getRequestUrl().startsWith("obs.json?stationIds=S1&valueCodes=WS2A&nocache="));

        ObservationsProviderJsonpImpl query = ObservationsProviderJsonpImpl.getPoller("obs?fmt=json", PERIOD);
        query.addObservationsHandler(Arrays.asList("S1"), null, event -> { });
        query.setAddNocacheTimestamp(false);
        // A URL that already has a query gets & instead of ?, and with nocache turned off the URL
        // is exact.
        assertEquals("obs?fmt=json&stationIds=S1", query.getRequestUrl());
    }

    public void testHandlerOfAbsentStationIsNotCalled() {
        ObservationsProviderJsonpImpl provider = ObservationsProviderJsonpImpl.getPoller(STATIONS_URL, PERIOD);
        final boolean[] absentCalled = {false};
        // A handler runs only when its station is in the delivery; S9 never is, so the S2 handler
        // checks that S9's handler stayed silent.
        provider.addObservationsHandler(Arrays.asList("S9"), null, event -> absentCalled[0] = true);
        provider.addObservationsHandler(Arrays.asList("S2"), null, event -> {
            assertFalse(absentCalled[0]);
            finishTest();
        });
        delayTestFinish(10000);
        provider.update();
    }

    public void testRegistrationsAndFilterUnion() {
        ObservationsProviderJsonpImpl provider = ObservationsProviderJsonpImpl.getPoller("obs.json", PERIOD);
        assertSame(provider, ObservationsProviderJsonpImpl.getPoller("obs.json", 1000));
        ObservationsReceivedHandler a = event -> { };
        ObservationsReceivedHandler b = event -> { };
        HandlerRegistration reg = provider.addObservationsHandler(Arrays.asList("S1", "S2"), null, a);
        // Adding the same handler again returns the same registration, not a second one.
        assertSame(reg, provider.addObservationsHandler(Arrays.asList("S1"), null, a));
        provider.addObservationsHandler(Arrays.asList("S2"), Arrays.asList("TA"), b);
        // The station ids are the union over all handlers.
        assertEquals(new HashSet<>(Arrays.asList("S1", "S2")), provider.getAllStationIds());

        provider.removeObservationsHandler(a);
        assertEquals(Collections.singleton("S2"), provider.getAllStationIds());
        // With one id left, the string is just S2, and the codes string is just TA.
        assertEquals("S2", provider.getAllStationIdsString());
        assertEquals("TA", provider.getAllValueVariableCodesString());

        reg = provider.addObservationsHandler(null, null, b);
        // Removing through the registration acts like removeObservationsHandler; with no handler
        // left, the station string is null rather than empty.
        reg.removeHandler();
        assertNull(provider.getAllStationIdsString());
        // A handler added after its removal gets a new registration.
        assertNotSame(reg, provider.addObservationsHandler(Arrays.asList("S3"), null, b));
        assertEquals("S3", provider.getAllStationIdsString());
    }

    public void testRemovingLastHandlerStopsPolling() {
        ObservationsProviderJsonpImpl provider = ObservationsProviderJsonpImpl.getPoller(STATIONS_URL, PERIOD);
        ObservationsReceivedHandler handler = event -> { };
        provider.addObservationsHandler(Arrays.asList("S1"), null, handler);
        provider.addStartHandler(event -> fail("polled after the last handler was removed"));
        // A poll is started, then the only handler is removed at once; the start handler fails if
        // a poll still starts, and the test passes after 500 ms without one.
        provider.update();
        provider.removeObservationsHandler(handler);
        assertNull(provider.getAllStationIdsString());
        delayTestFinish(5000);
        new Timer() {
            @Override
            public void run() {
                finishTest();
            }
        }.schedule(500);
    }
}
