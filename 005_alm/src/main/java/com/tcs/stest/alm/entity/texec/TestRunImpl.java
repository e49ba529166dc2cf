/*
 * Concrete class built by TestRun.Factory; it adds only a serialization identifier.
 */
package com.tcs.stest.alm.entity.texec;

public class TestRunImpl
   extends TestRun
{
   private static final long serialVersionUID = -4495694868546544135L;
}
