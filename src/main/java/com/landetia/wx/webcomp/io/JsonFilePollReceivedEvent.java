/*
 * Immutable event carrying a poll result's timestamp, URL path and parsed JSON object; the event
 * bus calls dispatch, which hands the event to each handler's onFilePollReceived.
 */
package com.landetia.wx.webcomp.io;

import com.google.gwt.event.shared.GwtEvent;
import com.google.gwt.json.client.JSONObject;

/**
 * Representation of a JSON file poll response being received from the server.
 */
public class JsonFilePollReceivedEvent extends GwtEvent<JsonFilePollReceivedHandler> {

    /**
     * One shared static key, under which handlers register and by which the bus routes these
     * events.
     */
    public static final Type<JsonFilePollReceivedHandler> TYPE = new Type<JsonFilePollReceivedHandler>();
    private final long timestamp;
    private final String urlPath;
    private final JSONObject parsedFile;
    
    public JsonFilePollReceivedEvent(long timestamp, String urlPath, JSONObject parsedFile) {
        this.timestamp = timestamp;
        this.urlPath = urlPath;
        this.parsedFile = parsedFile;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getUrlPath() {
        return urlPath;
    }

    public JSONObject getParsedFile() {
        return parsedFile;
    }

    @Override
    protected void dispatch(JsonFilePollReceivedHandler handler)
    {
    	handler.onFilePollReceived(this);
    }

    /**
     * Returns the shared TYPE, so the bus delivers this event only to handlers added under that
     * key.
     */
    @Override
    public Type<JsonFilePollReceivedHandler> getAssociatedType() {
        return TYPE;
    }

}
