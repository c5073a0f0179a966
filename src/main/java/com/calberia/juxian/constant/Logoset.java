/*
 * Two boolean flags naming the checked and unchecked logo states.
 */
package com.calberia.juxian.constant;

/**
 *开始直播页面logo相关信息
 */
public class Logoset {
    public final static boolean CHECK = true;
    public final static boolean NOCHECK = false;
}
