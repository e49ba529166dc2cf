/*
 * Concrete class built by CucumberResultScenarioOccurrence.Factory; it adds only a serialization
 * identifier.
 */
package com.tcs.stest.alm.entity.texec.cucumber;

public class CucumberResultScenarioOccurrenceImpl
   extends CucumberResultScenarioOccurrence
{
   private static final long serialVersionUID = -7895573590289003105L;
}
