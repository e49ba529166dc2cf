/*
 * Concrete subclass that AcToTcaseMapping.Factory instantiates; it adds no fields or behaviour.
 */
package com.tcs.stest.alm.entity.req;

public class AcToTcaseMappingImpl extends AcToTcaseMapping {
    private static final long serialVersionUID = -4868639806944472544L;
}
