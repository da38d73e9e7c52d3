/*
 * Read-only description of an observation source, with identifiers and a position.
 */
package com.landetia.wx.webcomp.dto;

public interface ClientSourceType {

	String getIdType();

	String getId();

	String getSourceType();

	ClientGeoPositionPointType getGeoPositionPoint();

}
