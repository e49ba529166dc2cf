package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.ConfigPropertiesFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.Label;
import com.tcs.stest.alm.entity.LabelFactory;
import com.tcs.stest.alm.entity.LabelImpl;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.RaftAction;
import com.tcs.stest.alm.entity.RaftActionFactory;
import com.tcs.stest.alm.entity.RaftActionImpl;
import com.tcs.stest.alm.entity.RaftActionToTool;
import com.tcs.stest.alm.entity.RaftActionToToolImpl;
import com.tcs.stest.alm.entity.global.AppServer;
import com.tcs.stest.alm.entity.global.AppServerImpl;
import com.tcs.stest.alm.entity.global.DatabaseServerFactory;
import com.tcs.stest.alm.entity.global.DomainFactory;
import com.tcs.stest.alm.entity.global.FileServerFactory;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.security.SecuredObjectFactory;
import com.tcs.stest.alm.entity.texec.TestAdapter;
import com.tcs.stest.alm.entity.texec.TestAdapterFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.Constants;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.SecurityUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.CustomFieldDataVO;
import com.tcs.stest.alm.vo.LabelVO;
import com.tcs.stest.alm.vo.RaftActionVO;
import com.tcs.stest.alm.vo.SlaEscalationVO;
import com.tcs.stest.alm.vo.TestAdapterVO;
import com.tcs.stest.alm.vo.security.SecuredObjectVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.ConfigProperties;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesCategory;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.global.AppServerFactory;
import com.tcs.stest.base.entity.global.DatabaseServer;
import com.tcs.stest.base.entity.global.DatabaseServerImpl;
import com.tcs.stest.base.entity.global.Domain;
import com.tcs.stest.base.entity.global.DomainImpl;
import com.tcs.stest.base.entity.global.FileServer;
import com.tcs.stest.base.entity.global.FileServerImpl;
import com.tcs.stest.base.entity.global.GlobalAudit;
import com.tcs.stest.base.entity.global.GlobalAuditImpl;
import com.tcs.stest.base.entity.security.SecuredObject;
import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.EventProcessor;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.util.PasswordService;
import com.tcs.stest.base.util.SecurityEngineException;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.Unzip;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.util.event.EventProcessorFactory;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.GenericVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.base.vo.global.DatabaseServerVO;
import com.tcs.stest.base.vo.global.DomainVO;
import com.tcs.stest.base.vo.global.FileServerVO;
import com.tcs.stest.base.vo.search.manageIndexScheduling.IndexScheduleVO;
import com.tcs.stest.base.vo.wall.UserProfileVO;
import com.tcs.stest.vo.CodeAdapterVO;
import com.tcs.stest.vo.CodeServerVO;

import java.io.File;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.ejb.SessionBean;

import org.hibernate.Session;
import org.quartz.Scheduler;
import org.quartz.impl.StdSchedulerFactory;

/**
 * @see com.tcs.stest.alm.service.SetupServiceBean
 */
