/*
 * Map of string parameters backed by a HashMap, used to build a URL-encoded query or form body.
 * Every Map method delegates to the inner map, while addParam and addAll return this so calls can
 * be chained.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RequestParams implements Map {
  private Map<String, String> params;

  public RequestParams() {
    this.params = new HashMap<>();
  }

  public RequestParams addAll(Map<? extends String, ? extends String> all) {
    putAll(all);
    return this;
  }

  /**
   * Entries are joined as key=value with '&', and only values are encoded, in UTF-8 form style; a
   * null value writes just the key. Order follows HashMap iteration, not insertion, so {"q":"a
   * b","flag":null} gives "q=a+b&flag" or "flag&q=a+b".
   */
  public String toQueryString() {
    StringBuilder sb = new StringBuilder();

    for(String key : params.keySet()) {
      if(sb.length() > 0) {
        sb.append("&");
      }

      sb.append(key);

      String value    = params.get(key),
          result  = null;

      if(value != null) {
        sb.append("=");

        try {
          result = URLEncoder.encode(value, "UTF-8");
          sb.append(result);
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        }
      }
    }

    return sb.toString();
  }

  public String getValue(Object key) {
    return params.get(key);
  }

  public String putValue(String key, String value) {
    return params.put(key, value);
  }

  public RequestParams addParam(String key, String value) {
    params.put(key, value);
    return this;
  }

  public String removeValue(Object key) {
    return params.remove(key);
  }

  public byte[] toBytes() {
    byte[] bytes = null;
    try {
      // The same string as toQueryString, as UTF-8 bytes for writing as a request body.
      bytes = toQueryString().getBytes("UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return bytes;
  }

  @Override
  public void clear() {
    params.clear();
  }

  @Override
  public boolean containsKey(Object key) {
    return params.containsKey(key);
  }

  @Override
  public boolean containsValue(Object value) {
    return params.containsValue(value);
  }

  @Override
  public Set<Entry<String, String>> entrySet() {
    // The sets and collection returned here and by keySet and values are views of the backing map,
    // so changes made through them change the parameters.
    return params.entrySet();
  }

  @Override
  public Object get(Object key) {
    return getValue(key);
  }

  @Override
  public boolean isEmpty() {
    return params.isEmpty();
  }

  @Override
  public Set<String> keySet() {
    return params.keySet();
  }

  @Override
  public Object put(Object key, Object value) {
    // A non-String key or value fails the cast with ClassCastException.
    return putValue((String) key, (String) value);
  }

  @Override
  public void putAll(Map map) {
    params.putAll(map);
  }

  @Override
  public Object remove(Object key) {
    return removeValue(key);
  }

  @Override
  public int size() {
    return params.size();
  }

  @Override
  public Collection<String> values() {
    return params.values();
  }

}
