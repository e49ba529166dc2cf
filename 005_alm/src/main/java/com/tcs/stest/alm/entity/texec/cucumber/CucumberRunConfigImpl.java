/*
 * Concrete class built by CucumberRunConfig.Factory; it adds only a serialization identifier.
 */
package com.tcs.stest.alm.entity.texec.cucumber;

public class CucumberRunConfigImpl
   extends CucumberRunConfig
{
   private static final long serialVersionUID = 8286031366979534698L;
}
