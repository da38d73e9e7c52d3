/*
 * Mutable, serializable observation holding one source and an ordered list of data value sets
 * added one at a time.
 */
package com.landetia.wx.webcomp.dto.impl;

import com.landetia.wx.webcomp.dto.ClientDataValuesType;
import com.landetia.wx.webcomp.dto.ClientObservationType;
import com.landetia.wx.webcomp.dto.ClientSourceType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClientObservationImpl implements ClientObservationType, Serializable {

	private static final long serialVersionUID = 8953509624935032159L;
	
	private ClientSourceImpl source;
	/**
	 * Created empty, so getDataValues yields an empty iteration rather than null; the getter
	 * returns this same list, not a copy.
	 */
	private List<ClientDataValuesImpl> dataValuesList = new ArrayList<ClientDataValuesImpl>();
	@Override
	public ClientSourceType getSource() {
		return source;
	}
	public void setSource(ClientSourceImpl source) {
		this.source = source;
	}
	@Override
	public Iterable<? extends ClientDataValuesType> getDataValues() {
		return dataValuesList;
	}
	public boolean addDataValues(ClientDataValuesImpl dataValues) {
		return dataValuesList.add(dataValues);
	}	
}
