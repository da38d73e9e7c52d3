/*
 * Read-only observation pairing one source with its sets of data values.
 */
package com.landetia.wx.webcomp.dto;

public interface ClientObservationType {

	ClientSourceType getSource();

	Iterable<? extends ClientDataValuesType> getDataValues();

}
