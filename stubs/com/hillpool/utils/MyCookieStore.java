/*
 * Stand-in for the hillpool utilities (com.hillpool.utils.MyCookieStore), not served by any registry:
 * the session cookies HttpUtil sends with each post (an httpclient cookie store).
 */
package com.hillpool.utils;

import org.apache.http.impl.client.BasicCookieStore;

public class MyCookieStore extends BasicCookieStore {
}
