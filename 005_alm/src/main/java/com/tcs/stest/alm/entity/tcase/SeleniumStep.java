/*
 * Holds a test step run through Selenium: on top of the inherited step fields it keeps a target
 * string, a value string and a SeleniumCommand naming the action. The nested Factory always builds
 * the concrete SeleniumStepImpl, fills its fields through setters and hands it back as the
 * abstract type. Equality and hashing defer entirely to the superclass.
 */
package com.tcs.stest.alm.entity.tcase;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Role;

import java.sql.Timestamp;
import java.util.Collection;

/**
 * Steps of the test cases during design or initial level.
 */
public abstract class SeleniumStep extends TestStepImpl  {

    /**
     * Changing this number makes instances serialized earlier fail to deserialize against this
     * class; SeleniumStepImpl declares the same number as its own.
     */
    private static final long serialVersionUID = -9077453186261194989L;

/**
     * @see #setTarget(Target)
     */
    private String target;



    /**
     * @return the target
     */
    public String getTarget() {
        return this.target;
    }

    /**
     * target is the object on which selenium should work.
     * @param target the target to set
     */
    public void setTarget(String target) {
        this.target = target;
    }



    /**
     * @see #setValue(Value)
     */
    private String value;



    /**
     * @return the value
     */
    public String getValue() {
        return this.value;
    }

    /**
     * value could correspond to some value  for the object.  
     * @param value the value to set
     */
    public void setValue(String value) {
        this.value = value;
    }

/**
     * @see #setCommand(Command)
     */
    private SeleniumCommand command;



    /**
     * @return the command
     */
    public SeleniumCommand getCommand() {
        return this.command;
    }

    /**
     * Com_Name corresponds to the type of action selenium should execute corresponding to a seleniumn step.
     * @param command the command to set
     */
    public void setCommand(SeleniumCommand command) {
        this.command = command;
    }

    /**
     * @param object
     *  Object
     * @return boolean
     *  result
     */
    @Override
    public boolean equals(Object object) {
        // The private target, value and command fields are not consulted here, so two steps that
        // differ only in them compare however the superclass decides.
        return super.equals(object);
    }

    /**
     *
     * @return int
     * 	int
     */
    @Override
    public int hashCode() {
        // Kept in step with equals above so that steps which compare equal also hash alike in
        // hash-based collections.
        return super.hashCode();
    }



    /**
     * Static factory to instantiate SeleniumStep
     */
    public static final class Factory {
        /**
         * @return SeleniumStep
         * 	com.tcs.stest.alm.entity.tcase.SeleniumStep
         */
        public static com.tcs.stest.alm.entity.tcase.SeleniumStep newInstance() {
            // SeleniumStep is abstract, so the factory instantiates the concrete subclass; every
            // field keeps its default until a setter runs.
            final com.tcs.stest.alm.entity.tcase.SeleniumStep entity = new com.tcs.stest.alm.entity.tcase.SeleniumStepImpl();
            return entity;
        }
        /**
         * Sets only checkParam, name, step number, timestamps, delete flag, test case version, the
         * two users and command; target and value stay null.
         */
        public static com.tcs.stest.alm.entity.tcase.SeleniumStep newInstance(final String checkParam,
                final String name,
                final Integer stepNo,
                final Timestamp createdOn,
                final Timestamp lastUpdatedOn,
                final String deleteFlag,
                final TestCaseVersion testCaseVersion,
                final AppUser createdBy,
                final AppUser lastUpdatedBy,
                final SeleniumCommand command) {
            final com.tcs.stest.alm.entity.tcase.SeleniumStep entity = new com.tcs.stest.alm.entity.tcase.SeleniumStepImpl();
            // Every setter in this block except setCommand is inherited from the step superclass.
            entity.setCheckParam(checkParam);
            entity.setName(name);
            entity.setStepNo(stepNo);
            entity.setCreatedOn(createdOn);
            entity.setLastUpdatedOn(lastUpdatedOn);
            entity.setDeleteFlag(deleteFlag);
            entity.setTestCaseVersion(testCaseVersion);
            entity.setCreatedBy(createdBy);
            entity.setLastUpdatedBy(lastUpdatedBy);
            entity.setCommand(command);
            return entity;
        }
        /**
         * Arguments are positional and several adjacent ones are Strings (checkParam, name,
         * description and expectedResult, then target and value), so a swapped pair still
         * compiles; role is the last parameter but is set before target.
         */
        public static com.tcs.stest.alm.entity.tcase.SeleniumStep newInstance(final String checkParam,
                final String name,
                final String description,
                final String expectedResult,
                final Integer stepNo,
                final Timestamp createdOn,
                final Timestamp lastUpdatedOn,
                final String deleteFlag,
                final CustomFields customFields,
                final  Collection inputParameter,
                final  Collection attachments,
                final TestCaseVersion testCaseVersion,
                final AppUser createdBy,
                final AppUser lastUpdatedBy,
                final DomainValues autoType,
                final DomainValues onFail,
                final OutputParameter outputParameter,
                final String target,
                final String value,
                final SeleniumCommand command,
                final Role role) {
            final com.tcs.stest.alm.entity.tcase.SeleniumStep entity = new com.tcs.stest.alm.entity.tcase.SeleniumStepImpl();
            entity.setCheckParam(checkParam);
            entity.setName(name);
            entity.setDescription(description);
            entity.setExpectedResult(expectedResult);
            entity.setStepNo(stepNo);
            entity.setCreatedOn(createdOn);
            entity.setLastUpdatedOn(lastUpdatedOn);
            entity.setDeleteFlag(deleteFlag);
            entity.setCustomFields(customFields);
            entity.setInputParameter(inputParameter);
            entity.setAttachments(attachments);
            entity.setTestCaseVersion(testCaseVersion);
            entity.setCreatedBy(createdBy);
            entity.setLastUpdatedBy(lastUpdatedBy);
            entity.setAutoType(autoType);
            entity.setOnFail(onFail);
            entity.setOutputParameter(outputParameter);
            entity.setRole(role);
            // The Selenium-specific fields target, value and command are set last, after every
            // inherited field.
            entity.setTarget(target);
            entity.setValue(value);
            entity.setCommand(command);
            return entity;
        }
    }

}
