/*
 * Read-only position point: three primitive coordinates plus boxed fields that may be null.
 */
package com.landetia.wx.webcomp.dto;

public interface ClientGeoPositionPointType {

	double getX();

	double getY();

	double getZ();

	String getSrs();

	Short getNumberOfSats();

	Double getHorizontalDop();

	Short getFixQuality();

	Double getHeightOfGeoid();

}
