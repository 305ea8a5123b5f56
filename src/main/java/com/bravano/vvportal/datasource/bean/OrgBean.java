package com.bravano.vvportal.datasource.bean;

/**
 * The organisation the user belongs to.
 */
public class OrgBean {
    private String name;

    /**
     * The name is stored as given, null included; no copy or check is made.
     */
    public OrgBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
