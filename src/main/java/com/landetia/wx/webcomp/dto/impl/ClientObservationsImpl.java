/*
 * Mutable, serializable container for observations, appended through addObservation and iterated
 * through the interface getter.
 */
package com.landetia.wx.webcomp.dto.impl;

import com.landetia.wx.webcomp.dto.ClientObservationType;
import com.landetia.wx.webcomp.dto.ClientObservationsType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClientObservationsImpl implements ClientObservationsType, Serializable {

	private static final long serialVersionUID = -6977053480133468545L;
	
	/**
	 * Starts empty and is returned as is, so observations added later show up in any later
	 * iteration.
	 */
	private List<ClientObservationImpl> observation = new ArrayList<ClientObservationImpl>();
	
	@Override
	public Iterable<? extends ClientObservationType> getObservation() {
		return observation;
	}
	public boolean addObservation(ClientObservationImpl o) {
		return observation.add(o);
	}
}
