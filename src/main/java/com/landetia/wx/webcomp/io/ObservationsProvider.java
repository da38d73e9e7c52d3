/*
 * Contract for sources that let handlers subscribe to observations for given station ids and value
 * codes, and unsubscribe again.
 */
package com.landetia.wx.webcomp.io;

import com.google.gwt.event.shared.HandlerRegistration;

/**
 * Interface to add/remove observations based listeners.
 */
public interface ObservationsProvider
{
  HandlerRegistration addObservationsHandler(Iterable<String> stationIds, Iterable<String> valueCodes, ObservationsReceivedHandler handler);
  void removeObservationsHandler(ObservationsReceivedHandler handler);
}
