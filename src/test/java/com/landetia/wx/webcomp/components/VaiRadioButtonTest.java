/*
 * Checks the radio button's checked state, the style name of its push button and its click
 * handler, with clicks made from mouse events dispatched on the push button. Each test gets two
 * new buttons in the group "unit", attached to the root panel. The handler on the first button
 * counts its calls and asserts that the button is already checked, with the checked style, when it
 * runs. Tear-down empties the root panel so that one test's buttons do not stay in the group for
 * the next test.
 */
package com.landetia.wx.webcomp.components;

import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.NativeEvent;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.RootPanel;

/**
 * VaiRadioButton, clicked through its push button as a user clicks it.
 */
public class VaiRadioButtonTest extends GWTTestCase {

    /**
     * Primary style names of the push button in each state.
     */
    private static final String CHECKED = "vaiRadioButton-checked";
    private static final String UNCHECKED = "vaiRadioButton-unchecked";

    private VaiRadioButton first;
    private VaiRadioButton second;
    /**
     * Reset in gwtSetUp so that counts do not carry from one test to the next.
     */
    private int firstClicks;

    @Override
    public String getModuleName() {
        return "com.landetia.wx.webcomp.WxWebCompTest";
    }

    @Override
    protected void gwtSetUp() {
        first = new VaiRadioButton("unit", "m/s");
        second = new VaiRadioButton("unit", "kt");
        // Attached so that the dispatched DOM events reach the widgets.
        RootPanel.get().add(first);
        RootPanel.get().add(second);
        firstClicks = 0;
        first.addClickHandler(event -> {
            firstClicks++;
            assertTrue(first.getValue());
            assertEquals(CHECKED, first.getButton().getStylePrimaryName());
        });
    }

    @Override
    protected void gwtTearDown() {
        RootPanel.get().clear();
    }

    /** Mouse over, down and up on the push button, from which it makes its click. */
    private static void click(VaiRadioButton radio) {
        Element button = radio.getButton().getElement();
        Document doc = Document.get();
        button.dispatchEvent(doc.createMouseOverEvent(1, 0, 0, 0, 0, false, false, false, false,
                NativeEvent.BUTTON_LEFT, null));
        button.dispatchEvent(doc.createMouseDownEvent(1, 0, 0, 0, 0, false, false, false, false,
                NativeEvent.BUTTON_LEFT));
        button.dispatchEvent(doc.createMouseUpEvent(1, 0, 0, 0, 0, false, false, false, false,
                NativeEvent.BUTTON_LEFT));
    }

    public void testClickChecksAndCallsHandlerOnce() {
        assertEquals(UNCHECKED, first.getButton().getStylePrimaryName());
        click(first);
        assertTrue(first.getValue());
        assertEquals(1, firstClicks);

        // Clicking a button that is already checked fires no second handler call.
        click(first);
        assertTrue(first.getValue());
        assertEquals(1, firstClicks);
    }

    public void testOtherButtonOfGroupAndUpdate() {
        click(first);
        click(second);
        assertTrue(second.getValue());
        assertFalse(first.getValue());
        // Checking second unchecks first, yet first keeps its checked style until update()
        // refreshes it.
        assertEquals(CHECKED, first.getButton().getStylePrimaryName());
        first.update();
        assertEquals(UNCHECKED, first.getButton().getStylePrimaryName());
    }

    public void testSetValueSkipsHandler() {
        // setValue changes both the value and the style but fires no click handler, so the count
        // stays 0.
        first.setValue(true);
        assertEquals(CHECKED, first.getButton().getStylePrimaryName());
        first.setValue(false);
        assertFalse(first.getValue());
        assertEquals(UNCHECKED, first.getButton().getStylePrimaryName());
        assertEquals(0, firstClicks);
    }

    public void testTextAndEnabled() {
        first.setText("km/h");
        assertEquals("km/h", first.getText());
        assertEquals("km/h", first.getLabel().getText());

        // While disabled, a click neither checks the button nor calls the handler.
        first.setEnabled(false);
        assertFalse(first.isEnabled());
        click(first);
        assertFalse(first.getValue());
        assertEquals(0, firstClicks);
        first.setEnabled(true);
        // Re-enabling also enables the inner push button.
        assertTrue(first.getButton().isEnabled());
    }
}
