package com.landetia.wx.webcomp.components;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.PushButton;
import com.google.gwt.user.client.ui.RadioButton;

/**
 * A button with a "tick-box" and a text label.  Can be used 
 * to provide radio button functionality.
 */

public class VaiRadioButton extends Composite implements
        ClickHandler {

	private static final String STYLE_VAI_CHECKBOX = "vaiRadioButton";
	private static final String STYLE_VAI_CHECKBOX_ELEMENT = STYLE_VAI_CHECKBOX + "-element";
	private static final String STYLE_UNCHECKED = STYLE_VAI_CHECKBOX + "-unchecked";
	private static final String STYLE_CHECKED = STYLE_VAI_CHECKBOX + "-checked";
	private static final String STYLE_LABEL = STYLE_VAI_CHECKBOX + "-label";

    private final PushButton button;

    private Label label;

    private ClickHandler handler;
    
    private RadioButton radioButton;

    /**
     * Creates the radio button widget.
     * @param id Group name of the underlying radio button.
     * @param caption Label text.
     */
    public VaiRadioButton(String id, String caption) {
    	//Build the parent grid
    	Grid grid = new Grid(1,3);
    	 
        // Button showing the checked state.
        button  = new PushButton();
        
        // The widget handles its own button clicks so the hidden value and style change before any
        // outside handler is called.
        button.addClickHandler(this);
        
        label = new Label(caption);
        
        // Hidden radio button holding the actual value.
        radioButton = new RadioButton(id);
        // The hidden radio button holds the value and group name, and the push button's style
        // shows that value.
        radioButton.setVisible(false);
        
        // Add the inners to the grid.
        grid.setWidget(0,0, button);
        grid.setWidget(0,1, label);
        grid.setWidget(0,2, radioButton);
        
        // Keep cell 0,0 narrow.
        grid.getCellFormatter().setStyleName(0,0, STYLE_VAI_CHECKBOX_ELEMENT);
     	grid.getCellFormatter().setWidth(0,0,"20px");
     	                         
        grid.getCellFormatter().setStyleName(0,1, STYLE_VAI_CHECKBOX_ELEMENT);
        grid.setStyleName(STYLE_VAI_CHECKBOX);

        button.setStyleName(STYLE_UNCHECKED);
        label.setStyleName(STYLE_LABEL);
        
        // The grid becomes this composite's root; initWidget has to run once before the widget is
        // used.
        initWidget(grid);
    }

    /**
     * Value of the checkbox.
     * @return True - if checked, otherwise false.
     */
    public boolean getValue() {
        return radioButton.getValue();
    }

    /**
     * Set value of the checkbox.
     * @param value True - if checked, otherwise false.
     */
    public void setValue(boolean value) {
        radioButton.setValue(value);
        // Only the hidden value and the style change here; the outside click handler is not
        // called.
        configurePushButton();
    }

    /**
     * Sets the label text of the checkbox.
     * @param caption New checkbox label.
     */
    public void setText(String caption) {
        label.setText(caption);
    }

    /**
     * Returns the checkbox label.  
     * @return The checkbox label.
     */
    public String getText() {
        return label.getText();
    }

    /**
     * Enables or disables the checkbox.
     * @param yesno Disable if false, otherwise enabled.
     */
    public void setEnabled(boolean yesno) {
        button.setEnabled(yesno);
    }

    /**
     * Checks to see if the checkbox is enabled.
     * @return True - if enabled, otherwise false if disabled.
     */
    public boolean isEnabled() {
        return button.isEnabled();
    }
    
    /**
     * Configures the visibility of the push-button.
     * @param yesno A value of true shows the button, whilst false will
     *              hide it.
     */
    public void setButtonVisible(boolean yesno) {
        button.setVisible(yesno);
    }

    /**
     * Set the click handler of the button.  Setting to <code>null</code>
     * results in no action being performed when button pressed.
     * @param handler Click handler of the button, or null to cancel.
     */
    public void addClickHandler(ClickHandler handler) {
        // Only one handler is kept: each call replaces the previous one, and no registration is
        // returned.
        this.handler = handler;
    }
    
    /**
     * Updates the button appearance to match the current value.
     */
    public void update() {
        // Needed when the value changes without this widget knowing, for example when another
        // radio button of the same group is checked.
        configurePushButton();
    }
    
    public PushButton getButton() {
        return button;
    }
    
    public Label getLabel() {
        return label;
    }
    
    @Override
    public void onClick(ClickEvent event) {
        // Clicking a checked button does nothing and skips the handler, so a click can never
        // uncheck it.
        if (radioButton.getValue()) {
            return;
        }

        radioButton.setValue(true);
        configurePushButton();

        if (handler != null) {
            // Runs after the value and style are updated, so the handler sees the new state.
            handler.onClick(event);
        }
    }
    
    private void configurePushButton() {
        if (radioButton.getValue()) {
            button.setStyleName(STYLE_CHECKED);
        } else {
            button.setStyleName(STYLE_UNCHECKED);
        }
    }

}
