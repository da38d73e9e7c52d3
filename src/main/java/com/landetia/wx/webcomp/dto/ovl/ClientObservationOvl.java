/*
 * Overlay over one parsed observation object: the source is returned as it is, and the dataValues
 * array is wrapped in a JsArrayIterable so callers can walk its entries with a for-each loop.
 */
package com.landetia.wx.webcomp.dto.ovl;

import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.core.client.JsArray;
import com.landetia.wx.webcomp.dto.ClientObservationType;

public class ClientObservationOvl extends JavaScriptObject implements ClientObservationType
{
  protected ClientObservationOvl()
  {
    super();
  }

  public final native ClientSourceOvl getSource()
  /*-{
    return this.source;
  }-*/;

  public final Iterable<ClientDataValuesOvl> getDataValues()
  {
    return new JsArrayIterable<>(getJsDataValues());   
  }
  protected final native JsArray<ClientDataValuesOvl> getJsDataValues()
  /*-{
    return this.dataValues;
  }-*/;

}
