/*
 * Concrete BLReqToReqMapping produced by its Factory; it adds nothing but serialVersionUID.
 */
package com.tcs.stest.alm.entity.req;

public class BLReqToReqMappingImpl extends BLReqToReqMapping {
    private static final long serialVersionUID = -1304969151123423765L;
}
