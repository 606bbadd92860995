// Stand-in for JCEF: a request of the browser.
package org.cef.network;

import java.util.HashMap;
import java.util.Map;

public class CefRequest {
  private final String url;
  private final String method;
  private final Map<String, String> headers;

  /**
   * Built straight from given values here, unlike JCEF, whose requests come from create().
   */
  public CefRequest(String url, String method, Map<String, String> headers) {
    this.url = url;
    this.method = method;
    this.headers = new HashMap<>(headers);
  }

  public String getURL() {
    return url;
  }

  public String getMethod() {
    return method;
  }

  public void getHeaderMap(Map<String, String> headerMap) {
    headerMap.putAll(headers);
  }

  @Override
  public String toString() {
    return method + " " + url;
  }
}
