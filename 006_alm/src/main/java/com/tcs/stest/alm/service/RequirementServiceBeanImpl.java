package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.ReqTcaseMapping;
import com.tcs.stest.alm.entity.ReqTcaseMappingFactory;
import com.tcs.stest.alm.entity.ReqTcaseMappingImpl;
import com.tcs.stest.alm.entity.SecurityGroupFactory;
import com.tcs.stest.alm.entity.defect.DefectToReqTcaseFactory;
import com.tcs.stest.alm.entity.req.AcToTcaseMapping;
import com.tcs.stest.alm.entity.req.AcToTcaseMappingFactory;
import com.tcs.stest.alm.entity.req.AcceptanceCriteria;
import com.tcs.stest.alm.entity.req.AcceptanceCriteriaFactory;
import com.tcs.stest.alm.entity.req.BLRequirementFolder;
import com.tcs.stest.alm.entity.req.BLRequirementFolderFactory;
import com.tcs.stest.alm.entity.req.Model;
import com.tcs.stest.alm.entity.req.ModelFactory;
import com.tcs.stest.alm.entity.req.ReqToReqMapping;
import com.tcs.stest.alm.entity.req.ReqToReqMappingFactory;
import com.tcs.stest.alm.entity.req.ReqToReqMappingImpl;
import com.tcs.stest.alm.entity.req.ReqTypeToReqTypeMapping;
import com.tcs.stest.alm.entity.req.ReqTypeToReqTypeMappingFactory;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.req.RequirementBaseline;
import com.tcs.stest.alm.entity.req.RequirementBaselineFactory;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.req.RequirementTemplate;
import com.tcs.stest.alm.entity.req.RequirementTemplateFactory;
import com.tcs.stest.alm.entity.req.RequirementTextItem;
import com.tcs.stest.alm.entity.req.RequirementTextItemFactory;
import com.tcs.stest.alm.entity.req.RequirementTextItemImpl;
import com.tcs.stest.alm.entity.req.RequirementType;
import com.tcs.stest.alm.entity.req.RequirementTypeFactory;
import com.tcs.stest.alm.entity.req.RequirementVersion;
import com.tcs.stest.alm.entity.req.RequirementVersionFactory;
import com.tcs.stest.alm.entity.req.RequirementsFolder;
import com.tcs.stest.alm.entity.req.RequirementsFolderFactory;
import com.tcs.stest.alm.entity.req.RequirementsFolderImpl;
import com.tcs.stest.alm.entity.req.TemplateTextItem;
import com.tcs.stest.alm.entity.req.TemplateTextItemFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.workflow.WorkflowDiscUser;
import com.tcs.stest.alm.entity.workflow.WorkflowDiscUserFactory;
import com.tcs.stest.alm.entity.workflow.WorkflowDiscussion;
import com.tcs.stest.alm.entity.workflow.WorkflowDiscussionFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ErrorConstants;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCasePermissionsQueryVO;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.reqdocexport.WordDocumentWriter;
import com.tcs.stest.alm.util.workflow.TransactionAlreadyRoutedException;
import com.tcs.stest.alm.util.workflow.WorkflowAlreadyInitiatedException;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.EntityTraceabilityListVO;
import com.tcs.stest.alm.vo.ExportParamsVO;
import com.tcs.stest.alm.vo.FolderCrudVO;
import com.tcs.stest.alm.vo.MasterDataQueryVO;
import com.tcs.stest.alm.vo.MatrixVO;
import com.tcs.stest.alm.vo.ReorderVO;
import com.tcs.stest.alm.vo.WorkflowParamsVO;
import com.tcs.stest.alm.vo.defect.DefectListVO;
import com.tcs.stest.alm.vo.defect.DefectQueryVO;
import com.tcs.stest.alm.vo.req.AcceptanceCriteriaVO;
import com.tcs.stest.alm.vo.req.BaseLineVO;
import com.tcs.stest.alm.vo.req.ComparisonResultVO;
import com.tcs.stest.alm.vo.req.EntityComparisonVO;
import com.tcs.stest.alm.vo.req.ImpactAnalysisVO;
import com.tcs.stest.alm.vo.req.ModelVO;
import com.tcs.stest.alm.vo.req.ReqCopyParamsVO;
import com.tcs.stest.alm.vo.req.ReqDetailsCrudVO;
import com.tcs.stest.alm.vo.req.ReqDocumentExportParamsVO;
import com.tcs.stest.alm.vo.req.ReqFolderAuditDisplayVO;
import com.tcs.stest.alm.vo.req.ReqFolderCrudVO;
import com.tcs.stest.alm.vo.req.ReqFolderVO;
import com.tcs.stest.alm.vo.req.ReqMasterDataVO;
import com.tcs.stest.alm.vo.req.ReqRelationshipVO;
import com.tcs.stest.alm.vo.req.ReqSetDocumentItemVO;
import com.tcs.stest.alm.vo.req.ReqTcaseStatusChangeVO;
import com.tcs.stest.alm.vo.req.RequirementCrudVO;
import com.tcs.stest.alm.vo.req.RequirementListVO;
import com.tcs.stest.alm.vo.req.RequirementQueryVO;
import com.tcs.stest.alm.vo.req.RequirementSetDocumentVO;
import com.tcs.stest.alm.vo.req.RequirementTextItemVO;
import com.tcs.stest.alm.vo.req.RequirementTypeVO;
import com.tcs.stest.alm.vo.req.RequirementVO;
import com.tcs.stest.alm.vo.req.TraceVO;
import com.tcs.stest.alm.vo.tcase.BaselineParamsVO;
import com.tcs.stest.alm.vo.tcase.CheckOutParamsVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCopyParamsVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.PathMap;
import com.tcs.stest.base.entity.PathMapImpl;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.SecurityGroup;
import com.tcs.stest.base.entity.TeamFactory;
import com.tcs.stest.base.entity.workflow.WorkflowTransactionFactory;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.service.WorkflowEngineDelegate;
import com.tcs.stest.base.service.WorkflowServiceDelegate;
import com.tcs.stest.base.service.audit.AuditDataManager;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.CustomFieldsQueryManager;
import com.tcs.stest.base.util.FileAlreadyExistsException;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.StestUtilities;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.BusinessKeyVO;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.WorkflowHistoryVO;
import com.tcs.stest.base.vo.WorkflowVO;
import com.tcs.stest.base.vo.security.PermissionVO;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.hibernate.Session;
import org.jsoup.Jsoup;

/**
 * Requirement service: sets, folders, sections, requirements and their versions, check-out and
 * check-in, status and workflow, baselines, traceability and coverage, text items, acceptance
 * criteria, models, export and compare.
 */
