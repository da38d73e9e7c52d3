package com.landetia.wx.webcomp.io;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.shared.HandlerManager;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;
import com.google.gwt.json.client.JSONException;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONParser;
import com.google.gwt.json.client.JSONValue;
import com.google.gwt.user.client.Timer;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles requesting JSON file response from webserver at specified time
 * intervals.  Maintains a list of all the currently monitored webobjects
 * and ensures that any attempt to create a poller for the same resource
 * on the server will re-use the existing poller rather than spawning additional
 * duplicates which would cause the server additional processing load.
 * 
 * The poller will posts {@link RequestStartEvent} events using HandlerManager 
 * when starting a new request and {@link RequestExceptionEvent} events if an 
 * exception occurs trying to initiate the request. When a response is received,
 * then {@link JsonFilePollReceivedEvent} will be dispatched.
 */
public class JsonFilePoller implements RequestCallback {

    /** Handler manager, all attached handlers will be notified of events. */
    private final HandlerManager handlerManager = new HandlerManager(this);
        
    public static final String DEFAULT_URL_PATH = "observations.json";

    /**
     * 30 * 1000 = 30000 ms, so the default poller requests the file every 30 seconds.
     */
    public static final int DEFAULT_POLL_PERIOD = 30 * 1000;
        
    public static JsonFilePoller getDefaultPoller()
    {
    	String url = getDefaultUrlPath();
        return getPoller(url, DEFAULT_POLL_PERIOD);
    }

	/**
	 * Returns the default URL path to use for polling file-server observations.
	 */
	public static String getDefaultUrlPath()
	{
		// The module base URL ends with a slash, so the file name is appended directly.
		String url = GWT.getModuleBaseURL();
        url += DEFAULT_URL_PATH;
		return url;
	}
    
    /**
     * List of all the current file-server pollers.  When a new component requests
     * a new poller, this list should be checked to see if one of the instances
     * can be re-used. This will keep file-server traffic to a minimum when there
     * are a large number of components running on a single page. 
     */
    private final static List<JsonFilePoller> instances = new ArrayList<JsonFilePoller>(2);
    
    /**
     * Obtains a new (or existing instance) of a poller for the specified
     * webobject (file).  To ensure that resources aren't over-exausted,
     * all existing pollers should be checked prior to new pollers being instantiated.
     * @param urlPath URL path to the file on the server, this must be relative to the
     * current page, for example: <code>"turtle/observation.json"</code>
     * @param pollPeriodMillis Time in milli-seconds between successive polls.
     * @return An instance of the JSON file-server poller that wil control checking
     * of this specific webobject.
     */
    public static JsonFilePoller getPoller(String urlPath, int pollPeriodMillis) {
        /*
         * Before creating a new poller for this URL, first check to see if there is
         * already one of the same type running. Searching the list is ok because
         * there will not likely be that many unique file polls needed in this 
         * instance of the app.
         */
    	JsonFilePoller res = null;
        for (JsonFilePoller chk : instances)
        {
        	// Matched on URL only: a later call with a different period gets the existing poller
        	// and keeps its original period.
        	if (chk.getUrlPath().equals(urlPath))
        	{
        		res = chk;
        		break;
        	}        	
        }
        if (res == null)
        {
        	// New resource, create a new poller...
        	res = new JsonFilePoller(urlPath, pollPeriodMillis);
        	// The new poller is already running, because its constructor schedules the timer.
        	instances.add(res);
        }
        return res;
    }
    
    /**
     * Stops polling for the specified resource (if it is active) and then removes
     * it from the list of polling resources.
     * @param urlPath URL path of the file-server resource.
     * @return Reference to the associated instance of the polling resource.
     */
    public static JsonFilePoller clearPoller(String urlPath)
    {
        for (JsonFilePoller chk : instances)
        {
        	// Removing inside the loop works only because the method returns at once; continuing
        	// the loop after a removal would break the iteration.
        	if (urlPath.equals(chk.getUrlPath()))
        	{
        		chk.stop();
        		instances.remove(chk);
        		return chk;
        	}        	
        }
        // Null when no poller exists for this URL.
        return null;
    }
    
    /**
     * Removes all the instances of the file-server pollers, autmatically
     * stopping any that may still be running.
     */
    public static void clearAll()
    {
    	for (JsonFilePoller chk : instances)
        {
    		chk.stop();
        }
    	// Pollers removed here are gone; a later getPoller for the same URL creates a fresh one.
    	instances.clear();
    }
        
    private final String urlPath;
                
    private final int pollPeriodMillis;

    private final Timer timer;
    
    private final RequestBuilder requestBuilder;
            
    private Request request;
    
    protected JsonFilePoller(String urlPath, int pollPeriodMillis) {
        this.urlPath = urlPath;
        this.pollPeriodMillis = pollPeriodMillis;
        this.timer = new Timer() {
            @Override
            public void run() {
                onTimer();
            }
        };
        // The first poll fires one full period after creation, not at once.
        this.timer.schedule(pollPeriodMillis);
        this.requestBuilder = new RequestBuilder(RequestBuilder.GET, urlPath);
    }
    
