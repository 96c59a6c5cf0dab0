/*
 * Builds a form body string from a map: entries sorted by key, each key and value URL-encoded as
 * UTF-8, joined as k=v pairs with ampersands.
 */
package com.tordatia.freeckear.util.sin;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

public class SignForInster {
    //按key排序拼成 k=v&k=v 的表单参数
    public static String maptobody(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap copy sorts by key without touching the caller's map. Example: {b=2, a=x y}
        // gives "a=x+y&b=2", since a space encodes as a plus. An empty map gives an empty string;
        // a null key or value makes it throw.
        for (Map.Entry<String, String> entry : new TreeMap<>(map).entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            try {
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append("=")
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // Java requires every platform to support UTF-8, so this is not reached in
                // practice; it turns the checked exception into an unchecked one.
                throw new RuntimeException(e);
            }
        }
        return sb.toString();
    }
}
