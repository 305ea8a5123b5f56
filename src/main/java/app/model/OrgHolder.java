/*
 * Wraps one OrgBean in a private final field, readable only through getOrg.
 */
package app.model;

import com.bravano.vvportal.datasource.bean.OrgBean;

public class OrgHolder {
    private final OrgBean org;

    public OrgHolder(OrgBean org) {
        this.org = org;
    }

    public OrgBean getOrg() {
        return org;
    }
}
