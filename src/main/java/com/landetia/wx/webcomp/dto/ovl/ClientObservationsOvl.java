/*
 * Overlay over the parsed top-level observations object; its observation array is handed out
 * wrapped in a JsArrayIterable, which reads the array in place rather than copying it.
 */
package com.landetia.wx.webcomp.dto.ovl;

import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.core.client.JsArray;
import com.landetia.wx.webcomp.dto.ClientObservationsType;

public class ClientObservationsOvl extends JavaScriptObject implements ClientObservationsType
{
  protected ClientObservationsOvl()
  {
    super();
  }
  public final Iterable<ClientObservationOvl> getObservation()
  {
    return new JsArrayIterable<>(getJsObservation());   
  }
  protected final native JsArray<ClientObservationOvl> getJsObservation()
  /*-{
    return this.observation;
  }-*/;
}
