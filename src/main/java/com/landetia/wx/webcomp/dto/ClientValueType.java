/*
 * Read-only view of one data value, where the value and the date-like fields are strings and the
 * boxed numeric fields and manual flag may be null.
 */
package com.landetia.wx.webcomp.dto;

/**
 * Represents a DataValue received from the server application
 *
 */
public interface ClientValueType {

	ClientGeoPositionPointType getGeoPositionPoint();

	String getValue();

	String getCode();

	Short getParameterNumber();

	String getDateTime();

	String getSite();

	String getUsing();

	Double getHeightCm();

	String getUnit();

	String getQuality();

	String getValidFrom();

	String getValidUntil();

	String getFullName();

	String getShortName();

	Double getRawValue();

	String getDataType();
	
	Boolean getManualObservation();
}
