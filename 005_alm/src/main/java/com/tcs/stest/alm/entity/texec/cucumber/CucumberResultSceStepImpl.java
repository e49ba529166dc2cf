/*
 * Concrete subclass of CucumberResultSceStep declaring only its serialization version identifier.
 */
package com.tcs.stest.alm.entity.texec.cucumber;

public class CucumberResultSceStepImpl
   extends CucumberResultSceStep
{
   private static final long serialVersionUID = 3130694268362660969L;
}
