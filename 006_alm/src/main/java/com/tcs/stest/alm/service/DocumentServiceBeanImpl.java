/*
 * Runs the document repository behind the document and wiki screens: folders and documents sit in
 * a path tree rooted at "DC<projectId>", and each document keeps a chain of versions that move
 * through draft, check-out, check-in and restore. Status changes, review workflow, links to work
 * items, zip import, folder export, wiki comparison, wiki templates and wiki connections run on
 * the same entities. Each handle method resolves the user and the document through the static
 * helpers, authorizes the user with RbacFolderTreeHandler, changes entities on the caller's
 * Hibernate session and returns a status VO. A StestException passes through unchanged; any other
 * Throwable is logged and wrapped in a StestSystemException. The methods coordinate through the
 * Document's active, uncommitted and baseline versions, its checked-out and locked flags and its
 * checked-out user, and they keep each version's disk directory in step with its database row.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklog;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogImpl;
import com.tcs.stest.alm.entity.document.Document;
import com.tcs.stest.alm.entity.document.DocumentConnectionMaster;
import com.tcs.stest.alm.entity.document.DocumentConnectionMasterFactory;
import com.tcs.stest.alm.entity.document.DocumentConnectionMasterImpl;
import com.tcs.stest.alm.entity.document.DocumentConnectionsMapping;
import com.tcs.stest.alm.entity.document.DocumentDownloadHistory;
import com.tcs.stest.alm.entity.document.DocumentDownloadHistoryFactory;
import com.tcs.stest.alm.entity.document.DocumentFactory;
import com.tcs.stest.alm.entity.document.DocumentPathMap;
import com.tcs.stest.alm.entity.document.DocumentPathMapFactory;
import com.tcs.stest.alm.entity.document.DocumentToReqTcase;
import com.tcs.stest.alm.entity.document.DocumentToReqTcaseFactory;
import com.tcs.stest.alm.entity.document.DocumentVersion;
import com.tcs.stest.alm.entity.document.DocumentVersionFactory;
import com.tcs.stest.alm.entity.document.DocumentsFolder;
import com.tcs.stest.alm.entity.document.DocumentsFolderFactory;
import com.tcs.stest.alm.entity.document.WikiTemplate;
import com.tcs.stest.alm.entity.document.WikiTemplateFactory;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.req.RequirementVersion;
import com.tcs.stest.alm.entity.req.RequirementVersionFactory;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCasePermissionsQueryVO;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.reqdoccompare.HtmlTestFixture;
import com.tcs.stest.alm.util.workflow.TransactionAlreadyRoutedException;
import com.tcs.stest.alm.util.workflow.WorkflowAlreadyInitiatedException;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.BulkUploadStatusVO;
import com.tcs.stest.alm.vo.FolderCrudVO;
import com.tcs.stest.alm.vo.MasterDataQueryVO;
import com.tcs.stest.alm.vo.ProjectUserDetailsVO;
import com.tcs.stest.alm.vo.WorkflowParamsVO;
import com.tcs.stest.alm.vo.document.DocBulkUpdateVO;
import com.tcs.stest.alm.vo.document.DocCrudVO;
import com.tcs.stest.alm.vo.document.DocDetailsVO;
import com.tcs.stest.alm.vo.document.DocFolderMasterDataVO;
import com.tcs.stest.alm.vo.document.DocFolderVO;
import com.tcs.stest.alm.vo.document.DocListVO;
import com.tcs.stest.alm.vo.document.DocMasterDataVO;
import com.tcs.stest.alm.vo.document.DocParamsVO;
import com.tcs.stest.alm.vo.document.DocQueryVO;
import com.tcs.stest.alm.vo.document.ImportMasterDataVO;
import com.tcs.stest.alm.vo.document.PasteParamVO;
import com.tcs.stest.alm.vo.req.ComparisonResultVO;
import com.tcs.stest.alm.vo.req.EntityComparisonVO;
import com.tcs.stest.alm.vo.req.ReqSetDocumentItemVO;
import com.tcs.stest.alm.vo.req.docimport.DocumentFieldOptionsVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCopyParamsVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.TeamFactory;
import com.tcs.stest.base.entity.workflow.BusinessKeyFactory;
import com.tcs.stest.base.entity.workflow.WorkflowTransaction;
import com.tcs.stest.base.entity.workflow.WorkflowTransactionFactory;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.service.WorkflowEngineDelegate;
import com.tcs.stest.base.service.WorkflowServiceDelegate;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.CustomFieldsQueryManager;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.StestUtilities;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.AttachmentVO;
import com.tcs.stest.base.vo.BusinessKeyVO;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.WorkflowHistoryVO;
import com.tcs.stest.base.vo.WorkflowVO;
import com.tcs.stest.base.vo.security.PermissionVO;
import com.tcs.stest.base.vo.wall.ActivityDetailVO;
import com.tcs.stest.base.vo.wall.ActivityVO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;

import org.hibernate.Session;

/**
 * Session-bean implementation of the document service: document folders, documents and wiki pages
 * with their versions (check-out / check-in), workflow, links to requirements, tests and backlog
 * items, import, wiki templates and wiki connections. A version's file lives under the document
 * attachment folder as &lt;document pk&gt;/&lt;version id&gt;/&lt;name&gt;.&lt;type&gt;; a wiki page keeps its text
 * in the version description.
 */
public class DocumentServiceBeanImpl extends DocumentServiceBean implements SessionBean {

	private static final long serialVersionUID = 1L;

	private static final StestLogger LOGGER = StestLogger.getLogger(DocumentServiceBeanImpl.class.getName());

	/** Date filter columns of the document grid that hold a time as well as a date. */
	public static final Set<String> filterTimestampFields = new HashSet<String>(Arrays.asList("doc.created_on",
			"doc.last_updated_on", "doc.locked_on", "dver.created_on", "dver.last_updated_on"));

	/** Grid filter and sort names sent by the client mapped to the columns of the document queries. */
	public static final Map<String, String> GRID_COLUMNS = new HashMap<String, String>();
	static {
		// Flat list read two at a time, the client name followed by the column expression. For
		// example "name" maps to the version name, a dot and the type joined, so sorting by name
		// sorts by the full file name. The prefixes doc, dver, status, type, ac, alu and al are
		// table aliases of the document queries that receive this map, so a new pair must use one
		// of those aliases.
		String[] pairs = { "docId", "doc_id", "revisionNo", "revision_no", "name", "dver.name||'.'||dver.doc_type", "title",
				"title", "comments", "comments", "label", "label", "status", "status.domain_value", "type", "type.domain_value",
				"createdOn", "doc.created_on", "lastUpdatedOn", "doc.last_updated_on", "lockedOn", "doc.locked_on", "createdBy",
				"ac.name", "lastUpdatedBy", "alu.name", "lockedBy", "al.name" };
		// Keep the array length even: an odd length would make pairs[i + 1] run past the end while
		// the class is initialized, and the class would then fail to load.
		for (int i = 0; i < pairs.length; i += 2) {
			GRID_COLUMNS.put(pairs[i], pairs[i + 1]);
		}
	}

	/**
	 * Keys handed to the shared permission, workflow and activity utilities. ENTITY_DOC and
	 * ITEM_DOC identify documents to the workflow and inbox code, while RBAC_DOC and RBAC_FOLDER
	 * are the secured-object names that RbacFolderTreeHandler looks up.
	 */
	private static final String ENTITY_DOC = "ENTITY_TYPE_DOCUMENT";
	private static final String RBAC_DOC = "Document";
	private static final String RBAC_FOLDER = "Document Folder";
	private static final String ITEM_DOC = "WORKFLOW_ITEM_TYPE_DOCUMENT";
	/**
	 * Every custom field call in this class uses this entity name, for plain documents as much as
	 * for wiki pages, so both kinds share one set of custom field definitions per project.
	 */
	private static final String CUSTOM_FIELD_ENTITY = "Wiki";
	/**
	 * Domain-value categories read by startStatus, defaultType, the master data lookups and
	 * authorizeChangeStatus.
	 */
	private static final String STATUS_CATEGORY = "DOC_STATUS";
	private static final String TYPE_CATEGORY = "DOC_TYPE";

	/**
	 * Each call makes a fresh timestamp, so two now() calls in one statement (created and updated)
	 * can differ by a millisecond.
	 */
	private static Timestamp now() {
		return new Timestamp(System.currentTimeMillis());
	}

	/**
	 * A null value or one that is blank after trimming gives null; anything else must print as a
	 * plain integer. For example " 42 " gives 42, while "4.2" throws NumberFormatException. Used
	 * for ids taken from request strings and from columns of native query rows.
	 */
	private static Long toLong(Object o) {
		return (o == null || "".equals(o.toString().trim())) ? null : Long.valueOf(o.toString().trim());
	}

	private static String str(Object o) {
		return o == null ? null : o.toString();
	}

	private static boolean blank(String s) {
		return s == null || "".equals(s.trim());
	}

	/**
	 * True for "Y" or "true" in any case and false for anything else, including "N" and null. A
	 * Boolean.TRUE column also passes because its toString is "true".
	 */
	private static boolean yes(Object o) {
		return o != null && ("Y".equalsIgnoreCase(o.toString()) || "true".equalsIgnoreCase(o.toString()));
	}

	/**
	 * Depth of a tree path, counted as the number of slashes. For example "DC7" gives 0 and
	 * "DC7/12/40" gives 2. The tree and grid queries use it to tell the start node's level.
	 */
	private static int levelOf(String path) {
		return path.length() - path.replaceAll("/", "").length();
	}

	/**
	 * Draws the next value of the application's Hibernate sequence. handleCopyDocument uses it to
	 * fix a new document's pk before any row exists, so that the path map and the files can be
	 * named after that pk.
	 */
	private static Long nextId(Session session) {
		return RequirementFactory.findNextValForSequence(session, ALMApplicationProperties.HIBERNATE_SEQ_NAME);
	}

	/**
	 * The labels are read as name/value pairs; an odd trailing label is dropped because the loop
	 * needs both i and i + 1. For example msg(key, "folderName", "Specs") passes
	 * {folderName=Specs} to the message builder.
	 */
	private static String msg(String key, String... labels) {
		HashMap<String, String> labelMap = new HashMap<String, String>();
		for (int i = 0; i + 1 < labels.length; i += 2) {
			labelMap.put(labels[i], labels[i + 1]);
		}
		return BaseUtilities.getJSONMsgWithLabelParams(key, labelMap);
	}

	/**
	 * Status marked successful, carrying the business id and the version pk; callers add a folder
	 * id, an entity pk or counts afterwards.
	 */
	private static ALMStatusVO ok(String entityId, Long versionId) {
		ALMStatusVO statusVO = new ALMStatusVO();
		statusVO.setSuccessful(true);
		statusVO.setEntityId(entityId);
		statusVO.setVersionId(versionId);
		return statusVO;
	}

	/**
	 * Resolves a login id to its AppUser. The id is checked for null first so that a missing user
	 * id fails with a named-parameter error rather than a failed lookup.
	 */
	private static AppUser user(Session session, String userId) {
		ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId");
		return ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
	}

	/**
	 * RBAC query of a user in a project for one authorization check; the check fills in the
	 * secured object of the entity type it is asked about, so a query serves one entity type.
	 */
	private static ALMQueryVO rbacQuery(Session session, Long projectId, Long userPK, String roleIdCsv, String groupIdCsv) {
		ALMQueryVO queryVO = new ALMQueryVO();
		queryVO.setProjectId(projectId);
		queryVO.setUserPK(userPK);
		queryVO.setRoleIdCsv(roleIdCsv);
		queryVO.setGroupIdCsv(groupIdCsv);
		return queryVO;
	}

	/** Sets the user and both document secured objects (folder, document) on a tree or grid query. */
	private static void fillRbac(Session session, ALMQueryVO queryVO, Long projectId, Long userPK, String roleIdCsv,
			String groupIdCsv) {
		queryVO.setProjectId(projectId);
		queryVO.setUserPK(userPK);
		queryVO.setRoleIdCsv(roleIdCsv);
		queryVO.setGroupIdCsv(groupIdCsv);
		// Both secured-object ids are set because tree and grid rows mix folders and documents,
		// and each kind of row is checked against its own secured object.
		Long folderObjId = RbacFolderTreeHandler.getSecuredObjectId(session, RBAC_FOLDER);
		Long docObjId = RbacFolderTreeHandler.getSecuredObjectId(session, RBAC_DOC);
		queryVO.setFolderSecuredObjId(folderObjId);
		queryVO.setItemSecuredObjId(docObjId);
	}

	/**
	 * A document whose delete flag is "Y" counts as missing. The IllegalStateException is not a
	 * StestException, so the handle methods log it and wrap it in a StestSystemException.
	 */
	private static Document findDoc(Session session, String docId, Long projectId) {
		Document document = DocumentFactory.findByDocId(session, docId, projectId);
		if (document == null || "Y".equals(document.getDeleteFlag())) {
			throw new IllegalStateException("No document found for docId: " + docId);
		}
		return document;
	}

	/** The document named by a version id, a document pk or a document id, in that order. */
	private static Document findDoc(Session session, Long versionId, Long docPk, String docId, Long projectId) {
		// The version pk wins over docPk and docId, so a request naming a version of another
		// document works on that version's document. The pk and version paths return the entity as
		// loaded; the delete-flag check applies only to the docId path.
		if (versionId != null) {
			return DocumentVersionFactory.findByPrimaryKey(session, versionId).getDocument();
		}
		if (docPk != null) {
			return DocumentFactory.findByPrimaryKey(session, docPk);
		}
		ReqAndTestCaseServiceUtilities.throwErrorIfNull(docId, "docId");
		return findDoc(session, docId, projectId);
	}

	/** The version a user works on: the uncommitted one while the user has the document checked out. */
	private static DocumentVersion currentVersion(Document doc, Long userPK) {
		// Example: if user 5 has the document checked out with uncommitted version 91, user 5 gets
		// 91 and every other user gets the active version. A null userPK never equals the
		// checked-out user, so it also gets the active version.
		if ("Y".equals(doc.getCheckedOutFlag()) && doc.getCheckedOutBy() != null && doc.getCheckedOutBy().getId().equals(userPK)
				&& doc.getUnCommittedVersion() != null) {
			return doc.getUnCommittedVersion();
		}
		return doc.getActiveVersion();
	}

	/**
	 * A null project flag counts as not strict. In strict projects the workflow owns status
	 * changes: applyFields ignores a requested status, and check-out and check-in can reset the
	 * status to the start status.
	 */
	private static boolean isWorkflowStrict(Session session, Long projectId) {
		Project project = ProjectFactory.findByPrimaryKey(session, projectId);
		return Boolean.TRUE.equals(project.getDocWorkflowStrict());
	}

	/**
	 * Resolution order is domainValuePK, then id, then domainId. For example a VO holding only
	 * domainId looks the value up by that id. It returns null when nothing identifies a value, and
	 * callers take null as "leave the field unchanged".
	 */
	private static DomainValues dv(Session session, DomainValueVO vo) {
		if (vo == null) {
			return null;
		}
		Long pk = vo.getDomainValuePK() != null ? vo.getDomainValuePK() : vo.getId();
		if (pk != null) {
			return DomainValuesFactory.findByPrimaryKey(session, pk);
		}
		return vo.getDomainId() != null ? DomainValuesFactory.findByDomainId(session, vo.getDomainId()) : null;
	}

	/**
	 * The pk goes into both domainValuePK and id so a client reading either field finds it.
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
	 * For native query rows that carry only the display value and its color, with no pk.
	 */
	private static DomainValueVO dvVO(Object value, Object color) {
		DomainValueVO vo = new DomainValueVO();
		vo.setDomainValue(str(value));
		vo.setColorCode(str(color));
		return vo;
	}

	private static AppUserVO userVO(AppUser user) {
		if (user == null) {
			return null;
		}
		AppUserVO vo = new AppUserVO();
		vo.setId(user.getId());
		vo.setUserId(user.getUserId());
		vo.setName(user.getName());
		return vo;
	}

	/**
	 * Returns null only when both parts are absent, so a grid row with no user in that column
	 * shows no user.
	 */
	private static AppUserVO userVO(Object userId, Object name) {
		if (userId == null && name == null) {
			return null;
		}
		AppUserVO vo = new AppUserVO();
		vo.setUserId(str(userId));
		vo.setName(str(name));
		return vo;
	}

	/** The single start ("S") status of documents in a project; none or several is an error. */
	private static DomainValues startStatus(Session session, Long projectId) throws StestException {
		// Rows are Object[] with the domain value pk in column 0, and state type "S" marks a start
		// status. No rows raises noStartState and two or more raise moreStartState, because new
		// documents and check-outs need one definite starting point.
		List list = DomainValuesFactory.loadAllValuesBasedOnStateType(session, STATUS_CATEGORY, projectId, "S");
		if (list == null || list.isEmpty()) {
			throw new StestException(msg("alm.shared.errors.noStartState"));
		} else if (list.size() > 1) {
			throw new StestException(msg("alm.shared.errors.moreStartState"));
		}
		return DomainValuesFactory.findByPrimaryKey(session, toLong(((Object[]) list.get(0))[0]));
	}

	/** The default document type of a project: the one flagged default, else the first. */
	private static DomainValues defaultType(Session session, Long projectId) {
		// Column 4 of each row is the default flag, read through yes(), and the first flagged row
		// wins. If no row is flagged, the first row in the query's order is used. An empty type
		// list raises the master-data-not-configured error.
		List types = DomainValuesFactory.loadAllValuesBasedOnCategory(session, TYPE_CATEGORY, projectId);
		if (types == null || types.isEmpty()) {
			throw new IllegalStateException(ALMApplicationProperties.MASTER_DATA_NOT_CONFIGURED_DOCUMENT);
		}
		Object[] chosen = (Object[]) types.get(0);
		for (Iterator itr = types.iterator(); itr.hasNext();) {
			Object[] row = (Object[]) itr.next();
			if (yes(row[4])) {
				chosen = row;
				break;
			}
		}
		return DomainValuesFactory.findByPrimaryKey(session, toLong(chosen[0]));
	}

	/**
	 * Documents and wiki pages of a project draw from one sequence named document_seq_<projectId>,
	 * so a number is never used twice in a project, whichever prefix it gets.
	 */
	private static String generateDocId(Session session, Long projectId, boolean wiki) {
		String sequenceName = "document_seq_" + projectId;
		return (wiki ? ALMApplicationProperties.WIKI_ID_PREFIX : ALMApplicationProperties.DOCUMENT_ID_PREFIX)
				+ RequirementFactory.findNextValForSequence(session, sequenceName);
	}

	/**
	 * A document's kind comes from its id prefix rather than from its docType, so it is fixed when
	 * generateDocId runs at creation.
	 */
	private static boolean isWiki(Document doc) {
		return doc.getDocId() != null && doc.getDocId().startsWith(ALMApplicationProperties.WIKI_ID_PREFIX);
	}

	/**
	 * A tree node's path map under parentPath. The node's id is generated when the node is saved,
	 * so the map is saved with a provisional path that placeNode completes afterwards.
	 */
	private static DocumentPathMap newNode(Session session, String parentPath) {
		DocumentPathMap pathMap = DocumentPathMapFactory.create(parentPath + "/new");
		// The map is saved before the folder or document that points to it. Until placeNode runs,
		// several new nodes can share the same provisional ".../new" path.
		session.save(pathMap);
		return pathMap;
	}

	/**
	 * Changes only the entity already attached to the session; the new path is written at the next
	 * flush. For example parent "DC7/12" and node 40 give "DC7/12/40".
	 */
	private static void placeNode(DocumentPathMap pathMap, String parentPath, Long nodeId) {
		pathMap.setPath(parentPath + "/" + nodeId);
	}

	/**
	 * Example: document pk 40 and version 91 give <attachment root>/40/91. Each version has its
	 * own directory, so versions never overwrite each other's files.
	 */
	private static String versionDir(Session session, Long docPk, Long versionId) {
		return StestUtilities.getAttachmentPath(session, ALMApplicationProperties.DOCUMENT_ATTACHMENT_UPLOAD_PATH) + File.separator
				+ docPk + File.separator + versionId;
	}

	/**
	 * Example: name "spec" and type "docx" give "spec.docx"; a blank type gives just "spec".
	 */
	private static String fileName(DocumentVersion version) {
		return blank(version.getDocType()) ? version.getName() : version.getName() + "." + version.getDocType();
	}

	private static File versionFile(Session session, DocumentVersion version) {
		return new File(versionDir(session, version.getDocument().getId(), version.getId()), fileName(version));
	}

	/**
	 * Compares canonical paths, so ".." parts and links are resolved first. The appended separator
	 * means the base itself does not count and neither does a sibling sharing its prefix: "/a/bc"
	 * is not within "/a/b".
	 */
	private static boolean isWithin(File base, File file) throws java.io.IOException {
		return file.getCanonicalPath().startsWith(base.getCanonicalPath() + File.separator);
	}

	/** Stores the uploaded content of a version, replacing the version's previous file. */
	private static void writeFile(Session session, DocumentVersion version, byte[] content) throws Exception {
		File dir = new File(versionDir(session, version.getDocument().getId(), version.getId()));
		StestUtilities.checkIfValidPath(dir.getPath());
		File target = new File(dir, fileName(version));
		// Stops a name or type that holds path parts from placing the file outside the version
		// directory.
		if (!isWithin(dir, target)) {
			throw new IllegalArgumentException("Invalid document file name " + fileName(version));
		}
		// The directory is emptied before the write, so a version directory holds only the newest
		// upload and a changed name leaves no file under the old name.
		ReqAndTestCaseServiceUtilities.deleteDirectory(dir);
		if (!dir.mkdirs()) {
			throw new IllegalStateException("Cannot create document folder " + dir);
		}
		// The stream is closed in finally so a failed write does not leave the file handle open.
		OutputStream out = new FileOutputStream(target);
		try {
			out.write(content);
		} finally {
			out.close();
		}
		// The stored size is the byte count of the upload; an empty upload records 0.
		version.setFileSize(new Long(content.length));
	}

	/**
	 * Copies the whole version directory. A version with no directory, such as a wiki page that
	 * keeps its text in the description, copies nothing and raises no error.
	 */
	private static void copyFiles(Session session, Long fromDocPk, Long fromVersionId, Long toDocPk, Long toVersionId) throws Exception {
		File from = new File(versionDir(session, fromDocPk, fromVersionId));
		if (from.exists()) {
			ReqAndTestCaseServiceUtilities.copyFolder(from.getPath(), versionDir(session, toDocPk, toVersionId));
		}
	}

