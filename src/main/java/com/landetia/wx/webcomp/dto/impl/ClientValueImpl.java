/*
 * Serializable holder of one observed value as ClientValueType exposes it: its code, its text
 * value and its numeric raw value, plus metadata such as time, unit, quality and validity. Code,
 * value and rawValue are the only fields with setters. The other fields stay null on an instance
 * that is filled through them.
 */
package com.landetia.wx.webcomp.dto.impl;

import com.landetia.wx.webcomp.dto.ClientGeoPositionPointType;
import com.landetia.wx.webcomp.dto.ClientValueType;

import java.io.Serializable;

/**
 * Mutable value filled through its setters; every field starts null.
 */
public class ClientValueImpl implements ClientValueType, Serializable {

	/**
	 * Changing this value stops instances serialized with the old value from being read back.
	 */
	private static final long serialVersionUID = -2339465164811520357L;

	private ClientGeoPositionPointImpl geoPositionPoint;
	private String value;
	private String code;
	/**
	 * Boxed types let every numeric and boolean field be null when it is absent.
	 */
	private Short parameterNumber;
	private String dateTime;
	private String site;
	private String using;
	private Double heightCm;
	private String unit;
	private String quality;
	private String validFrom;
	private String validUntil;
	private String fullName;
	private String shortName;
	/**
	 * Numeric form kept beside the text value; each has its own setter, and nothing here keeps the
	 * two in step.
	 */
	private Double rawValue;
	private String dataType;
	private Boolean manualObservation;

	@Override
	public ClientGeoPositionPointType getGeoPositionPoint() {
		return geoPositionPoint;
	}
	@Override
	public String getValue() {
		return value;
	}
	/**
	 * Leaves rawValue as it was; callers that change the text must set the number too.
	 */
	public void setValue(String value) {
		this.value = value;
	}
	@Override
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	@Override
	public Short getParameterNumber() {
		return parameterNumber;
	}
	@Override
	public String getDateTime() {
		return dateTime;
	}
	@Override
	public String getSite() {
		return site;
	}
	@Override
	public String getUsing() {
		return using;
	}
	@Override
	public Double getHeightCm() {
		return heightCm;
	}
	@Override
	public String getUnit() {
		return unit;
	}
	@Override
	public String getQuality() {
		return quality;
	}
	@Override
	public String getValidFrom() {
		return validFrom;
	}
	@Override
	public String getValidUntil() {
		return validUntil;
	}
	@Override
	public String getFullName() {
		return fullName;
	}
	@Override
	public String getShortName() {
		return shortName;
	}
	@Override
	public Double getRawValue() {
		return rawValue;
	}
	public void setRawValue(Double rawValue) {
		this.rawValue = rawValue;
	}
	@Override
	public String getDataType() {
		return dataType;
	}
	@Override
	public Boolean getManualObservation() {
		return manualObservation;
	}
}