    public String getUrlPath() {
        return urlPath;
    }
    
    public int getPollPeriodMillis() {
        return pollPeriodMillis;
    }
    
    /**
     * A poller is shared by everyone asking for the same URL, so every handler added here sees
     * every event.
     */
    public HandlerRegistration addStartHandler(RequestStartHandler handler)
    {
    	return handlerManager.addHandler(RequestStartEvent.TYPE, handler);
    }
    
    public void removeStartHandler(RequestStartHandler handler)
    {
    	handlerManager.removeHandler(RequestStartEvent.TYPE, handler);
    }
    
    public HandlerRegistration addReceivedHandler(JsonFilePollReceivedHandler handler)
    {
    	return handlerManager.addHandler(JsonFilePollReceivedEvent.TYPE, handler);
    }
    
    public void removeReceivedHandler(JsonFilePollReceivedHandler handler)
    {
    	handlerManager.removeHandler(JsonFilePollReceivedEvent.TYPE, handler);
    }
    
    public HandlerRegistration addExceptionHandler(RequestExceptionHandler handler)
    {
    	return handlerManager.addHandler(RequestExceptionEvent.TYPE, handler);
    }
    
    public void removeStartHandler(RequestExceptionHandler handler)
    {
    	handlerManager.removeHandler(RequestExceptionEvent.TYPE, handler);
    }
    
    private void stop() {
        if (request != null) {
            request.cancel();
            // A cancelled request never calls back, so forget it here.
            request = null;
        }
        // Once stopped, the timer stays off until update is called, since only onTimer reschedules
        // it.
        timer.cancel();
    }
            
    public void update() {
        // Drops any pending request and the timer, then polls after 1 ms, which restarts the
        // regular cycle.
        stop();
        timer.schedule(1);
    }
    
    private void onTimer() {
        long now = System.currentTimeMillis();
        // At most one request is in flight; a slow response makes this tick skip its poll instead
        // of stacking requests.
        if (request == null)
        {
            RequestStartEvent evt = new RequestStartEvent(now, urlPath);
            handlerManager.fireEvent(evt);
            sendAndTrackRequest(now);
        }
        else
        {
           GWT.log("Warning - poll still pending for " + urlPath + ", rescheduling.");
        }
        // Rescheduled on every tick, so the period runs from this tick, not from when the response
        // arrives.
        timer.schedule(pollPeriodMillis);
    }
        
    protected void sendAndTrackRequest(long now)
    {
        try {
            // The no-cache headers ask caches to pass each poll on, so every request returns the
            // current file.
            requestBuilder.setHeader("Cache-Control", "no-cache");
            requestBuilder.setHeader("Pragma", "no-cache");            
            // The builder is reused for every poll, so its headers, data and callback are set
            // again each time.
            requestBuilder.setRequestData(String.valueOf(now));
            requestBuilder.setCallback(this);
            request = requestBuilder.send();            
        } catch (RequestException ex) {
            // Cleared so the next tick can try again.
            request = null;
            GWT.log("Unable to send request for " + urlPath, ex);
            // Handlers get the underlying cause when there is one, otherwise the RequestException
            // itself.
            onException(ex.getCause() == null ? ex : ex.getCause());            
        }        
    }
    
    protected void onException(Throwable exception)
    {        
        long now = System.currentTimeMillis();        
        RequestExceptionEvent evt = new RequestExceptionEvent(now, urlPath, exception);
        handlerManager.fireEvent(evt);
    }
    
    @Override
    public void onResponseReceived(Request request, Response response) {
        long now = System.currentTimeMillis();
        // Cleared first so the next tick can send again even if parsing or a handler throws.
        this.request = null;
        if (response.getStatusCode() == Response.SC_OK)
        {
        	String responseText = response.getText();           
        	try {
        		JSONValue jsonValue = JSONParser.parseStrict(responseText);
        		// Only a top-level JSON object is passed on; arrays and other values are logged
        		// and dropped.
        		JSONObject obj = jsonValue == null ? null : jsonValue.isObject();                    
        		if (obj == null)
        		{
        			GWT.log("Failed to receive valid JSON object for " + urlPath  + ": " + responseText);
        		}
        		else
        		{
        			JsonFilePollReceivedEvent evt = new JsonFilePollReceivedEvent(now, urlPath, obj);
        			handlerManager.fireEvent(evt);
        		}
        	} catch (JSONException e) {
        		// Parse failures reach the exception handlers, while non-200 responses and
        		// non-object bodies are only logged.
        		onException(e);
        	}
        }
        else
        {
        	GWT.log("Failed to receive 200 response from " + urlPath + ": " + response.getStatusCode() + " " + response.getStatusText());
        }
    }

    @Override
    public void onError(Request request, Throwable exception)
    {
        // Cleared so the next tick can send a new request.
        this.request = null;
        onException(exception);
    }

}
