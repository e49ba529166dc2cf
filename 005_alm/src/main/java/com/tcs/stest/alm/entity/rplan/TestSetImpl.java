/*
 * Concrete TestSet subclass that adds only a serialization version identifier.
 */
package com.tcs.stest.alm.entity.rplan;

/**
 * @see com.tcs.stest.alm.entity.rplan.TestSet
 */
public class TestSetImpl
    extends TestSet
{

	private static final long serialVersionUID = 4467994925272096416L;

}
