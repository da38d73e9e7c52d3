package com.landetia.wx.webcomp.io;

import com.google.gwt.event.shared.GwtEvent;

/**
 * Event fired when requesting an update from the server.
 * 
 */
public class RequestStartEvent extends GwtEvent<RequestStartHandler> {

    /**
     * Singleton type for all instances of this event.
     */
	public static final GwtEvent.Type<RequestStartHandler> TYPE = new GwtEvent.Type<RequestStartHandler>();

    /**
     * Taken at the start of the tick, before the request is sent.
     */
    private final long timestamp;

    private final String urlPath;

	public RequestStartEvent(long timestamp, String urlPath) {
		super();
		this.timestamp = timestamp;
		this.urlPath = urlPath;
	}

	/** Returns the approximate time the request was sent to the server. */
	public long getTimestamp() {
		return timestamp;
	}

	/** Returns the relative URL used to retrieve the file. */
	public String getUrlPath() {
		return urlPath;
	}

	@Override
	protected void dispatch(RequestStartHandler handler) {
		handler.onFilePollStart(this);
	}

	/** Returns TYPE. */
	@Override
	public Type<RequestStartHandler> getAssociatedType() {
		// This shared instance is what addStartHandler registers under.
		return TYPE;
	}

}
