package com.bravano.vvportal.datasource.bean;

/**
 * The organisation the user belongs to.
 */
public class OrgBean {
}
