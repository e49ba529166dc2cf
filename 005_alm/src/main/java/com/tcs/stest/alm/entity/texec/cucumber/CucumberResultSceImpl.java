/*
 * Concrete subclass of CucumberResultSce declaring only its serialization version identifier.
 */
package com.tcs.stest.alm.entity.texec.cucumber;

public class CucumberResultSceImpl
   extends CucumberResultSce
{
   private static final long serialVersionUID = 279052507206191271L;
}
