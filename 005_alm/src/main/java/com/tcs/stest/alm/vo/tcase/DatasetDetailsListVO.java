/*
 * Groups dataset results for a test case version: a total count, dataset rows held as
 * string-to-string maps, typed dataset and parameter-value lists, an autoCase value, the test case
 * version id and a user key. Data arrives through the four-argument constructor or the setters.
 * The copy constructor and copy move only totalCount, datasetList, autoCase and testCaseVersionId,
 * so datasetVoList, datasetParamValueList and userPk are left behind.
 */
package com.tcs.stest.alm.vo.tcase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class DatasetDetailsListVO  implements Serializable {

    private static final long serialVersionUID = -8216539097687568043L;

    /**
     * Kept apart from datasetList, and nothing here ties it to the list size: a bean built with 50
     * and a list of 10 rows returns 50 and 10.
     */
    private Integer totalCount;
    private List<DatasetVO> datasetVoList;
    /**
     * Declared with HashMap rather than Map, so callers must supply HashMap instances; the list is
     * held by reference, not duplicated.
     */
    private List<HashMap<String, String>> datasetList;
    private List<DatasetParamValueVO> datasetParamValueList;
    private Long autoCase;
    private String testCaseVersionId;
    private Long userPk;
    
    public DatasetDetailsListVO() {
        super();
    }

    public DatasetDetailsListVO(Integer totalCount, List<HashMap<String, String>> datasetList, 
                                Long autoCase, String testCaseVersionId) {
        super();
        this.totalCount = totalCount;
        this.datasetList = datasetList;
        this.autoCase = autoCase;
        this.testCaseVersionId = testCaseVersionId;
    }

    //Copy constructor
    public DatasetDetailsListVO(DatasetDetailsListVO otherBean) {
        // Throws NullPointerException for a null otherBean, and the new bean shares the same
        // datasetList instance as the original.
        this(otherBean.getTotalCount(), otherBean.getDatasetList(), 
              otherBean.getAutoCase(), otherBean.getTestCaseVersionId());
    }

    /**
     * A null otherBean is a no-op; otherwise the four constructor fields are overwritten, nulls
     * included, while datasetVoList, datasetParamValueList and userPk keep their current values.
     */
    public void copy(DatasetDetailsListVO otherBean) {
        if (otherBean != null) {
            
            this.setTotalCount(otherBean.getTotalCount());
            this.setDatasetList(otherBean.getDatasetList());
            this.setAutoCase(otherBean.getAutoCase());
            this.setTestCaseVersionId(otherBean.getTestCaseVersionId());
        }
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * @return the datasetVoList
     */
    public List<DatasetVO> getDatasetVoList() {
        return datasetVoList;
    }

    /**
     * @param datasetVoList the datasetVoList to set
     */
    public void setDatasetVoList(List<DatasetVO> datasetVoList) {
        this.datasetVoList = datasetVoList;
    }

    /**
     * @return the datasetList
     */
    public List<HashMap<String, String>> getDatasetList() {
        return datasetList;
    }

    /**
     * @param datasetList the datasetList to set
     */
    public void setDatasetList(List<HashMap<String, String>> datasetList) {
        this.datasetList = datasetList;
    }

    /**
     * @return the datasetParamValueList
     */
    public List<DatasetParamValueVO> getDatasetParamValueList() {
        return datasetParamValueList;
    }

    /**
     * @param datasetParamValueList the datasetParamValueList to set
     */
    public void setDatasetParamValueList(List<DatasetParamValueVO> datasetParamValueList) {
        this.datasetParamValueList = datasetParamValueList;
    }

    /**
     * @return the autoCase
     */
    public Long getAutoCase() {
        return autoCase;
    }

    /**
     * @param autoCase the autoCase to set
     */
    public void setAutoCase(Long autoCase) {
        this.autoCase = autoCase;
    }

    /**
     * @return the testCaseVersionId
     */
    public String getTestCaseVersionId() {
        return testCaseVersionId;
    }

    /**
     * @param testCaseVersionId the testCaseVersionId to set
     */
    public void setTestCaseVersionId(String testCaseVersionId) {
        this.testCaseVersionId = testCaseVersionId;
    }

    /**
     * @return the userPk
     */
    public Long getUserPk() {
        return userPk;
    }

    /**
     * @param userPk the userPk to set
     */
    public void setUserPk(Long userPk) {
        this.userPk = userPk;
    }

}
