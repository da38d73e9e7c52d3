package com.landetia.wx.webcomp.io;

import com.google.gwt.event.shared.GwtEvent;

/**
 * Event fired if an exception occurs when requesting an update.
 * 
 */
public class RequestExceptionEvent extends
		GwtEvent<RequestExceptionHandler> {

    /**
     * Singleton type for all instances of this event.
     */
	public static final GwtEvent.Type<RequestExceptionHandler> TYPE = new GwtEvent.Type<RequestExceptionHandler>();

    /**
     * Milliseconds from System.currentTimeMillis, taken when the exception was reported.
     */
    private final long timestamp;

    private final String urlPath;
    
    private final Throwable exception;
	
	/**
	 * urlPath is the poller's requestUrl at report time, which is the URL of the latest tick.
	 */
	public RequestExceptionEvent(long timestamp, String urlPath, Throwable exception) {
		super();
		this.timestamp = timestamp;
		this.urlPath = urlPath;
		this.exception = exception;
	}

	/** Returns the approximate time the exception was reported. */
	public long getTimestamp() {
		return timestamp;
	}

	/** Returns the relative URL used to retrieve the file. */
	public String getUrlPath() {
		return urlPath;
	}

	/** Returns the thrown exception. */
	public Throwable getThrowable(){
		return exception;
	}
	
	@Override
	protected void dispatch(RequestExceptionHandler handler) {
		handler.onFilePollException(this);
	}

	/** Returns TYPE. */
	@Override
	public Type<RequestExceptionHandler> getAssociatedType() {
		// This shared instance is what addExceptionHandler registers under.
		return TYPE;
	}

}
