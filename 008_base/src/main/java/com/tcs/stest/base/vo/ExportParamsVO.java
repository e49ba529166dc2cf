package com.tcs.stest.base.vo;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Map;

import jxl.write.WritableWorkbook;

/**
 * 
 * Value object for export operation.
 * 
 */
public class ExportParamsVO implements Serializable {

	/**
	 * Keep this value unchanged while the serialized form stays compatible; changing it makes
	 * previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 7754140399644437596L;
	private Long projectId = null;
	private Long folderId = null;
	private String caseId = null;
	/**
	 * Raw Map; the key and value types are not fixed by this class. The accessors use a lower-case
	 * "d" in getdataSetMap/setdataSetMap, so bean property lookups must use that spelling.
	 */
	private Map dataSetMap = null;
	/**
	 * Not copied into a new workbook by the constructors or copy(); the same reference is passed
	 * around.
	 */
	private WritableWorkbook outputWorkbook = null;
	private Long userPK = null;
	private String userId = null;
	private String reqId = null;
	private String idCsv = null;
	private String type = null;
	private String filterParams = null;
	/**
	 * Package-private, unlike the other fields, so classes in this package can read or assign it
	 * without the accessors.
	 */
	QueryVO queryVO = null;
	private String nodeText = null;
	private String viewType =  null;
	private String filePath = null;
	private String appVersion = null;
	private String roleIdCsv = null;
	private String groupIdCsv = null;
	private Long testCaseVersionId = null;
	private Long testSetId = null;
	private Long caseTypeId = null;
	private Long reqTypeId = null;
	private Long baselineId = null;
	private Long configVersionId = null;
	private boolean baselineTree = false;
	private String baselineName = null;
	private Timestamp startTime = null;
	private Long id = null;
	private String filename = null;
	private String testDataName = null;
	private String testDataDescription = null;
	/**
	 * Boxed Boolean with no initial value, so it is null until set; callers unboxing
	 * getIsFromBacklogModule() must handle null.
	 */
	private Boolean isFromBacklogModule;
	private Long nodeId = null;
	private String nodeType = null;
	private String nodeLevel = null;
	private String exportMsg = null;
	private boolean includeTextItemsExport = false;
	private String errorMsg = null;
	/**
	 * Public, so it can be changed without going through setReqPk.
	 */
	public Long reqPk = null;
	private boolean linkedDefects = false;
	private boolean linkedDocuments = false;
	private boolean traceability = false;
	private boolean testable = false;
	private boolean portfolioWorkspace = false;
	
	/**
	 * Default Constructor
	 */
	public ExportParamsVO() {}
	
	/**
	 * Full constructor
	 * @param projectId
	 * @param folderId
	 * @param caseId
	 * @param outputWorkbook
	 * @param userPK
	 * @param reqId
	 */
	public ExportParamsVO(Long projectId, 
			Long folderId, 
			String caseId, 
			WritableWorkbook outputWorkbook,
			Long userPK,
			String reqId) {
		this.projectId = projectId;
		this.folderId = folderId;
		this.caseId = caseId;
		this.outputWorkbook = outputWorkbook;
		this.userPK = userPK;
		this.reqId = reqId;
	}
	
	/**
	 * Copy constructor
	 * @param otherBean
	 */
	public ExportParamsVO(ExportParamsVO otherBean) {
		// Copies only the six fields taken by the full constructor; every other field keeps its
		// initial value, so filters, flags, baseline and node data are not carried over. A null
		// otherBean throws NullPointerException here, unlike copy(), which ignores null.
		this(otherBean.getProjectId(), otherBean.getFolderId(), otherBean.getCaseId(), otherBean.getOutputWorkbook(), otherBean.getUserPK(), otherBean.getReqId());
	}
	
	/**
	 * Copy the constructor fields from the given value object
	 * @param otherBean
	 */
	public void copy(ExportParamsVO otherBean) {
		// A null argument leaves this object unchanged. Only the same six constructor fields are
		// overwritten; all other fields keep whatever this object already held.
		if (otherBean != null) {
			this.setProjectId(otherBean.getProjectId());
			this.setFolderId(otherBean.getFolderId());
			this.setCaseId(otherBean.getCaseId());
			// The workbook reference is shared, not duplicated, so both objects write into the
			// same output workbook.
			this.setOutputWorkbook(otherBean.getOutputWorkbook());
			this.setUserPK(otherBean.getUserPK());
			this.setReqId(otherBean.getReqId());
		}
	}
	
