package com.tcs.stest.alm.entity.tcase;

import com.tcs.stest.alm.entity.RaftAction;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Role;

import java.sql.Timestamp;
import java.util.Collection;

/**
 * Steps of the test cases during design or initial level.
 */
public abstract class RaftStep extends TestStepImpl  {

    /**
     * Serialized form version; RaftStepImpl repeats it.
     */
    private static final long serialVersionUID = 6792066161301848000L;

/**
     * @see #setLoc(Loc)
     */
    private String loc;



    /**
     * @return the loc
     */
    public String getLoc() {
        return this.loc;
    }

    /**
     * Location of the patch of excel for test data
     * @param loc the loc to set
     */
    public void setLoc(String loc) {
        this.loc = loc;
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
     * Location of the patch of excel for test data
     * @param value the value to set
     */
    public void setValue(String value) {
        this.value = value;
    }



    /**
     * @see #setObject(Object)
     */
    private String object;



    /**
     * @return the object
     */
    public String getObject() {
        return this.object;
    }

    /**
     * Variable to configure an object on page
     * @param object the object to set
     */
    public void setObject(String object) {
        this.object = object;
    }



    /**
     * @see #setLocalData(LocalData)
     */
    private String localData;



    /**
     * @return the localData
     */
    public String getLocalData() {
        return this.localData;
    }

    /**
     * Variable to store local data
     * @param localData the localData to set
     */
    public void setLocalData(String localData) {
        this.localData = localData;
    }



    /**
     * @see #setExecute(Execute)
     */
    private String execute;



    /**
     * @return the execute
     */
    public String getExecute() {
        // Held as a String rather than a boolean, so callers must parse it; null is possible.
        return this.execute;
    }

    /**
     * A boolean value indication whether to execute to not
     * @param execute the execute to set
     */
    public void setExecute(String execute) {
        this.execute = execute;
    }

/**
     * @see #setDataRowNumber(DataRowNumber)
     */
    private String dataRowNumber;



    /**
     * @return the dataRowNumber
     */
    public String getDataRowNumber() {
        // Row number kept as text, unparsed and unchecked; it may be null or non-numeric.
        return this.dataRowNumber;
    }

    /**
     * Row number of excel' sheet to read local data from
     * @param dataRowNumber the dataRowNumber to set
     */
    public void setDataRowNumber(String dataRowNumber) {
        this.dataRowNumber = dataRowNumber;
    }

/**
     * @see #setRaftAction(RaftAction)
     */
    private RaftAction raftAction;



    /**
     * @return the raftAction
     */
    public RaftAction getRaftAction() {
        return this.raftAction;
    }

    /**
     * Keyword action belongs to a particular step of test case
     * @param raftAction the raftAction to set
     */
    public void setRaftAction(RaftAction raftAction) {
        this.raftAction = raftAction;
    }

    /**
     * @param object
     *  Object
     * @return boolean
     *  result
     */
    @Override
    public boolean equals(Object object) {
        // Defers to TestStepImpl, so the fields added here never affect equality.
        return super.equals(object);
    }

    /**
     *
     * @return int
     * 	int
     */
    @Override
    public int hashCode() {
        // Kept equal to the parent's hash so that it stays consistent with equals.
        return super.hashCode();
    }



    /**
     * Static factory to instantiate RaftStep
     */
    public static final class Factory {
        /**
         * @return RaftStep
         * 	com.tcs.stest.alm.entity.tcase.RaftStep
         */
        public static com.tcs.stest.alm.entity.tcase.RaftStep newInstance() {
            final com.tcs.stest.alm.entity.tcase.RaftStep entity = new com.tcs.stest.alm.entity.tcase.RaftStepImpl();
            return entity;
        }
        /**
         * loc, value, localData, dataRowNumber and the collections are left at their defaults.
         */
        public static com.tcs.stest.alm.entity.tcase.RaftStep newInstance(final String checkParam,
                final String name,
                final Integer stepNo,
                final Timestamp createdOn,
                final Timestamp lastUpdatedOn,
                final String deleteFlag,
                final TestCaseVersion testCaseVersion,
                final AppUser createdBy,
                final AppUser lastUpdatedBy,
                final String object,
                final String execute,
                final RaftAction raftAction) {
            final com.tcs.stest.alm.entity.tcase.RaftStep entity = new com.tcs.stest.alm.entity.tcase.RaftStepImpl();
            entity.setCheckParam(checkParam);
            entity.setName(name);
            entity.setStepNo(stepNo);
            entity.setCreatedOn(createdOn);
            entity.setLastUpdatedOn(lastUpdatedOn);
            entity.setDeleteFlag(deleteFlag);
            entity.setTestCaseVersion(testCaseVersion);
            entity.setCreatedBy(createdBy);
            entity.setLastUpdatedBy(lastUpdatedBy);
            entity.setObject(object);
            entity.setExecute(execute);
            entity.setRaftAction(raftAction);
            return entity;
        }
        /**
         * Sets inherited TestStep fields first, then RaftStep's own. dataRowNumber is not set here
         * and stays null.
         */
        public static com.tcs.stest.alm.entity.tcase.RaftStep newInstance(final String checkParam,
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
                final Role role,
                final String loc,
                final String value,
                final String object,
                final String localData,
                final String execute,
                final RaftAction raftAction) {
            final com.tcs.stest.alm.entity.tcase.RaftStep entity = new com.tcs.stest.alm.entity.tcase.RaftStepImpl();
            entity.setCheckParam(checkParam);
            entity.setName(name);
            entity.setDescription(description);
            entity.setExpectedResult(expectedResult);
            entity.setStepNo(stepNo);
            entity.setCreatedOn(createdOn);
            entity.setLastUpdatedOn(lastUpdatedOn);
            entity.setDeleteFlag(deleteFlag);
            entity.setCustomFields(customFields);
            // The caller's collections are stored as passed.
            entity.setInputParameter(inputParameter);
            entity.setAttachments(attachments);
            entity.setTestCaseVersion(testCaseVersion);
            entity.setCreatedBy(createdBy);
            entity.setLastUpdatedBy(lastUpdatedBy);
            entity.setAutoType(autoType);
            entity.setOnFail(onFail);
            entity.setOutputParameter(outputParameter);
            entity.setRole(role);
            entity.setLoc(loc);
            entity.setValue(value);
            entity.setObject(object);
            entity.setLocalData(localData);
            entity.setExecute(execute);
            entity.setRaftAction(raftAction);
            return entity;
        }
    }

}
