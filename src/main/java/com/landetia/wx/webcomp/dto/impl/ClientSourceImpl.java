/*
 * Plain serializable holder of a source's id, id type, source type and position, read through
 * ClientSourceType.
 */
package com.landetia.wx.webcomp.dto.impl;

import com.landetia.wx.webcomp.dto.ClientGeoPositionPointType;
import com.landetia.wx.webcomp.dto.ClientSourceType;

import java.io.Serializable;

/**
 * Mutable source filled through its setters; every field starts null.
 */
public class ClientSourceImpl implements ClientSourceType, Serializable {

	/**
	 * Changing this value stops instances serialized with the old value from being read back.
	 */
	private static final long serialVersionUID = 3046672583517374851L;

	private String idType;
	private String id;
	private String sourceType;
	/**
	 * Typed as the implementation, though the getter returns it as ClientGeoPositionPointType.
	 */
	private ClientGeoPositionPointImpl geoPositionPoint;

	@Override
	public String getIdType() {
		return idType;
	}
	public void setIdType(String idType) {
		this.idType = idType;
	}
	@Override
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	@Override
	public String getSourceType() {
		return sourceType;
	}
	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}
	@Override
	public ClientGeoPositionPointType getGeoPositionPoint() {
		return geoPositionPoint;
	}
}
