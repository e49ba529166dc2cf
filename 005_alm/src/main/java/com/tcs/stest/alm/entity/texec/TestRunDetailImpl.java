/*
 * Concrete subclass of TestRunDetail adding only a serialization version identifier.
 */
package com.tcs.stest.alm.entity.texec;

public class TestRunDetailImpl
   extends TestRunDetail
{
   private static final long serialVersionUID = -3995351454099590625L;
}
