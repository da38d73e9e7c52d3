package com.landetia.wx.webcomp.widgets;

import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Widget;

/** Base class for widgets that have widgets laid horizontally and always provide title at the top
 * 
 *
 */
public class BaseHorizontalWidget extends BaseVerticalWidget
{

    private HorizontalPanel panel;

    /** ctor for widget to layout title at top and then add what ever children with #add(Widget)
     */
    public BaseHorizontalWidget()
    {
        panel = new HorizontalPanel();
        panel.setStyleName("widgetHPanel");
        // Uses the inherited vertical add so the row sits below the title; the overridden add
        // would put the panel inside itself.
        super.add(panel);
    }

    /** 
     * add a child widget
     * @param w child widget to add
     */
    @Override
    public void add(Widget w)
    {
        panel.add(w);
    }

}
