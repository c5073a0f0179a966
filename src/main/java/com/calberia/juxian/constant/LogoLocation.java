/*
 * Holds integer codes 1 to 4, one for each corner a logo can occupy.
 */
package com.calberia.juxian.constant;

/**
 * logo预览页位置相关信息
 */
public class LogoLocation {
    public final static int LEFT = 1;//左上
    public final static int RIGHT = 2;//右上
    public final static int LEFT_BOTTOM = 3;//左下
    public final static int RIGHT_BOTTOM = 4;//右下
}
