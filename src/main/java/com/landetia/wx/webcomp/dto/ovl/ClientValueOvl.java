/*
 * Overlay over one parsed value object, as found in the dataValue array of a data values overlay.
 * Each getter returns the same-named property unchecked: text fields stay strings, the raw value
 * and height stay boxed numbers, and the manual flag stays a boxed Boolean. Only the parameter
 * number is converted.
 */
package com.landetia.wx.webcomp.dto.ovl;

import com.google.gwt.core.client.JavaScriptObject;
import com.landetia.wx.webcomp.dto.ClientValueType;

public class ClientValueOvl extends JavaScriptObject implements ClientValueType
{
  protected ClientValueOvl()
  {
    super();
  }
  public final native ClientGeoPositionPointOvl getGeoPositionPoint()
  /*-{
    return this.geoPositionPoint;
  }-*/;
  /**
   * The value string and the rawValue number are separate properties, and nothing here keeps them
   * consistent with each other.
   */
  public final native String getValue()
  /*-{
    return this.value;
  }-*/;
  public final native String getCode()
  /*-{
    return this.code;
  }-*/;
  /**
   * Narrows like the other Short getters: 12.0 gives 12, fractions are truncated, values beyond
   * the short range wrap, and a null raw value gives null.
   */
  public final Short getParameterNumber()
  {
    Double number = getParameterNumberRaw();
    return number == null ? null : number.shortValue();
  }
  private native Double getParameterNumberRaw()
  /*-{
    return this.parameterNumber;
  }-*/;
  public final native String getDateTime()
  /*-{
    return this.dateTime;
  }-*/;
  public final native String getSite()
  /*-{
    return this.site;
  }-*/;
  public final native String getUsing()
  /*-{
    return this.using;
  }-*/;
  public final native Double getHeightCm()
  /*-{
    return this.heightCm;
  }-*/;
  public final native String getUnit()
  /*-{
    return this.unit;
  }-*/;
  public final native String getQuality()
  /*-{
    return this.quality;
  }-*/;
  public final native String getValidFrom()
  /*-{
    return this.validFrom;
  }-*/;
  public final native String getValidUntil()
  /*-{
    return this.validUntil;
  }-*/;
  public final native String getFullName()
  /*-{
    return this.fullName;
  }-*/;
  public final native String getShortName()
  /*-{
    return this.shortName;
  }-*/;
  public final native Double getRawValue()
  /*-{
    return this.rawValue;
  }-*/;
  public final native String getDataType()
  /*-{
    return this.dataType;
  }-*/;
  public final native Boolean getManualObservation()
  /*-{
    return this.manualObservation;
  }-*/;
}
