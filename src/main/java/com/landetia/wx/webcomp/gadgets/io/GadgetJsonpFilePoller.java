/*
 * Like the JSON gadget poller, keeps one instance per URL path and sends each poll as a
 * GadgetRequest GET, but also acts as the request callback. A 200 response with text is parsed
 * with JSON.parse into a ClientObservationsOvl and passed to onSuccess. Empty bodies, other
 * statuses and request errors all go to onFailure.
 */
package com.landetia.wx.webcomp.gadgets.io;

import com.google.gwt.core.client.GWT;
import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.Response;
import com.landetia.wx.webcomp.dto.ovl.ClientObservationsOvl;
import com.landetia.wx.webcomp.io.ObservationsProviderJsonpImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Gadget JSONP poller
 */
public class GadgetJsonpFilePoller extends ObservationsProviderJsonpImpl implements RequestCallback
{
  private static List<GadgetJsonpFilePoller> instances = new ArrayList<>(2);
  public static GadgetJsonpFilePoller getDefaultGadgetPoller()
  {
    String url = getDefaultUrlPath();
    return getGadgetPoller(url, DEFAULT_POLL_PERIOD);
  }
  /**
   * Matching is by URL path alone, so the period given in a later call for an existing path is
   * ignored.
   */
  public static GadgetJsonpFilePoller getGadgetPoller(String urlPath, int pollPeriodMillis)
  {
    GadgetJsonpFilePoller res = null;
    for (GadgetJsonpFilePoller chk : instances)
    {
      if (chk.getUrlPath().equals(urlPath))
      {
        res = chk;
        break;
      }
    }
    if (res == null)
    {
      res = new GadgetJsonpFilePoller(urlPath, pollPeriodMillis);
      instances.add(res);
    }
    return res;
  }

  protected GadgetJsonpFilePoller(String urlPath, int pollPeriodMillis)
  {
    super(urlPath, pollPeriodMillis);
  }

  @Override
  protected void sendAndTrackRequest(long now)
  {
    try
    {
      GadgetRequest greq = new GadgetRequest();
      greq.makeGetRequest(getUrlPath(), this);
    }
    catch (Exception ex)
    {
      GWT.log("Unable to send request for " + getUrlPath(), ex);
      // The cause is reported when there is one, so a wrapped exception reaches onException
      // unwrapped.
      onException(ex.getCause() == null ? ex : ex.getCause());
    }    
  }
  @Override
  public void onResponseReceived(final Request request, final Response response)
  {
    String txt = response.getText();
    if (response.getStatusCode() == Response.SC_OK)
    {
      if (txt == null || txt.length() == 0)
      {
        onError(request, new Exception("response body is empty"));
        return;
      }
      // A one-character body gives null here and is dropped, with neither onSuccess nor onFailure
      // called.
      ClientObservationsOvl observations = jsonTextToObservations(txt);
      if (observations != null)
      {
        onSuccess(observations);
      }
    }
    else
    {
      onError(request, new Exception("response status " + response.getStatusCode()));
    }
  }

  @Override
  public void onError(Request request, Throwable exception)
  {
    onFailure(exception);
  }
  /**
   * Unmarshal observations from text, if possible
   * @param text JSON text
   * @return observations in JsObject
   */
  protected final native ClientObservationsOvl jsonTextToObservations(String text)
  /*-{
    return (text && typeof(text) == "string" && text.length > 1) ? JSON.parse(text) : null;
   }-*/;
}