public class RequirementServiceBeanImpl extends RequirementServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(RequirementServiceBeanImpl.class.getName());

	private static final String ENTITY_REQ = "ENTITY_TYPE_REQUIREMENT";
	private static final String ENTITY_REQ_FOLDER = "ENTITY_TYPE_REQUIREMENT_FOLDER";
	private static final String ITEM_REQ = "WORKFLOW_ITEM_TYPE_REQUIREMENT";
	private static final String ITEM_REQ_LIST = "WORKFLOW_ITEM_TYPE_REQUIREMENT_LIST";
	private static final String ITEM_REQ_FOLDER = "WORKFLOW_ITEM_TYPE_REQUIREMENT_FOLDER";
	/**
	 * Domain ids of the three folder kinds. A set hangs directly under the project root path
	 * "RQ<projectId>". Folders and sections hang under another folder.
	 */
	private static final String FOLDER_TYPE_SET = "REQ-FOLDER-TYPE-SET";
	private static final String FOLDER_TYPE_FOLDER = "REQ-FOLDER-TYPE-FOLDER";
	private static final String FOLDER_TYPE_SECTION = "REQ-FOLDER-TYPE-SECTION";

	/**
	 * Client field name to SQL column used in filters. Custom-field keys key1..key100 are added
	 * below.
	 */
	private static final Map REQ_NAME_TO_DB_COL_ALIAS_MAP = new HashMap();
	private static final Map REQ_NAME_TO_DB_SORT_COL_ALIAS_MAP = new HashMap();
	/**
	 * Reverse of the filter map, keyed by filter column.
	 */
	public static final Map REQ_DB_COL_ALIAS_TO_NAME_MAP = new HashMap();
	/**
	 * Filter column to value type. Columns without an entry are compared untyped.
	 */
	public static final Map REQ_DB_COL_ALIAS_TO_TYPE_MAP = new HashMap();
	/**
	 * csf.keyN to the capitalised name "KeyN".
	 */
	public static final Map masterCustomReverseMapIA = new HashMap();

	static {
		// Each row is {field name, filter column, sort column, value type or null}. Filter and
		// sort columns can differ. For example, reqPriority filters by reqPriorityDV.id but sorts
		// by its shown domain_value.
		String[][] cols = { { "reqId", "req.req_id", "req.id", null }, { "name", "rver.name", "rver.name", null },
				{ "versionId", "rver.id", "rver.id", "long" }, { "versionNo", "rver.version_no", "rver.version_no", null },
				{ "reqPriority", "reqPriorityDV.id", "reqPriorityDV.domain_value", "long" },
				{ "status", "statusDV.id", "statusDV.domain_value", "long" },
				{ "createdOn", "rver.created_on", "rver.created_on", null },
				{ "lastUpdatedOn", "rver.last_updated_on", "rver.last_updated_on", null },
				{ "label", "l.label", "l.label", null }, { "baselineVOsList", "b.id", "b.id", "long" },
				{ "teamName", "req.team_fk", "req.team_fk", "long" }, { "reqTypeId", "rtype.id", "rtype.display_name", "long" },
				{ "levelAndId", "level, req.folder_fk, req.id", "level, req.folder_fk, req.id", "long" } };
		for (int i = 0; i < cols.length; i++) {
			REQ_NAME_TO_DB_COL_ALIAS_MAP.put(cols[i][0], cols[i][1]);
			REQ_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(cols[i][0], cols[i][2]);
			// The reverse map is keyed by filter column. For levelAndId that is the whole comma
			// list "level, req.folder_fk, req.id".
			REQ_DB_COL_ALIAS_TO_NAME_MAP.put(cols[i][1], cols[i][0]);
			if (cols[i][3] != null) {
				REQ_DB_COL_ALIAS_TO_TYPE_MAP.put(cols[i][1], cols[i][3]);
			}
		}
		// req.id is only the sort column of reqId, so the loop gives it no type. It is added here
		// separately.
		REQ_DB_COL_ALIAS_TO_TYPE_MAP.put("req.id", "long");
		// Custom fields key1..key100 use the same csf.keyN column to filter and to sort. They get
		// no type entry, so they are compared as text.
		for (int i = 1; i <= 100; i++) {
			REQ_NAME_TO_DB_COL_ALIAS_MAP.put("key" + i, "csf.key" + i);
			REQ_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("key" + i, "csf.key" + i);
			REQ_DB_COL_ALIAS_TO_NAME_MAP.put("csf.key" + i, "key" + i);
			masterCustomReverseMapIA.put("csf.key" + i, "Key" + i);
		}
	}

	/**
	 * A user's roles in a workflow discussion. All three flags stay false for a user who is not a
	 * participant.
	 */
	public static class WorkflowDiscussionUserDetails {
		private boolean host;
		private boolean author;
		private boolean participant;

		public boolean isHost() {
			return host;
		}

		public boolean isAuthor() {
			return author;
		}

		public boolean isParticipant() {
			return participant;
		}
	}

	/**
	 * Each call reads the clock again, so two calls in one method can differ by a few
	 * milliseconds, as createdOn and lastUpdatedOn can.
	 */
	private static Timestamp now() {
		return new Timestamp(System.currentTimeMillis());
	}

	/**
	 * Null and blank both give null. Otherwise the text is trimmed and parsed, so " 42 " gives 42.
	 * Non-numeric text throws NumberFormatException.
	 */
	private static Long toLong(Object o) {
		return (o == null || "".equals(o.toString().trim())) ? null : Long.valueOf(o.toString().trim());
	}

	private static String str(Object o) {
		return o == null ? null : o.toString();
	}

	/**
	 * True for null, for the empty string and for text that is only whitespace.
	 */
	private static boolean blank(String s) {
		return s == null || "".equals(s.trim());
	}

	/**
	 * Depth of a path as its count of '/' characters. For example, "RQ5/10/22" gives 2.
	 */
	private static int levelOf(String path) {
		return path.length() - path.replaceAll("/", "").length();
	}

	/**
	 * Folders, requirements, versions, text items, baselines and path maps all draw ids from one
	 * sequence. Ids from different tables therefore never collide inside a path.
	 */
	private static Long nextId(Session session) {
		return RequirementFactory.findNextValForSequence(session, ALMApplicationProperties.HIBERNATE_SEQ_NAME);
	}

	/**
	 * Labels are read as name/value pairs, so msg(k, "name", "A") passes {name=A}. An odd trailing
	 * label is ignored.
	 */
	private static String msg(String key, String... labels) {
		HashMap<String, String> labelMap = new HashMap<String, String>();
		for (int i = 0; i + 1 < labels.length; i += 2) {
			labelMap.put(labels[i], labels[i + 1]);
		}
		return BaseUtilities.getJSONMsgWithLabelParams(key, labelMap);
	}

	/**
	 * A successful status carrying entity id and version id. Callers add sequence, folder id or
	 * count as needed.
	 */
	private static ALMStatusVO ok(String entityId, Long versionId) {
		ALMStatusVO statusVO = new ALMStatusVO();
		statusVO.setSuccessful(true);
		statusVO.setEntityId(entityId);
		statusVO.setVersionId(versionId);
		return statusVO;
	}

	private static ALMQueryVO rbacQuery(Long projectId, Long userPK, String userId, String roleIdCsv, String groupIdCsv) {
		ALMQueryVO queryVO = new ALMQueryVO();
		queryVO.setProjectId(projectId);
		queryVO.setUserPK(userPK);
		queryVO.setUserId(userId);
		queryVO.setRoleIdCsv(roleIdCsv);
		queryVO.setGroupIdCsv(groupIdCsv);
		return queryVO;
	}

	/**
	 * Throws IllegalStateException instead of returning null, so callers use the result without a
	 * check.
	 */
	private static Requirement findReq(Session session, String reqId, Long projectId) {
		Requirement requirement = RequirementFactory.findByReqIdAndProjectId(session, reqId, projectId);
		if (requirement == null) {
			throw new IllegalStateException("No requirement found for reqId: " + reqId);
		}
		return requirement;
	}

	/**
	 * Throws IllegalStateException instead of returning null when no version has this key.
	 */
	private static RequirementVersion findVersion(Session session, Long versionId) {
		RequirementVersion version = RequirementVersionFactory.findByPrimaryKey(session, versionId);
		if (version == null) {
			throw new IllegalStateException("No requirement version found for id: " + versionId);
		}
		return version;
	}

	/**
	 * The checked-out uncommitted version is returned only to the user holding the lock. Everyone
	 * else, and the holder when nothing is uncommitted, gets the working version.
	 */
	private static RequirementVersion currentVersion(Requirement req, Long userPK) {
		if ("Y".equals(req.getLocked()) && req.getLockedBy() != null && req.getLockedBy().getId().equals(userPK)
				&& req.getUncommittedVersion() != null) {
			return req.getUncommittedVersion();
		}
		return req.getWorkingVersion();
	}

	/**
	 * Resolves in this order: domainValuePK, then id, then domainId. A null VO, or a VO with none
	 * of the three set, gives null.
	 */
	private static DomainValues dv(Session session, DomainValueVO vo) {
		if (vo == null) {
			return null;
		}
		if (vo.getDomainValuePK() != null) {
			return DomainValuesFactory.findByPrimaryKey(session, vo.getDomainValuePK());
		}
		if (vo.getId() != null) {
			return DomainValuesFactory.findByPrimaryKey(session, vo.getId());
		}
		return vo.getDomainId() != null ? DomainValuesFactory.findByDomainId(session, vo.getDomainId()) : null;
	}

	/**
	 * Puts the key in both domainValuePK and id, so dv resolves the VO back to the same value by
	 * either field.
	 */
	private static DomainValueVO dvVO(DomainValues dv) {
		if (dv == null) {
			return null;
		}
		DomainValueVO vo = new DomainValueVO();
		vo.setDomainValuePK(dv.getId());
		vo.setId(dv.getId());
		vo.setDomainId(dv.getDomainId());
		vo.setDomainValue(dv.getDomainValue());
		vo.setColorCode(dv.getColorCode());
		vo.setStateType(dv.getStateType());
		return vo;
	}

	/**
	 * The status domain category of a requirement type. For example, type 7 gives "REQ-STATUS-7".
	 * Priorities use "REQ-PRIORITY-<typeId>" the same way.
	 */
	private static String statusCategory(Long reqTypeId) {
		return "REQ-STATUS-" + reqTypeId;
	}

	/**
	 * The entity type under which workflows and custom fields of a requirement type are
	 * configured. For example, type 7 gives "REQ-ENTITY-TYPE-7".
	 */
	private static String workflowEntityType(Long reqTypeId) {
		return "REQ-ENTITY-TYPE-" + reqTypeId;
	}

	/**
	 * A child's path is the parent path plus "/" plus its own id. For example, parent "RQ5/10" and
	 * id 22 give "RQ5/10/22". The path map is saved at once so the caller can attach it.
	 */
	private static PathMap newPathMap(Session session, String parentPath, Long id) {
		PathMap pathMap = new PathMapImpl();
		pathMap.setPath(parentPath + "/" + id);
		session.save(pathMap);
		return pathMap;
	}

	/**
	 * Builds the permission query from the requirement's lock and version state, then overlays the
	 * caller's read-only, strictness, linked and type settings.
	 */
	public PermissionVO authorizeUser(Session session, TenantVO tenantVO, Requirement requirement,
			RequirementVersion version, Long reqTypeId, boolean workflowStrict, AppUser appUser, Long projectId,
			boolean isLinkedReq, MasterDataQueryVO masterDataQueryVO) {
		ReqAndTestCasePermissionsQueryVO queryVO = permissionsQuery(session, requirement, version, appUser, projectId,
				masterDataQueryVO.getRoleIdCsv(), masterDataQueryVO.getGroupIdCsv());
		queryVO.setReadOnly(masterDataQueryVO.isReadOnly());
		// Replaces the type-derived workflowStrict that permissionsQuery set with the value the
		// caller passes.
		queryVO.setWorkflowStrict(workflowStrict);
		queryVO.setLinkedReq(isLinkedReq);
		queryVO.setReqTypeId(reqTypeId);
		return ReqAndTestCaseServiceUtilities.getAuthorizedActions(session, tenantVO, queryVO);
	}

	/**
	 * Snapshot of the requirement's lock, version and path state for the permission check. The
	 * requirement must have a working version, a type and a path map.
	 */
	private ReqAndTestCasePermissionsQueryVO permissionsQuery(Session session, Requirement req, RequirementVersion version,
			AppUser appUser, Long projectId, String roleIdCsv, String groupIdCsv) {
		RequirementVersion workingVersion = req.getWorkingVersion();
		ReqAndTestCasePermissionsQueryVO queryVO = new ReqAndTestCasePermissionsQueryVO();
		queryVO.setEntityId(req.getReqId());
		queryVO.setEntityType(ENTITY_REQ);
		queryVO.setEntityTypeLabel(req.getRequirementType().getDisplayName());
		queryVO.setVersionId(version.getId());
		queryVO.setVersionNo(version.getVersionNo());
		queryVO.setWorkingVersionId(workingVersion.getId());
		queryVO.setWorkingVersionNo(workingVersion.getVersionNo());
		queryVO.setUncommittedVersionId(req.getUncommittedVersion() == null ? null : req.getUncommittedVersion().getId());
		queryVO.setActiveVersionId(req.getActiveVersion() == null ? null : req.getActiveVersion().getId());
		queryVO.setLocked(req.getLocked());
		queryVO.setLockedBy(req.getLockedBy());
		queryVO.setWorkingVersionCreatedBy(workingVersion.getLastUpdatedBy());
		queryVO.setAppUser(appUser);
		queryVO.setStatus(workingVersion.getStatus());
		queryVO.setProjectId(projectId);
		queryVO.setPathMapId(req.getPathMap().getId());
		queryVO.setPath(req.getPathMap().getPath());
		queryVO.setRoleIdCsv(roleIdCsv);
		queryVO.setGroupIdCsv(groupIdCsv);
		queryVO.setReqTypeId(req.getRequirementType().getId());
		// The row holds the business key id first and the inbox item type second. Without a row,
		// the item is treated as a single requirement.
		Object[] bkeyDetails = RequirementVersionFactory.findBusinessKeyDetails(session, workingVersion.getId());
		if (bkeyDetails != null && bkeyDetails.length > 0) {
			queryVO.setBusinessKeyId(toLong(bkeyDetails[0]));
			queryVO.setInboxItemType(str(bkeyDetails[1]));
		} else {
			queryVO.setInboxItemType(ITEM_REQ);
		}
		queryVO.setWorkflowEntityType(workflowEntityType(req.getRequirementType().getId()));
		queryVO.setWorkflowStrict(Boolean.TRUE.equals(req.getRequirementType().getWorkflowStrict()));
		return queryVO;
	}

	public List getStartState(Session session, Long projectId, Long reqTypeId) throws StestException {
		return startState(session, statusCategory(reqTypeId), projectId);
	}

	public List getStartStateForBackLog(Session session, Long projectId, Long blogTypeId) throws StestException {
		return startState(session, "BLOG-STATUS-" + blogTypeId, projectId);
	}

	/**
	 * Exactly one status with state type "S" must exist in the category. Finding none or several
	 * both raise a StestException.
	 */
	private List startState(Session session, String category, Long projectId) throws StestException {
		List list = DomainValuesFactory.loadAllValuesBasedOnStateType(session, category, projectId, "S");
		if (list == null || list.isEmpty()) {
			throw new StestException(msg("alm.shared.errors.noStartState"));
		} else if (list.size() > 1) {
			throw new StestException(msg("alm.shared.errors.moreStartState"));
		}
		return list;
	}

	/**
	 * Walks up one parent at a time and returns the nearest parent first. The seen set, seeded
	 * with reqPk, stops the walk on a cycle, including one that leads back to the start.
	 */
	public Collection getParentReq(Session session, Long reqPk) {
		List parents = new ArrayList();
		Set<Long> seen = new HashSet<Long>();
		seen.add(reqPk);
		Long parentPk = ReqTcaseMappingFactory.GetHighlevelHierarchyForRequirement(session, reqPk);
		while (parentPk != null && seen.add(parentPk)) {
			parents.add(RequirementFactory.findByPrimaryKey(session, parentPk));
			parentPk = ReqTcaseMappingFactory.GetHighlevelHierarchyForRequirement(session, parentPk);
		}
		return parents;
	}

	/**
	 * Breadth-first walk down the hierarchy, one level per query. A non-null tcasePk selects the
	 * test-case mapping query, otherwise the defect query is used. The seen set keeps each
	 * requirement once and stops cycles.
	 */
	public List getComepleteChildReqList(Session session, Requirement requirement, Long tcasePk, Long defectPk) {
		List children = new ArrayList();
		Set<Long> seen = new HashSet<Long>();
		List<Long> level = new ArrayList<Long>();
		level.add(requirement.getId());
		seen.add(requirement.getId());
		while (!level.isEmpty()) {
			List rows = tcasePk != null ? ReqTcaseMappingFactory.GetLowlevelHierarchyForRequirement(session, level, tcasePk)
					: DefectToReqTcaseFactory.GetLowlevelHierarchyForRequirement(session, level, defectPk);
			level = new ArrayList<Long>();
			for (Iterator itr = rows.iterator(); itr.hasNext();) {
				Long childPk = toLong(itr.next());
				if (seen.add(childPk)) {
					level.add(childPk);
					children.add(RequirementFactory.findByPrimaryKey(session, childPk));
				}
			}
		}
		return children;
	}

	public String replaceHTMLTags(String inputString) {
		return StestUtilities.replaceHTMLTags(inputString);
	}

	/**
	 * Returns null when there is no transaction id or no discussion for it. A user who is not a
	 * member gets details with all flags false.
	 */
	public WorkflowDiscussionUserDetails getDiscussionUserDetails(Session session, Long workflowTxnId, String userId) {
		if (workflowTxnId == null) {
			return null;
		}
		WorkflowDiscussion discussion = WorkflowDiscussionFactory.findByWorkflowTransactionId(session, workflowTxnId);
		if (discussion == null) {
			return null;
		}
		WorkflowDiscUser discUser = WorkflowDiscUserFactory.findByDiscussionIdAndUserId(session, discussion.getId(),
				ReqAndTestCaseServiceUtilities.getAppUserPK(session, userId));
		WorkflowDiscussionUserDetails details = new WorkflowDiscussionUserDetails();
		if (discUser != null) {
			details.participant = true;
			details.host = Boolean.TRUE.equals(discUser.getIsHost());
			details.author = Boolean.TRUE.equals(discUser.getIsAuthor());
		}
		return details;
	}

	/**
	 * Host or author may act as author. Missing discussion or membership gives false.
	 */
	public boolean getDiscAuthorPermissionsForUser(Session session, Long workflowTxnId, String userId) {
		WorkflowDiscussionUserDetails details = getDiscussionUserDetails(session, workflowTxnId, userId);
		return details != null && (details.isHost() || details.isAuthor());
	}

	/**
	 * Keyed by requirement type id. Each ReqRelationshipVO holds an upstream and a downstream map,
	 * each keyed by the linked type id, and each holds lists of relationship rows.
	 */
	public Map getReqTraceabilityMap(Session session, Long projectId) {
		Map traceabilityMap = new HashMap();
		List rows = ReqTypeToReqTypeMappingFactory.findAllReqTypes(session, projectId, true);
		for (Iterator itr = rows.iterator(); itr.hasNext();) {
			Object[] row = (Object[]) itr.next();
			// row[0] is the to-type and row[1] the from-type. The to-type's upstream list and the
			// from-type's downstream list receive the same list instance, so a change to one entry
			// shows on both sides.
			Long toType = toLong(row[0]), fromType = toLong(row[1]);
			// Entries keep this reordered column sequence: row[2], row[4], row[3], row[6] and
			// row[7] as strings, then row[5]. Readers index into it by position.
			ArrayList relTypeDets = new ArrayList();
			relTypeDets.add(row[2]);
			relTypeDets.add(row[4]);
			relTypeDets.add(row[3]);
			relTypeDets.add(str(row[6]));
			relTypeDets.add(str(row[7]));
			relTypeDets.add(row[5]);
			relationship(traceabilityMap, toType, true, fromType).add(relTypeDets);
			relationship(traceabilityMap, fromType, false, toType).add(relTypeDets);
		}
		return traceabilityMap;
	}

	/**
	 * Creates the type's relationship VO and the list for the linked type on first use.
	 */
	private static List relationship(Map traceabilityMap, Long typeId, boolean upstream, Long linkedTypeId) {
		ReqRelationshipVO relVO = (ReqRelationshipVO) traceabilityMap.get(typeId);
		if (relVO == null) {
			relVO = new ReqRelationshipVO(new HashMap(), new HashMap());
			traceabilityMap.put(typeId, relVO);
		}
		Map byType = upstream ? relVO.getUpstreamMap() : relVO.getDownstreamMap();
		List rows = (List) byType.get(linkedTypeId);
		if (rows == null) {
			rows = new ArrayList();
			byType.put(linkedTypeId, rows);
		}
		return rows;
	}

	/**
	 * When a non-empty filterMap is present, only it is transformed. Otherwise each map of
	 * filterMapsList is transformed, and null entries stay null.
	 */
	public void transformQuery(ALMQueryVO query, Map customFieldConfigVOMap) {
		if (query.getFilterMap() != null && !query.getFilterMap().isEmpty()) {
			query.setFilterMap(transformFilter(query.getFilterMap(), customFieldConfigVOMap, null));
		} else if (query.getFilterMapsList() != null) {
			ArrayList<Map> transformed = new ArrayList<Map>();
			for (Iterator itr = query.getFilterMapsList().iterator(); itr.hasNext();) {
				Map filterMap = (Map) itr.next();
				transformed.add(filterMap == null ? null : transformFilter(filterMap, customFieldConfigVOMap, null));
			}
			query.setFilterMapsList(transformed);
		}
		query.setColumnToTypeMap(REQ_DB_COL_ALIAS_TO_TYPE_MAP);
		String sortBy = query.getSortBy();
		if (blank(sortBy)) {
			query.setSortBy(null);
		} else {
			// An unknown sort field falls back to req.id, so the query always has an ORDER BY
			// column.
			String sortCol = (String) REQ_NAME_TO_DB_SORT_COL_ALIAS_MAP.get(sortBy);
			if (sortCol == null) {
				sortCol = "req.id";
			}
			// Any direction other than DESC, in any case, sorts ascending.
			String direction = blank(query.getDirection()) ? "ASC" : query.getDirection();
			CustomFieldDataVO cf = customField(customFieldConfigVOMap, sortBy);
			// to_date takes text, so date custom fields are held as text in the form of
			// ALMApplicationProperties.DATE_FORMAT. Without the conversion they would sort as
			// strings.
			if (cf != null && "Date".equals(cf.getFieldType())) {
				sortCol = "to_date(" + sortCol + ",'" + ALMApplicationProperties.DATE_FORMAT + "')";
			}
			query.setSortBy(sortCol + ("DESC".equalsIgnoreCase(direction) ? " DESC" : " ASC"));
		}
	}

	/**
	 * Keys have the form "<anything>_<reqTypeId>_<field>". For example, "f_12_status" is placed in
	 * group "12" under "statusDV.id__12". Custom-field configuration is loaded once per
	 * requirement type.
	 */
	public void transformQueryByReqType(Session session, ALMQueryVO query, Long projectId) throws Exception {
		Map filterMap = query.getFilterMap();
		if (filterMap != null) {
			Map byType = new HashMap();
			Map cfConfigByType = new HashMap();
			for (Iterator itr = filterMap.keySet().iterator(); itr.hasNext();) {
				String key = (String) itr.next();
				String[] parts = key.split("_");
				// Keys with fewer than two '_' parts are dropped without an error.
				if (parts.length < 2) {
					continue;
				}
				String colName = parts[parts.length - 1], reqTypeId = parts[parts.length - 2];
				// Fields with no column mapping are dropped, before any configuration is loaded.
				if (REQ_NAME_TO_DB_COL_ALIAS_MAP.get(colName) == null) {
					continue;
				}
				Map cfConfig = (Map) cfConfigByType.get(reqTypeId);
				if (cfConfig == null) {
					cfConfig = new CustomFieldsQueryManager(session, new CustomFieldQueryVO(), workflowEntityType(toLong(reqTypeId)),
							projectId, null, null).getCustomFieldConfigVOMap();
					cfConfigByType.put(reqTypeId, cfConfig);
				}
				Map single = new HashMap();
				single.put(colName, filterMap.get(key));
				Map group = (Map) byType.get(reqTypeId);
				if (group == null) {
					group = new HashMap();
					byType.put(reqTypeId, group);
				}
				group.putAll(transformFilter(single, cfConfig, reqTypeId));
			}
			query.setFilterMap(byType);
		}
		query.setColumnToTypeMap(REQ_DB_COL_ALIAS_TO_TYPE_MAP);
		String sortBy = query.getSortBy();
		// Unlike transformQuery, an unknown sort field gives null here instead of falling back to
		// req.id.
		query.setSortBy(blank(sortBy) ? null : (String) REQ_NAME_TO_DB_SORT_COL_ALIAS_MAP.get(sortBy));
	}

	/**
	 * Configuration keys are the field name with its first letter upper-cased. For example, "key3"
	 * is looked up as "Key3".
	 */
	private static CustomFieldDataVO customField(Map customFieldConfigVOMap, String name) {
		if (customFieldConfigVOMap == null || blank(name)) {
			return null;
		}
		return (CustomFieldDataVO) customFieldConfigVOMap.get(name.substring(0, 1).toUpperCase() + name.substring(1));
	}

	/**
	 * A key with no column mapping makes the method return the input map unchanged, which also
	 * drops the work already done on earlier keys. An already transformed map passes through the
	 * same way, since its column keys are not field names.
	 */
	private Map transformFilter(Map filterBy, Map customFieldConfigVOMap, String keySuffix) {
		Map transformed = new HashMap();
		for (Iterator itr = filterBy.keySet().iterator(); itr.hasNext();) {
			String oldKey = (String) itr.next();
			String newKey = (String) REQ_NAME_TO_DB_COL_ALIAS_MAP.get(oldKey);
			if (newKey == null) {
				return filterBy;
			}
			Map innerMap = (Map) filterBy.get(oldKey);
			CustomFieldDataVO cf = customField(customFieldConfigVOMap, oldKey);
			if (cf != null && ("MultiSelect".equals(cf.getFieldType()) || "UserMultiSelect".equals(cf.getFieldType()))) {
				// Marks multi-select custom fields for the query builder. The inner map is changed
				// in place, so the caller's filter map sees the marker too.
				innerMap.put("multi", "");
			}
			Object value = innerMap.get("value");
			// Entries without a value are left out of the result.
			if (value == null) {
				continue;
			}
			if ("list".equals(innerMap.get("type")) && value instanceof String) {
				// List values arrive as one string joined by "~!@". For example, "A~!@B" becomes
				// {"A", "B"}.
				innerMap.put("value", ((String) value).split("~!@"));
			}
			// The "__<reqTypeId>" suffix keeps equal columns of different requirement types apart
			// in one filter map.
			transformed.put(keySuffix == null ? newKey : newKey + "__" + keySuffix, innerMap);
		}
		return transformed;
	}

	/**
	 * Adds a text item with no permission check, which callers do first. It does not shift
	 * siblings either: handleAddTextItem opens the gap before calling this.
	 */
	public ALMStatusVO addTextItemToReqVersion(Session session, RequirementTextItemVO textItemVO) throws StestException {
		try {
			Long reqVersionId = textItemVO.getReqVersionId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(reqVersionId, "reqVersionId");
			RequirementVersion version = findVersion(session, reqVersionId);
			Long parentTextItemId = textItemVO.getParentTextItemId();
			RequirementTextItem parent = parentTextItemId == null ? null
					: RequirementTextItemFactory.findByPrimaryKey(session, parentTextItemId);
			// Top-level items hang under "RV<versionId>". Nested items hang under their parent
			// item's path.
			String parentPath = parent != null ? parent.getPathMap().getPath() : "RV" + reqVersionId;
			Integer sequence = textItemVO.getInsertSequence();
			Integer maxSequence = RequirementTextItemFactory.findMaxSequenceNo(session, reqVersionId, parentTextItemId);
			// A missing sequence, or one past the end, appends. For example, with max 4 a request
			// for 9 gives 5.
			if (sequence == null || sequence.intValue() > maxSequence.intValue()) {
				sequence = maxSequence + 1;
			}
			// The user is taken from userPK, then userId, then the version's last updater.
			AppUser appUser = textItemVO.getUserPK() != null ? AppUserFactory.findByPrimaryKey(session, textItemVO.getUserPK())
					: (textItemVO.getUserId() != null ? ReqAndTestCaseServiceUtilities.getAppUser(session, textItemVO.getUserId())
							: version.getLastUpdatedBy());
			RequirementTextItem textItem = new RequirementTextItemImpl();
			// The id is drawn before the path map is made, because the path ends in this id.
			Long id = nextId(session);
			textItem.setId(id);
			textItem.setName(textItemVO.getName());
			textItem.setDescription(textItemVO.getDescription());
			textItem.setSequence(sequence);
			textItem.setDeleteFlag("N");
			textItem.setCreatedOn(now());
			textItem.setLastUpdatedOn(now());
			textItem.setCreatedBy(appUser);
			textItem.setLastUpdatedBy(appUser);
			textItem.setRequirementVersion(version);
			textItem.setParentTextItem(parent);
			if (textItemVO.getTplTextItemRef() != null) {
				textItem.setTemplateTextItem(TemplateTextItemFactory.findByPrimaryKey(session, textItemVO.getTplTextItemRef()));
			}
			if (textItemVO.getLinkedReqVerId() != null) {
				textItem.setLinkedReqVersion(findVersion(session, textItemVO.getLinkedReqVerId()));
			}
			textItem.setPathMap(newPathMap(session, parentPath, id));
			session.save(textItem);
			ALMStatusVO statusVO = ok(id.toString(), reqVersionId);
			statusVO.setSequence(sequence);
			return statusVO;
		} catch (Throwable th) {
			// Every failure, StestException included, is rethrown wrapped as StestSystemException.
			throw new StestSystemException(th);
		}
	}

	/**
	 * An explicit statusPK wins. Otherwise isPlanned picks the category's automatic status of type
	 * "P". No target status, no working version, or an unchanged status all leave the requirement
	 * untouched.
	 */
	public void changeStatusForBacklog(Session session, TenantVO tenantVO, Long reqVersionId, Long statusPK,
			boolean isExcelImport, boolean isPlanned, String userId) throws StestException {
		if (reqVersionId == null) {
			return;
		}
		RequirementVersion version = findVersion(session, reqVersionId);
		Requirement req = version.getRequirement();
		DomainValues newStatus = statusPK != null ? DomainValuesFactory.findByPrimaryKey(session, statusPK)
				: (isPlanned ? DomainValuesFactory.findDomainValueByAutomaticStatusType(session,
						statusCategory(req.getRequirementType().getId()), req.getProject().getId(), "P") : null);
		RequirementVersion working = req.getWorkingVersion();
		// The working version's current status must not be null for this comparison.
		if (newStatus == null || working == null || newStatus.getId().equals(working.getStatus().getId())) {
			return;
		}
		AppUser appUser = userId != null ? ReqAndTestCaseServiceUtilities.getAppUser(session, userId) : working.getLastUpdatedBy();
		working.setStatus(newStatus);
		working.setLastUpdatedBy(appUser);
		working.setLastUpdatedOn(now());
		session.update(working);
		// A status of state type "B" publishes the working version as active.
		if ("B".equals(newStatus.getStateType())) {
			req.setActiveVersion(working);
			req.setLastPublishedOn(now());
			session.update(req);
		}
	}

	/**
	 * The team must match the team of the parent's working version and, when given, the child's. A
	 * null team on either side skips that check.
	 */
	public void validateTeamsForBacklogs(Session session, Requirement parentBacklog, SecurityGroup team,
			Requirement childBacklog, String userId) throws StestException {
		SecurityGroup parentTeam = parentBacklog.getWorkingVersion() != null ? parentBacklog.getWorkingVersion().getTeam() : null;
		if (parentTeam != null && team != null && !parentTeam.getId().equals(team.getId())) {
			throw new StestException(String.format(ALMApplicationProperties.BULK_UPLOAD_CANNOT_LINK_OTHER_TEAM_BACKLOG,
					parentBacklog.getReqId()));
		}
		if (childBacklog != null && team != null && childBacklog.getWorkingVersion() != null) {
			SecurityGroup childTeam = childBacklog.getWorkingVersion().getTeam();
			if (childTeam != null && !childTeam.getId().equals(team.getId())) {
				throw new StestException(String.format(ALMApplicationProperties.BULK_UPLOAD_CANNOT_LINK_OTHER_TEAM_BACKLOG,
						childBacklog.getReqId()));
			}
		}
	}

	/**
	 * Estimate, owner and team change only when their update flag is set. Rank changes whenever a
	 * value is given. Without an explicit version id, the user's current version is edited, which
	 * is the uncommitted one when the user holds the lock.
	 */
	public void updateScheduleDetails(Session session, TenantVO tenantVO, RequirementCrudVO reqCrudVO) throws StestException {
		try {
			ReqDetailsCrudVO details = reqCrudVO.getReqDetails();
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, reqCrudVO.getUserId());
			Requirement req = findReq(session, reqCrudVO.getReqId(), reqCrudVO.getProjectId());
			RequirementVersion version = reqCrudVO.getReqVersionId() != null ? findVersion(session, reqCrudVO.getReqVersionId())
					: currentVersion(req, appUser.getId());
			if (details.isUpdateEstimate()) {
				version.setEstimate(details.getEstimate());
			}
			if (details.isUpdateOwner()) {
				AppUserVO owner = details.getOwner();
				// The owner is looked up by primary key when it has one, else by user id. A null
				// owner clears the field.
				version.setOwner(owner == null ? null : (owner.getId() != null ? AppUserFactory.findByPrimaryKey(session, owner.getId())
						: ReqAndTestCaseServiceUtilities.getAppUser(session, owner.getUserId())));
			}
			if (details.isUpdateTeam()) {
				Long teamPk = toLong(details.getBlogTeamId());
				version.setTeam(teamPk == null ? null : SecurityGroupFactory.findByPrimaryKey(session, teamPk));
			}
			if (details.getRank() != null) {
				req.setRank(details.getRank());
			}
			version.setLastUpdatedBy(appUser);
			version.setLastUpdatedOn(now());
			session.update(version);
			session.update(req);
		} catch (Throwable th) {
			throw new StestSystemException(th);
		}
	}

	/**
	 * Missing transaction ids and status are passed on as -1.
	 */
	public void afterWorkflowAction(Session session, TenantVO tenantVO, WorkflowVO workflowVO, Long businessKeyId,
			DomainValues status) throws Exception {
		String inboxItemType = workflowVO.getKey2();
		Long projectId = workflowVO.getProjectId();
		Long prevTxnId = workflowVO.getPreviousWorkflowTxnId() == null ? new Long(-1) : workflowVO.getPreviousWorkflowTxnId();
		Long txnId = workflowVO.getWorkflowTxnId() == null ? new Long(-1) : workflowVO.getWorkflowTxnId();
		Long statusPK = status != null ? status.getId() : new Long(-1);
		Long userPK = ReqAndTestCaseServiceUtilities.getAppUserPK(session, workflowVO.getSourceUserId());
		// For a requirement-set item, the set's own type decides strictness.
		if (ITEM_REQ_FOLDER.equals(inboxItemType)) {
			RequirementsFolder set = RequirementsFolderFactory.findByPrimaryKey(session, toLong(workflowVO.getEntityId()));
			boolean strict = Boolean.TRUE.equals(set.getRequirementType().getWorkflowStrict());
			RequirementFactory.afterWorkflowActionForReqSet(session, set.getId(), businessKeyId, prevTxnId, txnId, statusPK, strict,
					userPK);
		} else {
			List<String> reqIds = workflowVO.getEntityIds();
			// For a list item, the first requirement stands in for the whole list when strictness
			// is read. Its type applies to every requirement in the list.
			String firstReqId = ITEM_REQ_LIST.equals(inboxItemType) && reqIds != null && !reqIds.isEmpty() ? reqIds.get(0)
					: workflowVO.getEntityId();
			Requirement req = findReq(session, firstReqId, projectId);
			boolean strict = Boolean.TRUE.equals(req.getRequirementType().getWorkflowStrict());
			if (ITEM_REQ_LIST.equals(inboxItemType) && reqIds != null) {
				RequirementFactory.afterWorkflowActionForMultipleReqs(session, StestUtilities.convertToCSV(reqIds), businessKeyId,
						prevTxnId, txnId, statusPK, strict, userPK, projectId);
			} else {
				RequirementFactory.afterWorkflowActionForReq(session, firstReqId, businessKeyId, prevTxnId, txnId, statusPK, strict,
						userPK, projectId);
			}
		}
	}

	public List getDocumentItems(Session session, TenantVO tenantVO, Long projectId, String userId, String roleIdCsv,
			String groupIdCsv, Long userPK, Long reqTypeId, Long reqVersionId) {
		RequirementQueryVO queryVO = new RequirementQueryVO();
		queryVO.setProjectId(projectId);
		queryVO.setUserId(userId);
		queryVO.setUserPK(userPK);
		queryVO.setRoleIdCsv(roleIdCsv);
		queryVO.setGroupIdCsv(groupIdCsv);
		queryVO.setRequirementTypeId(reqTypeId);
		return handleGetRequirementTextItemsView(session, tenantVO, reqVersionId, null, queryVO).getData();
	}

	/**
	 * Builds the text that gets signed. The field order and the '|' and ':' separators are part of
	 * the signed data. A null description appears as "null", while a missing status or priority
	 * appears as empty text, as in "...|Name|null|Draft||".
	 */
	public String getDataStringForEsign(Session session, List documentItems, Long projectId, Long reqVersionId, Long reqTypeId,
			String userId, RequirementVersion reqVersion) throws Exception {
		StringBuilder data = new StringBuilder();
		data.append(reqVersion.getRequirement().getReqId()).append('|').append(reqVersion.getVersionNo()).append('|')
				.append(reqVersion.getName()).append('|').append(reqVersion.getDescription()).append('|')
				.append(reqVersion.getStatus() == null ? "" : reqVersion.getStatus().getDomainValue()).append('|')
				.append(reqVersion.getReqPriority() == null ? "" : reqVersion.getReqPriority().getDomainValue()).append('|');
		for (Iterator itr = (documentItems == null ? new ArrayList() : documentItems).iterator(); itr.hasNext();) {
			ReqSetDocumentItemVO item = (ReqSetDocumentItemVO) itr.next();
			data.append(item.getHierarchyNo()).append(':').append(item.getName()).append(':').append(item.getDescription()).append('|');
		}
		return data.toString();
	}

	/**
	 * The first element is the basic details. The document items follow in document order.
	 */
	public List getReqFullDetails(Session session, TenantVO tenantVO, Long reqVersionId, RequirementQueryVO reqQueryVO) {
		MasterDataQueryVO masterQueryVO = new MasterDataQueryVO();
		masterQueryVO.setProjectId(reqQueryVO.getProjectId());
		masterQueryVO.setUserId(reqQueryVO.getUserId());
		masterQueryVO.setUserPk(reqQueryVO.getUserPK());
		masterQueryVO.setRoleIdCsv(reqQueryVO.getRoleIdCsv());
		masterQueryVO.setGroupIdCsv(reqQueryVO.getGroupIdCsv());
		masterQueryVO.setEmailFlag(true);
		List details = new ArrayList();
		details.add(handleGetBasicDetailsForRequirement(session, tenantVO, reqVersionId, masterQueryVO));
		details.addAll(handleGetRequirementTextItemsView(session, tenantVO, reqVersionId, null, reqQueryVO).getData());
		return details;
	}

	/**
	 * For a baseline, setId is read as the live set's folder id and its baseline folder is
	 * counted. Otherwise items under the set's path are counted.
	 */
	public int getReqDocumentItemsCount(Session session, Long setId, boolean isBaseline) {
		if (isBaseline) {
			return BLRequirementFolderFactory.getBLReqDocumentItemsCount(session, BLRequirementFolderFactory.findByFolderId(session, setId))
					.size();
		}
		RequirementsFolder set = RequirementsFolderFactory.findByPrimaryKey(session, setId);
		return RequirementsFolderFactory.getReqDocumentItemsCount(session, set.getPathMap().getPath()).size();
	}

	/**
	 * Each listed requirement becomes a source linking to reqId.
	 */
	public void handleLinkReqTraceInImport(Session session, List requirementList, String reqId, String userId, Long projectId)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleLinkReqTraceInImport");
		try {
			LOGGER.debug("reqId>>" + reqId);
			LOGGER.debug("userId>>" + userId);
			LOGGER.debug("projectId>>" + projectId);
			linkTracesFromImport(session, requirementList, reqId, userId, projectId, true);
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleLinkReqTraceInImport");
		}
	}

	/**
	 * reqId becomes the source linking to each listed requirement.
	 */
	public void handleLinkReqTraceOutImport(Session session, List requirementList, String reqId, String userId, Long projectId)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleLinkReqTraceOutImport");
		try {
			LOGGER.debug("reqId>>" + reqId);
			LOGGER.debug("userId>>" + userId);
			LOGGER.debug("projectId>>" + projectId);
			linkTracesFromImport(session, requirementList, reqId, userId, projectId, false);
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleLinkReqTraceOutImport");
		}
	}

	/**
	 * Entries look like "<reqId>-<relMappingPk>" and are split at the last '-'. For example,
	 * "R-12-3" gives reqId "R-12" and mapping 3. An id that itself contains '-' must carry the
	 * suffix, or its own tail is read as the mapping key.
	 */
	private void linkTracesFromImport(Session session, List requirementList, String reqId, String userId, Long projectId,
			boolean traceIn) throws StestException {
		try {
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
			Requirement req = findReq(session, reqId, projectId);
			for (Iterator itr = requirementList.iterator(); itr.hasNext();) {
				String entry = (String) itr.next();
				int sep = entry.lastIndexOf('-');
				String otherId = sep > 0 ? entry.substring(0, sep).trim() : entry.trim();
				Long mappingPk = sep > 0 ? toLong(entry.substring(sep + 1)) : null;
				Requirement other = findReq(session, otherId, projectId);
				// For trace-ins the listed requirement is the source. For trace-outs reqId is the
				// source.
				linkReqToReq(session, traceIn ? other : req, traceIn ? req : other, mappingPk, appUser);
			}
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			throw new StestSystemException(th);
		}
	}

	/**
	 * Returns false for a self-link or for a link that already exists in the same direction. The
	 * reverse direction counts as a different link.
	 */
	private boolean linkReqToReq(Session session, Requirement fromReq, Requirement toReq, Long relMappingPk, AppUser appUser)
			throws Exception {
		if (fromReq.getId().equals(toReq.getId()) || ReqToReqMappingFactory.findByFromReqAndToReq(session, fromReq, toReq) != null) {
			return false;
		}
		ReqToReqMapping mapping = new ReqToReqMappingImpl();
		mapping.setFromReq(fromReq);
		mapping.setToReq(toReq);
		// An explicit relationship mapping wins. Otherwise the mapping is looked up from the two
		// requirement types.
		ReqTypeToReqTypeMapping typeMapping = relMappingPk != null ? ReqTypeToReqTypeMappingFactory.findByPrimaryKey(session, relMappingPk)
				: ReqTypeToReqTypeMappingFactory.findByFromReqTypeAndToReqType(session, fromReq.getRequirementType(),
						toReq.getRequirementType());
		mapping.setReqtypetoreqtypemapping(typeMapping);
		mapping.setCreatedBy(appUser);
		mapping.setCreatedOn(now());
		mapping.setLastUpdatedBy(appUser);
		mapping.setLastUpdatedOn(now());
		session.save(mapping);
		// The audit entry is recorded against the source requirement.
		audit(session, appUser, fromReq.getProject(), fromReq.getId()).addReqToReqMapValues("AUDIT-TYPE-LINK", fromReq, toReq);
		return true;
	}

	private static AuditDataManager audit(Session session, AppUser appUser, Project project, Long entityId) {
		AuditDataManager adm = new AuditDataManager(session, appUser, now());
		adm.setProject(project);
		adm.setEntityId(entityId);
		adm.setEntityType(ENTITY_REQ);
		return adm;
	}

	/**
	 * Shared by sets, folders and sections. A set must be unique by name under the project root. A
	 * folder or section must be unique by name within its parent. The name is trimmed before both
	 * checks.
	 */
	private ALMStatusVO addReqFolder(Session session, TenantVO tenantVO, ReqFolderCrudVO folderVO, String folderTypeId)
			throws StestException {
		try {
			String name = folderVO.getName() != null ? folderVO.getName() : folderVO.getFolderName();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(name, "name");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(folderVO.getUserId(), "userId");
			Long projectId = folderVO.getProjectId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId, "projectId");
			name = name.trim();
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, folderVO.getUserId());
			RequirementsFolder folder = new RequirementsFolderImpl();
			RequirementsFolder parent = null;
			String parentPath;
			Long parentPathMapId = null;
			if (FOLDER_TYPE_SET.equals(folderTypeId)) {
				if (!RequirementsFolderFactory.findReqFolderUnderRoot(session, projectId, name).isEmpty()) {
					throw new StestException(msg(ErrorConstants.BULK_UPLOAD_SAME_FOLDER_NAME_NOT_ALLOWED, "name", name));
				}
				// A set takes its type from the request and its team from the request, or else the
				// project's default team.
				parentPath = "RQ" + projectId;
				folder.setRequirementType(RequirementTypeFactory.findByPrimaryKey(session, folderVO.getReqTypeId()));
				folder.setTeam(folderVO.getTeamId() != null ? TeamFactory.findByPrimaryKey(session, folderVO.getTeamId())
						: TeamFactory.getDefaultTeamForProject(session, projectId));
				if (folderVO.getAssociatedSetId() != null) {
					folder.setAssociatedSet(RequirementsFolderFactory.findByPrimaryKey(session, folderVO.getAssociatedSetId()));
				}
			} else {
				ReqAndTestCaseServiceUtilities.throwErrorIfNull(folderVO.getParentDirId(), "parentDirId");
				parent = RequirementsFolderFactory.findByPrimaryKey(session, folderVO.getParentDirId());
				if (!RequirementsFolderFactory.findReqFolderId(session, parent.getId(), name).isEmpty()) {
					throw new StestException(msg(ErrorConstants.BULK_UPLOAD_SAME_FOLDER_NAME_NOT_ALLOWED, "name", name));
				}
				parentPath = parent.getPathMap().getPath();
				parentPathMapId = parent.getPathMap().getId();
				folder.setParentDir(parent);
				// Folders and sections inherit type and team from their parent.
				folder.setRequirementType(parent.getRequirementType());
				folder.setTeam(parent.getTeam());
			}
			// RBAC checks run unless skipRbacChecks is exactly TRUE, so null means they run.
			if (!Boolean.TRUE.equals(folderVO.isSkipRbacChecks())) {
				RbacFolderTreeHandler.authorizeCreateAction(session, tenantVO, ENTITY_REQ_FOLDER, parentPathMapId, parentPath,
						rbacQuery(projectId, appUser.getId(), folderVO.getUserId(), folderVO.getRoleIdCsv(), folderVO.getGroupIdCsv()));
			}
			// insertSequence wins over sequence. Folders and requirements share one numbering
			// within a parent, so a given slot shifts both kinds from that number upward.
			Integer sequence = folderVO.getInsertSequence() != null ? folderVO.getInsertSequence() : folderVO.getSequence();
			if (sequence == null) {
				// Appends after the highest sequence in the parent path.
				sequence = RequirementFactory.findMaxSequenceNoInFolder(session, parentPath) + 1;
			} else if (parent != null) {
				RequirementsFolderFactory.reorderFolderSequenceOfTarget(session, parentPath, sequence);
				RequirementFactory.reorderReqSequenceOfTarget(session, parentPath, sequence);
			}
			Long folderId = nextId(session);
			folder.setId(folderId);
			folder.setName(name);
			folder.setDescription(folderVO.getDescription());
			folder.setFolderType(DomainValuesFactory.findByDomainId(session, folderTypeId));
			folder.setProject(ProjectFactory.findByPrimaryKey(session, projectId));
			folder.setPathMap(newPathMap(session, parentPath, folderId));
			folder.setDeleteFlag("N");
			folder.setSequence(sequence);
			folder.setCreatedBy(appUser);
			folder.setLastUpdatedBy(appUser);
			folder.setCreatedOn(now());
			folder.setLastUpdatedOn(now());
			session.save(folder);
			// Flushed so that later queries in the same session, such as creating children under
			// this folder during a copy, find it.
			session.flush();
			ALMStatusVO statusVO = ok(folderId.toString(), null);
			statusVO.setFolderId(folderId.toString());
			statusVO.setSequence(sequence);
			return statusVO;
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			throw new StestSystemException(th);
		}
	}

	/**
	 * Renames only when the new name is not blank and differs after trimming. The duplicate check
	 * excludes the folder itself. A null description leaves the old one.
	 */
	private ALMStatusVO updateReqFolder(Session session, TenantVO tenantVO, FolderCrudVO folderVO, String description)
			throws StestException {
		try {
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(folderVO.getFolderId(), "folderId");
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, folderVO.getUserId());
			RequirementsFolder folder = RequirementsFolderFactory.findByPrimaryKey(session, folderVO.getFolderId());
			Long projectId = folderVO.getProjectId() != null ? folderVO.getProjectId() : folder.getProject().getId();
			RbacFolderTreeHandler.authorizeUpdateAction(session, tenantVO, ENTITY_REQ_FOLDER, folder.getPathMap().getId(),
					folder.getPathMap().getPath(),
					rbacQuery(projectId, appUser.getId(), folderVO.getUserId(), folderVO.getRoleIdCsv(), folderVO.getGroupIdCsv()));
			AuditDataManager adm = new AuditDataManager(session, appUser, now());
			adm.setEntityId(folder.getId());
			adm.setAuditType("AUDIT-TYPE-MODIFY");
			adm.setProjectId(projectId);
			adm.setEntityType("Requirement Folder");
			String name = folderVO.getName();
			if (!blank(name) && !name.trim().equals(folder.getName())) {
				name = name.trim();
				List sameName = folder.getParentDir() == null
						? RequirementsFolderFactory.findReqFolderUnderRootforUpdation(session, projectId, name, folder.getId())
						: RequirementsFolderFactory.findReqFolderIdforUpdation(session, folder.getParentDir().getId(), name, folder.getId());
				if (!sameName.isEmpty()) {
					throw new StestException(msg(ErrorConstants.BULK_UPLOAD_SAME_FOLDER_NAME_NOT_ALLOWED, "name", name));
				}
				// Only name and description changes are audited. The audit is committed after the
				// folder is updated.
				adm.addOldTextValue("Name", folder.getName());
				adm.addNewTextValue("Name", name);
				folder.setName(name);
			}
			if (description != null && !description.equals(folder.getDescription())) {
				adm.addOldTextValue("Description", folder.getDescription());
				adm.addNewTextValue("Description", description);
				folder.setDescription(description);
			}
			folder.setLastUpdatedBy(appUser);
			folder.setLastUpdatedOn(now());
			session.update(folder);
			adm.commit();
			return ok(folder.getId().toString(), null);
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			throw new StestSystemException(th);
		}
	}

	/**
	 * Only the folder type changes. Children and paths stay where they are. A requirement set can
	 * never be converted.
	 */
	private ALMStatusVO convertReqFolder(Session session, TenantVO tenantVO, ReqFolderCrudVO folderVO, String toType)
			throws StestException {
		try {
			RequirementsFolder folder = RequirementsFolderFactory.findByPrimaryKey(session, folderVO.getFolderId());
			if (FOLDER_TYPE_SET.equals(folder.getFolderType().getDomainId())) {
				throw new StestException(msg(ErrorConstants.USER_NOT_AUTHORIZED_TO_CONVERT_NODE));
			}
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, folderVO.getUserId());
			RbacFolderTreeHandler.authorizeUpdateAction(session, tenantVO, ENTITY_REQ_FOLDER, folder.getPathMap().getId(),
					folder.getPathMap().getPath(), rbacQuery(folder.getProject().getId(), appUser.getId(), folderVO.getUserId(),
							folderVO.getRoleIdCsv(), folderVO.getGroupIdCsv()));
			folder.setFolderType(DomainValuesFactory.findByDomainId(session, toType));
			if (folderVO.getDescription() != null) {
				folder.setDescription(folderVO.getDescription());
			}
			folder.setLastUpdatedBy(appUser);
			folder.setLastUpdatedOn(now());
			session.update(folder);
			return ok(folder.getId().toString(), null);
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			throw new StestSystemException(th);
		}
	}

	/**
	 * Instrumented wrapper. StestException passes through unchanged, and any other failure is
	 * logged and wrapped.
	 */
	@Override
	protected ALMStatusVO handleAddFolder(Session session, TenantVO tenantVO, ReqFolderCrudVO folderVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleAddFolder");
		try {
			return addReqFolder(session, tenantVO, folderVO, FOLDER_TYPE_FOLDER);
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleAddFolder");
		}
	}

	/**
	 * A set is placed directly under the project root path.
	 */
	@Override
	protected ALMStatusVO handleAddRequirementSet(Session session, TenantVO tenantVO, ReqFolderCrudVO folderVO)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleAddRequirementSet");
		try {
			return addReqFolder(session, tenantVO, folderVO, FOLDER_TYPE_SET);
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleAddRequirementSet");
		}
	}

	@Override
	protected ALMStatusVO handleAddRequirementSection(Session session, TenantVO tenantVO, ReqFolderCrudVO folderVO)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleAddRequirementSection");
		try {
			return addReqFolder(session, tenantVO, folderVO, FOLDER_TYPE_SECTION);
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleAddRequirementSection");
		}
	}

	@Override
	protected ALMStatusVO handleUpdateFolder(Session session, TenantVO tenantVO, FolderCrudVO folderCrudVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleUpdateFolder");
		try {
			return updateReqFolder(session, tenantVO, folderCrudVO, folderCrudVO.getDescription());
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleUpdateFolder");
		}
	}

	@Override
	protected ALMStatusVO handleUpdateRequirementSet(Session session, TenantVO tenantVO, ReqFolderCrudVO folderVO)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleUpdateRequirementSet");
		try {
			return updateReqFolder(session, tenantVO, folderVO, folderVO.getDescription());
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleUpdateRequirementSet");
		}
	}

	@Override
	protected ALMStatusVO handleUpdateRequirementSection(Session session, TenantVO tenantVO, ReqFolderCrudVO folderVO)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleUpdateRequirementSection");
		try {
			return updateReqFolder(session, tenantVO, folderVO, folderVO.getDescription());
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleUpdateRequirementSection");
		}
	}

	@Override
	protected ALMStatusVO handleConvertReqFolderToReqSection(Session session, TenantVO tenantVO, ReqFolderCrudVO folderVO)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleConvertReqFolderToReqSection");
		try {
			return convertReqFolder(session, tenantVO, folderVO, FOLDER_TYPE_SECTION);
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleConvertReqFolderToReqSection");
		}
	}

	@Override
	protected ALMStatusVO handleConvertReqSectionToFolder(Session session, TenantVO tenantVO, ReqFolderCrudVO folderVO)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleConvertReqSectionToFolder");
		try {
			return convertReqFolder(session, tenantVO, folderVO, FOLDER_TYPE_FOLDER);
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleConvertReqSectionToFolder");
		}
	}

	/**
	 * The description is read through its own query, not from the loaded folder.
	 */
	@Override
	protected ReqFolderCrudVO handleGetRequirementSectionDescription(Session session, Long folderId) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetRequirementSectionDescription");
		try {
			LOGGER.debug("folderId>>" + folderId);
			RequirementsFolder folder = RequirementsFolderFactory.findByPrimaryKey(session, folderId);
			ReqFolderCrudVO folderVO = new ReqFolderCrudVO();
			folderVO.setFolderId(folderId);
			folderVO.setName(folder.getName());
			folderVO.setFolderName(folder.getName());
			folderVO.setDescription(RequirementsFolderFactory.getReqDescriptionById(session, folderId));
			folderVO.setFolderType(folder.getFolderType().getDomainId());
			folderVO.setReqTypeId(folder.getRequirementType().getId());
			return folderVO;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetRequirementSectionDescription");
		}
	}

	@Override
	protected List handleGetAuditHistoryForReqFolder(Session session, TenantVO tenantVO, Long folderId, Long userPK) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetAuditHistoryForReqFolder");
		try {
			LOGGER.debug("folderId>>" + folderId);
			LOGGER.debug("userPK>>" + userPK);
			List history = new ArrayList();
			for (Iterator itr = RequirementsFolderFactory.getReqFolderAuditHistory(session, folderId).iterator(); itr.hasNext();) {
				com.tcs.stest.alm.entity.req.RequirementFolderAudit audit = (com.tcs.stest.alm.entity.req.RequirementFolderAudit) itr.next();
				ReqFolderAuditDisplayVO vo = new ReqFolderAuditDisplayVO();
				vo.setPropertyKey(audit.getPropertyKey());
				vo.setOldValue(audit.getOldValue());
				vo.setNewValue(audit.getNewValue());
				vo.setModifiedOn(audit.getModifiedOn());
				// Shown as "Name (userId)". The time string is formatted only when tenant settings
				// are available.
				vo.setUserName(audit.getModifiedBy().getName() + " (" + audit.getModifiedBy().getUserId() + ")");
				if (tenantVO != null) {
					vo.setTimeStr(com.tcs.stest.base.util.datetime.DateTimeUtilities.formatDateTimeForUser(tenantVO.getUserDateTimeSettings(),
							audit.getModifiedOn()));
				}
				history.add(vo);
			}
			return history;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetAuditHistoryForReqFolder");
		}
	}

	/**
	 * Folders are deleted first, then requirements. Blank ids are skipped. After each folder is
	 * removed, the siblings after it are renumbered down in the parent path, which is the path
	 * without its last segment.
	 */
	@Override
	protected ALMStatusVO handleDeleteFolderOrReq(Session session, TenantVO tenantVO, RequirementQueryVO reqQueryVO, String userId)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleDeleteFolderOrReq");
		try {
			LOGGER.debug("projectId>>" + reqQueryVO.getProjectId());
			LOGGER.debug("reqId>>" + reqQueryVO.getReqId());
			LOGGER.debug("userId>>" + userId);
			Long projectId = reqQueryVO.getProjectId();
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
			ALMQueryVO rbac = rbacQuery(projectId, appUser.getId(), userId, reqQueryVO.getRoleIdCsv(), reqQueryVO.getGroupIdCsv());
			String[] folderIds = reqQueryVO.getFolderIdsArray();
			for (int i = 0; folderIds != null && i < folderIds.length; i++) {
				if (blank(folderIds[i])) {
					continue;
				}
				RequirementsFolder folder = RequirementsFolderFactory.findByPrimaryKey(session, toLong(folderIds[i]));
				String path = folder.getPathMap().getPath();
				RbacFolderTreeHandler.authorizeDeleteAction(session, tenantVO, ENTITY_REQ_FOLDER, folder.getPathMap().getId(), path,
						rbac);
				RequirementsFolderFactory.deleteReqFolder(session, folder.getId(), appUser.getId(), projectId);
				RequirementsFolderFactory.reorderFolderSequenceOfDragParent(session, path.substring(0, path.lastIndexOf('/')),
						folder.getSequence());
			}
			String[] reqIds = reqQueryVO.getReqIdsArray();
			// The id array wins. A single reqId is used only when no array is given.
			if (reqIds == null && !blank(reqQueryVO.getReqId())) {
				reqIds = new String[] { reqQueryVO.getReqId() };
			}
			for (int i = 0; reqIds != null && i < reqIds.length; i++) {
				if (!blank(reqIds[i])) {
					deleteRequirement(session, tenantVO, reqIds[i].trim(), appUser, projectId, rbac);
				}
			}
			// Flushed so the deletes and renumbering are written before the status is returned.
			session.flush();
			return ok(null, null);
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleDeleteFolderOrReq");
		}
	}

	/**
	 * A missing or already deleted requirement is a no-op, which also ends the recursion over
	 * children. The lock holder may delete a checked-out requirement, but nobody else may.
	 */
	private void deleteRequirement(Session session, TenantVO tenantVO, String reqId, AppUser appUser, Long projectId, ALMQueryVO rbac)
			throws Exception {
		Requirement req = RequirementFactory.findByReqIdAndProjectId(session, reqId, projectId);
		if (req == null || "Y".equals(req.getDeleteFlag())) {
			return;
		}
		if ("Y".equals(req.getLocked()) && !appUser.getId().equals(req.getLockedBy().getId())) {
			throw new StestException(msg(ErrorConstants.ENTITY_ALREADY_CHECKED_OUT, "entityTypeLabel",
					req.getRequirementType().getDisplayName(), "lockedBy", req.getLockedBy().getName(), "userId",
					req.getLockedBy().getUserId()));
		}
		String path = req.getPathMap().getPath();
		RbacFolderTreeHandler.authorizeDeleteAction(session, tenantVO, ENTITY_REQ, req.getPathMap().getId(), path, rbac);
		// The factory returns the ids of child requirements, and each child is deleted with the
		// same checks.
		List<String> childReqIds = RequirementFactory.deleteRequirement(session, reqId, appUser.getId(), projectId);
		// Siblings after the deleted requirement are renumbered down to close the gap.
		RequirementFactory.reorderReqSequenceOfDragParent(session, path.substring(0, path.lastIndexOf('/')), req.getSequence());
		if (childReqIds != null) {
			for (String childReqId : childReqIds) {
				deleteRequirement(session, tenantVO, childReqId.trim(), appUser, projectId, rbac);
			}
		}
	}

	/**
	 * Moves one requirement (sourceReqId set) or one folder within the tree. Only update
	 * permission on the source is checked.
	 */
	@Override
	protected ALMStatusVO handleReorderRequirements(Session session, TenantVO tenantVO, ReorderVO reorderVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleReorderRequirements");
		try {
			LOGGER.debug("projectId>>" + reorderVO.getProjectId());
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, reorderVO.getReorderedBy());
			Long projectId = reorderVO.getProjectId() != null ? reorderVO.getProjectId() : reorderVO.getDestinationProjectId();
			RequirementsFolder target = RequirementsFolderFactory.findByPrimaryKey(session, reorderVO.getDestinationFolderId());
			String targetPath = target.getPathMap().getPath();
			Requirement sourceReq = null;
			RequirementsFolder sourceFolder = null;
			PathMap pathMap;
			Long sourceId;
			Integer sourceSequence;
			if (!blank(reorderVO.getSourceReqId())) {
				sourceReq = findReq(session, reorderVO.getSourceReqId(), projectId);
				pathMap = sourceReq.getPathMap();
				sourceId = sourceReq.getId();
				sourceSequence = sourceReq.getSequence();
			} else {
				sourceFolder = RequirementsFolderFactory.findByPrimaryKey(session, reorderVO.getSourceFolderId());
				// A folder moving to a different parent must not clash with a folder of the same
				// name there.
				if (sourceFolder.getParentDir() == null || !sourceFolder.getParentDir().getId().equals(target.getId())) {
					if (!RequirementsFolderFactory.findReqFolderId(session, target.getId(), sourceFolder.getName()).isEmpty()) {
						throw new StestException(msg(ErrorConstants.BULK_UPLOAD_SAME_FOLDER_NAME_NOT_ALLOWED, "name", sourceFolder.getName()));
					}
				}
				pathMap = sourceFolder.getPathMap();
				sourceId = sourceFolder.getId();
				sourceSequence = sourceFolder.getSequence();
			}
			String sourcePath = pathMap.getPath();
			String sourceParentPath = sourcePath.substring(0, sourcePath.lastIndexOf('/'));
			RbacFolderTreeHandler.authorizeUpdateAction(session, tenantVO, sourceReq != null ? ENTITY_REQ : ENTITY_REQ_FOLDER,
					pathMap.getId(), sourcePath, rbacQuery(projectId, appUser.getId(), appUser.getUserId(), reorderVO.getRoleIdCsv(),
							reorderVO.getGroupIdCsv()));
			Integer insertSequence = reorderVO.getInsertSequence();
			// Within the same parent with a slot given, sequences rotate in place and paths stay.
			// Every other case closes the gap in the old parent, opens the slot in the target or
			// appends there, then rewrites descendant paths before the node's own path.
			if (insertSequence != null && targetPath.equals(sourceParentPath)) {
				RequirementFactory.reorderReqSequenceOfSameParent(session, sourceParentPath, sourceSequence, insertSequence);
				RequirementsFolderFactory.reorderFolderSequenceOfSameParent(session, sourceParentPath, sourceSequence, insertSequence);
			} else {
				RequirementFactory.reorderReqSequenceOfDragParent(session, sourceParentPath, sourceSequence);
				RequirementsFolderFactory.reorderFolderSequenceOfDragParent(session, sourceParentPath, sourceSequence);
				if (insertSequence != null) {
					RequirementFactory.reorderReqSequenceOfTarget(session, targetPath, insertSequence);
					RequirementsFolderFactory.reorderFolderSequenceOfTarget(session, targetPath, insertSequence);
				} else {
					// Without a slot the node is appended, which also covers a move to the end of
					// the same parent.
					insertSequence = RequirementFactory.findMaxSequenceNoInFolder(session, targetPath) + 1;
				}
				// Descendant paths are rewritten from the old path before the node's own path
				// changes, since the rewrite is keyed on the old path.
				com.tcs.stest.alm.entity.PathMapFactory.replaceParentPathOfChildren(session, sourcePath, targetPath, sourceId);
				pathMap.setPath(targetPath + "/" + sourceId);
			}
			if (sourceReq != null) {
				sourceReq.setFolder(target);
				sourceReq.setSequence(insertSequence);
				sourceReq.setLastUpdatedBy(appUser);
				sourceReq.setLastUpdatedOn(now());
				session.update(sourceReq);
			} else {
				sourceFolder.setParentDir(target);
				sourceFolder.setSequence(insertSequence);
				sourceFolder.setLastUpdatedBy(appUser);
				sourceFolder.setLastUpdatedOn(now());
				session.update(sourceFolder);
			}
			// Flushed so the renumbering and path rewrites are written before the status is
			// returned.
			session.flush();
			ALMStatusVO statusVO = ok(sourceReq != null ? sourceReq.getReqId() : sourceId.toString(), null);
			statusVO.setSequence(insertSequence);
			return statusVO;
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleReorderRequirements");
		}
	}

	/**
	 * The type's id key, then the separator character, then the next value of that type's own
	 * sequence. Requirement ids are therefore numbered per type.
	 */
	private String generateReqId(Session session, RequirementType reqType) {
		return reqType.getReqIdKey() + ALMApplicationProperties.REQ_REQID_PREFIX_ENDCHAR
				+ RequirementFactory.findNextValForSequence(session, "req_type_seq_" + reqType.getId());
	}

	/**
	 * Returns the first priority flagged as default, else the first in the list, else null when
	 * the type has no priorities.
	 */
	private DomainValues defaultPriority(Session session, Long reqTypeId, Long projectId) {
		DomainValues first = null;
		for (Iterator itr = DomainValuesFactory.loadAllEntityBasedOnCategory(session, "REQ-PRIORITY-" + reqTypeId, projectId)
				.iterator(); itr.hasNext();) {
			DomainValues dv = (DomainValues) itr.next();
			if ("Y".equals(dv.getDefaultFlag())) {
				return dv;
			}
			first = first == null ? dv : first;
		}
		return first;
	}

	/**
	 * Does nothing when neither a data map nor a custom-field VO is given, or when the type has no
	 * custom-field configuration. The request's data map replaces the one inside the VO.
	 */
	private void saveCustomFields(Session session, TenantVO tenantVO, RequirementVersion version, RequirementCrudVO reqVO,
			AppUser appUser) throws Exception {
		Map dataMap = reqVO.getCustomFieldDataVOMap();
		EntityCustomFieldVO cfVO = reqVO.getReqDetails().getEntityCustomFieldVO();
		if ((dataMap == null || dataMap.isEmpty()) && cfVO == null) {
			return;
		}
		String entityType = workflowEntityType(version.getRequirement().getRequirementType().getId());
		CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
		if (!customService.handleGetCustomFieldConf(session, entityType, reqVO.getProjectId())) {
			return;
		}
		if (cfVO == null) {
			cfVO = new EntityCustomFieldVO();
		}
		if (dataMap != null && !dataMap.isEmpty()) {
			cfVO.setCustomFieldDataVOMap(dataMap);
		}
		cfVO.setProjectId(reqVO.getProjectId());
		cfVO.setEntityType(entityType);
		cfVO.setUserPk(appUser.getId());
		cfVO.setReqTypeId(version.getRequirement().getRequirementType().getId());
		CustomFields customFields = customService.handleSaveCustomFieldForEntity(session, cfVO, tenantVO.getUserDateTimeSettings(),
				version.getCustomFields());
		version.setCustomFields(customFields);
	}

	/**
	 * Each attachment is stored under "<reqId>/<versionId>/" and marked as an initial upload.
	 */
	private void addAttachments(Session session, TenantVO tenantVO, Collection attachments, String reqId, Long versionId,
			String userId) throws StestException {
		if (attachments == null) {
			return;
		}
		com.tcs.stest.base.service.AttachmentServiceBeanImpl attachmentService = new com.tcs.stest.base.service.AttachmentServiceBeanImpl();
		for (Iterator itr = attachments.iterator(); itr.hasNext();) {
			com.tcs.stest.base.vo.AttachmentVO attachmentVO = (com.tcs.stest.base.vo.AttachmentVO) itr.next();
			attachmentVO.setEntityId(versionId);
			attachmentVO.setInitialAttachmentFlag(true);
			attachmentVO.setLocation(reqId + "/" + versionId + "/");
			attachmentVO.setUploadedBy(userId);
			attachmentService.handleAddAttachments(session, tenantVO, null, attachmentVO);
		}
	}

	/**
	 * A child requirement (parentReqVersionId set) is placed under the parent requirement's path
	 * but keeps the parent's folder. Create permission is checked on the parent path.
	 */
	@Override
	protected ALMStatusVO handleAddRequirement(Session session, TenantVO tenantVO, RequirementCrudVO reqVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleAddRequirement");
		try {
			LOGGER.debug("projectId>>" + reqVO.getProjectId());
			LOGGER.debug("folderId>>" + reqVO.getFolderId());
			LOGGER.debug("userId>>" + reqVO.getUserId());
			ReqDetailsCrudVO details = reqVO.getReqDetails();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(details, "reqDetails");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(reqVO.getUserId(), "userId");
			Long projectId = reqVO.getProjectId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId, "projectId");
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, reqVO.getUserId());
			RequirementVersion parentVersion = reqVO.getParentReqVersionId() == null ? null
					: findVersion(session, reqVO.getParentReqVersionId());
			RequirementsFolder folder;
			PathMap parentPathMap;
			if (parentVersion != null) {
				folder = parentVersion.getRequirement().getFolder();
				parentPathMap = parentVersion.getRequirement().getPathMap();
			} else {
				ReqAndTestCaseServiceUtilities.throwErrorIfNull(reqVO.getFolderId(), "folderId");
				folder = RequirementsFolderFactory.findByPrimaryKey(session, reqVO.getFolderId());
				parentPathMap = folder.getPathMap();
			}
			String parentPath = parentPathMap.getPath();
			// The type comes from the request, else from the folder.
			Long reqTypeId = details.getReqTypeId() != null ? details.getReqTypeId() : folder.getRequirementType().getId();
			RequirementType reqType = RequirementTypeFactory.findByPrimaryKey(session, reqTypeId);
			RbacFolderTreeHandler.authorizeCreateAction(session, tenantVO, ENTITY_REQ, parentPathMap.getId(), parentPath,
					rbacQuery(projectId, appUser.getId(), reqVO.getUserId(), reqVO.getRoleIdCsv(), reqVO.getGroupIdCsv()));
			// Without a requested status, the category's start state "S" is used. Having neither
			// is an error.
			DomainValues status = dv(session, details.getStatus());
			if (status == null) {
				status = DomainValuesFactory.findDomainValueByStateType(session, statusCategory(reqTypeId), projectId, "S");
			}
			if (status == null) {
				throw new StestException(msg("alm.shared.errors.noStartState"));
			}
			DomainValues priority = dv(session, details.getReqPriority());
			// An insert slot shifts requirements and folders from that number. Otherwise the given
			// sequence is taken as is, or the requirement is appended.
			Integer sequence = reqVO.getInsertSequence();
			if (sequence != null) {
				RequirementFactory.reorderReqSequenceOfTarget(session, parentPath, sequence);
				RequirementsFolderFactory.reorderFolderSequenceOfTarget(session, parentPath, sequence);
			} else {
				sequence = reqVO.getSequence() != null ? reqVO.getSequence()
						: RequirementFactory.findMaxSequenceNoInFolder(session, parentPath) + 1;
			}
			Timestamp time = now();
			String reqId = generateReqId(session, reqType);
			Requirement req = RequirementFactory.create(reqId, time, time, "N", null, null, null, sequence);
			Long reqPk = nextId(session);
			req.setId(reqPk);
			// The path ends in the requirement's own primary key, so that key is assigned first.
			req.setPathMap(newPathMap(session, parentPath, reqPk));
			req.setFolder(folder);
			req.setProject(ProjectFactory.findByPrimaryKey(session, projectId));
			req.setRequirementType(reqType);
			Long teamId = reqVO.getTeamId() != null ? reqVO.getTeamId() : details.getTeamId();
			req.setTeam(teamId != null ? TeamFactory.findByPrimaryKey(session, teamId) : folder.getTeam());
			req.setItemType(dv(session, details.getItemType()));
			req.setRank(details.getRank());
			req.setCreatedBy(appUser);
			req.setLastUpdatedBy(appUser);
			// The requirement is saved before its version, because the version references it. The
			// working version is then linked and the requirement updated.
			session.save(req);
			// A blank name defaults to the generated requirement id.
			String name = blank(details.getName()) ? reqId : details.getName().trim();
			RequirementVersion version = RequirementVersionFactory.create(null, time, time, name, details.getDescription(), "N",
					reqVO.getJobId(), details.getComments());
			version.setId(nextId(session));
			version.setRequirement(req);
			version.setStatus(status);
			version.setReqPriority(priority != null ? priority : defaultPriority(session, reqTypeId, projectId));
			version.setAcceptanceCriteria(details.getAcceptanceCriteria());
			version.setEstimate(details.getEstimate());
			// parentReqVersion keeps the top-most ancestor and immediateParentVersion the direct
			// parent. For example, for A above B above the new C, C gets parent A and immediate
			// parent B.
			version.setParentReqVersion(parentVersion == null ? null
					: (parentVersion.getParentReqVersion() != null ? parentVersion.getParentReqVersion() : parentVersion));
			version.setImmediateParentVersion(parentVersion);
			if (details.getOwner() != null && details.getOwner().getUserId() != null) {
				version.setOwner(ReqAndTestCaseServiceUtilities.getAppUser(session, details.getOwner().getUserId()));
			}
			if (toLong(details.getBlogTeamId()) != null) {
				version.setTeam(SecurityGroupFactory.findByPrimaryKey(session, toLong(details.getBlogTeamId())));
			}
			version.setCreatedBy(appUser);
			version.setLastUpdatedBy(appUser);
			session.save(version);
			req.setWorkingVersion(version);
			session.update(req);
			saveCustomFields(session, tenantVO, version, reqVO, appUser);
			addAttachments(session, tenantVO, reqVO.getAttachments(), reqId, version.getId(), reqVO.getUserId());
			session.flush();
			ALMStatusVO statusVO = ok(reqId, version.getId());
			statusVO.setEntityPk(reqPk);
			statusVO.setSequence(sequence);
			return statusVO;
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleAddRequirement");
		}
	}

	/**
	 * Template items are copied in sequence order. A parent is found through the copied map only
	 * when it was copied earlier, so children of deleted or later-ordered items become top-level
	 * items.
	 */
	@Override
	protected ALMStatusVO handleAddRequirementWithTemplate(Session session, TenantVO tenantVO, RequirementCrudVO reqVO)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleAddRequirementWithTemplate");
		try {
			ALMStatusVO statusVO = handleAddRequirement(session, tenantVO, reqVO);
			RequirementVersion version = findVersion(session, statusVO.getVersionId());
			RequirementTemplate template = version.getRequirement().getRequirementType().getTemplate();
			if (template != null && !reqVO.isIgnoreTemplate()) {
				// The template description fills the version's description only when that is
				// blank. The version is persistent, so Hibernate writes the change at flush
				// without an explicit update.
				if (blank(version.getDescription()) && !blank(template.getReqDescription())) {
					version.setDescription(template.getReqDescription());
				}
				Map<Long, Long> copied = new HashMap<Long, Long>();
				for (Iterator itr = RequirementTemplateFactory.getTemplateTextItemsOrderBySequence(session, template.getId())
						.iterator(); itr.hasNext();) {
					TemplateTextItem tti = (TemplateTextItem) itr.next();
					if ("Y".equals(tti.getDeleteFlag())) {
						continue;
					}
					RequirementTextItemVO textItemVO = new RequirementTextItemVO();
					textItemVO.setReqVersionId(version.getId());
					textItemVO.setUserId(reqVO.getUserId());
					textItemVO.setName(tti.getName());
					textItemVO.setTplTextItemRef(tti.getId());
					textItemVO.setParentTextItemId(tti.getParentTextItem() == null ? null : copied.get(tti.getParentTextItem().getId()));
					copied.put(tti.getId(), toLong(addTextItemToReqVersion(session, textItemVO).getEntityId()));
				}
			}
			return statusVO;
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleAddRequirementWithTemplate");
		}
	}

	/**
	 * The version is taken from reqVersionId, then from details.versionId, then as the user's
	 * current version.
	 */
	@Override
	protected ALMStatusVO handleUpdateRequirement(Session session, TenantVO tenantVO, RequirementCrudVO reqVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleUpdateRequirement");
		try {
			LOGGER.debug("projectId>>" + reqVO.getProjectId());
			LOGGER.debug("reqId>>" + reqVO.getReqId());
			LOGGER.debug("reqVersionId>>" + reqVO.getReqVersionId());
			ReqDetailsCrudVO details = reqVO.getReqDetails();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(details, "reqDetails");
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, reqVO.getUserId());
			Long versionId = reqVO.getReqVersionId() != null ? reqVO.getReqVersionId() : details.getVersionId();
			RequirementVersion version;
			if (versionId != null) {
				version = findVersion(session, versionId);
			} else {
				version = currentVersion(findReq(session, reqVO.getReqId(), reqVO.getProjectId()), appUser.getId());
			}
			Requirement req = version.getRequirement();
			Long projectId = reqVO.getProjectId() != null ? reqVO.getProjectId() : req.getProject().getId();
			// A stale version, one no longer editable per the factory check, is refused with a
			// refresh message.
			if (!RequirementFactory.canUpdateRequirement(session, req.getId(), version.getId())) {
				ReqAndTestCaseServiceUtilities.throwStestException(msg("alm.shared.errors.refreshForLatestDetails"), "ERR_REQ_TC_002");
			}
			// A draft, whose version number is blank, may be edited only by its creator. A
			// committed version may be edited only by the user holding the lock.
			boolean draft = blank(version.getVersionNo());
			if (draft ? !appUser.getId().equals(req.getCreatedBy().getId())
					: (req.getLockedBy() == null || !appUser.getId().equals(req.getLockedBy().getId()))) {
				throw new IllegalStateException("Requirement " + req.getReqId() + " is not being edited by " + appUser.getUserId());
			}
			AuditDataManager adm = new AuditDataManager(session, appUser, now());
			adm.setEntityId(req.getId());
			adm.setAuditType("AUDIT-TYPE-MODIFY");
			adm.setProjectId(projectId);
			adm.setEntityType("Requirement");
			// Basic details update when the flag is null or true. Null fields keep their old
			// values. Only name, priority and status changes are audited.
			if (reqVO.isUpdateBasicDetails() == null || reqVO.isUpdateBasicDetails()) {
				if (!blank(details.getName()) && !details.getName().trim().equals(version.getName())) {
					adm.addOldTextValue("Name", version.getName());
					adm.addNewTextValue("Name", details.getName().trim());
					version.setName(details.getName().trim());
				}
				if (details.getDescription() != null) {
					version.setDescription(details.getDescription());
				}
				DomainValues priority = dv(session, details.getReqPriority());
				if (priority != null && (version.getReqPriority() == null || !priority.getId().equals(version.getReqPriority().getId()))) {
					adm.addOldDomainValue("Priority", version.getReqPriority());
					adm.addNewDomainValue("Priority", priority);
					version.setReqPriority(priority);
				}
				DomainValues status = dv(session, details.getStatus());
				boolean strict = Boolean.TRUE.equals(req.getRequirementType().getWorkflowStrict());
				// Status is ignored for workflow-strict types. For other types the change must be
				// allowed for the caller's roles.
				if (status != null && !strict && !status.getId().equals(version.getStatus().getId())) {
					ReqAndTestCaseServiceUtilities.authorizeChangeStatus(session, status, statusCategory(req.getRequirementType().getId()),
							projectId, reqVO.getRoleIds() != null ? reqVO.getRoleIds() : StestUtilities.convertToLong(reqVO.getRoleIdCsv()),
							false, req.getRequirementType().getDisplayName());
					adm.addOldDomainValue("Status", version.getStatus());
					adm.addNewDomainValue("Status", status);
					version.setStatus(status);
				}
				if (details.getAcceptanceCriteria() != null) {
					version.setAcceptanceCriteria(details.getAcceptanceCriteria());
				}
				if (details.getComments() != null) {
					version.setComments(details.getComments());
				}
				if (details.getItemType() != null) {
					req.setItemType(dv(session, details.getItemType()));
				}
			}
			// Custom fields update when the flag is null or true.
			if (reqVO.isUpdateAdditionalDetails() == null || reqVO.isUpdateAdditionalDetails()) {
				saveCustomFields(session, tenantVO, version, reqVO, appUser);
			}
			version.setLastUpdatedBy(appUser);
			version.setLastUpdatedOn(now());
			session.update(version);
			req.setLastUpdatedBy(appUser);
			req.setLastUpdatedOn(now());
			session.update(req);
			// The request is pointed at the resolved version and requirement first, because
			// updateScheduleDetails resolves them again from it.
			if (reqVO.isUpdateScheduleDetails()) {
				reqVO.setReqVersionId(version.getId());
				reqVO.setReqId(req.getReqId());
				updateScheduleDetails(session, tenantVO, reqVO);
			}
			addAttachments(session, tenantVO, reqVO.getAttachments(), req.getReqId(), version.getId(), reqVO.getUserId());
			// The audit is committed last, after all updates and attachments.
			adm.commit();
			return ok(req.getReqId(), version.getId());
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleUpdateRequirement");
		}
	}

	/**
	 * Updates each listed requirement, then checks them all in at once. A requirement with no
	 * version id at its index reuses whatever reqVersionId the request holds at that point.
	 */
	@Override
	protected ALMStatusVO handleUpdateAndCheckInRequirement(Session session, TenantVO tenantVO, RequirementCrudVO reqVO)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleUpdateAndCheckInRequirement");
		try {
			LOGGER.debug("reqId>>" + reqVO.getReqId());
			LOGGER.debug("reqVersionId>>" + reqVO.getReqVersionId());
			String[] reqIds = reqVO.getReqIdsArray() != null ? reqVO.getReqIdsArray() : new String[] { reqVO.getReqId() };
			String[] versionIds = reqVO.getVersionIdsArray();
			ALMStatusVO statusVO = null;
			for (int i = 0; i < reqIds.length; i++) {
				if (blank(reqIds[i])) {
					continue;
				}
				reqVO.setReqId(reqIds[i]);
				reqVO.setReqVersionId(versionIds != null && i < versionIds.length ? toLong(versionIds[i]) : reqVO.getReqVersionId());
				statusVO = handleUpdateRequirement(session, tenantVO, reqVO);
			}
			reqVO.setReqIdsArray(reqIds);
			ALMStatusVO checkInStatus = handleCheckInRequirement(session, tenantVO, reqVO);
			if (statusVO == null) {
				statusVO = checkInStatus;
			}
			// The result carries the last update's entity id, with the version id and success flag
			// taken from the check-in.
			statusVO.setVersionId(checkInStatus.getVersionId());
			statusVO.setSuccessful(checkInStatus.isSuccessful());
			return statusVO;
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleUpdateAndCheckInRequirement");
		}
	}

	/**
	 * Each version is validated first. One that fails validation is skipped. The returned status
	 * is that of the last non-blank version processed.
	 */
	@Override
	protected ALMStatusVO handleCheckOutRequirement(Session session, TenantVO tenantVO, CheckOutParamsVO params)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleCheckOutRequirement");
		try {
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(params, "params");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(params.getUserId(), "userId");
			String[] versionIds = params.getVersionIdsArray() != null ? params.getVersionIdsArray()
					: new String[] { str(params.getVersionId()) };
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, params.getUserId());
			ALMStatusVO statusVO = null;
			for (int i = 0; i < versionIds.length; i++) {
				if (blank(versionIds[i])) {
					continue;
				}
				Long versionId = toLong(versionIds[i]);
				params.setVersionId(versionId);
				statusVO = validateCheckOutAndRestore(session, tenantVO, params, appUser);
				if (statusVO.isSuccessful()) {
					Requirement req = findVersion(session, versionId).getRequirement();
					Long uncommittedId = RequirementFactory.checkOutRequirement(session, req.getReqId(), appUser.getId(),
							params.isDocImport(), params.getProjectId());
					// Reloaded so that the lock and uncommitted version written by
					// checkOutRequirement show on the object.
					session.refresh(req);
					// The source version's attachment folders are copied under the new uncommitted
					// version id.
					copyAttachments(session, req.getReqId(), versionId, uncommittedId);
					statusVO.setVersionId(uncommittedId);
					statusVO.setEntityId(req.getReqId());
				}
			}
			return statusVO;
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleCheckOutRequirement");
		}
	}

	/**
	 * Stores the resolved project id back into params, and later steps rely on it.
	 */
	private ALMStatusVO validateCheckOutAndRestore(Session session, TenantVO tenantVO, CheckOutParamsVO params, AppUser appUser)
			throws StestException {
		RequirementVersion version = findVersion(session, params.getVersionId());
		Requirement req = version.getRequirement();
		Long projectId = params.getProjectId() != null ? params.getProjectId() : req.getProject().getId();
		params.setProjectId(projectId);
		return ReqAndTestCaseServiceUtilities.validateCheckOutAndRestore(session, tenantVO,
				permissionsQuery(session, req, version, appUser, projectId, params.getRoleIdCsv(), params.getGroupIdCsv()));
	}

	/**
	 * Copies both the attachment folder and the document folder of a version.
	 */
	private void copyAttachments(Session session, String reqId, Long srcVersionId, Long newVersionId) throws Exception {
		copyVersionFolder(session, com.tcs.stest.base.entity.AttachmentFactory.findAllAttachments(session, srcVersionId),
				ALMApplicationProperties.REQ_ATTACHMENT_UPLOAD_PATH, reqId, srcVersionId, newVersionId);
		copyVersionFolder(session, com.tcs.stest.base.entity.AttachmentFactory.findAllDocuments(session, srcVersionId),
				com.tcs.stest.base.util.ApplicationProperties.entityToAttachmentPathMap.get("Requirement_Doc"), reqId, srcVersionId,
				newVersionId);
	}

	/**
	 * Copies only when the version has records, a root is configured and the source directory
	 * exists. Paths look like "<root>//<reqId>//<versionId>".
	 */
	private void copyVersionFolder(Session session, List files, Object root, String reqId, Long srcVersionId, Long newVersionId)
			throws Exception {
		if (files != null && !files.isEmpty() && root != null) {
			String dir = StestUtilities.getAttachmentPath(session, root.toString()) + "//" + reqId + "//";
			if (new File(dir + srcVersionId).exists()) {
				ReqAndTestCaseServiceUtilities.copyFolder(dir + srcVersionId, dir + newVersionId);
			}
		}
	}

	/**
	 * For each requirement, a working version with a blank number is a new draft, checked in by
	 * its creator. Otherwise the requirement must be locked by the caller. When a version id is
	 * given, it must still be the uncommitted one.
	 */
	@Override
	protected ALMStatusVO handleCheckInRequirement(Session session, TenantVO tenantVO, RequirementCrudVO reqVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleCheckInRequirement");
		try {
			LOGGER.debug("projectId>>" + reqVO.getProjectId());
			LOGGER.debug("reqId>>" + reqVO.getReqId());
			LOGGER.debug("reqVersionId>>" + reqVO.getReqVersionId());
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(reqVO.getUserId(), "userId");
			Long projectId = reqVO.getProjectId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId, "projectId");
			String[] reqIds = reqVO.getReqIdsArray() != null ? reqVO.getReqIdsArray() : new String[] { reqVO.getReqId() };
			String[] versionIds = reqVO.getVersionIdsArray() != null ? reqVO.getVersionIdsArray()
					: new String[] { str(reqVO.getReqVersionId()) };
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, reqVO.getUserId());
			String comments = reqVO.getReqDetails() != null && reqVO.getReqDetails().getComments() != null
					? reqVO.getReqDetails().getComments() : reqVO.getComment();
			// Carries the reqId and version of the last requirement committed.
			ALMStatusVO statusVO = ok(null, null);
			for (int i = 0; i < reqIds.length; i++) {
				if (blank(reqIds[i])) {
					continue;
				}
				Requirement req = findReq(session, reqIds[i].trim(), projectId);
				RequirementVersion working = req.getWorkingVersion(), uncommitted = req.getUncommittedVersion();
				Long versionId = i < versionIds.length ? toLong(versionIds[i]) : null;
				boolean addNew = blank(working.getVersionNo());
				if (!addNew && !"Y".equals(req.getLocked())) {
					ReqAndTestCaseServiceUtilities.throwStestException(msg("alm.shared.errors.refreshForLatestDetails"), "ERR_REQ_TC_002");
				} else if (!addNew && uncommitted != null && versionId != null && !uncommitted.getId().equals(versionId)) {
					ReqAndTestCaseServiceUtilities.throwStestException(msg("alm.shared.errors.entityAnotherUserCreatedNewVersion",
							"workingVersionNo", working.getVersionNo(), "workingVersionStatus", working.getStatus().getDomainValue(),
							"createdBy", working.getCreatedBy().getName() + " (" + working.getCreatedBy().getUserId() + ")"),
							"ERR_REQ_TC_002");
				} else if (!addNew && !appUser.getId().equals(req.getLockedBy().getId())) {
					throw new IllegalStateException("Attempted to check in requirement (" + req.getReqId() + ") locked by another user");
				} else if (addNew && !appUser.getId().equals(working.getCreatedBy().getId())) {
					throw new IllegalStateException("Attempted to add requirement (" + req.getReqId() + ") created by another user");
				}
				// A draft commits its working version. A checked-out requirement commits its
				// uncommitted version, numbered from the working version's number.
				RequirementVersion versionToCommit = addNew ? working : uncommitted;
				commitVersion(session, tenantVO, req, versionToCommit, addNew ? null : working.getVersionNo(), addNew, appUser, comments,
						reqVO.getRoleIds(), reqVO.getSignedUserVO(), reqVO.getESignValidated(), projectId);
				statusVO.setEntityId(req.getReqId());
				statusVO.setVersionId(versionToCommit.getId());
			}
			return statusVO;
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleCheckInRequirement");
		}
	}

	/**
	 * For strict types the status is reset to the start state unless the version already has a
	 * workflow business key. For other types a baseline status "B" is reverted to the start state
	 * when the given roles may not set one.
	 */
	private void commitVersion(Session session, TenantVO tenantVO, Requirement req, RequirementVersion versionToCommit,
			String workingVersionNo, boolean addNew, AppUser appUser, String comments, Long[] roleIds, AppUserVO signedUserVO,
			Boolean eSignValidated, Long projectId) throws Exception {
		Long reqTypeId = req.getRequirementType().getId();
		String category = statusCategory(reqTypeId);
		boolean strict = Boolean.TRUE.equals(req.getRequirementType().getWorkflowStrict());
		DomainValues startStatus = DomainValuesFactory.findDomainValueByStateType(session, category, projectId, "S");
		if (strict) {
			if (versionToCommit.getBusinesskey() == null && startStatus != null) {
				versionToCommit.setStatus(startStatus);
			}
		} else if ("B".equals(versionToCommit.getStatus().getStateType())) {
			List baselineState = DomainValuesFactory.findBaselineStateWithAuthorizations(session, category, projectId, roleIds, "B");
			// The revert happens only when roleIds are given, so a call without roles keeps the
			// baseline status.
			if ((baselineState == null || baselineState.isEmpty()) && startStatus != null && roleIds != null) {
				versionToCommit.setStatus(startStatus);
			}
		}
		DomainValues status = versionToCommit.getStatus();
		boolean isApproved = "B".equals(status.getStateType());
		// The next number depends on whether the version is new and whether it is approved. The
		// previous working number is the base.
		versionToCommit.setVersionNo(ReqAndTestCaseServiceUtilities.getNextVersionNo(addNew, isApproved, workingVersionNo));
		versionToCommit.setLastUpdatedBy(appUser);
		versionToCommit.setLastUpdatedOn(now());
		if (comments != null) {
			versionToCommit.setComments(comments);
		}
		session.update(versionToCommit);
		// The committed version becomes the working version, the uncommitted slot is cleared and
		// the lock is released. An approved version is also published as active.
		req.setWorkingVersion(versionToCommit);
		req.setUncommittedVersion(null);
		if (isApproved) {
			req.setActiveVersion(versionToCommit);
			req.setLastPublishedOn(now());
		}
		req.setLocked("N");
		req.setLastUpdatedBy(appUser);
		req.setLastUpdatedOn(now());
		session.update(req);
		// A status whose flag1 is 'Y' needs an e-signature. The check runs after the version and
		// requirement updates have been issued in this session.
		boolean eSignRequired = status.getFlag1() != null && 'Y' == status.getFlag1().charValue();
		if (eSignRequired) {
			if (signedUserVO == null && !Boolean.TRUE.equals(eSignValidated)) {
				throw new StestException(msg("alm.shared.errors.reqTcaseBulkUpdateEsignReqired", "statDomVal", status.getDomainValue()));
			}
			// The signer is validated again unless eSignValidated is TRUE.
			commitEsign(session, tenantVO, versionToCommit, appUser, signedUserVO, projectId, !Boolean.TRUE.equals(eSignValidated));
		}
	}

	/**
	 * Only the requirement's current uncommitted version can be undone. Entity admins may undo
	 * another user's check-out.
	 */
	@Override
	protected ALMStatusVO handleUndoCheckOut(Session session, CheckOutParamsVO params) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleUndoCheckOut");
		try {
			LOGGER.debug("versionId>>" + params.getVersionId());
			LOGGER.debug("userId>>" + params.getUserId());
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, params.getUserId());
			String[] versionIds = params.getVersionIdsArray() != null ? params.getVersionIdsArray()
					: new String[] { str(params.getVersionId()) };
			ALMStatusVO statusVO = ok(null, null);
			for (int i = 0; i < versionIds.length; i++) {
				if (blank(versionIds[i])) {
					continue;
				}
				RequirementVersion version = findVersion(session, toLong(versionIds[i]));
				Requirement req = version.getRequirement();
				if (req.getUncommittedVersion() == null || !req.getUncommittedVersion().getId().equals(version.getId())) {
					ReqAndTestCaseServiceUtilities.throwStestException(msg("alm.shared.errors.refreshForLatestDetails"), "ERR_REQ_TC_002");
				}
				if (!params.isUndoCheckOutByEntityAdmin() && !appUser.getId().equals(req.getLockedBy().getId())) {
					throw new IllegalStateException("Requirement " + req.getReqId() + " is checked out by another user");
				}
				// The requirement's reference is cleared and written before the version is
				// deleted, since the requirement points at it.
				req.setUncommittedVersion(null);
				req.setLocked("N");
				req.setLastUpdatedBy(appUser);
				req.setLastUpdatedOn(now());
				session.update(req);
				RequirementFactory.deleteRequirementVersion(session, version.getId(), appUser.getId());
				statusVO.setEntityId(req.getReqId());
				statusVO.setVersionId(req.getWorkingVersion().getId());
			}
			return statusVO;
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleUndoCheckOut");
		}
	}

	/**
	 * With validateRestore set, the caller has already checked the restore and any pending
	 * check-out of its own is discarded. Otherwise check-out and restore rules are validated
	 * first.
	 */
	@Override
	protected ALMStatusVO handleRestoreRequirementVersion(Session session, TenantVO tenantVO, Long versionIdToBeRestored,
			CheckOutParamsVO params) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleRestoreRequirementVersion");
		try {
			LOGGER.debug("versionIdToBeRestored>>" + versionIdToBeRestored);
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(versionIdToBeRestored, "versionIdToBeRestored");
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, params.getUserId());
			boolean lockedByMe = params.isValidateRestore();
			ALMStatusVO statusVO = lockedByMe ? ok(null, null) : validateCheckOutAndRestore(session, tenantVO, params, appUser);
			if (!statusVO.isSuccessful()) {
				return statusVO;
			}
			Requirement req = findVersion(session, versionIdToBeRestored).getRequirement();
			Long projectId = params.getProjectId();
			String oldWorkingVersionNo = req.getWorkingVersion().getVersionNo();
			// The factory creates the new working version as a copy of the restored one and
			// returns its key.
			Long workingVersionPK = RequirementFactory.restoreRequirementVersion(session, versionIdToBeRestored, appUser.getId(),
					new Long(-1L));
			// Reloaded so that the working version set by the factory shows on the object.
			session.refresh(req);
			RequirementVersion newWorking = findVersion(session, workingVersionPK);
			if (lockedByMe && req.getUncommittedVersion() != null) {
				RequirementFactory.deleteRequirementVersion(session, req.getUncommittedVersion().getId(), appUser.getId());
				req.setUncommittedVersion(null);
			}
			// Committed as a non-new version numbered from the old working number. The e-signature
			// is treated as validated.
			commitVersion(session, tenantVO, req, newWorking, oldWorkingVersionNo, false, appUser, newWorking.getComments(),
					params.getRoleIds(), null, Boolean.TRUE, projectId);
			copyAttachments(session, req.getReqId(), versionIdToBeRestored, workingVersionPK);
			return ok(req.getReqId(), workingVersionPK);
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleRestoreRequirementVersion");
		}
	}

	/**
	 * Publishes any committed version as active, not only the working one. Drafts are refused. No
	 * permission check runs here.
	 */
	@Override
	protected ALMStatusVO handlePublishRequirementVersion(Session session, Long versionIdToBePublished, CheckOutParamsVO entityParams)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handlePublishRequirementVersion");
		try {
			LOGGER.debug("versionIdToBePublished>>" + versionIdToBePublished);
			RequirementVersion version = findVersion(session, versionIdToBePublished);
			if (blank(version.getVersionNo())) {
				throw new StestException(String.format(ALMApplicationProperties.CANNOT_CHECKOUT_DRAFT_ENTITY,
						version.getRequirement().getRequirementType().getDisplayName()));
			}
			Requirement req = version.getRequirement();
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, entityParams.getUserId());
			req.setActiveVersion(version);
			req.setLastPublishedOn(now());
			req.setLastUpdatedBy(appUser);
			req.setLastUpdatedOn(now());
			session.update(req);
			return ok(req.getReqId(), version.getId());
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handlePublishRequirementVersion");
		}
	}

	/**
	 * Needs admin permission on the requirement. Only the active pointer is cleared, and all
	 * versions stay.
	 */
	@Override
	protected ALMStatusVO handleUnPublishRequirementVersion(Session session, TenantVO tenantVO, Long versionIdToBeUnPublished,
			CheckOutParamsVO entityParams) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleUnPublishRequirementVersion");
		try {
			LOGGER.debug("versionIdToBeUnPublished>>" + versionIdToBeUnPublished);
			Requirement req = findVersion(session, versionIdToBeUnPublished).getRequirement();
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, entityParams.getUserId());
			RbacFolderTreeHandler.authorizeAdminAction(session, tenantVO, ENTITY_REQ, req.getPathMap().getId(), req.getPathMap().getPath(),
					rbacQuery(req.getProject().getId(), appUser.getId(), appUser.getUserId(), entityParams.getRoleIdCsv(),
							entityParams.getGroupIdCsv()));
			req.setActiveVersion(null);
			req.setLastUpdatedBy(appUser);
			req.setLastUpdatedOn(now());
			session.update(req);
			return ok(req.getReqId(), versionIdToBeUnPublished);
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleUnPublishRequirementVersion");
		}
	}

	/**
	 * Only the working version of a requirement that is not checked out can be baselined. It gets
	 * the category's baseline state, a bumped number and becomes active. No e-signature is asked
	 * for here.
	 */
	@Override
	protected ALMStatusVO handleBaselineRequirement(Session session, CheckOutParamsVO params) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleBaselineRequirement");
		try {
			LOGGER.debug("projectId>>" + params.getProjectId());
			LOGGER.debug("versionId>>" + params.getVersionId());
			LOGGER.debug("userId>>" + params.getUserId());
			RequirementVersion version = findVersion(session, params.getVersionId());
			Requirement req = version.getRequirement();
			if (!version.getId().equals(req.getWorkingVersion().getId()) || "Y".equals(req.getLocked())) {
				ReqAndTestCaseServiceUtilities.throwStestException(msg("alm.shared.errors.refreshForLatestDetails"), "ERR_REQ_TC_002");
			}
			Long projectId = params.getProjectId() != null ? params.getProjectId() : req.getProject().getId();
			DomainValues baseline = DomainValuesFactory.findDomainValueByStateType(session,
					statusCategory(req.getRequirementType().getId()), projectId, "B");
			if (baseline == null) {
				throw new StestException(msg(ErrorConstants.C_NO_BASELINE_STATE));
			}
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, params.getUserId());
			version.setStatus(baseline);
			version.setVersionNo(ReqAndTestCaseServiceUtilities.getNextVersionNo(false, true, version.getVersionNo()));
			version.setLastUpdatedBy(appUser);
			version.setLastUpdatedOn(now());
			session.update(version);
			req.setActiveVersion(version);
			req.setLastPublishedOn(now());
			session.update(req);
			return ok(req.getReqId(), version.getId());
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleBaselineRequirement");
		}
	}

	/**
	 * Check-in, then baseline unless the status is already in baseline state, then publish. The
	 * tenant is passed as null to check-in.
	 */
	@Override
	protected ALMStatusVO handleCheckInTagPublishRequirement(Session session, RequirementCrudVO requirementCrudVO,
			CheckOutParamsVO params) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleCheckInTagPublishRequirement");
		try {
			ALMStatusVO statusVO = handleCheckInRequirement(session, null, requirementCrudVO);
			params.setVersionId(statusVO.getVersionId());
			if (blank(params.getUserId())) {
				params.setUserId(requirementCrudVO.getUserId());
			}
			RequirementVersion version = findVersion(session, statusVO.getVersionId());
			if (!"B".equals(version.getStatus().getStateType())) {
				statusVO = handleBaselineRequirement(session, params);
			}
			return handlePublishRequirementVersion(session, statusVO.getVersionId(), params);
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleCheckInTagPublishRequirement");
		}
	}

	@Override
	protected Map handleBaselineSelectedRequirements(Session session, RequirementQueryVO queryVO, BaselineParamsVO baselineParams)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleBaselineSelectedRequirements");
		try {
			return forSelectedVersions(session, baselineParams, true);
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleBaselineSelectedRequirements");
		}
	}

	@Override
	protected Map handlePublishSelectedReqVersions(Session session, RequirementQueryVO queryVO, BaselineParamsVO baselineParams)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handlePublishSelectedReqVersions");
		try {
			return forSelectedVersions(session, baselineParams, false);
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handlePublishSelectedReqVersions");
		}
	}

	/**
	 * Version ids come from the explicit list plus the current versions under each listed folder.
	 * Duplicates are not removed.
	 */
	private Map forSelectedVersions(Session session, BaselineParamsVO baselineParams, boolean baseline) throws StestException {
		Map errorMap = new HashMap();
		List versionIds = new ArrayList();
		if (baselineParams.getVersionIdList() != null) {
			versionIds.addAll(baselineParams.getVersionIdList());
		}
		Long userPK = ReqAndTestCaseServiceUtilities.getAppUserPK(session, baselineParams.getUserId());
		for (Iterator itr = (baselineParams.getFolderIdList() == null ? new ArrayList() : baselineParams.getFolderIdList()).iterator(); itr
				.hasNext();) {
			RequirementsFolder folder = RequirementsFolderFactory.findByPrimaryKey(session, toLong(itr.next()));
			for (Iterator rows = RequirementFactory.findCurrentDetails(session, folder.getPathMap().getPath(), userPK).iterator(); rows
					.hasNext();) {
				versionIds.add(((Object[]) rows.next())[0]);
			}
		}
		for (Iterator itr = versionIds.iterator(); itr.hasNext();) {
			Long versionId = toLong(itr.next());
			CheckOutParamsVO params = new CheckOutParamsVO();
			params.setVersionId(versionId);
			params.setProjectId(baselineParams.getProjectId());
			params.setUserId(baselineParams.getUserId());
			try {
				if (baseline) {
					handleBaselineRequirement(session, params);
				} else {
					handlePublishRequirementVersion(session, versionId, params);
				}
			} catch (StestException ex) {
				RequirementVersion version = findVersion(session, versionId);
				addError(errorMap, ex.getMessage(), version.getRequirement().getReqId(), version.getName());
			}
		}
		// totalCount is the number of versions attempted, failures included.
		errorMap.put("totalCount", new Integer(versionIds.size()));
		return errorMap;
	}

	private static RequirementTypeVO reqTypeVO(RequirementType reqType) {
		RequirementTypeVO vo = new RequirementTypeVO();
		vo.setId(reqType.getId());
		vo.setName(reqType.getName());
		vo.setDisplayName(reqType.getDisplayName());
		vo.setDisplayNamePlural(reqType.getDisplayNamePlural());
		vo.setReqIdKey(reqType.getReqIdKey());
		vo.setIcon(reqType.getIcon());
		vo.setColorCode(reqType.getColorCode());
		vo.setDescription(reqType.getDescription());
		// Testable is reported as the text "Yes" or "No".
		vo.setTestable(Boolean.TRUE.equals(reqType.getTestable()) ? "Yes" : "No");
		vo.setWorkflowStrict(reqType.getWorkflowStrict());
		vo.setIsSubType(reqType.getSubTypeFlag());
		vo.setTraceability(Boolean.TRUE.equals(reqType.getTraceability()));
		vo.setLinkedDefects(Boolean.TRUE.equals(reqType.getLinkedDefects()));
		vo.setLinkedDocuments(Boolean.TRUE.equals(reqType.getLinkedDocuments()));
		vo.setLinkedFeatures(Boolean.TRUE.equals(reqType.getLinkedFeatures()));
		vo.setHasModel(Boolean.TRUE.equals(reqType.getModel()));
		vo.setProjectId(reqType.getProject() == null ? null : reqType.getProject().getId());
		return vo;
	}

	/**
	 * Lists the statuses the given roles may move to from statusPk. An empty list is reported as
	 * missing master data.
	 */
	@Override
	protected ReqMasterDataVO handleGetMasterDataForChangeStatus(Session session, MasterDataQueryVO masterQueryVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetMasterDataForChangeStatus");
		try {
			LOGGER.debug("projectId>>" + masterQueryVO.getProjectId());
			Long projectId = masterQueryVO.getProjectId();
			String category = statusCategory(masterQueryVO.getReqTypeId());
			List list = DomainValuesFactory.loadAllAuthorizedStatusList(session, category, projectId, masterQueryVO.getStatusPk(),
					masterQueryVO.getRoleIds());
			if (list == null || list.isEmpty()) {
				throw new StestException(msg(ErrorConstants.MASTER_DATA_NOT_CONFIGURED_REQ));
			}
			ReqMasterDataVO masterDataVO = new ReqMasterDataVO();
			masterDataVO.setStatus(list);
			masterDataVO.setBaselineState(DomainValuesFactory.getBaselineStateId(session, category, projectId, "B"));
			masterDataVO.setWorkflowStrict(Boolean.TRUE.equals(RequirementTypeFactory.getWorkflowStrictByRequirementType(session,
					masterQueryVO.getReqTypeId())));
			return masterDataVO;
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetMasterDataForChangeStatus");
		}
	}

	@Override
	protected ReqMasterDataVO handleGetReqMasterData(Session session, TenantVO tenantVO, MasterDataQueryVO masterQueryVO)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetReqMasterData");
		try {
			LOGGER.debug("projectId>>" + masterQueryVO.getProjectId());
			Long projectId = masterQueryVO.getProjectId();
			Long reqTypeId = masterQueryVO.getReqTypeId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(reqTypeId, "reqTypeId");
			RequirementType reqType = RequirementTypeFactory.findByPrimaryKey(session, reqTypeId);
			// Role ids come from the array when given, else parsed from the CSV.
			Long[] roleIds = masterQueryVO.getRoleIds() != null ? masterQueryVO.getRoleIds()
					: StestUtilities.convertToLong(masterQueryVO.getRoleIdCsv());
			ReqMasterDataVO masterDataVO = new ReqMasterDataVO();
			String category = statusCategory(reqTypeId);
			masterDataVO.setStatus(DomainValuesFactory.loadAllNonDeletedValuesBasedOnCategoryForStatus(session, category, projectId, roleIds));
			masterDataVO.setReqPriority(DomainValuesFactory.loadAllValuesBasedOnCategory(session, "REQ-PRIORITY-" + reqTypeId, projectId));
			masterDataVO.setReqType(new ArrayList(RequirementTypeFactory.getRequirementTypesForLinking(session, projectId, true)));
			masterDataVO.setReqTypeVO(reqTypeVO(reqType));
			masterDataVO.setBaselineState(DomainValuesFactory.findBaselineStateWithAuthorizations(session, category, projectId, roleIds, "B"));
			masterDataVO.setWorkflowStrict(Boolean.TRUE.equals(reqType.getWorkflowStrict()));
			if (Boolean.TRUE.equals(masterQueryVO.isFromBacklogModule())) {
				masterDataVO.setBacklogItemsTypes(DomainValuesFactory.loadAllValuesBasedOnCategory(session, "BLOG-ITEM-TYPE-" + reqTypeId,
						projectId));
			}
			masterDataVO.setWorkspaceTeamsList(new ArrayList(SecurityGroupFactory.getAllTeamsOfProject(session, projectId)));
			List users = new ArrayList(AppUserFactory.getProjectUsersforWorkflowDiscussion(session, projectId, 'N', "0"));
			// Each user row is reordered to {row[1], row[2], row[0]}, the order the client reads.
			String[][] userList = new String[users.size()][];
			for (int i = 0; i < users.size(); i++) {
				Object[] row = (Object[]) users.get(i);
				userList[i] = new String[] { str(row[1]), str(row[2]), str(row[0]) };
			}
			masterDataVO.setProjectUserList(userList);
			if (masterQueryVO.isFetchTemplateDescr() && reqType.getTemplate() != null) {
				masterDataVO.setTemplateDescr(reqType.getTemplate().getReqDescription());
			}
			// With dependencies, the custom fields are fully populated. Otherwise only their
			// configuration map is returned.
			if (!masterQueryVO.isExcludeDependency()) {
				EntityCustomFieldVO cfVO = new EntityCustomFieldVO();
				cfVO.setProjectId(projectId);
				cfVO.setEntityType(workflowEntityType(reqTypeId));
				cfVO.setUserPk(masterQueryVO.getUserPk());
				cfVO.setReqTypeId(reqTypeId);
				masterDataVO.setEntityCustomFieldVO(new CustomFieldServiceBeanImpl().handlePopulateCustomFieldForEntity(session, cfVO,
						tenantVO == null ? null : tenantVO.getUserDateTimeSettings()));
			} else {
				EntityCustomFieldVO cfVO = new EntityCustomFieldVO();
				cfVO.setCustomFieldDataVOMap(new CustomFieldsQueryManager(session, new CustomFieldQueryVO(), workflowEntityType(reqTypeId),
						projectId, tenantVO == null ? null : tenantVO.getUserDateTimeSettings(), null).getCustomFieldConfigVOMap());
				masterDataVO.setEntityCustomFieldVO(cfVO);
			}
			return masterDataVO;
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetReqMasterData");
		}
	}

	/**
	 * Resolves the user's current version, which is the uncommitted one for the lock holder.
	 */
	@Override
	protected ReqDetailsCrudVO handleGetBasicDetailsAndMasterData(Session session, TenantVO tenantVO, String reqId,
			MasterDataQueryVO queryVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetBasicDetailsAndMasterData");
		try {
			LOGGER.debug("reqId>>" + reqId);
			LOGGER.debug("projectId>>" + queryVO.getProjectId());
			LOGGER.debug("userId>>" + queryVO.getUserId());
			Requirement req = findReq(session, reqId, queryVO.getProjectId());
			Long userPK = queryVO.getUserPk() != null ? queryVO.getUserPk()
					: ReqAndTestCaseServiceUtilities.getAppUserPK(session, queryVO.getUserId());
			return handleGetBasicDetailsAndMasterData(session, tenantVO, currentVersion(req, userPK).getId(), queryVO);
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetBasicDetailsAndMasterData");
		}
	}

	@Override
	protected ReqDetailsCrudVO handleGetBasicDetailsAndMasterData(Session session, TenantVO tenantVO, Long reqVersionId,
			MasterDataQueryVO queryVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetBasicDetailsAndMasterData");
		try {
			LOGGER.debug("reqVersionId>>" + reqVersionId);
			ReqDetailsCrudVO details = handleGetBasicDetailsForRequirement(session, tenantVO, reqVersionId, queryVO);
			// A null reqId means the user lacked read access, so no master data is loaded.
			if (details.getReqId() != null && !queryVO.isMinimumDetails()) {
				queryVO.setReqTypeId(details.getReqTypeId());
				details.setMasterData(handleGetReqMasterData(session, tenantVO, queryVO));
			}
			return details;
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetBasicDetailsAndMasterData");
		}
	}

	/**
	 * Without "R" among the authorized actions, only the permissions and workflow details come
	 * back, and reqId stays null.
	 */
	@Override
	protected ReqDetailsCrudVO handleGetBasicDetailsForRequirement(Session session, TenantVO tenantVO, Long reqVersionId,
			MasterDataQueryVO queryVO) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetBasicDetailsForRequirement");
		try {
			LOGGER.debug("reqVersionId>>" + reqVersionId);
			RequirementVersion version = findVersion(session, reqVersionId);
			Requirement req = version.getRequirement();
			RequirementType reqType = req.getRequirementType();
			AppUser appUser = queryVO.getUserPk() != null ? AppUserFactory.findByPrimaryKey(session, queryVO.getUserPk())
					: ReqAndTestCaseServiceUtilities.getAppUser(session, queryVO.getUserId());
			Long projectId = queryVO.getProjectId() != null ? queryVO.getProjectId() : req.getProject().getId();
			ReqDetailsCrudVO details = new ReqDetailsCrudVO();
			PermissionVO permission = authorizeUser(session, tenantVO, req, version, reqType.getId(),
					Boolean.TRUE.equals(reqType.getWorkflowStrict()), appUser, projectId, queryVO.isLinkedReq(), queryVO);
			details.setRbacPermission(permission);
			details.setWorkflowDetails(permission.getWorkflowDetails());
			if (permission.getAuthorizedActions() == null || !permission.getAuthorizedActions().contains("R")) {
				return details;
			}
			com.tcs.stest.base.vo.datetime.UserSettings userSettings = tenantVO == null ? null : tenantVO.getUserDateTimeSettings();
			details.setReqId(req.getReqId());
			details.setReqPk(req.getId());
			details.setId(version.getId());
			details.setVersionId(version.getId());
			details.setVersionNo(version.getVersionNo());
			details.setName(version.getName());
			details.setDescription(version.getDescription());
			details.setComments(version.getComments());
			details.setAcceptanceCriteria(version.getAcceptanceCriteria());
			details.setEstimate(version.getEstimate());
			details.setStatus(dvVO(version.getStatus()));
			details.setStatusDV(version.getStatus().getDomainValue());
			details.setStatusColor(version.getStatus().getColorCode());
			details.setReqPriority(dvVO(version.getReqPriority()));
			if (version.getReqPriority() != null) {
				details.setReqPriorityDV(version.getReqPriority().getDomainValue());
				details.setPriorityColor(version.getReqPriority().getColorCode());
			}
			details.setItemType(dvVO(req.getItemType()));
			details.setRank(req.getRank());
			details.setReqTypeId(reqType.getId());
			details.setReqTypeDV(reqType.getDisplayName());
			details.setReqType(new DomainValueVO());
			details.getReqType().setId(reqType.getId());
			details.getReqType().setDomainValue(reqType.getDisplayName());
			details.setReqTypeIcon(reqType.getIcon());
			details.setTestable(Boolean.TRUE.equals(reqType.getTestable()));
			details.setReqTypeTestable(reqType.getTestable());
			details.setWorkflowStrict(Boolean.TRUE.equals(reqType.getWorkflowStrict()));
			details.setSubTypeFlag(Boolean.TRUE.equals(reqType.getSubTypeFlag()));
			details.setTraceability(Boolean.TRUE.equals(reqType.getTraceability()));
			details.setModel(Boolean.TRUE.equals(reqType.getModel()));
			details.setLinkedDocuments(Boolean.TRUE.equals(reqType.getLinkedDocuments()));
			details.setLinkedDefects(Boolean.TRUE.equals(reqType.getLinkedDefects()));
			details.setAttachments(Boolean.TRUE.equals(reqType.getAttachments()));
			details.setNodePath(req.getPathMap().getPath());
			details.setTeamId(req.getTeam() == null ? null : req.getTeam().getId());
			details.setCreatedOn(req.getCreatedOn());
			details.setLastUpdatedOn(version.getLastUpdatedOn());
			details.setCreatedBy(req.getCreatedBy().getName());
			details.setCreatedByUserId(req.getCreatedBy().getUserId());
			details.setLastUpdatedBy(version.getLastUpdatedBy().getName());
			details.setLastUpdatedByUserId(version.getLastUpdatedBy().getUserId());
			details.setVersionCreatedByUserId(version.getCreatedBy().getUserId());
			details.setVersionCreatedByUserName(version.getCreatedBy().getName());
			details.setVersionLastUpdatedByUserId(version.getLastUpdatedBy().getUserId());
			if (userSettings != null) {
				details.setCreatedOnFormattedStr(com.tcs.stest.base.util.datetime.DateTimeUtilities.formatDateTimeForUser(userSettings,
						req.getCreatedOn()));
				details.setLastUpdatedOnString(com.tcs.stest.base.util.datetime.DateTimeUtilities.formatDateTimeForUser(userSettings,
						version.getLastUpdatedOn()));
			}
			boolean locked = "Y".equals(req.getLocked());
			// The locked-by user must be set whenever the requirement is locked.
			details.setLockedByMe(locked && appUser.getId().equals(req.getLockedBy().getId()));
			details.setLockedByOther(locked && !details.isLockedByMe());
			if (locked) {
				details.setLockedByUserId(req.getLockedBy().getUserId());
				details.setLockedByUserName(req.getLockedBy().getName());
			}
			// Drafted-by-me means a blank version number and the caller as the requirement's
			// creator.
			details.setDraftedByMe(blank(version.getVersionNo()) && appUser.getId().equals(req.getCreatedBy().getId()));
			details.setWorkingVersionFlag(version.getId().equals(req.getWorkingVersion().getId()));
			details.setUncommittedVersionFlag(req.getUncommittedVersion() != null && version.getId().equals(req.getUncommittedVersion().getId()));
			details.setPublishedVersionFlag(req.getActiveVersion() != null && version.getId().equals(req.getActiveVersion().getId()));
			details.setBaselineState("B".equals(version.getStatus().getStateType()));
			details.setWorkflowActive(version.getBusinesskey() != null
					&& ReqAndTestCaseServiceUtilities.isWorkflowInProgress(session, version.getBusinesskey().getId()));
			details.setIsSigned(RequirementVersionFactory.isSigned(session, version.getId()) != null);
			if (version.getOwner() != null) {
				AppUserVO owner = new AppUserVO();
				owner.setId(version.getOwner().getId());
				owner.setUserId(version.getOwner().getUserId());
				owner.setName(version.getOwner().getName());
				details.setOwner(owner);
			}
			details.setWorkingVerTeamId(version.getTeam() == null ? null : version.getTeam().getId());
			if (!queryVO.isMinimumDetails()) {
				EntityCustomFieldVO cfVO = new EntityCustomFieldVO();
				cfVO.setProjectId(projectId);
				cfVO.setEntityType(workflowEntityType(reqType.getId()));
				cfVO.setUserPk(appUser.getId());
				cfVO.setReqTypeId(reqType.getId());
				if (version.getCustomFields() != null) {
					cfVO.setCustomFieldId(version.getCustomFields().getId());
				}
				details.setEntityCustomFieldVO(new CustomFieldServiceBeanImpl().handlePopulateCustomFieldForEntity(session, cfVO, userSettings));
				details.setAllChildReqIds(RequirementVersionFactory.fetchAllChildReqIdsForMainRequirement(session, version.getId()));
			}
			return details;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetBasicDetailsForRequirement");
		}
	}

	/**
	 * Maps each history row by column position. Row index 13 holds the state type, and "B" marks a
	 * baseline state. Baseline fields are filled only when row[9] is present.
	 */
	@Override
	protected List handleGetRequirmentVersionHistory(Session session, TenantVO tenantVO, String reqId, Long userPK, Long projectId) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetRequirmentVersionHistory");
		try {
			LOGGER.debug("reqId>>" + reqId);
			LOGGER.debug("userPK>>" + userPK);
			LOGGER.debug("projectId>>" + projectId);
			List history = new ArrayList();
			for (Iterator itr = RequirementFactory.findRequirementVersionHistory(session, reqId, userPK, projectId).iterator(); itr.hasNext();) {
				Object[] row = (Object[]) itr.next();
				RequirementVO vo = new RequirementVO();
				vo.setReqId(reqId);
				vo.setReqVersionId(toLong(row[0]));
				vo.setVersionNo(str(row[1]));
				vo.setName(str(row[2]));
				DomainValueVO priority = new DomainValueVO();
				priority.setDomainValue(str(row[3]));
				priority.setColorCode(str(row[16]));
				vo.setReqPriority(priority);
				vo.setPriorityColor(str(row[16]));
				AppUserVO createdBy = new AppUserVO();
				createdBy.setName(str(row[6]));
				createdBy.setUserId(str(row[7]));
				vo.setCreatedBy(createdBy);
				vo.setCheckInComments(str(row[8]));
				vo.setReqTypeId(toLong(row[11]));
				DomainValueVO status = new DomainValueVO();
				status.setDomainValue(str(row[12]));
				status.setStateType(str(row[13]));
				status.setColorCode(str(row[15]));
				vo.setStatus(status);
				vo.setStatusColor(str(row[15]));
				vo.setStateType(str(row[13]));
				vo.setBaselineState("B".equals(row[13]));
				if (row[9] != null) {
					BaseLineVO baseline = new BaseLineVO();
					baseline.setId(toLong(row[9]));
					baseline.setBaselineId(str(row[10]));
					baseline.setName(str(row[14]));
					vo.setBaselineVO(baseline);
				}
				if (row[4] instanceof Timestamp && tenantVO != null) {
					try {
						vo.setCreatedOnFormattedStr(com.tcs.stest.base.util.datetime.DateTimeUtilities.formatDateTimeForUser(
								tenantVO.getUserDateTimeSettings(), (Timestamp) row[4]));
					} catch (java.text.ParseException ex) {
						throw new StestSystemException(ex);
					}
				}
				history.add(vo);
			}
			return history;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetRequirmentVersionHistory");
		}
	}

	@Override
	protected List handleGetVersionNosForReq(Session session, String reqId, Long projectId, String userId) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetVersionNosForReq");
		try {
			LOGGER.debug("reqId>>" + reqId);
			LOGGER.debug("projectId>>" + projectId);
			LOGGER.debug("userId>>" + userId);
			return RequirementFactory.getVersionNosForReqByReqId(session, reqId, projectId,
					ReqAndTestCaseServiceUtilities.getAppUserPK(session, userId));
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetVersionNosForReq");
		}
	}

	/**
	 * Groups the status steps by business key, then attaches them to that key's workflow history.
	 */
	@Override
	protected List handleGetWorkflowHistoryForRequirement(Session session, TenantVO tenantVO, String reqId, Long userPK,
			Long projectId) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetWorkflowHistoryForRequirement");
		try {
			LOGGER.debug("reqId>>" + reqId);
			LOGGER.debug("userPK>>" + userPK);
			LOGGER.debug("projectId>>" + projectId);
			List history = new ArrayList();
			Map<Long, List> statusBySteps = new HashMap<Long, List>();
			for (Iterator itr = RequirementFactory.findReqStatusAtAllWorkflowTxnSteps(session, reqId, projectId).iterator(); itr.hasNext();) {
				Object[] row = (Object[]) itr.next();
				Long bkey = toLong(row[0]);
				if (!statusBySteps.containsKey(bkey)) {
					statusBySteps.put(bkey, new ArrayList());
				}
				statusBySteps.get(bkey).add(row);
			}
			List keys = RequirementFactory.findAllBusinessKeys(session, reqId, projectId);
			for (int i = 0; i < keys.size(); i++) {
				Long bkey = toLong(keys.get(i));
				// Cycles are labelled counting down. For example, three keys give labels for 3, 2
				// and 1, in list order.
				List cycle = workflowHistory(session, tenantVO, bkey, userPK,
						String.format(ALMApplicationProperties.WORKFLOW_HISTORY_CYCLE_LABEL, keys.size() - i));
				List steps = statusBySteps.get(bkey);
				// Steps are paired from the end of the cycle backwards, so step 0 goes to the last
				// history entry. Pairing stops at the shorter of the two lists.
				for (int s = 0; steps != null && s < cycle.size() && s < steps.size(); s++) {
					Object[] step = (Object[]) steps.get(s);
					WorkflowHistoryVO historyVO = (WorkflowHistoryVO) cycle.get(cycle.size() - 1 - s);
					DomainValueVO itemStatus = new DomainValueVO();
					itemStatus.setDomainValue(str(step[3]));
					itemStatus.setColorCode(str(step[4]));
					historyVO.setItemStatus(itemStatus);
					historyVO.setItemRevisionNo(str(step[2]));
				}
				history.addAll(cycle);
			}
			return history;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetWorkflowHistoryForRequirement");
		}
	}

	/**
	 * Every entry of the fetched history gets the cycle label.
	 */
	private List workflowHistory(Session session, TenantVO tenantVO, Long businessKeyId, Long userPK, String cycleName) {
		BusinessKeyVO bkeyVO = new BusinessKeyVO();
		bkeyVO.setId(businessKeyId);
		bkeyVO.setUserPK(userPK);
		List cycle = WorkflowServiceDelegate.getWorkflowHistory(session, tenantVO, bkeyVO);
		for (Iterator itr = cycle.iterator(); itr.hasNext();) {
			((WorkflowHistoryVO) itr.next()).setCycle(cycleName);
		}
		return cycle;
	}

	@Override
	protected List handleGetWorkflowHistoryForRequirementSet(Session session, TenantVO tenantVO, Long reqSetId, Long userPK)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetWorkflowHistoryForRequirementSet");
		try {
			LOGGER.debug("reqSetId>>" + reqSetId);
			LOGGER.debug("userPK>>" + userPK);
			List keys = RequirementFactory.findAllBusinessKeysForRequirementSet(session, reqSetId.toString());
			List history = new ArrayList();
			for (int i = 0; i < keys.size(); i++) {
				history.addAll(workflowHistory(session, tenantVO, toLong(keys.get(i)), userPK,
						String.format(ALMApplicationProperties.WORKFLOW_HISTORY_CYCLE_LABEL, keys.size() - i)));
			}
			return history;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetWorkflowHistoryForRequirementSet");
		}
	}

	@Override
	protected List handleGetWorkflowHistoryForBusinessKey(Session session, TenantVO tenantVO, Long businessKeyId, Long userPK)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetWorkflowHistoryForBusinessKey");
		try {
			LOGGER.debug("businessKeyId>>" + businessKeyId);
			LOGGER.debug("userPK>>" + userPK);
			return workflowHistory(session, tenantVO, businessKeyId, userPK, String.format(ALMApplicationProperties.WORKFLOW_HISTORY_CYCLE_LABEL, 1));
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetWorkflowHistoryForBusinessKey");
		}
	}

	/**
	 * Three modes: one requirement (entityId), a whole set (folderId without version ids), or a
	 * list of versions. A workflowTxnId means routing an existing workflow, and its absence means
	 * starting one.
	 */
	@Override
	protected StatusVO handleProcessWorkflow(Session session, TenantVO tenantVO, WorkflowParamsVO workflowParams) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleProcessWorkflow");
		try {
			LOGGER.debug("projectId>>" + workflowParams.getProjectId());
			LOGGER.debug("folderId>>" + workflowParams.getFolderId());
			LOGGER.debug("entityId>>" + workflowParams.getEntityId());
			Long projectId = workflowParams.getProjectId();
			Long workflowTxnId = workflowParams.getWorkflowTxnId();
			String entityId = workflowParams.getEntityId();
			Long folderId = workflowParams.getFolderId();
			Long[] versionIds = workflowParams.getEntityVersionIds();
			WorkflowVO workflowVO = new WorkflowVO();
			workflowVO.setProjectId(projectId);
			workflowVO.setWorkflowTxnId(workflowTxnId);
			workflowVO.setRoutingCriterion(workflowParams.getRoutingCriterion());
			workflowVO.setSourceUserId(workflowParams.getSourceUserId());
			workflowVO.setTargetUserId(workflowParams.getTargetUserId());
			workflowVO.setComments(workflowParams.getComments());
			workflowVO.setUserPK(workflowParams.getUserPK());
			workflowVO.setSignedUserVO(workflowParams.getSignedUserVO());
			workflowVO.setRoleIdCsv(workflowParams.getRoleIdCsv());
			workflowVO.setGroupIdCsv(workflowParams.getGroupIdCsv());
			workflowVO.setUpdateParentReqs(Boolean.TRUE.equals(workflowParams.getUpdateParentReqs()));
			if (workflowParams.getTeamId() != null) {
				workflowVO.setKey8(workflowParams.getTeamId());
			}
			RequirementType reqType;
			Long businessKeyId;
			Map errorMap = null;
			if (entityId != null) {
				Requirement req = findReq(session, entityId, projectId);
				reqType = req.getRequirementType();
				RequirementVersion working = req.getWorkingVersion();
				// The caller must be looking at the current working version, the requirement must
				// not be checked out, and it must not be a draft.
				if (workflowParams.getVersionPKOnScreen() != null && !working.getId().equals(workflowParams.getVersionPKOnScreen())) {
					ReqAndTestCaseServiceUtilities.throwStestException(msg("alm.shared.errors.entityAnotherUserCreatedNewVersion",
							"workingVersionNo", working.getVersionNo(), "workingVersionStatus", working.getStatus().getDomainValue(),
							"createdBy", working.getCreatedBy().getName() + " (" + working.getCreatedBy().getUserId() + ")"), "ERR_REQ_TC_002");
				}
				if ("Y".equals(req.getLocked())) {
					ReqAndTestCaseServiceUtilities.throwStestException(msg(ErrorConstants.ENTITY_ALREADY_CHECKED_OUT, "entityTypeLabel",
							reqType.getDisplayName(), "lockedBy", req.getLockedBy().getName(), "userId", req.getLockedBy().getUserId()),
							"ERR_REQ_TC_003");
				}
				if (blank(working.getVersionNo())) {
					throw new IllegalStateException("Attempted to process workflow for draft requirement " + entityId);
				}
				businessKeyId = RequirementVersionFactory.findBusinessKeyId(session, working.getId());
				workflowVO.setEntityId(entityId);
				workflowVO.setKey1(entityId);
				workflowVO.setKey2(ITEM_REQ);
				workflowVO.setEntityVersionId(working.getId());
			} else if (folderId != null && (versionIds == null || versionIds.length == 0)) {
				RequirementsFolder set = RequirementsFolderFactory.findByPrimaryKey(session, folderId);
				reqType = set.getRequirementType();
				businessKeyId = set.getBusinesskey() == null ? null : set.getBusinesskey().getId();
				workflowVO.setEntityId(folderId.toString());
				workflowVO.setKey1(folderId.toString());
				workflowVO.setKey2(ITEM_REQ_FOLDER);
			} else {
				if (versionIds == null || versionIds.length == 0) {
					throw new IllegalArgumentException("One of 'reqId' or 'entityVersionIds' or 'folderId' must be not null.");
				}
				errorMap = new HashMap();
				ArrayList<String> reqIds = new ArrayList<String>();
				List rows = RequirementFactory.findCurrentDetails(session, versionIds);
				for (Iterator itr = rows.iterator(); itr.hasNext();) {
					Object[] row = (Object[]) itr.next();
					// row[0] equal to row[1] means the version is still current. row[6] 'Y' means
					// checked out. row[11] marks an existing workflow and is checked only when
					// starting.
					boolean upToDate = toLong(row[0]).equals(toLong(row[1]));
					boolean inOtherWorkflow = workflowTxnId == null && row[11] != null;
					if (!upToDate || "Y".equals(row[6]) || inOtherWorkflow) {
						addError(errorMap, !upToDate ? msg("alm.shared.errors.refreshForLatestDetails")
								: ("Y".equals(row[6]) ? msg(ErrorConstants.ENTITY_ALREADY_CHECKED_OUT, "lockedBy", str(row[7]), "userId",
										str(row[8])) : msg("alm.shared.errors.entityWorkflowAlreadyInitiated")), str(row[9]), str(row[10]));
					} else {
						reqIds.add(str(row[9]));
					}
				}
				errorMap.put("totalCount", new Integer(rows.size()));
				StatusVO statusVO = new StatusVO();
				statusVO.setSuccessful(true);
				statusVO.setErrorMap(errorMap);
				// Nothing runs when no requirement qualifies. When routing, any entry under
				// "errorCount" stops the whole list.
				if (reqIds.isEmpty() || (workflowTxnId != null && errorMap.get("errorCount") != null)) {
					return statusVO;
				}
				Requirement first = findReq(session, reqIds.get(0), projectId);
				reqType = first.getRequirementType();
				businessKeyId = workflowTxnId == null ? null : WorkflowTransactionFactory.findBusinessKeyOfWorkflowTxn(session, workflowTxnId);
				workflowVO.setEntityId(reqIds.get(0));
				workflowVO.setKey1(reqIds.get(0));
				workflowVO.setKey2(ITEM_REQ_LIST);
				// key5 carries the number of requirements in the list.
				workflowVO.setKey5(String.valueOf(reqIds.size()));
				workflowVO.setEntityIds(reqIds);
			}
			workflowVO.setEntityType(workflowEntityType(reqType.getId()));
			boolean eSignRequired = false;
			// E-signature applies only to strict types with a target status whose flag1 is 'Y'. A
			// signer is then required and is validated unless eSignValidated is TRUE.
			if (Boolean.TRUE.equals(reqType.getWorkflowStrict()) && workflowParams.getStatusPK() != null) {
				DomainValues statusDV = DomainValuesFactory.findByPrimaryKey(session, workflowParams.getStatusPK());
				eSignRequired = statusDV.getFlag1() != null && 'Y' == statusDV.getFlag1().charValue();
				if (eSignRequired && workflowParams.getSignedUserVO() == null) {
					throw new StestException(msg("alm.shared.errors.reqTcaseBulkUpdateEsignReqired", "statDomVal", statusDV.getDomainValue()));
				}
				if (eSignRequired && !Boolean.TRUE.equals(workflowParams.getESignValidated())) {
					new SharedServiceBeanImpl().validateEsign(session, workflowParams.getSignedUserVO(), workflowParams.getSourceUserId());
				}
			}
			workflowVO.setESignRequired(eSignRequired);
			workflowVO.setWorkflowStrict(Boolean.TRUE.equals(reqType.getWorkflowStrict()));
			StatusVO statusVO;
			if (workflowTxnId != null) {
				// The transaction must still be the pending one for the business key, or another
				// user has already acted.
				if (!workflowTxnId.equals(WorkflowTransactionFactory.getPendingWorkflowTxnId(session, businessKeyId))) {
					throw new TransactionAlreadyRoutedException(msg("alm.shared.errors.entityWorkflowActionDoneByAnotherUser",
							"entityTypeLabel", reqType.getDisplayName()));
				}
				statusVO = WorkflowServiceDelegate.routeWorkflow(session, tenantVO, workflowVO);
			} else {
				// Starting a workflow is refused while one is in progress for the key. A list is
				// exempt from this check, since its items were filtered above.
				if (businessKeyId != null && !ITEM_REQ_LIST.equals(workflowVO.getKey2())
						&& ReqAndTestCaseServiceUtilities.isWorkflowInProgress(session, businessKeyId)) {
					throw new WorkflowAlreadyInitiatedException(msg("alm.shared.errors.entityWorkflowAlreadyInitiated", "entityTypeLabel",
							reqType.getDisplayName()));
				}
				statusVO = WorkflowServiceDelegate.initiateWorkflow(session, tenantVO, workflowVO);
			}
			statusVO.setEntityId(workflowVO.getEntityId());
			// The per-item errors are reported only when a list workflow was started.
			if (errorMap != null && workflowTxnId == null) {
				statusVO.setErrorMap(errorMap);
			}
			return statusVO;
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleProcessWorkflow");
		}
	}

	private static void addError(Map errorMap, String message, String reqId, String name) {
		com.tcs.stest.alm.vo.BulkUpdateMessageVO messageVO = new com.tcs.stest.alm.vo.BulkUpdateMessageVO();
		messageVO.setEntityId(reqId);
		messageVO.setEntityName(name);
		messageVO.setErrorMessage(message);
		ReqAndTestCaseServiceUtilities.appendToErrorMap(errorMap, message, messageVO);
	}

	/**
	 * Optionally undoes a pending check-out as entity admin first. Delegation happens only for a
	 * pending "P" transaction when reassigning or when the caller is its current target. Otherwise
	 * the result is unsuccessful without an error.
	 */
	@Override
	protected StatusVO handleDelegateUserForRequirement(Session session, TenantVO tenantVO, WorkflowParamsVO workflowParams,
			boolean undoCheckOut) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleDelegateUserForRequirement");
		try {
			LOGGER.debug("projectId>>" + workflowParams.getProjectId());
			LOGGER.debug("entityId>>" + workflowParams.getEntityId());
			LOGGER.debug("undoCheckOut>>" + undoCheckOut);
			String reqId = workflowParams.getEntityId();
			if (reqId == null) {
				throw new IllegalArgumentException("'reqId' must be not null.");
			}
			Long projectId = workflowParams.getProjectId();
			if (undoCheckOut) {
				Requirement req = findReq(session, reqId, projectId);
				if (req.getUncommittedVersion() != null) {
					CheckOutParamsVO params = new CheckOutParamsVO();
					params.setUserId(workflowParams.getSourceUserId());
					params.setProjectId(projectId);
					params.setReqId(reqId);
					params.setVersionIdsArray(new String[] { req.getUncommittedVersion().getId().toString() });
					params.setUndoCheckOutByEntityAdmin(true);
					handleUndoCheckOut(session, params);
				}
			}
			Long workflowTxnId = workflowParams.getWorkflowTxnId();
			com.tcs.stest.base.entity.workflow.WorkflowTransaction txn = WorkflowTransactionFactory.findByPrimaryKey(session, workflowTxnId);
			if (txn == null) {
				throw new IllegalStateException("No workflowTxn found for workflowTxnId: " + workflowTxnId);
			}
			AppUser sourceUser = ReqAndTestCaseServiceUtilities.getAppUser(session, workflowParams.getSourceUserId());
			boolean reassign = workflowParams.isReassign();
			boolean assigned = false;
			if ("P".equalsIgnoreCase(txn.getStatus()) && (reassign || sourceUser.equals(txn.getTargetUser()))) {
				assigned = WorkflowEngineDelegate.delegateWorkItem(tenantVO, workflowTxnId, workflowParams.getTargetUserId(),
						workflowParams.getComments(), !reassign);
			}
			StatusVO statusVO = new StatusVO();
			statusVO.setEntityId(reqId);
			statusVO.setSuccessful(assigned);
			return statusVO;
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleDelegateUserForRequirement");
		}
	}

	/**
	 * Only the working version of a requirement that is not checked out can change status, and
	 * only to a status the roles allow.
	 */
	@Override
	protected ALMStatusVO handleChangeStatus(Session session, TenantVO tenantVO, ReqTcaseStatusChangeVO statusChangeVO)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleChangeStatus");
		try {
			LOGGER.debug("projectId>>" + statusChangeVO.getProjectId());
			LOGGER.debug("versionId>>" + statusChangeVO.getVersionId());
			LOGGER.debug("userId>>" + statusChangeVO.getUserId());
			RequirementVersion version = findVersion(session, statusChangeVO.getVersionId());
			Requirement req = version.getRequirement();
			Long projectId = statusChangeVO.getProjectId() != null ? statusChangeVO.getProjectId() : req.getProject().getId();
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, statusChangeVO.getUserId());
			if (!version.getId().equals(req.getWorkingVersion().getId()) || "Y".equals(req.getLocked())) {
				ReqAndTestCaseServiceUtilities.throwStestException(msg("alm.shared.errors.refreshForLatestDetails"), "ERR_REQ_TC_002");
			}
			DomainValues newStatus = DomainValuesFactory.findByPrimaryKey(session, statusChangeVO.getStatus());
			boolean strict = Boolean.TRUE.equals(req.getRequirementType().getWorkflowStrict());
			Long[] roleIds = statusChangeVO.getRoleIds() != null ? statusChangeVO.getRoleIds()
					: StestUtilities.convertToLong(statusChangeVO.getRoleIdCsv());
			ReqAndTestCaseServiceUtilities.authorizeChangeStatus(session, newStatus, statusCategory(req.getRequirementType().getId()),
					projectId, roleIds, strict, req.getRequirementType().getDisplayName());
			DomainValues oldStatus = version.getStatus();
			AuditDataManager adm = new AuditDataManager(session, appUser, now());
			adm.setEntityId(req.getId());
			adm.setAuditType("AUDIT-TYPE-MODIFY");
			adm.setProjectId(projectId);
			adm.setEntityType("Requirement");
			adm.addOldDomainValue("Status", oldStatus);
			adm.addNewDomainValue("Status", newStatus);
			version.setStatus(newStatus);
			if (statusChangeVO.getComments() != null) {
				version.setComments(statusChangeVO.getComments());
			}
			version.setLastUpdatedBy(appUser);
			version.setLastUpdatedOn(now());
			session.update(version);
			// A status in baseline state "B" publishes the version as active.
			if ("B".equals(newStatus.getStateType())) {
				req.setActiveVersion(version);
				req.setLastPublishedOn(now());
			}
			req.setLastUpdatedBy(appUser);
			req.setLastUpdatedOn(now());
			session.update(req);
			// The audit is committed before the e-signature check. A missing signer then raises
			// after the status change has been issued.
			adm.commit();
			if (newStatus.getFlag1() != null && 'Y' == newStatus.getFlag1().charValue()) {
				if (statusChangeVO.getSignedUserVO() == null) {
					throw new StestException(msg("alm.shared.errors.reqTcaseBulkUpdateEsignReqired", "statDomVal", newStatus.getDomainValue()));
				}
				commitEsign(session, tenantVO, version, appUser, statusChangeVO.getSignedUserVO(), projectId, true);
			}
			return ok(req.getReqId(), version.getId());
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleChangeStatus");
		}
	}

	/**
	 * Signs the text built from the version and its document items. With validate set, the signer
	 * is first checked against the acting user.
	 */
	private void commitEsign(Session session, TenantVO tenantVO, RequirementVersion version, AppUser appUser, AppUserVO signedUserVO,
			Long projectId, boolean validate) throws Exception {
		SharedServiceBeanImpl sharedService = new SharedServiceBeanImpl();
		if (validate) {
			sharedService.validateEsign(session, signedUserVO, appUser.getUserId());
		}
		Long reqTypeId = version.getRequirement().getRequirementType().getId();
		com.tcs.stest.alm.vo.ESignDetailsVO eSignDetailsVO = new com.tcs.stest.alm.vo.ESignDetailsVO();
		eSignDetailsVO.setEntityReference(version.getId());
		eSignDetailsVO.setAppUserId(appUser.getUserId());
		eSignDetailsVO.setSignedOn(now());
		eSignDetailsVO.setDomainId(ENTITY_REQ);
		eSignDetailsVO.setDataString(getDataStringForEsign(session, getDocumentItems(session, tenantVO, projectId, appUser.getUserId(),
				null, null, appUser.getId(), reqTypeId, version.getId()), projectId, version.getId(), reqTypeId, appUser.getUserId(), version));
		sharedService.signData(session, eSignDetailsVO);
	}

	/**
	 * A document node. The path identifies it, and its parent's path is the part before the last
	 * '/'.
	 */
	private static final class DocNode {
		private final String path;
		private final int seq;
		private final ReqSetDocumentItemVO vo;
		private final List<DocNode> children = new ArrayList<DocNode>();

		DocNode(String path, Object seq, ReqSetDocumentItemVO vo) {
			this.path = path;
			// A null sequence counts as 0. Non-numeric text throws NumberFormatException.
			this.seq = seq == null ? 0 : Integer.parseInt(seq.toString());
			this.vo = vo;
		}
	}

	/**
	 * Links nodes to parents by path. An alias redirects a parent path to another node, which is
	 * how "RV<versionId>/..." text items hang under their requirement. Nodes whose parent is
	 * absent become roots. When two nodes share a path, the later one is the parent found.
	 */
	private static List buildDocument(Collection<DocNode> nodes, Map<String, String> pathAliases) {
		Map<String, DocNode> byPath = new HashMap<String, DocNode>();
		for (DocNode node : nodes) {
			byPath.put(node.path, node);
		}
		List<DocNode> roots = new ArrayList<DocNode>();
		for (DocNode node : nodes) {
			int i = node.path.lastIndexOf('/');
			String parentPath = i > 0 ? node.path.substring(0, i) : null;
			if (parentPath != null && pathAliases.containsKey(parentPath)) {
				parentPath = pathAliases.get(parentPath);
			}
			DocNode parent = parentPath == null ? null : byPath.get(parentPath);
			(parent != null ? parent.children : roots).add(node);
		}
		List data = new ArrayList();
		addDocNodes(roots, "", null, 0, data);
		return data;
	}

	/**
	 * Sorts siblings by sequence in place, then numbers them depth-first. For example, the second
	 * child of "3.1" is "3.1.2", with parent number "3.1". The output list is in document order.
	 */
	private static void addDocNodes(List<DocNode> nodes, String prefix, DocNode parent, int level, List data) {
		java.util.Collections.sort(nodes, new java.util.Comparator<DocNode>() {
			public int compare(DocNode a, DocNode b) {
				return a.seq - b.seq;
			}
		});
		for (int i = 0; i < nodes.size(); i++) {
			DocNode node = nodes.get(i);
			String hierarchyNo = prefix + (i + 1);
			node.vo.setHierarchyNo(hierarchyNo);
			node.vo.set_level(level);
			node.vo.set_is_leaf(node.children.isEmpty());
			node.vo.setHasNextSibling(i < nodes.size() - 1);
			node.vo.setNodePath(node.path);
			if (parent != null) {
				node.vo.setParentDocumentItemId(parent.vo.getId());
				node.vo.setParentHierarchyNo(prefix.substring(0, prefix.length() - 1));
			}
			data.add(node.vo);
			addDocNodes(node.children, hierarchyNo + ".", node, level + 1, data);
		}
	}

	private static ReqSetDocumentItemVO docItem(String type, Object id, Object name, Object description) {
		ReqSetDocumentItemVO vo = new ReqSetDocumentItemVO();
		vo.setCustomNodeType(type);
		vo.setId(str(id));
		vo.setName(str(name));
		vo.setDescription(str(description));
		return vo;
	}

	private static ReqSetDocumentItemVO reqDocItem(RequirementVersion version) {
		Requirement req = version.getRequirement();
		ReqSetDocumentItemVO vo = docItem("requirement", req.getReqId(), version.getName(), version.getDescription());
		vo.setReqId(req.getReqId());
		vo.setReqPk(req.getId());
		vo.setReqVersionId(str(version.getId()));
		vo.setVersionNo(version.getVersionNo());
		vo.setStatus(version.getStatus().getDomainValue());
		vo.setStatusPK(version.getStatus().getId());
		vo.setStatusColor(version.getStatus().getColorCode());
		vo.setInBaselineState("B".equals(version.getStatus().getStateType()));
		if (version.getReqPriority() != null) {
			vo.setReqPriority(version.getReqPriority().getDomainValue());
			vo.setPriorityPK(version.getReqPriority().getId());
			vo.setPriorityColor(version.getReqPriority().getColorCode());
		}
		vo.setReqType(reqTypeVO(req.getRequirementType()));
		vo.setCheckInComments(version.getComments());
		return vo;
	}

	/**
	 * Text items under "RV<versionId>/". A linked-requirement item shows the linked version's name
	 * and description, and it is current when that version is row[9] or row[10].
	 */
	private List<DocNode> textItemNodes(Session session, Long reqVersionId) {
		List<DocNode> nodes = new ArrayList<DocNode>();
		for (Iterator itr = RequirementVersionFactory.getRequirementDocumenView(session, "RV" + reqVersionId + "/%", reqVersionId)
				.iterator(); itr.hasNext();) {
			Object[] row = (Object[]) itr.next();
			ReqSetDocumentItemVO vo = docItem("textItem", row[0], row[1], row[2]);
			vo.setBlankFlag(Boolean.valueOf(str(row[6])));
			vo.setParentId(toLong(row[7]));
			vo.setIsMandatory(row[14] == null ? Boolean.FALSE : Boolean.valueOf(row[14].toString()));
			vo.setLinkedReqTextItem(row[8] != null);
			if (row[8] != null) {
				RequirementVersion linked = findVersion(session, toLong(row[8]));
				vo.setCustomNodeType("linkedRequirement");
				vo.setLinkedRequirement(true);
				vo.setLinkedReqId(linked.getRequirement().getReqId());
				vo.setLinkedReqPk(linked.getRequirement().getId());
				vo.setReqVersionId(str(linked.getId()));
				vo.setVersionNo(linked.getVersionNo());
				vo.setName(linked.getName());
				vo.setDescription(linked.getDescription());
				vo.setCurrentReqVer(linked.getId().equals(toLong(row[9])) || linked.getId().equals(toLong(row[10])));
			}
			nodes.add(new DocNode(str(row[4]), row[3], vo));
		}
		return nodes;
	}

	/**
	 * With a baseline requirement id, the baseline's version replaces reqVersionId.
	 */
	@Override
	protected RequirementSetDocumentVO handleGetRequirementTextItemsView(Session session, TenantVO tenantVO, Long reqVersionId,
			Long blReqId, RequirementQueryVO queryVO) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetRequirementTextItemsView");
		try {
			LOGGER.debug("reqVersionId>>" + reqVersionId);
			LOGGER.debug("blReqId>>" + blReqId);
			if (blReqId != null) {
				com.tcs.stest.alm.entity.req.BLRequirement blReq = (com.tcs.stest.alm.entity.req.BLRequirement) session.get(
						com.tcs.stest.alm.entity.req.BLRequirementImpl.class, blReqId);
				reqVersionId = blReq.getRequirementVersion().getId();
			}
			RequirementVersion version = findVersion(session, reqVersionId);
			RequirementType reqType = version.getRequirement().getRequirementType();
			List<DocNode> nodes = textItemNodes(session, reqVersionId);
			// The requirement is the single root "REQ<pk>" with sequence 0, numbered "1". The
			// alias makes top-level text items its children, numbered "1.x".
			String reqPath = "REQ" + version.getRequirement().getId();
			nodes.add(new DocNode(reqPath, 0, reqDocItem(version)));
			Map<String, String> aliases = new HashMap<String, String>();
			aliases.put("RV" + reqVersionId, reqPath);
			RequirementSetDocumentVO documentVO = new RequirementSetDocumentVO();
			documentVO.setData(buildDocument(nodes, aliases));
			documentVO.setReqType(reqTypeVO(reqType));
			documentVO.setTemplateStrict(reqType.getTemplate() == null ? Boolean.FALSE : reqType.getTemplate().getTemplateStrict());
			List versionIds = new ArrayList();
			versionIds.add(reqVersionId);
			documentVO.setReqVersionIds(versionIds);
			return documentVO;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetRequirementTextItemsView");
		}
	}

	/**
	 * Builds the set's tree, or without a set the versions of a multi-item workflow. An empty
	 * workflow list gives empty data.
	 */
	@Override
	protected RequirementSetDocumentVO handleGetRequirementSetDocument(Session session, TenantVO tenantVO, RequirementQueryVO queryVO)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetRequirementSetDocument");
		try {
			LOGGER.debug("projectId>>" + queryVO.getProjectId());
			LOGGER.debug("folderId>>" + queryVO.getFolderId());
			LOGGER.debug("userId>>" + queryVO.getUserId());
			if (queryVO.getUserPK() == null) {
				queryVO.setUserPK(ReqAndTestCaseServiceUtilities.getAppUserPK(session, queryVO.getUserId()));
			}
			RequirementsFolder set = queryVO.getFolderId() == null ? null : RequirementsFolderFactory.findByPrimaryKey(session, queryVO.getFolderId());
			RequirementType reqType;
			if (set != null) {
				reqType = set.getRequirementType();
			} else {
				List inboxVersions = RequirementFactory.findMultipleItemWorkflowReqVersionIds(session, queryVO.getBusinessKeyPk(), queryVO);
				if (inboxVersions.isEmpty()) {
					RequirementSetDocumentVO documentVO = new RequirementSetDocumentVO();
					documentVO.setData(new ArrayList());
					return documentVO;
				}
				reqType = findVersion(session, toLong(((Object[]) inboxVersions.get(0))[0])).getRequirement().getRequirementType();
			}
			Long reqTypeId = reqType.getId();
			CustomFieldQueryVO cfQueryVO = new CustomFieldQueryVO();
			cfQueryVO.setJoinColumnName("rver.customfields_fk");
			CustomFieldsQueryManager customQuery = new CustomFieldsQueryManager(session, cfQueryVO, workflowEntityType(reqTypeId),
					queryVO.getProjectId(), tenantVO == null ? null : tenantVO.getUserDateTimeSettings(), null);
			transformQuery(queryVO, customQuery.getCustomFieldConfigVOMap());
			Long folderSecObjId = RbacFolderTreeHandler.getSecuredObjectId(session, ENTITY_REQ_FOLDER);
			Long reqSecObjId = RbacFolderTreeHandler.getSecuredObjectId(session, ENTITY_REQ);
			queryVO.setFolderSecuredObjId(folderSecObjId);
			queryVO.setItemSecuredObjId(reqSecObjId);
			List rows = set != null ? RequirementFactory.getRequirementSetDocument(session, set.getPathMap().getPath(),
					levelOf(set.getPathMap().getPath()), queryVO, customQuery.getCustomFieldQueryVO())
					: RequirementFactory.getReqListDocumentFromInbox(session, queryVO, customQuery.getCustomFieldQueryVO());
			Map<String, DocNode> nodes = new LinkedHashMap<String, DocNode>();
			Map<String, String> aliases = new HashMap<String, String>();
			List versionIds = new ArrayList(), reqIds = new ArrayList();
			// The set itself is added first, so it becomes the root of the tree.
			if (set != null) {
				nodes.put(set.getPathMap().getPath(), new DocNode(set.getPathMap().getPath(), set.getSequence(),
						docItem("set", set.getId(), set.getName(), set.getDescription())));
			}
			for (Iterator itr = rows.iterator(); itr.hasNext();) {
				Object[] row = (Object[]) itr.next();
				String path = str(row[16]);
				// Rows repeat a folder or requirement once per text item, and the first row for a
				// path wins. A requirement's "RV<versionId>" alias points its text items at the
				// requirement's node.
				if (!nodes.containsKey(path)) {
					ReqSetDocumentItemVO vo;
					if (row[0] != null) {
						vo = docItem("folder", row[0], row[1], row[24]);
						vo.setFolderType(str(row[6]));
					} else {
						vo = docItem("requirement", row[2], row[5], row[24]);
						vo.setReqId(str(row[2]));
						vo.setReqPk(toLong(row[14]));
						vo.setReqVersionId(str(row[3]));
						vo.setVersionNo(str(row[4]));
						vo.setReqPriority(str(row[12]));
						vo.setStatus(str(row[13]));
						vo.setPriorityColor(str(row[27]));
						vo.setStatusColor(str(row[28]));
						vo.setStatusPK(toLong(row[38]));
						vo.setInBaselineState(Boolean.TRUE.equals(row[41]));
						// Team ids are read only in set mode, where the row has that column.
						vo.setTeamId(set != null ? toLong(row[49]) : null);
						aliases.put("RV" + row[3], path);
						versionIds.add(toLong(row[3]));
						reqIds.add(str(row[2]));
					}
					nodes.put(path, new DocNode(path, row[15], vo));
				}
				// Row index 29 holds a text item id when present. Its own path, row[33], keeps
				// each item once.
				if (row[29] != null && !nodes.containsKey(str(row[33]))) {
					ReqSetDocumentItemVO vo = docItem("textItem", row[29], row[30], row[31]);
					vo.setBlankFlag(Boolean.valueOf(str(row[42])));
					vo.setIsMandatory(row[48] == null ? Boolean.FALSE : Boolean.valueOf(row[48].toString()));
					vo.setLinkedReqTextItem(row[39] != null);
					nodes.put(str(row[33]), new DocNode(str(row[33]), row[32], vo));
				}
			}
			RequirementSetDocumentVO documentVO = new RequirementSetDocumentVO();
			documentVO.setSetId(set == null ? null : set.getId());
			documentVO.setData(buildDocument(nodes.values(), aliases));
			documentVO.setReqType(reqTypeVO(reqType));
			documentVO.setReqVersionIds(versionIds);
			documentVO.setAllReqVersionIds(versionIds);
			documentVO.setReqIds(reqIds);
			documentVO.setAllReqIds(reqIds);
			documentVO.setBusinessKeyPk(set == null ? queryVO.getBusinessKeyPk()
					: (set.getBusinesskey() == null ? null : set.getBusinesskey().getId()));
			// Alerts of a discussion's document view: changes by others since the user last cleared them.
			WorkflowDiscUser discUser = set == null || queryVO.getWorkflowDiscPk() == null ? null
					: WorkflowDiscUserFactory.findByDiscussionIdAndUserId(session, queryVO.getWorkflowDiscPk(), queryVO.getUserPK());
			documentVO.setNoOfAlerts(discUser == null || discUser.getAlertsLastClearedOn() == null ? 0
					: RequirementFactory.findDocViewAlertsCount(session, set.getPathMap().getPath(), discUser.getAlertsLastClearedOn(),
							queryVO.getUserPK()).size());
			return documentVO;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetRequirementSetDocument");
		}
	}

	/**
	 * Nodes of a baseline: its folders, the versions it froze, and those versions' text items.
	 */
	@Override
	protected RequirementSetDocumentVO handleGetBaselineSetDocument(Session session, TenantVO tenantVO, Long baselineId,
			RequirementQueryVO queryVO) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetBaselineSetDocument");
		try {
			LOGGER.debug("baselineId>>" + baselineId);
			RequirementBaseline baseline = RequirementBaselineFactory.findByPrimaryKey(session, baselineId);
			BLRequirementFolder blSet = baseline.getBlReqSet();
			List<DocNode> nodes = new ArrayList<DocNode>();
			Map<String, String> aliases = new HashMap<String, String>();
			List versionIds = new ArrayList();
			addBaselineNodes(session, blSet, nodes, aliases, versionIds);
			RequirementSetDocumentVO documentVO = new RequirementSetDocumentVO();
			documentVO.setSetId(blSet.getId());
			documentVO.setBaselineId(baselineId);
			documentVO.setBaselineIdStr(baseline.getBaselineId());
			documentVO.setBaselineName(baseline.getName());
			documentVO.setReqType(reqTypeVO(blSet.getRequirementType()));
			documentVO.setReqVersionIds(versionIds);
			documentVO.setData(buildDocument(nodes, aliases));
			return documentVO;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetBaselineSetDocument");
		}
	}

	/**
	 * A deleted baseline folder is left out together with its whole subtree. Text items are read
	 * live for the frozen version id.
	 */
	private void addBaselineNodes(Session session, BLRequirementFolder folder, List<DocNode> nodes, Map<String, String> aliases,
			List versionIds) {
		if ("Y".equals(folder.getDeleteFlag())) {
			return;
		}
		ReqSetDocumentItemVO folderVO = docItem("folder", folder.getId(), folder.getName(), folder.getDescription());
		folderVO.setFolderType(folder.getFolderType() == null ? null : folder.getFolderType().getDomainId());
		folderVO.setSrcFolderPk(folder.getSrcFolder() == null ? null : folder.getSrcFolder().getId());
		nodes.add(new DocNode(folder.getPathMap().getPath(), folder.getSequence(), folderVO));
		for (Iterator itr = folder.getBlRequirement().iterator(); itr.hasNext();) {
			com.tcs.stest.alm.entity.req.BLRequirement blReq = (com.tcs.stest.alm.entity.req.BLRequirement) itr.next();
			RequirementVersion version = blReq.getRequirementVersion();
			ReqSetDocumentItemVO reqVO = reqDocItem(version);
			reqVO.setBlReqPK(blReq.getId());
			String path = blReq.getPathMap().getPath();
			nodes.add(new DocNode(path, blReq.getSequence(), reqVO));
			aliases.put("RV" + version.getId(), path);
			versionIds.add(version.getId());
			nodes.addAll(textItemNodes(session, version.getId()));
		}
		for (Iterator itr = folder.getSubFolders().iterator(); itr.hasNext();) {
			addBaselineNodes(session, (BLRequirementFolder) itr.next(), nodes, aliases, versionIds);
		}
	}

	@Override
	protected List handleGetHelpContentTree(Session session, TenantVO tenantVO, RequirementQueryVO reqQueryVO, String licenseProductType) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetHelpContentTree");
		try {
			LOGGER.debug("licenseProductType>>" + licenseProductType);
			String parentPath = helpContentPath(session, reqQueryVO, licenseProductType);
			List rows = blank(reqQueryVO.getKeyword())
					? RequirementFactory.getHelpContentTree(session, parentPath, levelOf(parentPath))
					: RequirementFactory.searchHelpContentTree(session, parentPath, levelOf(parentPath), reqQueryVO.getKeyword());
			List tree = new ArrayList();
			for (Iterator itr = rows.iterator(); itr.hasNext();) {
				Object[] row = (Object[]) itr.next();
				ReqFolderVO node = new ReqFolderVO();
				node.setId(str(row[0]));
				node.setName(str(row[1]));
				node.setSequence(row[2] == null ? null : Integer.valueOf(row[2].toString()));
				node.setNodePath(str(row[3]));
				node.setPathMapFk(toLong(row[4]));
				tree.add(node);
			}
			return tree;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetHelpContentTree");
		}
	}

	@Override
	protected RequirementSetDocumentVO handleGetHelpContentDocument(Session session, TenantVO tenantVO, RequirementQueryVO reqQueryVO,
			String licenseProductType) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetHelpContentDocument");
		try {
			LOGGER.debug("licenseProductType>>" + licenseProductType);
			String parentPath = helpContentPath(session, reqQueryVO, licenseProductType);
			List<DocNode> nodes = new ArrayList<DocNode>();
			for (Iterator itr = RequirementFactory.getHelpContentDocument(session, parentPath, levelOf(parentPath)).iterator(); itr.hasNext();) {
				Object[] row = (Object[]) itr.next();
				nodes.add(new DocNode(str(row[4]), row[3], docItem("helpContent", row[0], row[1], row[2])));
			}
			RequirementSetDocumentVO documentVO = new RequirementSetDocumentVO();
			documentVO.setData(buildDocument(nodes, new HashMap<String, String>()));
			return documentVO;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetHelpContentDocument");
		}
	}

	/**
	 * Without a folder the root is "HC" followed by the license product type, or just "HC" when
	 * that is null.
	 */
	private String helpContentPath(Session session, RequirementQueryVO reqQueryVO, String licenseProductType) {
		if (reqQueryVO.getFolderId() != null) {
			return com.tcs.stest.alm.entity.HelpContentFactory.findByPrimaryKey(session, reqQueryVO.getFolderId()).getPathMap().getPath();
		}
		return "HC" + (licenseProductType == null ? "" : licenseProductType);
	}

	/**
	 * Column 19 set means this row has its own instance permissions. Otherwise a parent with an
	 * override passes its flags down. Read access is always granted. The override flag is
	 * inherited downward.
	 */
	private static PermissionVO rowPermission(Object[] row, PermissionVO parentPermission) {
		PermissionVO permission = new PermissionVO();
		boolean parentOverride = parentPermission != null && parentPermission.isInstanceOverride();
		if (row[19] == null && parentOverride) {
			permission.setCreate(parentPermission.isCreate());
			permission.setUpdate(parentPermission.isUpdate());
			permission.setDelete(parentPermission.isDelete());
			permission.setAdmin(parentPermission.isAdmin());
		} else {
			permission.setCreate(Boolean.valueOf(str(row[20])));
			permission.setUpdate(Boolean.valueOf(str(row[21])));
			permission.setDelete(Boolean.valueOf(str(row[22])));
			permission.setAdmin(Boolean.valueOf(str(row[23])));
		}
		permission.setRead(Boolean.TRUE);
		permission.setInstanceOverride(row[19] != null || parentOverride);
		return permission;
	}

	/**
	 * Lists the children of a folder, or of the project root "RQ<projectId>". Active and working
	 * trees skip RBAC. The default master tree applies it. A keyword switches each mode to its
	 * search query.
	 */
	@Override
	protected List handleGetRequirementsTree(Session session, TenantVO tenantVO, RequirementQueryVO reqQueryVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetRequirementsTree");
		try {
			LOGGER.debug("projectId>>" + reqQueryVO.getProjectId());
			LOGGER.debug("folderId>>" + reqQueryVO.getFolderId());
			LOGGER.debug("userId>>" + reqQueryVO.getUserId());
			Long projectId = reqQueryVO.getProjectId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId, "projectId");
			String parentPath = reqQueryVO.getFolderId() != null
					? RequirementsFolderFactory.findByPrimaryKey(session, reqQueryVO.getFolderId()).getPathMap().getPath() : "RQ" + projectId;
			int parentLevel = levelOf(parentPath);
			String keyword = blank(reqQueryVO.getKeyword()) ? null : reqQueryVO.getKeyword();
			if (reqQueryVO.getUserPK() == null) {
				reqQueryVO.setUserPK(ReqAndTestCaseServiceUtilities.getAppUserPK(session, reqQueryVO.getUserId()));
			}
			if (reqQueryVO.getProjectTeamId() == null) {
				reqQueryVO.setProjectTeamId(reqQueryVO.getTeamId());
			}
			List rows;
			if (reqQueryVO.isActiveReqsTree()) {
				rows = keyword == null ? RequirementFactory.getActiveRequirementsTree(session, parentPath, parentLevel, reqQueryVO)
						: RequirementFactory.searchActiveRequirementsTree(session, parentPath, parentLevel, keyword, reqQueryVO);
			} else if (reqQueryVO.isWorkingReqsTree()) {
				rows = keyword == null ? RequirementFactory.getWorkingRequirementsTree(session, parentPath, parentLevel)
						: RequirementFactory.searchWorkingRequirementsTree(session, parentPath, parentLevel, keyword, reqQueryVO);
			} else {
				Long folderSecObjId = RbacFolderTreeHandler.getSecuredObjectId(session, ENTITY_REQ_FOLDER);
				Long reqSecObjId = RbacFolderTreeHandler.getSecuredObjectId(session, ENTITY_REQ);
				reqQueryVO.setFolderSecuredObjId(folderSecObjId);
				reqQueryVO.setItemSecuredObjId(reqSecObjId);
				reqQueryVO.setColumnToTypeMap(REQ_DB_COL_ALIAS_TO_TYPE_MAP);
				rows = keyword == null ? RequirementFactory.getRequirementsTree(session, parentPath, parentLevel, reqQueryVO)
						: RequirementFactory.searchRequirementsTree(session, parentPath, parentLevel, keyword, reqQueryVO);
			}
			List tree = new ArrayList();
			Set<String> added = new HashSet<String>();
			for (Iterator itr = rows.iterator(); itr.hasNext();) {
				Object[] row = (Object[]) itr.next();
				// Rows can repeat, so each folder ("F"+id) and each requirement ("R"+reqId) is
				// kept once, first row first.
				if (!added.add(row[0] != null ? "F" + row[0] : "R" + row[2])) {
					continue;
				}
				RequirementTypeVO typeVO = new RequirementTypeVO();
				typeVO.setId(toLong(row[7]));
				typeVO.setName(str(row[8]));
				typeVO.setDisplayName(str(row[9]));
				typeVO.setDisplayNamePlural(str(row[10]));
				typeVO.setIcon(str(row[11]));
				Integer sequence = row[15] == null ? null : Integer.valueOf(row[15].toString());
				// Permissions are read only in the master tree and only when the row carries the
				// permission columns past index 23.
				PermissionVO permission = row.length > 23 && reqQueryVO.isMasterTree() ? rowPermission(row, reqQueryVO.getParentPermission())
						: null;
				if (row[0] != null) {
					ReqFolderVO folderVO = new ReqFolderVO();
					folderVO.setId(str(row[0]));
					folderVO.setName(str(row[1]));
					folderVO.setFolderType(str(row[6]));
					folderVO.setRequirementType(typeVO);
					folderVO.setSequence(sequence);
					folderVO.setNodePath(str(row[16]));
					folderVO.setParentFolderId(reqQueryVO.getFolderId());
					folderVO.setRbacPermission(permission);
					if (row.length > 18) {
						folderVO.setPathMapFk(toLong(row[18]));
					}
					tree.add(folderVO);
				} else {
					RequirementVO reqVO = new RequirementVO();
					reqVO.setReqId(str(row[2]));
					reqVO.setReqVersionId(toLong(row[3]));
					reqVO.setVersionNo(str(row[4]));
					reqVO.setWorkingVersion(str(row[4]));
					reqVO.setName(str(row[5]));
					reqVO.setRequirementType(typeVO);
					reqVO.setReqTypeId(typeVO.getId());
					reqVO.setReqTypeName(typeVO.getName());
					reqVO.setReqTypeDisplayName(typeVO.getDisplayName());
					reqVO.setReqTypeIcon(typeVO.getIcon());
					DomainValueVO priority = new DomainValueVO();
					priority.setDomainValue(str(row[12]));
					reqVO.setReqPriority(priority);
					DomainValueVO status = new DomainValueVO();
					status.setDomainValue(str(row[13]));
					reqVO.setStatus(status);
					reqVO.setReqPk(toLong(row[14]));
					reqVO.setSequence(sequence);
					reqVO.setNodePath(str(row[16]));
					reqVO.setRbacPermission(permission);
					// Lock, draft, workflow and count columns exist only in master-tree rows
					// longer than 45 columns.
					if (row.length > 44 && reqQueryVO.isMasterTree()) {
						reqVO.setPathMapFk(toLong(row[18]));
						reqVO.setBookmarked(row[17] != null);
						reqVO.setLockedByMe("Y".equals(row[24]) && reqQueryVO.getUserPK().equals(toLong(row[25])));
						reqVO.setLockedByOther("Y".equals(row[24]) && !reqQueryVO.getUserPK().equals(toLong(row[25])));
						reqVO.setDraftedByMe(row[4] == null && reqQueryVO.getUserPK().equals(toLong(row[26])));
						reqVO.setWorkflowStrict(Boolean.TRUE.equals(row[29]));
						reqVO.setCheckInComments(str(row[31]));
						reqVO.setBkeyPK(toLong(row[34]));
						reqVO.setStateType(str(row[35]));
						reqVO.setBaselineState("B".equals(row[35]));
						reqVO.setTeamId(toLong(row[41]));
						reqVO.setReqToReqCount(toLong(row[42]));
						reqVO.setReqToDefectCount(toLong(row[43]));
						reqVO.setReqToTestCount(toLong(row[44]));
					}
					tree.add(reqVO);
				}
			}
			return tree;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetRequirementsTree");
		}
	}

	/**
	 * Priority and status VOs are set only when the row has more than five columns. Callers that
	 * read them need rows that long.
	 */
	private static RequirementVO listRow(Object[] row) {
		RequirementVO vo = new RequirementVO();
		vo.setReqId(str(row[0]));
		vo.setReqVersionId(toLong(row[1]));
		vo.setVersionNo(str(row[2]));
		vo.setName(str(row[3]));
		if (row.length > 5) {
			DomainValueVO priority = new DomainValueVO();
			priority.setDomainValue(str(row[4]));
			vo.setReqPriority(priority);
			DomainValueVO status = new DomainValueVO();
			status.setDomainValue(str(row[5]));
			vo.setStatus(status);
		}
		return vo;
	}

	@Override
	protected RequirementListVO handleGetAllRequirements(Session session, TenantVO tenantVO, RequirementQueryVO queryVO) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetAllRequirements");
		try {
			LOGGER.debug("projectId>>" + queryVO.getProjectId());
			LOGGER.debug("reqId>>" + queryVO.getReqId());
			LOGGER.debug("folderId>>" + queryVO.getFolderId());
			Long projectId = queryVO.getProjectId();
			String path = queryVO.getFolderId() != null
					? RequirementsFolderFactory.findByPrimaryKey(session, queryVO.getFolderId()).getPathMap().getPath() : "RQ" + projectId;
			CustomFieldQueryVO cfQueryVO = new CustomFieldQueryVO();
			cfQueryVO.setJoinColumnName("rver.customfields_fk");
			// The query's reqId is parsed as a number and used as the requirement type for
			// custom-field lookup.
			CustomFieldsQueryManager customQuery = new CustomFieldsQueryManager(session, cfQueryVO, workflowEntityType(toLong(queryVO.getReqId())),
					projectId, tenantVO == null ? null : tenantVO.getUserDateTimeSettings(), null);
			transformQuery(queryVO, customQuery.getCustomFieldConfigVOMap());
			queryVO.setItemSecuredObjId(RbacFolderTreeHandler.getSecuredObjectId(session, ENTITY_REQ));
			if (queryVO.getBaselinedReqs() == null) {
				queryVO.setBaselinedReqs(Boolean.FALSE);
			}
			boolean baselined = queryVO.getBaselinedReqs();
			List rows = RequirementFactory.findAllRequirements(session, path, queryVO, customQuery.getCustomFieldQueryVO());
			List vos = new ArrayList();
			for (Iterator itr = rows.iterator(); itr.hasNext();) {
				Object[] row = (Object[]) itr.next();
				RequirementVO vo = listRow(row);
				vo.getReqPriority().setColorCode(str(row[11]));
				vo.getStatus().setColorCode(str(row[12]));
				vo.setPriorityColor(str(row[11]));
				vo.setStatusColor(str(row[12]));
				vo.setBookmarked(row[13] != null);
				vo.setReqPk(toLong(row[14]));
				vo.setReqTypeDisplayName(str(row[15]));
				vo.setReqColor(str(row[16]));
				vo.setReqTypeIcon(str(row[17]));
				vo.setReqTypeId(toLong(row[18]));
				vo.setReqType(new DomainValueVO());
				vo.getReqType().setId(vo.getReqTypeId());
				vo.getReqType().setDomainValue(vo.getReqTypeDisplayName());
				vo.setStateType(str(row[22]));
				vo.setBaselineState("B".equals(row[22]));
				vo.setLockedByUserId(str(row[23]));
				vo.setLockedByUserName(str(row[24]));
				vo.setTeamId(toLong(row[25]));
				vo.setPublishedVersionFlag(row[10] != null && toLong(row[10]).equals(vo.getReqVersionId()));
				// Custom-field values start at column 26, or at 29 when the three baseline columns
				// are present.
				int customStart = 26;
				if (baselined) {
					BaseLineVO baselineVO = new BaseLineVO();
					baselineVO.setBaselineId(str(row[26]));
					baselineVO.setName(str(row[27]));
					baselineVO.setId(toLong(row[28]));
					vo.setBaselineVO(baselineVO);
					customStart = 29;
				}
				vo.setCustomFieldDataVOMap(customQuery.getCustomFieldConfigVOMap() == null || customQuery.getCustomFieldConfigVOMap().isEmpty()
						? new HashMap() : customQuery.getCustomResultMap(row, customStart));
				vos.add(vo);
			}
			RequirementListVO listVO = new RequirementListVO();
			listVO.setRequirementVOs(vos);
			listVO.setTotalCount(RequirementFactory.findRequirementsCount(session, path, queryVO, customQuery.getCustomFieldQueryVO()));
			listVO.setSuccess(true);
			return listVO;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetAllRequirements");
		}
	}

	/**
	 * The custom-field type comes from reqTypeId when given, else from the number in reqId.
	 */
	@Override
	protected RequirementListVO handleGetAllLinkedRequirements(Session session, TenantVO tenantVO, RequirementQueryVO queryVO) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetAllLinkedRequirements");
		try {
			LOGGER.debug("projectId>>" + queryVO.getProjectId());
			LOGGER.debug("reqId>>" + queryVO.getReqId());
			LOGGER.debug("folderId>>" + queryVO.getFolderId());
			Long projectId = queryVO.getProjectId();
			String path = queryVO.getFolderId() != null
					? RequirementsFolderFactory.findByPrimaryKey(session, queryVO.getFolderId()).getPathMap().getPath() : "RQ" + projectId;
			CustomFieldQueryVO cfQueryVO = new CustomFieldQueryVO();
			cfQueryVO.setJoinColumnName("rver.customfields_fk");
			CustomFieldsQueryManager customQuery = new CustomFieldsQueryManager(session, cfQueryVO,
					workflowEntityType(toLong(queryVO.getReqTypeId() != null ? queryVO.getReqTypeId() : queryVO.getReqId())), projectId,
					tenantVO == null ? null : tenantVO.getUserDateTimeSettings(), null);
			transformQuery(queryVO, customQuery.getCustomFieldConfigVOMap());
			queryVO.setItemSecuredObjId(RbacFolderTreeHandler.getSecuredObjectId(session, ENTITY_REQ));
			List vos = new ArrayList();
			for (Iterator itr = RequirementFactory.findAllLinkedRequirements(session, path, queryVO, customQuery.getCustomFieldQueryVO())
					.iterator(); itr.hasNext();) {
				vos.add(listRow((Object[]) itr.next()));
			}
			RequirementListVO listVO = new RequirementListVO();
			listVO.setRequirementVOs(vos);
			listVO.setTotalCount(RequirementFactory.findLinkedRequirementsCount(session, path, queryVO));
			listVO.setSuccess(true);
			return listVO;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetAllLinkedRequirements");
		}
	}

	@Override
	protected RequirementListVO handleGetRequirementsToLink(Session session, TenantVO tenantVO, RequirementQueryVO reqQueryVO)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetRequirementsToLink");
		try {
			reqQueryVO.setItemSecuredObjId(RbacFolderTreeHandler.getSecuredObjectId(session, ENTITY_REQ));
			transformQuery(reqQueryVO, null);
			List vos = new ArrayList();
			for (Iterator itr = RequirementFactory.getRequirementsToLinkByReqType(session, reqQueryVO).iterator(); itr.hasNext();) {
				Object[] row = (Object[]) itr.next();
				RequirementVO vo = new RequirementVO();
				vo.setReqId(str(row[0]));
				vo.setReqVersionId(toLong(row[1]));
				vo.setVersionNo(str(row[2]));
				vo.setName(str(row[3]));
				vos.add(vo);
			}
			RequirementListVO listVO = new RequirementListVO();
			listVO.setRequirementVOs(vos);
			listVO.setTotalCount(RequirementFactory.getRequirementsToLinkByReqTypeCount(session, reqQueryVO));
			listVO.setSuccess(true);
			return listVO;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetRequirementsToLink");
		}
	}

	/**
	 * The version must pass the factory's update check. A draft is editable only by its creator, a
	 * committed version only by the lock holder.
	 */
	private static void checkVersionEditable(Session session, RequirementVersion version, AppUser appUser) throws StestException {
		Requirement req = version.getRequirement();
		if (!RequirementFactory.canUpdateRequirement(session, req.getId(), version.getId())
				|| (blank(version.getVersionNo()) ? !appUser.getId().equals(req.getCreatedBy().getId())
						: !appUser.getId().equals(req.getLockedBy().getId()))) {
			ReqAndTestCaseServiceUtilities.throwStestException(msg("alm.shared.errors.refreshForLatestDetails"), "ERR_REQ_TC_002");
		}
	}

	@Override
	protected ALMStatusVO handleAddTextItem(Session session, RequirementTextItemVO reqTextItemVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleAddTextItem");
		try {
			LOGGER.debug("reqVersionId>>" + reqTextItemVO.getReqVersionId());
			LOGGER.debug("userId>>" + reqTextItemVO.getUserId());
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(reqTextItemVO.getReqVersionId(), "reqVersionId");
			RequirementVersion version = findVersion(session, reqTextItemVO.getReqVersionId());
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, reqTextItemVO.getUserId());
			checkVersionEditable(session, version, appUser);
			reqTextItemVO.setUserPK(appUser.getId());
			String name = reqTextItemVO.getName();
			// Names must be unique among siblings. Blank names and linked requirements skip the
			// check.
			if (!blank(name) && reqTextItemVO.getLinkedReqVerId() == null) {
				List sameName = reqTextItemVO.getParentTextItemId() != null
						? RequirementTextItemFactory.findTextItemIdByName(session, reqTextItemVO.getParentTextItemId(), name, null)
						: RequirementTextItemFactory.findTextItemUnderRequirement(session, version.getId(), name, null);
				if (!sameName.isEmpty()) {
					throw new StestException(msg(ErrorConstants.BULK_UPLOAD_SAME_TEXT_ITEM_NAME_NOT_ALLOWED, "name", name));
				}
			}
			// An insert slot shifts the later siblings up before the new item takes it.
			if (reqTextItemVO.getInsertSequence() != null) {
				RequirementTextItemFactory.reorderTextItemSequenceOfTarget(session, reqTextItemVO.getParentTextItemId(), version.getId(),
						reqTextItemVO.getInsertSequence());
			}
			return addTextItemToReqVersion(session, reqTextItemVO);
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleAddTextItem");
		}
	}

	@Override
	protected ALMStatusVO handleUpdateTextItem(Session session, Long textItemId, String header, String description, String userId)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleUpdateTextItem");
		try {
			LOGGER.debug("textItemId>>" + textItemId);
			LOGGER.debug("userId>>" + userId);
			RequirementTextItem textItem = RequirementTextItemFactory.findByPrimaryKey(session, textItemId);
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
			checkVersionEditable(session, textItem.getRequirementVersion(), appUser);
			// A null header keeps the old name. The duplicate check excludes the item itself.
			if (header != null && !header.equals(textItem.getName())) {
				List sameName = textItem.getParentTextItem() != null
						? RequirementTextItemFactory.findTextItemIdByName(session, textItem.getParentTextItem().getId(), header, textItemId)
						: RequirementTextItemFactory.findTextItemUnderRequirement(session, textItem.getRequirementVersion().getId(), header,
								textItemId);
				if (!sameName.isEmpty()) {
					throw new StestException(msg(ErrorConstants.BULK_UPLOAD_SAME_TEXT_ITEM_NAME_NOT_ALLOWED, "name", header));
				}
				textItem.setName(header);
			}
			if (description != null) {
				textItem.setDescription(description);
			}
			textItem.setLastUpdatedBy(appUser);
			textItem.setLastUpdatedOn(now());
			session.update(textItem);
			return ok(textItemId.toString(), textItem.getRequirementVersion().getId());
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleUpdateTextItem");
		}
	}

	/**
	 * Template items are only marked deleted, and references to them from requirement text items
	 * are removed, with no editability check. Requirement text items need an editable version.
	 */
	@Override
	protected ALMStatusVO handleDeleteTextItem(Session session, Long textItemId, Long userPK, boolean template, boolean delTraceability)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleDeleteTextItem");
		try {
			LOGGER.debug("textItemId>>" + textItemId);
			LOGGER.debug("userPK>>" + userPK);
			LOGGER.debug("template>>" + template);
			LOGGER.debug("delTraceability>>" + delTraceability);
			AppUser appUser = AppUserFactory.findByPrimaryKey(session, userPK);
			if (template) {
				TemplateTextItem item = TemplateTextItemFactory.findByPrimaryKey(session, textItemId);
				item.setDeleteFlag("Y");
				item.setLastUpdatedBy(appUser);
				item.setLastUpdatedOn(now());
				session.update(item);
				RequirementTextItemFactory.removeTemplateReferenceOnDeletingTmplteTxtItm(session, textItemId);
				return ok(textItemId.toString(), null);
			}
			RequirementTextItem textItem = RequirementTextItemFactory.findByPrimaryKey(session, textItemId);
			RequirementVersion version = textItem.getRequirementVersion();
			checkVersionEditable(session, version, appUser);
			// With delTraceability set, the link between the two requirements is removed in
			// whichever direction it exists, parent to linked first.
			if (delTraceability && textItem.getLinkedReqVersion() != null) {
				Requirement parent = version.getRequirement(), linked = textItem.getLinkedReqVersion().getRequirement();
				ReqToReqMapping mapping = ReqToReqMappingFactory.findByFromReqAndToReq(session, parent, linked);
				if (mapping == null) {
					mapping = ReqToReqMappingFactory.findByFromReqAndToReq(session, linked, parent);
				}
				if (mapping != null) {
					session.delete(mapping);
					new AuditDataManager(session, appUser, now()).addReqToReqMapValues("AUDIT-TYPE-UNLINK", mapping.getFromReq(),
							mapping.getToReq());
				}
			}
			RequirementTextItemFactory.deleteTextItem(session, textItemId, userPK);
			return ok(textItemId.toString(), version.getId());
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleDeleteTextItem");
		}
	}

	/**
	 * Moves a template or requirement text item. A null target means top level, rooted at
	 * "RT<templateId>" or "RV<versionId>". Without a slot the item is appended to the target.
	 */
	@Override
	protected ALMStatusVO handleReorderReqTextItems(Session session, ReorderVO reorderVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleReorderReqTextItems");
		try {
			Long sourceId = reorderVO.getSourceTextItemId();
			Long targetParentId = reorderVO.getDestinationTextItemId();
			Integer insertSequence = reorderVO.getInsertSequence();
			com.tcs.stest.alm.entity.TextItem source;
			Long sourceParentId;
			String targetPath;
			if (reorderVO.getIsTemplate()) {
				TemplateTextItem item = TemplateTextItemFactory.findByPrimaryKey(session, sourceId);
				Long templateId = item.getRequirementTemplate().getId();
				sourceParentId = item.getParentTextItem() == null ? null : item.getParentTextItem().getId();
				TemplateTextItem target = targetParentId == null ? null : TemplateTextItemFactory.findByPrimaryKey(session, targetParentId);
				targetPath = target == null ? "RT" + templateId : target.getPathMap().getPath();
				if (insertSequence == null) {
					insertSequence = RequirementTextItemFactory.findMaxSequenceNoInTemplate(session, templateId, targetParentId) + 1;
				}
				// Within the same parent only sequences rotate. Otherwise the gap in the old
				// parent is closed and a slot in the target opened.
				if (equal(sourceParentId, targetParentId)) {
					TemplateTextItemFactory.reorderTemplateTextItemSequenceOfSameParent(session, targetPath, item.getSequence(), insertSequence);
				} else {
					TemplateTextItemFactory.reorderTemplateTextItemSequenceOfDragParent(session, sourceParentId, templateId, item.getSequence());
					TemplateTextItemFactory.reorderTemplateTextItemSequenceOfTarget(session, targetParentId, templateId, insertSequence);
					item.setParentTextItem(target);
				}
				source = item;
			} else {
				RequirementTextItem item = RequirementTextItemFactory.findByPrimaryKey(session, sourceId);
				Long versionId = item.getRequirementVersion().getId();
				sourceParentId = item.getParentTextItem() == null ? null : item.getParentTextItem().getId();
				RequirementTextItem target = targetParentId == null ? null : RequirementTextItemFactory.findByPrimaryKey(session, targetParentId);
				targetPath = target == null ? "RV" + versionId : target.getPathMap().getPath();
				if (insertSequence == null) {
					insertSequence = RequirementTextItemFactory.findMaxSequenceNo(session, versionId, targetParentId) + 1;
				}
				if (equal(sourceParentId, targetParentId)) {
					RequirementTextItemFactory.reorderTextItemSequenceOfSameParent(session, sourceParentId, versionId, item.getSequence(),
							insertSequence);
				} else {
					RequirementTextItemFactory.reorderTextItemSequenceOfDragParent(session, sourceParentId, versionId, item.getSequence());
					RequirementTextItemFactory.reorderTextItemSequenceOfTarget(session, targetParentId, versionId, insertSequence);
					item.setParentTextItem(target);
				}
				source = item;
			}
			// Paths change only when the parent changes. Descendants are rewritten from the old
			// path before the item's own path.
			if (!equal(sourceParentId, targetParentId)) {
				PathMap pathMap = source.getPathMap();
				com.tcs.stest.alm.entity.PathMapFactory.replaceParentPathOfChildren(session, pathMap.getPath(), targetPath, sourceId);
				pathMap.setPath(targetPath + "/" + sourceId);
			}
			source.setSequence(insertSequence);
			source.setLastUpdatedOn(now());
			session.update(source);
			ALMStatusVO statusVO = ok(sourceId.toString(), null);
			statusVO.setSequence(insertSequence);
			return statusVO;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleReorderReqTextItems");
		}
	}

	/**
	 * Null-safe equality: two nulls are equal.
	 */
	private static boolean equal(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	@Override
	protected RequirementVO handleGetRequirementDescription(Session session, Long reqVerId) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetRequirementDescription");
		try {
			LOGGER.debug("reqVerId>>" + reqVerId);
			RequirementVersion version = findVersion(session, reqVerId);
			RequirementVO vo = new RequirementVO();
			vo.setReqId(version.getRequirement().getReqId());
			vo.setReqVersionId(reqVerId);
			vo.setName(version.getName());
			vo.setDescription(version.getDescription());
			RequirementTemplate template = version.getRequirement().getRequirementType().getTemplate();
			vo.setTemplateDescription(template == null ? null : template.getReqDescription());
			return vo;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetRequirementDescription");
		}
	}

	@Override
	protected RequirementTextItemVO handleGetRequirementTextItemDescription(Session session, Long textItemId) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetRequirementTextItemDescription");
		try {
			LOGGER.debug("textItemId>>" + textItemId);
			RequirementTextItem textItem = RequirementTextItemFactory.findByPrimaryKey(session, textItemId);
			RequirementTextItemVO vo = new RequirementTextItemVO();
			vo.setId(textItemId);
			vo.setName(textItem.getName());
			vo.setDescription(RequirementsFolderFactory.getTextItemDescriptionById(session, textItemId));
			vo.setReqVersionId(textItem.getRequirementVersion().getId());
			if (textItem.getTemplateTextItem() != null) {
				vo.setTemplateDescription(textItem.getTemplateTextItem().getDescription());
				vo.setIsMandatory(textItem.getTemplateTextItem().getMandatory());
			}
			return vo;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetRequirementTextItemDescription");
		}
	}

	@Override
	protected ALMStatusVO handleAddDescriptionToVersionId(Session session, Long reqVersionId, String description, String userId)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleAddDescriptionToVersionId");
		try {
			LOGGER.debug("reqVersionId>>" + reqVersionId);
			LOGGER.debug("userId>>" + userId);
			RequirementVersion version = findVersion(session, reqVersionId);
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
			checkVersionEditable(session, version, appUser);
			version.setDescription(description);
			version.setLastUpdatedBy(appUser);
			version.setLastUpdatedOn(now());
			session.update(version);
			return ok(version.getRequirement().getReqId(), reqVersionId);
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleAddDescriptionToVersionId");
		}
	}

	@Override
	protected String handleGetAttachmentLocation(Session session, Long attachmentId, String docAttachmentPath) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetAttachmentLocation");
		try {
			LOGGER.debug("attachmentId>>" + attachmentId);
			LOGGER.debug("docAttachmentPath>>" + docAttachmentPath);
			com.tcs.stest.base.entity.Attachment attachment = com.tcs.stest.base.entity.AttachmentFactory.findByPrimaryKey(session, attachmentId);
			return StestUtilities.getAttachmentPath(session, docAttachmentPath) + "/" + attachment.getLocation();
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetAttachmentLocation");
		}
	}

	/**
	 * Creates an empty template on first use, saves it and links it to the requirement type.
	 */
	private RequirementTemplate template(Session session, Long reqTypeId, AppUser appUser) {
		RequirementType reqType = RequirementTypeFactory.findByPrimaryKey(session, reqTypeId);
		RequirementTemplate template = reqType.getTemplate();
		if (template == null) {
			template = RequirementTemplateFactory.create(Boolean.FALSE, false, null, now(), now(), "N");
			template.setId(nextId(session));
			template.setRequirementType(reqType);
			template.setCreatedBy(appUser);
			template.setLastUpdatedBy(appUser);
			session.save(template);
			reqType.setTemplate(template);
			session.update(reqType);
		}
		return template;
	}

	@Override
	protected ALMStatusVO handleAddReqTemplateTextItem(Session session, RequirementTextItemVO reqTextItemVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleAddReqTemplateTextItem");
		try {
			LOGGER.debug("userId>>" + reqTextItemVO.getUserId());
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, reqTextItemVO.getUserId());
			RequirementTemplate template = template(session, reqTextItemVO.getReqTypeId(), appUser);
			Long parentId = reqTextItemVO.getParentTextItemId();
			TemplateTextItem parent = parentId == null ? null : TemplateTextItemFactory.findByPrimaryKey(session, parentId);
			// Names must be unique among siblings within the template.
			List sameName = parentId != null ? TemplateTextItemFactory.findTemplateTextItemIdByName(session, parentId, reqTextItemVO.getName(), null)
					: TemplateTextItemFactory.findTemplateTextItemUnderHeaderTemplate(session, template.getId(), reqTextItemVO.getName(), null);
			if (!sameName.isEmpty()) {
				throw new StestException(msg(ErrorConstants.BULK_UPLOAD_SAME_TEXT_ITEM_NAME_NOT_ALLOWED, "name", reqTextItemVO.getName()));
			}
			Integer sequence = reqTextItemVO.getInsertSequence();
			if (sequence != null) {
				TemplateTextItemFactory.reorderTemplateTextItemSequenceOfTarget(session, parentId, template.getId(), sequence);
			} else {
				sequence = RequirementTextItemFactory.findMaxSequenceNoInTemplate(session, template.getId(), parentId) + 1;
			}
			TemplateTextItem item = TemplateTextItemFactory.create(Boolean.TRUE.equals(reqTextItemVO.getIsMandatory()),
					reqTextItemVO.getDescription(), reqTextItemVO.getName(), "N", now(), now(), sequence);
			Long id = nextId(session);
			item.setId(id);
			item.setRequirementTemplate(template);
			item.setParentTextItem(parent);
			// Top-level template items hang under "RT<templateId>".
			item.setPathMap(newPathMap(session, parent == null ? "RT" + template.getId() : parent.getPathMap().getPath(), id));
			item.setCreatedBy(appUser);
			item.setLastUpdatedBy(appUser);
			session.save(item);
			ALMStatusVO statusVO = ok(id.toString(), null);
			statusVO.setSequence(sequence);
			return statusVO;
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleAddReqTemplateTextItem");
		}
	}

	@Override
	protected ALMStatusVO handleUpdateTemplateTextItem(Session session, Long textItemId, String header, String description, String userId,
			Boolean isMandatory) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleUpdateTemplateTextItem");
		try {
			LOGGER.debug("textItemId>>" + textItemId);
			LOGGER.debug("userId>>" + userId);
			LOGGER.debug("isMandatory>>" + isMandatory);
			TemplateTextItem item = TemplateTextItemFactory.findByPrimaryKey(session, textItemId);
			if (header != null && !header.equals(item.getName())) {
				List sameName = item.getParentTextItem() != null
						? TemplateTextItemFactory.findTemplateTextItemIdByName(session, item.getParentTextItem().getId(), header, textItemId)
						: TemplateTextItemFactory.findTemplateTextItemUnderHeaderTemplate(session, item.getRequirementTemplate().getId(), header,
								textItemId);
				if (!sameName.isEmpty()) {
					throw new StestException(msg(ErrorConstants.BULK_UPLOAD_SAME_TEXT_ITEM_NAME_NOT_ALLOWED, "name", header));
				}
				item.setName(header);
			}
			if (description != null) {
				item.setDescription(description);
			}
			if (isMandatory != null) {
				item.setMandatory(isMandatory);
			}
			item.setLastUpdatedBy(ReqAndTestCaseServiceUtilities.getAppUser(session, userId));
			item.setLastUpdatedOn(now());
			session.update(item);
			return ok(textItemId.toString(), null);
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleUpdateTemplateTextItem");
		}
	}

	@Override
	protected ALMStatusVO handleAddDescriptionForTemplate(Session session, RequirementTextItemVO reqTextItemVO) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleAddDescriptionForTemplate");
		try {
			LOGGER.debug("userId>>" + reqTextItemVO.getUserId());
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, reqTextItemVO.getUserId());
			RequirementTemplate template = template(session, reqTextItemVO.getReqTypeId(), appUser);
			// templateDescription wins over description.
			template.setReqDescription(reqTextItemVO.getTemplateDescription() != null ? reqTextItemVO.getTemplateDescription()
					: reqTextItemVO.getDescription());
			if (reqTextItemVO.getIsMandatory() != null) {
				template.setReqDescriptionMandatory(reqTextItemVO.getIsMandatory());
			}
			template.setLastUpdatedBy(appUser);
			template.setLastUpdatedOn(now());
			session.update(template);
			return ok(template.getId().toString(), null);
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleAddDescriptionForTemplate");
		}
	}

	@Override
	protected RequirementSetDocumentVO handleGetRequirementTemplateView(Session session, Long reqVersionId) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetRequirementTemplateView");
		try {
			LOGGER.debug("reqVersionId>>" + reqVersionId);
			RequirementType reqType = findVersion(session, reqVersionId).getRequirement().getRequirementType();
			RequirementSetDocumentVO documentVO = new RequirementSetDocumentVO();
			documentVO.setReqType(reqTypeVO(reqType));
			List<DocNode> nodes = new ArrayList<DocNode>();
			RequirementTemplate template = reqType.getTemplate();
			if (template != null) {
				documentVO.setTemplateStrict(template.getTemplateStrict());
				for (Iterator itr = RequirementTemplateFactory.getTemplateTextItemsOrderBySequence(session, template.getId()).iterator(); itr
						.hasNext();) {
					TemplateTextItem item = (TemplateTextItem) itr.next();
					if (!"Y".equals(item.getDeleteFlag())) {
						ReqSetDocumentItemVO vo = docItem("textItem", item.getId(), item.getName(), item.getDescription());
						vo.setIsMandatory(item.getMandatory());
						vo.setParentId(item.getParentTextItem() == null ? null : item.getParentTextItem().getId());
						nodes.add(new DocNode(item.getPathMap().getPath(), item.getSequence(), vo));
					}
				}
			}
			documentVO.setData(buildDocument(nodes, new HashMap<String, String>()));
			return documentVO;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetRequirementTemplateView");
		}
	}

	@Override
	protected ALMStatusVO handleUpdateReqTemplateModifiableFlag(Session session, Long reqTypeId, Long userPk, boolean modifiableFlag)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleUpdateReqTemplateModifiableFlag");
		try {
			LOGGER.debug("reqTypeId>>" + reqTypeId);
			LOGGER.debug("userPk>>" + userPk);
			LOGGER.debug("modifiableFlag>>" + modifiableFlag);
			AppUser appUser = AppUserFactory.findByPrimaryKey(session, userPk);
			RequirementTemplate template = template(session, reqTypeId, appUser);
			// The template is strict exactly when it is not modifiable.
			template.setTemplateStrict(!modifiableFlag);
			template.setLastUpdatedBy(appUser);
			template.setLastUpdatedOn(now());
			session.update(template);
			return ok(template.getId().toString(), null);
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleUpdateReqTemplateModifiableFlag");
		}
	}

	/**
	 * Adds a text item pointing at the linked version, named after it, then records the trace
	 * link. addAsSourceLink TRUE makes the linked requirement the source.
	 */
	@Override
	protected ALMStatusVO handleLinkExistingReq(Session session, TenantVO tenantVO, RequirementCrudVO requirementCrudVO,
			RequirementTextItemVO reqTextItemVO, Boolean addAsSourceLink) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleLinkExistingReq");
		try {
			LOGGER.debug("projectId>>" + requirementCrudVO.getProjectId());
			LOGGER.debug("reqId>>" + requirementCrudVO.getReqId());
			LOGGER.debug("reqVersionId>>" + requirementCrudVO.getReqVersionId());
			LOGGER.debug("addAsSourceLink>>" + addAsSourceLink);
			Long projectId = requirementCrudVO.getProjectId() != null ? requirementCrudVO.getProjectId() : reqTextItemVO.getProjectId();
			Requirement linkedReq = findReq(session, requirementCrudVO.getReqId(), projectId);
			RequirementVersion linkedVersion = requirementCrudVO.getReqVersionId() != null
					? findVersion(session, requirementCrudVO.getReqVersionId()) : linkedReq.getWorkingVersion();
			RequirementVersion parentVersion = findVersion(session, reqTextItemVO.getReqVersionId());
			Requirement parentReq = parentVersion.getRequirement();
			// A requirement cannot be linked into itself.
			if (linkedReq.getId().equals(parentReq.getId())) {
				throw new StestException(msg(ErrorConstants.REQ_LINK_REQ_PARENT_TO_ITSELF));
			}
			reqTextItemVO.setLinkedReqVerId(linkedVersion.getId());
			reqTextItemVO.setName(linkedVersion.getName());
			ALMStatusVO statusVO = handleAddTextItem(session, reqTextItemVO);
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, reqTextItemVO.getUserId());
			if (Boolean.TRUE.equals(addAsSourceLink)) {
				linkReqToReq(session, linkedReq, parentReq, null, appUser);
			} else {
				linkReqToReq(session, parentReq, linkedReq, null, appUser);
			}
			statusVO.setVersionId(linkedVersion.getId());
			return statusVO;
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleLinkExistingReq");
		}
	}

	/**
	 * By default the new requirement is created as a child of the version the text item is added
	 * to, then linked like an existing one.
	 */
	@Override
	protected ALMStatusVO handleCreateAndLinkNewReq(Session session, TenantVO tenantVO, Boolean addAsSourceLink,
			RequirementTextItemVO reqTextItemVO, RequirementCrudVO requirementCrudVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleCreateAndLinkNewReq");
		try {
			LOGGER.debug("addAsSourceLink>>" + addAsSourceLink);
			if (requirementCrudVO.getParentReqVersionId() == null) {
				requirementCrudVO.setParentReqVersionId(reqTextItemVO.getReqVersionId());
			}
			ALMStatusVO added = handleAddRequirement(session, tenantVO, requirementCrudVO);
			requirementCrudVO.setReqId(added.getEntityId());
			requirementCrudVO.setReqVersionId(added.getVersionId());
			ALMStatusVO statusVO = handleLinkExistingReq(session, tenantVO, requirementCrudVO, reqTextItemVO, addAsSourceLink);
			statusVO.setEntityId(added.getEntityId());
			statusVO.setVersionId(added.getVersionId());
			return statusVO;
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleCreateAndLinkNewReq");
		}
	}

	/**
	 * Items may be RequirementVOs or plain ids. Each is linked at its working version, with the
	 * parent as source. The last status is returned.
	 */
	@Override
	protected ALMStatusVO handleLinkMultipleExistingRequirements(Session session, List requirementsList, RequirementTextItemVO reqTextItemVO)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleLinkMultipleExistingRequirements");
		try {
			ALMStatusVO statusVO = ok(null, null);
			for (Iterator itr = requirementsList.iterator(); itr.hasNext();) {
				Object item = itr.next();
				RequirementCrudVO crudVO = new RequirementCrudVO();
				crudVO.setProjectId(reqTextItemVO.getProjectId());
				crudVO.setReqId(item instanceof RequirementVO ? ((RequirementVO) item).getReqId() : item.toString());
				RequirementTextItemVO textItemVO = new RequirementTextItemVO();
				textItemVO.setReqVersionId(reqTextItemVO.getReqVersionId());
				textItemVO.setParentTextItemId(reqTextItemVO.getParentTextItemId());
				textItemVO.setUserId(reqTextItemVO.getUserId());
				textItemVO.setProjectId(reqTextItemVO.getProjectId());
				statusVO = handleLinkExistingReq(session, null, crudVO, textItemVO, Boolean.FALSE);
			}
			return statusVO;
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleLinkMultipleExistingRequirements");
		}
	}

	/**
	 * Points the item at the linked requirement's current working version and takes its name. An
	 * item that is no longer linked is reported as stale.
	 */
	@Override
	protected void handleUpdateLinkedReqToCurrentVersion(Session session, Long textitemId, Long appUserId) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleUpdateLinkedReqToCurrentVersion");
		try {
			LOGGER.debug("textitemId>>" + textitemId);
			LOGGER.debug("appUserId>>" + appUserId);
			RequirementTextItem textItem = RequirementTextItemFactory.findByPrimaryKey(session, textitemId);
			if (textItem.getLinkedReqVersion() == null) {
				throw new StestException(msg(ErrorConstants.REQ_LINK_UPDATE_TO_CURRENT_STALE_DATA));
			}
			RequirementVersion current = textItem.getLinkedReqVersion().getRequirement().getWorkingVersion();
			textItem.setLinkedReqVersion(current);
			textItem.setName(current.getName());
			textItem.setLastUpdatedBy(AppUserFactory.findByPrimaryKey(session, appUserId));
			textItem.setLastUpdatedOn(now());
			session.update(textItem);
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleUpdateLinkedReqToCurrentVersion");
		}
	}

	/**
	 * The arrays are parallel by index. A parent row is updated only when row[5] or row[7] is
	 * TRUE, otherwise it is reported as checked out. totalCount counts every parent row.
	 */
	@Override
	protected Map handleBulkUpdateLinkedReqsInParentReqs(Session session, TenantVO tenantVO, String[] reqIds, Long[] versionIds,
			String[] versionNos, String userId, Long projectId, String roleIdCsv, String groupIdCsv) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleBulkUpdateLinkedReqsInParentReqs");
		try {
			LOGGER.debug("userId>>" + userId);
			LOGGER.debug("projectId>>" + projectId);
			LOGGER.debug("roleIdCsv>>" + roleIdCsv);
			LOGGER.debug("groupIdCsv>>" + groupIdCsv);
			Map errorMap = new HashMap();
			Long userPK = ReqAndTestCaseServiceUtilities.getAppUserPK(session, userId);
			int total = 0;
			for (int i = 0; i < reqIds.length; i++) {
				Requirement req = findReq(session, reqIds[i], projectId);
				for (Iterator itr = RequirementFactory.getAllParentRequirementsForLinkedReq(session, req.getId(), versionIds[i], userPK, projectId,
						roleIdCsv, groupIdCsv, null).iterator(); itr.hasNext();) {
					Object[] row = (Object[]) itr.next();
					total++;
					if (Boolean.TRUE.equals(row[5]) || Boolean.TRUE.equals(row[7])) {
						RequirementTextItem textItem = RequirementTextItemFactory.findByPrimaryKey(session, toLong(row[3]));
						textItem.setLinkedReqVersion(findVersion(session, versionIds[i]));
						textItem.setLastUpdatedOn(now());
						session.update(textItem);
					} else {
						addError(errorMap, msg(ErrorConstants.ENTITY_ID_ALREADY_CHECKED_OUT, "reqId", str(row[0]), "versionNo", versionNos[i]),
								str(row[0]), str(row[2]));
					}
				}
			}
			errorMap.put("totalCount", new Integer(total));
			return errorMap;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleBulkUpdateLinkedReqsInParentReqs");
		}
	}

	@Override
	protected List handleGetChildReqIdsForMainRequirement(Session session, Long parentReqVersionId) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetChildReqIdsForMainRequirement");
		try {
			LOGGER.debug("parentReqVersionId>>" + parentReqVersionId);
			return RequirementVersionFactory.fetchAllChildReqIdsForMainRequirement(session, parentReqVersionId);
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetChildReqIdsForMainRequirement");
		}
	}

	/**
	 * Optional columns depend on row length: more than 15 adds relationship fields, more than 17
	 * adds team, more than 18 adds the icon.
	 */
	private static RequirementVO traceRow(Object[] row) {
		RequirementVO vo = new RequirementVO();
		vo.setReqVersionId(toLong(row[0]));
		vo.setReqTypeId(toLong(row[1]));
		vo.setReqId(str(row[2]));
		vo.setName(str(row[3]));
		vo.setReqTypeDisplayName(str(row[4]));
		DomainValueVO priority = new DomainValueVO();
		priority.setDomainValue(str(row[5]));
		vo.setReqPriority(priority);
		DomainValueVO status = new DomainValueVO();
		status.setDomainValue(str(row[6]));
		vo.setStatus(status);
		AppUserVO linkedBy = new AppUserVO();
		linkedBy.setUserId(str(row[7]));
		linkedBy.setName(str(row[8]));
		vo.setCreatedBy(linkedBy);
		vo.setCreatedOnStr(str(row[9]));
		if (row.length > 14) {
			vo.setRelType(toLong(row[10]));
			vo.setRelationshipTypeDisplayName(str(row[11]));
			vo.setUpstreamText(str(row[12]));
			vo.setDownstreamText(str(row[13]));
			vo.setRelTypeColorcode(str(row[14]));
		}
		if (row.length > 16) {
			vo.setTeamId(toLong(row[15]));
			vo.setTeamName(str(row[16]));
		}
		if (row.length > 17) {
			vo.setReqTypeIcon(str(row[17]));
		}
		return vo;
	}

	private static List traceRows(List rows) {
		List vos = new ArrayList();
		for (Iterator itr = rows.iterator(); itr.hasNext();) {
			vos.add(traceRow((Object[]) itr.next()));
		}
		return vos;
	}

	/**
	 * The baseline requirement wins, then the feature, then the live requirement.
	 */
	@Override
	protected List handleGetRtoRTraceIns(Session session, TenantVO tenantVO, Long userPK, String reqId, Long blRequirementId,
			Long projectId, String featureId, boolean isTeamWorkspace, Long teamId, Long projectTeamId) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetRtoRTraceIns");
		try {
			LOGGER.debug("userPK>>" + userPK);
			LOGGER.debug("reqId>>" + reqId);
			LOGGER.debug("blRequirementId>>" + blRequirementId);
			LOGGER.debug("projectId>>" + projectId);
			if (blRequirementId != null) {
				return traceRows(RequirementFactory.findTraceInRequirementsForBaselineReq(session, blRequirementId, userPK));
			}
			if (featureId != null) {
				return traceRows(RequirementFactory.findReqsBasedOnFeature(session, featureId, userPK, projectId));
			}
			return traceRows(RequirementFactory.findTraceInRequirements(session, reqId, userPK, null, projectId, isTeamWorkspace, teamId,
					projectTeamId));
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetRtoRTraceIns");
		}
	}

	@Override
	protected List handleGetRtoRTraceOuts(Session session, TenantVO tenantVO, Long userPK, String reqId, Long blRequirementId,
			Long projectId, boolean isTeamWorkspace, Long teamId, Long projectTeamId) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetRtoRTraceOuts");
		try {
			LOGGER.debug("userPK>>" + userPK);
			LOGGER.debug("reqId>>" + reqId);
			LOGGER.debug("blRequirementId>>" + blRequirementId);
			LOGGER.debug("projectId>>" + projectId);
			if (blRequirementId != null) {
				return traceRows(RequirementFactory.findTraceOutRequirementsForBaselineReq(session, blRequirementId, userPK));
			}
			return traceRows(RequirementFactory.findTraceOutRequirements(session, reqId, userPK, null, projectId, isTeamWorkspace, teamId,
					projectTeamId));
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetRtoRTraceOuts");
		}
	}

	/**
	 * Links every listed requirement with every trace. From the upstream region the trace is the
	 * source. The count includes only newly created links.
	 */
	@Override
	protected ALMStatusVO handleSaveRtoRTraceabilityGriddata(Session session, Collection requirementList, String userId, Long projectId,
			ArrayList<TraceVO> traceVOs, boolean fromUpstreamRegion, boolean fromDownstreamRegion, boolean isFeature,
			boolean isFromManageScope) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleSaveRtoRTraceabilityGriddata");
		try {
			LOGGER.debug("userId>>" + userId);
			LOGGER.debug("projectId>>" + projectId);
			LOGGER.debug("fromUpstreamRegion>>" + fromUpstreamRegion);
			LOGGER.debug("fromDownstreamRegion>>" + fromDownstreamRegion);
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
			int linked = 0;
			for (Iterator itr = requirementList.iterator(); itr.hasNext();) {
				Requirement req = findReq(session, itr.next().toString().trim(), projectId);
				for (int i = 0; traceVOs != null && i < traceVOs.size(); i++) {
					TraceVO traceVO = traceVOs.get(i);
					Requirement other = findReq(session, traceVO.getTrace().trim(), projectId);
					boolean created = fromUpstreamRegion ? linkReqToReq(session, other, req, traceVO.getRelType(), appUser)
							: linkReqToReq(session, req, other, traceVO.getRelType(), appUser);
					linked += created ? 1 : 0;
				}
			}
			ALMStatusVO statusVO = ok(null, null);
			statusVO.setCount(new Long(linked));
			return statusVO;
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleSaveRtoRTraceabilityGriddata");
		}
	}

	/**
	 * Per requirement, adds outgoing links, then removes outgoing links to the listed ids.
	 */
	@Override
	protected ALMStatusVO handleSaveRtoRTraceabilityMatrixdata(Session session, Map traceabilityMap, String userId, Long projectId) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleSaveRtoRTraceabilityMatrixdata");
		try {
			LOGGER.debug("userId>>" + userId);
			LOGGER.debug("projectId>>" + projectId);
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
			for (Iterator itr = traceabilityMap.keySet().iterator(); itr.hasNext();) {
				String reqId = itr.next().toString();
				com.tcs.stest.alm.vo.EntityTraceabilityObjecVO changes = (com.tcs.stest.alm.vo.EntityTraceabilityObjecVO) traceabilityMap
						.get(reqId);
				Requirement req = findReq(session, reqId, projectId);
				for (String toReqId : changes.getArrayToAdd() == null ? new ArrayList<String>() : changes.getArrayToAdd()) {
					linkReqToReq(session, req, findReq(session, toReqId, projectId), null, appUser);
				}
				unlinkTraces(session, req, changes.getArrayToDel(), true, projectId, appUser);
			}
			return ok(null, null);
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleSaveRtoRTraceabilityMatrixdata");
		}
	}

	/**
	 * Trace-outs are removed as req to other, trace-ins as other to req.
	 */
	@Override
	protected ALMStatusVO handleRemoveRtoRTraceabilityGridData(Session session, Collection requirementList, Collection traceOutList,
			Collection traceInList, String userId, Long projectId, boolean isFeature, boolean isFromManageScope) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleRemoveRtoRTraceabilityGridData");
		try {
			LOGGER.debug("userId>>" + userId);
			LOGGER.debug("projectId>>" + projectId);
			LOGGER.debug("isFeature>>" + isFeature);
			LOGGER.debug("isFromManageScope>>" + isFromManageScope);
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
			for (Iterator itr = requirementList.iterator(); itr.hasNext();) {
				Requirement req = findReq(session, itr.next().toString().trim(), projectId);
				unlinkTraces(session, req, traceOutList, true, projectId, appUser);
				unlinkTraces(session, req, traceInList, false, projectId, appUser);
			}
			return ok(null, null);
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleRemoveRtoRTraceabilityGridData");
		}
	}

	/**
	 * The direction flag picks which end is the source. A missing link is ignored. The audit uses
	 * the deleted mapping's two ends.
	 */
	private void unlinkTraces(Session session, Requirement req, Collection otherReqIds, boolean out, Long projectId, AppUser appUser)
			throws Exception {
		for (Iterator itr = (otherReqIds == null ? new ArrayList() : otherReqIds).iterator(); itr.hasNext();) {
			Requirement other = findReq(session, itr.next().toString().trim(), projectId);
			ReqToReqMapping mapping = out ? ReqToReqMappingFactory.findByFromReqAndToReq(session, req, other)
					: ReqToReqMappingFactory.findByFromReqAndToReq(session, other, req);
			if (mapping != null) {
				session.delete(mapping);
				new AuditDataManager(session, appUser, now()).addReqToReqMapValues("AUDIT-TYPE-UNLINK", mapping.getFromReq(),
						mapping.getToReq());
			}
		}
	}

	/**
	 * A requirement gives its exact path. A folder or the project root gives a LIKE pattern for
	 * everything below. For example, "RQ5/10" becomes "RQ5/10/%".
	 */
	private static String matrixPath(Session session, Long projectId, Long folderId, String reqId) {
		if (!blank(reqId)) {
			return findReq(session, reqId, projectId).getPathMap().getPath();
		}
		if (folderId != null) {
			return RequirementsFolderFactory.findByPrimaryKey(session, folderId).getPathMap().getPath() + "/%";
		}
		return "RQ" + projectId + "/%";
	}

	/**
	 * One map per entity in first-seen order. Each linked id in row[2] becomes a key. The value is
	 * row[3] when teamIndex is above 3, else TRUE. teamIndex is the team id column: 3 for
	 * test-case coverage, 7 for requirement traces.
	 */
	private static List matrixData(List rows, int teamIndex) {
		Map<String, Map> byEntity = new LinkedHashMap<String, Map>();
		for (Iterator itr = rows.iterator(); itr.hasNext();) {
			Object[] row = (Object[]) itr.next();
			Map data = byEntity.get(str(row[0]));
			if (data == null) {
				data = new HashMap();
				data.put("entityOid", str(row[0]));
				data.put("entityName", str(row[1]));
				data.put("entityTeamId", str(row[teamIndex]));
				byEntity.put(str(row[0]), data);
			}
			if (row[2] != null) {
				data.put(row[2].toString(), teamIndex > 3 && row[3] != null ? row[3] : Boolean.TRUE);
			}
		}
		return new ArrayList(byEntity.values());
	}

	/**
	 * A null query is replaced. Paging defaults to start 0 and page size 10.
	 */
	private static ALMQueryVO pagedQuery(ALMQueryVO query, Long projectId) {
		query = query == null ? new ALMQueryVO() : query;
		query.setProjectId(projectId);
		query.setStartIndex(query.getStartIndex() == null ? new Integer(0) : query.getStartIndex());
		query.setPageSize(query.getPageSize() == null ? new Integer(10) : query.getPageSize());
		return query;
	}

	@Override
	protected EntityTraceabilityListVO handleGetTcasesForRequirements(Session session, Long projectId, Long folderId, String entityNodeId,
			ALMQueryVO query, String[] columnIdCSV) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetTcasesForRequirements");
		try {
			LOGGER.debug("projectId>>" + projectId);
			LOGGER.debug("folderId>>" + folderId);
			LOGGER.debug("entityNodeId>>" + entityNodeId);
			query = pagedQuery(query, projectId);
			transformQuery(query, null);
			String path = matrixPath(session, projectId, folderId, entityNodeId);
			EntityTraceabilityListVO listVO = new EntityTraceabilityListVO();
			listVO.setTotalCount(RequirementFactory.findAllReqsAndLinkedTcasesforTraceabilityCount(session, path, query));
			listVO.setCoverageData(matrixData(RequirementFactory.findAllReqsAndLinkedTcasesforTraceability(session, path, query, columnIdCSV), 3));
			return listVO;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetTcasesForRequirements");
		}
	}

	@Override
	protected EntityTraceabilityListVO handleGetAllReqsforCoverageTraceability(Session session, Long projectId, ALMQueryVO query,
			MatrixVO matrixVO) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetAllReqsforCoverageTraceability");
		try {
			LOGGER.debug("projectId>>" + projectId);
			query = pagedQuery(query, projectId);
			// The checked exception from the per-type transform is wrapped so this method keeps
			// its unchecked signature.
			try {
				transformQueryByReqType(session, query, projectId);
			} catch (Exception ex) {
				throw new StestSystemException(ex);
			}
			String path = matrixPath(session, projectId, matrixVO == null ? null : matrixVO.getFolderId(),
					matrixVO == null ? null : matrixVO.getEntityNodeId());
			List columns = new ArrayList();
			for (Iterator itr = RequirementFactory.findAllReqsforTraceability(session, path, query).iterator(); itr.hasNext();) {
				Object[] row = (Object[]) itr.next();
				com.tcs.stest.alm.vo.EntityTraceabilityVO vo = new com.tcs.stest.alm.vo.EntityTraceabilityVO();
				vo.setOid(str(row[0]));
				vo.setName(str(row[1]));
				vo.setSubTypeFlag(row[4] != null);
				vo.setReqTypePk(toLong(row[5]));
				vo.setTeamPk(toLong(row[6]));
				columns.add(vo);
			}
			EntityTraceabilityListVO listVO = new EntityTraceabilityListVO();
			listVO.setCoverageData(columns);
			listVO.setTotalCount(RequirementFactory.findAllReqsforTraceabilityCount(session, path, query));
			return listVO;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetAllReqsforCoverageTraceability");
		}
	}

	@Override
	protected EntityTraceabilityListVO handleGetRtoRTraceabilityMatrixData(Session session, Long projectId, ALMQueryVO query, Long folderId,
			String reqId, String[] columnIdCSV) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetRtoRTraceabilityMatrixData");
		try {
			LOGGER.debug("projectId>>" + projectId);
			LOGGER.debug("folderId>>" + folderId);
			LOGGER.debug("reqId>>" + reqId);
			query = pagedQuery(query, projectId);
			transformQuery(query, null);
			String path = matrixPath(session, projectId, folderId, reqId);
			boolean traceOuts = Boolean.TRUE.equals(query.getReqTraceabilityColumndata());
			EntityTraceabilityListVO listVO = new EntityTraceabilityListVO();
			if (traceOuts) {
				listVO.setTotalCount(RequirementFactory.findAllReqsAndTraceOutsforTraceabilityMatrixCount(session, path, query));
				listVO.setCoverageData(matrixData(RequirementFactory.findAllReqsAndTraceOutsforTraceabilityMatrix(session, path, query, columnIdCSV), 7));
			} else {
				listVO.setTotalCount(RequirementFactory.findAllReqsAndTraceInsforTraceabilityMatrixCount(session, path, query));
				listVO.setCoverageData(matrixData(RequirementFactory.findAllReqsAndTraceInsforTraceabilityMatrix(session, path, query, columnIdCSV), 7));
			}
			return listVO;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetRtoRTraceabilityMatrixData");
		}
	}

	/**
	 * Custom fields are populated per test case version, one lookup per row.
	 */
	@Override
	protected List handleGetTestCasesForRequirement(Session session, TenantVO tenantVO, String reqId, Long blReqId,
			RequirementQueryVO reqQueryVO) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetTestCasesForRequirement");
		try {
			LOGGER.debug("reqId>>" + reqId);
			LOGGER.debug("blReqId>>" + blReqId);
			Collection rows = blReqId != null ? RequirementFactory.findTestCasesMappedToReqForBaseline(session, blReqId, reqQueryVO.getUserPK())
					: RequirementFactory.findTestCasesMappedToReq(session, reqId, reqQueryVO);
			CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
			com.tcs.stest.base.vo.datetime.UserSettings userSettings = tenantVO == null ? null : tenantVO.getUserDateTimeSettings();
			List tests = new ArrayList();
			for (Iterator itr = rows.iterator(); itr.hasNext();) {
				Object[] row = (Object[]) itr.next();
				com.tcs.stest.alm.vo.tcase.TestCaseVO vo = new com.tcs.stest.alm.vo.tcase.TestCaseVO();
				vo.setVersionId(toLong(row[0]));
				vo.setCaseId(str(row[1]));
				vo.setName(str(row[2]));
				vo.setStatus(namedValue(row[3], row[9]));
				vo.setCasePriority(namedValue(row[4], row[8]));
				vo.setCaseType(namedValue(row[5], null));
				vo.setType(namedValue(row[11], null));
				vo.setAutoType(namedValue(row[14], null));
				AppUserVO linkedBy = new AppUserVO();
				linkedBy.setName(str(row[6]));
				linkedBy.setUserId(str(row[10]));
				vo.setCreatedByVO(linkedBy);
				if (row[7] instanceof Timestamp && userSettings != null) {
					vo.setCreatedOnFormattedStr(com.tcs.stest.base.util.datetime.DateTimeUtilities.formatDateTimeForUser(userSettings,
							(Timestamp) row[7]));
				}
				EntityCustomFieldVO cfVO = new EntityCustomFieldVO();
				cfVO.setProjectId(reqQueryVO.getProjectId());
				cfVO.setEntityType("TestCase");
				cfVO.setUserPk(reqQueryVO.getUserPK());
				CustomFields customFields = com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory.findByPrimaryKey(session, vo.getVersionId())
						.getCustomFields();
				if (customFields != null) {
					cfVO.setCustomFieldId(customFields.getId());
				}
				cfVO = customService.handlePopulateCustomFieldForEntity(session, cfVO, userSettings);
				if (cfVO.getDeletedCustomFieldDataVOMap() == null) {
					cfVO.setDeletedCustomFieldDataVOMap(new HashMap());
				}
				vo.setEntityCustomFieldVO(cfVO);
				tests.add(vo);
			}
			return tests;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetTestCasesForRequirement");
		}
	}

	private static DomainValueVO namedValue(Object value, Object color) {
		DomainValueVO vo = new DomainValueVO();
		vo.setDomainValue(str(value));
		vo.setColorCode(str(color));
		return vo;
	}

	@Override
	protected List handleGetLinkedDefects(Session session, Long reqVersionId) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetLinkedDefects");
		try {
			LOGGER.debug("reqVersionId>>" + reqVersionId);
			List defects = new ArrayList();
			for (Iterator itr = RequirementFactory.findLinkedDefects(session, reqVersionId).iterator(); itr.hasNext();) {
				Object[] row = (Object[]) itr.next();
				com.tcs.stest.alm.vo.defect.DefectDetailsVO vo = new com.tcs.stest.alm.vo.defect.DefectDetailsVO();
				vo.setDefectId(str(row[0]));
				vo.setSummary(str(row[1]));
				vo.setDescription(str(row[2]));
				vo.setSeverity(namedValue(row[3], null));
				vo.setPriority(namedValue(row[4], null));
				vo.setStatus(namedValue(row[5], null));
				vo.setFoundInPhase(str(row[6]));
				vo.setFoundInBuild(str(row[7]));
				vo.setCreatedByUserId(str(row[8]));
				vo.setCreatedByUserName(str(row[9]));
				vo.setFixedInPhase(str(row[11]));
				vo.setFixedInBuild(str(row[12]));
				defects.add(vo);
			}
			return defects;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetLinkedDefects");
		}
	}

	@Override
	protected DefectListVO handleGetLinkedDefectsForBLReq(Session session, TenantVO tenantVO, DefectQueryVO defectQueryVO)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetLinkedDefectsForBLReq");
		try {
			LOGGER.debug("id>>" + defectQueryVO.getId());
			com.tcs.stest.alm.entity.req.BLRequirement blReq = (com.tcs.stest.alm.entity.req.BLRequirement) session.get(
					com.tcs.stest.alm.entity.req.BLRequirementImpl.class, defectQueryVO.getId());
			if (blReq == null) {
				throw new StestException(msg(ErrorConstants.REQ_DOCIMPORT_REQ_NOTFOUND_ERROR_MSG_NOREQNAME));
			}
			List defects = handleGetLinkedDefects(session, blReq.getRequirementVersion().getId());
			DefectListVO listVO = new DefectListVO();
			listVO.setDefectList(defects);
			listVO.setDefectCount(new Long(defects.size()));
			return listVO;
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetLinkedDefectsForBLReq");
		}
	}

	/**
	 * Without item ids, the set's requirements supply both the primary-key CSV and the id CSV.
	 * With ids, the key CSV stays empty.
	 */
	@Override
	protected Collection handleGetImpactAnalysisGrid(Session session, TenantVO tenantVO, ImpactAnalysisVO impactAnalysisVO)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetImpactAnalysisGrid");
		try {
			String userId = AppUserFactory.findUserId(session, impactAnalysisVO.getUserPk());
			String path = impactAnalysisVO.getPath();
			String reqIdCsv = impactAnalysisVO.getItemId();
			StringBuilder pkCsv = new StringBuilder();
			if (blank(reqIdCsv)) {
				StringBuilder ids = new StringBuilder();
				// The last path segment is read as the folder id. For example, "RQ5/10" gives
				// "10".
				for (Iterator itr = RequirementFactory.getReqCSV(session, path.substring(path.lastIndexOf('/') + 1), null, userId, null)
						.iterator(); itr.hasNext();) {
					Object[] row = (Object[]) itr.next();
					pkCsv.append(pkCsv.length() > 0 ? "," : "").append(row[0]);
					ids.append(ids.length() > 0 ? "," : "").append(row[1]);
				}
				reqIdCsv = ids.toString();
			}
			List result = new ArrayList();
			for (Iterator itr = RequirementFactory.getImpactAnalysisEntitiesForProject(session, userId, path, pkCsv.toString(), reqIdCsv, null,
					null).iterator(); itr.hasNext();) {
				Object[] row = (Object[]) itr.next();
				ImpactAnalysisVO vo = new ImpactAnalysisVO();
				vo.setItemId(str(row[6]));
				vo.setName(str(row[4]));
				vo.setType(str(row[2]));
				vo.setStatus(str(row[3]));
				vo.setPriority(str(row[5]));
				vo.setPath(str(row[8]));
				vo.setDirection(str(row[10]));
				vo.setDirectionText(str(row[26]));
				vo.setLinkedBy(str(row[11]));
				vo.setLinkedOn(str(row[1]));
				vo.setLevel(str(row[25]));
				vo.setUserPk(impactAnalysisVO.getUserPk());
				result.add(vo);
			}
			return result;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetImpactAnalysisGrid");
		}
	}

	/**
	 * Parents are created before their children through recursion. The created map keeps each node
	 * from being copied twice.
	 */
	@Override
	protected ALMStatusVO handleCopyRequirements(Session session, TenantVO tenantVO, ReqCopyParamsVO params) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleCopyRequirements");
		try {
			LOGGER.debug("userId>>" + params.getUserId());
			Map<String, com.tcs.stest.alm.vo.EntityCopyNodeVO> nodes = params.getReqMap();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(nodes, "reqMap");
			Map<String, Long> created = new HashMap<String, Long>();
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, params.getUserId());
			for (String nodeId : nodes.keySet()) {
				copyNode(session, tenantVO, nodeId, params, created, appUser);
			}
			session.flush();
			return ok(null, null);
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleCopyRequirements");
		}
	}

	private Long copyNode(Session session, TenantVO tenantVO, String nodeId, ReqCopyParamsVO params, Map<String, Long> created,
			AppUser appUser) throws Exception {
		if (created.containsKey(nodeId)) {
			return created.get(nodeId);
		}
		com.tcs.stest.alm.vo.EntityCopyNodeVO node = params.getReqMap().get(nodeId);
		Long parentId = null;
		// A parent that is itself in the map is copied first. Any other parent id names an
		// existing folder in the target.
		if (node.getParentDirId() != null) {
			parentId = params.getReqMap().containsKey(node.getParentDirId())
					? copyNode(session, tenantVO, node.getParentDirId(), params, created, appUser) : toLong(node.getParentDirId());
		}
		Long createdId;
		if ("requirement".equalsIgnoreCase(node.getCustomNodeType())) {
			RequirementsFolder folder = RequirementsFolderFactory.findByPrimaryKey(session, parentId);
			createdId = copyRequirementVersion(session, node.getVersionId(), folder, node.getName(), node.getTeamId(), appUser,
					params.getToProjectId(), params.isMasterDataCreateEnabled());
		} else {
			ReqFolderCrudVO folderVO = new ReqFolderCrudVO();
			folderVO.setName(node.getName());
			folderVO.setDescription(node.getDescription());
			folderVO.setParentDirId(parentId);
			folderVO.setProjectId(params.getToProjectId());
			folderVO.setUserId(params.getUserId());
			folderVO.setRoleIdCsv(params.getRoleIdCsv());
			folderVO.setGroupIdCsv(params.getGroupIdCsv());
			folderVO.setReqTypeId(node.getReqTypeId());
			folderVO.setTeamId(node.getTeamId() != null ? node.getTeamId() : params.getTeamId());
			// A folder without a parent becomes a set. Otherwise it keeps its own type, defaulting
			// to folder.
			String type = parentId == null ? FOLDER_TYPE_SET : (node.getFolderType() != null ? node.getFolderType() : FOLDER_TYPE_FOLDER);
			createdId = toLong(addReqFolder(session, tenantVO, folderVO, type).getEntityId());
		}
		created.put(nodeId, createdId);
		return createdId;
	}

	/**
	 * The new requirement's key and path map are made before the factory copy, which receives
	 * them. It gets the start state, a new id from the target type's sequence, and the last slot
	 * in the folder.
	 */
	private Long copyRequirementVersion(Session session, Long versionId, RequirementsFolder folder, String name, Long teamId, AppUser appUser,
			Long projectId, boolean masterDataCreateEnabled) throws Exception {
		RequirementVersion source = findVersion(session, versionId);
		RequirementType reqType = folder.getRequirementType();
		String folderPath = folder.getPathMap().getPath();
		Long reqPk = nextId(session);
		PathMap pathMap = newPathMap(session, folderPath, reqPk);
		DomainValues startStatus = DomainValuesFactory.findDomainValueByStateType(session, statusCategory(reqType.getId()), projectId, "S");
		Long teamPk = teamId != null ? teamId : (folder.getTeam() == null ? null : folder.getTeam().getId());
		Long newVersionId = RequirementFactory.copyRequirement(session, versionId, appUser.getId(), projectId, folder.getId(),
				startStatus == null ? null : startStatus.getId(), blank(name) ? source.getName() : name, null, reqPk,
				generateReqId(session, reqType), pathMap.getId(), RequirementFactory.findMaxSequenceNoInFolder(session, folderPath) + 1,
				masterDataCreateEnabled ? "Y" : "N", reqType.getId(), Boolean.TRUE, teamPk);
		copyAttachments(session, source.getRequirement().getReqId(), versionId, newVersionId);
		return newVersionId;
	}

	/**
	 * Create permission on the target folder is checked once. Each source's working version is
	 * cloned into it. The result lists the new ids and the last new version.
	 */
	@Override
	protected ALMStatusVO handleCloneRequirements(Session session, TenantVO tenantVO, ReorderVO params) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleCloneRequirements");
		try {
			LOGGER.debug("projectId>>" + params.getProjectId());
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, params.getReorderedBy());
			Long projectId = params.getProjectId() != null ? params.getProjectId() : params.getDestinationProjectId();
			RequirementsFolder target = RequirementsFolderFactory.findByPrimaryKey(session, params.getDestinationFolderId());
			RbacFolderTreeHandler.authorizeCreateAction(session, tenantVO, ENTITY_REQ, target.getPathMap().getId(), target.getPathMap().getPath(),
					rbacQuery(projectId, appUser.getId(), appUser.getUserId(), params.getRoleIdCsv(), params.getGroupIdCsv()));
			ALMStatusVO statusVO = ok(null, null);
			List entityIds = new ArrayList();
			for (int i = 0; params.getCloneIds() != null && i < params.getCloneIds().length; i++) {
				Requirement source = findReq(session, params.getCloneIds()[i].trim(), projectId);
				Long newVersionId = copyRequirementVersion(session, source.getWorkingVersion().getId(), target, null,
						params.getDestinationTeamId(), appUser, projectId, false);
				entityIds.add(findVersion(session, newVersionId).getRequirement().getReqId());
				statusVO.setVersionId(newVersionId);
			}
			statusVO.setEntityIdList(entityIds);
			return statusVO;
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleCloneRequirements");
		}
	}

	/**
	 * Only a folder below a set and without subfolders can become a requirement. The new
	 * requirement takes the folder's name, description and sequence in the parent folder.
	 */
	@Override
	protected ALMStatusVO handleConvertReqFolderToRequirement(Session session, TenantVO tenantVO, RequirementCrudVO reqVO,
			RequirementQueryVO reqQueryVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleConvertReqFolderToRequirement");
		try {
			LOGGER.debug("projectId>>" + reqVO.getProjectId());
			LOGGER.debug("userId>>" + reqVO.getUserId());
			Long folderId = reqVO.getConvertFolderId() != null ? reqVO.getConvertFolderId() : reqQueryVO.getFolderId();
			RequirementsFolder folder = RequirementsFolderFactory.findByPrimaryKey(session, folderId);
			if (folder.getParentDir() == null || !RequirementsFolderFactory.findSubFolders(session, folderId).isEmpty()) {
				throw new StestException(msg(ErrorConstants.USER_NOT_AUTHORIZED_TO_CONVERT_NODE, "name", folder.getName()));
			}
			ReqDetailsCrudVO details = reqVO.getReqDetails() != null ? reqVO.getReqDetails() : new ReqDetailsCrudVO();
			if (blank(details.getName())) {
				details.setName(folder.getName());
			}
			if (details.getDescription() == null) {
				details.setDescription(folder.getDescription());
			}
			reqVO.setReqDetails(details);
			reqVO.setFolderId(folder.getParentDir().getId());
			// A plain sequence is used as is by handleAddRequirement, so the folder's slot is
			// reused without shifting siblings.
			reqVO.setSequence(folder.getSequence());
			ALMStatusVO statusVO = handleAddRequirement(session, tenantVO, reqVO);
			Requirement newReq = findReq(session, statusVO.getEntityId(), reqVO.getProjectId());
			RequirementVersion newVersion = newReq.getWorkingVersion();
			// Only requirements one level below the folder are moved. Deeper ones follow their
			// parents through the path rewrite.
			int childLevel = levelOf(folder.getPathMap().getPath()) + 1;
			for (Iterator itr = RequirementsFolderFactory.getRequirementsUnderFolder(session, folderId).iterator(); itr.hasNext();) {
				Requirement child = (Requirement) itr.next();
				if (levelOf(child.getPathMap().getPath()) != childLevel) {
					continue;
				}
				moveUnder(session, child.getPathMap(), newReq.getPathMap().getPath(), child.getId());
				child.setFolder(folder.getParentDir());
				session.update(child);
				RequirementVersion childVersion = child.getWorkingVersion();
				childVersion.setParentReqVersion(newVersion);
				childVersion.setImmediateParentVersion(newVersion);
				session.update(childVersion);
			}
			// The folder is deleted only after its requirements have been moved out.
			RequirementsFolderFactory.deleteReqFolder(session, folderId, ReqAndTestCaseServiceUtilities.getAppUserPK(session, reqVO.getUserId()),
					reqVO.getProjectId());
			return statusVO;
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleConvertReqFolderToRequirement");
		}
	}

	private static void moveUnder(Session session, PathMap pathMap, String targetPath, Long id) throws Exception {
		com.tcs.stest.alm.entity.PathMapFactory.replaceParentPathOfChildren(session, pathMap.getPath(), targetPath, id);
		pathMap.setPath(targetPath + "/" + id);
		session.update(pathMap);
	}

	/**
	 * A checked-out requirement cannot be converted. The folder or section takes its name,
	 * description and place, and the child requirements move into it as top-level requirements.
	 */
	@Override
	protected ALMStatusVO handleConvertRequirementToFolderOrSection(Session session, TenantVO tenantVO, RequirementQueryVO requirementQueryVO)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleConvertRequirementToFolderOrSection");
		try {
			LOGGER.debug("projectId>>" + requirementQueryVO.getProjectId());
			LOGGER.debug("reqId>>" + requirementQueryVO.getReqId());
			LOGGER.debug("userId>>" + requirementQueryVO.getUserId());
			Long projectId = requirementQueryVO.getProjectId();
			Requirement req = findReq(session, requirementQueryVO.getReqId(), projectId);
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, requirementQueryVO.getUserId());
			if ("Y".equals(req.getLocked())) {
				throw new StestException(msg(ErrorConstants.ENTITY_ALREADY_CHECKED_OUT, "entityTypeLabel",
						req.getRequirementType().getDisplayName(), "lockedBy", req.getLockedBy().getName(), "userId", req.getLockedBy().getUserId()));
			}
			RequirementVersion version = req.getWorkingVersion();
			ReqFolderCrudVO folderVO = new ReqFolderCrudVO();
			folderVO.setName(version.getName());
			folderVO.setDescription(version.getDescription());
			folderVO.setParentDirId(req.getFolder().getId());
			// addReqFolder shifts siblings for a plain sequence too, so the slot is opened before
			// the folder takes it.
			folderVO.setSequence(req.getSequence());
			folderVO.setProjectId(projectId);
			folderVO.setUserId(appUser.getUserId());
			folderVO.setRoleIdCsv(requirementQueryVO.getRoleIdCsv());
			folderVO.setGroupIdCsv(requirementQueryVO.getGroupIdCsv());
			ALMStatusVO statusVO = addReqFolder(session, tenantVO, folderVO,
					requirementQueryVO.isConvertToFolder() ? FOLDER_TYPE_FOLDER : FOLDER_TYPE_SECTION);
			RequirementsFolder folder = RequirementsFolderFactory.findByPrimaryKey(session, toLong(statusVO.getEntityId()));
			for (Requirement child : RequirementVersionFactory.fetchAllChildReq(session, version.getId())) {
				moveUnder(session, child.getPathMap(), folder.getPathMap().getPath(), child.getId());
				child.setFolder(folder);
				session.update(child);
				RequirementVersion childVersion = child.getWorkingVersion();
				childVersion.setParentReqVersion(null);
				childVersion.setImmediateParentVersion(null);
				session.update(childVersion);
			}
			// Flushed so the moved children are written before the requirement is deleted.
			session.flush();
			RequirementFactory.deleteRequirement(session, req.getReqId(), appUser.getId(), projectId);
			return statusVO;
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleConvertRequirementToFolderOrSection");
		}
	}

	/**
	 * Snapshots the given versions into a new baseline of the set. The baseline id is "BL", the
	 * separator and the next value of the project's baseline sequence. The feature flags are
	 * copied from the type.
	 */
	private RequirementBaseline createBaseline(Session session, RequirementsFolder set, String name, String description,
			Collection<RequirementVersion> versions, AppUser appUser, boolean hidden, boolean systemCreated) {
		RequirementType reqType = set.getRequirementType();
		Long projectId = set.getProject().getId();
		RequirementBaseline baseline = RequirementBaselineFactory.create(description, name, now(), now());
		baseline.setId(nextId(session));
		baseline.setBaselineId("BL" + ALMApplicationProperties.REQ_REQID_PREFIX_ENDCHAR
				+ RequirementFactory.findNextValForSequence(session, "req_baseline_seq_" + projectId));
		baseline.setRequirementSet(set);
		baseline.setHiddenFlag(hidden);
		baseline.setSystemCreated(systemCreated);
		baseline.setTeam(set.getTeam());
		baseline.setTestable(reqType.getTestable());
		baseline.setAttachments(reqType.getAttachments());
		baseline.setScreenshots(reqType.getScreenshots());
		baseline.setModel(reqType.getModel());
		baseline.setLinkedDocuments(reqType.getLinkedDocuments());
		baseline.setTraceability(reqType.getTraceability());
		baseline.setLinkedDefects(reqType.getLinkedDefects());
		baseline.setCreatedBy(appUser);
		baseline.setLastUpdatedBy(appUser);
		session.save(baseline);
		Map<Long, BLRequirementFolder> blFolders = new HashMap<Long, BLRequirementFolder>();
		// The baseline copy of the folder tree is rooted at "BL<baselinePk>".
		BLRequirementFolder blSet = copyFolderToBaseline(session, set, null, "BL" + baseline.getId(), appUser, blFolders);
		baseline.setBlReqSet(blSet);
		session.update(baseline);
		for (RequirementVersion version : versions) {
			Requirement req = version.getRequirement();
			// Each version goes into the copy of its requirement's folder. A folder outside the
			// set's tree falls back to the baseline root.
			BLRequirementFolder blFolder = blFolders.get(req.getFolder().getId());
			if (blFolder == null) {
				blFolder = blSet;
			}
			com.tcs.stest.alm.entity.req.BLRequirement blReq = new com.tcs.stest.alm.entity.req.BLRequirementImpl();
			Long blReqId = nextId(session);
			blReq.setId(blReqId);
			blReq.setFolder(blFolder);
			blReq.setSequence(req.getSequence());
			blReq.setRequirementBaseline(baseline);
			blReq.setRequirementVersion(version);
			blReq.setTeam(req.getTeam());
			blReq.setPathMap(ReqAndTestCaseServiceUtilities.createBaselinePathMap(session, blFolder.getPathMap().getPath(), blReqId));
			session.save(blReq);
		}
		return baseline;
	}

	/**
	 * Copies the folder and its subfolders, parents first, and records each live folder id against
	 * its copy.
	 */
	private BLRequirementFolder copyFolderToBaseline(Session session, RequirementsFolder folder, BLRequirementFolder parent, String parentPath,
			AppUser appUser, Map<Long, BLRequirementFolder> blFolders) {
		BLRequirementFolder blFolder = BLRequirementFolderFactory.create(folder.getDescription(), folder.getName(), now(), now(), "N",
				folder.getSequence());
		Long id = nextId(session);
		blFolder.setId(id);
		blFolder.setParentDir(parent);
		blFolder.setProject(folder.getProject());
		blFolder.setRequirementType(folder.getRequirementType());
		blFolder.setFolderType(folder.getFolderType());
		blFolder.setSrcFolder(folder);
		blFolder.setCreatedBy(appUser);
		blFolder.setLastUpdatedBy(appUser);
		blFolder.setPathMap(ReqAndTestCaseServiceUtilities.createBaselinePathMap(session, parentPath, id));
		session.save(blFolder);
		blFolders.put(folder.getId(), blFolder);
		for (Iterator itr = RequirementsFolderFactory.findSubFolders(session, folder.getId()).iterator(); itr.hasNext();) {
			copyFolderToBaseline(session, (RequirementsFolder) itr.next(), blFolder, blFolder.getPathMap().getPath(), appUser, blFolders);
		}
		return blFolder;
	}

	/**
	 * Active trees carry the version id in column 3, working trees in column 4. Rows without a
	 * version are skipped.
	 */
	private List<RequirementVersion> setVersions(Session session, RequirementsFolder set, boolean active) {
		String path = set.getPathMap().getPath();
		List rows = active ? RequirementFactory.getActiveRequirementsTreeToCreateBaseline(session, path, levelOf(path))
				: RequirementFactory.getWorkingRequirementsTreeToCreateBaseline(session, path, levelOf(path));
		List<RequirementVersion> versions = new ArrayList<RequirementVersion>();
		for (Iterator itr = rows.iterator(); itr.hasNext();) {
			Object[] row = (Object[]) itr.next();
			Object versionId = active ? row[3] : row[4];
			if (versionId != null) {
				versions.add(findVersion(session, toLong(versionId)));
			}
		}
		return versions;
	}

	@Override
	protected ALMStatusVO handleCreateBaseline(Session session, TenantVO tenantVO, RequirementQueryVO reqQueryVO, ReqFolderCrudVO folderVO)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleCreateBaseline");
		try {
			LOGGER.debug("folderId>>" + folderVO.getFolderId());
			LOGGER.debug("userId>>" + folderVO.getUserId());
			RequirementsFolder set = RequirementsFolderFactory.findByPrimaryKey(session, folderVO.getFolderId());
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, folderVO.getUserId());
			RequirementBaseline baseline = createBaseline(session, set, folderVO.getName(), folderVO.getDescription(),
					setVersions(session, set, reqQueryVO.isActiveReqsTree()), appUser, Boolean.TRUE.equals(reqQueryVO.getHidden()),
					Boolean.TRUE.equals(reqQueryVO.getSystemCreated()));
			ALMStatusVO statusVO = ok(baseline.getBaselineId(), null);
			statusVO.setEntityPk(baseline.getId());
			return statusVO;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleCreateBaseline");
		}
	}

	@Override
	protected ALMStatusVO handleSelectForBaseline(Session session, TenantVO tenantVO, ReqCopyParamsVO params) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleSelectForBaseline");
		try {
			LOGGER.debug("userId>>" + params.getUserId());
			RequirementsFolder set = RequirementsFolderFactory.findByPrimaryKey(session, params.getSetId());
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, params.getUserId());
			List<RequirementVersion> versions = new ArrayList<RequirementVersion>();
			for (com.tcs.stest.alm.vo.EntityCopyNodeVO node : params.getReqMap().values()) {
				if (node.getVersionId() != null) {
					versions.add(findVersion(session, node.getVersionId()));
				}
			}
			RequirementBaseline baseline = createBaseline(session, set, params.getBaselineName(), params.getBaselineDescription(), versions,
					appUser, false, false);
			ALMStatusVO statusVO = ok(baseline.getBaselineId(), null);
			statusVO.setEntityPk(baseline.getId());
			return statusVO;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleSelectForBaseline");
		}
	}

	private static BaseLineVO baselineVO(RequirementBaseline baseline) {
		BaseLineVO vo = new BaseLineVO();
		vo.setId(baseline.getId());
		vo.setBaselineId(baseline.getBaselineId());
		vo.setName(baseline.getName());
		vo.setDescription(baseline.getDescription());
		vo.setCreatedOn(baseline.getCreatedOn());
		vo.setCreatedBy(baseline.getCreatedBy() == null ? null : baseline.getCreatedBy().getName());
		vo.setLastUpdatedOn(baseline.getLastUpdatedOn());
		vo.setLastUpdatedBy(baseline.getLastUpdatedBy() == null ? null : baseline.getLastUpdatedBy().getId());
		vo.setTestable(Boolean.TRUE.equals(baseline.getTestable()));
		vo.setTraceability(Boolean.TRUE.equals(baseline.getTraceability()));
		vo.setSystemCreated(Boolean.TRUE.equals(baseline.getSystemCreated()));
		vo.setTeamId(baseline.getTeam() == null ? null : baseline.getTeam().getId());
		return vo;
	}

	/**
	 * Three modes: the tree of one baseline, the baselines of one set, or the project's baselined
	 * sets. The active mode needs the type's baseline state to exist.
	 */
	@Override
	protected List handleGetBaselinesTree(Session session, TenantVO tenantVO, RequirementQueryVO reqQueryVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetBaselinesTree");
		try {
			List tree = new ArrayList();
			Long projectId = reqQueryVO.getProjectId();
			boolean active = reqQueryVO.isActiveReqsTree();
			if (reqQueryVO.getBaselineId() != null) {
				RequirementBaseline baseline = RequirementBaselineFactory.findByPrimaryKey(session, reqQueryVO.getBaselineId());
				String path = baseline.getBlReqSet().getPathMap().getPath();
				Long baselineState = active ? DomainValuesFactory.findDomainValueByStateType(session,
						statusCategory(baseline.getRequirementSet().getRequirementType().getId()), projectId, "B").getId() : null;
				for (Iterator itr = RequirementBaselineFactory.getBaselinesTree(session, path, levelOf(path), reqQueryVO, baselineState,
						reqQueryVO.getTeamId(), reqQueryVO.isTeamWorkspace()).iterator(); itr.hasNext();) {
					Object[] row = (Object[]) itr.next();
					if (row[0] != null) {
						ReqFolderVO folderVO = new ReqFolderVO();
						folderVO.setId(str(row[0]));
						folderVO.setName(str(row[1]));
						folderVO.setFolderType(str(row[6]));
						folderVO.setSequence(row[14] == null ? null : Integer.valueOf(row[14].toString()));
						folderVO.setNodePath(str(row[15]));
						tree.add(folderVO);
					} else {
						RequirementVO reqVO = new RequirementVO();
						reqVO.setReqId(str(row[2]));
						reqVO.setReqVersionId(toLong(row[3]));
						reqVO.setVersionNo(str(row[4]));
						reqVO.setName(str(row[5]));
						reqVO.setReqTypeId(toLong(row[7]));
						reqVO.setReqTypeDisplayName(str(row[9]));
						reqVO.setReqTypeIcon(str(row[11]));
						reqVO.setReqPriority(namedValue(row[12], null));
						reqVO.setBlReqPk(toLong(row[13]));
						reqVO.setSequence(row[14] == null ? null : Integer.valueOf(row[14].toString()));
						reqVO.setNodePath(str(row[15]));
						reqVO.setCheckInComments(str(row[17]));
						reqVO.setTeamId(toLong(row[18]));
						tree.add(reqVO);
					}
				}
			} else if (reqQueryVO.getFolderId() != null) {
				for (Iterator itr = RequirementBaselineFactory.findBySetId(session, reqQueryVO.getFolderId(), active).iterator(); itr.hasNext();) {
					tree.add(baselineVO((RequirementBaseline) itr.next()));
				}
			} else {
				for (Iterator itr = RequirementFactory.getBaselinedReqSetsForProject(session, projectId, active, reqQueryVO.getTeamId(),
						reqQueryVO.getProjectTeamId(), reqQueryVO.isTeamWorkspace()).iterator(); itr.hasNext();) {
					RequirementsFolder set = (RequirementsFolder) itr.next();
					ReqFolderVO folderVO = new ReqFolderVO();
					folderVO.setId(set.getId().toString());
					folderVO.setName(set.getName());
					folderVO.setFolderType(FOLDER_TYPE_SET);
					folderVO.setRequirementType(reqTypeVO(set.getRequirementType()));
					folderVO.setSequence(set.getSequence());
					tree.add(folderVO);
				}
			}
			return tree;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetBaselinesTree");
		}
	}

	@Override
	protected RequirementListVO handleGetReqBaselineDetails(Session session, TenantVO tenantVO, RequirementQueryVO reqBaselineQueryVO)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetReqBaselineDetails");
		try {
			RequirementSetDocumentVO documentVO = handleGetBaselineSetDocument(session, tenantVO, reqBaselineQueryVO.getBaselineId(),
					reqBaselineQueryVO);
			List all = new ArrayList();
			for (Iterator itr = documentVO.getData().iterator(); itr.hasNext();) {
				ReqSetDocumentItemVO item = (ReqSetDocumentItemVO) itr.next();
				if ("requirement".equals(item.getCustomNodeType())) {
					RequirementVO vo = new RequirementVO();
					vo.setReqId(item.getReqId());
					vo.setReqPk(item.getReqPk());
					vo.setReqVersionId(toLong(item.getReqVersionId()));
					vo.setVersionNo(item.getVersionNo());
					vo.setName(item.getName());
					vo.setStatus(namedValue(item.getStatus(), item.getStatusColor()));
					vo.setReqPriority(namedValue(item.getReqPriority(), item.getPriorityColor()));
					vo.setBlReqPk(item.getBlReqPK());
					vo.setNodePath(item.getNodePath());
					all.add(vo);
				}
			}
			// Pages in memory. A start past the end gives an empty page. For example, start 20 and
			// size 10 over 25 items gives items 20 to 24.
			int start = reqBaselineQueryVO.getStartIndex() == null ? 0 : reqBaselineQueryVO.getStartIndex();
			int end = reqBaselineQueryVO.getPageSize() == null ? all.size() : Math.min(all.size(), start + reqBaselineQueryVO.getPageSize());
			RequirementListVO listVO = new RequirementListVO();
			listVO.setRequirementVOs(start < end ? new ArrayList(all.subList(start, end)) : new ArrayList());
			listVO.setTotalCount(all.size());
			listVO.setSuccess(true);
			return listVO;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetReqBaselineDetails");
		}
	}

	@Override
	protected BaseLineVO handleGetReqBaselineBasicDetails(Session session, TenantVO tenantVO, Long baselineId, Long reqTypeId,
			ALMQueryVO queryVO) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetReqBaselineBasicDetails");
		try {
			LOGGER.debug("baselineId>>" + baselineId);
			LOGGER.debug("reqTypeId>>" + reqTypeId);
			RequirementBaseline baseline = RequirementBaselineFactory.findByPrimaryKey(session, baselineId);
			BaseLineVO vo = baselineVO(baseline);
			try {
				if (tenantVO != null) {
					vo.setCreatedOnFormattedStr(com.tcs.stest.base.util.datetime.DateTimeUtilities.formatDateTimeForUser(
							tenantVO.getUserDateTimeSettings(), baseline.getCreatedOn()));
				}
			} catch (java.text.ParseException ex) {
				throw new StestSystemException(ex);
			}
			vo.setEditable(queryVO != null && queryVO.getUserPK() != null && baseline.getCreatedBy() != null
					&& queryVO.getUserPK().equals(baseline.getCreatedBy().getId()));
			return vo;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetReqBaselineBasicDetails");
		}
	}

	@Override
	protected ALMStatusVO handleUpdateReqBaselineBasicDetails(Session session, BaseLineVO updateBaselineVO, ALMQueryVO queryVO)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleUpdateReqBaselineBasicDetails");
		try {
			LOGGER.debug("id>>" + updateBaselineVO.getId());
			RequirementBaseline baseline = RequirementBaselineFactory.findByPrimaryKey(session, updateBaselineVO.getId());
			if (!blank(updateBaselineVO.getName())) {
				baseline.setName(updateBaselineVO.getName().trim());
			}
			baseline.setDescription(updateBaselineVO.getDescription());
			baseline.setLastUpdatedBy(queryVO.getUserPK() != null ? AppUserFactory.findByPrimaryKey(session, queryVO.getUserPK())
					: ReqAndTestCaseServiceUtilities.getAppUser(session, queryVO.getUserId()));
			baseline.setLastUpdatedOn(now());
			session.update(baseline);
			return ok(baseline.getBaselineId(), null);
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleUpdateReqBaselineBasicDetails");
		}
	}

	@Override
	protected List handleGetRollbackListForSet(Session session, TenantVO tenantVO, Long setId, Long userPk) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetRollbackListForSet");
		try {
			LOGGER.debug("setId>>" + setId);
			LOGGER.debug("userPk>>" + userPk);
			List rollbackPoints = new ArrayList();
			for (Iterator itr = RequirementBaselineFactory.findBySetId(session, setId, Boolean.FALSE).iterator(); itr.hasNext();) {
				RequirementBaseline baseline = (RequirementBaseline) itr.next();
				if (Boolean.TRUE.equals(baseline.getSystemCreated())) {
					rollbackPoints.add(baselineVO(baseline));
				}
			}
			return rollbackPoints;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetRollbackListForSet");
		}
	}

	/**
	 * First snapshots the set's working versions into a hidden system baseline as a rollback
	 * point. Then each baseline version that is no longer working is restored.
	 */
	@Override
	protected ALMStatusVO handleRollbackToBaseline(Session session, TenantVO tenantVO, Long baselineId, ReqFolderCrudVO folderCrudVO)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleRollbackToBaseline");
		try {
			LOGGER.debug("baselineId>>" + baselineId);
			RequirementBaseline baseline = RequirementBaselineFactory.findByPrimaryKey(session, baselineId);
			RequirementsFolder set = baseline.getRequirementSet();
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, folderCrudVO.getUserId());
			Long projectId = set.getProject().getId();
			RbacFolderTreeHandler.authorizeUpdateAction(session, tenantVO, ENTITY_REQ_FOLDER, set.getPathMap().getId(), set.getPathMap().getPath(),
					rbacQuery(projectId, appUser.getId(), appUser.getUserId(), folderCrudVO.getRoleIdCsv(), folderCrudVO.getGroupIdCsv()));
			createBaseline(session, set, String.format(ALMApplicationProperties.REQ_ROLLBACK_BASELINE_NAME, baseline.getBaselineId()),
					baseline.getName(), setVersions(session, set, false), appUser, true, true);
			List versionIds = handleGetBaselineSetDocument(session, tenantVO, baselineId, null).getReqVersionIds();
			for (Iterator itr = versionIds.iterator(); itr.hasNext();) {
				RequirementVersion blVersion = findVersion(session, toLong(itr.next()));
				Requirement req = blVersion.getRequirement();
				// A checked-out requirement stops the rollback, after any earlier restores in this
				// call.
				if ("Y".equals(req.getLocked())) {
					throw new StestException(msg(ErrorConstants.ENTITY_ALREADY_CHECKED_OUT, "entityTypeLabel",
							req.getRequirementType().getDisplayName(), "lockedBy", req.getLockedBy().getName(), "userId",
							req.getLockedBy().getUserId()));
				}
				if (!blVersion.getId().equals(req.getWorkingVersion().getId())) {
					CheckOutParamsVO params = new CheckOutParamsVO();
					params.setUserId(appUser.getUserId());
					params.setProjectId(projectId);
					params.setVersionId(req.getWorkingVersion().getId());
					// validateRestore skips check-out validation in the restore.
					params.setValidateRestore(true);
					handleRestoreRequirementVersion(session, tenantVO, blVersion.getId(), params);
				}
			}
			return ok(baseline.getBaselineId(), null);
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleRollbackToBaseline");
		}
	}

	/**
	 * Items on the left only are marked "D", on the right only "A". "M" is set when the name or
	 * the plain-text description differs, and the right item then also carries the left values.
	 */
	private static ComparisonResultVO compare(List left, List right) {
		Map<String, ReqSetDocumentItemVO> leftByKey = keyed(left), rightByKey = keyed(right);
		for (Map.Entry<String, ReqSetDocumentItemVO> entry : leftByKey.entrySet()) {
			ReqSetDocumentItemVO other = rightByKey.get(entry.getKey());
			if (other == null) {
				entry.getValue().setChangeIndicator("D");
			} else if (!equal(other.getName(), entry.getValue().getName())
					|| !equal(plainText(other.getDescription()), plainText(entry.getValue().getDescription()))) {
				other.setChangeIndicator("M");
				entry.getValue().setChangeIndicator("M");
				other.setChangedName(entry.getValue().getName());
				other.setChangedDescription(entry.getValue().getDescription());
			}
		}
		for (Map.Entry<String, ReqSetDocumentItemVO> entry : rightByKey.entrySet()) {
			if (!leftByKey.containsKey(entry.getKey())) {
				entry.getValue().setChangeIndicator("A");
			}
		}
		ComparisonResultVO resultVO = new ComparisonResultVO();
		resultVO.setLeftDocItemList(left);
		resultVO.setRightDocItemList(right);
		return resultVO;
	}

	/**
	 * Requirements are keyed by reqId alone, so they match across folders. Other items are keyed
	 * by their parent's key, then type and name. For example, "Scope" under requirement 7 becomes
	 * "R:7/textItem:Scope". Parents must come before children, and a later duplicate key replaces
	 * the earlier item.
	 */
	private static Map<String, ReqSetDocumentItemVO> keyed(List items) {
		Map<String, String> keyById = new HashMap<String, String>();
		Map<String, ReqSetDocumentItemVO> byKey = new LinkedHashMap<String, ReqSetDocumentItemVO>();
		for (Iterator itr = items.iterator(); itr.hasNext();) {
			ReqSetDocumentItemVO item = (ReqSetDocumentItemVO) itr.next();
			String own = item.getReqId() != null ? "R:" + item.getReqId()
					: (item.getLinkedReqId() != null ? "L:" + item.getLinkedReqId() : item.getCustomNodeType() + ":" + item.getName());
			String parentKey = item.getParentDocumentItemId() == null ? "" : keyById.get(item.getParentDocumentItemId());
			String key = item.getReqId() != null ? own : parentKey + "/" + own;
			keyById.put(item.getId(), key);
			byKey.put(key, item);
		}
		return byKey;
	}

	/**
	 * Markup is stripped so that changes in formatting alone do not count as changes.
	 */
	private static String plainText(String html) {
		return html == null ? "" : Jsoup.parse(html).text().trim();
	}

	@Override
	protected ComparisonResultVO handleCompareRequirementVersions(Session session, TenantVO tenantVO, EntityComparisonVO entityComparisonVO)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleCompareRequirementVersions");
		try {
			RequirementQueryVO queryVO = entityComparisonVO.getReqQueryVO() != null ? entityComparisonVO.getReqQueryVO() : new RequirementQueryVO();
			RequirementVersion first = findVersion(session, entityComparisonVO.getFirstReqVersionId());
			RequirementVersion second = findVersion(session, entityComparisonVO.getSecondReqVersionId());
			ComparisonResultVO resultVO = compare(handleGetRequirementTextItemsView(session, tenantVO, first.getId(), null, queryVO).getData(),
					handleGetRequirementTextItemsView(session, tenantVO, second.getId(), null, queryVO).getData());
			Requirement req = first.getRequirement();
			resultVO.setRequirementId(req.getReqId());
			resultVO.setLeftVersionName(first.getName());
			resultVO.setRightVersionName(second.getName());
			resultVO.setLeftVersionNo(first.getVersionNo());
			resultVO.setRightVersionNo(second.getVersionNo());
			resultVO.setLeftVersionIconClass(req.getRequirementType().getIcon());
			resultVO.setRightVersionIconClass(second.getRequirement().getRequirementType().getIcon());
			resultVO.setCurrentVersionUncommitted(req.getUncommittedVersion() != null
					&& (req.getUncommittedVersion().getId().equals(first.getId()) || req.getUncommittedVersion().getId().equals(second.getId())));
			return resultVO;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleCompareRequirementVersions");
		}
	}

	@Override
	protected ComparisonResultVO handleCompareBaselineTrees(Session session, TenantVO tenantVO, EntityComparisonVO entityComparisonVO)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleCompareBaselineTrees");
		try {
			RequirementSetDocumentVO first = handleGetBaselineSetDocument(session, tenantVO, entityComparisonVO.getFirstBaselineId(), null);
			RequirementSetDocumentVO second = handleGetBaselineSetDocument(session, tenantVO, entityComparisonVO.getSecondBaselineId(), null);
			ComparisonResultVO resultVO = compare(first.getData(), second.getData());
			resultVO.setLeftVersionName(first.getBaselineName());
			resultVO.setRightVersionName(second.getBaselineName());
			resultVO.setLeftVersionNo(first.getBaselineIdStr());
			resultVO.setRightVersionNo(second.getBaselineIdStr());
			return resultVO;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleCompareBaselineTrees");
		}
	}

	@Override
	protected ComparisonResultVO handleCompareBaselineTreeWithCurrentReqs(Session session, TenantVO tenantVO,
			EntityComparisonVO entityComparisonVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleCompareBaselineTreeWithCurrentReqs");
		try {
			RequirementSetDocumentVO baseline = handleGetBaselineSetDocument(session, tenantVO, entityComparisonVO.getFirstBaselineId(), null);
			RequirementQueryVO queryVO = entityComparisonVO.getReqQueryVO() != null ? entityComparisonVO.getReqQueryVO() : new RequirementQueryVO();
			queryVO.setFolderId(entityComparisonVO.getSetId() != null ? entityComparisonVO.getSetId()
					: RequirementBaselineFactory.findByPrimaryKey(session, entityComparisonVO.getFirstBaselineId()).getRequirementSet().getId());
			RequirementSetDocumentVO current = handleGetRequirementSetDocument(session, tenantVO, queryVO);
			ComparisonResultVO resultVO = compare(baseline.getData(), current.getData());
			resultVO.setLeftVersionName(baseline.getBaselineName());
			resultVO.setLeftVersionNo(baseline.getBaselineIdStr());
			return resultVO;
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleCompareBaselineTreeWithCurrentReqs");
		}
	}

	@Override
	protected ComparisonResultVO handleCompareRequirementTreeSets(Session session, TenantVO tenantVO, EntityComparisonVO entityComparisonVO)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleCompareRequirementTreeSets");
		try {
			RequirementQueryVO queryVO = entityComparisonVO.getReqQueryVO() != null ? entityComparisonVO.getReqQueryVO() : new RequirementQueryVO();
			queryVO.setFolderId(entityComparisonVO.getFirstSetId());
			List left = handleGetRequirementSetDocument(session, tenantVO, queryVO).getData();
			queryVO.setFolderId(entityComparisonVO.getSecondSetId());
			List right = handleGetRequirementSetDocument(session, tenantVO, queryVO).getData();
			ComparisonResultVO resultVO = compare(left, right);
			resultVO.setLeftVersionName(RequirementsFolderFactory.findByPrimaryKey(session, entityComparisonVO.getFirstSetId()).getName());
			resultVO.setRightVersionName(RequirementsFolderFactory.findByPrimaryKey(session, entityComparisonVO.getSecondSetId()).getName());
			return resultVO;
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleCompareRequirementTreeSets");
		}
	}

	/**
	 * The sheet is appended after existing sheets. Headers go in row 0 and data from row 1.
	 * columns picks the row index for each header. Strings containing '<' are written as plain
	 * text.
	 */
	private static void writeSheet(WritableWorkbook workbook, String name, String[] headers, List rows, int[] columns) throws Exception {
		WritableSheet sheet = workbook.createSheet(name, workbook.getNumberOfSheets());
		for (int c = 0; c < headers.length; c++) {
			sheet.addCell(new Label(c, 0, headers[c]));
		}
		int r = 1;
		for (Iterator itr = rows.iterator(); itr.hasNext(); r++) {
			Object[] row = (Object[]) itr.next();
			for (int c = 0; c < columns.length; c++) {
				Object value = row[columns[c]];
				sheet.addCell(new Label(c, r, value instanceof String && ((String) value).indexOf('<') >= 0 ? plainText((String) value)
						: (value == null ? "" : value.toString())));
			}
		}
	}

	/**
	 * The workbook is written and closed here, so no sheet can be added afterwards.
	 */
	private static ALMStatusVO closeWorkbook(WritableWorkbook workbook, int count) throws Exception {
		workbook.write();
		workbook.close();
		ALMStatusVO statusVO = ok(null, null);
		statusVO.setCount(new Long(count));
		return statusVO;
	}

	/**
	 * Must stay aligned one to one with EXPORT_COLUMNS.
	 */
	private static final String[] EXPORT_HEADERS = { "Path", "Folder", "Requirement Id", "Version", "Name", "Priority", "Status",
			"Description" };
	/**
	 * Row indexes into the export query rows, one per header.
	 */
	private static final int[] EXPORT_COLUMNS = { 0, 2, 3, 5, 6, 7, 8, 10 };

	@Override
	protected ALMStatusVO handleExportRequirements(Session session, TenantVO tenantVO, ExportParamsVO params) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleExportRequirements");
		try {
			LOGGER.debug("projectId>>" + params.getProjectId());
			LOGGER.debug("reqId>>" + params.getReqId());
			LOGGER.debug("folderId>>" + params.getFolderId());
			WritableWorkbook workbook = params.getOutputWorkbook();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(workbook, "outputWorkbook");
			Long projectId = params.getProjectId();
			RequirementsFolder folder = params.getFolderId() != null ? RequirementsFolderFactory.findByPrimaryKey(session, params.getFolderId()) : null;
			String path = !blank(params.getReqId()) ? findReq(session, params.getReqId(), projectId).getPathMap().getPath()
					: (folder != null ? folder.getPathMap().getPath() : "RQ" + projectId);
			// A query that is not a RequirementQueryVO is replaced by an empty one, so its filters
			// are dropped.
			ALMQueryVO queryVO = params.getQueryVO() instanceof RequirementQueryVO ? params.getQueryVO() : new RequirementQueryVO();
			queryVO.setProjectId(projectId);
			queryVO.setUserPK(params.getUserPK());
			queryVO.setItemSecuredObjId(RbacFolderTreeHandler.getSecuredObjectId(session, ENTITY_REQ));
			// The requirement type (its template's default description) is the exported folder's.
			if (blank(queryVO.getReqTypeId()) && folder != null) {
				queryVO.setReqTypeId(folder.getRequirementType().getId().toString());
			}
			transformQuery(queryVO, null);
			List rows = RequirementFactory.findRequirementsForExport(session, path, params.getReqId(), queryVO);
			// An empty result is an error rather than an empty sheet.
			if (rows.isEmpty()) {
				ReqAndTestCaseServiceUtilities.throwStestException(msg(ErrorConstants.EXPORT_REQUIREMENTS_NOTHING_TO_EXPORT), "ERR_REQ_TC_003");
			}
			writeSheet(workbook, blank(params.getExportSheetName()) ? "Requirements" : params.getExportSheetName(), EXPORT_HEADERS, rows,
					EXPORT_COLUMNS);
			return closeWorkbook(workbook, rows.size());
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleExportRequirements");
		}
	}

	@Override
	protected ALMStatusVO handleExportBaselineRequirements(Session session, TenantVO tenantVO, ExportParamsVO params) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleExportBaselineRequirements");
		try {
			WritableWorkbook workbook = params.getOutputWorkbook();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(workbook, "outputWorkbook");
			List rows = new ArrayList();
			for (Iterator itr = handleGetBaselineSetDocument(session, tenantVO, params.getBaselineId(), null).getData().iterator(); itr.hasNext();) {
				ReqSetDocumentItemVO item = (ReqSetDocumentItemVO) itr.next();
				rows.add(new Object[] { item.getHierarchyNo(), item.getCustomNodeType(), item.getReqId(), item.getVersionNo(), item.getName(),
						item.getReqPriority(), item.getStatus(), item.getDescription() });
			}
			writeSheet(workbook, "Baseline", new String[] { "No", "Type", "Requirement Id", "Version", "Name", "Priority", "Status",
					"Description" }, rows, new int[] { 0, 1, 2, 3, 4, 5, 6, 7 });
			return closeWorkbook(workbook, rows.size());
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleExportBaselineRequirements");
		}
	}

	@Override
	protected ALMStatusVO handleExportTCaseCoverageMatrix(Session session, TenantVO tenantVO, ExportParamsVO params) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleExportTCaseCoverageMatrix");
		try {
			LOGGER.debug("projectId>>" + params.getProjectId());
			LOGGER.debug("reqId>>" + params.getReqId());
			LOGGER.debug("folderId>>" + params.getFolderId());
			WritableWorkbook workbook = params.getOutputWorkbook();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(workbook, "outputWorkbook");
			ALMQueryVO queryVO = params.getQueryVO() != null ? params.getQueryVO() : new ALMQueryVO();
			queryVO.setProjectId(params.getProjectId());
			String path = matrixPath(session, params.getProjectId(), params.getFolderId(), params.getReqId());
			List rows = RequirementFactory.findAllReqsAndLinkedTcasesforTraceabilityForExport(session, path, queryVO);
			writeSheet(workbook, "Coverage", new String[] { "Requirement Id", "Name", "Test Case Id" }, rows, new int[] { 0, 1, 2 });
			return closeWorkbook(workbook, rows.size());
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleExportTCaseCoverageMatrix");
		}
	}

	@Override
	protected ALMStatusVO handleExportRtoRTraceabilityMatrix(Session session, ExportParamsVO params) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleExportRtoRTraceabilityMatrix");
		try {
			LOGGER.debug("projectId>>" + params.getProjectId());
			LOGGER.debug("reqId>>" + params.getReqId());
			LOGGER.debug("folderId>>" + params.getFolderId());
			WritableWorkbook workbook = params.getOutputWorkbook();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(workbook, "outputWorkbook");
			ALMQueryVO queryVO = params.getQueryVO() != null ? params.getQueryVO() : new ALMQueryVO();
			queryVO.setProjectId(params.getProjectId());
			String path = matrixPath(session, params.getProjectId(), params.getFolderId(), params.getReqId());
			String[] headers = { "Requirement Id", "Name", "Linked Requirement Id", "Relationship" };
			int[] columns = { 0, 1, 2, 4 };
			List ins = RequirementFactory.findAllReqsAndTraceInsforTraceabilityMatrixForExport(session, path, queryVO);
			List outs = RequirementFactory.findAllReqsAndTraceOutsforTraceabilityMatrixForExport(session, path, queryVO);
			writeSheet(workbook, "Trace Ins", headers, ins, columns);
			writeSheet(workbook, "Trace Outs", headers, outs, columns);
			return closeWorkbook(workbook, ins.size() + outs.size());
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleExportRtoRTraceabilityMatrix");
		}
	}

	@Override
	protected ALMStatusVO handleExportAnalyzedImpacts(Session session, TenantVO tenantVO, ImpactAnalysisVO impactAnalysisVO)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleExportAnalyzedImpacts");
		try {
			List rows = new ArrayList();
			for (Iterator itr = handleGetImpactAnalysisGrid(session, tenantVO, impactAnalysisVO).iterator(); itr.hasNext();) {
				ImpactAnalysisVO vo = (ImpactAnalysisVO) itr.next();
				rows.add(new Object[] { vo.getItemId(), vo.getName(), vo.getType(), vo.getStatus(), vo.getPriority(), vo.getDirectionText(),
						vo.getLinkedBy(), vo.getLinkedOn() });
			}
			// The temporary file is not deleted here. Its absolute path is returned as the entity
			// id.
			File file = File.createTempFile("ImpactAnalysis", ".xls");
			WritableWorkbook workbook = jxl.Workbook.createWorkbook(file);
			writeSheet(workbook, "Impact Analysis", new String[] { "Item Id", "Name", "Type", "Status", "Priority", "Relationship",
					"Linked By", "Linked On" }, rows, new int[] { 0, 1, 2, 3, 4, 5, 6, 7 });
			ALMStatusVO statusVO = closeWorkbook(workbook, rows.size());
			statusVO.setEntityId(file.getAbsolutePath());
			return statusVO;
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleExportAnalyzedImpacts");
		}
	}

	/**
	 * Level 0 items use Heading1 and deeper levels the next style, capped at Heading9.
	 */
	private static void writeDocx(Session session, List items, File outputFile, String title) throws Exception {
		WordDocumentWriter writer = new WordDocumentWriter(session);
		if (title != null) {
			writer.addStyledParagraph("Title", title);
		}
		for (Iterator itr = items.iterator(); itr.hasNext();) {
			ReqSetDocumentItemVO item = (ReqSetDocumentItemVO) itr.next();
			String heading = (item.getHierarchyNo() == null ? "" : item.getHierarchyNo() + " ")
					+ (item.getReqId() != null ? item.getReqId() + ": " : "") + (item.getName() == null ? "" : item.getName());
			writer.addStyledParagraph("Heading" + Math.min(9, item.get_level() + 1), heading);
			if (!blank(item.getDescription())) {
				writer.addHtml(item.getDescription());
			}
		}
		writer.save(outputFile);
	}

	@Override
	protected ALMStatusVO handleExportReqSetDocument(Session session, TenantVO tenantVO, ReqDocumentExportParamsVO exportParamsVO)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleExportReqSetDocument");
		try {
			LOGGER.debug("projectId>>" + exportParamsVO.getProjectId());
			LOGGER.debug("reqVersionId>>" + exportParamsVO.getReqVersionId());
			LOGGER.debug("folderId>>" + exportParamsVO.getFolderId());
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(exportParamsVO.getOutputDocxFile(), "outputDocxFile");
			List items;
			String title;
			if (exportParamsVO.isSingleReqExport()) {
				items = handleGetRequirementTextItemsView(session, tenantVO, exportParamsVO.getReqVersionId(), null,
						exportParamsVO.getReqQueryVO()).getData();
				title = null;
			} else {
				RequirementQueryVO queryVO = exportParamsVO.getReqQueryVO() != null ? exportParamsVO.getReqQueryVO() : new RequirementQueryVO();
				queryVO.setFolderId(exportParamsVO.getFolderId());
				queryVO.setProjectId(exportParamsVO.getProjectId());
				items = handleGetRequirementSetDocument(session, tenantVO, queryVO).getData();
				title = RequirementsFolderFactory.findByPrimaryKey(session, exportParamsVO.getFolderId()).getName();
			}
			writeDocx(session, items, exportParamsVO.getOutputDocxFile(), title);
			ALMStatusVO statusVO = ok(exportParamsVO.getFileName(), null);
			statusVO.setCount(new Long(items.size()));
			return statusVO;
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleExportReqSetDocument");
		}
	}

	@Override
	protected ALMStatusVO handleExportBaselineSetDocument(Session session, TenantVO tenantVO, ReqDocumentExportParamsVO exportParamsVO)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleExportBaselineSetDocument");
		try {
			LOGGER.debug("folderId>>" + exportParamsVO.getFolderId());
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(exportParamsVO.getOutputDocxFile(), "outputDocxFile");
			// The baseline id comes from the query when set, else folderId is read as the baseline
			// id.
			Long baselineId = exportParamsVO.getReqQueryVO() != null && exportParamsVO.getReqQueryVO().getBaselineId() != null
					? exportParamsVO.getReqQueryVO().getBaselineId() : exportParamsVO.getFolderId();
			RequirementSetDocumentVO documentVO = handleGetBaselineSetDocument(session, tenantVO, baselineId, exportParamsVO.getReqQueryVO());
			writeDocx(session, documentVO.getData(), exportParamsVO.getOutputDocxFile(), documentVO.getBaselineName());
			ALMStatusVO statusVO = ok(exportParamsVO.getFileName(), null);
			statusVO.setCount(new Long(documentVO.getData().size()));
			return statusVO;
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleExportBaselineSetDocument");
		}
	}

	/**
	 * Added to the user's current version. A blank or duplicate condition is refused with the same
	 * message.
	 */
	@Override
	protected ALMStatusVO handleSaveAcceptanceCriteria(Session session, AcceptanceCriteriaVO acceptanceCriteriaVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleSaveAcceptanceCriteria");
		try {
			LOGGER.debug("projectId>>" + acceptanceCriteriaVO.getProjectId());
			LOGGER.debug("userId>>" + acceptanceCriteriaVO.getUserId());
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, acceptanceCriteriaVO.getUserId());
			Requirement req = findReq(session, acceptanceCriteriaVO.getRequirementId(), acceptanceCriteriaVO.getProjectId());
			RequirementVersion version = currentVersion(req, appUser.getId());
			String condition = acceptanceCriteriaVO.getCondition();
			if (blank(condition) || !AcceptanceCriteriaFactory.findByCondition(session, condition.trim(), version.getId()).isEmpty()) {
				throw new StestException(msg(ErrorConstants.ACCEPTANCE_CRITERIA_SAME_CRITERIA_NAME_NOT_ALLOWED, "condition", condition));
			}
			AcceptanceCriteria criteria = AcceptanceCriteriaFactory.create(condition.trim(), null, now(), now());
			criteria.setId(nextId(session));
			criteria.setRequirementVersion(version);
			criteria.setCreatedBy(appUser);
			criteria.setLastUpdatedBy(appUser);
			session.save(criteria);
			return ok(criteria.getId().toString(), version.getId());
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleSaveAcceptanceCriteria");
		}
	}

	@Override
	protected ALMStatusVO handleUpdateAcceptanceCriteria(Session session, AcceptanceCriteriaVO acceptanceCriteriaVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleUpdateAcceptanceCriteria");
		try {
			LOGGER.debug("id>>" + acceptanceCriteriaVO.getId());
			LOGGER.debug("userId>>" + acceptanceCriteriaVO.getUserId());
			AcceptanceCriteria criteria = AcceptanceCriteriaFactory.findByPrimaryKey(session, acceptanceCriteriaVO.getId());
			// Refused when the stored row was updated after the timestamp the client holds.
			if (acceptanceCriteriaVO.getLastUpdatedOn() != null && criteria.getLastUpdatedOn() != null
					&& criteria.getLastUpdatedOn().after(acceptanceCriteriaVO.getLastUpdatedOn())) {
				ReqAndTestCaseServiceUtilities.throwStestException(msg("alm.shared.errors.refreshForLatestDetails"), "ERR_REQ_TC_002");
			}
			String condition = acceptanceCriteriaVO.getCondition();
			if (blank(condition)) {
				throw new StestException(msg(ErrorConstants.ACCEPTANCE_CRITERIA_SAME_CRITERIA_NAME_NOT_ALLOWED));
			}
			criteria.setCondition(condition.trim());
			criteria.setLastUpdatedBy(ReqAndTestCaseServiceUtilities.getAppUser(session, acceptanceCriteriaVO.getUserId()));
			criteria.setLastUpdatedOn(now());
			session.update(criteria);
			return ok(criteria.getId().toString(), criteria.getRequirementVersion().getId());
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleUpdateAcceptanceCriteria");
		}
	}

	@Override
	protected ALMStatusVO handleDeleteAcceptanceCriteria(Session session, String acceptanceCriteriaId) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleDeleteAcceptanceCriteria");
		try {
			LOGGER.debug("acceptanceCriteriaId>>" + acceptanceCriteriaId);
			Long criteriaId = toLong(acceptanceCriteriaId);
			// The test-case mappings of the criterion are removed before the criterion itself.
			for (Iterator itr = AcceptanceCriteriaFactory.getAcToTcaseMappingIds(session, criteriaId).iterator(); itr.hasNext();) {
				session.delete(AcToTcaseMappingFactory.findByPrimaryKey(session, toLong(itr.next())));
			}
			session.delete(AcceptanceCriteriaFactory.findByPrimaryKey(session, criteriaId));
			return ok(acceptanceCriteriaId, null);
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleDeleteAcceptanceCriteria");
		}
	}

	@Override
	protected List handleGetAcceptanceCriteria(Session session, String requirementId, Long plannedReleaseLevel2, String userId, Long projectId)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetAcceptanceCriteria");
		try {
			LOGGER.debug("requirementId>>" + requirementId);
			LOGGER.debug("plannedReleaseLevel2>>" + plannedReleaseLevel2);
			LOGGER.debug("userId>>" + userId);
			LOGGER.debug("projectId>>" + projectId);
			Long userPK = ReqAndTestCaseServiceUtilities.getAppUserPK(session, userId);
			List criteria = new ArrayList();
			for (Iterator itr = AcceptanceCriteriaFactory.getAcceptanceCriteria(session, userPK, requirementId, projectId).iterator(); itr.hasNext();) {
				Object[] row = (Object[]) itr.next();
				AcceptanceCriteriaVO vo = new AcceptanceCriteriaVO();
				vo.setId(toLong(row[0]));
				vo.setCondition(str(row[1]));
				vo.setRequirementId(requirementId);
				vo.setProjectId(projectId);
				criteria.add(vo);
			}
			return criteria;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetAcceptanceCriteria");
		}
	}

	/**
	 * Each test case is linked to the requirement and to every testable ancestor. The criterion
	 * mapping is created once per requirement-test-case link.
	 */
	@Override
	protected ALMStatusVO handleCreateTCaseMappingFromAccpCriteria(Session session, TestCaseCopyParamsVO params) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleCreateTCaseMappingFromAccpCriteria");
		try {
			LOGGER.debug("reqId>>" + params.getReqId());
			LOGGER.debug("userId>>" + params.getUserId());
			Long projectId = params.getToProjectId();
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, params.getUserId());
			Requirement req = findReq(session, params.getReqId(), projectId);
			AcceptanceCriteria criteria = AcceptanceCriteriaFactory.findByPrimaryKey(session, toLong(params.getAccpCriteriaId()));
			AuditDataManager adm = new AuditDataManager(session, appUser, now());
			adm.setProjectId(projectId);
			for (String caseId : params.getTestCaseMap().keySet()) {
				TestCase testCase = AcceptanceCriteriaFactory.getTcaseDetails(session, caseId.trim(), projectId);
				if (testCase == null) {
					throw new IllegalStateException("No test case found for caseId: " + caseId);
				}
				ReqTcaseMapping mapping = coverage(session, req, testCase, appUser, adm);
				for (Iterator parents = getParentReq(session, req.getId()).iterator(); parents.hasNext();) {
					Requirement parent = (Requirement) parents.next();
					if (Boolean.TRUE.equals(parent.getRequirementType().getTestable())) {
						coverage(session, parent, testCase, appUser, adm);
					}
				}
				if (AcceptanceCriteriaFactory.getAcToTcaseMapping(session, mapping, criteria.getId()) == null) {
					AcToTcaseMapping acMapping = AcToTcaseMappingFactory.create(now());
					acMapping.setId(nextId(session));
					acMapping.setCriteria(criteria);
					acMapping.setReqToTcase(mapping);
					acMapping.setLinkedBy(appUser);
					session.save(acMapping);
				}
			}
			return ok(params.getReqId(), null);
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleCreateTCaseMappingFromAccpCriteria");
		}
	}

	/**
	 * Reuses an existing link. Only a new link is saved and audited.
	 */
	private static ReqTcaseMapping coverage(Session session, Requirement req, TestCase testCase, AppUser appUser, AuditDataManager adm)
			throws Exception {
		ReqTcaseMapping mapping = ReqTcaseMappingFactory.findByReqAndTestCase(session, req, testCase);
		if (mapping == null) {
			mapping = new ReqTcaseMappingImpl();
			mapping.setRequirement(req);
			mapping.setTestCase(testCase);
			mapping.setCreatedBy(appUser);
			mapping.setCreatedOn(now());
			session.save(mapping);
			adm.addReqToTcaseMapValues("AUDIT-TYPE-LINK", req, testCase);
		}
		return mapping;
	}

	@Override
	protected List handleGetTcaseMappingsFromAccpCriteria(Session session, TenantVO tenantVO, Long accepCriteriaId, String requirementId,
			String userId, Long plannedReleaseLevel2, Long projectId) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetTcaseMappingsFromAccpCriteria");
		try {
			LOGGER.debug("accepCriteriaId>>" + accepCriteriaId);
			LOGGER.debug("requirementId>>" + requirementId);
			LOGGER.debug("userId>>" + userId);
			LOGGER.debug("plannedReleaseLevel2>>" + plannedReleaseLevel2);
			Long userPK = ReqAndTestCaseServiceUtilities.getAppUserPK(session, userId);
			List mappings = new ArrayList();
			for (Iterator itr = AcToTcaseMappingFactory.getLinkedTcases(session, accepCriteriaId, userPK, plannedReleaseLevel2, projectId)
					.iterator(); itr.hasNext();) {
				Object[] row = (Object[]) itr.next();
				com.tcs.stest.alm.vo.req.AccepCriteriaTcaseMappingVO vo = new com.tcs.stest.alm.vo.req.AccepCriteriaTcaseMappingVO();
				vo.setLastRunStatus(str(row[0]));
				vo.setLinkedOn(str(row[1]));
				vo.setLinkedBy(str(row[2]));
				vo.setCaseId(str(row[3]));
				vo.setName(str(row[4]));
				vo.setStatus(str(row[5]));
				vo.setPriority(str(row[6]));
				vo.setColorCodePri(str(row[7]));
				vo.setColorCodeStat(str(row[8]));
				vo.setTcaseRunMode(str(row[9]));
				vo.setCriteriaId(accepCriteriaId);
				mappings.add(vo);
			}
			return mappings;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetTcaseMappingsFromAccpCriteria");
		}
	}

	@Override
	protected ALMStatusVO handleDelTCaseMappingsFromAccpCriteria(Session session, String caseId, String requirementId, Long accepCriteriaId,
			Long projectId) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleDelTCaseMappingsFromAccpCriteria");
		try {
			LOGGER.debug("caseId>>" + caseId);
			LOGGER.debug("requirementId>>" + requirementId);
			LOGGER.debug("accepCriteriaId>>" + accepCriteriaId);
			LOGGER.debug("projectId>>" + projectId);
			Requirement req = findReq(session, requirementId, projectId);
			// Takes a comma list of case ids. Unknown test cases and missing mappings are ignored.
			// The requirement-to-test-case link itself stays.
			for (String id : caseId.split(",")) {
				if (blank(id)) {
					continue;
				}
				TestCase testCase = AcceptanceCriteriaFactory.getTcaseDetails(session, id.trim(), projectId);
				ReqTcaseMapping mapping = testCase == null ? null : ReqTcaseMappingFactory.findByReqAndTestCase(session, req, testCase);
				AcToTcaseMapping acMapping = mapping == null ? null : AcceptanceCriteriaFactory.getAcToTcaseMapping(session, mapping, accepCriteriaId);
				if (acMapping != null) {
					session.delete(acMapping);
				}
			}
			return ok(requirementId, null);
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleDelTCaseMappingsFromAccpCriteria");
		}
	}

	@Override
	protected List handleGetWorkspaceTeamUsers(Session session, Long teamId, Long projectId) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetWorkspaceTeamUsers");
		try {
			LOGGER.debug("teamId>>" + teamId);
			LOGGER.debug("projectId>>" + projectId);
			SecurityGroup team = SecurityGroupFactory.findByPrimaryKey(session, teamId);
			// Users at every level below the team's path are included.
			return SecurityGroupFactory.findUsersAtAllLevelOfTeam(session, team.getPathMap().getPath());
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetWorkspaceTeamUsers");
		}
	}

	private static String modelRoot(Session session) {
		return StestUtilities.getAttachmentPath(session, ALMApplicationProperties.REQ_MODEL_UPLOAD_PATH);
	}

	/**
	 * The default location is "<reqPk>/<modelName>". A new model may not overwrite an existing
	 * file, while an update writes over it. The file is written before the record is saved.
	 */
	@Override
	protected ALMStatusVO handleAddOrUpdateModel(Session session, ModelVO modelVO) throws FileAlreadyExistsException, StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleAddOrUpdateModel");
		try {
			LOGGER.debug("reqVersionId>>" + modelVO.getReqVersionId());
			LOGGER.debug("id>>" + modelVO.getId());
			RequirementVersion version = findVersion(session, modelVO.getReqVersionId());
			Model model = modelVO.getId() != null ? ModelFactory.findByPrimaryKey(session, modelVO.getId()) : null;
			String location = blank(modelVO.getLocation()) ? version.getRequirement().getId() + "/" + modelVO.getModelName()
					: modelVO.getLocation();
			File reqDir = new File(modelRoot(session), String.valueOf(version.getRequirement().getId())).getCanonicalFile();
			File file = new File(modelRoot(session), location).getCanonicalFile();
			// Canonical paths resolve ".." and links. The file must lie strictly inside the
			// requirement's own directory. For example, "12/a.bpmn" is accepted for requirement
			// 12, but "12/../13/a.bpmn" is refused.
			if (!file.getPath().startsWith(reqDir.getPath() + File.separator)) {
				throw new IllegalArgumentException("Invalid model location: " + location);
			}
			if (model == null && file.exists()) {
				throw new FileAlreadyExistsException("Model file already exists: " + location);
			}
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(modelVO.getFileByteStream());
			} finally {
				out.close();
			}
			if (model == null) {
				model = ModelFactory.create(location, now());
				model.setId(nextId(session));
			}
			model.setLocation(location);
			model.setUploadedOn(now());
			model.setReqVersion(version);
			model.setModelType(dv(session, modelVO.getModelType()));
			model.setToolType(dv(session, modelVO.getToolType()));
			model.setUploadedBy(modelVO.getUploadedBy() == null ? null
					: ReqAndTestCaseServiceUtilities.getAppUser(session, modelVO.getUploadedBy().getUserId()));
			session.saveOrUpdate(model);
			return ok(model.getId().toString(), version.getId());
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleAddOrUpdateModel");
		}
	}

	@Override
	protected List handleGetModelsForRequirement(Session session, TenantVO tenantVO, Long reqVersionId) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetModelsForRequirement");
		try {
			LOGGER.debug("reqVersionId>>" + reqVersionId);
			List models = new ArrayList();
			for (Iterator itr = ModelFactory.findAllModels(session, reqVersionId).iterator(); itr.hasNext();) {
				Model model = (Model) itr.next();
				ModelVO vo = new ModelVO();
				vo.setId(model.getId());
				vo.setReqVersionId(reqVersionId);
				vo.setLocation(model.getLocation());
				// The model name is the part of the location after the last '/'.
				vo.setModelName(model.getLocation().substring(model.getLocation().lastIndexOf('/') + 1));
				vo.setModelType(dvVO(model.getModelType()));
				vo.setToolType(dvVO(model.getToolType()));
				if (model.getUploadedBy() != null) {
					AppUserVO uploadedBy = new AppUserVO();
					uploadedBy.setUserId(model.getUploadedBy().getUserId());
					uploadedBy.setName(model.getUploadedBy().getName());
					vo.setUploadedBy(uploadedBy);
				}
				vo.setUploadedOnStr(str(model.getUploadedOn()));
				models.add(vo);
			}
			return models;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetModelsForRequirement");
		}
	}

	@Override
	protected ALMStatusVO handleDeleteModel(Session session, ModelVO modelVO) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleDeleteModel");
		try {
			LOGGER.debug("id>>" + modelVO.getId());
			Model model = ModelFactory.findByPrimaryKey(session, modelVO.getId());
			File file = new File(modelRoot(session), model.getLocation());
			// The file is removed before the record. A file that cannot be deleted stops the
			// record's removal, while a missing file does not.
			if (file.exists() && !file.delete()) {
				throw new StestSystemException("Model file could not be deleted: " + file.getAbsolutePath());
			}
			session.delete(model);
			return ok(modelVO.getId().toString(), null);
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleDeleteModel");
		}
	}

	@Override
	protected String handleGetModelLocation(Session session, Long modelId) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetModelLocation");
		try {
			LOGGER.debug("modelId>>" + modelId);
			return new File(modelRoot(session), ModelFactory.findByPrimaryKey(session, modelId).getLocation()).getAbsolutePath();
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetModelLocation");
		}
	}
}
