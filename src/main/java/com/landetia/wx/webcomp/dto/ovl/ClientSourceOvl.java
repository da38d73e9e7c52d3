/*
 * Overlay over a parsed source object: each getter returns the same-named property unchecked, and
 * the position comes back as a ClientGeoPositionPointOvl over the nested object.
 */
package com.landetia.wx.webcomp.dto.ovl;

import com.google.gwt.core.client.JavaScriptObject;
import com.landetia.wx.webcomp.dto.ClientSourceType;

public class ClientSourceOvl extends JavaScriptObject implements ClientSourceType
{
  protected ClientSourceOvl()
  {
    super();
  }

  public final native String getIdType()
  /*-{
    return this.idType;
  }-*/;

  public final native String getId()
  /*-{
    return this.id;
  }-*/;

  public final native String getSourceType()
  /*-{
    return this.sourceType;
  }-*/;

  public final native ClientGeoPositionPointOvl getGeoPositionPoint()
  /*-{
    return this.geoPositionPoint;
  }-*/;
}
