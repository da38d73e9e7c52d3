package com.landetia.wx.webcomp.io;

import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.event.shared.GwtEvent;
import com.google.gwt.event.shared.HandlerManager;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.jsonp.client.JsonpRequest;
import com.google.gwt.jsonp.client.JsonpRequestBuilder;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * Periodically polls for data at the specified URL path.
 * @param T the JavaScriptObject subclass parsed from the response.
 */
public abstract class JsonpPoller<T extends JavaScriptObject> implements AsyncCallback<T> {

	/** Default relative path of the JSON observation data. */
	public static final String DEFAULT_URL_PATH = "observations.json";

	/** Default polling period, in milliseconds. */
	public static final int DEFAULT_POLL_PERIOD = 30*1000;

	private final Class<T> expectClass;

	private final HandlerManager handlerManager;

	private final String urlPath;

	private final int pollPeriodMillis;

	private final Timer timer;

	private final JsonpRequestBuilder requestBuilder;

	private final GwtEvent.Type<JsonpReceivedHandler<T>> receivedEventType;

	/**
	 * Reset on every timer tick, even when a pending request is kept, so events report the URL
	 * from the latest tick.
	 */
	private String requestUrl;

	/**
	 * Non-null while a poll is in flight. onSuccess, onFailure and stop clear it.
	 */
	private JsonpRequest<T> request;

	/**
	 * Returns the default URL string to access the observation data. This is based on the module base URL, replacing the last
	 * directory by {@link #DEFAULT_URL_PATH}.
	 */
	public static String getDefaultUrlPath() {
		// Example: a module base ending in /app/mod/ becomes /app/mod, then /app, and finally
		// /app/observations.json.
		String baseUrl = GWT.getModuleBaseURL();
		GWT.log("getDefaultUrlPath 1. baseUrl="+baseUrl);
		// The trailing slash is dropped first so that lastIndexOf finds the slash before the
		// module directory, not the final one.
		if(baseUrl.endsWith("/"))
			baseUrl = baseUrl.substring(0, baseUrl.length()-1);

		int idx = baseUrl.lastIndexOf("/");
		// With no slash at all, the base is kept whole and the file name is appended to it.
		if(idx > -1)
			baseUrl = baseUrl.substring(0, idx);
		GWT.log("getDefaultUrlPath 2. baseUrl="+baseUrl);
		baseUrl += "/"+JsonpPoller.DEFAULT_URL_PATH;
		GWT.log("getDefaultUrlPath 3. baseUrl="+baseUrl);
		return baseUrl;
	}

    /**
     * Creates the new poller and schedules the first poll after one polling period. Calling {@link #update()}
     * polls immediately. You must add appropriate received and start handlers for the poller to do any real work.
     * @param expectClass the Class object of the JavaScriptObject subclass parsed from the response.
     * @param receivedEventType the GwtEvent.Type instance of the JsonpReceivedEvent subclass (needed by superclass generics).
     * @param urlPath the relative URL path to poll (ie, {@link #DEFAULT_URL_PATH}).
     * @param pollPeriodMillis the polling period, in milliseconds.
     */
	protected JsonpPoller(Class<T> expectClass, GwtEvent.Type<JsonpReceivedHandler<T>> receivedEventType, String urlPath, int pollPeriodMillis) {
		super();
		this.expectClass = expectClass;
		this.handlerManager = new HandlerManager(this);
        this.urlPath = urlPath;
        this.pollPeriodMillis = pollPeriodMillis;
		this.timer = new Timer() {
            @Override
            public void run() {
                onTimer();
            }
        };
		// The first poll runs one full period after construction. Call update() to poll at once.
		this.timer.schedule(pollPeriodMillis);
		requestBuilder = new JsonpRequestBuilder();
		this.receivedEventType = receivedEventType;
	}

	/** Returns the JavaScriptObject subclass parsed from the response. */
	public final Class<T> getExpectClass() {
		return expectClass;
	}

	/** Returns the relative URL path specified for this poller. */
	public final String getUrlPath() {
		return urlPath;
	}

	/**
	 * Returns the URL string to use in building the request. By default this returns {@link #getUrlPath()}.
	 */
	public String getRequestUrl() {
		return getUrlPath();
	}

	/** Returns the period used in polling, in milliseconds. */
	public final int getPollPeriodMillis() {
		return pollPeriodMillis;
	}

