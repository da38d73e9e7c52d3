/*
 * Keeps one poller per URL path, handed out by the static factories. It overrides
 * sendAndTrackRequest to send each poll as a GadgetRequest GET for its URL path, passing this
 * object along with the request.
 */
package com.landetia.wx.webcomp.gadgets.io;

import com.google.gwt.core.client.GWT;
import com.landetia.wx.webcomp.io.JsonFilePoller;

import java.util.ArrayList;
import java.util.List;

/**
 * Gadget poller
 *
 */
public class GadgetJsonFilePoller extends JsonFilePoller
{
  private static List<GadgetJsonFilePoller> instances = new ArrayList<>(2);
  public static GadgetJsonFilePoller getDefaultGadgetPoller()
  {
    String url = getDefaultUrlPath();
    return getGadgetPoller(url, DEFAULT_POLL_PERIOD);
  }
  /**
   * Lookup is by URL path only, so a later call with the same path but another period gets the
   * existing poller, which keeps its first period.
   */
  public static GadgetJsonFilePoller getGadgetPoller(String urlPath, int pollPeriodMillis)
  {
    GadgetJsonFilePoller res = null;
    for (GadgetJsonFilePoller chk : instances)
    {
      if (chk.getUrlPath().equals(urlPath))
      {
        res = chk;
        break;
      }
    }
    if (res == null)
    {
      res = new GadgetJsonFilePoller(urlPath, pollPeriodMillis);
      instances.add(res);
    }
    return res;
  }
  
  protected GadgetJsonFilePoller (String urlPath, int pollPeriodMillis)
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
      onException(ex.getCause() == null ? ex : ex.getCause());
    }

  }
  
}
