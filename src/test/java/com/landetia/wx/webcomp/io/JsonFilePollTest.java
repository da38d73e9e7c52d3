/*
 * Checks JsonFilePoller, and the observations provider built on it, against files under the module
 * base URL. The poller tests cover the shared default poller, the order of start and received
 * events, bodies that are not JSON, and removal through clearPoller and clearAll. The provider
 * tests cover how the parsed file becomes one observation for S1, the iterator over it, the
 * dropping of unusable fields, the one-handler limit and handler removal. Most tests finish from
 * inside a handler after delayTestFinish, and tearDown clears every cached poller so each test
 * starts with new instances.
 */
package com.landetia.wx.webcomp.io;

import com.google.gwt.core.client.GWT;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.Timer;
import com.landetia.wx.webcomp.dto.ClientDataValuesType;
import com.landetia.wx.webcomp.dto.ClientObservationType;
import com.landetia.wx.webcomp.dto.ClientValueType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * JsonFilePoller and JsonFilePollObservationsProvider, polling files of the test module's public
 * folder.
 */
public class JsonFilePollTest extends GWTTestCase {

    private static final int PERIOD = 600000;

    @Override
    public String getModuleName() {
        return "com.landetia.wx.webcomp.WxWebCompTest";
    }

    @Override
    protected void gwtTearDown() {
        // Pollers are cached by URL; without this, a handler added in one test could fire in the
        // next.
        JsonFilePoller.clearAll();
    }

    /**
     * Keyed by the full URL, so the same file name returns the cached poller until it is cleared.
     */
    private static JsonFilePoller poller(String file) {
        return JsonFilePoller.getPoller(GWT.getModuleBaseURL() + file, PERIOD);
    }

    public void testDefaultPollerDeliversParsedFile() {
        final JsonFilePoller poller = JsonFilePoller.getDefaultPoller();
        // The default poller is the one for observations.json under the module base URL.
        assertSame(poller, poller("observations.json"));
        final List<String> started = new ArrayList<>();
        poller.addStartHandler(event -> started.add(event.getUrlPath()));
        poller.addReceivedHandler(event -> {
            // The start event fires once, with the poller's own URL path, before the file is
            // delivered.
            assertEquals(Arrays.asList(poller.getUrlPath()), started);
            // Expects 3.5 as speed.avg in the parsed file.
            assertEquals(3.5, event.getParsedFile().get("speed").isObject().get("avg").isNumber().doubleValue());
            finishTest();
        });
        delayTestFinish(10000);
        poller.update();
    }

    public void testBodyThatIsNotJsonFiresException() {
        JsonFilePoller poller = poller("notjson.txt");
        poller.addReceivedHandler(event -> fail("not JSON, yet received"));
        poller.addExceptionHandler(event -> {
            assertNotNull(event.getThrowable());
            finishTest();
        });
        delayTestFinish(10000);
        poller.update();
    }

    public void testClearedPollersStopAndAreForgotten() {
        JsonFilePoller poller = poller("observations.json");
        poller.addStartHandler(event -> fail("polled after clearPoller"));
        // update() is called and the poller is cleared at once; the start handler fails the test
        // if a poll still starts.
        poller.update();
        // clearPoller returns the removed poller the first time, and null once it is gone.
        assertSame(poller, JsonFilePoller.clearPoller(poller.getUrlPath()));
        assertNull(JsonFilePoller.clearPoller(poller.getUrlPath()));
        JsonFilePoller fresh = poller("observations.json");
        // After clearing, getPoller makes a new instance for the same URL.
        assertNotSame(poller, fresh);

        fresh.addStartHandler(event -> fail("polled after clearAll"));
        fresh.update();
        JsonFilePoller.clearAll();
        assertNotSame(fresh, poller("observations.json"));
        delayTestFinish(5000);
        // Success here is the absence of any event, so the test waits 500 ms for a stray poll and
        // then passes.
        new Timer() {
            @Override
            public void run() {
                finishTest();
            }
        }.schedule(500);
    }

