package com.landetia.wx.webcomp.io;

import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.event.shared.EventHandler;

/**
 * Event handler which processes received and parsed JSONP input using the specific class of event.
 * @param T the subclass of JavaScriptObject parsed into.
 */
public interface JsonpReceivedHandler<T extends JavaScriptObject>  extends EventHandler {
	
	/**
	 * Performed after the response has been successfully received and parsed into the event instance.
	 */
	void onFilePollReceived(JsonpReceivedEvent<T> event);
}