	/**
	 * Returns the stored file when there is one. Otherwise the description text is returned as
	 * UTF-8, which is how wiki page text becomes downloadable. With neither, an empty array is
	 * returned.
	 */
	private static byte[] readFile(Session session, DocumentVersion version) throws Exception {
		File file = versionFile(session, version);
		if (file.exists()) {
			return Files.readAllBytes(file.toPath());
		}
		String text = version.getDescription();
		return text == null ? new byte[0] : text.getBytes("UTF-8");
	}

	private static CustomFields saveCustomFields(Session session, TenantVO tenantVO, Long projectId, Long userPK, Map dataMap,
			EntityCustomFieldVO cfVO, CustomFields current) throws Exception {
		// With no values to save, or when the project has custom fields switched off for this
		// entity, the version keeps its current custom field row unchanged.
		if ((dataMap == null || dataMap.isEmpty()) && cfVO == null) {
			return current;
		}
		CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
		if (!customService.handleGetCustomFieldConf(session, CUSTOM_FIELD_ENTITY, projectId)) {
			return current;
		}
		// A plain value map with no VO still saves: an empty VO is created to carry the map, and a
		// map given separately replaces the one inside the VO.
		if (cfVO == null) {
			cfVO = new EntityCustomFieldVO();
		}
		if (dataMap != null && !dataMap.isEmpty()) {
			cfVO.setCustomFieldDataVOMap(dataMap);
		}
		cfVO.setProjectId(projectId);
		cfVO.setEntityType(CUSTOM_FIELD_ENTITY);
		cfVO.setUserPk(userPK);
		// Tenant date and time settings are passed so date fields are read in the user's format;
		// with no tenant they are null.
		return customService.handleSaveCustomFieldForEntity(session, cfVO, tenantVO == null ? null : tenantVO.getUserDateTimeSettings(),
				current);
	}

	private static EntityCustomFieldVO loadCustomFields(Session session, TenantVO tenantVO, Long projectId, Long userPK,
			CustomFields customFields) throws StestException {
		// With null customFields the id stays null, which gives the project's empty field
		// definitions; handleGetMasterData and handleGetImportSettings use it that way.
		EntityCustomFieldVO cfVO = new EntityCustomFieldVO();
		cfVO.setProjectId(projectId);
		cfVO.setEntityType(CUSTOM_FIELD_ENTITY);
		cfVO.setUserPk(userPK);
		cfVO.setCustomFieldId(customFields == null ? null : customFields.getId());
		return new CustomFieldServiceBeanImpl().handlePopulateCustomFieldForEntity(session, cfVO,
				tenantVO == null ? null : tenantVO.getUserDateTimeSettings());
	}

	/** A new custom field row holding the values of another one, or null when there is none. */
	private static CustomFields copyCustomFields(Session session, TenantVO tenantVO, Long projectId, Long userPK, CustomFields from)
			throws Exception {
		if (from == null) {
			return null;
		}
		EntityCustomFieldVO values = loadCustomFields(session, tenantVO, projectId, userPK, from);
		// Clearing the id and passing null as current makes the save create a new row instead of
		// updating the source, so later edits to the copy leave the source version's values alone.
		values.setCustomFieldId(null);
		return saveCustomFields(session, tenantVO, projectId, userPK, values.getCustomFieldDataVOMap(), values, null);
	}

	/** Custom field columns for the native grid queries, joined on the version's custom field key. */
	private static CustomFieldsQueryManager customQuery(Session session, TenantVO tenantVO, Long projectId) {
		CustomFieldQueryVO cfQueryVO = new CustomFieldQueryVO();
		// The grid and history queries must alias the version table as dver, because the custom
		// field join uses this column.
		cfQueryVO.setJoinColumnName("dver.customfields_fk");
		CustomFieldsQueryManager manager = new CustomFieldsQueryManager(session, cfQueryVO, CUSTOM_FIELD_ENTITY, projectId,
				tenantVO == null ? null : tenantVO.getUserDateTimeSettings(), null);
		CustomFieldQueryVO built = manager.getCustomFieldQueryVO();
		// Empty clauses become a single space so a query built by joining strings never picks up
		// the text "null" when the project has no custom fields.
		if (built.getSelectClause() == null) {
			built.setSelectClause(" ");
		}
		if (built.getJoinClause() == null) {
			built.setJoinClause(" ");
		}
		return manager;
	}

	/** RBAC, check-out and workflow actions of a user on one version of a document. */
	public PermissionVO authorizeUser(Session session, TenantVO tenantVO, Document document, DocumentVersion version,
			Boolean workflowStrict, AppUser appUser, Long projectId, boolean readOnly, DocParamsVO docParamsVO) {
		// The working version is always the active one, whichever version is shown. Workflow facts
		// such as the business key, status and last editor come from it, while the version id and
		// number describe the version on screen.
		DocumentVersion working = document.getActiveVersion();
		ReqAndTestCasePermissionsQueryVO queryVO = new ReqAndTestCasePermissionsQueryVO();
		queryVO.setEntityId(document.getDocId());
		queryVO.setEntityType(ENTITY_DOC);
		queryVO.setEntityTypeLabel(ReqAndTestCaseServiceUtilities.getDocumentDisplayName());
		queryVO.setVersionId(version.getId());
		queryVO.setVersionNo(version.getRevisionNo());
		queryVO.setWorkingVersionId(working.getId());
		queryVO.setWorkingVersionNo(working.getRevisionNo());
		queryVO.setUncommittedVersionId(document.getUnCommittedVersion() == null ? null : document.getUnCommittedVersion().getId());
		queryVO.setActiveVersionId(document.getBaselineStateVersion() == null ? null : document.getBaselineStateVersion().getId());
		queryVO.setLocked(document.getCheckedOutFlag());
		queryVO.setLockedBy(document.getCheckedOutBy());
		queryVO.setWorkingVersionCreatedBy(working.getLastUpdatedBy());
		queryVO.setAppUser(appUser);
		queryVO.setStatus(working.getStatus());
		queryVO.setProjectId(projectId);
		queryVO.setReadOnly(readOnly);
		queryVO.setPathMapId(document.getPathMap().getId());
		queryVO.setPath(document.getPathMap().getPath());
		queryVO.setRoleIdCsv(docParamsVO.getRoleIdCsv());
		queryVO.setGroupIdCsv(docParamsVO.getGroupIdCsv());
		// The business key is looked up from the working version so the workflow actions offered
		// belong to the review cycle of the current revision.
		Long businessKeyId = DocumentVersionFactory.findBusinessKeyId(session, working.getId());
		queryVO.setBusinessKeyId(businessKeyId);
		queryVO.setInboxItemType(ITEM_DOC);
		queryVO.setWorkflowEntityType(ENTITY_DOC);
		queryVO.setWorkflowStrict(Boolean.TRUE.equals(workflowStrict));
		return ReqAndTestCaseServiceUtilities.getAuthorizedActions(session, tenantVO, queryVO);
	}

	/** Records a status change of an entity on the activity wall of its team. */
	public void changeStatusActivityForCollaboration(Session session, String entityId, String userId, String oldStatus,
			String newStatus, Long projectId, Long teamId, String activityCode, String entityTypeLabel) {
		// key1 holds the new status, key2 the old one and key3 the entity label. A new
		// CollaborationServiceBeanImpl is built for each call and shares the caller's session.
		ActivityVO activityVO = new ActivityVO();
		activityVO.setCode(activityCode);
		ActivityDetailVO activityDetailVO = new ActivityDetailVO();
		activityDetailVO.setEntityId(entityId);
		activityDetailVO.setTeamId(teamId);
		activityDetailVO.setKey1(newStatus);
		activityDetailVO.setKey2(oldStatus);
		activityDetailVO.setKey3(entityTypeLabel);
		activityDetailVO.setActivityVO(activityVO);
		new CollaborationServiceBeanImpl().handleSaveActivity(session, activityDetailVO, projectId, userId);
	}

