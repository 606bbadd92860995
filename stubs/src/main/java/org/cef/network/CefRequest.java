// Stand-in for JCEF: a request of the browser.
package org.cef.network;

import java.util.HashMap;
import java.util.Map;

public class CefRequest {
  private final String url;
  private final String method;
  private final Map<String, String> headers;
  private final CefPostData postData;

  public CefRequest(String url, String method, Map<String, String> headers) {
    this(url, method, headers, null);
  }

  public CefRequest(String url, String method, Map<String, String> headers, CefPostData postData) {
    this.url = url;
    this.method = method;
    this.headers = new HashMap<>(headers);
    this.postData = postData;
  }

  public String getURL() {
    return url;
  }

  public String getMethod() {
    return method;
  }

  public CefPostData getPostData() {
    return postData;
  }

  public void getHeaderMap(Map<String, String> headerMap) {
    headerMap.putAll(headers);
  }

  @Override
  public String toString() {
    return method + " " + url;
  }
}
