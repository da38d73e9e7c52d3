package com.landetia.wx.webcomp.gadgets.io;

import com.google.gwt.http.client.Header;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;

/**
 * Fetches a URL through the page's OpenSocial gadget container (gadgets.io.makeRequest) and hands
 * the reply on to a RequestCallback.
 */
public class GadgetRequest
{
  /**
   * Asks the container for the URL (GET, text content). The callback gets a 200 response with the
   * reply's text, or onError when the reply carries errors.
   */
  public native void makeGetRequest(String url, RequestCallback callback)
  /*-{
    var io = $wnd.gadgets.io;
    var params = {};
    params[io.RequestParameters.METHOD] = io.MethodType.GET;
    params[io.RequestParameters.CONTENT_TYPE] = io.ContentType.TEXT;
    io.makeRequest(url, $entry(function(reply) {
      @com.landetia.wx.webcomp.gadgets.io.GadgetRequest::onReply(Lcom/google/gwt/http/client/RequestCallback;Lcom/landetia/wx/webcomp/gadgets/io/GadgetResponse;)(callback, reply);
    }), params);
  }-*/;

  private static void onReply(RequestCallback callback, GadgetResponse reply)
  {
    String[] errors = reply.getErrors();
    if (errors != null && errors.length > 0)
    {
      String msg = "Gadget request failed:";
      for (String error : errors)
      {
        msg += " " + error;
      }
      callback.onError(null, new RequestException(msg));
      return;
    }
    final String text = reply.getText();
    callback.onResponseReceived(null, new Response()
    {
      @Override
      public String getHeader(String header)
      {
        return null;
      }

      @Override
      public Header[] getHeaders()
      {
        return new Header[0];
      }

      @Override
      public String getHeadersAsString()
      {
        return "";
      }

      @Override
      public int getStatusCode()
      {
        return SC_OK;
      }

      @Override
      public String getStatusText()
      {
        return "OK";
      }

      @Override
      public String getText()
      {
        return text;
      }
    });
  }
}
