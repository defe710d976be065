package com.branolio.xinglugu.bean;

/**
 * One entry of the token endpoint's Detail list.
 */
public class UrlBean {
    private String name;
    private String url;
}
