package com.landetia.wx.webcomp.widgets;

import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.VerticalPanel;

import java.util.ArrayList;
import java.util.List;

/** Base class for widgets/controls with some commonly needed functionality for those controls
 * 
 *
 */
public class BaseVerticalWidget extends VerticalPanel
{
    /**
     * Handlers registered through eventReg and held until onUnload; duplicates are skipped so each
     * one is removed only once.
     */
    private final List<HandlerRegistration> eventRegistrations = new ArrayList<HandlerRegistration>(1);
    
    //keep track of title here so that children can update it dynamically
    private Label titleLabel;
    
    /**
     * Subclass constructors run after this one, so the title is always the first child.
     */
    public BaseVerticalWidget()
    {
        this.setStyleName("observationWidget");
        
        //order is important here: title is at top
        //make title
        titleLabel = new Label();
        titleLabel.setStyleName("widgetLabelTitle");
        //bypass subclass overrides of add, which may not be initialized yet
        super.add(titleLabel);        
    }
    
    /** 
     * @return get text that is used for title (for parent container typically)
     */
    public String getTitle()
    {
       return (titleLabel != null) ? titleLabel.getText() : "";
    }
    
    /** 
     * @param value show or hide controls title label
     */
    public void showTitle(boolean value)
    {
        if (titleLabel != null)
        {
            titleLabel.setVisible(value);
        }
    }
    
    /** 
     * @param title new title text for controls title label
     */
    public void setTitle(String title)
    {
        if (titleLabel != null)
        {
            titleLabel.setText(title);            
        }
    }
  
    @Override
    protected void onUnload()
    {
        // Detaching removes every handler registered through eventReg.
        for (HandlerRegistration reg : eventRegistrations)
        {
            reg.removeHandler();
        }
        
        // Emptied so a later unload does not remove them again; handlers needed after re-attaching
        // must be registered again.
        eventRegistrations.clear();
    }
    
    
    /** 
     * Register an event to clean up when control is detached from DOM. call eventReg(EventBus.addHandler(....));
     * @param reg see above
     */
    protected void eventReg(HandlerRegistration reg)
    {
        //avoid duplicates
        if (!eventRegistrations.contains(reg))
            eventRegistrations.add(reg);        
    }

    
}
