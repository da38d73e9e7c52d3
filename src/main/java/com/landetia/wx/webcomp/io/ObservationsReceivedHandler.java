package com.landetia.wx.webcomp.io;

import com.google.gwt.event.shared.EventHandler;

/**
 * Event interface methods for new observations received from server.
 * 
 */
public interface ObservationsReceivedHandler extends EventHandler {

    /**
     * Called with observations from successful file download
     * 
     * @param event
     *            observations received event
     */
    void onObservationsReceived(ObservationsReceivedEvent event);
}
