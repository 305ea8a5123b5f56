package com.bravano.vvportal.datasource.bean;

/**
 * A web page entry: title and address.
 */
public class WebBean {
}
