package com.landetia.wx.webcomp.io;

import com.google.gwt.event.shared.GwtEvent;
import com.landetia.wx.webcomp.dto.ovl.ClientObservationsOvl;

/**
 * Event that triggers callbacks when JSON observations are received. This is used
 * by ObservationsProviderJsonpImpl and its subclasses (such as GadgetJsonpFilePoller). 
 * As an ObservationsProvider, it relays this event to all ObservationsReceivedHandlers
 * registered with it
 */
public class JsonObservationsReceivedEvent extends JsonpReceivedEvent<ClientObservationsOvl>
{
  /** Used to register handlers with event manager */
  public static final GwtEvent.Type<JsonpReceivedHandler<ClientObservationsOvl>> TYPE = new GwtEvent.Type<>();

  /**
   * Every instance returns the one static TYPE, so handlers registered under TYPE receive all of
   * these events.
   */
  @Override
  public GwtEvent.Type<JsonpReceivedHandler<ClientObservationsOvl>> getAssociatedType()
  {
    return TYPE;
  }

  /**
   * Instances return ClientObservationsType as returned by JSONP as the parsed type.
   * @param timestamp
   * @param urlPath
   * @param parsedFile
   */
  public JsonObservationsReceivedEvent(long timestamp, String urlPath, ClientObservationsOvl parsedFile)
  {
    // timestamp and urlPath identify the poll; parsedFile is the overlay produced from the JSON
    // text.
    super(timestamp, urlPath, parsedFile);
  }

}
