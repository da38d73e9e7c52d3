/*
 * Mutable, serializable holder for a position point, filled through setters and read back through
 * the interface getters.
 */
package com.landetia.wx.webcomp.dto.impl;

import com.landetia.wx.webcomp.dto.ClientGeoPositionPointType;

import java.io.Serializable;

public class ClientGeoPositionPointImpl implements ClientGeoPositionPointType, Serializable {

	private static final long serialVersionUID = -8992159203073486614L;
	
	/**
	 * Primitive coordinates default to 0.0, so a getter returns 0.0 for a coordinate whose setter
	 * was never called, the same as an explicit zero.
	 */
	private double x;
	private double y;
	private double z;
	private String srs;
	/**
	 * The fields from here on are boxed, so each stays null until its setter is called and its
	 * getter may return null.
	 */
	private Short numberOfSats;
	private Double horizontalDop;
	private Short fixQuality;
	private Double heightOfGeoid;
	
	@Override
	public double getX() {
		return x;
	}
	public void setX(double x) {
		this.x = x;
	}
	@Override
	public double getY() {
		return y;
	}
	public void setY(double y) {
		this.y = y;
	}
	@Override
	public double getZ() {
		return z;
	}
	public void setZ(double z) {
		this.z = z;
	}
	@Override
	public String getSrs() {
		return srs;
	}
	public void setSrs(String srs) {
		this.srs = srs;
	}
	@Override
	public Short getNumberOfSats() {
		return numberOfSats;
	}
	public void setNumberOfSats(Short numberOfSats) {
		this.numberOfSats = numberOfSats;
	}
	@Override
	public Double getHorizontalDop() {
		return horizontalDop;
	}
	public void setHorizontalDop(Double horizontalDop) {
		this.horizontalDop = horizontalDop;
	}
	@Override
	public Short getFixQuality() {
		return fixQuality;
	}
	public void setFixQuality(Short fixQuality) {
		this.fixQuality = fixQuality;
	}
	@Override
	public Double getHeightOfGeoid() {
		return heightOfGeoid;
	}
	public void setHeightOfGeoid(Double heightOfGeoid) {
		this.heightOfGeoid = heightOfGeoid;
	}
}
