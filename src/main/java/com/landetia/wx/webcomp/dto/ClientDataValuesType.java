/*
 * Read-only view of one set of data values: a position, the values themselves, timestamps and
 * descriptive fields.
 */
package com.landetia.wx.webcomp.dto;

import com.landetia.jx.core.time.JxDateTime;

public interface ClientDataValuesType {

	ClientGeoPositionPointType getGeoPositionPoint();

	Iterable<? extends ClientValueType> getDataValue();

	String getCodeSpace();

	JxDateTime getTimestamp();

	Long getTimestampMillis();

	String getVersion();

	String getReason();

	Short getIndex();

}
