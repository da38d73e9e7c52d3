/*
 * Checks the gadget JSON and JSONP pollers end to end. Each test first injects stubs/gadgets.js
 * into the top window, then, in the load callback, builds a poller for a file under the module
 * base URL, adds handlers and starts a poll with update(). A handler ends each test with
 * finishTest, and delayTestFinish makes the test fail if none does so in time. Two tests expect
 * data, and two expect an exception event: one for a 404, one for an empty body.
 */
package com.landetia.wx.webcomp.gadgets.io;

import com.google.gwt.core.client.Callback;
import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.ScriptInjector;
import com.google.gwt.junit.client.GWTTestCase;
import com.landetia.wx.webcomp.io.ObservationsValueIterator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The gadget pollers, through the gadget container stand-in loaded from stubs/.
 */
public class GadgetPollersTest extends GWTTestCase {

    private static final int PERIOD = 600000;

    @Override
    public String getModuleName() {
        return "com.landetia.wx.webcomp.WxWebCompTest";
    }

    /** Loads stubs/gadgets.js into the page, then runs the test body. */
    private void withGadgets(final Runnable body) {
        // Called before injection so the test stays open while the script loads and the requests
        // complete; without it the test would end when this method returns.
        delayTestFinish(10000);
        // The base comes from the stubs.url system property; TOP_WINDOW puts the script where
        // GadgetRequest looks for it, through $wnd.
        ScriptInjector.fromUrl(System.getProperty("stubs.url") + "stubs/gadgets.js")
                .setWindow(ScriptInjector.TOP_WINDOW)
                .setCallback(new Callback<Void, Exception>() {
                    @Override
                    public void onFailure(Exception reason) {
                        // Fails at once instead of waiting out the timeout.
                        fail("stubs/gadgets.js did not load: " + reason);
                    }

                    @Override
                    public void onSuccess(Void result) {
                        body.run();
                    }
                }).inject();
    }

    public void testJsonFilePollerDeliversParsedFile() {
        withGadgets(() -> {
            String url = GWT.getModuleBaseURL() + "observations.json";
            GadgetJsonFilePoller poller = GadgetJsonFilePoller.getGadgetPoller(url, PERIOD);
            // Pollers are shared per URL: a second call with another period returns the same
            // instance and makes no new poller.
            assertSame(poller, GadgetJsonFilePoller.getGadgetPoller(url, 1000));
            final List<String> started = new ArrayList<>();
            poller.addStartHandler(event -> started.add(event.getUrlPath()));
            poller.addReceivedHandler(event -> {
                // By the time the file arrives, the start event has fired once, with the requested
                // URL.
                assertEquals(Arrays.asList(url), started);
                assertEquals(270.0, event.getParsedFile().get("dir").isObject().get("avg").isNumber().doubleValue());
                finishTest();
            });
            poller.update();
        });
    }

    public void testJsonFilePollerMissingFileFiresException() {
        withGadgets(() -> {
            GadgetJsonFilePoller poller = GadgetJsonFilePoller.getGadgetPoller(GWT.getModuleBaseURL() + "missing.json", PERIOD);
            // A missing file must reach only the exception handler, and its message must contain
            // 404.
            poller.addReceivedHandler(event -> fail("no file, yet received"));
            poller.addExceptionHandler(event -> {
                assertTrue(event.getThrowable().getMessage().contains("404"));
                finishTest();
            });
            poller.update();
        });
    }

    public void testJsonpFilePollerDeliversObservations() {
        withGadgets(() -> {
            GadgetJsonpFilePoller poller = GadgetJsonpFilePoller.getGadgetPoller(GWT.getModuleBaseURL() + "stations.json", PERIOD);
            // A null value-code list means no code filter, so all three values of S1 are expected,
            // in file order.
            poller.addObservationsHandler(Arrays.asList("S1"), null, event -> {
                ObservationsValueIterator it = new ObservationsValueIterator(event.getObservations(),
                        Arrays.asList("S1"), null);
                List<String> values = new ArrayList<>();
                while (it.next()) {
                    assertEquals("S1", it.getSourceId());
                    values.add(it.getValueCode() + "=" + it.getValueString());
                }
                assertEquals(Arrays.asList("WS2A=4.2", "WD2A=180", "TA=12.5"), values);
                finishTest();
            });
            poller.update();
        });
    }

    public void testJsonpFilePollerEmptyFileFiresException() {
        withGadgets(() -> {
            GadgetJsonpFilePoller poller = GadgetJsonpFilePoller.getGadgetPoller(GWT.getModuleBaseURL() + "empty.json", PERIOD);
            poller.addObservationsHandler(Arrays.asList("S1"), null, event -> fail("empty, yet received"));
            poller.addExceptionHandler(event -> {
                // An empty body is reported as an exception with this exact message, never as an
                // empty delivery.
                assertEquals("response body is empty", event.getThrowable().getMessage());
                finishTest();
            });
            poller.update();
        });
    }
}
