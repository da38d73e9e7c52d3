package com.landetia.wx.webcomp.dto.ovl;

import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.core.client.JsArray;
import com.landetia.jx.core.time.JxDateTime;
import com.landetia.jx.core.time.JxDateTimeBuilder;
import com.landetia.wx.webcomp.dto.ClientDataValuesType;

/**
 * Overlay over a parsed JSON object. Each getter reads its property directly, with no check; the
 * Long and Short getters box the JavaScript number, or give null where it is absent.
 */
public class ClientDataValuesOvl extends JavaScriptObject implements ClientDataValuesType
{
  protected ClientDataValuesOvl()
  {
    super();
  }

  public final native ClientGeoPositionPointOvl getGeoPositionPoint()
  /*-{
    return this.geoPositionPoint;
  }-*/;

  /**
   * Each call wraps the array held in dataValue, so iteration follows its order and sees its
   * current contents.
   */
  public final Iterable<ClientValueOvl> getDataValue()
  {
    return new JsArrayIterable<>(getJsDataValue());    
  }
  protected final native JsArray<ClientValueOvl> getJsDataValue()
  /*-{
    return this.dataValue;
  }-*/;

  public final native String getCodeSpace()
  /*-{
    return this.codeSpace;
  }-*/;

  public final JxDateTime getTimestamp()
  {
    // The timestamp property is epoch milliseconds; when it is absent, this method returns null
    // rather than a date.
    Long millis = getTimestampMillis();
    JxDateTime res = null;
    if (millis != null)
      res = JxDateTimeBuilder.fromMillis(millis);
    return res;
  }

  public final Long getTimestampMillis()
  {
    Double number = getTimestampMillisRaw();
    return number == null ? null : number.longValue();
  }
  private native Double getTimestampMillisRaw()
  /*-{
    return this.timestamp;
  }-*/;

  public final native String getVersion()
  /*-{
    return this.version;
  }-*/;

  public final native String getReason()
  /*-{
    return this.reason;
  }-*/;

  public final Short getIndex()
  {
    Double number = getIndexRaw();
    return number == null ? null : number.shortValue();
  }
  private native Double getIndexRaw()
  /*-{
    return this.index;
  }-*/;

}
