// Stand-in for RxVolley's HttpParams: the form fields and files of one request.
package com.kymjs.rxvolley.client;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class HttpParams {
    /** Fields in the order put; a key may repeat. */
    public final List<String[]> fields = new ArrayList<>();
    /** Files in the order put; each is sent as a multipart part under its key. */
    public final List<Object[]> files = new ArrayList<>();

    public void put(String key, String value) {
        fields.add(new String[]{key, value});
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, File file) {
        files.add(new Object[]{key, file});
    }

    /** The fields form-encoded: k=v&k=v (files left out). */
    public String getUrlParams() {
        StringBuilder sb = new StringBuilder();
        try {
            for (String[] f : fields) {
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(f[0], "UTF-8")).append('=')
                        .append(f[1] == null ? "" : URLEncoder.encode(f[1], "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
