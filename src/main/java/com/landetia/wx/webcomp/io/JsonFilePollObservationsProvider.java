package com.landetia.wx.webcomp.io;

import com.google.gwt.event.shared.HandlerManager;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.json.client.JSONNumber;
import com.google.gwt.json.client.JSONObject;
import com.landetia.jx.core.time.JxDateTimeBuilder;
import com.landetia.wx.webcomp.dto.ClientObservationsType;
import com.landetia.wx.webcomp.dto.impl.ClientDataValuesImpl;
import com.landetia.wx.webcomp.dto.impl.ClientObservationImpl;
import com.landetia.wx.webcomp.dto.impl.ClientObservationsImpl;
import com.landetia.wx.webcomp.dto.impl.ClientSourceImpl;
import com.landetia.wx.webcomp.dto.impl.ClientValueImpl;

import java.util.Iterator;

/**
 * An ObservationsProvider that bridges from JsonFilePoller to ObservationsReceivedHandler. 
 */
public class JsonFilePollObservationsProvider implements ObservationsProvider, JsonFilePollReceivedHandler
{

  /** our default if none is explicitly assigned. */
  public static final String DEFAULT_STATION_ID = "JSON";
  
  /** value codes exported. */
  public static final String CODE_AVG_DIR = "WD2A";
  /**
   * The avg, min and max fields of the file's dir and speed objects are mapped to these codes.
   */
  public static final String CODE_MIN_DIR = "WD2M";
  public static final String CODE_MAX_DIR = "WD2X";
  public static final String CODE_AVG_SPEED = "WS2A";
  public static final String CODE_MIN_SPEED = "WS2M";
  public static final String CODE_MAX_SPEED = "WS2X";
  
  /** Used to fire events when observations are received, usually from polling */
  private HandlerManager handlerManager = new HandlerManager(this);
  /** Used to pass receive events to chain */
  private HandlerRegistration destRegistration;
  /** Forward to dest */
  private ObservationsReceivedHandler dest;
  
  /** File format does not carry station id. */
  private String stationId = DEFAULT_STATION_ID;

  /**
   * Register with poller
   * @param source
   * @return this
   */
  public JsonFilePollObservationsProvider registerHandlers(JsonFilePoller source)
  {
    // The poller registration is not kept in destRegistration, so removeObservationsHandler leaves
    // the provider on the poller and a handler added afterwards still receives its files.
    source.addReceivedHandler(this);
    return this;
  }