@SuppressWarnings("unchecked")
public class SetupServiceBeanImpl extends SetupServiceBean implements
		SessionBean {
	/**
	 * Logs debug output and records start/end instrumentation around most handle methods, keyed by
	 * class and method name.
	 */
	private static final StestLogger LOGGER = StestLogger
			.getLogger(SetupServiceBeanImpl.class.getName());

	/**
	 * Each constant pair links a filter name sent by the UI to the SQL column alias it stands for.
	 * populateNameToDbColAliasMap registers the pairs, so getTransformedFilterBy can rewrite a
	 * "domainId" filter key to "domain.tenant_id".
	 */
	public static final String TC_FILTER_COL_DOMAIN_ID = "domainId";
	public static final String TC_DOMAIN_FILTERS_DB_COL_ALIAS_DOMAIN_ID = "domain.tenant_id";

	public static final String TC_FILTER_COL_DATABASE_SERVER_FK = "databaseServer";
	public static final String TC_DOMAIN_FILTERS_DB_COL_ALIAS_DATABASE_SERVER_FK = "domain.database_server_fk";

	public static final String TC_FILTER_COL_ATTACHMENT_FILE_SERVER_FK = "fileServer";
	public static final String TC_DOMAIN_FILTERS_DB_COL_ALIAS_ATTACHMENT_FILE_SERVER_FK = "domain.file_server_fk";

	public static final String TC_FILTER_COL_BACKUP_FILE_SERVER_FK = "backupFileServer";
	public static final String TC_DOMAIN_FILTERS_DB_COL_ALIAS_BACKUP_FILE_SERVER_FK = "domain.backup_file_server_fk";
	
	public static final String TC_FILTER_COL_CODE_SERVER_FK = "codeServer";
	public static final String TC_DOMAIN_FILTERS_DB_COL_ALIAS_CODE_SERVER_FK = "domain.code_server_data_fk";
	
	public static final String TC_FILTER_COL_NAME = "domainName";
	public static final String TC_DOMAIN_FILTERS_DB_COL_ALIAS_NAME = "domain.name";

	public static final String TC_FILTER_COL_DOMAIN_CODE = "domainCode";
	public static final String TC_DOMAIN_FILTERS_DB_COL_ALIAS_DOMAIN_CODE = "domain.domain_code";


	/**
	 * "domainStatus" filters on the domain's status column, while the plain "status" key further
	 * down filters on the database server's status column; the two keys must stay distinct.
	 */
	public static final String TC_DOMAIN_FILTER_COL_STATUS = "domainStatus";
	public static final String TC_DOMAIN_FILTERS_DB_COL_ALIAS_STATUS = "domain.status_fk";

	private static final Map TC_NAME_TO_DOMAIN_ALIAS_MAP = new HashMap();
	private static final Map TC_NAME_TO_DOMAIN_SORT_COL_ALIAS_MAP = new HashMap();

	/**
	 * Filter keys for the database-server list, using the "databaseServer" alias expected by the
	 * database-server queries.
	 */
	public static final String TC_FILTER_COL_DATABASE_ID = "databaseId";
	public static final String TC_DATABASE_SERVER_FILTERS_DB_COL_ALIAS_DATABASE_ID = "databaseServer.database_id";
	public static final String TC_FILTER_COL_STATUS = "status";
	public static final String TC_DATABASE_SERVER_FILTERS_DB_COL_ALIAS_STATUS = "databaseServer.status_fk";
	public static final String TC_FILTER_COL_HOST_NAME = "hostName";
	public static final String TC_DATABASE_SERVER_FILTERS_DB_COL_ALIAS_HOST_NAME = "databaseServer.host_name";

	/**
	 * The only sort key registered: a sortBy of "tenant_id" becomes "domain.tenant_id" through
	 * TC_NAME_TO_DB_SORT_COL_ALIAS_MAP.
	 */
	public static final String TC_ALIAS_SORT = "domain.tenant_id";
	public static final String TC_SORT = "tenant_id";

	/**
	 * File-server filter keys map to columns under the "fs" alias used by the file-server list
	 * queries.
	 */
	private static final String TC_FILTER_SERVER_ID = "serverId";
	private static final String TC_FILE_SERVER_FILTER_FS_COL_ALIAS_SERVER_ID = "fs.server_id";
	private static final String TC_FILTER_SERVER_PATH = "folderPath";
	private static final String TC_FILE_SERVER_FILTER_FS_COL_ALIAS_SERVER_PATH = "fs.folder_path";

	/**
	 * Raw HashMaps filled once by the static initializer and only read afterwards by
	 * getTransformedFilterBy and getTransformedSortBy.
	 */
	private static final Map TC_NAME_TO_DB_COL_ALIAS_MAP = new HashMap();
	private static final Map TC_NAME_TO_DB_SORT_COL_ALIAS_MAP = new HashMap();

	static {
		// Static initializers run in textual order, so this block must stay below the two map
		// declarations; if it moved above them, the puts would run against null fields.
		populateNameToDbColAliasMap();
		populateNameToDbSortColAliasMap();

	}

	/**
	 * Holds a single entry, so getTransformedSortBy resolves only "tenant_id" through this map.
	 */
	private static void populateNameToDbSortColAliasMap() {
		TC_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(TC_SORT, TC_ALIAS_SORT);

	}

	/**
	 * Registers thirteen distinct filter keys. Any filter key outside this set makes
	 * getTransformedFilterBy hand back the caller's map without any rewriting.
	 */
	private static void populateNameToDbColAliasMap() {

		TC_NAME_TO_DB_COL_ALIAS_MAP.put(TC_FILTER_COL_DATABASE_ID,
				TC_DATABASE_SERVER_FILTERS_DB_COL_ALIAS_DATABASE_ID);
		TC_NAME_TO_DB_COL_ALIAS_MAP.put(TC_FILTER_COL_STATUS,
				TC_DATABASE_SERVER_FILTERS_DB_COL_ALIAS_STATUS);
		TC_NAME_TO_DB_COL_ALIAS_MAP.put(TC_FILTER_COL_DOMAIN_ID,
				TC_DOMAIN_FILTERS_DB_COL_ALIAS_DOMAIN_ID);
		TC_NAME_TO_DB_COL_ALIAS_MAP.put(TC_FILTER_COL_DATABASE_SERVER_FK,
				TC_DOMAIN_FILTERS_DB_COL_ALIAS_DATABASE_SERVER_FK);
		TC_NAME_TO_DB_COL_ALIAS_MAP.put(TC_FILTER_COL_ATTACHMENT_FILE_SERVER_FK,
				TC_DOMAIN_FILTERS_DB_COL_ALIAS_ATTACHMENT_FILE_SERVER_FK);
		TC_NAME_TO_DB_COL_ALIAS_MAP.put(TC_FILTER_COL_BACKUP_FILE_SERVER_FK,
				TC_DOMAIN_FILTERS_DB_COL_ALIAS_BACKUP_FILE_SERVER_FK);
		TC_NAME_TO_DB_COL_ALIAS_MAP.put(TC_FILTER_COL_CODE_SERVER_FK,
				TC_DOMAIN_FILTERS_DB_COL_ALIAS_CODE_SERVER_FK);
		TC_NAME_TO_DB_COL_ALIAS_MAP.put(TC_FILTER_COL_NAME,
				TC_DOMAIN_FILTERS_DB_COL_ALIAS_NAME);
	    TC_NAME_TO_DB_COL_ALIAS_MAP.put(TC_FILTER_COL_DOMAIN_CODE,
				TC_DOMAIN_FILTERS_DB_COL_ALIAS_DOMAIN_CODE);
		TC_NAME_TO_DB_COL_ALIAS_MAP.put(TC_DOMAIN_FILTER_COL_STATUS,
				TC_DOMAIN_FILTERS_DB_COL_ALIAS_STATUS);
		TC_NAME_TO_DB_COL_ALIAS_MAP.put(TC_FILTER_COL_HOST_NAME,
				TC_DATABASE_SERVER_FILTERS_DB_COL_ALIAS_HOST_NAME);
		TC_NAME_TO_DB_COL_ALIAS_MAP.put(TC_FILTER_SERVER_ID,
				TC_FILE_SERVER_FILTER_FS_COL_ALIAS_SERVER_ID);
		TC_NAME_TO_DB_COL_ALIAS_MAP.put(TC_FILTER_SERVER_PATH,
				TC_FILE_SERVER_FILTER_FS_COL_ALIAS_SERVER_PATH);
	}

	/**
	 * @throws SecurityEngineException
	 * @see com.tcs.stest.alm.service.SetupServiceBeanImpl#handleGetSecuredObjList(Session,
	 *      Character, Long)
	 */
	protected List handleGetSecuredObjList(Session session,
			Character deleteFlag, Long projectId) throws SecurityEngineException {
		// Instrumentation uses a fixed class-name string here, while several other methods use
		// this.getClass().getName().
		LOGGER.startMethodInstrument("SetupServiceBeanImpl",
				"handleGetSecuredObjList");
		List securedObjList = new ArrayList();
		String msg = null;
		String errCode = null;
		List objList = new ArrayList();
		try {
			// The project's profile domain id selects which profile modules apply. An unknown
			// project id fails inside the try block and surfaces through the security-engine
			// exception below.
			Project projectEntity = ProjectFactory.findByPrimaryKey(session,
					projectId);
			LOGGER.debug("project Id is " + projectId);
			LOGGER.debug("entity is " + projectEntity);
			// The module map from StestUtilities is passed to the finder so that only secured
			// objects of modules in the project's profile are listed.
			Map profileModulesMap = StestUtilities
					.getProfileModulesMap(projectEntity.getProfile()
							.getDomainId());
			// deleteFlag is passed straight to the finder, so the caller decides whether deleted
			// or live objects are listed.
			securedObjList = SecuredObjectFactory.findSecuredObjectList(
					session, deleteFlag, profileModulesMap);
			// The finder's own result is returned here unchanged, so a caller can receive null as
			// well as an empty list.
			if (securedObjList == null || securedObjList.isEmpty()) {
				return securedObjList;
			}
			// Each SecuredObject is copied field by field into a new SecuredObjectVO (category,
			// delete flag, description, id, name), so callers receive value objects rather than
			// session-bound entities.
			Iterator itr = securedObjList.iterator();
			SecuredObject obj = null;
			while (itr.hasNext()) {
				obj = (SecuredObject) itr.next();
				SecuredObjectVO objVO = new SecuredObjectVO();
				objVO.setCategory(obj.getCategory());
				objVO.setDeleteFlag(obj.getDeleteFlag());
				objVO.setDescription(obj.getDescription());
				objVO.setId(obj.getId());
				objVO.setName(obj.getName());
				LOGGER.debug("the object name is " + objVO.getName());
				objList.add(objVO);
			}
			return objList;
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			// Any failure, including a missing project, is reported as a system security error
			// with code SECURITY_AUTH_001 and the original exception as its cause.
			SecurityUtilities
					.throwSystemSecurityEngineException(
							"Security Engine System Error has occured. Contact System Administrator",
							"SECURITY_AUTH_001", e);
		}
		LOGGER.endMethodInstrument("SetupServiceBeanImpl",
				"handleGetSecuredObjList");
		return securedObjList;
	}

	/**
	 * @see com.tcs.stest.alm.service.SetupServiceBeanImpl#handleAddOrUpdateLabel(Session,
	 *      Long,String,String,Long)
	 */

	protected ALMStatusVO handleAddOrUpdateLabel(Session session,
			Long projectId, String labelName, String type, Long labelId)
			throws StestException {
		// type chooses the action: "add" creates a label in the project and "update" renames the
		// label given by labelId. Any other value does nothing and returns a status whose
		// successful flag was never set.
		LOGGER.startMethodInstrument(this.getClass().getName(),
				"handleAddOrUpdateLabel");
		ALMStatusVO statusVO = new ALMStatusVO();
		LOGGER.debug("Labelname is: " + labelName);
		List dupNameList = new ArrayList();
		try {
			// A null type throws NullPointerException here, which the Throwable handler below
			// turns into StestSystemException.
			if (type.equals("add")) {
				Project project = ProjectFactory.findByPrimaryKey(session,
						projectId);
				Label label = new LabelImpl();
				// A label name must be unique within the project. Any existing match aborts before
				// anything is saved, and the message is built by formatting
				// LABEL_NAME_ALREADY_EXISTS with the requested name.
				dupNameList = LabelFactory.checkIfLabelExist(session, projectId,
						labelName);
				if (!dupNameList.isEmpty()) {
					String msg = String.format(
							ALMApplicationProperties.LABEL_NAME_ALREADY_EXISTS,
							labelName);
					// This StestException passes through the first catch clause unchanged, so the
					// caller receives the readable duplicate-name message rather than a system
					// error.
					throw new StestException(msg);
				}
				label.setLabel(labelName);
				label.setProject(project);
				session.save(label);
				statusVO.setSuccessful(true);
			} else if (type.equals("update")) {
				Label existinglabel = new LabelImpl();
				// A null labelId throws here, before any lookup, and is reported as a system
				// exception.
				LOGGER.debug("The label id for this" + labelId.toString());
				existinglabel = LabelFactory.findByPrimaryKey(session, labelId);
				// The duplicate check runs on the new name against every label of the project
				// before the loaded label's name is changed.
				dupNameList = LabelFactory.checkIfLabelExist(session, projectId,
						labelName);
				if (!dupNameList.isEmpty()) {
					String msg = String.format(
							ALMApplicationProperties.LABEL_NAME_ALREADY_EXISTS,
							labelName);
					throw new StestException(msg);
				}
				existinglabel.setLabel(labelName);
				session.save(existinglabel);
				statusVO.setSuccessful(true);

			}

		} catch (StestException se) {
			LOGGER.debug("In Service StestException: " + se.getMessage());
			throw se;
		} catch (Throwable th) {
			LOGGER.debug("In Service Throwable: ");
			throw new StestSystemException(th);
		} finally {
			LOGGER.endMethodInstrument(this.getClass().getName(),
					"handleAddOrUpdateLabel");
		}
		return statusVO;
	}

	/**
	 * @see com.tcs.stest.alm.service.SetupServiceBeanImpl#handleGetLabelList(Session,
	 *      Long)
	 */
	protected List handleGetLabelList(Session session, Long projectId) {
		List labelList = new ArrayList();
		List resultList = new ArrayList();
		Label row = null;
		try {
			// The factory supplies the project's Label entities. Each one is turned into a LabelVO
			// carrying only its id and name, in the order the factory returned them.
			labelList = LabelFactory.getLabelEntities(session, projectId);
			int size = labelList.size();
			LOGGER.debug("size is" + size);
			for (int i = 0; i < size; i++) {
				row = (Label) labelList.get(i);
				LOGGER.debug("Label Id is" + row.getId().toString());
				LOGGER.debug("Label Name is" + row.getLabel().toString());
				LabelVO labelVO = new LabelVO();
				// The id is rebuilt through its string form into a new Long, so the VO does not
				// share the entity's id object.
				labelVO.setId(new Long(row.getId().toString()));
				labelVO.setLabelName(row.getLabel().toString());
				resultList.add(labelVO);
			}
			LOGGER.debug("resultList" + resultList);
		} catch (Exception e) {
			LOGGER.error("Exception occured");
			throw new StestSystemException(e);
		} finally {
			LOGGER.endMethodInstrument(this.getClass().getName(),
					"handleGetLabelList");
		}
		return resultList;
	}

	/**
	 * @see com.tcs.stest.alm.service.SetupServiceBeanImpl#handleDeleteLabels(Session,
	 *      String, Long, String)
	 */
	protected ALMStatusVO handleDeleteLabels(Session session, String labelIdCsv,
			Long projectId, String userId) {
		LOGGER.startMethodInstrument(this.getClass().getName(),
				"handleDeleteLabels");
		ALMStatusVO statusVO = new ALMStatusVO();
		// The user lookup runs before the try block, so a failure there propagates without being
		// wrapped in StestSystemException.
		AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session,
				userId);
		Long appUserId = appUser.getId();
		try {
			LOGGER.debug("In service:labelIdCsv " + labelIdCsv);
			// A single timestamp is taken and shared by the whole delete, so every label updated
			// in this call carries the same time.
			Timestamp systemTime = new Timestamp(System.currentTimeMillis());
			// The labels in the CSV are first stamped with the acting user and time, then their
			// entity links are removed, and only then are the label rows deleted. The link rows go
			// before the labels they point to.
			LabelFactory.updateEntity(session, labelIdCsv, projectId,
					appUserId, systemTime);
			LabelFactory.deleteEntity2Label(session, projectId, labelIdCsv);
			LabelFactory.deleteLabel(session, projectId, labelIdCsv);
			statusVO.setSuccessful(true);
		} catch (Throwable th) {
			LOGGER.debug("In Service Throwable: ");
			throw new StestSystemException(th);
		} finally {
			LOGGER.endMethodInstrument(this.getClass().getName(),
					"handleDeleteLabels");
		}
		return statusVO;
	}

	/*
	 * It is used for Adding and Updating
	 */
	/**
	 * @see com.tcs.stest.alm.service.SetupServiceBeanImpl#handleAddFileServer(Session,
	 *      DatabaseServerVO, String)
	 */
	protected ALMStatusVO handleAddFileServer(Session session,
			DatabaseServerVO databaseServerVO, String servId)
			throws StestException {
		// A null servId adds a new file server; otherwise the file server with that server id is
		// updated. The request arrives in a DatabaseServerVO, which here carries file-server
		// fields.
		LOGGER.startMethodInstrument(this.getClass().getName(),
				"handleAddFileServer");
		ALMStatusVO statusVO = new ALMStatusVO();

		Boolean limitReached = false;
		// isWindows keeps its default of true when OPERATING_SYSTEM is neither "windows" nor
		// "linux" (case-insensitive, trimmed), and it is passed to the duplicate-path check.
		Boolean isWindows = true;
		try {
			String description = databaseServerVO.getDescription();
			Integer maxDomainLimit = databaseServerVO.getMaxDomainLimit();
			String folderPath = databaseServerVO.getFolderPath();
			Long appUserId = databaseServerVO.getAppUserPK();
			// new Boolean(String) is true only for "true" in any case; null or any other text
			// marks the server as an attachment server rather than a backup server.
			Boolean isBackupFileServer = new Boolean(databaseServerVO.getFileServerType());
			LOGGER.debug("isBackupFileServer:"+isBackupFileServer);
			AppUser appUser = AppUserFactory.findByPrimaryKey(session,
					appUserId);

			// Add branch: a new server starts with limitReached false because no domain uses it
			// yet.
			if (servId == null) {
				FileServer fileServer = new FileServerImpl();
				if ("windows"
						.equalsIgnoreCase(ALMApplicationProperties.OPERATING_SYSTEM
								.trim())) {
					isWindows = true;
				} else if ("linux"
						.equalsIgnoreCase(ALMApplicationProperties.OPERATING_SYSTEM
								.trim())) {
					isWindows = false;
				}
				// Validation
				Long count = FileServerFactory.checkDuplicateFileServer(
						session, folderPath, servId, isWindows);
				// The duplicate check runs with servId null on this branch; any non-zero count
				// rejects the folder path with the fileServerAlreadyExists message key.
				if (count != 0) {
					throw new StestException(
							"nolangtrans.gsetup.errors.fileServerAlreadyExists");
				}
				// The server id is built from the file-server sequence, so each call consumes a
				// sequence value even if the save later fails.
				String fileId = generateFileId(session);
				fileServer.setServerId(fileId);
				fileServer.setDescription(description);
				fileServer.setLimitReached(limitReached);
				fileServer.setMaxDomainLimit(maxDomainLimit);
				fileServer.setFolderPath(folderPath);
				fileServer.setCreatedOn(new Timestamp(System.currentTimeMillis()));
				fileServer.setCreatedBy(appUser);
				fileServer.setBackupFileServer(isBackupFileServer);
				session.save(fileServer);
				statusVO.setSuccessful(true);
				statusVO.setMessage("File Server Added Successfully");
			} else { // Updation
				// Update branch: the server is found by its string server id, and domainsCount
				// below counts the domains attached to it.
				FileServer fileServer = FileServerFactory.findByServerId(
						session, servId);
				if ("windows"
						.equalsIgnoreCase(ALMApplicationProperties.OPERATING_SYSTEM
								.trim())) {
					isWindows = true;
				} else if ("linux"
						.equalsIgnoreCase(ALMApplicationProperties.OPERATING_SYSTEM
								.trim())) {
					isWindows = false;
				}

				// Validation for updation
				Long count = FileServerFactory.checkDuplicateFileServer(
						session, folderPath, servId, isWindows);
				Long domainsCount = DomainFactory.getFileServerCountByServerId(
						session, servId);

				/* Audit begins */
				DomainValues auditType = DomainValuesFactory.findByDomainId(
						session, "AUDIT-TYPE-MODIFY");
				// The audit type and node type are looked up once and reused for every attribute
				// audit written in this update.
				DomainValues nodeType = DomainValuesFactory
						.findByDomainId(
								session,
								"GLOBAL-ENTITY-TYPE-FILE-SERVER");

				// The duplicate check is given this server's own id, so the folder path only
				// conflicts with other servers.
				if (count != 0) {
					throw new StestException(
							"nolangtrans.gsetup.errors.fileServerAlreadyExists");
				}
				// While any domain uses the server, its folder path is frozen; with zero domains
				// the path may change freely.
				if (domainsCount > 0
						&& !(fileServer.getFolderPath().equals(folderPath))) {
					throw new StestException(
							"nolangtrans.gsetup.errors.cannotUpdateServerPath");
				}
				// The domain limit cannot be lowered while domains exist. Example: current limit
				// 10 with 3 domains and a requested limit of 8 is rejected, while 12 is accepted.
				// With no domains, any new limit is allowed.
				if (domainsCount > 0
						&& fileServer.getMaxDomainLimit() > maxDomainLimit) {
					throw new StestException(
							"nolangtrans.gsetup.errors.cannnotDecreaseDomains");
				}

				/* Audit of the changed attributes */
				if (!fileServer.getDescription().equals(description)) {

					// Audit rows are written before the setters below run, so fileServer still
					// holds the old values that are recorded as oldValue.
					writeToAttributeAudit(session, "Description",
							fileServer.getDescription(), description,
							new Timestamp(System.currentTimeMillis()), appUser,
							auditType.getId(), fileServer.getId(), nodeType);

				}
				if (!fileServer.getFolderPath().equals(folderPath)) {

					writeToAttributeAudit(session, "Server Path",
							fileServer.getFolderPath(), folderPath,
							new Timestamp(System.currentTimeMillis()), appUser,
							auditType.getId(), fileServer.getId(), nodeType);

				}
				// Integer.equals compares values, so a limit resent unchanged writes no audit row.
				if (!fileServer.getMaxDomainLimit().equals(maxDomainLimit)) {

					writeToAttributeAudit(session, "Domains Allowed", fileServer
							.getMaxDomainLimit().toString(),
							maxDomainLimit.toString(), new Timestamp(System
									.currentTimeMillis()), appUser, auditType
									.getId(), fileServer.getId(), nodeType);

				}

				fileServer.setDescription(description);
				fileServer.setMaxDomainLimit(maxDomainLimit);
				fileServer.setFolderPath(folderPath);
				fileServer.setBackupFileServer(isBackupFileServer);
				// The flag is recomputed from the current domain count. Example: 3 domains with a
				// new limit of 3 sets limitReached true, and a new limit of 5 sets it false.
				if (domainsCount < maxDomainLimit) {
					fileServer.setLimitReached(false);
				} else {
					fileServer.setLimitReached(true);
				}
				session.update(fileServer);
				statusVO.setSuccessful(true);
				statusVO.setMessage("File Server Updated Successfully");
			}
		} catch (StestException e) {
			LOGGER.printStackTrace(e);
			throw e;
		} catch (Throwable th) {
			statusVO.setSuccessful(false);
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			LOGGER.endMethodInstrument(this.getClass().getName(),
					"handleAddFileServer");
		}
		return statusVO;
	}

	/**
	 * 
	 * Auditing Global Module
	 * 
	 * @param session
	 * @param propertyKey
	 * @param oldValue
	 * @param newValue
	 * @param modifiedOn
	 * @param modifiedBy
	 * @param auditTypePk
	 * @param entityId
	 * @param nodeType
	 * @throws Exception
	 * 
	 */
	private void writeToAttributeAudit(Session session, String propertyKey,
			String oldValue, String newValue, Timestamp modifiedOn,
			AppUser modifiedBy, Long auditTypePk, Long entityId,
			DomainValues nodeType) throws Exception {

		try {
			LOGGER.debug("Audit Inserting for global::" + propertyKey);
			// Builds one GlobalAudit row for a single attribute change. Every caller in this class
			// passes the AUDIT-TYPE-MODIFY id as auditTypePk, the changed entity's primary key as
			// entityId, and a GLOBAL-ENTITY-TYPE value saying whether a file server, database
			// server or domain changed.
			GlobalAudit globalAuditEntity = new GlobalAuditImpl();
			globalAuditEntity.setPropertyKey(propertyKey);
			globalAuditEntity.setOldValue(oldValue);
			globalAuditEntity.setNewValue(newValue);
			globalAuditEntity.setModifiedOn(modifiedOn);
			globalAuditEntity.setModifiedBy(modifiedBy);
			globalAuditEntity.setAuditType(auditTypePk);
			globalAuditEntity.setEntityId(entityId);
			globalAuditEntity.setNodeType(nodeType);
			// The row is only saved to the session, so it is committed or discarded together with
			// the caller's own changes.
			session.save(globalAuditEntity);
			LOGGER.debug("Audit Inserted for global::" + propertyKey);

		} catch (Exception e) {
			// The exception is logged and rethrown as-is; the calling handle method's Throwable
			// clause wraps it as StestSystemException.
			LOGGER.printStackTrace(e);
			throw e;

		}

	}

	/**
	 * 
	 * 
	 * @param session
	 * @return
	 */
	private String generateFileId(Session session) {
		// Concatenates FILE_ID_PREFIX with the decimal next value of the file-server sequence; a
		// sequence value of 42 gives the prefix followed by "42".
		Long nextValOfSeq = RequirementFactory.findNextValForSequence(session,
				ALMApplicationProperties.FILE_SERVER_SEQ_NAME);

		String fileId = ALMApplicationProperties.FILE_ID_PREFIX + nextValOfSeq;
		return fileId;
	}

	/**
	 * @see com.tcs.stest.alm.service.SetupServiceBeanImpl#handleGetAllFileServer(Session,
	 *      ALMQueryVO)
	 */
	protected DatabaseServerVO handleGetAllFileServer(Session session,
			ALMQueryVO query) {

		LOGGER.startMethodInstrument(this.getClass().getName(),
				"handleGetAllFileServer");
		List fileServerVOList = new ArrayList();
		DatabaseServerVO getFileServerListVO = new DatabaseServerVO();
		DatabaseServerVO databaseServerVO = null;
		Collection fileServerList = null;
		try {
			// The start index and page size are read and written back unchanged, and
			// transformQuery then rewrites filters and sort in place.
			Integer startIndex = query.getStartIndex();
			Integer pageSize = query.getPageSize();

			query.setStartIndex(startIndex);
			query.setPageSize(pageSize);
			// transformQuery must run before both the count and the page fetch so that both
			// queries see the same SQL column aliases. Passing null as the custom-field map turns
			// off custom-field handling.
			transformQuery(query, null);
			// The total count is fetched separately from the page, so a UI pager can show the full
			// size while only one page of rows is converted.
			Integer totalCount = FileServerFactory.fetchAllFileServerCount(
					session, query);

			fileServerList = FileServerFactory
					.fetchAllFileServer(session, query);
			if (fileServerList != null) {
				Iterator it = fileServerList.iterator();
				while (it.hasNext()) {
					databaseServerVO = new DatabaseServerVO();
					// Row layout used here: 0 server id, 1 limit-reached text, 2 max domain limit,
					// 3 folder path, 4 description, 7 backup flag. A null in any of these columns
					// fails its toString call and is reported as a system exception.
					Object[] row = (Object[]) it.next();
					databaseServerVO.setServerId(row[0].toString());
					databaseServerVO.setDescription(row[4].toString());
					databaseServerVO.setLimitReached(new Boolean(row[1]
							.toString()));
					databaseServerVO.setMaxDomainLimit(new Integer(row[2]
							.toString()));
					databaseServerVO.setFolderPath(row[3].toString());
				    String fileServerType=null;
					// A backup flag whose text is "true" in any case is shown as "Backup Server";
					// anything else is shown as "Attachment Server".
					if(new Boolean(row[7].toString())){
						fileServerType="Backup Server"; 
					}else{
						fileServerType="Attachment Server";
					}		
				    databaseServerVO.setFileServerType(fileServerType);
				    fileServerVOList.add(databaseServerVO);
				}
			}

			// The total count and the converted page travel together on one wrapper VO rather than
			// on each row.
			getFileServerListVO.setTotalCount(totalCount);
			getFileServerListVO.setFileServerList(fileServerVOList);
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);

		} finally {
			LOGGER.endMethodInstrument(this.getClass().getName(),
					"handleGetAllFileServer");

		}
		return getFileServerListVO;
	}

	/**
	 * @see com.tcs.stest.alm.service.SetupServiceBeanImpl#handleGetToolsMasterData(Session)
	 */
	protected Map handleGetToolsMasterData(Session session) {

		LOGGER.debug("SetupServiceBeanImpl->handleGetToolsMasterData");
		LOGGER.startMethodInstrument("SetupServiceBeanImpl",
				"handleGetToolsMasterData");
		SlaEscalationVO slaEscalationVO = new SlaEscalationVO();
		Map toolsListMap = new HashMap();
		try {

			// Reads the AUTO-TYPE category. Each row's first two columns become a two-element
			// list, and the lists are stored under the single key "Tools".
			List toolList = DomainValuesFactory
					.getDomainIdAndText1ByCategoryId(session, "AUTO-TYPE");
			// When the category has no rows, the returned map is empty and has no "Tools" key, so
			// callers must handle a missing key.
			if (toolList != null && !toolList.isEmpty()) {
				@SuppressWarnings("rawtypes")
				Iterator toolsListIterator = toolList.iterator();
				ArrayList toolsReturnList = new ArrayList();
				while (toolsListIterator.hasNext()) {
					Object[] domainValueDetails = (Object[]) toolsListIterator
							.next();
					ArrayList toolsArray = new ArrayList();
					toolsArray.add(domainValueDetails[0]);
					toolsArray.add(domainValueDetails[1]);
					toolsReturnList.add(toolsArray);

				}
				toolsListMap.put("Tools", toolsReturnList);
			}
		} catch (Throwable th) {
			LOGGER.debug("Error in SetupServiceBeanImpl->handleGetToolsMasterData "
					+ th);
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			LOGGER.endMethodInstrument("SetupServiceBeanImpl",
					"handleGetToolsMasterData");
		}

		return toolsListMap;
	}

	/**
	 * @see com.tcs.stest.alm.service.SetupServiceBeanImpl#handleSaveProxyDetails(Session,
	 *      UserProfileVO)
	 */
	protected ALMStatusVO handleSaveProxyDetails(Session session,
			UserProfileVO userProfileVO) {

		ALMStatusVO statusVO = new ALMStatusVO();

		try {
			// The proxy settings live in a single DomainValues row with domain id PROXY_DETAILS:
			// the host goes into text1 and the port into number1.
			DomainValues domainValueEntity = DomainValuesFactory
					.findByDomainId(session,
							"PROXY_DETAILS");
			Timestamp lastUpdatedOn = new Timestamp(System.currentTimeMillis());
			domainValueEntity.setLastUpdatedOn(lastUpdatedOn);

			domainValueEntity.setText1(userProfileVO.getProxyHost());
			domainValueEntity.setNumber1(userProfileVO.getProxyPort());

			// The updater is resolved from the user id string in the profile VO and recorded
			// alongside the update timestamp.
			AppUser lastUpdatedBy = AppUserFactory.findByUserId(session,
					userProfileVO.getUserId());
			domainValueEntity.setLastUpdatedBy(lastUpdatedBy);
			session.save(domainValueEntity);

		} catch (Throwable th) {

			// Any failure is wrapped, so the success status below is only built once the save
			// completed without throwing.
			throw new StestSystemException(th);
		}

		statusVO.setSuccessful(true);
		statusVO.setMessage(ALMApplicationProperties.PROXY_DETAILS_SAVED_SUCCESSFULLY);
		return statusVO;

	}

	/**
	 * @see com.tcs.stest.alm.service.SetupServiceBeanImpl#handleGetProxyDetails(Session)
	 */
	protected UserProfileVO handleGetProxyDetails(Session session) {

		String proxyHost = null, proxyPort = null;
		UserProfileVO userProfileVO = new UserProfileVO();
		try {

			// Reads the host and port through the "proxy.host" and "proxy.port" property keys of
			// StestUtilities.getPropertyValue.
			proxyHost = StestUtilities.getPropertyValue(session,
					"proxy.host");

			proxyPort = StestUtilities.getPropertyValue(session,
					"proxy.port");

			LOGGER.debug("proxyHost in  set Up Service handleGetProxyDetails "
					+ proxyHost);
			LOGGER.debug("proxyPort in set up service handleGetProxyDetails"
					+ proxyPort);

			userProfileVO.setProxyHost(proxyHost);
			// new Long throws NumberFormatException for a null or non-numeric port, and that is
			// reported as StestSystemException.
			userProfileVO.setProxyPort(new Long(proxyPort));

		} catch (Throwable e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}

		return userProfileVO;

	}

	/**
	 * @see com.tcs.stest.alm.service.SetupServiceBeanImpl#handleAddDatabaseServer(Session,
	 *      DatabaseServerVO, String)
	 */
	protected ALMStatusVO handleAddDatabaseServer(Session session,
			DatabaseServerVO databaseServerVO, String dbaseId)
			throws StestException {
		// A null dbaseId registers a new database server; otherwise the server with that database
		// id is updated. Limits, credentials and texts come from the VO.
		LOGGER.startMethodInstrument(this.getClass().getName(),
				"handleAddDatabaseServer");
		ALMStatusVO statusVO = new ALMStatusVO();
		Boolean limitReached = false;
		List<String> domainsList = new ArrayList();
		String domainId = null;
		try {

			Integer port = databaseServerVO.getPort();
			String hostName = databaseServerVO.getHostName();
			String description = databaseServerVO.getDescription();
			String comments = databaseServerVO.getComments();
			String messageToUser = databaseServerVO.getMessageToUser();
			String password = databaseServerVO.getPassword();
			String userName = databaseServerVO.getUserName();
			Integer maxDomainLimit = databaseServerVO.getMaxDomainLimit();
			Long appUserId = databaseServerVO.getAppUserPK();
			AppUser appUser = AppUserFactory.findByPrimaryKey(session,
					appUserId);

			if (dbaseId == null) {
				// A server is unique by host name and port together. A second entry with the same
				// host and the same port is rejected, while the same host on a different port is
				// accepted.
				Integer count = DatabaseServerFactory.getCountByHostNameAndPort(session,
						hostName, port);
				if (count != null && count > 0) {
					throw new StestException(
							"nolangtrans.gsetup.errors.duplicate.database.server");
				}
				DatabaseServer databaseServer = new DatabaseServerImpl();

				// The database id is the DATABASE_ID_PREFIX followed by the next value of the
				// database-server sequence (see generateDatabaseId).
				String databaseId = generateDatabaseId(session);

				databaseServer.setPort(port);
				databaseServer.setHostName(hostName);
				databaseServer.setDescription(description);
				// The password is stored encoded through PasswordService; list methods decode it
				// again when building VOs.
				databaseServer.setPassword(PasswordService.encode(password));
				databaseServer.setUserName(userName);
				databaseServer.setDatabaseId(databaseId);
				databaseServer.setMaxDomainLimit(maxDomainLimit);
				databaseServer.setLimitReached(limitReached);
				databaseServer.setCreatedOn(new Timestamp(System
						.currentTimeMillis()));
				AppUser createdBy = AppUserFactory.findByPrimaryKey(session,
						appUserId);
				databaseServer.setCreatedBy(createdBy);
				// New servers start with the DATABASE_SERVER_STATUS_ACTIVE status.
				DomainValues domainValues = DomainValuesFactory
						.findByDomainId(
								session,
								"DATABASE_SERVER_STATUS_ACTIVE");
				databaseServer.setStatus(domainValues);
				session.save(databaseServer);
				statusVO.setSuccessful(true);
				statusVO.setMessage("Database Added Successfully");

			} else {

				// Update branch: linkedDomainsCount is the number of domains stored on this
				// database server and controls both the limit rule and the data-source refresh.
				DatabaseServer databaseServer = DatabaseServerFactory
						.findByDatabaseId(session, dbaseId);

				Long linkedDomainsCount = DomainFactory
						.getDomainsCountByDatabaseId(session, dbaseId);

				DomainValues auditType = DomainValuesFactory.findByDomainId(
						session, "AUDIT-TYPE-MODIFY");

				DomainValues nodeType = DomainValuesFactory
						.findByDomainId(
								session,
								"GLOBAL-ENTITY-TYPE-DATABASE-SERVER");

				// Same rule as for file servers: with linked domains, the domain limit may be
				// raised but not lowered.
				if (linkedDomainsCount > 0
						&& databaseServer.getMaxDomainLimit() > maxDomainLimit) {
					throw new StestException(
							"nolangtrans.gsetup.errors.cannnotDecreaseDomains");
				}
				// update dataSource query with corresponding changes.
				if ((!(databaseServer.getUserName().equals(userName))
						|| !(databaseServer.getPassword().equals(PasswordService
								.encode(password))))) {
					// The stored password is encoded, so the incoming plain password is encoded
					// before comparing. When the user name or password differs and
					// SERVER_IS_CLUSTERED is "Y", the domain controller REST service is checked
					// first.
					if ("Y".equalsIgnoreCase(ALMApplicationProperties.SERVER_IS_CLUSTERED)) {
						StestUtilities.checkDomainControllerRestService();
					}
					if (linkedDomainsCount > 0) {

						// The domain ids are loaded by the server's primary key, while the count
						// above used the string database id.
						domainsList = DomainFactory.loadDomainIdByDatabaseId(
								session, databaseServer.getId());
						if (domainsList != null && !domainsList.isEmpty()) {
							for (int i = 0; i < domainsList.size(); i++) {
								domainId = domainsList.get(i);
								LOGGER
										.debug("Inside for loop: domainId "
												+ domainId);
								LOGGER.debug("before update datasource");
								// Each linked domain's data source receives the new user name and
								// the plain password; the two pool-size arguments are passed as
								// null.
								StestUtilities.updateDataSource(domainId, null,
										null, userName, password);
								LOGGER.debug("after update datasource");
							}

						}

					}

				}

				// Audits run before the setters, so they capture the stored values. The password
				// audit records encoded values on both sides, not plain text.
				if (!(databaseServer.getDescription().equals(description))) {
					writeToAttributeAudit(session, "Description", databaseServer
							.getDescription(), description, new Timestamp(
							System.currentTimeMillis()), appUser, auditType
							.getId(), databaseServer.getId(), nodeType);
				}

				if (!(databaseServer.getUserName().equals(userName))) {
					writeToAttributeAudit(session, "User Name", databaseServer
							.getUserName(), userName, new Timestamp(System
							.currentTimeMillis()), appUser, auditType.getId(),
							databaseServer.getId(), nodeType);
				}

				if (!(databaseServer.getPassword().equals(PasswordService
						.encode(password)))) {
					writeToAttributeAudit(session, "Password", databaseServer
							.getPassword(), PasswordService.encode(password),
							new Timestamp(System.currentTimeMillis()), appUser,
							auditType.getId(), databaseServer.getId(), nodeType);
				}
				if (!(databaseServer.getMaxDomainLimit()
						.equals(maxDomainLimit))) {
					writeToAttributeAudit(session, "Domains Allowed",
							databaseServer.getMaxDomainLimit().toString(),
							maxDomainLimit.toString(), new Timestamp(System
									.currentTimeMillis()), appUser, auditType
									.getId(), databaseServer.getId(), nodeType);
				}
				if (!(databaseServer.getComments().equals(comments))) {
					writeToAttributeAudit(session, "Comments", databaseServer
							.getComments(), comments, new Timestamp(System
							.currentTimeMillis()), appUser, auditType.getId(),
							databaseServer.getId(), nodeType);
				}
				if (!(databaseServer.getMessageToUser()
						.equals(messageToUser))) {
					writeToAttributeAudit(session, "Message To User",
							databaseServer.getMessageToUser(), messageToUser,
							new Timestamp(System.currentTimeMillis()), appUser,
							auditType.getId(), databaseServer.getId(), nodeType);
				}

				databaseServer.setDescription(description);
				databaseServer.setComments(comments);
				databaseServer.setMessageToUser(messageToUser);
				databaseServer.setUserName(userName);
				databaseServer.setPassword(PasswordService.encode(password));
				databaseServer.setMaxDomainLimit(maxDomainLimit);
				// limitReached is recomputed from the linked domain count. Example: 4 linked
				// domains with a new limit of 4 sets it true, and with a limit of 6 sets it false.
				if (linkedDomainsCount < maxDomainLimit) {
					databaseServer.setLimitReached(false);
				} else {
					databaseServer.setLimitReached(true);
				}
				session.update(databaseServer);
				statusVO.setSuccessful(true);
				statusVO.setMessage("Database Updated Successfully");

			}

		} catch(StestException se) {
			statusVO.setSuccessful(false);
			statusVO.setMessage(se.getMessage());
			LOGGER.printStackTrace(se);
			// Validation errors are rethrown unchanged after logging; the status object filled
			// just above is not returned on this path.
			throw se;
		}

		catch (Throwable th) {
			statusVO.setSuccessful(false);
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			LOGGER.endMethodInstrument(this.getClass().getName(),
					"handleAddDatabaseServer");
		}
		return statusVO;
	}

	/**
	 * @see com.tcs.stest.alm.service.SetupServiceBeanImpl#handleGetAllDatabaseServer(Session,
	 *      ALMQueryVO)
	 */
	protected Collection handleGetAllDatabaseServer(Session session,
			ALMQueryVO query) {
		LOGGER.startMethodInstrument(this.getClass().getName(),
				"handleGetAllDatabaseServer");

		List databaseVOList = new ArrayList();
		DatabaseServerVO databaseServerVO;
		DomainValueVO status = null;
		Collection dbServerList = null;
		try {
			Integer startIndex = query.getStartIndex();
			Integer pageSize = query.getPageSize();
			LOGGER.debug("@@startIndex:::" + startIndex);
			LOGGER.debug("@@@pageSize:::" + pageSize);

			query.setStartIndex(startIndex);
			query.setPageSize(pageSize);
			// Filters and sort are rewritten in place before the count and the page query, so both
			// use the same column aliases.
			transformQuery(query, null);
			Integer totalCount = DatabaseServerFactory
					.fetchAllDatabaseServerCount(session, query);

			dbServerList = DatabaseServerFactory.fetchAllDatabaseServer(
					session, query);

			if (dbServerList != null) {
				Iterator it = dbServerList.iterator();
				while (it.hasNext()) {
					databaseServerVO = new DatabaseServerVO();
					status = new DomainValueVO();
					// Row layout: 0 port, 1 host, 2 database id, 3 description, 4 encoded
					// password, 5 user name, 6 status key, 7 max domain limit, 8 limit-reached
					// text, 9 comments, 10 message to user.
					Object[] row = (Object[]) it.next();
					databaseServerVO.setPort(new Integer(row[0].toString()));
					databaseServerVO.setHostName(row[1].toString());
					databaseServerVO.setDatabaseId(row[2].toString());
					databaseServerVO.setDescription(row[3].toString());
					// The password is decoded, so the VO handed to the caller carries the plain
					// password.
					databaseServerVO.setPassword(PasswordService.decode(row[4]
							.toString()));
					databaseServerVO.setUserName(row[5].toString());
					// The status row is loaded once for each server row, giving the VO both the
					// display value and the domain id of its status.
					DomainValues domainEntity = DomainValuesFactory
							.findByPrimaryKey(session, new Long(row[6]
									.toString()));
					databaseServerVO
							.setStatus(domainEntity.getDomainValue());
					status.setDomainValue(domainEntity.getDomainValue());
					status.setDomainId(domainEntity.getDomainId());
					databaseServerVO.setStatusvo(status);
					databaseServerVO.setMaxDomainLimit(new Integer(row[7]
							.toString()));
					databaseServerVO.setLimitReached(new Boolean(row[8]
							.toString()));
					// Null comments or messages stay unset on the VO, and an empty-string value is
					// also skipped.
					if (row[9] != null && !"".equals(row[9])) {
						databaseServerVO.setComments(row[9].toString());

					}
					if (row[10] != null && !"".equals(row[10])) {
						databaseServerVO.setMessageToUser(row[10].toString());

					}
					// The method returns a plain collection, so the total count is copied onto
					// every VO for the pager.
					databaseServerVO.setTotalCount(totalCount);
					databaseVOList.add(databaseServerVO);
				}
			}
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			LOGGER.endMethodInstrument(this.getClass().getName(),
					"handleGetAllDatabaseServer");
		}
		return databaseVOList;
	}

	/**
	 * @see com.tcs.stest.alm.service.SetupServiceBeanImpl#handleChangeStatusDatabaseServer(Session,
	 *      DatabaseServerVO)
	 */
	protected ALMStatusVO handleChangeStatusDatabaseServer(Session session,
			DatabaseServerVO databaseServerVO) {
		LOGGER.startMethodInstrument(this.getClass().getName(),
				"handleChangeStatusDatabaseServer");

		ALMStatusVO statusVO = new ALMStatusVO();

		try {
			// The status VO's id is the primary key of the target status, which is looked up
			// further down.
			DomainValueVO statusvo = databaseServerVO.getStatusvo();
			Long status = statusvo.getId();
			String comments = databaseServerVO.getComments();
			String messageToUser = databaseServerVO.getMessageToUser();
			String databaseId = databaseServerVO.getDatabaseId();
			Long appUserId = databaseServerVO.getAppUserPK();
			AppUser appUser = AppUserFactory.findByPrimaryKey(session,
					appUserId);
			DomainValues auditType = DomainValuesFactory.findByDomainId(
					session, "AUDIT-TYPE-MODIFY");
			DomainValues nodeType = DomainValuesFactory
					.findByDomainId(
							session,
							"GLOBAL-ENTITY-TYPE-DATABASE-SERVER");
			DomainValues domainValues = DomainValuesFactory.findByPrimaryKey(
					session, status);

			DatabaseServer databaseServer = DatabaseServerFactory
					.findByDatabaseId(session, databaseId);

			String oldComments = databaseServer.getComments();
			LOGGER.debug("oldComments in databaseserver audit::" + oldComments);

			// A null stored comment or message is treated as an empty string, so it can be
			// compared and audited. Example: stored null and incoming "" writes no audit row.
			if (oldComments == null) {
				oldComments = "";
			}

			String oldMessageToUser = databaseServer.getMessageToUser();
			LOGGER.debug("oldMessageToUser in databaseserver audit::"
					+ oldMessageToUser);
			if (oldMessageToUser == null) {
				oldMessageToUser = "";
			}

			LOGGER.debug("status b4 update for database server audit::"
					+ databaseServer.getStatus().getDomainValue());

			LOGGER.debug("status after update for database server audit::"
					+ domainValues.getDomainValue());
			// Objects.equals tolerates a null id on either side; a Status audit row is written
			// only when the status key actually changes.
			if (!Objects.equals(databaseServer.getStatus().getId(), status)) {

				writeToAttributeAudit(session, "Status", databaseServer
						.getStatus().getDomainValue(), domainValues
						.getDomainValue(), new Timestamp(System
						.currentTimeMillis()), appUser, auditType.getId(),
						databaseServer.getId(), nodeType);
			}
			LOGGER.debug("messagetouser b4 update for database server audit::"
					+ databaseServer.getMessageToUser());
			LOGGER
					.debug("messagetouser after update for database server audit::"
							+ messageToUser);
			if (!(oldMessageToUser.equals(messageToUser))) {

				writeToAttributeAudit(session, "Message To User",
						oldMessageToUser, messageToUser, new Timestamp(System
								.currentTimeMillis()), appUser, auditType
								.getId(), databaseServer.getId(), nodeType);
			}

			LOGGER.debug("comments b4 update for database server audit::"
					+ databaseServer.getComments());

			LOGGER
					.debug("comments after update for database server audit::"
							+ comments);

			if (!(oldComments.equals(comments))) {

				writeToAttributeAudit(session, "Comments", oldComments,
						comments, new Timestamp(System.currentTimeMillis()),
						appUser, auditType.getId(), databaseServer.getId(),
						nodeType);
			}

			// Moving a server to DATABASE_SERVER_STATUS_ACTIVE sets refreshEntityFlag on the
			// result, telling the caller to refresh its cached entities.
			if ((domainValues.getDomainId()
					.equals("DATABASE_SERVER_STATUS_ACTIVE"))) {

				LOGGER.debug("Sessions has to be close::");
				statusVO.setRefreshEntityFlag(true);

			}
			// The setters run after all audit rows, so each audit still saw the old values.
			databaseServer.setComments(comments);
			databaseServer.setMessageToUser(messageToUser);
			databaseServer.setStatus(domainValues);
			session.update(databaseServer);
			statusVO.setSuccessful(true);
			statusVO.setMessage("Database Server Status updated Successfully");

		} catch (Throwable th) {
			statusVO.setSuccessful(false);
			statusVO.setMessage(th.getMessage());
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			LOGGER.endMethodInstrument(this.getClass().getName(),
					"handleChangeStatusDatabaseServer");
		}
		return statusVO;
	}

	/**
	 * @see com.tcs.stest.alm.service.SetupServiceBeanImpl#handleChangeStatusDomain(Session,
	 *      DomainVO, TenantVO)
	 */
	protected ALMStatusVO handleChangeStatusDomain(Session session,
			DomainVO domainVO, TenantVO tenantVO) throws StestException {
		// Applies a domain status change and its side effects. What happens depends on the target
		// status (domId) and on the current status supplied by the caller (currentStatusDomainId):
		// archiving dumps the database, deletion removes the archive and backup files, and
		// archive-to-active restores the domain onto chosen servers. Audits, scheduler start or
		// stop, and code-server events follow, and the new status is stored last.
		LOGGER.startMethodInstrument(this.getClass().getName(),
				"handleChangeStatusDomain");

		ALMStatusVO statusVO = new ALMStatusVO();
		// This default message is returned unless the archive branch replaces it with the text
		// returned by dumpAndDropDatabase.
		String errMsg = "Domain Status updated Successfully";
		try {
			DomainValueVO statusvo = domainVO.getStatus();
			Long status = statusvo.getId();
			// The current status comes from the request VO and is not read from the stored domain,
			// so the caller must send the status the domain really has.
			Long currentStatus = statusvo.getCurrentStatusId();
			String comments = domainVO.getComments();
			String messageToUser = domainVO.getMessageToUser();
			String domainId = domainVO.getTenantId();
			Long appUserId = domainVO.getAppUserPK();
			AppUser appUser = AppUserFactory.findByPrimaryKey(session,
					appUserId);
			DomainValues auditType = DomainValuesFactory.findByDomainId(
					session, "AUDIT-TYPE-MODIFY");
			DomainValues nodeType = DomainValuesFactory.findByDomainId(
					session,
					"GLOBAL-ENTITY-TYPE-DOMAIN");
			DomainValues domainValues = DomainValuesFactory.findByPrimaryKey(
					session, status);
			DomainValues domainValuesEntity = DomainValuesFactory
					.findByPrimaryKey(session, currentStatus);

			// The domain is found by its tenant id string, for example "Domain_12", not by its
			// numeric primary key.
			Domain domain = DomainFactory.findByDomainId(session, domainId);
			String domId = domainValues.getDomainId();
			String currentStatusDomainId = domainValuesEntity.getDomainId();

			// A DatabaseServerVO with the decoded password is built from the domain's current
			// server so the dump and restore utilities can connect to it.
			DatabaseServerVO databaseServerVO = new DatabaseServerVO();
			DatabaseServer databaseServer = domain.getDatabaseServer();
			databaseServerVO.setId(databaseServer.getId());
			databaseServerVO.setStatus(databaseServer.getStatus()
					.getDomainValue());
			databaseServerVO.setDescription(databaseServer.getDescription());
			databaseServerVO.setMaxDomainLimit(databaseServer
					.getMaxDomainLimit());
			databaseServerVO.setLimitReached(databaseServer.getLimitReached());
			databaseServerVO.setHostName(databaseServer.getHostName());

			databaseServerVO.setPort(databaseServer.getPort());

			databaseServerVO.setUserName(databaseServer.getUserName());
			databaseServerVO.setPassword(PasswordService.decode(databaseServer
					.getPassword()));
			databaseServerVO.setDatabaseId(databaseServer.getDatabaseId());
			domainVO.setDatabaseServer(databaseServerVO);
			domainVO.setDatabaseName(domainId);
			domainVO.setName(domain.getName());
			domainVO.setDomainCode(domain.getDomainCode());
			
			// The file-server VO carries only the id, folder path, limit flag and max limit that
			// dumpAndDropDatabase receives.
			FileServerVO fileServerVO = new FileServerVO();
			FileServer fileServer = domain.getFileServer();
			fileServerVO.setId(fileServer.getId());
			fileServerVO.setFolderPath(fileServer.getFolderPath());
			fileServerVO.setLimitReached(fileServer.getLimitReached());
			fileServerVO.setMaxDomainLimit(fileServer.getMaxDomainLimit());

			// Archiving dumps and drops the domain database
			if (domId
					.equals("DOMAIN_STATUS_ARCHIVE")) {

				// In clustered mode the domain controller REST service is checked before the
				// database is dumped and dropped.
				if ("Y".equalsIgnoreCase(ALMApplicationProperties.SERVER_IS_CLUSTERED)) {
					StestUtilities.checkDomainControllerRestService();
				}
				errMsg = StestUtilities.dumpAndDropDatabase(domainId,
						databaseServerVO, fileServerVO);

				// Database and attachment file server are freed as the
				// domain is shifted
				databaseServer.setLimitReached(false);

				// These flag changes are not followed by session.update here; they reach the
				// database through Hibernate's flush of entities already held by the session.
				fileServer.setLimitReached(false);
				/*
				 * Uninstalling License here.
				 */
				if (domain.getProductType() != null) {
					// The license is uninstalled only when the domain has a product type, and the
					// type is cleared afterwards so a later archive does not try again.
					LOGGER.debug("before uninstalling License");
					StestUtilities.uninstallLicense(tenantVO, domainId);
					LOGGER.debug("after uninstalling License");
					domain.setProductType(null);
				}

			} else if (domId
					.equals("DOMAIN_STATUS_DELETED")) {
				// Deletion removes the archived dump for the tenant id and the domain's files on
				// its backup file server, then frees that backup server's limit flag.
				FileServer backupFileServer = domain.getBackupFileServer();
				StestUtilities.deleteArchivedDomain(domainId);
				StestUtilities.deleteBackupServerFiles(domainId, backupFileServer.getFolderPath());
				backupFileServer.setLimitReached(false);
				
			} else if ((currentStatusDomainId
					.equals("DOMAIN_STATUS_ARCHIVE"))
					&& (domId
							.equals("DOMAIN_STATUS_ACTIVE"))) {

				// The restore branch is taken only for an ARCHIVE to ACTIVE change. Clustered
				// deployments check the domain controller before any restore work.
				if ("Y".equalsIgnoreCase(ALMApplicationProperties.SERVER_IS_CLUSTERED)) {
					StestUtilities.checkDomainControllerRestService();
				}
				// The target database and file servers come from ids in the request VO, so a
				// restored domain can move to different servers than the ones it was archived
				// from.
				DatabaseServer newDatabaseServer = DatabaseServerFactory
						.findByPrimaryKey(session, domainVO.getDbServerId());

				FileServer newFileServer = FileServerFactory.findByPrimaryKey(
						session, domainVO.getFileServerId());

				Integer noOfDatabaseServer = null;
				Integer noOfFileServer = null;

				LOGGER.debug(!newDatabaseServer.getLimitReached()
						|| !newFileServer.getLimitReached());
				// The restore runs only when neither target server has reached its limit. If
				// either has, nothing is restored and, as when adding a domain, the status is
				// returned unsuccessful with the domain left archived.
				if ((!newDatabaseServer.getLimitReached())
						&& (!newFileServer.getLimitReached())) {

					// The restored domain gets a fresh tenant id from the domain sequence.
					// Example: archived "Domain_12" might come back as "Domain_15", while
					// oldTenantId keeps "Domain_12" to locate the archive files.
					String tenantId = generateTenantId(session);
					String oldTenantId = domainId;

					DatabaseServerVO newDatabaseServerVO = new DatabaseServerVO();
					newDatabaseServerVO.setId(newDatabaseServer.getId());
					newDatabaseServerVO.setStatus(newDatabaseServer.getStatus()
							.getDomainValue());
					newDatabaseServerVO.setDescription(newDatabaseServer
							.getDescription());
					newDatabaseServerVO
							.setMaxDomainLimit(newDatabaseServer
									.getMaxDomainLimit());
					newDatabaseServerVO.setLimitReached(newDatabaseServer
							.getLimitReached());
					newDatabaseServerVO.setHostName(newDatabaseServer
							.getHostName());

					newDatabaseServerVO.setPort(newDatabaseServer.getPort());

					newDatabaseServerVO.setUserName(newDatabaseServer
							.getUserName());
					newDatabaseServerVO
							.setPassword(PasswordService
									.decode(newDatabaseServer.getPassword()));
					newDatabaseServerVO.setDatabaseId(newDatabaseServer
							.getDatabaseId());
					// Restoring request

					StestUtilities.restoreDomain(tenantId, oldTenantId,
							newDatabaseServerVO);

					// Called with true as its restore flag and a null backup path, unlike domain
					// creation, which passes false and the backup folder.
					StestUtilities.updateDomainAdminUser(tenantId, newFileServer.getFolderPath(), null,
							domainVO.getDomainAdminVO(),
							newDatabaseServerVO, true,domain.getId());

					// Unzipping the archived domain folder structure into
					// the attachment file server.

					LOGGER
							.debug("Start Copying the zipped folder structure to the file server:");
					Unzip unzip = new Unzip();

					// Builds GLOBAL_CONFIG_PATH + DOMAIN_ARCHIVE_PATH + old tenant id + separator
					// + old tenant id + ".zip". For "Domain_12" that is the Domain_12 folder
					// holding Domain_12.zip.
					String sourcePath = StestUtilities
							.stringConcat(
									ALMApplicationProperties.GLOBAL_CONFIG_PATH,
									ALMApplicationProperties.DOMAIN_ARCHIVE_PATH,
									oldTenantId,
									Constants.FILE_SEPARATOR,
									oldTenantId, ".zip");

					LOGGER.debug("source Path:" + sourcePath);
					String fileServerPath = newFileServer.getFolderPath();
					// The unzip target is the new file server's folder path plus the new tenant id
					// and a trailing separator, for example <folder>/Domain_15/.
					String destinationPath = StestUtilities.stringConcat(
							fileServerPath, Constants.FILE_SEPARATOR,
							tenantId, Constants.FILE_SEPARATOR);
					LOGGER.debug("destination Path:" + destinationPath);
					unzip.unzipFolder(sourcePath, destinationPath);
					LOGGER
							.debug("End Copying the zipped folder structure to the file server:");
					// The archive is deleted only after restoreDomain, the admin update and the
					// unzip have all returned; any earlier exception leaves it in place.
					StestUtilities.deleteArchivedDomain(domainId);

					// The VO is switched to the new tenant id, database server and pool sizes
					// before addDataSource, so the data source is registered under the new tenant
					// id.
					domainVO.setTenantId(tenantId);
					domainVO.setDatabaseName(tenantId);
					domainVO.setDatabaseServer(newDatabaseServerVO);
					domainVO.setMinPoolSize(domain.getMinPoolSize());
					domainVO.setMaxPoolSize(domain.getMaxPoolSize());
					StestUtilities.addDataSource(domainVO);
					// The entity moves to the new tenant id, database name, database server and
					// attachment server; the backup file server is left as it was.
					domain.setTenantId(tenantId);
					domain.setDatabaseName(tenantId);
					domain.setDatabaseServer(newDatabaseServer);
					domain.setFileServer(newFileServer);
					LOGGER.debug("domain restored successfully");
					// One is added to the stored count to include the domain being restored. Only
					// exact equality with the limit sets the flag: a count of 4 plus 1 against a
					// limit of 5 sets limitReached true.
					noOfDatabaseServer = DomainFactory.countOfDatabaseServer(
							session, newDatabaseServer).intValue();
					noOfDatabaseServer = noOfDatabaseServer + 1;
					LOGGER.debug("DATABASE COUNT ####" + noOfDatabaseServer);

					noOfFileServer = DomainFactory.countOfFileServer(session,
							newFileServer).intValue();

					noOfFileServer = noOfFileServer + 1;
					LOGGER.debug("FILESERVER COUNT ####" + noOfFileServer);
					int databaseServerComparison = noOfDatabaseServer
							.compareTo(newDatabaseServer.getMaxDomainLimit());
					int fileServerComaprison = noOfFileServer
							.compareTo(newFileServer.getMaxDomainLimit());

					LOGGER.debug("noOfDatabaseServer" + noOfDatabaseServer
							+ "max limit"
							+ newDatabaseServer.getMaxDomainLimit());
					LOGGER.debug("noOfFileServer" + noOfFileServer
							+ "max limit"
							+ newFileServer.getMaxDomainLimit());

					LOGGER.debug("databaseServerComparison"
							+ databaseServerComparison
							+ "fileServerComaprison" + fileServerComaprison);
					// compareTo returns 0 only when the counts are equal, so a count already above
					// the limit leaves the flag as it is.
					if (databaseServerComparison == 0) {

						LOGGER.debug("inside if dbs");
						newDatabaseServer.setLimitReached(true);
						session.update(newDatabaseServer);
						LOGGER.debug("dbs updated successfully");
					}

					if (fileServerComaprison == 0) {
						LOGGER.debug("inside if fs"); 
						newFileServer.setLimitReached(true);
						session.update(newFileServer);
						LOGGER.debug("fs updated successfully");
					}

					LOGGER.debug("noOfDatabaseServer:" + noOfDatabaseServer);
					LOGGER.debug("noOfFileServer:" + noOfFileServer);

				} else {
					return statusVO;
				}
			}

			// As for database servers, null stored comment or message values become "" so the
			// comparisons and audits below cannot dereference null.
			String oldComments = domain.getComments();
			LOGGER.debug("oldComments in databaseserver audit::" + oldComments);

			if (oldComments == null) {
				oldComments = "";
			}

			String oldMessageToUser = domain.getMessageToUser();
			LOGGER.debug("oldMessageToUser in databaseserver audit::"
					+ oldMessageToUser);
			if (oldMessageToUser == null) {
				oldMessageToUser = "";
			}

			LOGGER.debug("status b4 update for domain audit::"
					+ domain.getStatus().getDomainValue());

			LOGGER.debug("status after update for domain audit::"
					+ domainValues.getDomainValue());
			// The Status audit compares the status stored on the domain with the requested status
			// key, not with the current status sent by the caller.
			if (!Objects.equals(domain.getStatus().getId(), status)) {

				writeToAttributeAudit(session, "Status", domain.getStatus()
						.getDomainValue(), domainValues.getDomainValue(),
						new Timestamp(System.currentTimeMillis()), appUser,
						auditType.getId(), domain.getId(), nodeType);
			}
			LOGGER.debug("messagetouser b4 update for domain audit::"
					+ domain.getMessageToUser());
			LOGGER.debug("messagetouser after update for domain audit::"
					+ messageToUser);
			if (!(oldMessageToUser.equals(messageToUser))) {

				writeToAttributeAudit(session, "Message To User",
						oldMessageToUser, messageToUser, new Timestamp(System
								.currentTimeMillis()), appUser,
						auditType.getId(), domain.getId(), nodeType);
			}

			LOGGER.debug("comments b4 update for domain audit::"
					+ domain.getComments());

			LOGGER.debug("comments after update for domain audit::" + comments);

			if (!(oldComments.equals(comments))) {

				writeToAttributeAudit(session, "Comments", oldComments,
						comments, new Timestamp(System.currentTimeMillis()),
						appUser, auditType.getId(), domain.getId(), nodeType);
			}
			// Running application servers are loaded once in clustered mode and reused both to
			// start and to stop schedulers.
			List appServerEntities = new ArrayList();
			boolean isServerClustered = false;
			if ("Y".equalsIgnoreCase(ALMApplicationProperties.SERVER_IS_CLUSTERED)) {
				appServerEntities = AppServerFactory
						.getAllRunningAppServers(session);
				isServerClustered = true;
			}

			// A change to ACTIVE asks the caller to refresh cached entities. Schedulers are
			// started on the application servers here only in clustered mode.
			if ((domainValues.getDomainId()
					.equals("DOMAIN_STATUS_ACTIVE"))) {

				LOGGER.debug("Sessions has to be close::");
				statusVO.setRefreshEntityFlag(true);

				if (isServerClustered) {
					StestUtilities.startSchedulersOnAppServers(domainVO,
							appServerEntities);
				}

			}
			
			// stop the scheduler as the status has been changed to inactive /
			// archive/ maintenance
			if ((currentStatusDomainId
					.equals("DOMAIN_STATUS_ACTIVE"))
					&& (!(domId
							.equals("DOMAIN_STATUS_ACTIVE")))) {
				// Leaving ACTIVE for any other status stops the domain's schedulers. Without
				// clustering, the local Quartz scheduler named by the tenant id is shut down, and
				// shutdown(true) waits for running jobs to finish.
				LOGGER.debug("before stopping Scheduler");
				if (!isServerClustered) {
					StdSchedulerFactory sf = new StdSchedulerFactory();
					Scheduler quartzScheduler = sf.getScheduler(domainId);
					quartzScheduler.shutdown(true);
				} else if (isServerClustered) {
					StestUtilities.shutdownSchedulersOnAppServers(domainId,
							appServerEntities);
				}
				LOGGER.debug("after stopping Scheduler");
			}
			
			
			
			// Only a move to DOMAIN_STATUS_INACTIVE with a linked code server stops that server.
			if (domId
					.equals("DOMAIN_STATUS_INACTIVE")) {
				if(domain.getCodeServerDataId() != null){
					try {
						LOGGER.debug("before stopping Scm Server");
						
						// The "stopSCMServer" event receives the code server id and tenant under
						// the "initial-data" handler key; invokeBeforeMethod runs its before
						// handlers.
						HandlerOutput initialInput = new HandlerOutput();
						Long codeServerId = domain.getCodeServerDataId();
					
						
							
							initialInput.putData("codeServerId", codeServerId);
							initialInput.putData("tenantVO", tenantVO);
							
							EventInput eventInput = new EventInput(session);
							eventInput.addHandlerOutput("initial-data",initialInput);
							
							EventProcessor eventProcessor = null;
							eventProcessor = EventProcessorFactory.getEventProcessor("stopSCMServer", eventInput);
					        LOGGER.debug(" calling the  Event Class11 ");
					        eventProcessor.invokeBeforeMethod();
					        
					        // The stop status is read back from the handler output only for
					        // logging. Errors in this block are logged and swallowed, so the
					        // status change still goes ahead.
					        String statuss = (String) eventInput.getInputData("scStopScmServer-before", "stopServerStatus");
					        LOGGER.debug("Stop server status after event call"+statuss);
						LOGGER.debug("after stopping Scm Server");
					} catch (Throwable th) {
						LOGGER.debug(th.getMessage());
						LOGGER.printStackTrace(th);
					}
				}

			}
			
			// The linked code server is started for INACTIVE to ACTIVE, INACTIVE to MAINTENANCE,
			// and ARCHIVE to ACTIVE changes. ACTIVE to MAINTENANCE does not start it.
			if((domain.getCodeServerDataId()!= null)
					&& (((currentStatusDomainId.equals("DOMAIN_STATUS_INACTIVE"))
							&& ((domId.equals("DOMAIN_STATUS_ACTIVE"))
									|| (domId.equals("DOMAIN_STATUS_MAINTENANCE"))))
							|| ((currentStatusDomainId.equals("DOMAIN_STATUS_ARCHIVE"))
							&& (domId.equals("DOMAIN_STATUS_ACTIVE"))))){
				// As with the stop event, a failure to start the code server is only logged and
				// does not stop the status update.
				try {
					LOGGER.debug("before starting Scm Server");
					
					HandlerOutput initialInput = new HandlerOutput();
					Long codeServerId = domain.getCodeServerDataId();
					
						
						
						initialInput.putData("codeServerId", codeServerId);
						initialInput.putData("tenantVO", tenantVO);
						
						EventInput eventInput = new EventInput(session);
						eventInput.addHandlerOutput("initial-data",initialInput);
						
						EventProcessor eventProcessor = null;
						eventProcessor = EventProcessorFactory.getEventProcessor("startSCMServer", eventInput);
				        LOGGER.debug(" calling the  Event Class11 ");
				        eventProcessor.invokeBeforeMethod();
				        
				        String statuss = (String) eventInput.getInputData("scStartScmServer-before", "startServerStatus");
				        LOGGER.debug("Start event status after event call"+statuss);
				        LOGGER.debug("after starting Scm Server");
				} catch (Throwable th) {
					LOGGER.debug(th.getMessage());
					LOGGER.printStackTrace(th);
				}
			}
			// Comments, message and status are written last, after every side effect has run, so
			// an exception earlier in the method leaves this update unapplied.
			domain.setComments(comments);
			domain.setMessageToUser(messageToUser);
			domain.setStatus(domainValues);
			session.update(domain);
			statusVO.setSuccessful(true);
			statusVO.setMessage(errMsg);

		} catch (StestException se) {
			LOGGER
					.debug("In handleChangeStatusDomain Service StestException: "
							+ se.getMessage());
			throw se;
		} catch (Throwable th) {
			statusVO.setSuccessful(false);
			statusVO.setMessage(th.getMessage());
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			LOGGER.endMethodInstrument(this.getClass().getName(),
					"handleChangeStatusDomain");
		}
		return statusVO;
	}

	/**
	 * @see com.tcs.stest.alm.service.SetupServiceBeanImpl#handleUpdateConfigProperties(Session,
	 *      String, String)
	 */
	protected ALMStatusVO handleUpdateConfigProperties(Session session,
			String key, String value) {
		LOGGER.startMethodInstrument(this.getClass().getName(),
				"handleUpdateConfigProperties");

		ALMStatusVO statusVO = new ALMStatusVO();
		try {
			// A null key or value is rejected by the helper before any lookup, and the failure is
			// reported as StestSystemException.
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(key, "key");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(value, "value");
			ConfigProperties configProp = ConfigPropertiesFactory
					.findConfigPropertiesBySystemKey(session, key);

			String oldValue = configProp.getValue();
			// The property row is updated only when the value really changes, so resending the
			// same value writes nothing.
			if (!(oldValue.equals(value))) {
				configProp.setValue(value);
				session.update(configProp);
			}
			statusVO.setSuccessful(true);
		} catch (Throwable e) {
			LOGGER.printStackTrace(e);
			statusVO.setSuccessful(false);
			statusVO.setMessage(e.getMessage());
			throw new StestSystemException(e);
		} finally {
			LOGGER.endMethodInstrument(this.getClass().getName(),
					"handleUpdateConfigProperties");

		}
		return statusVO;
	}

	/**
	 * @see com.tcs.stest.alm.service.SetupServiceBeanImpl#handleAddUpdateAppServerDetails(Session,
	 *      String, String, Integer)
	 */
	protected ALMStatusVO handleAddUpdateAppServerDetails(Session session,
			String status, String appServerIP, Integer appServerHTTPPort) {
		LOGGER.startMethodInstrument(this.getClass().getName(),
				"handleAddUpdateAppServerDeatails");

		ALMStatusVO statusVO = new ALMStatusVO();
		try {
			// This AppServerFactory, from the alm global entity package, finds a server by IP and
			// HTTP port. The base AppServerFactory imported above supplies the running-server
			// lists elsewhere in this class.
			AppServer appServerEntity = com.tcs.stest.alm.entity.global.AppServerFactory
					.findByIPPort(session, appServerIP, appServerHTTPPort);

			DomainValues appServerStatusRunning = DomainValuesFactory
					.findByDomainId(session,
							"APP_SERVER_STATUS_RUNNING");
			DomainValues appServerStatusInactive = DomainValuesFactory
					.findByDomainId(session,
							"APP_SERVER_STATUS_INACTIVE");

			// A non-null status other than APP_SERVER_STATUS_RUNNING marks the server inactive.
			// Otherwise an unknown IP and port pair is created as running, and a known one is set
			// back to running. A null status counts as a running report.
			if (status != null
					&& !("APP_SERVER_STATUS_RUNNING"
							.equals(status))) {
				appServerEntity.setStatus(appServerStatusInactive);
				session.update(appServerEntity);

			} else if (appServerEntity == null) {
				appServerEntity = new AppServerImpl();
				appServerEntity.setHostName(appServerIP);
				appServerEntity.setHttpPort(appServerHTTPPort);
				appServerEntity.setStatus(appServerStatusRunning);
				session.save(appServerEntity);
			} else {
				appServerEntity.setStatus(appServerStatusRunning);
				session.update(appServerEntity);
			}
			statusVO.setSuccessful(true);
		} catch (Throwable e) {
			LOGGER.printStackTrace(e);
			statusVO.setSuccessful(false);
			statusVO.setMessage(e.getMessage());
			throw new StestSystemException(e);
		} finally {
			LOGGER.endMethodInstrument(this.getClass().getName(),
					"handleAddUpdateAppServerDeatails");

		}
		return statusVO;

	}

	/**
	 * @see com.tcs.stest.alm.service.SetupServiceBeanImpl#handleLoadHibernateConfiguration(Session)
	 */
	protected void handleLoadHibernateConfiguration(Session session) {
		LOGGER.startMethodInstrument(this.getClass().getName(),
				"handleLoadHibernateConfiguration");

	}

	protected void transformQuery(ALMQueryVO query, Map customFieldConfigVOMap) {
		LOGGER.startMethodInstrument(this.getClass().getName(),
				"transformQuery");
		// When the AND filter map is non-empty it is transformed and the OR list is left as it is;
		// the OR list is processed only when the AND map is null or empty.
		Map filterBy = query.getFilterMap();
		ArrayList<Map> filterMapsList = query.getFilterMapsList();
		
		// for AND part
		if (filterBy != null && !filterBy.isEmpty()) {
			filterBy = (filterBy == null) ? null
					: getTransformedFilterBy(filterBy, customFieldConfigVOMap);
			query.setFilterMap(filterBy);
		}
		// for OR part
		// iterate through the list of ORs and call getTransformedFilterBy
		// for each filterMap and create TransformedFilterMapsList
		else if (filterMapsList != null) {
			// Each OR map is transformed on its own. Null entries stay null in the new list, so
			// positions line up with the original list.
			LOGGER.debug(" transformQuery OR part start");

			ArrayList<Map> transformedFilterMapsList = new ArrayList<Map>();
			Iterator itr = filterMapsList.iterator();
			while (itr.hasNext()) {
				Map filterMap = (Map) itr.next();
				filterMap = (filterMap == null) ? null
						: getTransformedFilterBy(filterMap, customFieldConfigVOMap);
				transformedFilterMapsList.add(filterMap);
			}
			query.setFilterMapsList(transformedFilterMapsList);

			LOGGER.debug(" transformQuery OR part end");
		}

		String sortBy = query.getSortBy();
		LOGGER.debug("sortBy:" + sortBy);
		// A null or blank sortBy clears the sort. Otherwise it is replaced by a SQL ORDER BY
		// fragment that already includes the direction.
		sortBy = ((sortBy != null) && !"".equals(sortBy.trim())) ? getTransformedSortBy(
				sortBy, query.getDirection(), customFieldConfigVOMap)
				: null;
		query.setSortBy(sortBy);
		LOGGER.debug("query sortBy: " + sortBy);

	}

	private String getTransformedSortBy(String sortBy, String direction,
			Map customFieldConfigVOMap) {
			LOGGER.debug("getTransformedSortBy");
			String sortByClause = "";
			// Only "ASC" or "DESC" can reach the SQL text; any other direction becomes an empty
			// string, leaving the order to the database default.
			direction = normalizeSortDirection(direction);
		// "versionNo" sorts numerically on the parts before and after the first '.', so 1.10 comes
		// after 1.9. The fragment refers to the alias tver, which the caller's query must define.
		if ("versionNo".equals(sortBy)) {
			sortByClause = "cast(substring (tver.version_no from 1 for (position('.' in tver.version_no)-1)) as int)"
					+ " "
					+ direction
					+ " , cast (substring (tver.version_no from (position('.' in tver.version_no)+1) for (char_length(tver.version_no)- position('.' in tver.version_no))) as int)"
					+ " " + direction;

		} else {
			// The sort key is looked up in the sort alias map, where "tenant_id" is the only
			// registered key.
			sortByClause = (String) TC_NAME_TO_DB_SORT_COL_ALIAS_MAP
					.get(sortBy);

			// Custom-field keys are capitalized to match the config map, so "dueDate" is looked up
			// as "DueDate".
			if (customFieldConfigVOMap != null) {
				sortBy = sortBy.substring(0, 1).toUpperCase()
						+ sortBy.substring(1);
				CustomFieldDataVO customFieldDataVO = (CustomFieldDataVO) customFieldConfigVOMap
						.get(sortBy);
				if (customFieldDataVO != null
						&& "Date".equals(customFieldDataVO.getFieldType())) {
					// Date custom fields are wrapped in to_date with DATE_FORMAT, so stored text
					// dates sort by date rather than alphabetically.
					sortByClause = " to_date(" + sortByClause + ",'"
							+ ALMApplicationProperties.DATE_FORMAT + "') ";
				}

			}

			sortByClause = sortByClause + " " + direction;

		}
		LOGGER.debug("sortByClause: " + sortByClause);
		return sortByClause;
	}

	/**
	 * Trims the input and compares it ignoring case, so " desc " becomes "DESC"; null or any other
	 * word becomes "".
	 */
	private static String normalizeSortDirection(String direction) {
		if (direction != null) {
			String trimmed = direction.trim();
			if ("DESC".equalsIgnoreCase(trimmed)) {
				return "DESC";
			}
			if ("ASC".equalsIgnoreCase(trimmed)) {
				return "ASC";
			}
		}
		return "";
	}

	private Map getTransformedFilterBy(Map filterBy, Map customFieldConfigVOMap) {
		Iterator itr = filterBy.keySet().iterator();
		String oldKey = null;
		String newKey = null;
		Map transformedFilterBy = new HashMap();
		String filterValueArr[] = null;
		Map innerMap = null;
		String filterType = null;
		String filterValueStr = null;
		CustomFieldDataVO customFieldDataVO = null;
		String customKey = null;
		// Each filter entry maps a filter name to an inner map with "type" and "value" keys and an
		// optional "comparison".
		while (itr.hasNext()) {
			oldKey = (String) itr.next();
			LOGGER.debug(" oldKey " + oldKey);
			newKey = (String) TC_NAME_TO_DB_COL_ALIAS_MAP.get(oldKey);
			LOGGER.debug("newKey" + newKey);
			// When a key has no registered alias, the caller's map itself is returned
			// untransformed, and keys rewritten earlier in the loop are not kept.
			if (newKey == null) {
				transformedFilterBy = filterBy;
				break;
			}

			// The inner maps are changed in place, so the caller's filter map also sees the split
			// arrays and the "multi" marker.
			innerMap = (Map) filterBy.get(oldKey);
			filterType = (String) innerMap.get("type");
			filterValueStr = (String) innerMap.get("value");
			LOGGER.debug("filterType + filterValueStr" + filterType
					+ filterValueStr);

			// For custom fields of type MultiSelect or UserMultiSelect, an empty "multi" entry is
			// added to tell the query builder that the column holds several values.
			if (customFieldConfigVOMap != null) {
				customKey = oldKey.substring(0, 1).toUpperCase()
						+ oldKey.substring(1);
				customFieldDataVO = (CustomFieldDataVO) customFieldConfigVOMap
						.get(customKey);
				if (customFieldDataVO != null
						&& ("MultiSelect".equals(customFieldDataVO
								.getFieldType()) || "UserMultiSelect"
								.equals(customFieldDataVO.getFieldType()))) {
					innerMap.put("multi", new String(""));
				}
			}
			// Entries with a null or empty value are left out of the result, so blank filters do
			// not restrict the query.
			if (filterValueStr != null && !filterValueStr.equals("")) {
				// List filters are split on "~!@": "A~!@B" becomes the array ["A","B"].
				if ("list".equals(filterType)) {
					filterValueArr = filterValueStr.split("~!@");
					innerMap.put("value", filterValueArr);
					transformedFilterBy.put(newKey, innerMap);
				} else if ("date".equals(filterType)) {
					String filterComparison = (String) innerMap
							.get("comparison");
					// Only "between" date filters are split, giving the two bounds. Other date
					// comparisons keep their single string value.
					if ("between".equalsIgnoreCase(filterComparison)) {
						filterValueArr = filterValueStr.split("~!@");
						innerMap.put("value", filterValueArr);
					}
					transformedFilterBy.put(newKey, innerMap);
				} else {
					transformedFilterBy.put(newKey, innerMap);
				}
			}

		}

		LOGGER.debug("transformedFilterBy: " + transformedFilterBy);

		return transformedFilterBy;

	}

	/**
	 * 
	 * 
	 * @param session
	 * @return
	 */
	private String generateDatabaseId(Session session) {
		// Concatenates DATABASE_ID_PREFIX with the next value of the database-server sequence,
		// consuming one value per call.
		Long nextValOfSeq = RequirementFactory.findNextValForSequence(session,
				ALMApplicationProperties.DATABASE_SERVER_SEQ_NAME);
		String databaseId = ALMApplicationProperties.DATABASE_ID_PREFIX
				+ nextValOfSeq;
		return databaseId;
	}

	/*
	 * Method to fetch the Raft Action List
	 * 
	 * @See
	 * com.tcs.stest.alm.service.SetupServiceBeanImpl#handleFetchRaftAction(
	 * Session session,RaftActionVO raftActionVo);
	 */

	protected RaftActionVO handleFetchRaftAction(Session session,
			RaftActionVO raftActionVo) {
		LOGGER.debug("SetupServiceBeanImpl->handleFetchRaftAction");
		LOGGER.startMethodInstrument("SetupServiceBeanImpl",
				"handleFetchRaftAction");
		try {

			// The factory returns one row per action-tool pair, so an action with several tools
			// appears in several rows. Columns used: 0 tool link, 1 action id, 2 name, 3
			// documentation, 6 tool id, 7 tool domain id, 8 tool function, 9 description.
			List raftActionWithToolList = RaftActionFactory
					.getRaftActionWithTools(session, raftActionVo);

			Collection raftActions = new ArrayList();

			Map toolsListMap = new HashMap();

			RaftActionVO raftActionVOs = new RaftActionVO();

			if (raftActionWithToolList != null
					&& !raftActionWithToolList.isEmpty()) {
				LOGGER.debug("raftActionWithToolList.size()"
						+ raftActionWithToolList.size());
				Iterator raftActionListItr = raftActionWithToolList.iterator();
				while (raftActionListItr.hasNext()) {
					RaftActionVO raftActionVO = null;
					Object[] obj = (Object[]) raftActionListItr.next();

					String toolsCsv = null;
					String toolsNameCsv = null;
					String toolName = null;
					// toolsListMap groups rows by action id. The first row of an action creates
					// its VO, and later rows only add their tool id and tool name to its CSVs.
					if (toolsListMap != null && !toolsListMap.isEmpty()
							&& toolsListMap.containsKey(new Long(obj[1].toString()))) {
						raftActionVO = (RaftActionVO) toolsListMap
								.get(new Long(obj[1].toString()));
						// The tool function is stored in the field matching the tool's
						// AUTO-TYPE-RAFT domain id in column 7, and toolName takes the matching
						// display name.
						if (obj[0] != null
								&& "AUTO-TYPE-RAFT-QTP"
										.equals(obj[7].toString())) {
							raftActionVO.setQtpFunction(obj[8].toString());
							toolName = "QTP";
						}
						if (obj[0] != null
								&& "AUTO-TYPE-RAFT-RFT".equals(obj[7]
										.toString())) {
							raftActionVO.setRftFunction(obj[8].toString());
							toolName = "RFT";
						}
						if (obj[0] != null
								&& "AUTO-TYPE-RAFT-SELENIUM".equals(obj[7]
										.toString())) {
							raftActionVO.setSeleniumFunction(obj[8].toString());
							toolName = "Selenium";
						}

						// Appends to the existing CSVs. Example: rows for action 5 with tool ids
						// 11 and 12 give toolsSupported "11,12".
						toolsCsv = raftActionVO.getToolsSupported() + ","
								+ obj[6].toString();
						toolsNameCsv = raftActionVO.getToolSupportedNameCsv()
								+ "," + toolName;
						raftActionVO.setToolSupportedNameCsv(toolsNameCsv);
						raftActionVO.setToolsSupported(toolsCsv);
						LOGGER.debug("toolsNameCsv22222"
								+ raftActionVO.getToolSupportedNameCsv());
						LOGGER.debug("toolsCsv22222"
								+ raftActionVO.getToolsSupported());
					} else {
						raftActionVO = new RaftActionVO();
						LOGGER.debug("RaftActionId"
								+ new Long(obj[1].toString()));
						LOGGER.debug("RaftAction" + obj[2].toString());
						LOGGER.debug("Documentation" + obj[3].toString());
						raftActionVO.setRaftActionId(new Long(obj[1].toString()));
						raftActionVO.setAction(obj[2].toString());
						raftActionVO.setDocumentation(obj[3].toString());
						LOGGER.debug("obj[9]" + obj[9]);
						if (obj[9] != null) {
							raftActionVO.setDescription(obj[9].toString());
						}
						if (obj[0] != null
								&& "AUTO-TYPE-RAFT-QTP"
										.equals(obj[7].toString())) {
							raftActionVO.setQtpFunction(obj[8].toString());
							toolName = "QTP";
						}
						if (obj[0] != null
								&& "AUTO-TYPE-RAFT-RFT".equals(obj[7]
										.toString())) {
							raftActionVO.setRftFunction(obj[8].toString());
							toolName = "RFT";
						}
						if (obj[0] != null
								&& "AUTO-TYPE-RAFT-SELENIUM".equals(obj[7]
										.toString())) {
							raftActionVO.setSeleniumFunction(obj[8].toString());
							toolName = "Selenium";
						}

						// The first row of an action starts both CSVs with a single entry.
						toolsCsv = obj[6].toString();
						toolsNameCsv = toolName;
						LOGGER.debug("toolsNameCsv" + toolsNameCsv);
						LOGGER.debug("toolsCsv" + toolsCsv);
						raftActionVO.setToolSupportedNameCsv(toolsNameCsv);
						raftActionVO.setToolsSupported(toolsCsv);

						if (toolsListMap != null) {
							toolsListMap
									.put(new Long(obj[1].toString()), raftActionVO);
						}
						// Only newly created VOs are added, so each action appears once, in the
						// order it was first seen.
						raftActions.add(raftActionVO);

					}

				}

			}
			raftActionVOs.setActionList(raftActions);

			return raftActionVOs;
		} catch (Throwable th) {
			LOGGER.debug("Error in SetupServiceBeanImpl->handleFetchRaftAction "
					+ th);
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			LOGGER.endMethodInstrument("SetupServiceBeanImpl",
					"handleFetchRaftAction");
		}
	}

	/*
	 * Method to save the Raft Action List
	 * 
	 * @See
	 * com.tcs.stest.alm.service.SetupServiceBeanImpl#handleSaveRaftAction(Session
	 * session,RaftActionVO raftActionVo);
	 */
	protected ALMStatusVO handleSaveRaftAction(Session session,
			RaftActionVO raftActionVos) throws StestException {
		LOGGER.debug("SetupServiceBeanImpl->handleSaveRaftAction");
		LOGGER.startMethodInstrument("SetupServiceBeanImpl",
				"handleSaveRaftAction");
		ALMStatusVO statusVO = new ALMStatusVO();
		try {
			// Saves and updates from the action list run first, and deletions of the string ids in
			// the deleted list run afterwards.
			List raftActionList = (List) raftActionVos.getActionList();
			List deletedRaftActionList = raftActionVos
					.getDeletedActionList();
			if (raftActionList != null && !raftActionList.isEmpty()) {

				Iterator raftActionListItr = raftActionList.iterator();

				while (raftActionListItr.hasNext()) {

					RaftActionVO raftActionVO = (RaftActionVO) raftActionListItr
							.next();
					RaftAction raftAction;
					Project project = null;
					// The project is resolved on every loop pass when a project id is set; without
					// one, new actions are saved with no project.
					if (!"".equals(raftActionVos.getProjectId())
							&& (raftActionVos.getProjectId() != null)) {
						project = ProjectFactory.findByPrimaryKey(session,
								raftActionVos.getProjectId());
					}
					// A null action id means a new action. Its name must not already exist for the
					// project; a duplicate aborts the whole save with ACTION_NAME_EXISTS_MSG,
					// leaving earlier actions of this call in the session.
					if (raftActionVO.getRaftActionId() == null) {

						RaftAction raftActions = RaftActionFactory
								.findRaftActionByName(session, raftActionVos
										.getProjectId(), raftActionVO
										.getAction());
						if (raftActions != null) {
							throw new StestException(
									ALMApplicationProperties.ACTION_NAME_EXISTS_MSG);
						} else {
							raftAction = new RaftActionImpl();
							raftAction.setName(raftActionVO.getAction());
							raftAction.setDocumentation(raftActionVO
									.getDocumentation());
							raftAction.setDescription(raftActionVO
									.getDescription());
							if (project != null) {
								raftAction.setProject(project);
							}
							session.save(raftAction);
							// The flush writes the action before its tool links are saved, since
							// each link references it.
							session.flush();
							String toolsCsv = raftActionVO.getToolsSupported();
							if (toolsCsv != null && !"".equals(toolsCsv)) {
								// The tools CSV holds DomainValues primary keys, and each one
								// becomes a link row: "11,12" gives two links. A non-numeric entry
								// throws NumberFormatException, which is wrapped.
								String toolsArr[] = toolsCsv.split(",");
								for (int i = 0; i < toolsArr.length; i++) {
									DomainValues tool = DomainValuesFactory
											.findByPrimaryKey(session, new Long(
													toolsArr[i]));
									RaftActionToTool raftactionToTool = new RaftActionToToolImpl();
									raftactionToTool.setRaftAction(raftAction);
									raftactionToTool.setTool(tool);
									// The link's function is taken from the VO field that matches
									// the tool's domain id; a tool with any other domain id gets
									// no function.
									if (tool != null
											&& "AUTO-TYPE-RAFT-QTP"
													.equals(tool.getDomainId())) {
										raftactionToTool
												.setToolFunction(raftActionVO
														.getQtpFunction());
									}
									if (tool != null
											&& "AUTO-TYPE-RAFT-RFT"
													.equals(tool.getDomainId())) {
										raftactionToTool
												.setToolFunction(raftActionVO
														.getRftFunction());
									}
									if (tool != null
											&& "AUTO-TYPE-RAFT-SELENIUM"
													.equals(tool.getDomainId())) {
										raftactionToTool
												.setToolFunction(raftActionVO
														.getSeleniumFunction());
									}
									session.save(raftactionToTool);
									session.flush();
								}

							}
						}

					} else {

						// Update: the action's fields are overwritten, all of its existing tool
						// links are deleted, and the links are recreated from the CSV. Sending
						// "12" after "11,12" leaves a single link.
						raftAction = RaftActionFactory.findByPrimaryKey(
								session, raftActionVO.getRaftActionId());
						if (raftAction != null && !"".equals(raftAction)) {
							raftAction.setName(raftActionVO.getAction());
							raftAction.setDocumentation(raftActionVO
									.getDocumentation());
							raftAction.setDescription(raftActionVO
									.getDescription());
							// The project is reassigned only when the action type is
							// CUSTOM_ACTION_TYPE, and it can be set to null there when no project
							// id was given.
							if ("CUSTOM_ACTION_TYPE"
									.equals(raftActionVos.getActiontype())) {
								raftAction.setProject(project);
							}
							session.update(raftAction);
							session.flush();

							LOGGER.debug("Raft Action updated successfully..");

							int result = RaftActionFactory
									.deleteRaftActionToTool(session,
											raftActionVO.getRaftActionId());

							LOGGER.debug("No of rows deleted # " + result);

							String toolsCsv = raftActionVO.getToolsSupported();
							if (toolsCsv != null && !"".equals(toolsCsv)) {
								String toolsArr[] = toolsCsv.split(",");
								for (int i = 0; i < toolsArr.length; i++) {
									DomainValues tool = DomainValuesFactory
											.findByPrimaryKey(session, new Long(
													toolsArr[i]));
									RaftActionToTool raftactionToTool = new RaftActionToToolImpl();
									raftactionToTool.setRaftAction(raftAction);
									raftactionToTool.setTool(tool);
									if (tool != null
											&& "AUTO-TYPE-RAFT-QTP"
													.equals(tool.getDomainId())) {
										raftactionToTool
												.setToolFunction(raftActionVO
														.getQtpFunction());
									}
									if (tool != null
											&& "AUTO-TYPE-RAFT-RFT"
													.equals(tool.getDomainId())) {
										raftactionToTool
												.setToolFunction(raftActionVO
														.getRftFunction());
									}
									if (tool != null
											&& "AUTO-TYPE-RAFT-SELENIUM"
													.equals(tool.getDomainId())) {
										raftactionToTool
												.setToolFunction(raftActionVO
														.getSeleniumFunction());
									}
									session.save(raftactionToTool);
									session.flush();
								}
							}
							LOGGER
									.debug("Raft Action to tools updated successfully..");
						} else {
							// An id with no matching action is only logged, and the loop goes on
							// with the next action.
							LOGGER.debug("No success Row Exists");

						}
					}
				}
			}

			// Each deletion removes the action's tool links first, then runs updateRaftStep for
			// the steps that use it, and only then deletes the action row itself.
			if (deletedRaftActionList != null && !deletedRaftActionList.isEmpty()) {

				Iterator deletedRaftActionListItr = deletedRaftActionList
						.iterator();

				while (deletedRaftActionListItr.hasNext()) {
					String raftActionIdStr = (String) deletedRaftActionListItr
							.next();
					if (raftActionIdStr != null && !"".equals(raftActionIdStr)) {
						Long raftActionId = new Long(raftActionIdStr);

						int result = RaftActionFactory.deleteRaftActionToTool(
								session, raftActionId);

						LOGGER.debug("No of rows deleted # " + result);

						int raftStepActionDeleted = RaftActionFactory
								.updateRaftStep(session, raftActionId);
						LOGGER.debug("no of rows updated:"
								+ raftStepActionDeleted);

						RaftAction raftAction = RaftActionFactory
								.findByPrimaryKey(session, raftActionId);
						session.delete(raftAction);
						session.flush();

						LOGGER.debug("RAFT action " + raftAction.getName()
								+ " deleted SuccessFully ");

					}
				}

			}
			statusVO.setSuccessful(true);
			statusVO.setMessage("Action Saved Successfully");
		}

		catch (StestException e) {
			LOGGER.debug("Error in SetupServiceBeanImpl->handleSaveRaftAction "
					+ e);
			LOGGER.printStackTrace(e);
			throw e;
		}

		catch (Throwable th) {
			statusVO.setSuccessful(false);
			LOGGER.debug("Error in SetupServiceBeanImpl->handleSaveRaftAction "
					+ th);
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			LOGGER.endMethodInstrument("SetupServiceBeanImpl",
					"handleSaveRaftAction");
		}

		return statusVO;
	}

	/**
	 * @see com.tcs.stest.alm.service.SetupServiceBean#handleGetDatabaseServerMasterData
	 */
	protected DatabaseServerVO handleGetDatabaseServerMasterData(
			Session session, ALMQueryVO queryVO) {

		LOGGER
				.debug("SetupServiceBeanImpl->handleGetDatabaseServerMasterData");
		LOGGER.startMethodInstrument("SetupServiceBeanImpl",
				"handleGetDatabaseServerMasterData");
		DatabaseServerVO databaseServerVO = new DatabaseServerVO();
		try {
			// Supplies the list of database-server status values, found under
			// DATABASE_SERVER_STATUS_DOMAIN_ID, for the caller's status choices.
			List statusValuesList = DomainValuesFactory
					.fetchAllStatusDomainValues(
							session,
							ALMApplicationProperties.DATABASE_SERVER_STATUS_DOMAIN_ID);
			LOGGER.debug("statusValuesList size::" + statusValuesList.size());
			LOGGER.debug("statusvalueslist:" + statusValuesList);
			databaseServerVO.setStatusValuesList(statusValuesList);
		} catch (Throwable th) {
			LOGGER
					.debug("Error in SetupServiceBeanImpl->handleGetDatabaseServerMasterData "
							+ th);
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			LOGGER.endMethodInstrument("SetupServiceBeanImpl",
					"handleGetDatabaseServerMasterData");
		}

		return databaseServerVO;
	}

	/**
	 * @see com.tcs.stest.alm.service.SetupServiceBean#handleGetAllDomains
	 */
	protected Collection handleGetAllDomains(Session session, ALMQueryVO qvo)
			throws StestException {
		LOGGER.startMethodInstrument("SetupServiceBeanImpl",
				"handleGetAllDomains");
		Collection domainList = new ArrayList();
		DomainVO domainVO = null;
		DatabaseServerVO dbServerVO = null;
		DomainValueVO status = null;
		CodeServerVO codeServerVO = null;
		FileServerVO attachmentFileServerVO = null;
		FileServerVO backupFileServerVO = null;
		Collection domains = new ArrayList();
		Iterator domainIterator = null;
		try {
			Integer startIndex = qvo.getStartIndex();
			Integer pageSize = qvo.getPageSize();
			
			
			qvo.setStartIndex(startIndex);
			qvo.setPageSize(pageSize);
			// Filters and sort are rewritten in place before both the count and the page query.
			transformQuery(qvo, null);
			Long totalCount = DomainFactory.findCountOfAllDomains(session, qvo);
			LOGGER.debug("totalCount of domains :" + totalCount);
			// A zero count is only logged; the page query still runs and returns an empty
			// collection.
			if (totalCount == 0) {
				LOGGER.debug("No domains found in database.");
			}
			
			domainList = DomainFactory.loadDomainsBasedOnPagination(session,
					qvo);
			if(domainList != null){
				LOGGER.debug("list size:" + domainList.size());
				LOGGER.debug("list :" + domainList);
	
				if (domainList != null && !domainList.isEmpty()) {
					domainIterator = domainList.iterator();
					while (domainIterator.hasNext()) {
						
						domainVO = new DomainVO();
						dbServerVO = new DatabaseServerVO();
						attachmentFileServerVO = new FileServerVO();
						backupFileServerVO = new FileServerVO();
						codeServerVO = new CodeServerVO();
						status = new DomainValueVO();
						
						// Row layout: 0 id, 1 description, 2 database name, 3 name, 4 tenant id, 5
						// database server key, 6 status key, 7 attachment server key, 8 and 9 min
						// and max pool, 10 comments, 11 message, 12 domain code, 13 code server
						// name, 14 backup server key, 15 product type.
						Object[] row = (Object[]) domainIterator.next();
						// This debug line calls toString on columns 0 to 7, so those columns must
						// be non-null for every row.
						LOGGER.debug(row[0].toString() + ","+ row[1].toString() + ","+ row[2].toString() + ","
										+ row[3].toString() + ","+ row[4].toString() + ","+ row[5].toString() + ","
										+ row[6].toString() + ","+ row[7].toString());
	
						domainVO.setId(new Long(row[0].toString()));
						domainVO.setDescription(row[1].toString());
						domainVO.setDatabaseName(row[2].toString());
						domainVO.setName(row[3].toString());
						domainVO.setDomainCode(row[12].toString());
						domainVO.setTenantId(row[4].toString());
						domainVO.setMinPoolSize(new Integer(row[8].toString()));
						domainVO.setMaxPoolSize(new Integer(row[9].toString()));
						domainVO.setCodeServerDataId(codeServerVO.getId());
						
						if(row[13] != null){
							codeServerVO.setServerName(row[13].toString());
							domainVO.setCodeServerDataName(row[13].toString());
						}else{
							// Domains without a code server show the name "notlinked".
							domainVO.setCodeServerDataName("notlinked");
						}
						 
						if(row[10] != null){
							domainVO.setComments(row[10].toString()); 
						} 
						
						if(row[11] != null){
							domainVO.setMessageToUser(row[11].toString());
						} 
						
						if(row[15] != null){
							domainVO.setProductType(row[15].toString());
						} 
						
						
						
						// Status, database server and file servers are loaded with separate
						// lookups for each row, so one page costs several queries per domain.
						DomainValues domainEntity =  DomainValuesFactory.findByPrimaryKey(session,new Long(row[6].toString()));
						
						status.setDomainValue(domainEntity.getDomainValue());
						status.setDomainId(domainEntity.getDomainId());
						status.setId(domainEntity.getId());
						domainVO.setStatus(status);
						
						DatabaseServer dbServerEntity = DatabaseServerFactory.findByPrimaryKey(session,new Long(row[5].toString()));
						
						dbServerVO.setId(dbServerEntity.getId());
						dbServerVO.setStatus(dbServerEntity.getStatus().getDomainValue());
						dbServerVO.setDescription(dbServerEntity.getDescription());
						// Unlike the other list methods, this one leaves the password encoded as
						// stored.
						dbServerVO.setPassword(dbServerEntity.getPassword());
						dbServerVO.setUserName(dbServerEntity.getUserName());
						dbServerVO.setHostName(dbServerEntity.getHostName());
						dbServerVO.setPort(dbServerEntity.getPort());
						dbServerVO.setMaxDomainLimit(dbServerEntity.getMaxDomainLimit());
						dbServerVO.setLimitReached(dbServerEntity.getLimitReached());
						String domainId=domainEntity.getDomainId();
						
						// Archived and deleted domains show an empty database id and an empty
						// attachment server id.
						if(domainId.equals("DOMAIN_STATUS_ARCHIVE")||domainId.equals("DOMAIN_STATUS_DELETED")){
							dbServerVO.setDatabaseId("");
						}else{
							dbServerVO.setDatabaseId(dbServerEntity.getDatabaseId());
						}
						
						FileServer attachmentFileServerEntity= FileServerFactory.findByPrimaryKey(session, new Long(row[7].toString()));
						
						attachmentFileServerVO.setId(attachmentFileServerEntity.getId());
						attachmentFileServerVO.setFolderPath(attachmentFileServerEntity.getFolderPath());
						if(domainId.equals("DOMAIN_STATUS_ARCHIVE")||domainId.equals("DOMAIN_STATUS_DELETED")){
							attachmentFileServerVO.setServerId("");
						}else{
							attachmentFileServerVO.setServerId(attachmentFileServerEntity.getServerId());
						}
						
						attachmentFileServerVO.setMaxDomainLimit(attachmentFileServerEntity.getMaxDomainLimit());
						attachmentFileServerVO.setLimitReached(attachmentFileServerEntity.getLimitReached());
						
						
						
						FileServer backupFileServerEntity= FileServerFactory.findByPrimaryKey(session, new Long(row[14].toString()));
						backupFileServerVO.setId(backupFileServerEntity.getId());
						backupFileServerVO.setFolderPath(backupFileServerEntity.getFolderPath());
						// The backup server id is blanked only for deleted domains; archived
						// domains keep it.
						if(domainId.equals("DOMAIN_STATUS_DELETED")){
							backupFileServerVO.setServerId("");
						}else{
							backupFileServerVO.setServerId(backupFileServerEntity.getServerId());
						}
						
						backupFileServerVO.setMaxDomainLimit(backupFileServerEntity.getMaxDomainLimit());
						backupFileServerVO.setLimitReached(backupFileServerEntity.getLimitReached());
						
						domainVO.setDatabaseServer(dbServerVO);
						domainVO.setFileServer(attachmentFileServerVO);
						domainVO.setBackupFileServer(backupFileServerVO);				
						// The total count is copied onto every domain VO, because the method
						// returns a plain collection.
						domainVO.setCount(totalCount);
						LOGGER.debug("count:"+domainVO.getCount());
						domains.add(domainVO);
					}
	
					LOGGER.debug("domainsBasedOnPagination: " + domains.size());
				} else {
					LOGGER.debug("domainsFromDB is empty");
				}
			}

		} catch (Throwable e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		} finally {
			LOGGER.endMethodInstrument("SetupServiceBeanImpl",
					"handleGetAllDomains");
		}
		return domains;

	}

	protected Collection handleGetAllDomainsForCodeServer(Session session, ALMQueryVO qvo) {
		LOGGER.startMethodInstrument("SetupServiceBeanImpl",
				"handleGetAllDomainsForCodeServer");
		Collection domainList = new ArrayList();
		DomainVO domainVO = null;
		Collection domains = new ArrayList();
		Iterator domainIterator = null;
		try {
			domainList = DomainFactory.loadDomainsForCodeServer(session);
			if(domainList != null){
				LOGGER.debug("list size:" + domainList.size());
				LOGGER.debug("list :" + domainList);
	
				if (domainList != null && !domainList.isEmpty()) {
					domainIterator = domainList.iterator();
					while (domainIterator.hasNext()) {
						
						domainVO = new DomainVO();
						
						Object[] row = (Object[]) domainIterator.next();
	
						// Row layout for this query: 0 id, 1 name, 2 tenant id.
						domainVO.setId(new Long(row[0].toString()));	
						domainVO.setName(row[1].toString());
						domainVO.setTenantId(row[2].toString());
						domains.add(domainVO);
					}
	
					
				} 
			}

		} catch (Throwable e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		} finally {
			LOGGER.endMethodInstrument("SetupServiceBeanImpl",
					"handleGetAllDomainsForCodeServer");
		}
		return domains;
	}
	/**
	 * @see com.tcs.stest.alm.service.SetupServiceBean#handleAddDomain
	 */
	protected ALMStatusVO handleAddDomain(Session session, DomainVO domainVO,
			String domId) throws StestException {
		// A null domId creates a new domain; otherwise the domain with that tenant id has its
		// name, description, pool sizes, comments and message updated.
		LOGGER.startMethodInstrument("SetupServiceBeanImpl", "handleAddDomain");
		ALMStatusVO statusVO = new ALMStatusVO();

		try {

			Long appUserId = domainVO.getAppUserPK();
			AppUser appUser = AppUserFactory.findByPrimaryKey(session,
					appUserId);
			// Adding domain
			if (domId == null) {
				// In clustered mode the domain controller REST service is checked before the
				// domain code check and any creation work.
				if ("Y".equalsIgnoreCase(ALMApplicationProperties.SERVER_IS_CLUSTERED)) {
					StestUtilities.checkDomainControllerRestService();
				}
				// The domain code is checked for duplicates before creation and again after the
				// domain is saved.
				Integer count = DomainFactory.getCountByDomainCode(session,
						domainVO.getDomainCode());
				if (count != null && count > 0) {
					throw new StestException("nolangtrans.gsetup.errors.duplicate.domain.code.error");
				}
				// This variable holds the status key DOMAIN_STATUS_ACTIVE, the status every new
				// domain starts with.
				String domainId = "DOMAIN_STATUS_ACTIVE";
				DatabaseServer databaseServer = DatabaseServerFactory
						.findByPrimaryKey(session, domainVO.getDbServerId());
				FileServer attachmentFileServer = FileServerFactory
						.findByPrimaryKey(session, domainVO.getFileServerId());
				FileServer backupFileServer = FileServerFactory
						.findByPrimaryKey(session, domainVO
								.getBackupFileServerId());
				DomainValues status = DomainValuesFactory.findByDomainId(
						session, domainId);
				LOGGER.debug("attachmentfileserver:"
						+ attachmentFileServer.getId());
				LOGGER.debug("backup file server:" + backupFileServer.getId());
				LOGGER.debug(!databaseServer.getLimitReached()
						|| !attachmentFileServer.getLimitReached());
				// Creation needs all three servers below their limits. If any one is full, nothing
				// is created, and the returned status has neither a message nor a successful flag
				// set.
				if ((!(databaseServer.getLimitReached()))
						&& (!(attachmentFileServer.getLimitReached()))
						&& (!(backupFileServer.getLimitReached()))) {

					Domain domain = new DomainImpl();
					// The primary key comes from the HIBERNATE_SEQ_NAME sequence and the tenant id
					// from the domain sequence, so the two numbers differ, for example primary key
					// 301 with "Domain_16".
					Long id = generateDomainPK(session);
					LOGGER.debug("domain id:" + id);
					domain.setId(id);
					String tenantId = generateTenantId(session);

					// Builds a VO with the decoded password, which createDatabase and the
					// admin-user update use to reach the new tenant database.
					DatabaseServerVO databaseServerVO = new DatabaseServerVO();
					databaseServerVO.setId(databaseServer.getId());
					databaseServerVO.setStatus(databaseServer.getStatus()
							.getDomainValue());
					databaseServerVO.setDescription(databaseServer
							.getDescription());
					databaseServerVO.setMaxDomainLimit(databaseServer
							.getMaxDomainLimit());
					databaseServerVO
							.setLimitReached(databaseServer.getLimitReached());
					databaseServerVO.setHostName(databaseServer.getHostName());

					databaseServerVO.setPort(databaseServer.getPort());

					databaseServerVO.setUserName(databaseServer.getUserName());
					databaseServerVO.setPassword(PasswordService
							.decode(databaseServer.getPassword()));
					databaseServerVO.setDatabaseId(databaseServer
							.getDatabaseId());
					// Call createDB
					StestUtilities.createDatabase(tenantId, databaseServerVO);

					// Updates the domain admin user for the newly created domain
					StestUtilities.updateDomainAdminUser(tenantId,
													 attachmentFileServer.getFolderPath(),
													 backupFileServer.getFolderPath(), 
													 domainVO.getDomainAdminVO(),
													 databaseServerVO,
													 false,
													 domain.getId());

					LOGGER
							.debug("Start Copying the empty folder structure to the attachment file server:");
					// The empty folder template under GLOBAL_CONFIG_PATH is copied to the
					// attachment server folder plus "//" plus the tenant id.
					String srcPath = ALMApplicationProperties.GLOBAL_CONFIG_PATH
							+ ALMApplicationProperties.EMPTY_FOLDER_STRUCTURE_PATH;
					String attachmentFileServerPath = attachmentFileServer
							.getFolderPath();
					String attachmentDestPath = StestUtilities.stringConcat(
							attachmentFileServerPath, "//", tenantId);

					ReqAndTestCaseServiceUtilities.copyScriptFolder(srcPath,
							attachmentDestPath);
					LOGGER
							.debug("End Copying the empty folder structure to the attachment file server:");

					// Create the empty folder structure in the backup
					// fileserver
					LOGGER
							.debug("Creating the empty folder structure to the backup file server:");
					String backupFileServerPath = backupFileServer
							.getFolderPath();
					// Three folders are created under the backup server path plus "//" plus the
					// tenant id: DOMAIN_BACKUP_EMPTY_FOLDER_PATH,
					// WORKSPACE_ARCHIVES_EMPTY_FOLDER_PATH and
					// DOMAIN_SOURCE_CODE_BACKUP_FOLDER_PATH.
					String workspaceArchivesPath = StestUtilities.stringConcat(
							backupFileServerPath, "//", tenantId, "//",
							ALMApplicationProperties.DOMAIN_BACKUP_EMPTY_FOLDER_PATH);
					String domainBackupPath = null;
					String sourceCodeBackupPath = null;
					domainBackupPath= backupFileServerPath+ "//"+ tenantId + "//"+ ALMApplicationProperties.WORKSPACE_ARCHIVES_EMPTY_FOLDER_PATH;
					sourceCodeBackupPath = backupFileServerPath+ "//"+ tenantId + "//"+ ALMApplicationProperties.DOMAIN_SOURCE_CODE_BACKUP_FOLDER_PATH; 
					File targetFolder = null;
					boolean created = false;
					targetFolder = new File(workspaceArchivesPath);
					LOGGER.debug("creating new attachment folder " + workspaceArchivesPath);
					// File.mkdirs returns false when the folder already exists as well as when
					// creation fails, so a leftover folder for the tenant id also raises
					// IllegalStateException, which is wrapped as a system error.
					created = targetFolder.mkdirs();
					if (!created) {
						throw new IllegalStateException("Could not create folder: " + workspaceArchivesPath);
					}
					StestUtilities.checkIfValidPath(domainBackupPath);

					targetFolder = new File(domainBackupPath);
					LOGGER.debug("creating new attachment folder " + domainBackupPath);
					created = targetFolder.mkdirs();
					if (!created) {
						throw new IllegalStateException("Could not create folder: " + domainBackupPath);
					}
					LOGGER
							.debug("End of creating the empty folder structure for the backup file server:");
					
					StestUtilities.checkIfValidPath(sourceCodeBackupPath);
					
					targetFolder = new File(sourceCodeBackupPath);
					LOGGER.debug("creating new attachment folder " + sourceCodeBackupPath);
					created = targetFolder.mkdirs();
					if (!created) {
						throw new IllegalStateException("Could not create folder: " + sourceCodeBackupPath);
					}
					LOGGER
					.debug("End of creating the empty folder structure for the source code backup");

					// The VO is given the tenant id and database server before addDataSource, so
					// the data source is registered under the new tenant id.
					domainVO.setTenantId(tenantId);
					domainVO.setDatabaseName(tenantId);
					domainVO.setDatabaseServer(databaseServerVO);
					StestUtilities.addDataSource(domainVO);
					domain.setTenantId(tenantId);
					domain.setName(domainVO.getName());
					domain.setDomainCode(domainVO.getDomainCode());
					domain.setDatabaseName(tenantId);
					domain.setDescription(domainVO.getDescription());
					domain.setDatabaseServer(databaseServer);
					domain.setFileServer(attachmentFileServer);
					domain.setBackupFileServer(backupFileServer);
					domain.setStatus(status);
					domain.setMaxPoolSize(domainVO.getMaxPoolSize());
					domain.setMinPoolSize(domainVO.getMinPoolSize());
					domain
							.setCreatedOn(new Timestamp(System
									.currentTimeMillis()));
					AppUser createdBy = AppUserFactory.findByPrimaryKey(
							session, domainVO.getAppUserPK());
					domain.setCreatedBy(createdBy);
					LOGGER.debug("domain save b4" + domain.getId());
					// The primary key is assigned before save, and updateDomainTestSequence below
					// receives the same id.
					session.save(domain);
					LOGGER.debug("domain saved successfully" + domain.getId());
					StestUtilities.updateDomainTestSequence(tenantId,
															attachmentFileServer.getFolderPath(),
															backupFileServer.getFolderPath(),
															domainVO.getDomainAdminVO(),
															databaseServerVO, false,
															domain.getId(), false);

					// One is added to each stored count to include the new domain. A flag is set
					// only when the result equals the limit: 9 existing domains against a limit of
					// 10 gives 10 and marks the server full.
					Integer noOfDatabaseServer = DomainFactory
							.countOfDatabaseServer(session, databaseServer).intValue();
					noOfDatabaseServer = noOfDatabaseServer + 1;
					LOGGER.debug("DATABASE COUNT ####" + noOfDatabaseServer);

					Integer noOfAttachmentFileServer = DomainFactory
							.countOfFileServer(session, attachmentFileServer).intValue();
					noOfAttachmentFileServer = noOfAttachmentFileServer + 1;
					LOGGER.debug("ATTACHMENT FILESERVER COUNT ####"
							+ noOfAttachmentFileServer);

					Integer noOfBackupFileServer = DomainFactory
							.countOfBackupFileServer(session, backupFileServer).intValue();
					noOfBackupFileServer = noOfBackupFileServer + 1;
					LOGGER.debug("BACKUP FILESERVER COUNT ####"
							+ noOfBackupFileServer);

					int databaseServerComparison = noOfDatabaseServer
							.compareTo(databaseServer.getMaxDomainLimit());
					int attachmentFileServerComparison = noOfAttachmentFileServer
							.compareTo(attachmentFileServer.getMaxDomainLimit());
					int backuptFileServerComparison = noOfBackupFileServer
							.compareTo(backupFileServer.getMaxDomainLimit());

					LOGGER.debug("noOfDatabaseServer" + noOfDatabaseServer
							+ "max limit"
							+ databaseServer.getMaxDomainLimit());
					LOGGER.debug("noOfAttachmentFileServer"
							+ noOfAttachmentFileServer + "max limit"
							+ attachmentFileServer.getMaxDomainLimit());
					LOGGER.debug("noOfAttachmentFileServer"
							+ noOfBackupFileServer + "max limit"
							+ backupFileServer.getMaxDomainLimit());

					LOGGER.debug("databaseServerComparison"
							+ databaseServerComparison
							+ "attachmentFileServerComparison"
							+ attachmentFileServerComparison
							+ "backuptFileServerComparison"
							+ backuptFileServerComparison);
					// Full servers are written with session.save on the already loaded entities so
					// that later add requests see the flag.
					if (databaseServerComparison == 0) {

						LOGGER.debug("inside if dbs");
						databaseServer.setLimitReached(true);
						session.save(databaseServer);
						LOGGER.debug("dbs saved successfully");
					}

					if (attachmentFileServerComparison == 0) {
						LOGGER.debug("inside if fs"); 
						attachmentFileServer.setLimitReached(true);
						session.save(attachmentFileServer);
						LOGGER.debug("afs saved successfully");
					}

					if (backuptFileServerComparison == 0) {
						LOGGER.debug("inside if fs");
						backupFileServer.setLimitReached(true);
						session.save(backupFileServer);
						LOGGER.debug("bfs saved successfully");
					}

					LOGGER.debug("noOfDatabaseServer:" + noOfDatabaseServer);
					LOGGER.debug("noOfAttachmentFileServer:"
							+ noOfAttachmentFileServer);

					// After the save, one domain with the code is expected (the new one); more
					// than one means the code is duplicated, and the request fails.
					count = DomainFactory.getCountByDomainCode(session,
							domainVO.getDomainCode());
					if (count != null && count > 1) {
						throw new StestException("nolangtrans.gsetup.errors.duplicate.domain.code.error");
					}
					
					// Without clustering, the app-server list stays null and
					// startSchedulersOnAppServers still runs with it.
					List appServerEntities = null;
					if ("Y".equalsIgnoreCase(ALMApplicationProperties.SERVER_IS_CLUSTERED)) {
						appServerEntities = AppServerFactory
								.getAllRunningAppServers(session);
					}
					// The generated primary key is copied to the VO before the schedulers are
					// started for it.
					domainVO.setId(id);
					StestUtilities.startSchedulersOnAppServers(domainVO, appServerEntities);

					statusVO.setMessage("domain added successfully");
					statusVO.setSuccessful(true);
					// The caller receives the tenant id as entityId and the numeric primary key as
					// versionId.
					statusVO.setEntityId(tenantId);
					statusVO.setVersionId(id);

				}
			}

			else {
				// Updating the Existing Domain details which are provided by
				// user
				Domain domain = DomainFactory.findByDomainId(session, domId);

				// Update branch: the audit and node types are looked up once for all attribute
				// audits below.
				DomainValues auditType = DomainValuesFactory.findByDomainId(
						session, "AUDIT-TYPE-MODIFY");
				DomainValues nodeType = DomainValuesFactory
						.findByDomainId(
								session,
								"GLOBAL-ENTITY-TYPE-DOMAIN");

				// A change to either pool size pushes the new sizes to the domain's data source;
				// the user name and password arguments are passed as null.
				if ((!(domain.getMinPoolSize().equals(domainVO
						.getMinPoolSize())))
						|| (!(domain.getMaxPoolSize().equals(domainVO
								.getMaxPoolSize())))) {
					if ("Y".equalsIgnoreCase(ALMApplicationProperties.SERVER_IS_CLUSTERED)) {
						StestUtilities.checkDomainControllerRestService();
					}
					LOGGER.debug("before update datasource");
					StestUtilities.updateDataSource(domId, domainVO
							.getMinPoolSize(), domainVO.getMaxPoolSize(), null,
							null);
					LOGGER.debug("after update datasource");
				}
				// Audit of the changed attributes
				if (!(domain.getName().equals(domainVO.getName()))) {

					// Each changed attribute is audited before the setters below, so the old
					// values come from the stored domain.
					writeToAttributeAudit(session, "Domain Name", domain
							.getName(), domainVO.getName(), new Timestamp(
							System.currentTimeMillis()), appUser, auditType
							.getId(), domain.getId(), nodeType);

				}
				if (!(domain.getDescription().equals(domainVO.getDescription()))) {

					writeToAttributeAudit(session, "Description", domain
							.getDescription(), domainVO.getDescription(),
							new Timestamp(System.currentTimeMillis()), appUser,
							auditType.getId(), domain.getId(), nodeType);

				}
				if (!(domain.getMinPoolSize().equals(domainVO
						.getMinPoolSize()))) {

					writeToAttributeAudit(session, "Min pool size", domain
							.getMinPoolSize().toString(), domainVO
							.getMinPoolSize().toString(), new Timestamp(System
							.currentTimeMillis()), appUser, auditType.getId(),
							domain.getId(), nodeType);

				}
				if (!(domain.getMaxPoolSize().equals(domainVO
						.getMaxPoolSize()))) {

					writeToAttributeAudit(session, "Max pool size", domain
							.getMaxPoolSize().toString(), domainVO
							.getMaxPoolSize().toString(), new Timestamp(System
							.currentTimeMillis()), appUser, auditType.getId(),
							domain.getId(), nodeType);

				}
				if (!(domain.getComments().equals(domainVO.getComments()))) {

					writeToAttributeAudit(session, "Comments", domain
							.getComments(), domainVO.getComments(),
							new Timestamp(System.currentTimeMillis()), appUser,
							auditType.getId(), domain.getId(), nodeType);

				}
				if (!(domain.getMessageToUser()
						.equals(domainVO.getMessageToUser()))) {

					writeToAttributeAudit(session, "Message To User", domain
							.getMessageToUser(), domainVO.getMessageToUser(),
							new Timestamp(System.currentTimeMillis()), appUser,
							auditType.getId(), domain.getId(), nodeType);

				}
				// Updates touch only these six fields; the domain code, servers and status stay as
				// they were.
				domain.setName(domainVO.getName());

				domain.setMaxPoolSize(domainVO.getMaxPoolSize());
				domain.setMinPoolSize(domainVO.getMinPoolSize());
				domain.setDescription(domainVO.getDescription());
				domain.setComments(domainVO.getComments());
				domain.setMessageToUser(domainVO.getMessageToUser());
				session.update(domain);

				LOGGER.debug("domain updated successfully");
				statusVO.setMessage("domain updated successfully");
				statusVO.setSuccessful(true);
				statusVO.setEntityId(domId);
				statusVO.setVersionId(null);
			}

		} catch (StestException se) {
			LOGGER.debug("In handleAddDomain Service StestException: "
					+ se.getMessage());
			throw se;
		} catch (Throwable e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		} finally {
			LOGGER.endMethodInstrument("SetupServiceBeanImpl", "handleAddDomain");
		}
		return statusVO;
	}

	/**
	 * @see com.tcs.stest.alm.service.SetupServiceBeanImpl#handleFetchServerList(Session
	 *      session);
	 */
	@SuppressWarnings("null")
	protected Map handleFetchServerList(Session session) throws StestException {
		LOGGER.startMethodInstrument("SetupServiceBeanImpl",
				"handleFetchServerList");
		List databaseServerList = new ArrayList();
		DomainVO domainVO = null;
		Collection dbServers = null;
		Iterator databaseServerIterator = null;
		DatabaseServerVO dbServerVO = null;
		DatabaseServer databaseServerEntity = null;

		List fileServerList = new ArrayList();
		FileServerVO fileServerVO = null;
		Collection attachmentFileServers = null;
		Collection backupFileServers = null;
		Iterator fileServerIterator = null;
		FileServer fileServerEntity = null;
		
		Map servers = new HashMap();
		
		try {

			// This variable holds the status key DATABASE_SERVER_STATUS_ACTIVE, used to select
			// database servers.
			String domainId = "DATABASE_SERVER_STATUS_ACTIVE";
			LOGGER.debug("domainid:" + domainId);
			DomainValues dv = DomainValuesFactory
			.findByDomainId(
					session,
					domainId);
			LOGGER.debug("domainvalues:"+dv);
			// Only active database servers whose limit is not reached are offered, each converted
			// to a VO with the decoded password.
			databaseServerList = DatabaseServerFactory	.loadAllActiveDatabaseServersWithLimitNotReached(session,dv);

			if (databaseServerList != null && !(databaseServerList.isEmpty())) {

				dbServers = new ArrayList();

				databaseServerIterator = databaseServerList.iterator();

				while (databaseServerIterator.hasNext()) {
					databaseServerEntity = (DatabaseServer) databaseServerIterator
							.next();

					dbServerVO = new DatabaseServerVO();
					dbServerVO.setId(databaseServerEntity.getId());
					dbServerVO.setStatus(databaseServerEntity.getStatus()
							.getDomainValue());
					dbServerVO.setDescription(databaseServerEntity
							.getDescription());
					dbServerVO.setPassword(PasswordService
							.decode(databaseServerEntity.getPassword()));
					dbServerVO.setUserName(databaseServerEntity.getUserName());
					dbServerVO.setHostName(databaseServerEntity.getHostName());
					dbServerVO.setPort(databaseServerEntity.getPort());
					dbServerVO.setMaxDomainLimit(databaseServerEntity
							.getMaxDomainLimit());
					dbServerVO.setLimitReached(databaseServerEntity
							.getLimitReached());
					dbServerVO.setDatabaseId(databaseServerEntity
							.getDatabaseId());
					dbServers.add(dbServerVO);
				}
				LOGGER.debug("dbservers:"+dbServers);
				LOGGER.debug("dbserverssize:"+dbServers.size());
			} else {
				LOGGER.debug("no db servers found");
			}

			// File servers below their limit are split by their backup flag into a backup list and
			// an attachment list.
			fileServerList = FileServerFactory
					.loadAllFileServersWithLimitNotReached(session);
			if (fileServerList != null && !(fileServerList.isEmpty())) {
				backupFileServers = new ArrayList();
				attachmentFileServers = new ArrayList();

				fileServerIterator = fileServerList.iterator();

				while (fileServerIterator.hasNext()) {
					fileServerEntity = (FileServer) fileServerIterator.next();
					if (fileServerEntity.isBackupFileServer()) {
						fileServerVO = new FileServerVO();
						fileServerVO.setId(fileServerEntity.getId());
						fileServerVO.setFolderPath(fileServerEntity.getFolderPath());
						fileServerVO.setServerId(fileServerEntity.getServerId());
						fileServerVO.setMaxDomainLimit(fileServerEntity
								.getMaxDomainLimit());
						fileServerVO.setLimitReached(fileServerEntity
								.getLimitReached());
						fileServerVO.setBackupFileServer(fileServerEntity.isBackupFileServer());
						backupFileServers.add(fileServerVO);
					}else{
						fileServerVO = new FileServerVO();
						fileServerVO.setId(fileServerEntity.getId());
						fileServerVO .setFolderPath(fileServerEntity.getFolderPath());
						fileServerVO.setServerId(fileServerEntity.getServerId());
						fileServerVO.setMaxDomainLimit(fileServerEntity.getMaxDomainLimit());
						fileServerVO.setLimitReached(fileServerEntity.getLimitReached());
						fileServerVO.setBackupFileServer(fileServerEntity.isBackupFileServer());
						attachmentFileServers.add(fileServerVO);
					}
				
				}

			} else {
				LOGGER.debug("fileServersFromDB is empty");
			}
			// Each key is put only when its source list was non-empty. With no file servers at
			// all, the map has neither "fileServerList" nor "backupFileServerList".
			if(dbServers != null)
			servers.put("dbServerList", dbServers);
			if(attachmentFileServers != null)
			servers.put("fileServerList", attachmentFileServers);
			if(backupFileServers != null)
			servers.put("backupFileServerList", backupFileServers);
		} catch (Throwable e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		} finally {
			LOGGER.endMethodInstrument("SetupServiceBeanImpl",
					"handleGetAllDomains");
		}
		return servers;
	}
	
	/**
	 * @see com.tcs.stest.alm.service.SetupServiceBeanImpl#handleFetchMasterDataForDomain(Session
	 *      session);
	 */
	protected Map handleFetchMasterDataForDomain(Session session) throws StestException {
		LOGGER.startMethodInstrument("SetupServiceBeanImpl","handleFetchServerList");
		List databaseServerList = new ArrayList();
		List attachmentFileServerList = new ArrayList();
		List backupFileServerList = new ArrayList();
		Map masterData = new HashMap();
		List subversionServerList = new ArrayList();

		try {
			// Unlike handleFetchServerList, the server lists are placed in the map as loaded,
			// without conversion to VOs or any filtering on limits.
			databaseServerList = DatabaseServerFactory.loadAllDatabaseServers(session);
			LOGGER.debug("databaseServerList size:" + databaseServerList.size());
			LOGGER.debug("databaseServerLisT:" + databaseServerList);

			attachmentFileServerList = FileServerFactory.loadAllAttachmentFileServers(session);
			LOGGER.debug("attachmentFileServerList size:" + attachmentFileServerList.size());
			LOGGER.debug("attachmentFileServerList :" + attachmentFileServerList);

			backupFileServerList = FileServerFactory.loadAllBackupFileServers(session);
			LOGGER.debug("backupFileServerList size:" + backupFileServerList.size());
			LOGGER.debug("backupFileServerList :" + backupFileServerList);
			
			// Loading subversion server list through an event
			HandlerOutput initialInput = new HandlerOutput();
			// The source-code server list is obtained through the "fetchSourcecodeServerList"
			// event; its before handler stores the list under "fetchSourcecodeServerList-before" /
			// "sourcecodeServerList".
			EventInput eventInput = new EventInput(session);
			eventInput.addHandlerOutput("initial-data",initialInput);
			EventProcessor eventProcessor = null;
            eventProcessor = EventProcessorFactory.getEventProcessor("fetchSourcecodeServerList", eventInput);
            LOGGER.debug(" calling the  Event Class11 ");
            eventProcessor.invokeBeforeMethod();
            
            // When no handler supplies a list, the empty list made at the start of the method is
            // kept.
            Object serverList = eventInput.getInputData("fetchSourcecodeServerList-before", "sourcecodeServerList");
            if(serverList != null){
               subversionServerList = (List) serverList ;
            }
             //----------Loading Subversion Server Details Ends Here-------------//
            
            List statusValuesList = DomainValuesFactory
            .fetchAllStatusDomainValues(
                    session,
                    ALMApplicationProperties.DOMAIN_STATUS_DOMAIN_ID);
            // The domain status values, found under DOMAIN_STATUS_DOMAIN_ID, are loaded for the
            // status choices.
            LOGGER.debug("statusValuesList size::" + statusValuesList.size());
            LOGGER.debug("statusvalueslist:" + statusValuesList);
			
			// All five keys are put into the map on every successful call, so callers can read
			// them without checking.
			masterData.put("dbServerList", databaseServerList);
			masterData.put("fileServerList", attachmentFileServerList);
			masterData.put("backupFileServerList", backupFileServerList);	
			masterData.put("statusList",statusValuesList);
			masterData.put("subversionServerList", subversionServerList);
		} catch (Throwable e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		} finally {
			LOGGER.endMethodInstrument("SetupServiceBeanImpl",
					"handleGetAllDomains");
		}
		return masterData;
	}
	
	
	/**
	 * @see com.tcs.stest.alm.service.SetupServiceBeanImpl#handleTagSubVersionServerToDomain(Session
	 *      session, DomainVO domainVO, CodeServerVO codeServerVO, CodeAdapterVO CodeAdapterVO)
	 */

	protected ALMStatusVO handleTagSubVersionServerToDomain(Session session,
			DomainVO domainVO, CodeServerVO codeServerVO,CodeAdapterVO CodeAdapterVO) throws StestException {
		LOGGER.startMethodInstrument("SetupServiceBeanImpl","handleTagSubVersionServerToDomain");
		ALMStatusVO statusVO = new ALMStatusVO();
		LOGGER.endMethodInstrument("SetupServiceBeanImpl","handleTagSubVersionServerToDomain");
		return statusVO;
	}
	
	/**
	 * @see com.tcs.stest.alm.service.SetupServiceBeanImpl#handleGetAttachmentPath(Session
	 *      session, String path);
	 */
	protected String handleGetAttachmentPath(Session session,String path) {
		LOGGER.startMethodInstrument("SetupServiceBeanImpl","handleGetAttachmentPath");
		try {
			// Delegates to StestUtilities.getAttachmentPath and wraps any exception as
			// StestSystemException.
			String tempPath = StestUtilities.getAttachmentPath(session, path);
			return tempPath;
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		} finally {
			LOGGER.endMethodInstrument("SetupServiceBeanImpl","handleGetAttachmentPath");
		}
	}

	/**
	 * @see com.tcs.stest.alm.service.SetupServiceBeanImpl#handleStartProjectBackupSchedulerOnAppServers(Session,
	 *      TenantVO, String, Date, String[], String, Long, String)
	 */
	protected String handleStartProjectBackupSchedulerOnAppServers(Session session,
			TenantVO domainTenantVO, String projectId, Date startTimeAsDate,
			String[] time, String appVersion, Long createdBy, String actionType) {
		LOGGER.startMethodInstrument("SetupServiceBeanImpl","handleStartProjectBackupSchedulerOnAppServers");
		String productType = null;
		try {
			// Every running application server receives the project backup schedule with the given
			// start time, time parts, version, creator and action type.
			List appServerEntities = AppServerFactory.getAllRunningAppServers(session);
			StestUtilities.startProjectBackupSchedulersOnAppServers(appServerEntities,
																	domainTenantVO,
																	projectId, 
																	startTimeAsDate,
																	time, 
																	appVersion,
																	createdBy,
																	actionType);
		} catch (Throwable e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		} finally {
			LOGGER.endMethodInstrument("SetupServiceBeanImpl","handleStartProjectBackupSchedulerOnAppServers");
		}
		return productType;
	}


	private Long generateDomainPK(Session session) {
		// Draws the next value of the HIBERNATE_SEQ_NAME sequence, used as the new domain's
		// primary key.
		Long id = RequirementFactory.findNextValForSequence(session,ALMApplicationProperties.HIBERNATE_SEQ_NAME);
		return id;
	}

	private String generateTenantId(Session session) {
		Long nextValOfSeq = RequirementFactory.findNextValForSequence(session,ALMApplicationProperties.DOMAIN_SEQ_NAME);

		// The tenant id is "Domain_" followed by the sequence value; value 27 gives "Domain_27",
		// which is also used as the database name and folder name.
		String tenantId = "Domain_" + nextValOfSeq;
		return tenantId;
	}
	
	/**
	 * @see com.tcs.stest.alm.service.SetupServiceBeanImpl#handleGetLoadAdapterList(Session session, TenantVO tenantVO)
	 */
	public List handleGetLoadAdapterList(Session session, TenantVO tenantVO) throws Exception {
		LOGGER.startMethodInstrument("SetupServiceBeanImpl", "handleGetLoadAdapterList");
		List adapterList = new ArrayList();
		try {
			String user = null;
			Date lastUpdatedOn = null;
			Long id = null;
			Integer sequence = null;
			// Every test adapter is converted into a TestAdapterVO; the adapter type's domain
			// value and category fill its nested DomainValueVO.
			List adapterEntities = TestAdapterFactory.getAllAdapter(session);

			// The tenant's date-time settings format each adapter's last-updated time for the
			// user.
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			TestAdapter adapterServiceEntity = null;
			DomainValues domainValuesEntity = null;
			DomainValuesCategory domainvaluesCategoryEntity = null;
			AppUser appUserServiceEntity = null;
			TestAdapterVO adapterVO = null;
			Project project =null;

			if (adapterEntities != null && !adapterEntities.isEmpty()) {
				// For each adapter in adapterEntities
				Iterator itr = adapterEntities.iterator();
				while (itr.hasNext()) {
					adapterServiceEntity = (TestAdapter) itr.next();
					domainValuesEntity = adapterServiceEntity.getType();
					domainvaluesCategoryEntity = domainValuesEntity.getCategory();
					appUserServiceEntity = adapterServiceEntity.getAppuser();
					adapterVO = new TestAdapterVO();
					
					project=adapterServiceEntity.getProject();
					// The workspace shows the adapter's project name, or null when the adapter has
					// no project.
					if(project!=null && !"".equals(project)){
						adapterVO.setWorkspace(project.getName());
					}else{
						adapterVO.setWorkspace(null);
					}
					// Only an in-use flag of exactly "Y" counts as in use; null or any other text
					// means not in use.
					if (adapterServiceEntity.getInUseFlag()!=null && adapterServiceEntity.getInUseFlag().equals("Y")) {
						adapterVO.setInUseFlag(true);
					} else {
						adapterVO.setInUseFlag(false);
					}

					lastUpdatedOn = adapterServiceEntity.getLastUpdatedOn();
					if (lastUpdatedOn != null) {
						adapterVO.setLastUpdatedOn(DateTimeUtilities
								.formatDateTimeForUser(userSettings,
										lastUpdatedOn));
					} else {
						adapterVO.setLastUpdatedOn(null);
						
					}
					adapterVO.setAdapterIp(adapterServiceEntity.getIp());
					id = adapterServiceEntity.getId();
					if (id != null) {
						adapterVO.setAdapterId(id.toString());
					} else {
						adapterVO.setAdapterId(null);
					}
					adapterVO.setAdapterType(domainValuesEntity.getDomainId());
					adapterVO.setAdapterName(adapterServiceEntity.getName());

					// The user is shown as the user's name followed by the user id in parentheses,
					// for example "Admin (admin1)".
					user = appUserServiceEntity.getName() + " " + "("
							+ appUserServiceEntity.getUserId() + ")";
					adapterVO.setUserId(user);

					// getDomainValueVO must return a non-null object here, since the loop writes
					// the type details into it without a check. Only a default flag of "Y" marks
					// the type as default.
					if (domainValuesEntity.getDefaultFlag() != null
							&& domainValuesEntity.getDefaultFlag().equals("Y")) {
						adapterVO.getDomainValueVO().setDefaultVal(true);
					} else {
						adapterVO.getDomainValueVO().setDefaultVal(false);
					}

					sequence = domainValuesEntity.getSequence();
					if (sequence != null) {
						adapterVO.getDomainValueVO().setSequence(
								sequence.toString());
					} else {
						adapterVO.getDomainValueVO().setSequence(null);
					}
					adapterVO.getDomainValueVO().setId(
							domainValuesEntity.getId());

					// The state type defaults to "" and is replaced only by a non-blank value.
					adapterVO.getDomainValueVO().setStateType("");
					if ((domainValuesEntity.getStateType() != null )
							&& (domainValuesEntity.getStateType().trim().length() != 0)
					) {
						adapterVO.getDomainValueVO().setStateType(
								domainValuesEntity.getStateType());
					}

					adapterVO.getDomainValueVO().setDomainValue(
							domainValuesEntity.getDomainValue());
					adapterVO.getDomainValueVO().setDomainId(
							domainValuesEntity.getDomainId());
					adapterVO
							.getDomainValueVO()
							.setDomainCategoryName(
									domainvaluesCategoryEntity
											.getDomainCategoryName());
					adapterVO.getDomainValueVO().setDomainCategoryId(
							domainvaluesCategoryEntity.getDomainCategoryId());

					adapterList.add(adapterVO);
				}

			} else {
				LOGGER.debug("There is no adapter to display ");
			}

		} catch (Throwable e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		} finally {
			LOGGER.endMethodInstrument("SetupServiceBeanImpl","handleGetLoadAdapterList");
		}
		return adapterList;
	}
	
	/**
	 * @see com.tcs.stest.alm.service.SetupServiceBeanImpl#handleGetAdapterSchedulerList(Session session, TenantVO tenantVO)
	 */
	public List handleGetAdapterSchedulerList(Session session, TenantVO tenantVO) throws Exception {
		LOGGER.startMethodInstrument("SetupServiceBeanImpl", "handleGetAdapterSchedulerList");
		List scheduleList = new ArrayList();
		try {
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			// Each schedule row holds 0 trigger name, 1 job name, then 2 next fire, 3 previous
			// fire, 4 start and 5 end times as BigInteger epoch milliseconds.
			List Scheduler = TestAdapterFactory.getScheduler(session);
			// The GenericVO only carries the tenant's user settings, which are used for all four
			// time formats.
			GenericVO commonVO = new GenericVO();
			commonVO.setUserSettings(userSettings);
			IndexScheduleVO scheduleVO=null;
			if (Scheduler != null && !Scheduler.isEmpty()) {
				Iterator itr = Scheduler.iterator();
				while (itr.hasNext()) {
					Object [] scheduleValue = (Object[])itr.next();
					scheduleVO = new IndexScheduleVO();
					scheduleVO.settriggerName((String) scheduleValue[0]);
					scheduleVO.setjobName((String) scheduleValue[1]);
					
					 // Each BigInteger is narrowed to a long, turned into a Date and formatted for
					 // the user. A null time in any of these columns throws and is reported as a
					 // system exception.
					 BigInteger nextScheduledTimeBig = (BigInteger) scheduleValue[2];
					 Long nextScheduledTimeLong = nextScheduledTimeBig.longValue(); 
					 Date nextScheduledTime = new Date(nextScheduledTimeLong);
					 scheduleVO.setnextScheduledStartTime(DateTimeUtilities.formatDateTimeForUser(commonVO.getUserSettings(), nextScheduledTime));
					 
					 BigInteger PreviouslyScheduledStartTimeBig = (BigInteger) scheduleValue[3];
					 Long PreviouslyScheduledStartTimeLong = PreviouslyScheduledStartTimeBig.longValue(); 
					 Date previousScheduledTime = new Date(PreviouslyScheduledStartTimeLong);
					 scheduleVO.setPreviouslyScheduledStartTime(DateTimeUtilities.formatDateTimeForUser(commonVO.getUserSettings(), previousScheduledTime));
					 
					 BigInteger startTimeBig = (BigInteger) scheduleValue[4];
					 Long startTimeLong = startTimeBig.longValue(); 
					 Date startTime = new Date(startTimeLong);
					 scheduleVO.setstartTime(DateTimeUtilities.formatDateTimeForUser(commonVO.getUserSettings(), startTime));
					 
					 BigInteger endTimeBig = (BigInteger) scheduleValue[5];
					 Long endTimeLong = endTimeBig.longValue(); 
					 Date endTime = new Date(endTimeLong);
					 scheduleVO.setendTime(DateTimeUtilities.formatDateTimeForUser(commonVO.getUserSettings(), endTime));
					 
					scheduleList.add(scheduleVO);
				}

			} 

		} catch (Throwable e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		} finally {
			LOGGER.endMethodInstrument("SetupServiceBeanImpl","handleGetAdapterSchedulerList");
		}
		return scheduleList;
	}
}
