/*
 * Stand-in for ShareSDK (cn.sharesdk.framework.Platform), not served by any registry:
 * the platform and share-parameter types named by com.solritec.ShareContentCustomizeCallback.
 */
package cn.sharesdk.framework;

public class Platform {

    /**
     * Empty in this stub. ShareSDK's ShareParams carries setters for title, text and URL.
     */
    public static class ShareParams {
    }
}
