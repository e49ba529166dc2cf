/*
 * Concrete subclass of CucumberResultFeat declaring only its serialization version identifier.
 */
package com.tcs.stest.alm.entity.texec.cucumber;

public class CucumberResultFeatImpl
   extends CucumberResultFeat
{
   private static final long serialVersionUID = 8214463610296967380L;
}
