package com.landetia.wx.webcomp.io;

import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.event.shared.GwtEvent;

/**
 * Event fired after scheduled JSONP request is received and successfully parsed.
 * The subclass must provide the associated event type.
 *
 */
public abstract class JsonpReceivedEvent<T extends JavaScriptObject> extends GwtEvent<JsonpReceivedHandler<T>> {

    private final long timestamp;

    private final String urlPath;

    /**
     * onSuccess only creates events with a non-null value here.
     */
    private final T parsedFile;

    /**
     * Creates the new event instance. This is intended to be called by classes which
     * extend JsonpPoller and return subclasses of this event.
     * @param timestamp the approximate time the response was received.
     * @param urlPath the relative URL used to retrieve the file.
     * @param parsedFile the parsed JSON input.
     */
	public JsonpReceivedEvent(long timestamp, String urlPath, T parsedFile) {
		super();
		this.timestamp = timestamp;
		this.urlPath = urlPath;
		this.parsedFile = parsedFile;
	}

	/** Returns the approximate time the response was received. */
	public long getTimestamp() {
		return timestamp;
	}

	/** Returns the relative URL used to retrieve the file. */
	public String getUrlPath() {
		return urlPath;
	}

	/** Returns the parsed JSON input. */
	public T getParsedFile() {
		return parsedFile;
	}

	@Override
	protected void dispatch(JsonpReceivedHandler<T> handler) {
		// Reaches the handlers registered under the Type returned by getAssociatedType.
		handler.onFilePollReceived(this);
	}

	/**
	 * Must return the same instance passed to JsonpPoller as receivedEventType, or the handlers
	 * added by addReceivedHandler are never called.
	 */
	@Override
	public abstract Type<JsonpReceivedHandler<T>> getAssociatedType();

}