  @Override
  public HandlerRegistration addObservationsHandler(Iterable<String> stationIds, Iterable<String> valueCodes, ObservationsReceivedHandler handler)
  {
    // Ignore valueCodes param, single file contains all or none
    if (dest != null)
      throw new IllegalStateException("ERROR: only 1 handler may be registered!");
    // Only the first station id is used. An empty iterable keeps the current id, which is
    // DEFAULT_STATION_ID unless it was set earlier.
    Iterator<String> it = stationIds.iterator();
    if (it.hasNext())
      stationId = it.next();
    dest = handler;
    destRegistration = handlerManager.addHandler(ObservationsReceivedEvent.TYPE, handler);
    return destRegistration;
  }
  @Override
  public void removeObservationsHandler(ObservationsReceivedHandler handler)
  {
    // The handler argument is not compared; whatever registration is current gets removed, and
    // another handler may then be added. A second call does nothing.
    if (destRegistration != null)
    {
      destRegistration.removeHandler();
      destRegistration = null;
      dest = null;
    }
  }
  /**
   * Called when a new file is received: adapt to Observations 
   * @param event 
   */
  @Override
  public void onFilePollReceived(JsonFilePollReceivedEvent event)
  {
    // One clock reading is used for both the values' timestamp millis and the event timestamp, so
    // the two agree.
    final long now = System.currentTimeMillis();
    final ClientObservationsImpl observations = new ClientObservationsImpl();
    ClientObservationImpl obs = new ClientObservationImpl();
    ClientSourceImpl source = new ClientSourceImpl();
    // The file carries no station, so the id comes from addObservationsHandler.
    source.setId(stationId);
    source.setIdType("STATION_FULL_NAME");
    source.setSourceType("FIXED_WEATHER_STATION");
    obs.setSource(source);
    ClientDataValuesImpl values = new ClientDataValuesImpl();
    values.setCodeSpace("LANDETIA_SURFACE_OBS");
    values.setReason("SCHEDULED");
    values.setTimestamp(JxDateTimeBuilder.fromNow());
    values.setTimestampMillis(now);
    obs.addDataValues(values);
    
    // The parsed file may be null. The event still fires, carrying a source and an empty values
    // group.
    JSONObject jsonFile = event.getParsedFile();
    // A missing "speed", or one that is not an object, is skipped; isObject() returns null for
    // non-objects.
    JSONObject jsonSpeed = jsonFile == null ? null : 
            jsonFile.get("speed") == null ? null : jsonFile.get("speed").isObject();
    if (jsonSpeed != null)
    {
      // avg, min and max are each optional, and non-numbers are skipped. For example,
      // {"speed":{"avg":3.5,"max":"x"}} yields only WS2A with value "3.5" and rawValue 3.5.
      JSONNumber jsonNum = jsonSpeed.get("avg") == null ? null : jsonSpeed.get("avg").isNumber();
      if (jsonNum != null)
      {
        ClientValueImpl val = new ClientValueImpl();
        val.setCode(CODE_AVG_SPEED);
        val.setValue(jsonNum.toString());
        val.setRawValue(jsonNum.doubleValue());
        values.addDataValue(val);
      }
      jsonNum = jsonSpeed.get("min") == null ? null : jsonSpeed.get("min").isNumber();
      if (jsonNum != null)
      {
        ClientValueImpl val = new ClientValueImpl();
        val.setCode(CODE_MIN_SPEED);
        val.setValue(jsonNum.toString());
        val.setRawValue(jsonNum.doubleValue());
        values.addDataValue(val);
      }
      jsonNum = jsonSpeed.get("max") == null ? null : jsonSpeed.get("max").isNumber();
      if (jsonNum != null)
      {
        ClientValueImpl val = new ClientValueImpl();
        val.setCode(CODE_MAX_SPEED);
        val.setValue(jsonNum.toString());
        val.setRawValue(jsonNum.doubleValue());
        values.addDataValue(val);
      }
    }
    // Same rules as for speed, mapping the dir fields avg, min and max to WD2A, WD2M and WD2X.
    JSONObject jsonDir = jsonFile == null ? null : 
            jsonFile.get("dir") == null ? null : jsonFile.get("dir").isObject();
    if (jsonDir != null)
    {
      JSONNumber jsonNum = jsonDir.get("avg") == null ? null : jsonDir.get("avg").isNumber();
      if (jsonNum != null)
      {
        ClientValueImpl val = new ClientValueImpl();
        val.setCode(CODE_AVG_DIR);
        val.setValue(jsonNum.toString());
        val.setRawValue(jsonNum.doubleValue());
        values.addDataValue(val);
      }
      jsonNum = jsonDir.get("min") == null ? null : jsonDir.get("min").isNumber();
      if (jsonNum != null)
      {
        ClientValueImpl val = new ClientValueImpl();
        val.setCode(CODE_MIN_DIR);
        val.setValue(jsonNum.toString());
        val.setRawValue(jsonNum.doubleValue());
        values.addDataValue(val);
      }
      jsonNum = jsonDir.get("max") == null ? null : jsonDir.get("max").isNumber();
      if (jsonNum != null)
      {
        ClientValueImpl val = new ClientValueImpl();
        val.setCode(CODE_MAX_DIR);
        val.setValue(jsonNum.toString());
        val.setRawValue(jsonNum.doubleValue());
        values.addDataValue(val);
      }
    }
    /**
     * Use adapter because event is link to original urlPath.
     */
    observations.addObservation(obs);
    // Adapter event: its timestamp is now, its path is the poll event's URL path, and its
    // observations are the ones built above.
    ObservationsReceivedEvent adaptEvent = new ObservationsReceivedEvent()
    {
      @Override
      public long getTimestamp()
      {
        return now;
      }

      @Override
      public String getUrlPath()
      {
        return event.getUrlPath();
      }

      @Override
      public ClientObservationsType getObservations()
      {
        return observations;
      }
    };
    // Fires even when no values were found; handlers then receive a single observation with an
    // empty values group.
    handlerManager.fireEvent(adaptEvent);
  }
  
}
