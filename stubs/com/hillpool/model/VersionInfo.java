/*
 * Stand-in for the hillpool model (com.hillpool.model.VersionInfo), not served by any registry:
 * the version-check answer HttpData.getVersionInfo reads with Gson (no member of it is read).
 */
package com.hillpool.model;

public class VersionInfo {
}
