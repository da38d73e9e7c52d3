package com.landetia.wx.webcomp.io;

import com.google.gwt.event.shared.EventHandler;

/**
 * Handler interface for receiving a JSON file to parse.
 */
public interface JsonFilePollReceivedHandler extends EventHandler {
    
    /**
     * Called once for each successful poll whose body parsed to a JSON object.
     */
    public void onFilePollReceived(JsonFilePollReceivedEvent event);

}
