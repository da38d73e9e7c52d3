/*
 * Read-only container exposing a collection of observations for iteration only.
 */
package com.landetia.wx.webcomp.dto;

public interface ClientObservationsType {

	Iterable<? extends ClientObservationType> getObservation();

}
