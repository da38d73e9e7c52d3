/*
 * Checks the base widget layout and the release of handler registrations. BaseHorizontalWidget
 * keeps a title label at index 0 and a row panel at index 1 that collects the widgets added to it.
 * The registration tests count removeHandler calls to confirm that a widget releases each
 * registration once, on detach, and that EventsRegHelper does the same when asked.
 */
package com.landetia.wx.webcomp.widgets;

import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.RootPanel;
import com.landetia.wx.webcomp.events.EventsRegHelper;

/**
 * BaseVerticalWidget, BaseHorizontalWidget and EventsRegHelper.
 */
public class WidgetsTest extends GWTTestCase {

    /** Counts how often it is removed. */
    private static class CountingRegistration implements HandlerRegistration {
        /**
         * Number of removeHandler calls, which the tests compare against the expected counts.
         */
        int removed;

        @Override
        public void removeHandler() {
            removed++;
        }
    }

    /** A widget that registers a handler as a caller's widget does. */
    private static class ObservingWidget extends BaseVerticalWidget {
        void register(HandlerRegistration reg) {
            eventReg(reg);
        }
    }

    @Override
    public String getModuleName() {
        return "com.landetia.wx.webcomp.WxWebCompTest";
    }

    @Override
    protected void gwtTearDown() {
        // Clears the root panel after each test so that widgets attached there do not carry over
        // into the next test.
        RootPanel.get().clear();
    }

    public void testTitleAndRow() {
        BaseHorizontalWidget widget = new BaseHorizontalWidget();
        widget.setTitle("Wind");
        assertEquals("Wind", widget.getTitle());
        Label title = (Label) widget.getWidget(0);
        assertEquals("Wind", title.getText());
        widget.showTitle(false);
        assertFalse(title.isVisible());

        Label speed = new Label("4.2");
        Label dir = new Label("180");
        widget.add(speed);
        widget.add(dir);
        // Two adds still give a count of two: the title and the single row, which now holds both
        // labels in the order they were added.
        assertEquals(2, widget.getWidgetCount());
        HorizontalPanel row = (HorizontalPanel) widget.getWidget(1);
        assertSame(speed, row.getWidget(0));
        assertSame(dir, row.getWidget(1));
    }

    public void testEventRegRemovedOnceOnDetach() {
        ObservingWidget widget = new ObservingWidget();
        CountingRegistration reg = new CountingRegistration();
        widget.register(reg);
        // Registering the same object twice must still lead to one removal. After the first detach
        // the widget keeps no registrations, so a second attach and detach removes nothing more.
        widget.register(reg);
        RootPanel.get().add(widget);
        assertEquals(0, reg.removed);
        RootPanel.get().remove(widget);
        assertEquals(1, reg.removed);
        RootPanel.get().add(widget);
        RootPanel.get().remove(widget);
        assertEquals(1, reg.removed);
    }

    public void testEventsRegHelper() {
        EventsRegHelper helper = new EventsRegHelper();
        CountingRegistration first = new CountingRegistration();
        CountingRegistration second = new CountingRegistration();
        helper.registerEvent(first);
        // The helper likewise drops the duplicate, and a second unRegisterEvents call finds
        // nothing left to remove.
        helper.registerEvent(first);
        helper.registerEvent(second);
        helper.unRegisterEvents();
        assertEquals(1, first.removed);
        assertEquals(1, second.removed);
        helper.unRegisterEvents();
        assertEquals(1, first.removed);
    }
}
