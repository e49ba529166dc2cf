/*
 * Holds the data for one mail: recipient roles and users as two-dimensional string arrays, an
 * untyped entity payload, message text parts, a project id and optional query or detail objects.
 * The three-argument constructor, the copy constructor and copy() move only roleArray, userList
 * and entityData. Every other field is set only through its setter.
 */
package com.tcs.stest.vo;

import com.tcs.stest.alm.vo.MasterDataQueryVO;
import com.tcs.stest.alm.vo.defect.DefectPopulateVO;
import com.tcs.stest.alm.vo.document.DocParamsVO;
import com.tcs.stest.vo.req.RequirementQueryVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;

import java.io.Serializable;

public class MailDetailsVO implements Serializable {

	/**
	 * Fixed stream id for Java serialization. Changing it breaks deserialization of previously
	 * serialized instances.
	 */
	private static final long serialVersionUID = 6313810468988082916L;

	/**
	 * The null assignments match the defaults Java already gives these fields. Every field starts
	 * null.
	 */
	public MailDetailsVO() {
		roleArray = null;
		userList = null;
		entityData = null;
	}

	public MailDetailsVO(String[][] roleArray, String[][] userList, Object entityData) {
		this.roleArray = roleArray;
		this.userList = userList;
		this.entityData = entityData;
	}

	/**
	 * A null otherBean throws NullPointerException. Only the three arrays-and-payload fields are
	 * copied, so subject, msgBody and the detail objects start null.
	 */
	public MailDetailsVO(MailDetailsVO otherBean) {
		this(otherBean.getRoleArray(), otherBean.getUserList(), otherBean.getEntityData());
	}

	/**
	 * A null otherBean is ignored. Otherwise it replaces the three fields by reference, leaving
	 * the message parts and detail objects unchanged.
	 */
	public void copy(MailDetailsVO otherBean) {
		if (otherBean != null) {
			this.setRoleArray(otherBean.getRoleArray());
			this.setUserList(otherBean.getUserList());
			this.setEntityData(otherBean.getEntityData());
		}
	}

	/**
	 * Returns the stored array itself, so writing into it changes this bean and any copy sharing
	 * it.
	 */
	public String[][] getRoleArray() {
		return roleArray;
	}

	public void setRoleArray(String[][] roleArray) {
		this.roleArray = roleArray;
	}

	public String[][] getUserList() {
		return userList;
	}

	public void setUserList(String[][] userList) {
		this.userList = userList;
	}

	/**
	 * Declared as Object, so callers must cast to the expected type. Serializing the bean fails
	 * unless the runtime object is Serializable.
	 */
	public Object getEntityData() {
		return entityData;
	}

	public void setEntityData(Object entityData) {
		this.entityData = entityData;
	}

	public String getMsgBody() {
		return msgBody;
	}

	public void setMsgBody(String msgBody) {
		this.msgBody = msgBody;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getSalutation() {
		return salutation;
	}

	public void setSalutation(String salutation) {
		this.salutation = salutation;
	}

	public String getSubject() {
		return subject;
	}

	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public RequirementQueryVO getReqQueryVO() {
		return reqQueryVO;
	}

	public void setReqQueryVO(RequirementQueryVO reqQueryVO) {
		this.reqQueryVO = reqQueryVO;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public DefectPopulateVO getDefectPopulateVO() {
		return defectPopulateVO;
	}

	public void setDefectPopulateVO(DefectPopulateVO defectPopulateVO) {
		this.defectPopulateVO = defectPopulateVO;
	}

	/**
	 * @return the masterDataQueryVO
	 */
	public MasterDataQueryVO getMasterDataQueryVO() {
		return masterDataQueryVO;
	}

	/**
	 * @param masterDataQueryVO the masterDataQueryVO to set
	 */
	public void setMasterDataQueryVO(MasterDataQueryVO masterDataQueryVO) {
		this.masterDataQueryVO = masterDataQueryVO;
	}

	/**
	 * @return the testCaseDetailsCrudVO
	 */
	public TestCaseDetailsCrudVO getTestCaseDetailsCrudVO() {
		return testCaseDetailsCrudVO;
	}

	/**
	 * @param testCaseDetailsCrudVO the testCaseDetailsCrudVO to set
	 */
	public void setTestCaseDetailsCrudVO(TestCaseDetailsCrudVO testCaseDetailsCrudVO) {
		this.testCaseDetailsCrudVO = testCaseDetailsCrudVO;
	}

	/**
	 * @return the docParamsVO
	 */
	public DocParamsVO getDocParamsVO() {
		return docParamsVO;
	}

	/**
	 * @param docParamsVO the docParamsVO to set
	 */
	public void setDocParamsVO(DocParamsVO docParamsVO) {
		this.docParamsVO = docParamsVO;
	}

	private String[][] roleArray;
	private String[][] userList;
	private Object entityData;
	private String msgBody;
	private String signature;
	private String salutation;
	private String subject;
	private Long projectId;
	private RequirementQueryVO reqQueryVO;
	private String type;
	private DefectPopulateVO defectPopulateVO;
	private MasterDataQueryVO masterDataQueryVO;
	private TestCaseDetailsCrudVO testCaseDetailsCrudVO;
	private DocParamsVO docParamsVO;
}
