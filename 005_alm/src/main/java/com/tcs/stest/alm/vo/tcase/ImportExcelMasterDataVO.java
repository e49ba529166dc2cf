/*
 * Bundles the master data for an Excel import, two VOs plus a raw preferences list, in a
 * serializable bean with shallow copy support. Both copy paths move only the two VOs, so the
 * preferences list is set only through its setter.
 */
package com.tcs.stest.alm.vo.tcase;

import com.tcs.stest.alm.vo.req.docimport.DocumentFieldOptionsVO;

import java.io.Serializable;
import java.util.List;

public class ImportExcelMasterDataVO implements Serializable
{
	private static final long serialVersionUID = -7149289683125803468L;

	private TestCaseSetMasterDataVO testCaseSetMasterDataVO;

	private DocumentFieldOptionsVO testCaseSetsData;
	
	private List preferencesList;
	
	public ImportExcelMasterDataVO()
	{
		testCaseSetMasterDataVO = null;
		testCaseSetsData = null;
	}
	
	public ImportExcelMasterDataVO(TestCaseSetMasterDataVO testCaseSetMasterDataVO, DocumentFieldOptionsVO testCaseSetsData)
	{
		this.testCaseSetMasterDataVO = testCaseSetMasterDataVO;
		this.testCaseSetsData = testCaseSetsData; 
	}
	
	/**
	 * Shares the other bean's VOs by reference. A null argument throws NullPointerException, and
	 * preferencesList stays null.
	 */
	public ImportExcelMasterDataVO(ImportExcelMasterDataVO otherBean)
	{
		this(otherBean.getTestCaseSetMasterDataVO(), otherBean.getTestCaseSetsData()); 
	}
	
	/**
	 * A null argument makes this do nothing. The existing preferencesList is kept, not replaced.
	 */
	public void copy(ImportExcelMasterDataVO otherBean)
	{
		if (otherBean != null)
		{
			this.setTestCaseSetMasterDataVO(otherBean.getTestCaseSetMasterDataVO());
			this.setTestCaseSetsData(otherBean.getTestCaseSetsData());
		}
	}

	public TestCaseSetMasterDataVO getTestCaseSetMasterDataVO() {
		return testCaseSetMasterDataVO;
	}

	public void setTestCaseSetMasterDataVO(TestCaseSetMasterDataVO testCaseSetMasterDataVO) {
		this.testCaseSetMasterDataVO = testCaseSetMasterDataVO;
	}

	public DocumentFieldOptionsVO getTestCaseSetsData() {
		return testCaseSetsData;
	}

	public void setTestCaseSetsData(DocumentFieldOptionsVO testCaseSetsData) {
		this.testCaseSetsData = testCaseSetsData;
	}

	public List getPreferencesList() {
		return preferencesList;
	}

	public void setPreferencesList(List preferencesList) {
		this.preferencesList = preferencesList;
	}
}