	/**
	 * getProjectId  
	 * @return Long projectId
	 */
	public Long getProjectId()
	{
		return projectId;
	}

	/**
	 * setProjectId
	 * @param projectId
	 */
	public void setProjectId( Long projectId )
	{
		this.projectId = projectId;
	}
	
	/**
	 * getFolderId  
	 * @return Long folderId
	 */
	public Long getFolderId()
	{
		return folderId;
	}

	/**
	 * setFolderId
	 * @param folderId
	 */
	public void setFolderId( Long folderId )
	{
		this.folderId = folderId;
	}
	
	/**
	 * getCaseId  
	 * @return String caseId
	 */
	public String getCaseId()
	{
		return caseId;
	}

	/**
	 * setCaseId
	 * @param caseId
	 */
	public void setCaseId( String caseId )
	{
		this.caseId = caseId;
	}
	
	/**
	 * getdataSetMap  
	 * @return Map dataSetMap
	 */
	public Map getdataSetMap()
	{
		return dataSetMap;
	}

	/**
	 * setdataSetMap
	 * @param dataSetMap
	 */
	public void setdataSetMap( Map dataSetMap )
	{
		this.dataSetMap = dataSetMap;
	}
	
	/**
	 * getOutputWorkbook  
	 * @return WritableWorkbook outputWorkbook
	 */
	public WritableWorkbook getOutputWorkbook()
	{
		return outputWorkbook;
	}

	/**
	 * setOutputWorkbook
	 * @param outputWorkbook
	 */
	public void setOutputWorkbook( WritableWorkbook outputWorkbook )
	{
		this.outputWorkbook = outputWorkbook;
	}
	
	/**
	 * getUserPK  
	 * @return Long userPK
	 */
	public Long getUserPK()
	{
		return userPK;
	}

	/**
	 * setUserPK
	 * @param userPK
	 */
	public void setUserPK( Long userPK )
	{
		this.userPK = userPK;
	}

	/**
	 * getuserId  
	 * @return String userId
	 */
	public String getUserId()
	{
		return userId;
	}

	/**
	 * setuserId
	 * @param userId
	 */
	public void setUserId( String userId )
	{
		this.userId = userId;
	}	

	/**
	 * getreqId  
	 * @return String reqId
	 */
	public String getReqId()
	{
		return reqId;
	}

	/**
	 * setreqId
	 * @param reqId
	 */
	public void setReqId( String reqId )
	{
		this.reqId = reqId;
	}
	
	/**
	 * getFilterParams  
	 * @return String filterParams
	 */
	public String getFilterParams()
	{
		return filterParams;
	}

	/**
	 * setFilterParams
	 * @param filterParams
	 */
	public void setFilterParams( String filterParams )
	{
		this.filterParams = filterParams;
	}
	
	/**
	 * getidCsv  
	 * @return String idCsv
	 */
	public String getIdCsv()
	{
		return idCsv;
	}
	
	/**
	 * gettype  
	 * @return String type
	 */
	public String getType()
	{
		return type;
	}

	/**
	 * setidCsv
	 * @param idCsv
	 */
	public void setIdCsv( String idCsv )
	{
		this.idCsv = idCsv;
	}
	
	/**
	 * settype
	 * @param type
	 */
	public void setType( String type )
	{
		this.type = type;
	}
	
	/**
	 * getQueryVO  
	 * @return QueryVO queryVO
	 */
	public QueryVO getQueryVO()
	{
		return queryVO;
	}

	/**
	 * setQueryVO
	 * @param queryVO
	 */
	public void setQueryVO( QueryVO queryVO )
	{
		this.queryVO = queryVO;
	}
	
	/**
	 * getnodeText  
	 * @return String nodeText
	 */
	public String getNodeText()
	{
		return nodeText;
	}

