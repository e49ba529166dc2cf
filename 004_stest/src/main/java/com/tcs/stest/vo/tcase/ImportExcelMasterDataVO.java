package com.tcs.stest.vo.tcase;

import com.tcs.stest.alm.vo.tcase.TestCaseSetMasterDataVO;
import com.tcs.stest.alm.vo.req.docimport.DocumentFieldOptionsVO;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * Title: ImportExcelMasterDataVO.java
 * </p>
 * <p>
 * Description: Stores Excel imports master data
 * </p>
 */
public class ImportExcelMasterDataVO implements Serializable {
	
	/**
	 * Fixed serialVersionUID keeps earlier serialized instances readable after compatible changes;
	 * changing it breaks deserializing them.
	 */
	private static final long serialVersionUID = -7149289683125803468L;
	private TestCaseSetMasterDataVO testCaseSetMasterDataVO = null;
	private DocumentFieldOptionsVO testCaseSetsData = null;
	/**
	 * Raw List; left null by both constructors and by copy(), so only its setter fills it.
	 */
	private List preferencesList = null;
	
	/**
	 * Default Constructor
	 */
	public ImportExcelMasterDataVO() {
		super();
	}

	/**
	 * Constructor
	 * @param testCaseSetMasterDataVO
	 * @param testCaseSetsData
	 */
	public ImportExcelMasterDataVO(
			TestCaseSetMasterDataVO testCaseSetMasterDataVO,
			DocumentFieldOptionsVO testCaseSetsData) {
		// Both references are stored as given, null included, and are shared with the caller.
		this.testCaseSetMasterDataVO = testCaseSetMasterDataVO;
		this.testCaseSetsData = testCaseSetsData;
	}

	/**
	 * Copy Constructor
	 */
	public ImportExcelMasterDataVO(ImportExcelMasterDataVO otherBean) {
		// A null otherBean throws NullPointerException here; the preferences list is not carried
		// over and stays null.
		this(otherBean.getTestCaseSetMasterDataVO(),
				otherBean.getTestCaseSetsData()
			);
	}

	/**
	 * Copy Function
	 */
	public void copy(ImportExcelMasterDataVO otherBean) {
		// A null argument leaves the object unchanged, and the preferences list already held here
		// is kept, not replaced.
		if (otherBean != null) {
			this.setTestCaseSetMasterDataVO(otherBean.getTestCaseSetMasterDataVO());
			this.setTestCaseSetsData(otherBean.getTestCaseSetsData());
		}
	}	

	
	/**
	 * Returns test case set master data
	 */
	public TestCaseSetMasterDataVO getTestCaseSetMasterDataVO() {
		return testCaseSetMasterDataVO;
	}
	
	/**
	 * Sets contents of test case set master data
	 * @param testCaseSetMasterDataVO
	 */
	public void setTestCaseSetMasterDataVO(
			TestCaseSetMasterDataVO testCaseSetMasterDataVO) {
		this.testCaseSetMasterDataVO = testCaseSetMasterDataVO;
	}

	/**
	 * Returns test case sets data
	 */
	public DocumentFieldOptionsVO getTestCaseSetsData() {
		return testCaseSetsData;
	}
	
	/**
	 * Sets content of test case sets data
	 * @param testCaseSetsData
	 */
	public void setTestCaseSetsData(DocumentFieldOptionsVO testCaseSetsData) {
		this.testCaseSetsData = testCaseSetsData;
	}

	/**
	 * @return the preferencesList
	 */
	public List getPreferencesList() {
		// Returns the stored list itself, so changes through it alter this object.
		return preferencesList;
	}

	/**
	 * @param preferencesList the preferencesList to set
	 */
	public void setPreferencesList(List preferencesList) {
		this.preferencesList = preferencesList;
	}
	
}
