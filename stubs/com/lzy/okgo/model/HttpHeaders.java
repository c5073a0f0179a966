/*
 * Stand-in for OkGo 2.x (com.lzy.okgo.model.HttpHeaders), not served by any registry:
 * request headers by name.
 */
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpHeaders extends LinkedHashMap<String, String> {
}