	/**
	 * setnodeText
	 * @param nodeText
	 */
	public void setNodeText( String nodeText )
	{
		this.nodeText = nodeText;
	}
	
	/**
	 * getviewType  
	 * @return String viewType
	 */
	public String getViewType()
	{
		return viewType;
	}

	/**
	 * setviewType
	 * @param viewType
	 */
	public void setViewType( String viewType )
	{
		this.viewType = viewType;
	}
	
	/**
	 * getfilePath  
	 * @return String filePath
	 */
	public String getFilePath()
	{
		return filePath;
	}

	/**
	 * setfilePath
	 * @param filePath
	 */
	public void setFilePath( String filePath )
	{
		this.filePath = filePath;
	}
	
	/**
	 * getappVersion  
	 * @return String appVersion
	 */
	public String getAppVersion()
	{
		return appVersion;
	}

	/**
	 * setappVersion
	 * @param appVersion
	 */
	public void setAppVersion( String appVersion )
	{
		this.appVersion = appVersion;
	}
	
	/**
	 * getroleIdCsv  
	 * @return String roleIdCsv
	 */
	public String getRoleIdCsv()
	{
		return roleIdCsv;
	}

	/**
	 * setroleIdCsv
	 * @param roleIdCsv
	 */
	public void setRoleIdCsv( String roleIdCsv )
	{
		this.roleIdCsv = roleIdCsv;
	}
	
	/**
	 * getgroupIdCsv  
	 * @return String groupIdCsv
	 */
	public String getGroupIdCsv()
	{
		return groupIdCsv;
	}

	/**
	 * setgroupIdCsv
	 * @param groupIdCsv
	 */
	public void setGroupIdCsv( String groupIdCsv )
	{
		this.groupIdCsv = groupIdCsv;
	}
	
	/**
	 * gettestCaseVersionId  
	 * @return Long testCaseVersionId
	 */
	public Long getTestCaseVersionId()
	{
		return testCaseVersionId;
	}
	
	/**
	 * settestCaseVersionId
	 * @param testCaseVersionId
	 */
	public void setTestCaseVersionId( Long testCaseVersionId )
	{
		this.testCaseVersionId = testCaseVersionId;
	}
	
	/**
	 * gettestSetId  
	 * @return Long testSetId
	 */
	public Long getTestSetId()
	{
		return testSetId;
	}

	/**
	 * settestSetId
	 * @param testSetId
	 */
	public void setTestSetId( Long testSetId )
	{
		this.testSetId = testSetId;
	}
	
	/**
	 * getcaseTypeId  
	 * @return Long caseTypeId
	 */
	public Long getCaseTypeId()
	{
		return caseTypeId;
	}

	/**
	 * setcaseTypeId
	 * @param caseTypeId
	 */
	public void setCaseTypeId( Long caseTypeId )
	{
		this.caseTypeId = caseTypeId;
	}
	/**
	 * getreqTypeId  
	 * @return Long reqTypeId
	 */
	public Long getReqTypeId()
	{
		return reqTypeId;
	}

	/**
	 * setreqTypeId
	 * @param reqTypeId
	 */
	public void setReqTypeId( Long reqTypeId )
	{
		this.reqTypeId = reqTypeId;
	}
	
	
	/**
	 * getbaselineId  
	 * @return Long baselineId
	 */
	public Long getBaselineId()
	{
		return baselineId;
	}

	/**
	 * setbaselineId
	 * @param baselineId
	 */
	public void setBaselineId( Long baselineId )
	{
		this.baselineId = baselineId;
	}
	
	/**
	 * getconfigVersionId  
	 * @return Long configVersionId
	 */
	public Long getConfigVersionId()
	{
		return configVersionId;
	}

	/**
	 * setconfigVersionId
	 * @param configVersionId
	 */
	public void setConfigVersionId( Long configVersionId )
	{
		this.configVersionId = configVersionId;
	}
	
	/**
	 * isbaselineTree  
	 * @return boolean baselineTree
	 */
	public boolean isBaselineTree()
	{
		return baselineTree;
	}

	/**
	 * setbaselineTree
	 * @param baselineTree
	 */
	public void setBaselineTree( boolean baselineTree )
	{
		this.baselineTree = baselineTree;
	}
	
