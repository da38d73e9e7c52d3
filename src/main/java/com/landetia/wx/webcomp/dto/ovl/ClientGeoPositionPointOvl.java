/*
 * Overlay read straight from a parsed JSON position object: each getter returns the property of
 * the same name with no check. The satellite count and fix quality are the exceptions: they are
 * read as boxed numbers and narrowed to Short, and a null raw value stays null.
 */
package com.landetia.wx.webcomp.dto.ovl;

import com.google.gwt.core.client.JavaScriptObject;
import com.landetia.wx.webcomp.dto.ClientGeoPositionPointType;

public class ClientGeoPositionPointOvl extends JavaScriptObject implements ClientGeoPositionPointType
{
  protected ClientGeoPositionPointOvl()
  {
    super();
  }

  public final native double getX()
  /*-{
    return this.x;
  }-*/;

  public final native double getY()
  /*-{
    return this.y;
  }-*/;

  public final native double getZ()
  /*-{
    return this.z;
  }-*/;

  public final native String getSrs()
  /*-{
    return this.srs;
  }-*/;

  /**
   * The double is truncated, then narrowed to short: 7.9 gives 7, and 40000 wraps to -25536.
   */
  public final Short getNumberOfSats()
  {
    Double number = getNumberOfSatsRaw();
    return number == null ? null : number.shortValue();
  }
  private native Double getNumberOfSatsRaw()
  /*-{
    return this.numberOfSats;
  }-*/;

  public final native Double getHorizontalDop()
  /*-{
    return this.horizontalDop;
  }-*/;

  public final Short getFixQuality()
  {
    Double number = getFixQualityRaw();
    return number == null ? null : number.shortValue();
  }
  private native Double getFixQualityRaw()
  /*-{
    return this.fixQuality;
  }-*/;

  public final native Double getHeightOfGeoid()
  /*-{
    return this.heightOfGeoid;
  }-*/;
}
