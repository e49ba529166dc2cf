/*
 * Holds one search result record: an entity type string plus one of three detail objects, for a
 * requirement, a defect or a test case. Each constructor sets the type and one detail object.
 * Field initializers run before the constructor body, so the other two detail fields hold freshly
 * built empty instances rather than null.
 */
package com.tcs.stest.alm.vo.search;

import com.tcs.stest.alm.vo.defect.DefectDetailsVO;
import com.tcs.stest.alm.vo.req.ReqDetailsCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;

public class SolrItemRecordVO {

	/**
	 * The other two constructors follow the same pattern. None of them checks that entity_type
	 * matches the detail object supplied, so callers must keep the two consistent.
	 */
	public SolrItemRecordVO(String entity_type,
			ReqDetailsCrudVO reqDetailsCrudVO) {
		super();
		this.entity_type = entity_type;
		this.reqDetailsCrudVO = reqDetailsCrudVO;
	}
	
	public SolrItemRecordVO(String entity_type,
			DefectDetailsVO defectDetailsVO) {
		super();
		this.entity_type = entity_type;
		this.defectDetailsVO = defectDetailsVO;
	}
	
	public SolrItemRecordVO(String entity_type,
			TestCaseDetailsCrudVO testCaseDetailsCrudVO) {
		super();
		this.entity_type = entity_type;
		this.testCaseDetailsCrudVO = testCaseDetailsCrudVO;
	}

	/**
	 * There is no constructor that takes only a type, so every record starts with one detail
	 * object supplied.
	 */
	String entity_type;
	
	ReqDetailsCrudVO reqDetailsCrudVO = new ReqDetailsCrudVO();
	
	DefectDetailsVO defectDetailsVO = new DefectDetailsVO();
	
	TestCaseDetailsCrudVO testCaseDetailsCrudVO = new TestCaseDetailsCrudVO();

	public String getEntity_type() {
		return entity_type;
	}

	public void setEntity_type(String entity_type) {
		this.entity_type = entity_type;
	}

	public ReqDetailsCrudVO getReqDetailsCrudVO() {
		return reqDetailsCrudVO;
	}

	public void setReqDetailsCrudVO(ReqDetailsCrudVO reqDetailsCrudVO) {
		this.reqDetailsCrudVO = reqDetailsCrudVO;
	}

	public DefectDetailsVO getDefectDetailsVO() {
		return defectDetailsVO;
	}

	public void setDefectDetailsVO(DefectDetailsVO defectDetailsVO) {
		this.defectDetailsVO = defectDetailsVO;
	}

	public TestCaseDetailsCrudVO getTestCaseDetailsCrudVO() {
		return testCaseDetailsCrudVO;
	}

	public void setTestCaseDetailsCrudVO(TestCaseDetailsCrudVO testCaseDetailsCrudVO) {
		this.testCaseDetailsCrudVO = testCaseDetailsCrudVO;
	}

	
}
