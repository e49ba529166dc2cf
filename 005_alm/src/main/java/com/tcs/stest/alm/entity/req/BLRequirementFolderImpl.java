/*
 * Concrete BLRequirementFolder created by its Factory; it adds no fields or behaviour.
 */
package com.tcs.stest.alm.entity.req;

public class BLRequirementFolderImpl extends BLRequirementFolder {
    private static final long serialVersionUID = 2644733980353362839L;
}
