/*
 * Carries dataset details in two shapes, as DatasetVO objects and as rows of string-to-string hash
 * maps. Alongside them it holds parameter values, a total count, an autoCase value, a test case
 * version id as a string and a user key. The four-argument constructor, the copy constructor and
 * copy handle only totalCount, datasetList, autoCase and testCaseVersionId.
 */
package com.tcs.stest.vo.tcase;

import com.tcs.stest.alm.vo.tcase.DatasetParamValueVO;
import com.tcs.stest.alm.vo.tcase.DatasetVO;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class DatasetDetailsListVO implements Serializable {

	private static final long serialVersionUID = -8216539097687568043L;
	/**
	 * Stored apart from the lists and never recomputed from their sizes, so it can differ from
	 * them.
	 */
	private  Integer totalCount;

	private List<DatasetVO> datasetVoList;

	/**
	 * Declared with HashMap rather than Map, so callers must supply HashMap instances.
	 */
	private List<HashMap<String, String>> datasetList;
	
	private List<DatasetParamValueVO>  datasetParamValueList;

	private Long autoCase;

	/**
	 * Held as a String, although the other ids in these classes are Long.
	 */
	private String testCaseVersionId;
	
	private Long userPk;

	/** default constructor */
	public DatasetDetailsListVO() {
	}

	public DatasetDetailsListVO(Integer totalCount, List<HashMap<String, String>> datasetList,
			Long autoCase, String testCaseVersionId) {
		this.totalCount = totalCount;
		this.datasetList = datasetList;
		this.autoCase = autoCase;
		this.testCaseVersionId = testCaseVersionId;
	}

	/** copy constructor */
	public DatasetDetailsListVO(DatasetDetailsListVO otherBean) {
		// A null otherBean throws NullPointerException. datasetVoList, datasetParamValueList and
		// userPk of the new object stay null.
		this(otherBean.getTotalCount(), otherBean.getDatasetList(), otherBean
				.getAutoCase(), otherBean.getTestCaseVersionId());
	}

	public void copy(DatasetDetailsListVO otherBean) {
		// Null is ignored. The list references are shared with otherBean, not copied, and the
		// three fields that copy leaves out keep their current values.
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

	public List<DatasetVO> getDatasetVoList() {
		return datasetVoList;
	}

	public void setDatasetVoList(List<DatasetVO> datasetVoList) {
		this.datasetVoList = datasetVoList;
	}

	public List<HashMap<String, String>> getDatasetList() {
		return datasetList;
	}

	public void setDatasetList(List<HashMap<String, String>> datasetList) {
		this.datasetList = datasetList;
	}

	public List<DatasetParamValueVO> getDatasetParamValueList() {
		return datasetParamValueList;
	}

	public void setDatasetParamValueList(List<DatasetParamValueVO> datasetParamValueList) {
		this.datasetParamValueList = datasetParamValueList;
	}

	public Long getAutoCase() {
		return autoCase;
	}

	public void setAutoCase(Long autoCase) {
		this.autoCase = autoCase;
	}

	public String getTestCaseVersionId() {
		return testCaseVersionId;
	}

	public void setTestCaseVersionId(String testCaseVersionId) {
		this.testCaseVersionId = testCaseVersionId;
	}

	public Long getUserPk() {
		return userPk;
	}

	public void setUserPk(Long userPk) {
		this.userPk = userPk;
	}

}