	/**
	 * getbaselineName  
	 * @return String baselineName
	 */
	public String getBaselineName()
	{
		return baselineName;
	}

	/**
	 * setbaselineName
	 * @param baselineName
	 */
	public void setBaselineName( String baselineName )
	{
		this.baselineName = baselineName;
	}
	
	/**
	 * getStartTime  
	 * @return Timestamp startTime
	 */
	public Timestamp getStartTime(){
		return startTime;
	}
	
	/**
	 * setStartTime
	 * @param startTime
	 */
	public void setStartTime(Timestamp startTime){
		this.startTime = startTime;
	}
	
	/**
	 * getId  
	 * @return Long id
	 */
	public Long getId(){
		return id;
	}
	
	/**
	 * setId
	 * @param id
	 */
	public void setId(Long id){
		this.id = id;
	}
	
	/**
	 * getFilename  
	 * @return String filename
	 */
	public String getFilename(){
		return filename;
	}
	
	/**
	 * setFilename
	 * @param filename
	 */
	public void setFilename(String filename){
		this.filename = filename;
	}	
	
	/**
	 * getTestDataName  
	 * @return String testDataName
	 */
	public String getTestDataName(){
		return testDataName;
	}
	
	/**
	 * setTestDataName
	 * @param testDataName
	 */
	public void setTestDataName(String testDataName){
		this.testDataName = testDataName;
	}	
	
	/**
	 * getTestDataDescription  
	 * @return String testDataDescription
	 */
	public String getTestDataDescription(){
		return testDataDescription;
	}
	
	/**
	 * setTestDataDescription
	 * @param testDataDescription
	 */
	public void setTestDataDescription(String testDataDescription){
		this.testDataDescription = testDataDescription;
	}
	/**
	 * 
	 * @return Boolean isFromBacklogModule
	 */
	public Boolean getIsFromBacklogModule() {
		return isFromBacklogModule;
	}

	/**
	 * setIsFromBacklogModule
	 * @param isFromBacklogModule
	 */
	public void setIsFromBacklogModule(Boolean isFromBacklogModule) {
		this.isFromBacklogModule = isFromBacklogModule;
	}
	/**
	 * getNodeId  
	 * @return nodeId
	 */
	public Long getNodeId(){
		return nodeId;
	}
	/**
	 * setNodeId
	 * @param nodeId
	 */
	public void setNodeId(Long nodeId){
		this.nodeId = nodeId;
	}
	public String getNodeType() {
		return nodeType;
	}
	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}
	public String getNodeLevel() {
		return nodeLevel;
	}
	public void setNodeLevel(String nodeLevel) {
		this.nodeLevel = nodeLevel;
	}
	public String getExportMsg() {
		return exportMsg;
	}
	public void setExportMsg(String exportMsg) {
		this.exportMsg = exportMsg;
	}
	public boolean isIncludeTextItemsExport() {
		return includeTextItemsExport;
	}
	public void setIncludeTextItemsExport(boolean includeTextItemsExport) {
		this.includeTextItemsExport = includeTextItemsExport;
	}	
	public String getErrorMsg() {
		return errorMsg;
	}
	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public Long getReqPk() {
		return reqPk;
	}

	public void setReqPk(Long reqPk) {
		this.reqPk = reqPk;
	}
	
	public boolean isLinkedDefects() {
		return linkedDefects;
	}

	public void setLinkedDefects(boolean linkedDefects) {
		this.linkedDefects = linkedDefects;
	}

	public boolean isLinkedDocuments() {
		return linkedDocuments;
	}

	public void setLinkedDocuments(boolean linkedDocuments) {
		this.linkedDocuments = linkedDocuments;
	}

	public boolean isTraceability() {
		return traceability;
	}

	public void setTraceability(boolean traceability) {
		this.traceability = traceability;
	}

	public boolean isTestable() {
		return testable;
	}

	public void setTestable(boolean testable) {
		this.testable = testable;
	}
	
	public boolean isPortfolioWorkspace() {
		return portfolioWorkspace;
	}

	public void setPortfolioWorkspace(boolean portfolioWorkspace) {
		this.portfolioWorkspace = portfolioWorkspace;
	}	
}
