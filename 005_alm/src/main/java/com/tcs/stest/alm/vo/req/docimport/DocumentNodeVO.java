/*
 * Represents one node of the tree built while reading a document for import: a group, a
 * requirement, a requirement text item or a linked requirement, chosen by the int type. Each node
 * holds a name, a growing description buffer, a level, a parent link and a list of children. It
 * also holds scratch state for lists and a table still open, the images it collected, and
 * requirement attributes such as status, priority, custom fields, trace links and team. Parent and
 * children point at each other, so the tree can be walked in either direction. The copy
 * constructor and copy() take only the six tree fields.
 */
package com.tcs.stest.alm.vo.req.docimport;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hwpf.usermodel.Table;

public class DocumentNodeVO
		implements Serializable {

	private static final long serialVersionUID = 7306533974218148390L;
	
	/**
	 * These are the values for the type field, but setType accepts any int, so nothing here keeps
	 * type inside 0 to 3.
	 */
	public static final int TYPE_GROUP = 0;
    public static final int TYPE_REQ = 1;
    public static final int TYPE_REQTEXTITEM = 2;
    public static final int TYPE_LINKEDREQ = 3;
    private String reqTaseCoverage;
    private Map<String,String> reqTraceIns;
    private Map<String,String> reqTraceOuts;
    private String checkInComments;

	private String name;
	/**
	 * A StringBuffer lets text be appended as the document is read; the buffer is shared, not
	 * copied, by the copy constructor and copy().
	 */
	private StringBuffer description;
	/**
	 * Null until set by a constructor or setChildren. The minimal constructor takes a raw List, so
	 * element types are not checked on entry, and a wrong element would surface as
	 * ClassCastException only when read through getChildren.
	 */
	private List<DocumentNodeVO> children;
	private int level; // 1,2,3,... as found in document
	/**
	 * Back link to the enclosing node; together with children it forms a cycle, which Java
	 * serialization handles by writing each object once.
	 */
	private DocumentNodeVO parent;
	private int type; // TYPE_GROUP / TYPE_REQ / ...
	private List<Integer> openListLevels; // holds levels of ordered and unordered lists
	private List<String> openListTags; // "ol" or "ul"
	private List<Integer> openListLevelIds;
	/**
	 * An Apache POI HWPF table still being read. It is not transient, so serializing the node
	 * succeeds only if this Table object can be serialized too.
	 */
	private Table openTable;

	private List<DocumentImageVO> images;

	private String reqStatusName;
	private String reqPriorityName;
	private HashMap<String, String> customFieldValuesMap;
	private String reqId;
	private String coverageCustFieldName;
	private String traceInCustFieldNames;
	private String traceOutCustFieldNames;

	private String reqTypeName;
	private String linkedDefectIds;
	private String labels;
	private String linkedDocumentIds;

	/**
	 * Boxed, so null means no type id has been set, and unboxing it when null throws
	 * NullPointerException.
	 */
	private Long reqTypeId;
	private Long templateTxtItmRef;

	private HashMap<String, Long> oldLinkedReqAndVersionIdsMap;
	/**
	 * Defaults to false until setSkipProcessingLinkedReq is called.
	 */
	private boolean skipProcessingLinkedReq;
	private String team;

	/** default constructor */
	public DocumentNodeVO() {		
	}

	/** minimal constructor */
	public DocumentNodeVO(String name, StringBuffer description, List children,
			int level, DocumentNodeVO parent, int type) {
		// Every argument is stored by reference, and level and type are not checked against any
		// range.
		this.name = name;
		this.description = description;
		this.children = children;
		this.level = level;
		this.parent = parent;
		this.type = type;
	}

	/** copy constructor */
	public DocumentNodeVO(DocumentNodeVO otherBean) {
		// Reads six fields from otherBean, so a null otherBean throws NullPointerException. The
		// new node shares otherBean's description, children list and parent, so appending to
		// either node's description or children changes both. Images, list and table state and
		// requirement attributes start unset.
		this(otherBean.getName(), otherBean.getDescription(), otherBean
				.getChildren(), otherBean.getLevel(),
				otherBean.getParent(), otherBean.getType());
	}

	/** fill the bean from the otherBean passed */
	public void copy(DocumentNodeVO otherBean) {
		// Takes the same six fields as the copy constructor; a null source leaves this node
		// unchanged, and the other fields keep their current values.
		if(otherBean != null) {
			setName(otherBean.getName());
			setDescription(otherBean.getDescription());
			setChildren(otherBean.getChildren());
			setLevel(otherBean.getLevel());
			setParent(otherBean.getParent());
			setType(otherBean.getType());
		}
	}

	public String getReqTaseCoverage() {
		return reqTaseCoverage;
	}

	public void setReqTaseCoverage(String reqTaseCoverage) {
		this.reqTaseCoverage = reqTaseCoverage;
	}

	public Map<String, String> getReqTraceIns() {
		return reqTraceIns;
	}

	public void setReqTraceIns(Map<String, String> reqTraceIns) {
		this.reqTraceIns = reqTraceIns;
	}

	public Map<String, String> getReqTraceOuts() {
		return reqTraceOuts;
	}

	public void setReqTraceOuts(Map<String, String> reqTraceOuts) {
		this.reqTraceOuts = reqTraceOuts;
	}

	public String getCheckInComments() {
		return checkInComments;
	}

	public void setCheckInComments(String checkInComments) {
		this.checkInComments = checkInComments;
	}

	public String getName() {
		return this.name;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public StringBuffer getDescription() {
		return this.description;
	}
	
	public void setDescription(StringBuffer description) {
		this.description = description;
	}

	public List<DocumentNodeVO> getChildren() {
		return this.children;
	}
	
	/**
	 * Replaces the list reference only; children already in the list keep their own parent links,
	 * which setParent must update separately.
	 */
	public void setChildren(List<DocumentNodeVO> children) {
		this.children = children;
	}

	public int getLevel() {
		return this.level;
	}
	
	public void setLevel(int level) {
		this.level = level;
	}

	public DocumentNodeVO getParent() {
		return this.parent;
	}
	
	public void setParent(DocumentNodeVO parent) {
		this.parent = parent;
	}

	public int getType() {
		return this.type;
	}
	
	public void setType(int type) {
		this.type = type;
	}

	public List<Integer> getOpenListLevels() {
		return openListLevels;
	}

	public void setOpenListLevels(List<Integer> openListLevels) {
		this.openListLevels = openListLevels;
	}

	public List<String> getOpenListTags() {
		return openListTags;
	}

	public void setOpenListTags(List<String> openListTags) {
		this.openListTags = openListTags;
	}

	public List<Integer> getOpenListLevelIds() {
		return openListLevelIds;
	}

	public void setOpenListLevelIds(List<Integer> openListLevelIds) {
		this.openListLevelIds = openListLevelIds;
	}

	public Table getOpenTable() {
		return openTable;
	}

	public void setOpenTable(Table openTable) {
		this.openTable = openTable;
	}

	public List<DocumentImageVO> getImages() {
		return images;
	}

	public void setImages(List<DocumentImageVO> images) {
		this.images = images;
	}
	
	public String getReqStatusName() {
		return reqStatusName;
	}
	
	public void setReqStatusName( String reqStatus ) {
		this.reqStatusName = reqStatus;
	}
	
	public String getReqPriorityName() {
		return reqPriorityName;
	}
	
	public void setReqPriorityName( String reqPriority ) {
		this.reqPriorityName = reqPriority;
	}
	
	public HashMap<String, String> getCustomFieldValuesMap() {
		return customFieldValuesMap;
	}
	
	public void setCustomFieldValuesMap(HashMap<String, String> customFieldValuesMap) {
		this.customFieldValuesMap = customFieldValuesMap;
	}

	public String getReqId() {
		return reqId;
	}
	
	public void setReqId( String reqId ) {
		this.reqId = reqId;
	}

	public String getCoverageCustFieldName() {
		return coverageCustFieldName;
	}
	
	public void setCoverageCustFieldName( String coverageCustFieldName ) {
		this.coverageCustFieldName = coverageCustFieldName;
	}
	
	public String getTraceInCustFieldNames() {
		return traceInCustFieldNames;
	}
	
	public void setTraceInCustFieldNames( String traceInCustFieldNames ) {
		this.traceInCustFieldNames = traceInCustFieldNames;
	}
	
	public String getTraceOutCustFieldNames() {
		return traceOutCustFieldNames;
	}
	
	public void setTraceOutCustFieldNames( String traceOutCustFieldNames ) {
		this.traceOutCustFieldNames = traceOutCustFieldNames;
	}

	public String getReqTypeName() {
		return reqTypeName;
	}

	public void setReqTypeName(String reqTypeName) {
		this.reqTypeName = reqTypeName;
	}

	public String getLinkedDefectIds() {
		return linkedDefectIds;
	}

	public void setLinkedDefectIds(String linkedDefectIds) {
		this.linkedDefectIds = linkedDefectIds;
	}
	
	public String getLabels() {
		return labels;
	}

	public void setLabels(String labels) {
		this.labels = labels;
	}

	public String getLinkedDocumentIds() {
		return linkedDocumentIds;
	}

	public void setLinkedDocumentIds(String linkedDocumentIds) {
		this.linkedDocumentIds = linkedDocumentIds;
	}

	public Long getReqTypeId() {
		return reqTypeId;
	}

	public void setReqTypeId(Long reqTypeId) {
		this.reqTypeId = reqTypeId;
	}

	public Long getTemplateTxtItmRef() {
		return templateTxtItmRef;
	}

	public void setTemplateTxtItmRef(Long templateTxtItmRef) {
		this.templateTxtItmRef = templateTxtItmRef;
	}

	public HashMap<String, Long> getOldLinkedReqAndVersionIdsMap() {
		return oldLinkedReqAndVersionIdsMap;
	}

	public void setOldLinkedReqAndVersionIdsMap(HashMap<String, Long> oldLinkedReqAndVersionIdsMap) {
		this.oldLinkedReqAndVersionIdsMap = oldLinkedReqAndVersionIdsMap;
	}

	public boolean isSkipProcessingLinkedReq() {
		return skipProcessingLinkedReq;
	}

	public void setSkipProcessingLinkedReq(boolean skipProcessingLinkedReq) {
		this.skipProcessingLinkedReq = skipProcessingLinkedReq;
	}
	
	public String getTeam() {
		return team;
	}

	public void setTeam(String team) {
		this.team = team;
	}
}
