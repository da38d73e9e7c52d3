package com.landetia.wx.webcomp.io;

import com.google.gwt.event.shared.EventHandler;

/**
 * Interface required to receive events from a RequestStartEvent.
 * 
 */
public interface RequestStartHandler extends EventHandler {

	/**
	 * Method to receive a notification when a request starts.
	 * 
	 * @param event
	 */
	public abstract void onFilePollStart(RequestStartEvent event);

}