	/** Adds a start handler of RequestStartEvent; fired before a poll request starts. */
	public HandlerRegistration addStartHandler(RequestStartHandler handler) {
		return handlerManager.addHandler(RequestStartEvent.TYPE, handler);
	}

    public void removeStartHandler(RequestStartHandler handler) {
        handlerManager.removeHandler(RequestStartEvent.TYPE, handler);
    }

	/** Adds a receivedHandler of the specific JsonpReceivedEvent subclass. */
	public HandlerRegistration addReceivedHandler(JsonpReceivedHandler<T> handler) {
		return handlerManager.addHandler(receivedEventType, handler);
	}

    public void removeReceivedHandler(JsonpReceivedHandler<T> handler) {
        handlerManager.removeHandler(receivedEventType, handler);
    }

	/** Adds a exception Handler; fired after a poll request receives an exception. */
	public HandlerRegistration addExceptionHandler(RequestExceptionHandler handler) {
		return handlerManager.addHandler(RequestExceptionEvent.TYPE,
				handler);
	}

    public void removeStartHandler(RequestExceptionHandler handler) {
        handlerManager.removeHandler(RequestExceptionEvent.TYPE, handler);
    }

    /**
     * Cancels any pending request and ends the polling.
     */
    protected void stop() {
    	if(request != null) {
    		request.cancel();
    		// A cancelled request never calls back, so clear it here or no new poll is ever sent.
    		request = null;
    	}
        // This also drops an already scheduled tick; update() reschedules right after.
        timer.cancel();
    }

    /**
     * Schedules a request immediately; polling then continues with the normal period.
     */
    public void update() {
    	// Stop will take effect if scheduled already, and will make sure we're not scheduled for the future also.
    	// Even if we're currently disabled, this will put us in a scheduled state.
    	stop();

    	// Run immediately, but also on next scheduled interval - in case we were disabled.
    	timer.schedule(1);
    }

    /**
     * Performed in the timer; requests the next set of data unless a request is still
     * pending, then schedules the next poll.
     */
    private void onTimer() {
    	long now = System.currentTimeMillis();

    	// Read on each tick so an overriding getRequestUrl can change the URL between polls.
    	requestUrl = getRequestUrl();
    	// At most one request is in flight. A tick that finds one pending sends nothing and waits
    	// another period.
    	if(request == null) {

	    	// Report the start of the request to any listeners
	    	final RequestStartEvent evt =
	    			new RequestStartEvent(now, requestUrl);
	    	// Start handlers run synchronously before the request is sent.
	    	handlerManager.fireEvent(evt);

	    	// Overrides should assign request; while it stays null, every tick sends again.
	    	sendAndTrackRequest(now);

    	}
    	else {
    		GWT.log("Warning - poll still pending for " + requestUrl + ", rescheduling.");
    	}
    	// Rescheduled on both branches, so the period counts from this tick, not from the
    	// response.
    	timer.schedule(pollPeriodMillis);
    }

    /**
     * Makes the request to the server. This is its own protected method to facilitate unit testing.
     */
    protected void sendAndTrackRequest(long now) {
		// This poller is the callback, so the result arrives in onSuccess or onFailure.
		request = requestBuilder.requestObject(requestUrl, this);
	}

    /**
     * Fires an exception event on the handler manager using the currently set request URL.
     * Then client code can retrieve the URL, etc.
     * @param exception
     */
	protected void onException(Throwable exception) {
    	// This is the report time, not the time the request started.
    	long now = System.currentTimeMillis();
		final RequestExceptionEvent evt =
				new RequestExceptionEvent(now, requestUrl, exception);
		handlerManager.fireEvent(evt);
	}

	@SuppressWarnings("javadoc")
	@Override
	public void onFailure(Throwable caught) {
		// Cleared before handlers run so that the next tick, or an update() from a handler, can
		// send again.
		request = null;
		onException(caught);
	}

	@SuppressWarnings("javadoc")
	@Override
	public void onSuccess(T result) {
		long now = System.currentTimeMillis();
		// Cleared for a null result as well; such a result fires no event of either kind.
		request = null;
		if(result != null) {
	    	final JsonpReceivedEvent<T> evt = newReceivedEvent(now, requestUrl, result);

			handlerManager.fireEvent(evt);
		}
		else {
			GWT.log("Received null response from server");
		}
	}

	/**
	 * Called in {@link #onSuccess(JavaScriptObject)} to create the specific event instance.
	 */
	protected abstract JsonpReceivedEvent<T> newReceivedEvent(long timestamp, String urlPath, T parsedFile);



}