    public void testProviderDeliversObservation() {
        // Taken before the poll so that the observation's timestamp can be checked to be no
        // earlier.
        final long before = System.currentTimeMillis();
        final JsonFilePollObservationsProvider provider = new JsonFilePollObservationsProvider()
                .registerHandlers(JsonFilePoller.getDefaultPoller());
        provider.addObservationsHandler(Arrays.asList("S1"), null, event -> {
            ClientObservationType obs = event.getObservations().getObservation().iterator().next();
            assertEquals("S1", obs.getSource().getId());
            ClientDataValuesType values = obs.getDataValues().iterator().next();
            assertTrue(values.getTimestampMillis() >= before);
            // The event carries the same timestamp as the data values.
            assertEquals(values.getTimestampMillis().longValue(), event.getTimestamp());
            List<String> codes = new ArrayList<>();
            for (ClientValueType value : values.getDataValue()) {
                codes.add(value.getCode() + "=" + value.getValue());
                // Each raw value equals its text parsed as a double; "3.5" gives 3.5.
                assertEquals(Double.valueOf(value.getValue()), value.getRawValue());
            }
            // Six values are expected, in this code order.
            assertEquals(Arrays.asList("WS2A=3.5", "WS2M=1.2", "WS2X=6.1", "WD2A=270", "WD2M=250", "WD2X=290"),
                    codes);

            // A null station list with two codes: the iterator yields WS2A, then WD2A, then
            // nothing more.
            ObservationsValueIterator it = new ObservationsValueIterator(event.getObservations(), null,
                    Arrays.asList("WS2A", "WD2A"));
            assertTrue(it.next());
            assertEquals("WS2A", it.getValueCode());
            assertEquals(3.5, it.getValueDouble());
            assertEquals("S1", it.getSourceId());
            assertEquals(values.getTimestampMillis(), it.getTimestampMillis());
            assertTrue(it.next());
            assertEquals(270.0, it.getValueDouble());
            assertFalse(it.next());
            finishTest();
        });
        // The provider accepts one handler; a second add throws IllegalStateException, even for
        // another station.
        try {
            provider.addObservationsHandler(Arrays.asList("S2"), null, event -> { });
            fail("a second handler was accepted");
        } catch (IllegalStateException expected) {
        }
        delayTestFinish(10000);
        // The provider is fed by the default poller's received event, so polling that poller
        // drives it.
        JsonFilePoller.getDefaultPoller().update();
    }

    public void testProviderSkipsMissingAndNonNumberFields() {
        // Only WS2A survives from this file; as the test name says, missing fields and fields that
        // are not numbers are dropped.
        JsonFilePoller poller = poller("partial.json");
        new JsonFilePollObservationsProvider().registerHandlers(poller)
                .addObservationsHandler(Arrays.asList("S1"), null, event -> {
                    ObservationsValueIterator it = new ObservationsValueIterator(event.getObservations(), null, null);
                    assertTrue(it.next());
                    assertEquals("WS2A", it.getValueCode());
                    assertFalse(it.next());
                    finishTest();
                });
        delayTestFinish(10000);
        poller.update();
    }

    public void testRemovedHandlerGetsNoMoreEvents() {
        JsonFilePoller poller = poller("observations.json");
        JsonFilePollObservationsProvider provider = new JsonFilePollObservationsProvider().registerHandlers(poller);
        ObservationsReceivedHandler handler = event -> fail("removed, yet called");
        provider.addObservationsHandler(Arrays.asList("S1"), null, handler);
        // Removing the only handler frees the provider, so the next add does not throw.
        provider.removeObservationsHandler(handler);
        // Added after the removed one, so it runs once that one would have.
        provider.addObservationsHandler(Arrays.asList("S1"), null, event -> finishTest());
        delayTestFinish(10000);
        poller.update();
    }
}
