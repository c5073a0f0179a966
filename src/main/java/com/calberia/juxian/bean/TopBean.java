package com.calberia.juxian.bean;

/**
 * 置顶动态
 */
public class TopBean {
}
