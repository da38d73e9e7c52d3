/*
 * Overlay over a gadget response object, reading its text, errors and data properties directly
 * with no check or conversion.
 */
package com.landetia.wx.webcomp.gadgets.io;

import com.google.gwt.core.client.JavaScriptObject;

public class GadgetResponse extends JavaScriptObject
{
  protected GadgetResponse()
  {
    super();
  }
  
  public final native String getText()
  /*-{
    return this.text;
  }-*/;
    public final native String[] getErrors()
  /*-{
    return this.errors;
  }-*/;
  public final native String getData()
  /*-{
    return this.data;
  }-*/;

}
