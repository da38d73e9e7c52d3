package com.landetia.wx.webcomp.io;

import com.google.gwt.event.shared.EventHandler;

/**
 * Interface required to receive events from a RequestExceptionEvent.
 * 
 */
public interface RequestExceptionHandler extends EventHandler {

	/**
	 * Method called after an exception occurs when requesting a file update.
	 * 
	 * @param event
	 */
	public abstract void onFilePollException(RequestExceptionEvent event);

}
