/*
 * Concrete BLRequirement built by BLRequirement.Factory; it adds only its own serialVersionUID.
 */
package com.tcs.stest.alm.entity.req;

public class BLRequirementImpl extends BLRequirement {
    private static final long serialVersionUID = -878113703033590365L;
}
