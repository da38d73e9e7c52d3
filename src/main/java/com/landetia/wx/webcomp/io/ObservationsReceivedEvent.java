package com.landetia.wx.webcomp.io;

import com.google.gwt.event.shared.GwtEvent;
import com.landetia.wx.webcomp.dto.ClientObservationsType;

/**
 * Event class for new observations received from server.
 * 
 */
public abstract class ObservationsReceivedEvent extends GwtEvent<ObservationsReceivedHandler> {

    /**
     * Service type for constructing new events of this class
     */
    public static final Type<ObservationsReceivedHandler> TYPE = new Type<>();

    /**
     * Returns milliseconds timestamp when response was received (in milliseconds since January
     * 1, 1970).
     * 
     * @return milliseconds timestamp when response was received (in milliseconds since January 1,
     *         1970)
     */
    public abstract long getTimestamp();

    /**
     * Returns request URL
     * 
     * @return request URL
     */
    public abstract String getUrlPath();

    /**
     * Returns observations from successful file download
     * 
     * @return observations from successful file download
     */
    public abstract ClientObservationsType getObservations();

    /**
     * Dispatch event to the relevant handler.
     */
    @Override
    protected void dispatch(ObservationsReceivedHandler handler) {
        // Every subclass, wrapped events included, dispatches through this one callback.
        handler.onObservationsReceived(this);
    }

    /**
     * Type of data-server event.
     */
    @Override
    public Type<ObservationsReceivedHandler> getAssociatedType() {
        // One static TYPE is shared by all subclasses, so handlers registered for this type
        // receive every subclass instance.
        return TYPE;
    }
}
