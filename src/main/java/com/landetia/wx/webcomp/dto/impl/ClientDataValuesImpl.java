/*
 * Mutable, serializable implementation of the data values view: scalar fields are set through
 * setters, values are appended one at a time through addDataValue, and the getters hand back the
 * stored objects directly.
 */
package com.landetia.wx.webcomp.dto.impl;

import com.landetia.jx.core.time.JxDateTime;
import com.landetia.wx.webcomp.dto.ClientDataValuesType;
import com.landetia.wx.webcomp.dto.ClientGeoPositionPointType;
import com.landetia.wx.webcomp.dto.ClientValueType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClientDataValuesImpl implements ClientDataValuesType, Serializable {

	private static final long serialVersionUID = -5403768781451045271L;
	
	private ClientGeoPositionPointImpl geoPositionPoint;
	/**
	 * Starts empty rather than null, so getDataValue never returns null and addDataValue works
	 * without setup; insertion order is kept.
	 */
	private List<ClientValueImpl> dataValue = new ArrayList<ClientValueImpl>();
	private String codeSpace;
	private JxDateTime timestamp;
	/**
	 * Stored separately from timestamp, and no setter keeps the two in step, so callers must set
	 * both if both are read.
	 */
	private Long timestampMillis;
	private String version;
	private String reason;
	private Short index;
	
	@Override
	public ClientGeoPositionPointType getGeoPositionPoint() {
		return geoPositionPoint;
	}
	/**
	 * Accepts only the concrete impl type, which implements Serializable, while the getter exposes
	 * just the interface.
	 */
	public void setGeoPositionPoint(ClientGeoPositionPointImpl geoPositionPoint) {
		this.geoPositionPoint = geoPositionPoint;
	}
	@Override
	public List<? extends ClientValueType> getDataValue() {
		return dataValue;
	}
	/**
	 * Returns the result of List.add, which for this ArrayList is always true.
	 */
	public boolean addDataValue(ClientValueImpl o) {
		return dataValue.add(o);
	}
	@Override
	public String getCodeSpace() {
		return codeSpace;
	}
	public void setCodeSpace(String codeSpace) {
		this.codeSpace = codeSpace;
	}
	@Override
	public JxDateTime getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(JxDateTime timestamp) {
		this.timestamp = timestamp;
	}
	@Override
	public Long getTimestampMillis() {
		return timestampMillis;
	}
	public void setTimestampMillis(Long timestampMillis) {
		this.timestampMillis = timestampMillis;
	}
	@Override
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	@Override
	public String getReason() {
		return reason;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	@Override
	public Short getIndex() {
		return index;
	}
	public void setIndex(Short index) {
		this.index = index;
	}
}
