/*
 * Holds the parts of a mail message: recipient role and user tables, an untyped entity payload,
 * body, signature, salutation, subject, project id, a type string, and optional requirement,
 * backlog, defect, master-data, test-case, document, portfolio and test-run objects. Only
 * roleArray, userList and entityData go through the constructors and copy(); every other field is
 * set through its own setter. All accessors store and return references, so arrays and nested
 * objects are shared rather than duplicated.
 */
package com.tcs.stest.alm.vo;

import com.tcs.stest.alm.vo.backlog.BacklogQueryVO;
import com.tcs.stest.alm.vo.backlog.portfolio.PortfolioBlogVO;
import com.tcs.stest.alm.vo.defect.DefectPopulateVO;
import com.tcs.stest.alm.vo.defect.DefectQueryVO;
import com.tcs.stest.alm.vo.document.DocParamsVO;
import com.tcs.stest.alm.vo.req.RequirementQueryVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;
import com.tcs.stest.alm.vo.texec.TestRunSearchVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;

import java.io.Serializable;

public class MailDetailsVO implements Serializable {

	private static final long serialVersionUID = 6313810468988082916L;
	/**
	 * Two-dimensional String arrays whose row and column layout is decided by the code that fills
	 * them; nothing here checks their shape or guards against null rows.
	 */
	private String roleArray[][];
	private String userList[][];
	/**
	 * Typed as Object, so readers must cast it; the bean imposes no type on the payload.
	 */
	private Object entityData;
	private String msgBody;
	private String signature;
	private String salutation;
	private String subject;
	private Long projectId;
	private RequirementQueryVO reqQueryVO;
	private BacklogQueryVO blogQueryVO;
	/**
	 * Free-form String; this class neither validates it nor ties it to any of the nested query
	 * objects.
	 */
	private String type;
	private DefectPopulateVO defectPopulateVO;
	private MasterDataQueryVO masterDataQueryVO;
	private TestCaseDetailsCrudVO testCaseDetailsCrudVO;
	private DocParamsVO docParamsVO;
	private DefectQueryVO defectQueryVO;
	private PortfolioBlogVO portfolioBlogVO;
	private TestRunSearchVO runSearchVO;
	private TestRunVO testRunVO;

	/**
	 * Nulls only the three fields that the copy paths also handle; the rest start null by default.
	 */
	public MailDetailsVO() {
		roleArray = null;
		userList = null;
		entityData = null;
	}

	public MailDetailsVO(String roleArray[][], String userList[][], Object entityData) {
		this.roleArray = roleArray;
		this.userList = userList;
		this.entityData = entityData;
	}

	/**
	 * Passes otherBean's array and payload references straight on, so both beans share the same
	 * arrays; a null otherBean throws NullPointerException.
	 */
	public MailDetailsVO(MailDetailsVO otherBean) {
		this(otherBean.getRoleArray(), otherBean.getUserList(), otherBean.getEntityData());
	}

	/**
	 * Does nothing for null; otherwise replaces only roleArray, userList and entityData, keeping
	 * the message text, project id, type and every nested object on this instance.
	 */
	public void copy(MailDetailsVO otherBean) {
		if (otherBean != null) {
			setRoleArray(otherBean.getRoleArray());
			setUserList(otherBean.getUserList());
			setEntityData(otherBean.getEntityData());
		}
	}

	/**
	 * Returns the stored array itself, so writes into it also change this bean's contents.
	 */
	public String[][] getRoleArray() {
		return roleArray;
	}

	public void setRoleArray(String roleArray[][]) {
		this.roleArray = roleArray;
	}

	public String[][] getUserList() {
		return userList;
	}

	public void setUserList(String userList[][]) {
		this.userList = userList;
	}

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

	public BacklogQueryVO getBlogQueryVO() {
		return blogQueryVO;
	}

	public void setBlogQueryVO(BacklogQueryVO blogQueryVO) {
		this.blogQueryVO = blogQueryVO;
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

	public DocParamsVO getDocParamsVO() {
		return docParamsVO;
	}

	public void setDocParamsVO(DocParamsVO docParamsVO) {
		this.docParamsVO = docParamsVO;
	}

	public DefectQueryVO getDefectQueryVO() {
		return defectQueryVO;
	}

	public void setDefectQueryVO(DefectQueryVO defectQueryVO) {
		this.defectQueryVO = defectQueryVO;
	}

	/**
	 * The accessor names say PortfolioBlogQueryVO while the field is portfolioBlogVO; bean tools
	 * that go by getter and setter names see a property called portfolioBlogQueryVO.
	 */
	public PortfolioBlogVO getPortfolioBlogQueryVO() {
		return portfolioBlogVO;
	}

	public void setPortfolioBlogQueryVO(PortfolioBlogVO portfolioBlogVO) {
		this.portfolioBlogVO = portfolioBlogVO;
	}

	public TestRunSearchVO getRunSearchVO() {
		return runSearchVO;
	}

	public void setRunSearchVO(TestRunSearchVO runSearchVO) {
		this.runSearchVO = runSearchVO;
	}

	public TestRunVO getTestRunVO() {
		return testRunVO;
	}

	public void setTestRunVO(TestRunVO testRunVO) {
		this.testRunVO = testRunVO;
	}

}