	/**
	 * Applies a completed workflow step to the working version of the document it was run on: ties
	 * the version to the workflow's business key, records the step reached and sets the status the
	 * step leads to (the baseline version follows a baseline status).
	 */
	public void afterWorkflowAction(Session session, TenantVO tenantVO, WorkflowVO workflowVO, Long businessKeyId,
			DomainValues status) throws Exception {
		Long projectId = workflowVO.getProjectId();
		Document doc = findDoc(session, workflowVO.getEntityId(), projectId);
		DocumentVersion working = doc.getActiveVersion();
		// The business key is replaced only when it differs, so repeated notifications for the
		// same cycle leave the version unchanged.
		if (businessKeyId != null && (working.getBusinesskey() == null || !businessKeyId.equals(working.getBusinesskey().getId()))) {
			working.setBusinesskey(BusinessKeyFactory.findByPrimaryKey(session, businessKeyId));
		}
		// Picks the step to record. With a previous transaction id, the step completed by that
		// transaction is used. Otherwise, with a current transaction id, the pending step that
		// follows it is used. With neither, no step is recorded.
		Long stepId = workflowVO.getPreviousWorkflowTxnId() != null
				? WorkflowTransactionFactory.getCompletedTxnStepIdByWorkflowTxnId(session, workflowVO.getPreviousWorkflowTxnId())
				: (workflowVO.getWorkflowTxnId() == null ? null
						: WorkflowTransactionFactory.getPendingTxnStepIdByPrevWorkflowTxnId(session, workflowVO.getWorkflowTxnId()));
		if (stepId != null) {
			DocumentVersionFactory.insertIntoDocumentVer2TxnStep(session, working.getId(), stepId);
		}
		AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, workflowVO.getSourceUserId());
		// The status is applied only when it differs from the working version's status, so a step
		// that keeps the status writes no activity entry.
		if (status != null && !status.getId().equals(working.getStatus().getId())) {
			String oldStatus = working.getStatus().getDomainValue();
			working.setStatus(status);
			// A baseline ("B") status also makes this version the baseline version, just as
			// check-in, change-status and bulk update do.
			if ("B".equals(status.getStateType())) {
				doc.setBaselineStateVersion(working);
			}
			changeStatusActivityForCollaboration(session, doc.getDocId(), appUser.getUserId(), oldStatus, status.getDomainValue(),
					projectId, doc.getTeam() == null ? null : doc.getTeam().getId(), "DOC_ACT_STATUS",
					ReqAndTestCaseServiceUtilities.getDocumentDisplayName());
		}
		working.setLastUpdatedBy(appUser);
		working.setLastUpdatedOn(now());
		session.update(working);
		doc.setLastUpdatedBy(appUser);
		doc.setLastUpdatedOn(now());
		session.update(doc);
	}

	/** Adds a document folder (no folderId) under a folder or the project root, or renames one. */
	@Override
	protected ALMStatusVO handleSaveFolder(Session session, TenantVO tenantVO, FolderCrudVO folderCrudVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleSaveFolder");
		try {
			LOGGER.debug("projectId>>" + folderCrudVO.getProjectId());
			LOGGER.debug("folderId>>" + folderCrudVO.getFolderId());
			LOGGER.debug("userId>>" + folderCrudVO.getUserId());
			String name = folderCrudVO.getName();
			Long projectId = folderCrudVO.getProjectId();
			Long parentDirId = folderCrudVO.getParentDirId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(name, "folderName");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId, "projectId");
			name = name.trim();
			AppUser appUser = user(session, folderCrudVO.getUserId());
			ALMQueryVO queryVO = rbacQuery(session, projectId, appUser.getId(), folderCrudVO.getRoleIdCsv(), folderCrudVO.getGroupIdCsv());
			DocumentsFolder folder;
			if (folderCrudVO.getFolderId() == null) {
				DocumentsFolder parent = parentDirId == null ? null : DocumentsFolderFactory.findByPrimaryKey(session, parentDirId);
				// A folder with no parent hangs directly under the project root path
				// "DC<projectId>".
				String parentPath = parent == null ? "DC" + projectId : parent.getPathMap().getPath();
				RbacFolderTreeHandler.authorizeCreateAction(session, tenantVO, RBAC_FOLDER, parent == null ? null : parent.getPathMap()
						.getId(), parentPath, queryVO);
				// A root folder's clash list is narrowed by rootOnly, so only folders that have no
				// parent count. A same-named folder deeper in the tree therefore does not block a
				// new root folder.
				List clash = parent == null ? DocumentsFolderFactory.findDCFolderUnderRoot(session, projectId, name)
						: DocumentsFolderFactory.findDCFolderId(session, parentDirId, name);
				if (parent == null) {
					clash = rootOnly(session, clash);
				}
				if (!clash.isEmpty()) {
					ReqAndTestCaseServiceUtilities.throwStestException(msg("alm.shared.errors.folderNameExists", "folderName", name), "ERR_REQ_TC_002");
				}
				folder = DocumentsFolderFactory.create(name, now(), now(), "N");
				folder.setParentDir(parent);
				folder.setProject(ProjectFactory.findByPrimaryKey(session, projectId));
				// A team named in the request wins; otherwise the new folder takes its parent's
				// team, and a root folder without one has no team.
				Long teamId = folderCrudVO.getTeamId() != null ? folderCrudVO.getTeamId() : (parent == null || parent.getTeam() == null
						? null : parent.getTeam().getId());
				folder.setTeam(teamId == null ? null : TeamFactory.findByPrimaryKey(session, teamId));
				if (!blank(folderCrudVO.getFolderType())) {
					folder.setFolderType(DomainValuesFactory.findByDomainId(session, folderCrudVO.getFolderType()));
				}
				// Order matters: the path map is saved first, then the folder is saved to get its
				// id, and only then is the path completed. For example, with parent "DC7/12" and
				// new folder 40, the path is "DC7/12/new" until placeNode sets "DC7/12/40".
				DocumentPathMap pathMap = newNode(session, parentPath);
				folder.setPathMap(pathMap);
				folder.setCreatedBy(appUser);
				folder.setLastUpdatedBy(appUser);
				session.save(folder);
				placeNode(pathMap, parentPath, folder.getId());
				// Runs with the completed path so the folders above the new one get their update
				// time and user.
				DocumentsFolderFactory.updateParentFolders(session, projectId, pathMap.getPath(), now(), appUser.getId());
			} else {
				folder = DocumentsFolderFactory.findByPrimaryKey(session, folderCrudVO.getFolderId());
				RbacFolderTreeHandler.authorizeUpdateAction(session, tenantVO, RBAC_FOLDER, folder.getPathMap().getId(), folder
						.getPathMap().getPath(), queryVO);
				// Rename checks leave out the folder itself, so saving a folder under its
				// unchanged name is not a clash.
				List clash = folder.getParentDir() == null
						? rootOnly(session, DocumentsFolderFactory.findDCFolderUnderRootForRename(session, projectId, name, folder.getId()))
						: DocumentsFolderFactory.findDCFolderIdForRename(session, folder.getParentDir().getId(), name, folder.getId());
				if (!clash.isEmpty()) {
					ReqAndTestCaseServiceUtilities.throwStestException(msg("alm.shared.errors.folderNameExists", "folderName", name), "ERR_REQ_TC_002");
				}
				// An audit row is written only when the name actually changes, recording the old
				// and the new name against the folder's path map.
				if (!name.equals(folder.getName())) {
					com.tcs.stest.alm.entity.document.DocumentAudit audit = com.tcs.stest.alm.entity.document.DocumentAuditFactory
							.create("Name", folder.getName(), name, now());
					audit.setModifiedBy(appUser);
					audit.setDocumentPathMap(folder.getPathMap());
					session.save(audit);
					folder.setName(name);
				}
				if (folderCrudVO.getTeamId() != null) {
					folder.setTeam(TeamFactory.findByPrimaryKey(session, folderCrudVO.getTeamId()));
				}
				folder.setLastUpdatedBy(appUser);
				folder.setLastUpdatedOn(now());
				session.update(folder);
			}
			// The flush writes the generated ids and completed paths before the ids go back to the
			// client. entityPk carries the path map id, not the folder id.
			session.flush();
			ALMStatusVO statusVO = ok(folder.getId().toString(), null);
			statusVO.setFolderId(folder.getId().toString());
			statusVO.setEntityPk(folder.getPathMap().getId());
			return statusVO;
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleSaveFolder");
		}
	}

	/** Of the folder ids found by name in a project, those at the project root. */
	private static List rootOnly(Session session, List folderIds) {
		// Loads each found folder by pk to test for a parent: one lookup per id.
		List roots = new ArrayList();
		for (Iterator itr = folderIds.iterator(); itr.hasNext();) {
			Long id = toLong(itr.next());
			if (DocumentsFolderFactory.findByPrimaryKey(session, id).getParentDir() == null) {
				roots.add(id);
			}
		}
		return roots;
	}

	/** Soft-deletes a document folder with everything below it; not while a document below is under review. */
	@Override
	protected ALMStatusVO handleDeleteFolder(Session session, TenantVO tenantVO, FolderCrudVO folderCrudVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleDeleteFolder");
		try {
			LOGGER.debug("projectId>>" + folderCrudVO.getProjectId());
			LOGGER.debug("folderId>>" + folderCrudVO.getFolderId());
			LOGGER.debug("userId>>" + folderCrudVO.getUserId());
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(folderCrudVO.getFolderId(), "folderId");
			AppUser appUser = user(session, folderCrudVO.getUserId());
			DocumentsFolder folder = DocumentsFolderFactory.findByPrimaryKey(session, folderCrudVO.getFolderId());
			String path = folder.getPathMap().getPath();
			RbacFolderTreeHandler.authorizeDeleteAction(session, tenantVO, RBAC_FOLDER, folder.getPathMap().getId(), path,
					rbacQuery(session, folderCrudVO.getProjectId(), appUser.getId(), folderCrudVO.getRoleIdCsv(), folderCrudVO
							.getGroupIdCsv()));
			// The ids of the documents under review appear in the message so the user can see
			// which ones block the delete.
			List underWorkflow = DocumentFactory.getDocumentsUnderWorkflow(session, path);
			if (underWorkflow != null && !underWorkflow.isEmpty()) {
				ReqAndTestCaseServiceUtilities.throwStestException(msg("alm.document.errors.folderHasDocumentsInWorkflow", "docIds",
						StestUtilities.convertToCSV(underWorkflow)), "ERR_REQ_TC_003");
			}
			DocumentsFolderFactory.deleteDocumentFolder(session, folder.getId(), appUser.getId());
			// Only a folder with a parent has ancestors whose update time and user need to change.
			if (folder.getParentDir() != null) {
				DocumentsFolderFactory.updateParentFolders(session, folderCrudVO.getProjectId(), path, now(), appUser.getId());
			}
			return ok(folder.getId().toString(), null);
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleDeleteFolder");
		}
	}

	/** Copies the editable fields of a request onto a version; a new file replaces the version's file. */
	private static void applyFields(Session session, TenantVO tenantVO, DocumentVersion version, DocCrudVO docCrudVO, Long projectId,
			AppUser appUser, boolean strict) throws Exception {
		// The old file is located before any field changes so a rename can be detected afterwards.
		// A new version with no name yet has no old file.
		File oldFile = version.getName() == null ? null : versionFile(session, version);
		// A blank name keeps the current name, while the other text fields change whenever they
		// are non-null, so an empty title clears the title but an empty name clears nothing.
		if (!blank(docCrudVO.getName())) {
			version.setName(docCrudVO.getName().trim());
		}
		if (docCrudVO.getDocType() != null) {
			version.setDocType(docCrudVO.getDocType());
		}
		if (docCrudVO.getTitle() != null) {
			version.setTitle(docCrudVO.getTitle());
		}
		if (docCrudVO.getDescription() != null) {
			version.setDescription(docCrudVO.getDescription());
		}
		if (docCrudVO.getComments() != null) {
			version.setComments(docCrudVO.getComments());
		}
		DomainValues type = dv(session, docCrudVO.getType());
		if (type != null) {
			version.setType(type);
		}
		DomainValues status = dv(session, docCrudVO.getStatus());
		// In a strict project a requested status is ignored here; check-in and workflow decide the
		// status instead.
		if (status != null && !strict) {
			version.setStatus(status);
		}
		version.setCustomfields(saveCustomFields(session, tenantVO, projectId, appUser.getId(), docCrudVO.getCustomFieldDataVOMap(),
				docCrudVO.getEntityCustomFieldVersionVO(), version.getCustomfields()));
		// An upload always wins: it replaces the directory's content under the new name. Without
		// one, a changed name copies the old file across; for example "spec.docx" renamed to
		// "plan.docx" leaves both files until the next upload.
		if (docCrudVO.getFileByteStream() != null) {
			writeFile(session, version, docCrudVO.getFileByteStream());
		} else if (oldFile != null && oldFile.isFile()) {
			File newFile = versionFile(session, version);
			if (!oldFile.equals(newFile)) {
				// The new name must stay inside the old file's directory, which is the version
				// directory.
				if (!isWithin(oldFile.getParentFile(), newFile)) {
					throw new IllegalArgumentException("Invalid document file name " + fileName(version));
				}
				// Copied, not renamed: a check that later rolls the change back still finds the old name's file.
				Files.copy(oldFile.toPath(), newFile.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			}
		}
		version.setLastUpdatedBy(appUser);
		version.setLastUpdatedOn(now());
	}

	/** Name (documents) or title (wiki pages) must be unique among the documents of a folder. */
	private static void checkUniqueName(Session session, DocumentsFolder folder, DocumentVersion version, Long docPk) throws StestException {
		// Wiki pages and nameless documents must have a unique title in the folder; other
		// documents need a unique name and type. With a docPk the ...ForCheckin finders leave that
		// document out, so a document does not clash with itself.
		boolean wiki = version.getDocument() != null && isWiki(version.getDocument());
		List clash;
		// Example: in a folder holding "spec.docx", a new "spec.docx" clashes but "spec.pdf" does
		// not, because the type is part of the name check.
		if (wiki || blank(version.getName())) {
			clash = docPk == null ? DocumentsFolderFactory.findDCDocumentIdTitle(session, folder.getId(), version.getTitle())
					: DocumentsFolderFactory.findDCDocumentIdTitleForCheckin(session, folder.getId(), version.getTitle(), docPk);
		} else {
			clash = docPk == null ? DocumentsFolderFactory.findDCDocumentId(session, folder.getId(), version.getName(), version.getDocType())
					: DocumentsFolderFactory.findDCDocumentIdForCheckin(session, folder.getId(), version.getName(), version.getDocType(),
							docPk);
		}
		if (clash != null && !clash.isEmpty()) {
			ReqAndTestCaseServiceUtilities.throwStestException(msg("alm.document.errors.documentAlreadyExists", "name",
					wiki || blank(version.getName()) ? version.getTitle() : fileName(version)), "ERR_REQ_TC_002");
		}
	}

	/**
	 * Creates a document (or a wiki page, docType "wiki") in a folder with its first version,
	 * revision 1; a draft (draftFlag) stays checked out to its creator without a revision until
	 * its first check-in.
	 */
	@Override
	protected ALMStatusVO handleCreateDocument(Session session, TenantVO tenantVO, DocCrudVO docCrudVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleCreateDocument");
		try {
			LOGGER.debug("projectId>>" + docCrudVO.getProjectId());
			LOGGER.debug("userId>>" + docCrudVO.getUserId());
			Long projectId = docCrudVO.getProjectId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId, "projectId");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(docCrudVO.getParentFolderId(), "parentFolderId");
			AppUser appUser = user(session, docCrudVO.getUserId());
			DocumentsFolder folder = DocumentsFolderFactory.findByPrimaryKey(session, docCrudVO.getParentFolderId());
			RbacFolderTreeHandler.authorizeCreateAction(session, tenantVO, RBAC_DOC, folder.getPathMap().getId(), folder.getPathMap()
					.getPath(), rbacQuery(session, projectId, appUser.getId(), docCrudVO.getRoleIdCsv(), docCrudVO.getGroupIdCsv()));
			// The docType "wiki" picks the wiki id prefix; the stored type still comes from the
			// request through applyFields.
			boolean wiki = "wiki".equalsIgnoreCase(docCrudVO.getDocType());
			boolean draft = docCrudVO.isDraftFlag();
			// The factory's last argument follows the draft flag, so a draft starts out marked for
			// its creator.
			Document doc = DocumentFactory.create(generateDocId(session, projectId, wiki), now(), now(), "N", null, "N", draft ? "Y" : "N");
			doc.setFolder(folder);
			doc.setProject(folder.getProject() != null ? folder.getProject() : ProjectFactory.findByPrimaryKey(session, projectId));
			Long teamId = docCrudVO.getTeamId() != null ? docCrudVO.getTeamId() : (folder.getTeam() == null ? null : folder.getTeam()
					.getId());
			doc.setTeam(teamId == null ? null : TeamFactory.findByPrimaryKey(session, teamId));
			doc.setCreatedBy(appUser);
			doc.setLastUpdatedBy(appUser);
			doc.setPathMap(newNode(session, folder.getPathMap().getPath()));
			// A draft has no revision number. That absence is what fillDetails, the grids and
			// handleUpdateActiveVersion later read as "draft".
			DocumentVersion version = DocumentVersionFactory.create(draft ? null : "1", now(), null, now(), "N", null, null, null);
			version.setDocument(doc);
			version.setCreatedBy(appUser);
			// The start status and the default type are set before applyFields, so a type in the
			// request overrides the default and a requested status does too, except in a strict
			// project.
			version.setStatus(startStatus(session, projectId));
			version.setType(defaultType(session, projectId));
			boolean strict = isWorkflowStrict(session, projectId);
			// A draft's version is both active and uncommitted. handleUndoCheckOutDocument relies
			// on that identity to tell a never-checked-in draft from a normal check-out.
			doc.setActiveVersion(version);
			if (draft) {
				doc.setCheckedOutBy(appUser);
				doc.setUnCommittedVersion(version);
			}
			// The document is saved before its version because the version refers to it; the path
			// is completed once the document has an id.
			session.save(doc);
			placeNode(doc.getPathMap(), folder.getPathMap().getPath(), doc.getId());
			session.save(version);
			// Fields, and any upload, are applied after the version is saved because writeFile
			// names the version directory after the version's id.
			applyFields(session, tenantVO, version, docCrudVO, projectId, appUser, strict);
			// The version must have a name (a file) or a title (a wiki page); a request with
			// neither fails here.
			if (blank(version.getName()) && blank(version.getTitle())) {
				throw new IllegalArgumentException("A document needs a name or a title.");
			}
			// A non-draft created in a baseline status becomes the baseline version at once.
			if (!draft && "B".equals(version.getStatus().getStateType())) {
				doc.setBaselineStateVersion(version);
			}
			// The uniqueness check runs after applyFields because only then are the final name and
			// title known.
			checkUniqueName(session, folder, version, doc.getId());
			DocumentsFolderFactory.updateParentFolders(session, projectId, doc.getPathMap().getPath(), now(), appUser.getId());
			session.flush();
			ALMStatusVO statusVO = ok(doc.getDocId(), version.getId());
			statusVO.setEntityPk(doc.getId());
			return statusVO;
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleCreateDocument");
		}
	}

	/** Saves changes to the version the user has checked out (or to the user's draft) without checking it in. */
	@Override
	protected ALMStatusVO handleUpdateDocument(Session session, TenantVO tenantVO, DocCrudVO docCrudVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleUpdateDocument");
		try {
			LOGGER.debug("projectId>>" + docCrudVO.getProjectId());
			LOGGER.debug("docId>>" + docCrudVO.getDocId());
			LOGGER.debug("userId>>" + docCrudVO.getUserId());
			AppUser appUser = user(session, docCrudVO.getUserId());
			Document doc = findDoc(session, docCrudVO.getDocVersionId(), docCrudVO.getDocPk(), docCrudVO.getDocId(), docCrudVO.getProjectId());
			// The project comes from the stored document, not from the request, so every later
			// check uses the document's own project.
			Long projectId = doc.getProject().getId();
			// Refuses unless this user holds the check-out, and the version edited is always the
			// uncommitted one.
			DocumentVersion version = checkedOutVersion(doc, appUser, docCrudVO.getDocVersionId());
			applyFields(session, tenantVO, version, docCrudVO, projectId, appUser, isWorkflowStrict(session, projectId));
			// The name is checked again because applyFields may have renamed the document.
			checkUniqueName(session, doc.getFolder(), version, doc.getId());
			session.update(version);
			doc.setLastUpdatedBy(appUser);
			doc.setLastUpdatedOn(now());
			session.update(doc);
			return ok(doc.getDocId(), version.getId());
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleUpdateDocument");
		}
	}

	/** The uncommitted version of a document checked out by the user; anything else is refused. */
	private static DocumentVersion checkedOutVersion(Document doc, AppUser appUser, Long versionIdOnScreen) throws StestException {
		DocumentVersion version = doc.getUnCommittedVersion();
		// Out-of-date checks come first: the document must be checked out with an uncommitted
		// version, and a version id sent by the client must be that version. For example, a screen
		// showing working version 88 while 91 is uncommitted gets the refresh error.
		if (!"Y".equals(doc.getCheckedOutFlag()) || version == null
				|| (versionIdOnScreen != null && !versionIdOnScreen.equals(version.getId()))) {
			ReqAndTestCaseServiceUtilities.throwStestException(msg("alm.shared.errors.refreshForLatestDetails"), "ERR_REQ_TC_002");
		}
		// The owner check comes second, so a user who holds no check-out sees who does hold it.
		if (!appUser.getId().equals(doc.getCheckedOutBy().getId())) {
			ReqAndTestCaseServiceUtilities.throwStestException(msg("alm.shared.errors.entityAlreadyCheckedOut", "entityTypeLabel",
					ReqAndTestCaseServiceUtilities.getDocumentDisplayName(), "lockedBy", doc.getCheckedOutBy().getName(), "userId", doc
							.getCheckedOutBy().getUserId()), "ERR_REQ_TC_003");
		}
		return version;
	}

	/** Checks a document out: a new uncommitted version copied from the working version, locked to the user. */
	@Override
	protected ALMStatusVO handleCheckOutDocument(Session session, TenantVO tenantVO, DocParamsVO params) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleCheckOutDocument");
		try {
			LOGGER.debug("projectId>>" + params.getProjectId());
			LOGGER.debug("docId>>" + params.getDocId());
			LOGGER.debug("userId>>" + params.getUserId());
			AppUser appUser = user(session, params.getUserId());
			Document doc = findDoc(session, params.getDocVersionId(), params.getDocPk(), params.getDocId(), params.getProjectId());
			Long projectId = doc.getProject().getId();
			DocumentVersion working = doc.getActiveVersion();
			// The version on screen goes into the permission check, while the copy below is always
			// made from the working version.
			DocumentVersion onScreen = params.getDocVersionId() == null ? working : DocumentVersionFactory.findByPrimaryKey(session, params
					.getDocVersionId());
			// A locked document cannot be checked out by anyone; the message names who locked it
			// and the reason given.
			if ("Y".equals(doc.getLockedFlag())) {
				ReqAndTestCaseServiceUtilities.throwStestException(msg("alm.document.errors.documentLocked", "lockedBy", doc.getLockedBy()
						.getName(), "reason", doc.getLockedReason()), "ERR_REQ_TC_003");
			}
			ReqAndTestCasePermissionsQueryVO queryVO = permissionsQuery(session, doc, onScreen, appUser, projectId, params);
			// The shared utility decides from the permission query whether this user may check
			// out, for example when the document is already checked out or under review.
			ReqAndTestCaseServiceUtilities.validateCheckOutAndRestore(session, tenantVO, queryVO);
			// The new version copies the working version's name, size and type but gets no
			// revision number; that comes at check-in.
			DocumentVersion version = DocumentVersionFactory.create(null, now(), working.getName(), now(), "N", null, working.getFileSize(),
					working.getDocType());
			version.setTitle(working.getTitle());
			version.setDescription(working.getDescription());
			version.setType(working.getType());
			// In a strict project a check-out starts again from the start status; otherwise it
			// keeps the working status.
			version.setStatus(isWorkflowStrict(session, projectId) ? startStatus(session, projectId) : working.getStatus());
			version.setDocument(doc);
			version.setCreatedBy(appUser);
			version.setLastUpdatedBy(appUser);
			// The custom field values are copied into a new row, so edits made while checked out
			// do not show on the working version.
			version.setCustomfields(copyCustomFields(session, tenantVO, projectId, appUser.getId(), working.getCustomfields()));
			session.save(version);
			// Files are copied only after the save, because the target directory is named after
			// the new version id.
			copyFiles(session, doc.getId(), working.getId(), doc.getId(), version.getId());
			doc.setUnCommittedVersion(version);
			doc.setCheckedOutFlag("Y");
			doc.setCheckedOutBy(appUser);
			doc.setLastUpdatedBy(appUser);
			doc.setLastUpdatedOn(now());
			session.update(doc);
			return ok(doc.getDocId(), version.getId());
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleCheckOutDocument");
		}
	}

	/**
	 * Builds the permission query that validateCheckOutAndRestore uses: entity, shown and working
	 * versions, lock holder, status, path and roles of one document.
	 */
	private ReqAndTestCasePermissionsQueryVO permissionsQuery(Session session, Document doc, DocumentVersion version, AppUser appUser,
			Long projectId, DocParamsVO params) {
		DocumentVersion working = doc.getActiveVersion();
		ReqAndTestCasePermissionsQueryVO queryVO = new ReqAndTestCasePermissionsQueryVO();
		queryVO.setEntityId(doc.getDocId());
		queryVO.setEntityType(ENTITY_DOC);
		queryVO.setEntityTypeLabel(ReqAndTestCaseServiceUtilities.getDocumentDisplayName());
		queryVO.setVersionId(version.getId());
		queryVO.setVersionNo(version.getRevisionNo());
		queryVO.setWorkingVersionId(working.getId());
		queryVO.setWorkingVersionNo(working.getRevisionNo());
		queryVO.setLocked(doc.getCheckedOutFlag());
		queryVO.setLockedBy(doc.getCheckedOutBy());
		// The last editor of the working version is used, or its creator when nobody has edited it
		// yet.
		queryVO.setWorkingVersionCreatedBy(working.getLastUpdatedBy() != null ? working.getLastUpdatedBy() : working.getCreatedBy());
		queryVO.setAppUser(appUser);
		queryVO.setStatus(working.getStatus());
		queryVO.setProjectId(projectId);
		queryVO.setPathMapId(doc.getPathMap().getId());
		queryVO.setPath(doc.getPathMap().getPath());
		queryVO.setRoleIdCsv(params.getRoleIdCsv());
		queryVO.setGroupIdCsv(params.getGroupIdCsv());
		// The business key comes from the working version, so a review in progress on it is
		// visible to the check.
		queryVO.setBusinessKeyId(DocumentVersionFactory.findBusinessKeyId(session, working.getId()));
		queryVO.setInboxItemType(ITEM_DOC);
		queryVO.setWorkflowEntityType(ENTITY_DOC);
		queryVO.setWorkflowStrict(isWorkflowStrict(session, projectId));
		return queryVO;
	}

	/**
	 * Checks in the version the user has checked out (or the user's draft): it gets the next
	 * revision number and becomes the working version; the document is released.
	 */
	@Override
	protected ALMStatusVO handleCheckInDocument(Session session, TenantVO tenantVO, DocCrudVO docCrudVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleCheckInDocument");
		try {
			LOGGER.debug("projectId>>" + docCrudVO.getProjectId());
			LOGGER.debug("docId>>" + docCrudVO.getDocId());
			LOGGER.debug("userId>>" + docCrudVO.getUserId());
			AppUser appUser = user(session, docCrudVO.getUserId());
			Document doc = findDoc(session, docCrudVO.getDocVersionId(), docCrudVO.getDocPk(), docCrudVO.getDocId(), docCrudVO.getProjectId());
			Long projectId = doc.getProject().getId();
			DocumentVersion version = checkedOutVersion(doc, appUser, docCrudVO.getDocVersionId());
			// The strict flag is read once and used both to apply the fields and to choose the
			// status rule below.
			boolean strict = isWorkflowStrict(session, projectId);
			applyFields(session, tenantVO, version, docCrudVO, projectId, appUser, strict);
			checkUniqueName(session, doc.getFolder(), version, doc.getId());
			// Strict project and no workflow cycle on the version: the version goes back to the
			// start status, whatever the request asked for.
			if (strict && version.getBusinesskey() == null) {
				version.setStatus(startStatus(session, projectId));
			} else if (docCrudVO.getStatus() != null) {
				ReqAndTestCaseServiceUtilities.authorizeChangeStatus(session, version.getStatus(), STATUS_CATEGORY, projectId,
						StestUtilities.convertToLong(docCrudVO.getRoleIdCsv()), strict, ReqAndTestCaseServiceUtilities
								.getDocumentDisplayName());
			}
			// The new revision is the highest existing revision plus one. For example revisions 1,
			// 2 and 3 give 4, and a document with none, such as a draft's first check-in, gives 1.
			Integer maxRevision = DocumentVersionFactory.getRevisionNoForDocument(session, doc.getId());
			version.setRevisionNo(String.valueOf(maxRevision == null ? 1 : maxRevision.intValue() + 1));
			session.update(version);
			// The old status is read from the active version before the pointer moves, so the
			// activity entry can compare old with new.
			String oldStatus = doc.getActiveVersion().getStatus().getDomainValue();
			doc.setActiveVersion(version);
			doc.setUnCommittedVersion(null);
			doc.setCheckedOutFlag("N");
			doc.setCheckedOutBy(null);
			// A check-in in a baseline ("B") status makes this version the baseline version too.
			if ("B".equals(version.getStatus().getStateType())) {
				doc.setBaselineStateVersion(version);
			}
			doc.setLastUpdatedBy(appUser);
			doc.setLastUpdatedOn(now());
			session.update(doc);
			// An activity entry is written only when the status text actually changed.
			if (!oldStatus.equals(version.getStatus().getDomainValue())) {
				changeStatusActivityForCollaboration(session, doc.getDocId(), appUser.getUserId(), oldStatus, version.getStatus()
						.getDomainValue(), projectId, doc.getTeam() == null ? null : doc.getTeam().getId(), "DOC_ACT_STATUS",
						ReqAndTestCaseServiceUtilities.getDocumentDisplayName());
			}
			DocumentsFolderFactory.updateParentFolders(session, projectId, doc.getPathMap().getPath(), now(), appUser.getId());
			return ok(doc.getDocId(), version.getId());
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleCheckInDocument");
		}
	}

	/**
	 * Drops the uncommitted version of a checked-out document and releases it; undoing a draft
	 * that was never checked in deletes the document. The checking-out user or an entity admin
	 * (undoCheckOutByEntityAdmin) may do it.
	 */
	@Override
	protected ALMStatusVO handleUndoCheckOutDocument(Session session, DocParamsVO docParamVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleUndoCheckOutDocument");
		try {
			LOGGER.debug("docId>>" + docParamVO.getDocId());
			LOGGER.debug("userId>>" + docParamVO.getUserId());
			AppUser appUser = user(session, docParamVO.getUserId());
			Document doc = findDoc(session, docParamVO.getDocVersionId(), docParamVO.getDocPk(), docParamVO.getDocId(), docParamVO
					.getProjectId());
			DocumentVersion version = doc.getUnCommittedVersion();
			// Undo needs a live check-out; otherwise the screen is out of date.
			if (!"Y".equals(doc.getCheckedOutFlag()) || version == null) {
				ReqAndTestCaseServiceUtilities.throwStestException(msg("alm.shared.errors.refreshForLatestDetails"), "ERR_REQ_TC_002");
			}
			// Anyone but the holder needs the entity-admin flag. handleDelegateUserForDocument
			// sets that flag when it releases a document during a reassignment.
			if (!docParamVO.isUndoCheckOutByEntityAdmin() && !appUser.getId().equals(doc.getCheckedOutBy().getId())) {
				throw new IllegalStateException("Document " + doc.getDocId() + " is checked out by another user");
			}
			// A check-out always creates a separate version, so an uncommitted version equal to
			// the active one means a draft that was never checked in; undoing it soft-deletes the
			// whole document.
			if (version.getId().equals(doc.getActiveVersion().getId())) {
				DocumentFactory.softDeleteDocument(session, doc.getId(), appUser.getId());
				return ok(doc.getDocId(), null);
			}
			// The document is released first and flushed before the version row goes, so nothing
			// still points to the version when deleteDocumentVersion runs.
			doc.setUnCommittedVersion(null);
			doc.setCheckedOutFlag("N");
			doc.setCheckedOutBy(null);
			doc.setLastUpdatedBy(appUser);
			doc.setLastUpdatedOn(now());
			session.update(doc);
			session.flush();
			DocumentFactory.deleteDocumentVersion(session, version.getId(), appUser.getId());
			// The version's files are deleted last; the document then answers with its unchanged
			// active version.
			ReqAndTestCaseServiceUtilities.deleteDirectory(new File(versionDir(session, doc.getId(), version.getId())));
			return ok(doc.getDocId(), doc.getActiveVersion().getId());
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleUndoCheckOutDocument");
		}
	}

	/** Soft-deletes a document; refused while someone else has it checked out or it is under review. */
	@Override
	protected ALMStatusVO handleDeleteDocument(Session session, TenantVO tenantVO, DocCrudVO docCrudVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleDeleteDocument");
		try {
			LOGGER.debug("projectId>>" + docCrudVO.getProjectId());
			LOGGER.debug("docId>>" + docCrudVO.getDocId());
			LOGGER.debug("userId>>" + docCrudVO.getUserId());
			AppUser appUser = user(session, docCrudVO.getUserId());
			Document doc = findDoc(session, docCrudVO.getDocVersionId(), docCrudVO.getDocPk(), docCrudVO.getDocId(), docCrudVO.getProjectId());
			Long projectId = doc.getProject().getId();
			RbacFolderTreeHandler.authorizeDeleteAction(session, tenantVO, RBAC_DOC, doc.getPathMap().getId(), doc.getPathMap().getPath(),
					rbacQuery(session, projectId, appUser.getId(), docCrudVO.getRoleIdCsv(), docCrudVO.getGroupIdCsv()));
			// The user holding the check-out may delete the document; anyone else is stopped while
			// it is checked out.
			if ("Y".equals(doc.getCheckedOutFlag()) && !appUser.getId().equals(doc.getCheckedOutBy().getId())) {
				ReqAndTestCaseServiceUtilities.throwStestException(msg("alm.shared.errors.entityAlreadyCheckedOut", "entityTypeLabel",
						ReqAndTestCaseServiceUtilities.getDocumentDisplayName(), "lockedBy", doc.getCheckedOutBy().getName(), "userId",
						doc.getCheckedOutBy().getUserId()), "ERR_REQ_TC_003");
			}
			// A pending review on the working version blocks the delete.
			Long businessKeyId = DocumentVersionFactory.findBusinessKeyIdForPendingWorkflowByVersion(session, doc.getActiveVersion().getId());
			if (businessKeyId != null) {
				throw new WorkflowAlreadyInitiatedException(msg("alm.shared.errors.entityWorkflowAlreadyInitiated", "entityTypeLabel",
						ReqAndTestCaseServiceUtilities.getDocumentDisplayName()));
			}
			// The rows stay with a delete flag, so findDoc by docId no longer returns the
			// document.
			DocumentFactory.softDeleteDocument(session, doc.getId(), appUser.getId());
			DocumentsFolderFactory.updateParentFolders(session, projectId, doc.getPathMap().getPath(), now(), appUser.getId());
			return ok(doc.getDocId(), null);
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleDeleteDocument");
		}
	}

	/**
	 * For native rows that carry only a user pk; the user is loaded to get the id and name. A null
	 * or blank pk gives null.
	 */
	private static AppUserVO userVO(Session session, Object userPK) {
		Long pk = toLong(userPK);
		return pk == null ? null : userVO(AppUserFactory.findByPrimaryKey(session, pk));
	}

	private static PermissionVO permission(Object create, Object update, Object delete, Object admin) {
		PermissionVO permissionVO = new PermissionVO();
		// Read is always set. Each other right is granted only when its column holds Boolean.TRUE,
		// so a "Y" string or a numeric 1 counts as no.
		permissionVO.setRead(true);
		permissionVO.setCreate(Boolean.TRUE.equals(create));
		permissionVO.setUpdate(Boolean.TRUE.equals(update));
		permissionVO.setDelete(Boolean.TRUE.equals(delete));
		permissionVO.setAdmin(Boolean.TRUE.equals(admin));
		return permissionVO;
	}

	/** Fills the details of one version of a document as seen by a user. */
	private static void fillDetails(Session session, DocDetailsVO vo, Document doc, DocumentVersion version, AppUser appUser) {
		vo.setDocId(doc.getDocId());
		vo.setDocPk(doc.getId());
		vo.setDocVersionId(version.getId());
		vo.setName(version.getName());
		vo.setDocType(version.getDocType());
		vo.setTitle(version.getTitle());
		vo.setDescription(version.getDescription());
		vo.setRevisionNo(version.getRevisionNo());
		vo.setComments(version.getComments());
		vo.setSize(str(version.getFileSize()));
		vo.setStatus(dvVO(version.getStatus()));
		vo.setStatusId(str(version.getStatus().getId()));
		vo.setStatusVal(version.getStatus().getDomainValue());
		vo.setStatusColorCode(version.getStatus().getColorCode());
		vo.setType(dvVO(version.getType()));
		vo.setTypeVal(version.getType() == null ? null : version.getType().getDomainValue());
		vo.setTypeColorCode(version.getType() == null ? null : version.getType().getColorCode());
		vo.setCreatedOn(doc.getCreatedOn());
		vo.setCreatedBy(userVO(doc.getCreatedBy()));
		vo.setLastUpdatedOn(version.getLastUpdatedOn());
		vo.setLastUpdatedBy(userVO(version.getLastUpdatedBy()));
		// Only a version with a revision number has been checked in, so only it reports who
		// checked it in.
		vo.setCheckedInBy(version.getRevisionNo() == null ? null : userVO(version.getLastUpdatedBy()));
		vo.setLockedFlag("Y".equals(doc.getLockedFlag()));
		vo.setLockedBy(userVO(doc.getLockedBy()));
		vo.setLockedOn(doc.getLockedOn());
		vo.setLockedReason(doc.getLockedReason());
		// Both the flag and a user must be present for the document to count as checked out.
		boolean checkedOut = "Y".equals(doc.getCheckedOutFlag()) && doc.getCheckedOutBy() != null;
		vo.setCheckedOutFlag(checkedOut);
		vo.setCheckedOutBy(checkedOut ? userVO(doc.getCheckedOutBy()) : null);
		vo.setCheckedOutByUserId(checkedOut ? doc.getCheckedOutBy().getUserId() : null);
		vo.setCheckedOutByUserName(checkedOut ? doc.getCheckedOutBy().getName() : null);
		vo.setCheckedOutByMe(checkedOut && appUser != null && doc.getCheckedOutBy().getId().equals(appUser.getId()));
		vo.setCheckedOutByOther(checkedOut && (appUser == null || !doc.getCheckedOutBy().getId().equals(appUser.getId())));
		DocumentVersion uncommitted = doc.getUnCommittedVersion();
		vo.setUnCommittedDocVersionId(uncommitted == null ? null : uncommitted.getId());
		vo.setUncommittedVersionFlag(uncommitted != null && uncommitted.getId().equals(version.getId()));
		vo.setWorkingVersionFlag(doc.getActiveVersion().getId().equals(version.getId()));
		vo.setActiveRevisionFlag(doc.getActiveVersion().getId().equals(version.getId()));
		vo.setBaselineState(doc.getBaselineStateVersion() != null && doc.getBaselineStateVersion().getId().equals(version.getId()));
		// A version has no revision number both as a new draft and as an uncommitted check-out
		// copy, so both report draft here.
		vo.setDraftFlag(version.getRevisionNo() == null);
		// Drafted-by-me compares against the document's creator, because a draft's only version
		// was made by whoever created the document.
		vo.setDraftedByMe(version.getRevisionNo() == null && appUser != null && doc.getCreatedBy().getId().equals(appUser.getId()));
		vo.setParentFolderId(doc.getFolder() == null ? null : doc.getFolder().getId());
		vo.setFolderType(doc.getFolder() == null || doc.getFolder().getFolderType() == null ? null : doc.getFolder().getFolderType()
				.getDomainId());
		vo.setTeamId(doc.getTeam() == null ? null : doc.getTeam().getId());
		vo.setNodePath(doc.getPathMap().getPath());
		vo.setPathMapId(str(doc.getPathMap().getId()));
		vo.setUserId(appUser == null ? null : appUser.getUserId());
		vo.setUserName(appUser == null ? null : appUser.getName());
	}

	/** Details of a document version: the one asked for, else the version the user works on. */
	@Override
	protected DocCrudVO handleGetDocBasicDetails(Session session, DocParamsVO params) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetDocBasicDetails");
		try {
			LOGGER.debug("projectId>>" + params.getProjectId());
			LOGGER.debug("docId>>" + params.getDocId());
			LOGGER.debug("userId>>" + params.getUserId());
			Document doc = findDoc(session, params.getDocVersionId(), params.getDocPk(), params.getDocId(), params.getProjectId());
			// A user pk wins over a user id; with neither the details are built for no user, and
			// the checked-out-by-me flags are false.
			AppUser appUser = params.getUserPk() != null ? AppUserFactory.findByPrimaryKey(session, params.getUserPk())
					: (params.getUserId() == null ? null : ReqAndTestCaseServiceUtilities.getAppUser(session, params.getUserId()));
			// A requested version is shown as it is. Otherwise currentVersion picks the user's own
			// uncommitted version if the user has one checked out.
			DocumentVersion version = params.getDocVersionId() != null ? DocumentVersionFactory.findByPrimaryKey(session, params
					.getDocVersionId()) : currentVersion(doc, appUser == null ? null : appUser.getId());
			DocCrudVO details = new DocCrudVO();
			fillDetails(session, details, doc, version, appUser);
			details.setProjectId(doc.getProject().getId());
			// No tenant is passed here, so custom field dates come without the user's date and
			// time settings.
			details.setEntityCustomFieldVersionVO(loadCustomFields(session, null, doc.getProject().getId(), appUser == null ? null
					: appUser.getId(), version.getCustomfields()));
			details.setCustomFieldDataVOMap(details.getEntityCustomFieldVersionVO().getCustomFieldDataVOMap());
			// A wiki page lists the names of its connections joined by ", ", for example "Design,
			// Release"; other documents get no list.
			if (isWiki(doc)) {
				List connections = DocumentConnectionMasterFactory.getConnectionIdOfDocVersion(session, version.getId());
				StringBuffer names = new StringBuffer();
				for (Iterator itr = connections.iterator(); itr.hasNext();) {
					Object[] row = (Object[]) itr.next();
					DocumentConnectionMaster connection = DocumentConnectionMasterFactory.findByPrimaryKey(session, toLong(row[0]));
					names.append(names.length() == 0 ? "" : ", ").append(connection.getConnectionName());
				}
				details.setConnectedWiki(names.toString());
			}
			return details;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetDocBasicDetails");
		}
	}

	/** Details of a document version with the user's authorized actions, workflow state and the master data. */
	@Override
	protected DocCrudVO handleGetDocBasicDetailsAndMasterData(Session session, TenantVO tenantVO, DocParamsVO params)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetDocBasicDetailsAndMasterData");
		try {
			LOGGER.debug("userId>>" + params.getUserId());
			// The user pk is written back into the caller's params so the details, the
			// authorization and the master data below all use the same user.
			if (params.getUserPk() == null && params.getUserId() != null) {
				params.setUserPk(ReqAndTestCaseServiceUtilities.getAppUserPK(session, params.getUserId()));
			}
			DocCrudVO details = handleGetDocBasicDetails(session, params);
			Document doc = DocumentFactory.findByPrimaryKey(session, details.getDocPk());
			Long projectId = doc.getProject().getId();
			AppUser appUser = AppUserFactory.findByPrimaryKey(session, params.getUserPk());
			boolean strict = isWorkflowStrict(session, projectId);
			// Permissions are worked out for the version actually shown, which may be an old
			// revision or an uncommitted one.
			PermissionVO permissionVO = authorizeUser(session, tenantVO, doc, DocumentVersionFactory.findByPrimaryKey(session, details
					.getDocVersionId()), strict, appUser, projectId, params.isReadOnly(), params);
			details.setRbacPermission(permissionVO);
			// The user counts as authorized only when the action list contains "R".
			details.setAuthorizedUser(permissionVO.getAuthorizedActions() != null && permissionVO.getAuthorizedActions().contains("R"));
			details.setWorkflowDetails(permissionVO.getWorkflowDetails());
			// Tells whether a review is pending on the working version, whatever version is shown.
			details.setWorkflowActive(DocumentVersionFactory.findBusinessKeyIdForPendingWorkflowByVersion(session, doc.getActiveVersion()
					.getId()) != null);
			details.setWorkflowStrict(strict);
			MasterDataQueryVO masterQueryVO = new MasterDataQueryVO();
			masterQueryVO.setProjectId(projectId);
			masterQueryVO.setUserId(appUser.getUserId());
			masterQueryVO.setUserPk(appUser.getId());
			masterQueryVO.setRoleIdCsv(params.getRoleIdCsv());
			masterQueryVO.setGroupIdCsv(params.getGroupIdCsv());
			masterQueryVO.setRoleIds(params.getRoleIds());
			details.setMasterData(handleGetMasterData(session, tenantVO, masterQueryVO));
			return details;
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetDocBasicDetailsAndMasterData");
		}
	}

	/** Statuses the user's roles may set, types, project users and the custom fields of documents. */
	@Override
	protected DocMasterDataVO handleGetMasterData(Session session, TenantVO tenantVO, MasterDataQueryVO params) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetMasterData");
		try {
			LOGGER.debug("projectId>>" + params.getProjectId());
			LOGGER.debug("userId>>" + params.getUserId());
			Long projectId = params.getProjectId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId, "projectId");
			// A role id array wins over the CSV; the status list is limited to statuses those
			// roles may set.
			Long[] roleIds = params.getRoleIds() != null ? params.getRoleIds() : StestUtilities.convertToLong(params.getRoleIdCsv());
			DocMasterDataVO masterDataVO = new DocMasterDataVO();
			masterDataVO.setStatusList(DomainValuesFactory.loadAllNonDeletedValuesBasedOnCategoryForStatus(session, STATUS_CATEGORY,
					projectId, roleIds));
			masterDataVO.setTypeList(DomainValuesFactory.loadAllValuesBasedOnCategory(session, TYPE_CATEGORY, projectId));
			masterDataVO.setUserList(AppUserFactory.getProjectUsersforWorkflowDiscussion(session, projectId, 'N', "0"));
			// The custom field definitions are loaded for the user given by pk or by login id, or
			// for no user.
			Long userPK = params.getUserPk() != null ? params.getUserPk() : (params.getUserId() == null ? null
					: ReqAndTestCaseServiceUtilities.getAppUserPK(session, params.getUserId()));
			masterDataVO.setEntityCustomFieldVO(loadCustomFields(session, tenantVO, projectId, userPK, null));
			return masterDataVO;
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetMasterData");
		}
	}

	/** The checked-in versions of a document, newest first, with their custom field values. */
	@Override
	protected DocListVO handleGetDocumentRevisionHistory(Session session, TenantVO tenantVO, DocQueryVO queryVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetDocumentRevisionHistory");
		try {
			LOGGER.debug("userPK>>" + queryVO.getUserPK());
			Document doc = DocumentFactory.findByPrimaryKey(session, queryVO.getDocPk());
			Long projectId = doc.getProject().getId();
			CustomFieldsQueryManager manager = customQuery(session, tenantVO, projectId);
			// Column order of the history query: version id, name, type, revision, editor pk, edit
			// time, comments, status value and color, type value and color, title and description.
			// Custom field columns start at index 13, so a new fixed column shifts that offset.
			List rows = DocumentVersionFactory.getCommittedDocVersionByDocId(session, doc.getId(), queryVO.getUserPK(), manager
					.getCustomFieldQueryVO());
			List history = new ArrayList();
			for (Iterator itr = rows.iterator(); itr.hasNext();) {
				Object[] row = (Object[]) itr.next();
				DocDetailsVO vo = new DocDetailsVO();
				vo.setDocId(doc.getDocId());
				vo.setDocPk(doc.getId());
				vo.setDocVersionId(toLong(row[0]));
				vo.setName(str(row[1]));
				vo.setDocType(str(row[2]));
				vo.setRevisionNo(str(row[3]));
				vo.setLastUpdatedBy(userVO(session, row[4]));
				vo.setCheckedInBy(vo.getLastUpdatedBy());
				vo.setLastUpdatedOn((Timestamp) row[5]);
				vo.setComments(str(row[6]));
				vo.setStatus(dvVO(row[7], row[8]));
				vo.setStatusVal(str(row[7]));
				vo.setStatusColorCode(str(row[8]));
				vo.setType(dvVO(row[9], row[10]));
				vo.setTypeVal(str(row[9]));
				vo.setTypeColorCode(str(row[10]));
				vo.setTitle(str(row[11]));
				vo.setDescription(str(row[12]));
				vo.setActiveRevisionFlag(vo.getDocVersionId().equals(doc.getActiveVersion().getId()));
				vo.setBaselineState(doc.getBaselineStateVersion() != null && vo.getDocVersionId().equals(doc.getBaselineStateVersion().getId()));
				// getCustomResultMap reads the custom columns from index 13 on.
				vo.setCustomFieldDataVOMap(manager.getCustomResultMap(row, 13));
				history.add(vo);
			}
			DocListVO listVO = new DocListVO(history, new Long(history.size()));
			listVO.setDocId(doc.getDocId());
			return listVO;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetDocumentRevisionHistory");
		}
	}

	/** Sets the RBAC columns of a document query and returns the path the query starts at. */
	private static String prepareQuery(Session session, DocQueryVO queryVO) {
		// The project id is required; the user pk comes from the query or is looked up from the
		// user id.
		Long projectId = queryVO.getProjectId();
		ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId, "projectId");
		// fillRbac writes this pk into the query, so getUserPK is set afterwards even if the
		// caller sent only a user id.
		Long userPK = queryVO.getUserPK() != null ? queryVO.getUserPK() : ReqAndTestCaseServiceUtilities.getAppUserPK(session, queryVO
				.getUserId());
		fillRbac(session, queryVO, projectId, userPK, queryVO.getRoleIdCsv(), queryVO.getGroupIdCsv());
		// Start path precedence: an explicit path, then the folder's stored path (column 1 of
		// findDocumentsFolderPath), then the project root "DC<projectId>".
		if (!blank(queryVO.getPath())) {
			return queryVO.getPath();
		}
		if (queryVO.getFolderId() != null) {
			return str(DocumentsFolderFactory.findDocumentsFolderPath(session, queryVO.getFolderId())[1]);
		}
		return "DC" + projectId;
	}

	/** The direct children (folders and documents) of a folder, or of the project root, for the tree. */
	@Override
	protected List handleGetDocumentsTree(Session session, TenantVO tenantVO, DocQueryVO queryVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetDocumentsTree");
		try {
			String path = prepareQuery(session, queryVO);
			// The depth of the start path goes with it; for example "DC7/12" is depth 1 and its
			// children sit at depth 2.
			List rows = DocumentsFolderFactory.getDocumentsTree(session, path, levelOf(path), queryVO);
			List nodes = new ArrayList();
			for (Iterator itr = rows.iterator(); itr.hasNext();) {
				Object[] row = (Object[]) itr.next();
				// Columns 13 to 16 hold the create, update, delete and admin rights of the node.
				PermissionVO permissionVO = permission(row[13], row[14], row[15], row[16]);
				// A row is a folder when column 0 is set and a document when column 2 is set; a
				// row with neither is skipped.
				if (row[0] != null) {
					DocFolderVO folder = new DocFolderVO();
					folder.setId(str(row[0]));
					folder.setName(str(row[1]));
					folder.setNodePath(str(row[9]));
					folder.setPathMapId(str(row[11]));
					folder.setPathMapFk(toLong(row[11]));
					folder.setRbacPermission(permissionVO);
					folder.setFolderType(str(row[26]));
					folder.setTeamId(toLong(row[27]));
					folder.setParentFolderId(queryVO.getFolderId());
					nodes.add(folder);
				} else if (row[2] != null) {
					DocDetailsVO doc = new DocDetailsVO();
					doc.setDocId(str(row[2]));
					doc.setDocVersionId(toLong(row[3]));
					doc.setRevisionNo(str(row[4]));
					doc.setName(str(row[5]));
					doc.setStatusVal(str(row[6]));
					doc.setTypeVal(str(row[7]));
					doc.setDocPk(toLong(row[8]));
					doc.setNodePath(str(row[9]));
					doc.setBookmarked(row[10] != null);
					doc.setPathMapId(str(row[11]));
					doc.setRbacPermission(permissionVO);
					doc.setCheckedOutFlag(yes(row[18]));
					// Column 18 is the checked-out flag and column 17 the holder's pk, compared
					// with the user pk set by prepareQuery.
					doc.setCheckedOutByMe(yes(row[18]) && queryVO.getUserPK().equals(toLong(row[17])));
					doc.setCheckedOutByOther(yes(row[18]) && !queryVO.getUserPK().equals(toLong(row[17])));
					doc.setDraftFlag(row[4] == null);
					doc.setStatusId(str(row[20]));
					doc.setComments(str(row[21]));
					doc.setDocType(str(row[22]));
					doc.setLockedFlag(yes(row[24]));
					doc.setTitle(str(row[25]));
					doc.setTeamId(toLong(row[28]));
					doc.setParentFolderId(queryVO.getFolderId());
					nodes.add(doc);
				}
			}
			return nodes;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetDocumentsTree");
		}
	}

	/** One page of the folders and documents directly inside a folder (or the project root) with the folder's permissions. */
	@Override
	protected DocListVO handleGetFoldersAndDocuments(Session session, TenantVO tenantVO, DocQueryVO queryVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetFoldersAndDocuments");
		try {
			String path = prepareQuery(session, queryVO);
			// One depth value serves both the page query and the count query, so they agree on
			// which level is listed.
			int level = levelOf(path);
			List rows = DocumentFactory.getFoldersAndDocuments(session, path, level, queryVO);
			List items = new ArrayList();
			for (Iterator itr = rows.iterator(); itr.hasNext();) {
				Object[] row = (Object[]) itr.next();
				// In this query the rights sit at columns 26 to 29.
				PermissionVO permissionVO = permission(row[26], row[27], row[28], row[29]);
				if (row[0] != null) {
					DocFolderVO folder = new DocFolderVO();
					folder.setId(str(row[0]));
					folder.setName(str(row[1]));
					folder.setCreatedOn((Timestamp) row[2]);
					folder.setLastUpdatedOn((Timestamp) row[3]);
					folder.setCreatedBy(userVO(row[4], row[5]));
					folder.setLastUpdatedBy(userVO(row[6], row[7]));
					folder.setPathMapId(str(row[23]));
					folder.setPathMapFk(toLong(row[23]));
					folder.setNodePath(str(row[24]));
					folder.setRbacPermission(permissionVO);
					folder.setParentFolderId(toLong(row[33]));
					folder.setFolderType(str(row[44]));
					folder.setTeamId(toLong(row[45]));
					items.add(folder);
				} else if (row[8] != null) {
					DocDetailsVO doc = new DocDetailsVO();
					doc.setDocPk(toLong(row[8]));
					doc.setDocId(str(row[9]));
					doc.setLockedFlag(yes(row[10]));
					doc.setCheckedOutFlag(yes(row[11]));
					doc.setCreatedOn((Timestamp) row[12]);
					doc.setLastUpdatedOn((Timestamp) row[13]);
					doc.setCreatedBy(userVO(row[14], row[15]));
					doc.setLastUpdatedBy(userVO(row[16], row[17]));
					doc.setLockedBy(userVO(row[18], row[19]));
					doc.setName(str(row[20]));
					doc.setRevisionNo(str(row[21]));
					doc.setDraftFlag(row[21] == null);
					doc.setSize(str(row[22]));
					doc.setPathMapId(str(row[23]));
					doc.setNodePath(str(row[24]));
					doc.setRbacPermission(permissionVO);
					doc.setBookmarked(row[30] != null);
					doc.setDocType(str(row[31]));
					doc.setDocVersionId(toLong(row[32]));
					doc.setParentFolderId(toLong(row[34]));
					doc.setTitle(str(row[35]));
					doc.setStatus(dvVO(row[36], row[37]));
					doc.setStatusVal(str(row[36]));
					doc.setStatusColorCode(str(row[37]));
					doc.setType(dvVO(row[38], row[39]));
					doc.setTypeVal(str(row[38]));
					doc.setTypeColorCode(str(row[39]));
					doc.setStatusId(str(row[40]));
					// Column 41 holds the version's status state type; "B" marks a baseline.
					doc.setBaselineState("B".equals(row[41]));
					doc.setCheckedOutByMe(yes(row[11]) && queryVO.getUserPK().equals(toLong(row[42])));
					doc.setCheckedOutByOther(yes(row[11]) && !queryVO.getUserPK().equals(toLong(row[42])));
					doc.setTeamId(toLong(row[46]));
					items.add(doc);
				}
			}
			// The count is a separate query with the same path, depth and filters, so it gives the
			// total across pages.
			DocListVO listVO = new DocListVO(items, DocumentFactory.getFoldersAndDocumentsCount(session, path, level, queryVO));
			listVO.setSearchPath(path);
			listVO.setFolderId(queryVO.getFolderId());
			// The parent's permissions tell the client what it may create at this level: a
			// folder's node rights inside a folder, or the global folder rights at the project
			// root.
			if (queryVO.getFolderId() != null) {
				Object[] folderPath = DocumentsFolderFactory.findDocumentsFolderPath(session, queryVO.getFolderId());
				listVO.setParentPermission(RbacFolderTreeHandler.findNodePermissions(session, RBAC_FOLDER, toLong(folderPath[0]),
						str(folderPath[1]), rbacQuery(session, queryVO.getProjectId(), queryVO.getUserPK(), queryVO.getRoleIdCsv(), queryVO
								.getGroupIdCsv())));
			} else {
				listVO.setParentPermission(RbacFolderTreeHandler.findGlobalPermissions(session, RBAC_FOLDER, rbacQuery(session, queryVO
						.getProjectId(), queryVO.getUserPK(), queryVO.getRoleIdCsv(), queryVO.getGroupIdCsv())));
			}
			return listVO;
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetFoldersAndDocuments");
		}
	}

	/** Client filter and sort names of the document grid turned into the columns of the document query. */
	private static void transformQuery(ALMQueryVO queryVO) {
		// Known client names are swapped for query columns and unknown keys pass through as they
		// are. The LinkedHashMap keeps the client's filter order.
		if (queryVO.getFilterMap() != null) {
			Map filterMap = new LinkedHashMap();
			for (Iterator itr = queryVO.getFilterMap().entrySet().iterator(); itr.hasNext();) {
				Map.Entry entry = (Map.Entry) itr.next();
				String column = GRID_COLUMNS.get(entry.getKey());
				filterMap.put(column != null ? column : entry.getKey(), entry.getValue());
			}
			queryVO.setFilterMap(filterMap);
		}
		String sortBy = queryVO.getSortBy();
		// Example: "createdOn desc" becomes "doc.created_on desc" and "name" becomes the joined
		// name-and-type expression with " asc". Any second word other than desc sorts ascending,
		// and an unknown first word leaves sortBy unchanged.
		if (!blank(sortBy)) {
			String[] parts = sortBy.trim().split("\\s+");
			String column = GRID_COLUMNS.get(parts[0]);
			if (column != null) {
				queryVO.setSortBy(column + (parts.length > 1 && "desc".equalsIgnoreCase(parts[1]) ? " desc" : " asc"));
			}
		}
	}

	/** One page of all documents below a folder (or in the project) that the user may read, with custom fields. */
	@Override
	protected DocListVO handleGetAllDocuments(Session session, TenantVO tenantVO, DocQueryVO queryVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetAllDocuments");
		try {
			String path = prepareQuery(session, queryVO);
			// Runs after prepareQuery, which sets only the RBAC fields; this step rewrites only
			// the filters and the sort.
			transformQuery(queryVO);
			CustomFieldsQueryManager manager = customQuery(session, tenantVO, queryVO.getProjectId());
			List rows = DocumentFactory.findAllDocuments(session, path, queryVO, manager.getCustomFieldQueryVO());
			List docs = new ArrayList();
			for (Iterator itr = rows.iterator(); itr.hasNext();) {
				Object[] row = (Object[]) itr.next();
				DocDetailsVO doc = new DocDetailsVO();
				doc.setDocId(str(row[0]));
				doc.setRevisionNo(str(row[1]));
				doc.setDraftFlag(row[1] == null);
				doc.setName(str(row[2]));
				doc.setCreatedBy(userVO(session, row[3]));
				doc.setCreatedOn((Timestamp) row[4]);
				doc.setLastUpdatedBy(userVO(session, row[5]));
				doc.setLastUpdatedOn((Timestamp) row[6]);
				doc.setLockedBy(userVO(session, row[7]));
				doc.setLockedOn((Timestamp) row[8]);
				doc.setDocVersionId(toLong(row[9]));
				doc.setComments(str(row[10]));
				doc.setBookmarked(row[11] != null);
				doc.setDocType(str(row[12]));
				doc.setTitle(str(row[13]));
				doc.setSize(str(row[14]));
				doc.setCheckedOutFlag(yes(row[15]));
				doc.setLockedFlag(yes(row[16]));
				doc.setStatus(dvVO(row[17], row[18]));
				doc.setStatusVal(str(row[17]));
				doc.setStatusColorCode(str(row[18]));
				doc.setType(dvVO(row[19], row[20]));
				doc.setTypeVal(str(row[19]));
				doc.setTypeColorCode(str(row[20]));
				doc.setDocPk(toLong(row[21]));
				doc.setBaselineState("B".equals(row[23]));
				doc.setCheckedOutByMe(yes(row[15]) && queryVO.getUserPK().equals(toLong(row[24])));
				doc.setCheckedOutByOther(yes(row[15]) && !queryVO.getUserPK().equals(toLong(row[24])));
				doc.setTeamId(toLong(row[25]));
				// Custom field columns start at index 26, right after the fixed columns read
				// above.
				doc.setCustomFieldDataVOMap(manager.getCustomResultMap(row, 26));
				docs.add(doc);
			}
			Integer count = DocumentFactory.findAllDocumentsCount(session, path, queryVO, manager.getCustomFieldQueryVO());
			// A null count is reported as 0.
			DocListVO listVO = new DocListVO(docs, new Long(count == null ? 0 : count.intValue()));
			listVO.setSearchPath(path);
			listVO.setFolderId(queryVO.getFolderId());
			return listVO;
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetAllDocuments");
		}
	}

	/**
	 * Hands out the file of a document version: records the download, sets the file (fileName is
	 * its full path, outputDocxFile the file) and streams it to outStream when one is given.
	 */
	@Override
	protected DocParamsVO handleDownloadDocument(Session session, DocParamsVO params) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleDownloadDocument");
		try {
			LOGGER.debug("projectId>>" + params.getProjectId());
			LOGGER.debug("docId>>" + params.getDocId());
			LOGGER.debug("userId>>" + params.getUserId());
			Document doc = findDoc(session, params.getDocVersionId(), params.getDocPk(), params.getDocId(), params.getProjectId());
			// The user is taken by pk when given, otherwise by login id, which must then be
			// present.
			AppUser appUser = params.getUserPk() != null ? AppUserFactory.findByPrimaryKey(session, params.getUserPk()) : user(session,
					params.getUserId());
			// Without a version id the user's own checked-out version is handed out if there is
			// one, else the working version.
			DocumentVersion version = params.getDocVersionId() != null ? DocumentVersionFactory.findByPrimaryKey(session, params
					.getDocVersionId()) : currentVersion(doc, appUser.getId());
			// Reading needs read rights on the document node.
			RbacFolderTreeHandler.authorizeReadAction(session, RBAC_DOC, doc.getPathMap().getId(), doc.getPathMap().getPath(), rbacQuery(
					session, doc.getProject().getId(), appUser.getId(), params.getRoleIdCsv(), params.getGroupIdCsv()));
			File file = versionFile(session, version);
			// A version with no stored file, such as a wiki page, gets one written from readFile,
			// so a file can always be handed out by path.
			if (!file.exists()) {
				File dir = file.getParentFile();
				if (!dir.exists() && !dir.mkdirs()) {
					throw new IllegalStateException("Cannot create document folder " + dir);
				}
				Files.write(file.toPath(), readFile(session, version));
			}
			// Every download adds a history row naming the version and the user.
			DocumentDownloadHistory history = DocumentDownloadHistoryFactory.create(now());
			history.setDocumentVersion(version);
			history.setDownloadedBy(appUser);
			session.save(history);
			params.setDocPk(doc.getId());
			params.setDocId(doc.getDocId());
			params.setDocVersionId(version.getId());
			params.setDocType(version.getDocType());
			params.setDescription(version.getTitle());
			params.setFileName(file.getPath());
			params.setOutputDocxFile(file);
			// The file is copied to the caller's stream and flushed but not closed; the caller
			// owns the stream.
			if (params.getOutStream() != null) {
				Files.copy(file.toPath(), params.getOutStream());
				params.getOutStream().flush();
			}
			return params;
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleDownloadDocument");
		}
	}

	/** The content of a document version as an attachment, for showing it in the browser. */
	@Override
	protected AttachmentVO handlePreviewDocument(Session session, TenantVO tenantVO, Long projectId, Long docVersionId) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handlePreviewDocument");
		try {
			LOGGER.debug("projectId>>" + projectId);
			LOGGER.debug("docVersionId>>" + docVersionId);
			// The content comes from readFile, so a wiki page previews its text; the size reported
			// is the byte count actually read.
			DocumentVersion version = DocumentVersionFactory.findByPrimaryKey(session, docVersionId);
			AttachmentVO attachmentVO = new AttachmentVO();
			attachmentVO.setProjectId(projectId);
			attachmentVO.setEntityId(docVersionId);
			attachmentVO.setEntityType(RBAC_DOC);
			attachmentVO.setAttachmentName(fileName(version));
			attachmentVO.setLocation(versionFile(session, version).getPath());
			attachmentVO.setFileByteStream(readFile(session, version));
			attachmentVO.setFileSize(new Integer(attachmentVO.getFileByteStream().length));
			attachmentVO.setUploadedOn(version.getLastUpdatedOn());
			attachmentVO.setUploadedBy(version.getLastUpdatedBy() == null ? null : version.getLastUpdatedBy().getUserId());
			attachmentVO.setDocFlag("Y");
			return attachmentVO;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handlePreviewDocument");
		}
	}

	/** Locks (lockFlag "Y", comments giving the reason) or unlocks a document; only an admin of the document may. */
	@Override
	protected ALMStatusVO handleUpdateDocLockStatus(Session session, TenantVO tenantVO, DocParamsVO params) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleUpdateDocLockStatus");
		try {
			LOGGER.debug("projectId>>" + params.getProjectId());
			LOGGER.debug("docId>>" + params.getDocId());
			LOGGER.debug("userId>>" + params.getUserId());
			AppUser appUser = user(session, params.getUserId());
			Document doc = findDoc(session, params.getDocVersionId(), params.getDocPk(), params.getDocId(), params.getProjectId());
			RbacFolderTreeHandler.authorizeAdminAction(session, tenantVO, RBAC_DOC, doc.getPathMap().getId(), doc.getPathMap().getPath(),
					rbacQuery(session, doc.getProject().getId(), appUser.getId(), params.getRoleIdCsv(), params.getGroupIdCsv()));
			// "Y" in any case locks the document; any other value unlocks it and clears the lock
			// holder, time and reason.
			boolean lock = "Y".equalsIgnoreCase(params.getLockFlag());
			doc.setLockedFlag(lock ? "Y" : "N");
			doc.setLockedBy(lock ? appUser : null);
			doc.setLockedOn(lock ? now() : null);
			doc.setLockedReason(lock ? params.getComments() : null);
			doc.setLastUpdatedBy(appUser);
			doc.setLastUpdatedOn(now());
			session.update(doc);
			return ok(doc.getDocId(), doc.getActiveVersion().getId());
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleUpdateDocLockStatus");
		}
	}

	/** Makes an earlier checked-in version (versionIdToBeRestored, else docVersionId) the working version again. */
	@Override
	protected ALMStatusVO handleUpdateActiveVersion(Session session, TenantVO tenantVO, DocParamsVO params) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleUpdateActiveVersion");
		try {
			LOGGER.debug("userId>>" + params.getUserId());
			AppUser appUser = user(session, params.getUserId());
			// The version to restore may come in either field; versionIdToBeRestored wins.
			Long versionId = params.getVersionIdToBeRestored() != null ? params.getVersionIdToBeRestored() : params.getDocVersionId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(versionId, "docVersionId");
			DocumentVersion version = DocumentVersionFactory.findByPrimaryKey(session, versionId);
			Document doc = version.getDocument();
			RbacFolderTreeHandler.authorizeUpdateAction(session, tenantVO, RBAC_DOC, doc.getPathMap().getId(), doc.getPathMap().getPath(),
					rbacQuery(session, doc.getProject().getId(), appUser.getId(), params.getRoleIdCsv(), params.getGroupIdCsv()));
			// Refused while checked out, for a version without a revision (a draft or an
			// uncommitted copy) and for a deleted version.
			if ("Y".equals(doc.getCheckedOutFlag()) || version.getRevisionNo() == null || "Y".equals(version.getDeleteFlag())) {
				ReqAndTestCaseServiceUtilities.throwStestException(msg("alm.shared.errors.refreshForLatestDetails"), "ERR_REQ_TC_002");
			}
			// A pending review on the current working version also blocks the restore.
			if (DocumentVersionFactory.findBusinessKeyIdForPendingWorkflowByVersion(session, doc.getActiveVersion().getId()) != null) {
				throw new WorkflowAlreadyInitiatedException(msg("alm.shared.errors.entityWorkflowAlreadyInitiated", "entityTypeLabel",
						ReqAndTestCaseServiceUtilities.getDocumentDisplayName()));
			}
			// Only the active pointer moves. No new revision is created, and the baseline version
			// stays as it was.
			doc.setActiveVersion(version);
			doc.setLastUpdatedBy(appUser);
			doc.setLastUpdatedOn(now());
			session.update(doc);
			return ok(doc.getDocId(), version.getId());
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleUpdateActiveVersion");
		}
	}

	/** The documents named in a paste request (cloneIds, else sourceDocId), by pk or document id. */
	private static List pastedDocuments(Session session, PasteParamVO paramVO, Long projectId) {
		// cloneIds win over sourceDocId; neither gives an empty list, which handleMoveDocument
		// reads as "move a folder".
		String[] ids = paramVO.getCloneIds() != null && paramVO.getCloneIds().length > 0 ? paramVO.getCloneIds()
				: (blank(paramVO.getSourceDocId()) ? new String[0] : new String[] { paramVO.getSourceDocId() });
		List docs = new ArrayList();
		for (int i = 0; i < ids.length; i++) {
			if (!blank(ids[i])) {
				String id = ids[i].trim();
				// An id of digits only is taken as a document pk; any other id is looked up as a
				// document id in the project. Blank entries are skipped.
				docs.add(id.matches("\\d+") ? DocumentFactory.findByPrimaryKey(session, Long.valueOf(id)) : findDoc(session, id, projectId));
			}
		}
		return docs;
	}

	/**
	 * Roles and groups come from the nested query VO; without one they are null.
	 */
	private static ALMQueryVO pasteQuery(Session session, PasteParamVO paramVO, Long projectId, AppUser appUser) {
		ALMQueryVO given = paramVO.getQueryVO();
		return rbacQuery(session, projectId, appUser.getId(), given == null ? null : given.getRoleIdCsv(), given == null ? null : given
				.getGroupIdCsv());
	}

	/** Copies documents (their working versions, files and custom fields) into another folder as new documents. */
	@Override
	protected ALMStatusVO handleCopyDocument(Session session, TenantVO tenantVO, PasteParamVO paramVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleCopyDocument");
		try {
			LOGGER.debug("projectId>>" + paramVO.getProjectId());
			LOGGER.debug("userId>>" + paramVO.getUserId());
			Long projectId = toLong(paramVO.getProjectId());
			AppUser appUser = user(session, paramVO.getUserId());
			DocumentsFolder dest = DocumentsFolderFactory.findByPrimaryKey(session, toLong(paramVO.getDestinationFolderId()));
			ALMQueryVO queryVO = pasteQuery(session, paramVO, projectId, appUser);
			RbacFolderTreeHandler.authorizeCreateAction(session, tenantVO, RBAC_DOC, dest.getPathMap().getId(), dest.getPathMap()
					.getPath(), queryVO);
			// One start status is read for the whole paste; copies begin at it whatever status the
			// sources had.
			DomainValues startStatus = startStatus(session, projectId);
			List copiedIds = new ArrayList();
			for (Iterator itr = pastedDocuments(session, paramVO, projectId).iterator(); itr.hasNext();) {
				Document source = (Document) itr.next();
				DocumentVersion version = source.getActiveVersion();
				// Each source needs read rights, checked with the same query as the create right
				// on the destination.
				RbacFolderTreeHandler.authorizeReadAction(session, RBAC_DOC, source.getPathMap().getId(), source.getPathMap().getPath(),
						queryVO);
				String name = version.getName();
				// Finds a free name in the destination for the same type. For example "spec"
				// becomes "Copy of spec", then "Copy (2) of spec", "Copy (3) of spec" and so on. A
				// nameless page skips the loop.
				for (int n = 1; name != null && !DocumentsFolderFactory.findDCDocumentId(session, dest.getId(), name, version.getDocType())
						.isEmpty(); n++) {
					name = "Copy" + (n == 1 ? "" : " (" + n + ")") + " of " + version.getName();
				}
				// The pk is drawn before any row exists so the path map and the file directory can
				// use it.
				Long newDocPk = nextId(session);
				String newDocId = generateDocId(session, projectId, isWiki(source));
				DocumentPathMap pathMap = ReqAndTestCaseServiceUtilities.createPathMapForDocuments(session, dest.getPathMap().getPath(),
						newDocPk);
				CustomFields customFields = copyCustomFields(session, tenantVO, projectId, appUser.getId(), version.getCustomfields());
				// The flush writes the path map and the copied custom field row before
				// copyDocuments reads them.
				session.flush();
				// The copy is created with revision "1", the start status and the chosen name
				// under the new pk and document id.
				Long newVersionId = DocumentFactory.copyDocuments(session, version.getId(), appUser.getId(), projectId, dest.getId(), name,
						"1", newDocPk, newDocId, pathMap.getId(), startStatus.getId(), customFields == null ? null : customFields.getId());
				copyFiles(session, source.getId(), version.getId(), newDocPk, newVersionId);
				// copyFiles keeps the source file name, so a renamed copy's file is renamed to
				// match, for example "spec.docx" to "Copy of spec.docx".
				if (name != null && !name.equals(version.getName())) {
					File copied = new File(versionDir(session, newDocPk, newVersionId), fileName(version));
					if (copied.exists() && !copied.renameTo(new File(copied.getParentFile(), blank(version.getDocType()) ? name : name + "."
							+ version.getDocType()))) {
						throw new IllegalStateException("Cannot rename document file " + copied);
					}
				}
				copiedIds.add(newDocId);
			}
			// Both paste methods pass the destination path followed by "/" when updating the
			// parent folders.
			DocumentsFolderFactory.updateParentFolders(session, projectId, dest.getPathMap().getPath() + "/", now(), appUser.getId());
			// The first new document id is the entity id, and the full list goes into
			// entityIdList; an empty paste gives null.
			ALMStatusVO statusVO = ok(copiedIds.isEmpty() ? null : (String) copiedIds.get(0), null);
			statusVO.setEntityIdList(copiedIds);
			statusVO.setFolderId(dest.getId().toString());
			return statusVO;
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleCopyDocument");
		}
	}

	/** Moves documents (cloneIds / sourceDocId) or, without them, the folder sourceFolderId into another folder. */
	@Override
	protected ALMStatusVO handleMoveDocument(Session session, TenantVO tenantVO, PasteParamVO paramVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleMoveDocument");
		try {
			LOGGER.debug("projectId>>" + paramVO.getProjectId());
			LOGGER.debug("userId>>" + paramVO.getUserId());
			Long projectId = toLong(paramVO.getProjectId());
			AppUser appUser = user(session, paramVO.getUserId());
			DocumentsFolder dest = DocumentsFolderFactory.findByPrimaryKey(session, toLong(paramVO.getDestinationFolderId()));
			String destPath = dest.getPathMap().getPath();
			ALMQueryVO queryVO = pasteQuery(session, paramVO, projectId, appUser);
			List docs = pastedDocuments(session, paramVO, projectId);
			List movedIds = new ArrayList();
			// With documents to move, the user needs the document create right in the destination;
			// for a folder move, the folder create right.
			RbacFolderTreeHandler.authorizeCreateAction(session, tenantVO, docs.isEmpty() ? RBAC_FOLDER : RBAC_DOC, dest.getPathMap().getId(),
					destPath, queryVO);
			if (docs.isEmpty()) {
				DocumentsFolder folder = DocumentsFolderFactory.findByPrimaryKey(session, toLong(paramVO.getSourceFolderId()));
				String oldPath = folder.getPathMap().getPath();
				RbacFolderTreeHandler.authorizeUpdateAction(session, tenantVO, RBAC_FOLDER, folder.getPathMap().getId(), oldPath, queryVO);
				// A folder may not go into itself or below itself. For example "DC7/12/40" cannot
				// move to "DC7/12/40/55", but "DC7/12/400" is allowed because the test adds "/".
				if (destPath.equals(oldPath) || destPath.startsWith(oldPath + "/")) {
					throw new IllegalArgumentException("A folder cannot be moved into itself or its own sub folder.");
				}
				// A same-named folder already in the destination blocks the move.
				if (!DocumentsFolderFactory.findDCFolderId(session, dest.getId(), folder.getName()).isEmpty()) {
					ReqAndTestCaseServiceUtilities.throwStestException(msg("alm.shared.errors.folderNameExists", "folderName", folder
							.getName()), "ERR_REQ_TC_002");
				}
				// Pending changes are flushed before replaceParentPathOfChildren, which receives
				// the old and new parent paths for the nodes below the folder.
				session.flush();
				// The nodes below are handled first; then the folder's own path becomes the
				// destination path plus its id, for example "DC7/30/40".
				DocumentPathMapFactory.replaceParentPathOfChildren(session, oldPath, destPath, folder.getId());
				folder.getPathMap().setPath(destPath + "/" + folder.getId());
				session.update(folder.getPathMap());
				folder.setParentDir(dest);
				folder.setLastUpdatedBy(appUser);
				folder.setLastUpdatedOn(now());
				session.update(folder);
				movedIds.add(folder.getId().toString());
			}
			for (Iterator itr = docs.iterator(); itr.hasNext();) {
				Document doc = (Document) itr.next();
				RbacFolderTreeHandler.authorizeUpdateAction(session, tenantVO, RBAC_DOC, doc.getPathMap().getId(), doc.getPathMap().getPath(),
						queryVO);
				// The moved document's name or title must be free in the destination folder.
				checkUniqueName(session, dest, doc.getActiveVersion(), doc.getId());
				doc.getPathMap().setPath(destPath + "/" + doc.getId());
				session.update(doc.getPathMap());
				doc.setFolder(dest);
				doc.setLastUpdatedBy(appUser);
				doc.setLastUpdatedOn(now());
				session.update(doc);
				movedIds.add(doc.getDocId());
			}
			DocumentsFolderFactory.updateParentFolders(session, projectId, destPath + "/", now(), appUser.getId());
			ALMStatusVO statusVO = ok(movedIds.isEmpty() ? null : (String) movedIds.get(0), null);
			statusVO.setEntityIdList(movedIds);
			statusVO.setFolderId(dest.getId().toString());
			return statusVO;
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleMoveDocument");
		}
	}

	/** Changes the status of the working version of a document outside a workflow (change-status action). */
	@Override
	protected ALMStatusVO handleChangeStatus(Session session, TenantVO tenantVO, DocParamsVO statusChangeVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleChangeStatus");
		try {
			LOGGER.debug("projectId>>" + statusChangeVO.getProjectId());
			LOGGER.debug("docId>>" + statusChangeVO.getDocId());
			LOGGER.debug("userId>>" + statusChangeVO.getUserId());
			AppUser appUser = user(session, statusChangeVO.getUserId());
			Document doc = findDoc(session, statusChangeVO.getDocVersionId(), statusChangeVO.getDocPk(), statusChangeVO.getDocId(),
					statusChangeVO.getProjectId());
			DocumentVersion version = doc.getActiveVersion();
			Long projectId = doc.getProject().getId();
			// Only the working version can change status, and not while the document is checked
			// out.
			if ((statusChangeVO.getDocVersionId() != null && !version.getId().equals(statusChangeVO.getDocVersionId()))
					|| "Y".equals(doc.getCheckedOutFlag())) {
				ReqAndTestCaseServiceUtilities.throwStestException(msg("alm.shared.errors.refreshForLatestDetails"), "ERR_REQ_TC_002");
			}
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(statusChangeVO.getStatusId(), "statusId");
			DomainValues newStatus = DomainValuesFactory.findByPrimaryKey(session, statusChangeVO.getStatusId());
			Long[] roleIds = statusChangeVO.getRoleIds() != null ? statusChangeVO.getRoleIds() : StestUtilities.convertToLong(statusChangeVO
					.getRoleIdCsv());
			// The new status must be one the user's roles may set, taking the project's strict
			// rule into account.
			ReqAndTestCaseServiceUtilities.authorizeChangeStatus(session, newStatus, STATUS_CATEGORY, projectId, roleIds, isWorkflowStrict(
					session, projectId), ReqAndTestCaseServiceUtilities.getDocumentDisplayName());
			String oldStatus = version.getStatus().getDomainValue();
			version.setStatus(newStatus);
			// Comments are replaced only when given.
			if (statusChangeVO.getComments() != null) {
				version.setComments(statusChangeVO.getComments());
			}
			version.setLastUpdatedBy(appUser);
			version.setLastUpdatedOn(now());
			session.update(version);
			// A baseline ("B") status makes this version the baseline version.
			if ("B".equals(newStatus.getStateType())) {
				doc.setBaselineStateVersion(version);
			}
			doc.setLastUpdatedBy(appUser);
			doc.setLastUpdatedOn(now());
			session.update(doc);
			if (!oldStatus.equals(newStatus.getDomainValue())) {
				changeStatusActivityForCollaboration(session, doc.getDocId(), appUser.getUserId(), oldStatus, newStatus.getDomainValue(),
						projectId, doc.getTeam() == null ? null : doc.getTeam().getId(), "DOC_ACT_STATUS", ReqAndTestCaseServiceUtilities
								.getDocumentDisplayName());
			}
			return ok(doc.getDocId(), version.getId());
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleChangeStatus");
		}
	}

	/** Initiates the review workflow of a document (no workflowTxnId) or routes its pending step. */
	@Override
	protected StatusVO handleProcessWorkflow(Session session, TenantVO tenantVO, WorkflowParamsVO workflowParams) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleProcessWorkflow");
		try {
			LOGGER.debug("projectId>>" + workflowParams.getProjectId());
			LOGGER.debug("entityId>>" + workflowParams.getEntityId());
			LOGGER.debug("userPK>>" + workflowParams.getUserPK());
			Long projectId = workflowParams.getProjectId();
			Long workflowTxnId = workflowParams.getWorkflowTxnId();
			Document doc = findDoc(session, workflowParams.getEntityId(), projectId);
			DocumentVersion working = doc.getActiveVersion();
			// The working version must be the one on screen; otherwise the user is acting on old
			// data.
			if (workflowParams.getVersionPKOnScreen() != null && !working.getId().equals(workflowParams.getVersionPKOnScreen())) {
				ReqAndTestCaseServiceUtilities.throwStestException(msg("alm.shared.errors.refreshForLatestDetails"), "ERR_REQ_TC_002");
			}
			// A checked-out document cannot enter or move through workflow.
			if ("Y".equals(doc.getCheckedOutFlag())) {
				ReqAndTestCaseServiceUtilities.throwStestException(msg("alm.shared.errors.entityAlreadyCheckedOut", "entityTypeLabel",
						ReqAndTestCaseServiceUtilities.getDocumentDisplayName(), "lockedBy", doc.getCheckedOutBy().getName(), "userId", doc
								.getCheckedOutBy().getUserId()), "ERR_REQ_TC_003");
			}
			// A draft without a revision number is refused; this raises an IllegalStateException,
			// which is wrapped rather than shown as a user message.
			if (blank(working.getRevisionNo())) {
				throw new IllegalStateException("Attempted to process workflow for draft document " + doc.getDocId());
			}
			boolean strict = isWorkflowStrict(session, projectId);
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
			// key8 carries the team only when one is given.
			if (workflowParams.getTeamId() != null) {
				workflowVO.setKey8(workflowParams.getTeamId());
			}
			workflowVO.setEntityId(doc.getDocId());
			// key1 holds the document id and key2 the inbox item type, so the workflow engine can
			// refer back to this document.
			workflowVO.setKey1(doc.getDocId());
			workflowVO.setKey2(ITEM_DOC);
			workflowVO.setEntityVersionId(working.getId());
			workflowVO.setEntityType(ENTITY_DOC);
			boolean eSignRequired = false;
			// E-signing is considered only in strict projects with a target status. A flag1 of 'Y'
			// on that status demands a signer.
			if (strict && workflowParams.getStatusPK() != null) {
				DomainValues statusDV = DomainValuesFactory.findByPrimaryKey(session, workflowParams.getStatusPK());
				eSignRequired = statusDV.getFlag1() != null && 'Y' == statusDV.getFlag1().charValue();
				if (eSignRequired && workflowParams.getSignedUserVO() == null) {
					throw new StestException(msg("alm.shared.errors.reqTcaseBulkUpdateEsignReqired", "statDomVal", statusDV.getDomainValue()));
				}
				// A signature already validated by the client is not checked again.
				if (eSignRequired && !Boolean.TRUE.equals(workflowParams.getESignValidated())) {
					new SharedServiceBeanImpl().validateEsign(session, workflowParams.getSignedUserVO(), workflowParams.getSourceUserId());
				}
			}
			workflowVO.setESignRequired(eSignRequired);
			workflowVO.setWorkflowStrict(strict);
			// The business key of the working version identifies the review cycle.
			Long businessKeyId = DocumentVersionFactory.findBusinessKeyId(session, working.getId());
			StatusVO statusVO;
			if (workflowTxnId != null) {
				// Routing must act on the cycle's pending transaction; a different id means
				// another user has already routed it.
				if (!workflowTxnId.equals(WorkflowTransactionFactory.getPendingWorkflowTxnId(session, businessKeyId))) {
					throw new TransactionAlreadyRoutedException(msg("alm.shared.errors.entityWorkflowActionDoneByAnotherUser",
							"entityTypeLabel", ReqAndTestCaseServiceUtilities.getDocumentDisplayName()));
				}
				statusVO = WorkflowServiceDelegate.routeWorkflow(session, tenantVO, workflowVO);
			} else {
				// A new cycle is refused while the working version's current cycle is still in
				// progress.
				if (businessKeyId != null && ReqAndTestCaseServiceUtilities.isWorkflowInProgress(session, businessKeyId)) {
					throw new WorkflowAlreadyInitiatedException(msg("alm.shared.errors.entityWorkflowAlreadyInitiated", "entityTypeLabel",
							ReqAndTestCaseServiceUtilities.getDocumentDisplayName()));
				}
				statusVO = WorkflowServiceDelegate.initiateWorkflow(session, tenantVO, workflowVO);
			}
			statusVO.setEntityId(doc.getDocId());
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

	/** Delegates or reassigns the pending workflow step of a document, undoing its check-out first when asked. */
	@Override
	protected StatusVO handleDelegateUserForDocument(Session session, TenantVO tenantVO, WorkflowParamsVO workflowParams,
			boolean undoCheckOut) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleDelegateUserForDocument");
		try {
			LOGGER.debug("projectId>>" + workflowParams.getProjectId());
			LOGGER.debug("entityId>>" + workflowParams.getEntityId());
			LOGGER.debug("undoCheckOut>>" + undoCheckOut);
			String docId = workflowParams.getEntityId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(docId, "docId");
			Long projectId = workflowParams.getProjectId();
			// Before reassigning, an open check-out is undone on behalf of the source user with
			// the entity-admin flag, so the holder's claim does not matter.
			if (undoCheckOut) {
				Document doc = findDoc(session, docId, projectId);
				if ("Y".equals(doc.getCheckedOutFlag()) && doc.getUnCommittedVersion() != null) {
					DocParamsVO params = new DocParamsVO();
					params.setUserId(workflowParams.getSourceUserId());
					params.setProjectId(projectId);
					params.setDocVersionId(doc.getUnCommittedVersion().getId());
					params.setUndoCheckOutByEntityAdmin(true);
					handleUndoCheckOutDocument(session, params);
				}
			}
			Long workflowTxnId = workflowParams.getWorkflowTxnId();
			// A missing transaction raises an IllegalStateException, which is wrapped as a system
			// error.
			WorkflowTransaction txn = WorkflowTransactionFactory.findByPrimaryKey(session, workflowTxnId);
			if (txn == null) {
				throw new IllegalStateException("No workflowTxn found for workflowTxnId: " + workflowTxnId);
			}
			AppUser sourceUser = ReqAndTestCaseServiceUtilities.getAppUser(session, workflowParams.getSourceUserId());
			boolean reassign = workflowParams.isReassign();
			boolean assigned = false;
			// Only a pending ("P") step is handed on. A reassignment is allowed for any user; a
			// delegation only for the step's current target user. Otherwise successful stays false
			// and no error is raised.
			if ("P".equalsIgnoreCase(txn.getStatus()) && (reassign || sourceUser.equals(txn.getTargetUser()))) {
				assigned = WorkflowEngineDelegate.delegateWorkItem(tenantVO, workflowTxnId, workflowParams.getTargetUserId(), workflowParams
						.getComments(), !reassign);
			}
			StatusVO statusVO = new StatusVO();
			statusVO.setEntityId(docId);
			statusVO.setSuccessful(assigned);
			return statusVO;
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleDelegateUserForDocument");
		}
	}

	/** Workflow history of every review cycle of a document, latest cycle first, with the document's status at each step. */
	@Override
	protected List handleGetWorkflowHistoryForDocument(Session session, TenantVO tenantVO, String docId, Long userPk, Long projectId)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetWorkflowHistoryForDocument");
		try {
			LOGGER.debug("docId>>" + docId);
			LOGGER.debug("userPk>>" + userPk);
			LOGGER.debug("projectId>>" + projectId);
			// Status rows at each workflow step are grouped by business key (column 0), keeping
			// the query's row order.
			Map<Long, List> statusBySteps = new HashMap<Long, List>();
			for (Iterator itr = DocumentFactory.findDocumentStatusAtAllWorkflowTxnSteps(session, docId, projectId).iterator(); itr.hasNext();) {
				Object[] row = (Object[]) itr.next();
				Long bkey = toLong(row[0]);
				if (!statusBySteps.containsKey(bkey)) {
					statusBySteps.put(bkey, new ArrayList());
				}
				statusBySteps.get(bkey).add(row);
			}
			// Each business key is one review cycle. The cycle label counts down, so with three
			// keys the first listed is cycle 3 and the last cycle 1.
			List keys = DocumentFactory.getWFBusinessKeysForDocuments(session, docId, projectId);
			List history = new ArrayList();
			for (int i = 0; i < keys.size(); i++) {
				Long bkey = toLong(keys.get(i));
				BusinessKeyVO bkeyVO = new BusinessKeyVO();
				bkeyVO.setId(bkey);
				bkeyVO.setUserPK(userPk);
				List cycle = WorkflowServiceDelegate.getWorkflowHistory(session, tenantVO, bkeyVO);
				String cycleName = String.format(ALMApplicationProperties.WORKFLOW_HISTORY_CYCLE_LABEL, keys.size() - i);
				List steps = statusBySteps.get(bkey);
				for (int s = 0; s < cycle.size(); s++) {
					WorkflowHistoryVO historyVO = (WorkflowHistoryVO) cycle.get(s);
					historyVO.setCycle(cycleName);
					if (steps != null && s < steps.size()) {
						// History entries and status rows are paired in opposite orders: with 4
						// status rows, history entry 0 takes row 3. Column 2 is the revision, and
						// columns 3 and 4 the status value and color. Entries beyond the rows get
						// no status.
						Object[] step = (Object[]) steps.get(steps.size() - 1 - s);
						historyVO.setItemStatus(dvVO(step[3], step[4]));
						historyVO.setItemRevisionNo(str(step[2]));
					}
				}
				history.addAll(cycle);
			}
			return history;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetWorkflowHistoryForDocument");
		}
	}

	/**
	 * Sets the status and/or type of the working versions docVersionIds; a document that is
	 * checked out, under review or shown out of date is left out and reported in the returned
	 * error map (totalCount, errorCount, messages by error).
	 */
	@Override
	protected Map handleBulkUpdateDocuments(Session session, TenantVO tenantVO, DocBulkUpdateVO docBulkUpdateVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleBulkUpdateDocuments");
		try {
			LOGGER.debug("projectId>>" + docBulkUpdateVO.getProjectId());
			LOGGER.debug("userId>>" + docBulkUpdateVO.getUserId());
			AppUser appUser = user(session, docBulkUpdateVO.getUserId());
			Long projectId = docBulkUpdateVO.getProjectId();
			Long[] versionIds = docBulkUpdateVO.getDocVersionIds();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(versionIds, "docVersionIds");
			boolean strict = isWorkflowStrict(session, projectId);
			DomainValues status = docBulkUpdateVO.getStatusId() == null ? null : DomainValuesFactory.findByPrimaryKey(session,
					docBulkUpdateVO.getStatusId());
			DomainValues type = docBulkUpdateVO.getTypeId() == null ? null : DomainValuesFactory.findByPrimaryKey(session, docBulkUpdateVO
					.getTypeId());
			// The status is authorized once before the loop, so a status the user's roles may not
			// set fails the whole request.
			if (status != null) {
				ReqAndTestCaseServiceUtilities.authorizeChangeStatus(session, status, STATUS_CATEGORY, projectId, StestUtilities
						.convertToLong(docBulkUpdateVO.getRoleIdCsv()), strict, ReqAndTestCaseServiceUtilities.getDocumentDisplayName());
			}
			Map errorMap = new HashMap();
			ALMQueryVO queryVO = rbacQuery(session, projectId, appUser.getId(), docBulkUpdateVO.getRoleIdCsv(), docBulkUpdateVO
					.getGroupIdCsv());
			for (int i = 0; i < versionIds.length; i++) {
				DocumentVersion version = DocumentVersionFactory.findByPrimaryKey(session, versionIds[i]);
				Document doc = version.getDocument();
				String error = null;
				// The checks run in order and only the first failure is recorded for a version:
				// out of date, checked out, under review, then no update right.
				if (!version.getId().equals(doc.getActiveVersion().getId())) {
					error = msg("alm.shared.errors.refreshForLatestDetails");
				} else if ("Y".equals(doc.getCheckedOutFlag())) {
					error = msg("alm.shared.errors.entityAlreadyCheckedOut", "entityTypeLabel", ReqAndTestCaseServiceUtilities
							.getDocumentDisplayName(), "lockedBy", doc.getCheckedOutBy().getName(), "userId", doc.getCheckedOutBy().getUserId());
				} else if (status != null && DocumentVersionFactory.findBusinessKeyIdForPendingWorkflowByVersion(session, version.getId()) != null) {
					error = msg("alm.shared.errors.entityWorkflowAlreadyInitiated", "entityTypeLabel", ReqAndTestCaseServiceUtilities
							.getDocumentDisplayName());
				} else if (!RbacFolderTreeHandler.findNodePermissions(session, RBAC_DOC, doc.getPathMap().getId(), doc.getPathMap().getPath(),
						queryVO).isUpdate()) {
					error = String.format(ALMApplicationProperties.USER_NOT_AUTHORIZED_TO_UPDATE_NODE, ReqAndTestCaseServiceUtilities
							.getDocumentDisplayName());
				}
				// A refused version goes into the error map with its title, or its file name when
				// it has no title, and is skipped.
				if (error != null) {
					com.tcs.stest.alm.vo.BulkUpdateMessageVO messageVO = new com.tcs.stest.alm.vo.BulkUpdateMessageVO();
					messageVO.setEntityId(doc.getDocId());
					messageVO.setEntityName(blank(version.getTitle()) ? fileName(version) : version.getTitle());
					messageVO.setEntityVersionId(str(version.getId()));
					messageVO.setErrorMessage(error);
					ReqAndTestCaseServiceUtilities.appendToErrorMap(errorMap, error, messageVO);
					continue;
				}
				String oldStatus = version.getStatus().getDomainValue();
				if (status != null) {
					version.setStatus(status);
					if ("B".equals(status.getStateType())) {
						doc.setBaselineStateVersion(version);
					}
				}
				if (type != null) {
					version.setType(type);
				}
				if (docBulkUpdateVO.getComments() != null) {
					version.setComments(docBulkUpdateVO.getComments());
				}
				version.setLastUpdatedBy(appUser);
				version.setLastUpdatedOn(now());
				session.update(version);
				doc.setLastUpdatedBy(appUser);
				doc.setLastUpdatedOn(now());
				session.update(doc);
				// An activity entry is written only when the status text actually changed.
				if (status != null && !oldStatus.equals(status.getDomainValue())) {
					changeStatusActivityForCollaboration(session, doc.getDocId(), appUser.getUserId(), oldStatus, status.getDomainValue(),
							projectId, doc.getTeam() == null ? null : doc.getTeam().getId(), "DOC_ACT_STATUS", ReqAndTestCaseServiceUtilities
									.getDocumentDisplayName());
				}
			}
			// totalCount counts every version id sent, failed ones included.
			errorMap.put("totalCount", new Integer(versionIds.length));
			return errorMap;
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleBulkUpdateDocuments");
		}
	}

	/**
	 * Links each document version to one target (test version, requirement version, backlog item,
	 * release or portfolio backlog item); a document already linked to the target is moved to the
	 * given version.
	 */
	private static int link(Session session, AppUser appUser, Long[] docVerIds, TestCaseVersion tcVersion, RequirementVersion reqVersion,
			Backlog backlog, Release release, PortfolioBacklog portfolioBacklog) {
		// Returns the number of links created or moved. Versions that findDocumentByDocVerId does
		// not return are silently left out.
		int linked = 0;
		for (Iterator itr = DocumentToReqTcaseFactory.findDocumentByDocVerId(session, docVerIds).iterator(); itr.hasNext();) {
			DocumentVersion docVersion = (DocumentVersion) itr.next();
			DocumentToReqTcase mapping = findLink(session, docVersion, tcVersion, reqVersion, backlog, release, portfolioBacklog);
			// A link already on exactly this version is skipped and not counted. A missing link is
			// created for every target given, and an existing one is pointed at the new version.
			// Example: ids 91 and 92, with 91 already linked as is and 92's document linked
			// through an older version, gives a count of 1.
			if (mapping == null) {
				mapping = DocumentToReqTcaseFactory.create(now());
				mapping.setTcVersion(tcVersion);
				mapping.setReqVersion(reqVersion);
				mapping.setBacklog(backlog);
				mapping.setRelease(release);
				mapping.setPortFolioBacklog(portfolioBacklog);
			} else if (mapping.getDocVersion().getId().equals(docVersion.getId())) {
				continue;
			}
			mapping.setDocVersion(docVersion);
			mapping.setLinkedBy(appUser);
			mapping.setLinkedOn(now());
			// A new mapping has no id yet and is saved; a found one is updated.
			if (mapping.getId() == null) {
				session.save(mapping);
			} else {
				session.update(mapping);
			}
			linked++;
		}
		return linked;
	}

	private static DocumentToReqTcase findLink(Session session, DocumentVersion docVersion, TestCaseVersion tcVersion,
			RequirementVersion reqVersion, Backlog backlog, Release release, PortfolioBacklog portfolioBacklog) {
		// The lookup uses the first target given, in this order: test version, requirement
		// version, backlog item, release, portfolio item. With none given it throws.
		if (tcVersion != null) {
			return DocumentToReqTcaseFactory.findByDocAndTcase(session, tcVersion, docVersion);
		} else if (reqVersion != null) {
			return DocumentToReqTcaseFactory.findByDocAndReq(session, reqVersion, docVersion);
		} else if (backlog != null) {
			return DocumentToReqTcaseFactory.findByDocAndBacklog(session, backlog, docVersion);
		} else if (release != null) {
			return DocumentToReqTcaseFactory.findByDocAndRelease(session, release, docVersion);
		} else if (portfolioBacklog != null) {
			return DocumentToReqTcaseFactory.findByDocAndPortFolioBacklog(session, portfolioBacklog, docVersion);
		}
		throw new IllegalArgumentException("One of test version, requirement version, backlog, release or portfolio backlog is needed.");
	}

	private static PortfolioBacklog portfolioBacklog(Session session, Object id) {
		Long pk = toLong(id);
		// session.load gives a proxy without reading the row, so a pk with no row fails only when
		// the entity is first used.
		return pk == null ? null : (PortfolioBacklog) session.load(PortfolioBacklogImpl.class, pk);
	}

	/** Links document versions to a test version, a requirement version, or the backlog item / release / portfolio item of paramsVO. */
	@Override
	protected ALMStatusVO handleAddDocumentToReqTc(Session session, String userId, Long[] docVerIdsAsLong, Long caseVersionId,
			Long reqVersionId, TestCaseCopyParamsVO paramsVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleAddDocumentToReqTc");
		try {
			LOGGER.debug("userId>>" + userId);
			LOGGER.debug("caseVersionId>>" + caseVersionId);
			LOGGER.debug("reqVersionId>>" + reqVersionId);
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(docVerIdsAsLong, "docVerIds");
			AppUser appUser = user(session, userId);
			TestCaseVersion tcVersion = caseVersionId == null ? null : TestCaseVersionFactory.findByPrimaryKey(session, caseVersionId);
			RequirementVersion reqVersion = reqVersionId == null ? null : RequirementVersionFactory.findByPrimaryKey(session, reqVersionId);
			Backlog backlog = null;
			Release release = null;
			PortfolioBacklog portfolio = null;
			// Backlog item, release and portfolio item are read from paramsVO only when neither a
			// test nor a requirement version is given.
			if (tcVersion == null && reqVersion == null && paramsVO != null) {
				// The backlog id is resolved in the target project, or in the source project when
				// no target is set.
				Long projectId = paramsVO.getToProjectId() != null ? paramsVO.getToProjectId() : paramsVO.getFromProjectId();
				backlog = blank(paramsVO.getBacklogId()) ? null : BacklogFactory.findByBacklogId(session, paramsVO.getBacklogId(), projectId);
				release = paramsVO.getReleaseId() == null ? null : ReleaseFactory.findByPrimaryKey(session, paramsVO.getReleaseId());
				portfolio = portfolioBacklog(session, paramsVO.getPortFliobcklogId());
			}
			ALMStatusVO statusVO = ok(null, null);
			statusVO.setCount(new Long(link(session, appUser, docVerIdsAsLong, tcVersion, reqVersion, backlog, release, portfolio)));
			return statusVO;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleAddDocumentToReqTc");
		}
	}

	/** Moves existing links of the given documents to the given versions (and adds the missing ones). */
	@Override
	protected ALMStatusVO handleUpdateDocumentToReqTc(Session session, String userId, Long[] docVerIdsAsLong, Long caseVersionId,
			Long reqVersionId, Long backlogId, Long portfolioBacklogId, Long releaseId) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleUpdateDocumentToReqTc");
		try {
			LOGGER.debug("userId>>" + userId);
			LOGGER.debug("caseVersionId>>" + caseVersionId);
			LOGGER.debug("reqVersionId>>" + reqVersionId);
			LOGGER.debug("backlogId>>" + backlogId);
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(docVerIdsAsLong, "docVerIds");
			// Targets come as pks here, so any of the five kinds can be passed directly.
			int linked = link(session, user(session, userId), docVerIdsAsLong, caseVersionId == null ? null : TestCaseVersionFactory
					.findByPrimaryKey(session, caseVersionId), reqVersionId == null ? null : RequirementVersionFactory.findByPrimaryKey(session,
					reqVersionId), backlogId == null ? null : BacklogFactory.findByPrimaryKey(session, backlogId), releaseId == null ? null
					: ReleaseFactory.findByPrimaryKey(session, releaseId), portfolioBacklog(session, portfolioBacklogId));
			ALMStatusVO statusVO = ok(null, null);
			statusVO.setCount(new Long(linked));
			return statusVO;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleUpdateDocumentToReqTc");
		}
	}

	/** Removes the links of the given documents from one test / requirement version, backlog item, release or portfolio item. */
	@Override
	protected ALMStatusVO handleRemoveDocumentFromReqTc(Session session, Long[] docVerIdsAsLong, Long caseVersionId, Long reqVersionId,
			Long backLogId, Long releaseId, Long portFliobcklogId, String userId, String comments) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleRemoveDocumentFromReqTc");
		try {
			LOGGER.debug("caseVersionId>>" + caseVersionId);
			LOGGER.debug("reqVersionId>>" + reqVersionId);
			LOGGER.debug("backLogId>>" + backLogId);
			LOGGER.debug("releaseId>>" + releaseId);
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(docVerIdsAsLong, "docVerIds");
			AppUser appUser = user(session, userId);
			TestCaseVersion tcVersion = caseVersionId == null ? null : TestCaseVersionFactory.findByPrimaryKey(session, caseVersionId);
			RequirementVersion reqVersion = reqVersionId == null ? null : RequirementVersionFactory.findByPrimaryKey(session, reqVersionId);
			Backlog backlog = backLogId == null ? null : BacklogFactory.findByPrimaryKey(session, backLogId);
			Release release = releaseId == null ? null : ReleaseFactory.findByPrimaryKey(session, releaseId);
			PortfolioBacklog portfolio = portfolioBacklog(session, portFliobcklogId);
			// Removed links are counted, while versions with no link to the target are passed
			// over. The comments are written only to the log.
			long removed = 0;
			for (int i = 0; i < docVerIdsAsLong.length; i++) {
				DocumentVersion docVersion = DocumentVersionFactory.findByPrimaryKey(session, docVerIdsAsLong[i]);
				DocumentToReqTcase mapping = findLink(session, docVersion, tcVersion, reqVersion, backlog, release, portfolio);
				if (mapping != null) {
					session.delete(mapping);
					removed++;
					// Each removal is logged with the document id and the user so there is a
					// record of who unlinked it.
					LOGGER.info("Document " + docVersion.getDocument().getDocId() + " unlinked by " + appUser.getUserId()
							+ (blank(comments) ? "" : ": " + comments));
				}
			}
			ALMStatusVO statusVO = ok(null, null);
			statusVO.setCount(new Long(removed));
			return statusVO;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleRemoveDocumentFromReqTc");
		}
	}

	/** One page of the documents linked to a test / requirement version, backlog item, release or portfolio item. */
	@Override
	protected DocListVO handleGetLinkedDocsForReqTc(Session session, TenantVO tenantVO, Long caseVersionId, Long reqVersionId,
			String userId, boolean isTeamWorkspace, Long projectTeamId, Long teamId, Long backLogId, Long releaseId, Long portFliobcklogId,
			DocQueryVO queryVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetLinkedDocsForReqTc");
		try {
			LOGGER.debug("caseVersionId>>" + caseVersionId);
			LOGGER.debug("reqVersionId>>" + reqVersionId);
			LOGGER.debug("userId>>" + userId);
			LOGGER.debug("isTeamWorkspace>>" + isTeamWorkspace);
			// Without a start index the list starts at row 0.
			if (queryVO.getStartIndex() == null) {
				queryVO.setStartIndex(new Integer(0));
			}
			// Without a page size, Integer.MAX_VALUE returns all linked documents in one page.
			if (queryVO.getPageSize() == null) {
				queryVO.setPageSize(new Integer(Integer.MAX_VALUE));
			}
			Collection rows;
			Integer count;
			// The target kind is picked in a fixed order, with the portfolio item last; when none
			// of the others is given, the portfolio item id must be present.
			if (caseVersionId != null) {
				rows = DocumentToReqTcaseFactory.findDocumentsMappedToTcase(session, caseVersionId, isTeamWorkspace, projectTeamId, teamId, queryVO);
				count = DocumentToReqTcaseFactory.findDocumentsMappedToTcaseCount(session, caseVersionId, isTeamWorkspace, projectTeamId, teamId,
						queryVO);
			} else if (reqVersionId != null) {
				rows = DocumentToReqTcaseFactory.findDocumentsMappedToReq(session, reqVersionId, isTeamWorkspace, projectTeamId, teamId, queryVO);
				count = DocumentToReqTcaseFactory.findDocumentsMappedToReqCount(session, reqVersionId, isTeamWorkspace, projectTeamId, teamId,
						queryVO);
			} else if (backLogId != null) {
				rows = DocumentToReqTcaseFactory.findDocumentsMappedToBacklog(session, backLogId, isTeamWorkspace, projectTeamId, teamId, queryVO);
				count = DocumentToReqTcaseFactory.findDocumentsMappedToBacklogCount(session, backLogId, isTeamWorkspace, projectTeamId, teamId,
						queryVO);
			} else if (releaseId != null) {
				rows = DocumentToReqTcaseFactory.findDocumentsMappedToRelease(session, releaseId, isTeamWorkspace, projectTeamId, teamId, queryVO);
				count = DocumentToReqTcaseFactory.findDocumentsMappedToReleaseCount(session, releaseId, isTeamWorkspace, projectTeamId, teamId,
						queryVO);
			} else {
				ReqAndTestCaseServiceUtilities.throwErrorIfNull(portFliobcklogId, "portFliobcklogId");
				rows = DocumentToReqTcaseFactory.findDocumentsMappedToPortFolioBacklog(session, portFliobcklogId, isTeamWorkspace, projectTeamId,
						teamId, queryVO);
				count = DocumentToReqTcaseFactory.findDocumentsMappedToPortFolioBacklogCount(session, portFliobcklogId, isTeamWorkspace,
						projectTeamId, teamId, queryVO);
			}
			List docs = new ArrayList();
			for (Iterator itr = rows.iterator(); itr.hasNext();) {
				Object[] row = (Object[]) itr.next();
				DocDetailsVO doc = new DocDetailsVO();
				doc.setDocPk(toLong(row[0]));
				doc.setRevisionNo(str(row[1]));
				doc.setDocVersionId(toLong(row[2]));
				doc.setDocType(str(row[3]));
				doc.setDocId(str(row[4]));
				doc.setTitle(str(row[5]));
				doc.setName(str(row[6]));
				doc.setStatus(dvVO(row[7], row[8]));
				doc.setStatusVal(str(row[7]));
				doc.setStatusColorCode(str(row[8]));
				doc.setType(dvVO(row[9], row[10]));
				doc.setTypeVal(str(row[9]));
				doc.setTypeColorCode(str(row[10]));
				// Columns 11 to 13 hold the user who linked the document, and column 14 the time;
				// the list shows them as last-updated by and on.
				AppUserVO linkedBy = userVO(row[11], row[12]);
				linkedBy.setId(toLong(row[13]));
				doc.setLastUpdatedBy(linkedBy);
				doc.setLastUpdatedOn((Timestamp) row[14]);
				// Column 15 holds the baseline version pk; a row is marked baseline when it equals
				// the row's version.
				doc.setBaselineState(row[15] != null && toLong(row[15]).equals(doc.getDocVersionId()));
				doc.setUserId(userId);
				docs.add(doc);
			}
			return new DocListVO(docs, new Long(count == null ? 0 : count.intValue()));
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetLinkedDocsForReqTc");
		}
	}

	/** Import options: the document folders the user may see, the types, the statuses and the custom fields. */
	@Override
	protected ImportMasterDataVO handleGetImportSettings(Session session, TenantVO tenantVO, ProjectUserDetailsVO userDetails)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetImportSettings");
		try {
			LOGGER.debug("projectId>>" + userDetails.getProjectId());
			LOGGER.debug("folderId>>" + userDetails.getFolderId());
			LOGGER.debug("userId>>" + userDetails.getUserId());
			Long projectId = userDetails.getProjectId();
			// The user pk is taken from the request or looked up by login id.
			Long userPK = userDetails.getUserPK() != null ? userDetails.getUserPK() : ReqAndTestCaseServiceUtilities.getAppUserPK(session,
					userDetails.getUserId());
			DocFolderMasterDataVO masterDataVO = new DocFolderMasterDataVO();
			masterDataVO.setEntityCustomFieldVO(loadCustomFields(session, tenantVO, projectId, userPK, null));
			// The default type and the start status are sent as the preselected options, each with
			// its full option list.
			masterDataVO.setType(new DocumentFieldOptionsVO(str(defaultType(session, projectId).getId()), DomainValuesFactory
					.loadAllValuesBasedOnCategory(session, TYPE_CATEGORY, projectId)));
			masterDataVO.setStatus(new DocumentFieldOptionsVO(str(startStatus(session, projectId).getId()), DomainValuesFactory
					.loadAllNonDeletedValuesBasedOnCategoryForStatus(session, STATUS_CATEGORY, projectId, StestUtilities
							.convertToLong(userDetails.getRoleIdCsv()))));
			ImportMasterDataVO importVO = new ImportMasterDataVO();
			importVO.setDocFolderMasterDataVO(masterDataVO);
			// The folder list is limited by the user's roles and groups, and the requested folder
			// is the preselected one.
			importVO.setDocFolderData(new DocumentFieldOptionsVO(userDetails.getFolderId(), DocumentsFolderFactory.getDocumentFolders(session,
					projectId, userPK, userDetails.getRoleIdCsv(), userDetails.getGroupIdCsv())));
			return importVO;
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetImportSettings");
		}
	}

	/**
	 * Imports the files of an uploaded zip (inputZip) into the folder docFolderId: the zip's
	 * folders become sub folders, each file a document with the default type, status and check-in
	 * comments; an existing document of the same name gets a new revision when overwrite is set.
	 */
	@Override
	protected BulkUploadStatusVO handleImportDocuments(Session session, TenantVO tenantVO, BulkUploadParamsVO params) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleImportDocuments");
		try {
			LOGGER.debug("projectId>>" + params.getProjectId());
			LOGGER.debug("userId>>" + params.getUserId());
			Long projectId = params.getProjectId();
			AppUser appUser = user(session, params.getUserId());
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(params.getDocFolderId(), "docFolderId");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(params.getInputZip(), "inputZip");
			AttachmentVO zip = params.getInputZip();
			// The zip comes as bytes in the VO or, without them, from the file at its location.
			byte[] zipBytes = zip.getFileByteStream() != null ? zip.getFileByteStream() : Files.readAllBytes(new File(zip.getLocation())
					.toPath());
			BulkUploadStatusVO statusVO = new BulkUploadStatusVO();
			statusVO.setStartTime(now().toString());
			Map<String, Object> errorMap = new HashMap<String, Object>();
			Map<String, Long> folderIds = new HashMap<String, Long>();
			int processed = 0;
			java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(zipBytes));
			try {
				for (java.util.zip.ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
					// Directory entries are skipped; folders are taken from the paths of the
					// files.
					if (entry.isDirectory()) {
						continue;
					}
					// Backslash separators are turned into "/" so zips built on Windows keep their
					// folder structure.
					String entryName = entry.getName().replace('\\', '/');
					// The entry is read in full before processing so the stream is ready for the
					// next entry whatever happens. processed counts every file, failed ones
					// included.
					byte[] content = readAll(in);
					processed++;
					// A StestException, such as a name clash, becomes an error entry and the
					// import goes on. Any other exception ends the whole import as a system error.
					try {
						// Example: "specs/v1/plan.docx" goes to folder path "specs/v1" as
						// "plan.docx", and "readme.txt" at the top goes straight into the import
						// folder.
						int slash = entryName.lastIndexOf('/');
						Long folderId = importFolder(session, tenantVO, params, appUser, slash < 0 ? "" : entryName.substring(0, slash), folderIds);
						importFile(session, tenantVO, params, appUser, folderId, entryName.substring(slash + 1), content);
					} catch (StestException ex) {
						com.tcs.stest.alm.vo.BulkUpdateMessageVO messageVO = new com.tcs.stest.alm.vo.BulkUpdateMessageVO();
						messageVO.setEntityName(entryName);
						messageVO.setErrorMessage(ex.getMessage());
						ReqAndTestCaseServiceUtilities.appendToErrorMap(errorMap, ex.getMessage(), messageVO);
					}
				}
			} finally {
				in.close();
			}
			// The error count is read back from the map that appendToErrorMap filled.
			Integer errors = errorMap.get("errorCount") == null ? new Integer(0) : new Integer(errorMap.get("errorCount").toString());
			errorMap.put("totalCount", new Integer(processed));
			statusVO.setErrorMap(errorMap);
			statusVO.setTotalEntitesProcessed(new Integer(processed));
			statusVO.setErrorCount(errors);
			// The import counts as successful only with no errors at all.
			statusVO.setSuccessful(errors.intValue() == 0);
			statusVO.setStatus(errors.intValue() == 0 ? "Completed" : "Completed with errors");
			statusVO.setEndTime(now().toString());
			statusVO.setEntityPk(params.getDocFolderId());
			return statusVO;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleImportDocuments");
		}
	}

	private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		// Reads until the stream reports no more bytes; for a ZipInputStream that is the end of
		// the current entry.
		for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** The folder for a relative zip path under the import folder, creating the missing folders. */
	private Long importFolder(Session session, TenantVO tenantVO, BulkUploadParamsVO params, AppUser appUser, String relPath,
			Map<String, Long> folderIds) throws StestException {
		// Walks the zip path one folder at a time from the import folder. An empty path returns
		// the import folder itself.
		Long folderId = params.getDocFolderId();
		String done = "";
		// Empty segments from leading or doubled slashes are skipped.
		for (String name : relPath.split("/")) {
			if (blank(name)) {
				continue;
			}
			// The cache key is the path walked so far, such as "/specs" then "/specs/v1", so
			// same-named folders under different parents are kept apart.
			done = done + "/" + name;
			Long known = folderIds.get(done);
			if (known == null) {
				// An existing folder of that name under the current parent is reused; otherwise
				// handleSaveFolder creates it, with its usual permission and name checks.
				List found = DocumentsFolderFactory.findDCFolderId(session, folderId, name.trim());
				if (!found.isEmpty()) {
					known = toLong(found.get(0));
				} else {
					FolderCrudVO folderVO = new FolderCrudVO(params.getProjectId(), name.trim(), appUser.getUserId(), null, folderId, null);
					folderVO.setRoleIdCsv(params.getRoleIdCsv());
					folderVO.setGroupIdCsv(params.getGroupIdCsv());
					folderVO.setImportFlag(true);
					// The new folder's id comes back as the entity id string.
					known = toLong(handleSaveFolder(session, tenantVO, folderVO).getEntityId());
				}
				folderIds.put(done, known);
			}
			folderId = known;
		}
		return folderId;
	}

	private void importFile(Session session, TenantVO tenantVO, BulkUploadParamsVO params, AppUser appUser, Long folderId,
			String fileName, byte[] content) throws StestException {
		// The last dot splits name from type. "a.b.txt" gives "a.b" and "txt"; ".gitignore" and
		// "README" keep the whole name with an empty type, because dot must be above 0.
		int dot = fileName.lastIndexOf('.');
		DocCrudVO docCrudVO = new DocCrudVO();
		docCrudVO.setProjectId(params.getProjectId());
		docCrudVO.setUserId(appUser.getUserId());
		docCrudVO.setRoleIdCsv(params.getRoleIdCsv());
		docCrudVO.setGroupIdCsv(params.getGroupIdCsv());
		docCrudVO.setParentFolderId(folderId);
		// Import settings apply to every file: the check-in comments, the type, the status and the
		// custom field values.
		docCrudVO.setName(dot > 0 ? fileName.substring(0, dot) : fileName);
		docCrudVO.setDocType(dot > 0 ? fileName.substring(dot + 1) : "");
		docCrudVO.setFileByteStream(content);
		docCrudVO.setComments(params.getDefaultCheckInComments());
		if (params.getDefaultType() != null) {
			DomainValueVO type = new DomainValueVO();
			type.setId(params.getDefaultType());
			docCrudVO.setType(type);
		}
		if (params.getDefaultStatus() != null) {
			DomainValueVO status = new DomainValueVO();
			status.setId(params.getDefaultStatus());
			docCrudVO.setStatus(status);
		}
		docCrudVO.setCustomFieldDataVOMap(params.getDefaultCustomFieldValues());
		// A file with no same-named document in the folder is created as a new document.
		List existing = DocumentsFolderFactory.findDCDocumentId(session, folderId, docCrudVO.getName(), docCrudVO.getDocType());
		if (existing.isEmpty()) {
			handleCreateDocument(session, tenantVO, docCrudVO);
		} else if (params.isOverwrite()) {
			// With overwrite set, the existing document is checked out and checked in again with
			// the new file, which gives it a new revision.
			Document doc = DocumentFactory.findByPrimaryKey(session, toLong(existing.get(0)));
			DocParamsVO checkOut = new DocParamsVO();
			checkOut.setUserId(appUser.getUserId());
			checkOut.setProjectId(params.getProjectId());
			checkOut.setDocPk(doc.getId());
			checkOut.setRoleIdCsv(params.getRoleIdCsv());
			checkOut.setGroupIdCsv(params.getGroupIdCsv());
			// The checked-out version's id goes into the request so checkedOutVersion accepts it
			// at check-in.
			docCrudVO.setDocVersionId(handleCheckOutDocument(session, tenantVO, checkOut).getVersionId());
			docCrudVO.setDocPk(doc.getId());
			handleCheckInDocument(session, tenantVO, docCrudVO);
		} else {
			// Without overwrite, a same-named document is a per-file error.
			throw new StestException(msg("alm.document.errors.documentAlreadyExists", "name", fileName));
		}
	}

	/**
	 * Copies the readable documents of a folder tree into rootFolder, keeping the folder structure
	 * (the working version, or the user's checked-out version, of each); with exportMetaData "Y"
	 * a metadata.csv lists them. Returns the paths of the files written.
	 */
	@Override
	protected List handleFolderDownload(Session session, TenantVO tenantVO, Long folderId, DocQueryVO queryVO, String rootFolder,
			String exportMetaData) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleFolderDownload");
		try {
			LOGGER.debug("folderId>>" + folderId);
			LOGGER.debug("rootFolder>>" + rootFolder);
			LOGGER.debug("exportMetaData>>" + exportMetaData);
			DocumentsFolder top = DocumentsFolderFactory.findByPrimaryKey(session, folderId);
			// Without a project in the query, the folder's own project is used.
			if (queryVO.getProjectId() == null) {
				queryVO.setProjectId(top.getProject().getId());
			}
			// Called only to fill the RBAC fields; the returned start path is not needed because
			// the export starts at the folder.
			prepareQuery(session, queryVO);
			StestUtilities.checkIfValidPath(rootFolder);
			Map<Long, File> dirs = new HashMap<Long, File>();
			// The export goes into a directory named after the folder inside rootFolder, and that
			// directory must stay inside rootFolder.
			File topDir = new File(rootFolder, top.getName());
			if (!isWithin(new File(rootFolder), topDir)) {
				throw new IllegalArgumentException("Invalid folder name " + top.getName());
			}
			dirs.put(top.getId(), topDir);
			topDir.mkdirs();
			List files = new ArrayList();
			StringBuffer csv = new StringBuffer("Document Id,Revision,Name,Title,Folder\n");
			// Rows come ordered by level, so a folder's directory is registered before its
			// children are reached.
			List rows = DocumentFactory.findAllChildrenOrderedByLevelForDocumentModule(session, top.getPathMap().getId(), top.getPathMap()
					.getPath(), queryVO);
			for (Iterator itr = rows.iterator(); itr.hasNext();) {
				Object[] row = (Object[]) itr.next();
				// Column 7 is the parent folder id. A row whose parent was never registered, for
				// example one below a folder left out of the result, is skipped.
				File parent = dirs.get(toLong(row[7]));
				if (parent == null) {
					continue;
				}
				// Column 0 set marks a subfolder, named by column 1; column 3 set marks a document
				// row with its version pk.
				if (row[0] != null) {
					File dir = new File(parent, str(row[1]));
					if (!isWithin(topDir, dir)) {
						throw new IllegalArgumentException("Invalid folder name " + str(row[1]));
					}
					dir.mkdirs();
					dirs.put(toLong(row[0]), dir);
				} else if (row[3] != null) {
					DocumentVersion version = DocumentVersionFactory.findByPrimaryKey(session, toLong(row[3]));
					File target = new File(parent, isWiki(version.getDocument()) ? version.getDocument().getDocId() + ".html" : fileName(version));
					if (!isWithin(topDir, target)) {
						throw new IllegalArgumentException("Invalid document file name " + fileName(version));
					}
					Files.write(target.toPath(), readFile(session, version));
					files.add(target.getPath());
					// Each CSV row holds the document id (column 2), the revision (empty for a
					// draft), the name (column 5), the title with inner quotes doubled, and the
					// parent folder name.
					csv.append(row[2]).append(',').append(version.getRevisionNo() == null ? "" : version.getRevisionNo()).append(",\"")
							.append(str(row[5])).append("\",\"").append(version.getTitle() == null ? "" : version.getTitle().replace("\"", "\"\""))
							.append("\",\"").append(parent.getName()).append("\"\n");
				}
			}
			// metadata.csv is written only when exportMetaData is "Y" or "true".
			if (yes(exportMetaData)) {
				File metaData = new File(topDir, "metadata.csv");
				Files.write(metaData.toPath(), csv.toString().getBytes("UTF-8"));
				files.add(metaData.getPath());
			}
			return files;
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleFolderDownload");
		}
	}

	/** Compares the text of two wiki versions; the right side holds the marked-up differences. */
	@Override
	protected ComparisonResultVO handleCompareWikiVersions(Session session, TenantVO tenantVO, EntityComparisonVO entityComparisonVO)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleCompareWikiVersions");
		try {
			// The version pks arrive in the comparison VO's requirement version fields; the text
			// compared is each version's description, with null read as "".
			DocumentVersion left = DocumentVersionFactory.findByPrimaryKey(session, entityComparisonVO.getFirstReqVersionId());
			DocumentVersion right = DocumentVersionFactory.findByPrimaryKey(session, entityComparisonVO.getSecondReqVersionId());
			String leftText = left.getDescription() == null ? "" : left.getDescription();
			String rightText = right.getDescription() == null ? "" : right.getDescription();
			ComparisonResultVO resultVO = new ComparisonResultVO();
			resultVO.setRequirementId(left.getDocument().getDocId());
			resultVO.setLeftVersionNo(left.getRevisionNo());
			resultVO.setRightVersionNo(right.getRevisionNo());
			resultVO.setLeftVersionName(left.getTitle());
			resultVO.setRightVersionName(right.getTitle());
			Document doc = right.getDocument();
			// Tells the client whether the right side is the document's uncommitted version.
			resultVO.setCurrentVersionUncommitted(doc.getUnCommittedVersion() != null && doc.getUnCommittedVersion().getId().equals(right
					.getId()));
			resultVO.setLeftDocItemList(new ArrayList<ReqSetDocumentItemVO>(Arrays.asList(compareItem(left, leftText))));
			// The right side holds the diff of left against right, while the left side holds the
			// plain left text.
			resultVO.setRightDocItemList(new ArrayList<ReqSetDocumentItemVO>(Arrays.asList(compareItem(right, HtmlTestFixture.diff(leftText,
					rightText)))));
			return resultVO;
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleCompareWikiVersions");
		}
	}

	private static ReqSetDocumentItemVO compareItem(DocumentVersion version, String text) {
		ReqSetDocumentItemVO item = new ReqSetDocumentItemVO();
		item.setId(version.getDocument().getDocId());
		item.setReqVersionId(str(version.getId()));
		item.setVersionNo(version.getRevisionNo());
		item.setName(version.getTitle());
		item.setDescription(text);
		return item;
	}

	/**
	 * A minimal list entry holding an id, a name and a description, for the template and
	 * connection lists.
	 */
	private static DocListVO row(Object id, Object name, Object description) {
		DocListVO vo = new DocListVO();
		vo.setId(str(id));
		vo.setName(str(name));
		vo.setDescription(str(description));
		return vo;
	}

	private static com.tcs.stest.base.entity.Team team(Session session, Long teamId) {
		return teamId == null ? null : TeamFactory.findByPrimaryKey(session, teamId);
	}

	/** Creates a wiki template (name, description as the template text) unique by name in the project. */
	@Override
	protected ALMStatusVO handleCreateWikiTemplate(Session session, TenantVO tenantVO, DocCrudVO docCrudVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleCreateWikiTemplate");
		try {
			LOGGER.debug("projectId>>" + docCrudVO.getProjectId());
			LOGGER.debug("userId>>" + docCrudVO.getUserId());
			AppUser appUser = user(session, docCrudVO.getUserId());
			// The name is trimmed before the null and uniqueness checks.
			String name = docCrudVO.getName() == null ? null : docCrudVO.getName().trim();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(name, "templateName");
			// The name must be unused in the project.
			if (DocumentConnectionMasterFactory.templateNameExistsCount(session, name, docCrudVO.getProjectId()).intValue() > 0) {
				ReqAndTestCaseServiceUtilities.throwStestException(msg("alm.document.errors.templateNameExists", "name", name), "ERR_REQ_TC_002");
			}
			WikiTemplate template = WikiTemplate.Factory.newInstance();
			template.setTemplateName(name);
			template.setTemplateDesc(docCrudVO.getDescription());
			template.setProject(ProjectFactory.findByPrimaryKey(session, docCrudVO.getProjectId()));
			template.setTeam(team(session, docCrudVO.getTeamId()));
			template.setDeleteFlag("N");
			template.setCreatedBy(appUser);
			template.setCreatedOn(now());
			template.setLastUpdatedBy(appUser);
			template.setLastUpdatedOn(now());
			session.save(template);
			return ok(template.getId().toString(), null);
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleCreateWikiTemplate");
		}
	}

	/** Creates a wiki connection (a named group of connected wiki pages) unique by name in the project. */
	@Override
	protected ALMStatusVO handleCreateWikiConnection(Session session, TenantVO tenantVO, DocCrudVO docCrudVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleCreateWikiConnection");
		try {
			LOGGER.debug("projectId>>" + docCrudVO.getProjectId());
			LOGGER.debug("userId>>" + docCrudVO.getUserId());
			AppUser appUser = user(session, docCrudVO.getUserId());
			String name = docCrudVO.getName() == null ? null : docCrudVO.getName().trim();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(name, "connectionName");
			// Connection names must be unused in the project.
			if (DocumentConnectionMasterFactory.connectionNameExistsCount(session, name, docCrudVO.getProjectId()).intValue() > 0) {
				ReqAndTestCaseServiceUtilities.throwStestException(msg("alm.document.errors.connectionNameExists", "name", name),
						"ERR_REQ_TC_002");
			}
			DocumentConnectionMaster connection = new DocumentConnectionMasterImpl();
			connection.setConnectionName(name);
			connection.setDescription(docCrudVO.getDescription());
			connection.setProject(ProjectFactory.findByPrimaryKey(session, docCrudVO.getProjectId()));
			connection.setTeam(team(session, docCrudVO.getTeamId()));
			connection.setDeleteFlag("N");
			connection.setCreatedBy(appUser);
			connection.setCreatedOn(now());
			connection.setLastUpdatedBy(appUser);
			connection.setLastUpdatedOn(now());
			session.save(connection);
			// When a wiki version is given, it joins the new connection at once; the request's
			// connection ids are overwritten for that call.
			if (docCrudVO.getDocVersionId() != null) {
				docCrudVO.setConnectionIds(new Long[] { connection.getId() });
				handleCreateConnectionMapping(session, tenantVO, docCrudVO);
			}
			return ok(connection.getId().toString(), null);
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleCreateWikiConnection");
		}
	}

	/** The wiki templates of the project (of the user's teams in a team workspace). */
	@Override
	protected DocListVO handleWikiTemplateList(Session session, TenantVO tenantVO, DocCrudVO docCrudVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleWikiTemplateList");
		try {
			// Column 7 holds the template id, column 1 the name and column 2 the description.
			List rows = DocumentConnectionMasterFactory.getWikiTemplateList(session, docCrudVO);
			List templates = new ArrayList();
			for (Iterator itr = rows.iterator(); itr.hasNext();) {
				Object[] r = (Object[]) itr.next();
				templates.add(row(r[7], r[1], r[2]));
			}
			return new DocListVO(templates, new Long(templates.size()));
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleWikiTemplateList");
		}
	}

	/** The wiki connections of the project (of the user's teams in a team workspace). */
	@Override
	protected DocListVO handleWikiConnectionList(Session session, TenantVO tenantVO, DocCrudVO docCrudVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleWikiConnectionList");
		try {
			List rows = DocumentConnectionMasterFactory.getWikiConnectionList(session, docCrudVO);
			List connections = new ArrayList();
			for (Iterator itr = rows.iterator(); itr.hasNext();) {
				Object[] r = (Object[]) itr.next();
				// Column 7 holds the connection id, column 0 the name and column 1 the
				// description; the id doubles as connectionId.
				DocListVO vo = row(r[7], r[0], r[1]);
				vo.setConnectionId(str(r[7]));
				connections.add(vo);
			}
			return new DocListVO(connections, new Long(connections.size()));
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleWikiConnectionList");
		}
	}

	/** All connections of the project (connectionList) and those the wiki version docVersionId belongs to (selectedConnectionList). */
	@Override
	protected DocCrudVO handleGetAllConnections(Session session, TenantVO tenantVO, DocCrudVO docCrudVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetAllConnections");
		try {
			List all = new ArrayList();
			// Column 0 is the connection id and column 1 its name, limited to the team or the
			// project as the workspace decides.
			for (Iterator itr = DocumentConnectionMasterFactory.getAllConnectionList(session, docCrudVO.getTeamId(), docCrudVO.getProjectId(),
					docCrudVO.isTeamWorkspace(), docCrudVO.getProjectTeamId()).iterator(); itr.hasNext();) {
				Object[] r = (Object[]) itr.next();
				DocListVO vo = row(r[0], r[1], null);
				vo.setConnectionId(str(r[0]));
				all.add(vo);
			}
			docCrudVO.setConnectionList(all);
			List selected = new ArrayList();
			if (docCrudVO.getDocVersionId() != null) {
				for (Iterator itr = DocumentConnectionMasterFactory.getConnectionsOfWiki(session, docCrudVO.getDocVersionId(), docCrudVO
						.getTeamId(), docCrudVO.isTeamWorkspace(), docCrudVO.getProjectTeamId()).iterator(); itr.hasNext();) {
					Object[] r = (Object[]) itr.next();
					// Here column 0 is the row's id and column 1 the connection id, so the two
					// fields differ.
					DocListVO vo = row(r[0], r[2], null);
					vo.setConnectionId(str(r[1]));
					selected.add(vo);
				}
			}
			docCrudVO.setSelectedConnectionList(selected);
			return docCrudVO;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetAllConnections");
		}
	}

	/**
	 * An id array wins over a single id; with neither the request fails.
	 */
	private static Long[] connectionIds(DocCrudVO docCrudVO) {
		Long[] ids = docCrudVO.getConnectionIds() != null ? docCrudVO.getConnectionIds() : (docCrudVO.getConnectionId() == null ? null
				: new Long[] { docCrudVO.getConnectionId() });
		ReqAndTestCaseServiceUtilities.throwErrorIfNull(ids, "connectionIds");
		return ids;
	}

	/** Adds the wiki version docVersionId to the connections connectionIds (connectionId). */
	@Override
	protected ALMStatusVO handleCreateConnectionMapping(Session session, TenantVO tenantVO, DocCrudVO docCrudVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleCreateConnectionMapping");
		try {
			LOGGER.debug("userId>>" + docCrudVO.getUserId());
			AppUser appUser = user(session, docCrudVO.getUserId());
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(docCrudVO.getDocVersionId(), "docVersionId");
			DocumentVersion version = DocumentVersionFactory.findByPrimaryKey(session, docCrudVO.getDocVersionId());
			Long[] ids = connectionIds(docCrudVO);
			for (int i = 0; i < ids.length; i++) {
				// Connections that already hold this version are skipped, so repeating a call adds
				// no duplicates.
				if (DocumentConnectionMasterFactory.connectionMappingsCount(session, ids[i], version.getId()).intValue() == 0) {
					DocumentConnectionsMapping mapping = DocumentConnectionsMapping.Factory.newInstance();
					mapping.setWikiConnection(DocumentConnectionMasterFactory.findByPrimaryKey(session, ids[i]));
					mapping.setDocumentVersion(version);
					mapping.setDeleteFlag("N");
					mapping.setCreatedBy(appUser);
					mapping.setCreatedOn(now());
					mapping.setLastUpdatedBy(appUser);
					mapping.setLastUpdatedOn(now());
					session.save(mapping);
				}
			}
			return ok(version.getDocument().getDocId(), version.getId());
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleCreateConnectionMapping");
		}
	}

	/** Takes the wiki version docVersionId out of the connections connectionIds (connectionId). */
	@Override
	protected ALMStatusVO handleDeleteConnectionMapping(Session session, TenantVO tenantVO, DocCrudVO docCrudVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleDeleteConnectionMapping");
		try {
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(docCrudVO.getDocVersionId(), "docVersionId");
			Long[] ids = connectionIds(docCrudVO);
			for (int i = 0; i < ids.length; i++) {
				// Each connection id removes its own mapping; ids with no mapping are not
				// reported.
				DocumentConnectionMasterFactory.deleteActiveVersionMapping(session, docCrudVO.getDocVersionId(), ids[i]);
			}
			return ok(null, docCrudVO.getDocVersionId());
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleDeleteConnectionMapping");
		}
	}

	/** For each connection of the wiki version docVersionId (or the connection connectionId): its name mapped to the wiki pages in it. */
	@Override
	protected Map handleGetConnectionsMappingList(Session session, TenantVO tenantVO, DocCrudVO docCrudVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetConnectionsMappingList");
		try {
			Map<Long, String> connections = new LinkedHashMap<Long, String>();
			// A single connection id wins; otherwise the version's connections are listed, and
			// then docVersionId is required.
			if (docCrudVO.getConnectionId() != null) {
				connections.put(docCrudVO.getConnectionId(), DocumentConnectionMasterFactory.findByPrimaryKey(session, docCrudVO
						.getConnectionId()).getConnectionName());
			} else {
				ReqAndTestCaseServiceUtilities.throwErrorIfNull(docCrudVO.getDocVersionId(), "docVersionId");
				for (Iterator itr = DocumentConnectionMasterFactory.getConnectionsOfWiki(session, docCrudVO.getDocVersionId(), docCrudVO
						.getTeamId(), docCrudVO.isTeamWorkspace(), docCrudVO.getProjectTeamId()).iterator(); itr.hasNext();) {
					Object[] r = (Object[]) itr.next();
					connections.put(toLong(r[1]), str(r[2]));
				}
			}
			Map mappings = new LinkedHashMap();
			// Results are keyed by connection name, kept in the order the connections were found.
			for (Map.Entry<Long, String> connection : connections.entrySet()) {
				List wikis = new ArrayList();
				for (Iterator itr = DocumentConnectionMasterFactory.getAllConnectedWiki(session, connection.getKey(), docCrudVO.getTeamId(),
						docCrudVO.isTeamWorkspace(), docCrudVO.getProjectTeamId()).iterator(); itr.hasNext();) {
					Object[] r = (Object[]) itr.next();
					DocListVO vo = row(r[0], r[2], null);
					// Column 1 is the document pk, loaded to show the document id.
					vo.setDocId(DocumentFactory.findByPrimaryKey(session, toLong(r[1])).getDocId());
					vo.setDocType(str(r[3]));
					vo.setConnectionId(str(connection.getKey()));
					wikis.add(vo);
				}
				// Each connection's name maps to the list of wiki pages it holds.
				mappings.put(connection.getValue(), wikis);
			}
			return mappings;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetConnectionsMappingList");
		}
	}

	/**
	 * Soft-deletes a wiki template by setting its delete flag to "Y"; the row stays and records
	 * who deleted it and when.
	 */
	@Override
	protected ALMStatusVO handleDeleteTemplate(Session session, TenantVO tenantVO, DocCrudVO docCrudVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleDeleteTemplate");
		try {
			LOGGER.debug("userId>>" + docCrudVO.getUserId());
			AppUser appUser = user(session, docCrudVO.getUserId());
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(docCrudVO.getTemplateId(), "templateId");
			WikiTemplate template = WikiTemplateFactory.findByPrimaryKey(session, docCrudVO.getTemplateId());
			template.setDeleteFlag("Y");
			template.setLastUpdatedBy(appUser);
			template.setLastUpdatedOn(now());
			session.update(template);
			return ok(template.getId().toString(), null);
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleDeleteTemplate");
		}
	}

	/** Deletes a wiki connection together with its wiki mappings. */
	@Override
	protected ALMStatusVO handleDeleteConnection(Session session, TenantVO tenantVO, DocCrudVO docCrudVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleDeleteConnection");
		try {
			LOGGER.debug("userId>>" + docCrudVO.getUserId());
			AppUser appUser = user(session, docCrudVO.getUserId());
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(docCrudVO.getConnectionId(), "connectionId");
			DocumentConnectionMaster connection = DocumentConnectionMasterFactory.findByPrimaryKey(session, docCrudVO.getConnectionId());
			// Every mapping of the connection is soft-deleted, with no team filter, before the
			// connection itself.
			for (Iterator itr = DocumentConnectionMasterFactory.getAllConnectedWiki(session, connection.getId(), null, false, null).iterator(); itr
					.hasNext();) {
				DocumentConnectionsMapping mapping = com.tcs.stest.alm.entity.document.DocumentConnectionsMappingFactory.findByPrimaryKey(
						session, toLong(((Object[]) itr.next())[0]));
				mapping.setDeleteFlag("Y");
				mapping.setLastUpdatedBy(appUser);
				mapping.setLastUpdatedOn(now());
				session.update(mapping);
			}
			connection.setDeleteFlag("Y");
			connection.setLastUpdatedBy(appUser);
			connection.setLastUpdatedOn(now());
			session.update(connection);
			return ok(connection.getId().toString(), null);
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleDeleteConnection");
		}
	}

	/** Puts the text of a wiki template into the wiki version the user is editing (checked out or draft). */
	@Override
	protected ALMStatusVO handleSelectWikiTemplate(Session session, TenantVO tenantVO, DocCrudVO docCrudVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleSelectWikiTemplate");
		try {
			LOGGER.debug("projectId>>" + docCrudVO.getProjectId());
			LOGGER.debug("docId>>" + docCrudVO.getDocId());
			LOGGER.debug("userId>>" + docCrudVO.getUserId());
			AppUser appUser = user(session, docCrudVO.getUserId());
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(docCrudVO.getTemplateId(), "templateId");
			WikiTemplate template = WikiTemplateFactory.findByPrimaryKey(session, docCrudVO.getTemplateId());
			Document doc = findDoc(session, docCrudVO.getDocVersionId(), docCrudVO.getDocPk(), docCrudVO.getDocId(), docCrudVO.getProjectId());
			// The template text goes only into a version this user holds checked out (or the
			// user's draft).
			DocumentVersion version = checkedOutVersion(doc, appUser, docCrudVO.getDocVersionId());
			// The template replaces the version's whole text; nothing is merged.
			version.setDescription(template.getTemplateDesc());
			version.setLastUpdatedBy(appUser);
			version.setLastUpdatedOn(now());
			session.update(version);
			return ok(doc.getDocId(), version.getId());
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleSelectWikiTemplate");
		}
	}

	/**
	 * Updates a wiki template. A blank name keeps the current one, a null description keeps the
	 * text, and a team is set only when given and never cleared.
	 */
	@Override
	protected ALMStatusVO handleUpdateTemplate(Session session, TenantVO tenantVO, DocCrudVO docCrudVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleUpdateTemplate");
		try {
			LOGGER.debug("userId>>" + docCrudVO.getUserId());
			AppUser appUser = user(session, docCrudVO.getUserId());
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(docCrudVO.getTemplateId(), "templateId");
			WikiTemplate template = WikiTemplateFactory.findByPrimaryKey(session, docCrudVO.getTemplateId());
			if (!blank(docCrudVO.getName())) {
				String name = docCrudVO.getName().trim();
				// The uniqueness check leaves out the template itself, so saving it under its own
				// name passes.
				if (DocumentConnectionMasterFactory.templateNameUpdateExistsCount(session, name, template.getProject().getId(), template.getId())
						.intValue() > 0) {
					ReqAndTestCaseServiceUtilities.throwStestException(msg("alm.document.errors.templateNameExists", "name", name),
							"ERR_REQ_TC_002");
				}
				template.setTemplateName(name);
			}
			if (docCrudVO.getDescription() != null) {
				template.setTemplateDesc(docCrudVO.getDescription());
			}
			// The team is only ever set here, never cleared.
			if (docCrudVO.getTeamId() != null) {
				template.setTeam(team(session, docCrudVO.getTeamId()));
			}
			template.setLastUpdatedBy(appUser);
			template.setLastUpdatedOn(now());
			session.update(template);
			return ok(template.getId().toString(), null);
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleUpdateTemplate");
		}
	}

	/**
	 * Updates a wiki connection under the same rules as templates: a blank name keeps the current
	 * one, a null description keeps the text, and the team is only set.
	 */
	@Override
	protected ALMStatusVO handleUpdateConnection(Session session, TenantVO tenantVO, DocCrudVO docCrudVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleUpdateConnection");
		try {
			LOGGER.debug("userId>>" + docCrudVO.getUserId());
			AppUser appUser = user(session, docCrudVO.getUserId());
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(docCrudVO.getConnectionId(), "connectionId");
			DocumentConnectionMaster connection = DocumentConnectionMasterFactory.findByPrimaryKey(session, docCrudVO.getConnectionId());
			if (!blank(docCrudVO.getName())) {
				String name = docCrudVO.getName().trim();
				// The connection being updated is left out of the name check.
				if (DocumentConnectionMasterFactory.connectionNameUpdateExistsCount(session, name, connection.getProject().getId(), connection
						.getId()).intValue() > 0) {
					ReqAndTestCaseServiceUtilities.throwStestException(msg("alm.document.errors.connectionNameExists", "name", name),
							"ERR_REQ_TC_002");
				}
				connection.setConnectionName(name);
			}
			if (docCrudVO.getDescription() != null) {
				connection.setDescription(docCrudVO.getDescription());
			}
			// A null team id leaves the current team in place.
			if (docCrudVO.getTeamId() != null) {
				connection.setTeam(team(session, docCrudVO.getTeamId()));
			}
			connection.setLastUpdatedBy(appUser);
			connection.setLastUpdatedOn(now());
			session.update(connection);
			return ok(connection.getId().toString(), null);
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleUpdateConnection");
		}
	}
}
