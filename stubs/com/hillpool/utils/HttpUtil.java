/*
 * Stand-in for the hillpool utilities (com.hillpool.utils.HttpUtil), not served by any registry:
 * form posts and GETs with httpclient 4.5, returning the body as text. A post sends the cookies
 * of the given store; when keepCookies is true (login / logout) the cookies the server sets are
 * kept in it.
 */
package com.hillpool.utils;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HttpUtil {

    public static String postUrl(String url, Map<String, String> params, MyCookieStore cs, boolean keepCookies)
            throws IOException {
        List<NameValuePair> pairs = new ArrayList<>();
        for (Map.Entry<String, String> param : params.entrySet()) {
            pairs.add(new BasicNameValuePair(param.getKey(), param.getValue()));
        }
        HttpPost post = new HttpPost(url);
        post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
        BasicCookieStore store = cs;
        if (!keepCookies) {
            store = new BasicCookieStore();
            for (Cookie cookie : cs.getCookies()) {
                store.addCookie(cookie);
            }
        }
        return execute(post, store);
    }

    public static String getUrl(String url) throws IOException {
        return execute(new HttpGet(url), new BasicCookieStore());
    }

    private static String execute(HttpUriRequest request, BasicCookieStore store) throws IOException {
        try (CloseableHttpClient client = HttpClients.custom().setDefaultCookieStore(store).build()) {
            return EntityUtils.toString(client.execute(request).getEntity(), "UTF-8");
        }
    }
}
