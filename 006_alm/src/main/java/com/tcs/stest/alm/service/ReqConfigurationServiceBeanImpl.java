/*
 * Manages the requirement-type configuration of a project from a session bean. It adds, updates,
 * lists, soft-deletes and restores requirement types, and it saves and fetches the type-to-type
 * relationship mappings between them. Every operation works on a Hibernate Session passed in by
 * the caller, reads and writes through static factory classes, and flushes after writes so that
 * later queries in the same call see the changes. Add, update and restore report a duplicate name
 * as an unsuccessful ALMStatusVO carrying a formatted message; other rule breaks throw
 * StestException. Most methods wrap any other exception in StestSystemException. Deletion recurses
 * over derived types and only sets a delete flag, which restore clears again.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.FolderFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.req.ReqToReqMappingFactory;
import com.tcs.stest.alm.entity.req.ReqTypeToReqTypeMapping;
import com.tcs.stest.alm.entity.req.ReqTypeToReqTypeMappingFactory;
import com.tcs.stest.alm.entity.req.ReqTypeToReqTypeMappingImpl;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.req.RequirementType;
import com.tcs.stest.alm.entity.req.RequirementTypeFactory;
import com.tcs.stest.alm.entity.req.RequirementTypeImpl;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.WorkflowLoader;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.MasterDataQueryVO;
import com.tcs.stest.alm.vo.TaskRegMasterDataVO;
import com.tcs.stest.alm.vo.WorkFlowSubEntityTypeVO;
import com.tcs.stest.alm.vo.req.ReqMasterDataVO;
import com.tcs.stest.alm.vo.req.ReqRelationshipVO;
import com.tcs.stest.alm.vo.req.RequirementQueryVO;
import com.tcs.stest.alm.vo.req.RequirementTypeDelVO;
import com.tcs.stest.alm.vo.req.RequirementTypeVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesFactory;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;

import org.hibernate.Session;

/**
 * 
 * Contains implementation of methods defined in Service Bean
 * 
 * @see com.tcs.stest.alm.service.ReqConfigurationServiceBean
 */
public class ReqConfigurationServiceBeanImpl extends ReqConfigurationServiceBean
		implements SessionBean {

	/**
	 * Shared by every method for start/end instrumentation and debug tracing; static, so one
	 * logger serves all bean instances.
	 */
	private static final StestLogger logger = StestLogger.getLogger(ReqConfigurationServiceBeanImpl.class.getName());

	/**
	 * Adds a Requirement type entity to the database
	 * 
	 * @param requirementTypeVO
	 *            the requirement type to add
	 * 
	 * @return ALMStatusVO
	 * 
	 * @exception StestException
	 */
	@Override
	protected ALMStatusVO handleAddRequirementType(Session session,
			TenantVO tenantVO, RequirementTypeVO requirementTypeVO)
			throws StestException {
		
		// Validation runs first, in a fixed order: reqIdKey, then name, then display name, then
		// plural display name, each checked within the project. The first clash returns a failed
		// status before anything is written. Only after all four pass does the try block save the
		// type, its self mapping, its source and derived mappings, its domain values, its optional
		// defaults, its main-type entity and its sequences.
		logger.startMethodInstrument("ReqConfigurationServiceBeanImpl",
				"handleAddReqTypes");

		logger.debug("in the beam impl");
		RequirementType reqTypeEntity = null;
		
		// One timestamp is used for both createdOn and lastUpdatedOn, so a new row starts with
		// equal values; mapping rows below take their own fresh timestamps.
		Timestamp time = new Timestamp(System.currentTimeMillis());
		// Loaded up front because the project is attached to the new entity and, for main types,
		// its profile supplies the modules string.
		Project project = ProjectFactory.findByPrimaryKey(session,
				requirementTypeVO.getProjectId());
		
		ALMStatusVO statusVO = new ALMStatusVO();
		logger.debug("requirementTypeVO.getReqIdKey()-----"
				+ requirementTypeVO.getReqIdKey());
		// check duplicate reqIdKey
		logger.debug("In add reqIdKey check");
		// A non-null result means another type in the same project already uses this reqIdKey.
		RequirementType reqIdKeyList = RequirementTypeFactory
				.findDuplicateRecByReqIdKey(session,
						requirementTypeVO.getReqIdKey(),
						requirementTypeVO.getProjectId());
		logger.debug("reqIdKeyList----" + reqIdKeyList);
		logger.debug("after query in reqId key");

		// Stays empty unless a clash was found; its emptiness is what decides the early return
		// below.
		String sameReqIdKey = "";

		if (reqIdKeyList != null) {
			logger.debug("checking for the duplilcate reqIdKey");
			reqIdKeyList = null;
			sameReqIdKey = sameReqIdKey
					+ requirementTypeVO.getReqIdKey().trim();
		}

		// On a clash the status carries the formatted message and is returned unsuccessful; the
		// caller sees no exception.
		if (!(sameReqIdKey.isEmpty())) {
			logger.debug("returning to controller");
			statusVO.setSuccessful(false);

			// The property is used as a String.format pattern with the duplicate value as its only
			// argument, e.g. key "SR" yields the duplicate-key message filled with "SR".
			String message = String.format(
					ALMApplicationProperties.REQ_MSG_DUPLICATE_REQ_REQIDKEY,
					sameReqIdKey);
			statusVO.setMessage(message);
			return statusVO;

		}

		/*
		 * check duplicate Name
		 */
		logger.debug("In add name check");
		// Names are compared trimmed, so " Epic " and "Epic" count as the same name.
		RequirementType nameList = RequirementTypeFactory.findByName(session,
				requirementTypeVO.getName().trim(),
				requirementTypeVO.getProjectId(), null);
		logger.debug("after query");

		// Same accumulate-then-test pattern as the reqIdKey check, applied to the trimmed name.
		String sameNames = "";
		if (nameList != null) {
			logger.debug("checking for the duplilcate names");
			nameList = null;
			sameNames = sameNames + requirementTypeVO.getName().trim();
		}

		if (!(sameNames.isEmpty())) {
			logger.debug("returning to controller");
			statusVO.setSuccessful(false);

			String message = String.format(
					ALMApplicationProperties.REQ_MSG_DUPLICATE_REQ_NAME,
					sameNames);
			statusVO.setMessage(message);
			return statusVO;
		}
		/*
		 * check for duplication of displayName
		 */

		RequirementType displayNameList = RequirementTypeFactory
				.findActiveTypesByDisplayName(session,
						requirementTypeVO.getDisplayName().trim(),
						requirementTypeVO.getProjectId(), null);
		// The display-name lookup uses the findActiveTypes query, and the trimmed display name is
		// what goes into both the query and the message.
		logger.debug("after query");

		String sameDisplayNames = "";
		if (displayNameList != null) {
			logger.debug("checking for the duplilcate displaynames");
			sameDisplayNames = sameDisplayNames
					+ requirementTypeVO.getDisplayName().trim();
		}

		if (!(sameDisplayNames.isEmpty())) {
			logger.debug("returning to controller");
			statusVO.setSuccessful(false);

			String message = String.format(
					ALMApplicationProperties.REQ_MSG_DUPLICATE_REQ_DISPLAYNAME,
					sameDisplayNames);
			statusVO.setMessage(message);
			return statusVO;
		}
		/*
		 * Check for duplication of displayNamePlural
		 */
		RequirementType displayNamePluralList = RequirementTypeFactory
				.findActiveTypesByDisplayNamePlural(session,
						requirementTypeVO.getDisplayNamePlural().trim(),
						requirementTypeVO.getProjectId(), null);
		logger.debug("after query");
		String sameDisplayNamePlurals = "";
		if (displayNamePluralList != null) {
			logger.debug("checking for the duplilcate displaynameplurals");
			sameDisplayNamePlurals = sameDisplayNamePlurals
					+ requirementTypeVO.getDisplayNamePlural().trim();
		}

		// Equivalent to the isEmpty tests above; a non-empty value means the plural display name
		// is taken.
		if (!("".equals(sameDisplayNamePlurals))) {
			logger.debug("returning to controller");
			statusVO.setSuccessful(false);

			String message = String
					.format(ALMApplicationProperties.REQ_MSG_DUPLICATE_REQ_DISPLAYNAMEPLURAL,
							sameDisplayNamePlurals);
			statusVO.setMessage(message);
			return statusVO;
		}

		// From here on all writes happen. A StestException is logged and rethrown unchanged; any
		// other exception is logged and replaced by a StestSystemException that carries no cause.
		try {

			ReqTypeToReqTypeMapping reqTypeToReqTypeEntity = null;

			// This user is the creator and last updater of the new type and the creator of every
			// mapping row saved below.
			AppUser appUser = AppUserFactory.findByUserId(session,
					requirementTypeVO.getCreatedBy().getUserId());

			RequirementType reqTypeEntityImpl = new RequirementTypeImpl();

			logger.debug("RecordStatus>>"
					+ requirementTypeVO.getRecordStatus() + "::RecordStatus>>");

			reqTypeEntityImpl.setColorCode(requirementTypeVO.getColorCode());
			reqTypeEntityImpl.setCreatedOn(time);
			reqTypeEntityImpl
					.setDescription(requirementTypeVO.getDescription());
			reqTypeEntityImpl.setName(requirementTypeVO.getName().trim());
			reqTypeEntityImpl.setReqIdKey(requirementTypeVO.getReqIdKey()
					.trim());
			// Testable arrives as text; only "true", ignoring case, gives true, so "TRUE" is
			// testable and "yes" is not. A null value throws inside the try and surfaces as
			// StestSystemException.
			if (requirementTypeVO.getTestable().equalsIgnoreCase("true")) {
				reqTypeEntityImpl.setTestable(true);
			} else {
				reqTypeEntityImpl.setTestable(false);
			}
			reqTypeEntityImpl.setDisplayNamePlural(requirementTypeVO.getDisplayNamePlural().trim());
			reqTypeEntityImpl.setDisplayName(requirementTypeVO.getDisplayName().trim());
			reqTypeEntityImpl.setIcon(requirementTypeVO.getIcon());
			reqTypeEntityImpl.setLastUpdatedOn(time);
			reqTypeEntityImpl.setDeleteFlag("N");
			reqTypeEntityImpl.setSequence(requirementTypeVO.getSequence());
			reqTypeEntityImpl.setProject(project);
			reqTypeEntityImpl.setCreatedBy(appUser);
			reqTypeEntityImpl.setLastUpdatedBy(appUser);
			logger.debug("value of Sub Type Flag before setting"
					+ requirementTypeVO.getIsSubType());
			// Copied as received; the flag later decides whether the main-type steps (default
			// workflow, type entity, baseline sequence) run.
			reqTypeEntityImpl.setSubTypeFlag(requirementTypeVO
					.getIsSubType());
			logger.debug("value of Sub Type Flag after setting"
					+ reqTypeEntityImpl.getSubTypeFlag());
			
			// Set only when supplied, so an absent value leaves whatever default the entity has.
			if(requirementTypeVO.getWorkflowStrict()!=null)
			{
				reqTypeEntityImpl
				.setWorkflowStrict(requirementTypeVO
						.getWorkflowStrict());
			}
			
			// The CSV names the tabs to enable; every flag is first forced to false so that
			// unnamed tabs end up disabled.
			String requiredTabsStr = requirementTypeVO.getRequiredTabsCsv();
			
			// reset all tab flags, then enable the required ones
			reqTypeEntityImpl.setAttachments(false);
			reqTypeEntityImpl.setScreenshots(false);
			reqTypeEntityImpl.setModel(false);
			reqTypeEntityImpl.setLinkedDocuments(false);
			reqTypeEntityImpl.setLinkedFeatures(false);
			reqTypeEntityImpl.setTraceability(false);
			reqTypeEntityImpl.setLinkedDefects(false);
			reqTypeEntityImpl.setCodeCommits(false);
			reqTypeEntityImpl.setDiscussions(false);
			
			// Tokens must match exactly, with case and spaces significant, and unknown names are
			// ignored. For example "Attachments,Models" enables two tabs, but "Attachments,
			// Models" enables only Attachments, because the second token is " Models". A null or
			// empty CSV leaves all tabs off.
			if(requiredTabsStr!=null && !"".equalsIgnoreCase(requiredTabsStr)){
				String[] requiredTabsArr = requiredTabsStr.split(",");
				for(int i=0;i<requiredTabsArr.length;i++){
					String requiredTab = requiredTabsArr[i];
					if(requiredTab.equals("Attachments"))
						reqTypeEntityImpl.setAttachments(true);
					else if(requiredTab.equals("Screenshots"))
						reqTypeEntityImpl.setScreenshots(true);
					else if(requiredTab.equals("Models"))
						reqTypeEntityImpl.setModel(true);
					else if(requiredTab.equals("Linked Documents"))
						reqTypeEntityImpl.setLinkedDocuments(true);
					else if(requiredTab.equals("Traceability"))
						reqTypeEntityImpl.setTraceability(true);
					else if(requiredTab.equals("Linked Defects"))
						reqTypeEntityImpl.setLinkedDefects(true);
					else if(requiredTab.equals("Linked Features"))
						reqTypeEntityImpl.setLinkedFeatures(true);
					else if(requiredTab.equals("Code Commits"))
						reqTypeEntityImpl.setCodeCommits(true);
					else if(requiredTab.equals("Discussions"))
						reqTypeEntityImpl.setDiscussions(true);						
				}
			}
			
			logger.debug(">beforeSaving Entity");

			// Saving and flushing first makes the generated id available; every mapping below
			// needs the persisted type.
			session.save(reqTypeEntityImpl);
			session.flush();
			// The id is kept as a string on the status and parsed back near the end to create the
			// sequences.
			statusVO.setEntityId(reqTypeEntityImpl.getId().toString());
			Long reqTypeEntityImplId = reqTypeEntityImpl.getId();

			// Each new type gets a mapping from itself to itself, typed as the composition
			// relationship.
			reqTypeToReqTypeEntity = new ReqTypeToReqTypeMappingImpl();
			reqTypeToReqTypeEntity.setToReqType(reqTypeEntityImpl);
			
			reqTypeToReqTypeEntity.setFromReqType(reqTypeEntityImpl);
			reqTypeToReqTypeEntity.setCreatedBy(appUser);
			reqTypeToReqTypeEntity.setCreatedOn(new Timestamp(System
					.currentTimeMillis()));

			// The relationship type is resolved by category "REQ_RELATIONSHIP_TYPE" and domain id
			// "REQ-RELATIONSHIP-COMPOSITION" within the project.
			DomainValues relType = DomainValuesFactory
					.findByDomainCategoryIdDomainIdAndProject(session,
							"REQ_RELATIONSHIP_TYPE",
							"REQ-RELATIONSHIP-COMPOSITION",
							requirementTypeVO.getProjectId());
			reqTypeToReqTypeEntity.setRelType(relType);

			session.save(reqTypeToReqTypeEntity);
			session.flush();

			// The type is re-read by its trimmed name; its id, project id and sub-type flag drive
			// all later steps.
			reqTypeEntityImpl = RequirementTypeFactory.findByName(session,
					requirementTypeVO.getName().trim(), requirementTypeVO.getProjectId(),
					null);
			reqTypeEntityImplId = reqTypeEntityImpl.getId();
			Long projectId = reqTypeEntityImpl.getProject().getId();
			Boolean subTypeFlag = reqTypeEntityImpl.getSubTypeFlag();

			// Source relationship is saved below.
			String fromReqTypesStr = requirementTypeVO.getSourceReqTypes();
			// Source types arrive as a CSV of ids; each one yields a mapping from that type to the
			// new type, with no relationship type set.
			String fromReqTypeArr[] = null;

			// A null or empty CSV skips this step, and one flush follows the whole loop.
			if (fromReqTypesStr != null && !"".equals(fromReqTypesStr)) {
				fromReqTypeArr = fromReqTypesStr.split(",");
				for (int i = 0; i < fromReqTypeArr.length; i++){
					reqTypeToReqTypeEntity = new ReqTypeToReqTypeMappingImpl();
					
					// Tokens must be bare digits; "12, 13" fails on " 13" with
					// NumberFormatException, which the outer catch turns into
					// StestSystemException.
					Long fromTypeId = Long.parseLong(fromReqTypeArr[i]);
					RequirementType fromTypeEntity = RequirementTypeFactory
							.findByPrimaryKey(session, fromTypeId);
					
					reqTypeToReqTypeEntity.setToReqType(reqTypeEntityImpl);
					reqTypeToReqTypeEntity.setFromReqType(fromTypeEntity);
					reqTypeToReqTypeEntity.setCreatedBy(appUser);
					reqTypeToReqTypeEntity.setCreatedOn(new Timestamp(System.currentTimeMillis()));

					session.save(reqTypeToReqTypeEntity);						
				}
				session.flush();
			}

			// Derived relationship is saved below.
			String toReqTypesStr = requirementTypeVO.getDerivedReqTypes();
			String toReqTypeArr[] = null;
			// Derived types take two passes. The first only validates, and throws if any listed
			// type already has a source type linked. The second saves a mapping from the new type
			// to each derived type, so no derived mapping is written unless every id passes.
			if (toReqTypesStr != null && !"".equals(toReqTypesStr)) {
				toReqTypeArr = toReqTypesStr.split(",");
				for (int j = 0; j < toReqTypeArr.length; j++) {

					Long toTypeId = Long.parseLong(toReqTypeArr[j]);
					// The factory result is cast to ArrayList, so it must be that concrete class.
					ArrayList<RequirementTypeImpl> parentList = (ArrayList) ReqTypeToReqTypeMappingFactory
							.findSourceTypesLinked(session, toTypeId);
					RequirementType toTypeEntity = RequirementTypeFactory
							.findByPrimaryKey(session, toTypeId);

					// No linked source types means this derived type is acceptable, so nothing
					// happens.
					if (parentList.size() == 0) {

					} else {

						// The throw inside the loop means only the first existing parent is named
						// in the message.
						for (int l = 0; l < parentList.size(); l++) {
							RequirementTypeImpl reqTypeImpl = parentList
									.get(l);
							logger.debug(reqTypeImpl.getSubTypeFlag());
							String secString = new String();

							// The message fragment depends on whether the derived type is itself a
							// sub type or a main type.
							if (toTypeEntity.getSubTypeFlag()) {
								secString = ALMApplicationProperties.REQ_MSG_IS_CHILD_TYPE;
							} else {
								secString = ALMApplicationProperties.REQ_MSG_IS_MAIN_TYPE;

							}

							// The arguments are the derived type's display name, the child/main
							// fragment and the existing parent's display name, in that order.
							String errorMessage = String
									.format(ALMApplicationProperties.REQ_MSG_LINKED_TYPES_ALREADY_HAVE_PARENTS,
											toTypeEntity.getDisplayName(),
											secString,
											reqTypeImpl.getDisplayName());

							throw new StestException(errorMessage);
						}
					}
				}

				// Reached only after every derived id passed validation; each id is looked up
				// again here.
				for (int i = 0; i < toReqTypeArr.length; i++) {
					reqTypeToReqTypeEntity = new ReqTypeToReqTypeMappingImpl();
					Long toTypeId = Long.parseLong(toReqTypeArr[i]);
					RequirementType toTypeEntity = RequirementTypeFactory
							.findByPrimaryKey(session, toTypeId);
					reqTypeToReqTypeEntity.setToReqType(toTypeEntity);
					reqTypeToReqTypeEntity.setFromReqType(reqTypeEntityImpl);
					reqTypeToReqTypeEntity.setCreatedBy(appUser);
					reqTypeToReqTypeEntity.setCreatedOn(new Timestamp(System.currentTimeMillis()));
					
					session.save(reqTypeToReqTypeEntity);
				}
				session.flush();
			}

			/**
			 * creating domain values for status workflow
			 */
			String entityType, entityTypePrefix;
			// The full entity type string goes to the workflow loader, while only the prefix goes
			// to the domain-value factory together with the id; for id 42 this is
			// "REQ-ENTITY-TYPE-42".
			entityType = "REQ-ENTITY-TYPE-" + reqTypeEntityImpl.getId();
			entityTypePrefix = "REQ-ENTITY-TYPE-";

			// Status and priority domain values for the new type are created whether or not
			// defaults are requested.
			DomainValuesFactory
					.createDomainValuesStatusPriorityForSubEntity(session,
							reqTypeEntityImplId, projectId, subTypeFlag,
							entityTypePrefix);

			logger.debug("domain values created!!!");
			// Defaults load only when loadDefaults equals "on", ignoring case; the value must be
			// non-null, since equalsIgnoreCase is called on it. Default domain values load for any
			// type, and the default workflow config loads for main types only.
			logger.debug("load defaults " + requirementTypeVO.getLoadDefaults());
			//Load default data if user wants it.
			if(requirementTypeVO.getLoadDefaults().equalsIgnoreCase("on"))
			{
				DomainValuesFactory.createDefaultDomainValuesStatusPriorityForSubEntityType(session, reqTypeEntityImplId, projectId, subTypeFlag, entityTypePrefix);
				
				//Load the default config for main-types
				if (!subTypeFlag) {
					// Carries the name, id and display name of the new type to the workflow
					// loader.
					WorkFlowSubEntityTypeVO workFlowSubEntityTypeVO = new WorkFlowSubEntityTypeVO();
					// setting the values in vo for generating the json
					workFlowSubEntityTypeVO.setName(reqTypeEntityImpl
							.getName());
					workFlowSubEntityTypeVO.setId(reqTypeEntityImpl.getId());
					workFlowSubEntityTypeVO
							.setDisplayName(reqTypeEntityImpl
									.getDisplayName());
					// The workflow config file path comes from application properties.
					String jsonFilePath = ALMApplicationProperties.DEFAULT_WORKFLOW_CONFIG_FILE_REQ;
					logger.debug("jsonFilePath: " + jsonFilePath);
					
					WorkflowLoader.loadDefaultWorkflowConfig(session, tenantVO, entityType, projectId, jsonFilePath, workFlowSubEntityTypeVO);									
				}
			}
		
			// create the requirement type entity for main types
			if (!subTypeFlag) {

				// Main types only: the profile modules map comes from the project's profile domain
				// id, and profilesStr stays null when no map is found.
				Map profilesMap = BaseUtilities
						.getProfileModulesMap(project.getProfile()
								.getDomainId());
				String profilesStr = null;
				if (profilesMap != null) {
					profilesStr = BaseUtilities
							.getProfileModulesString(profilesMap);
				}
				logger.debug("profilesStr  in req type add  " + profilesStr);

				// Uses the trimmed display name, matching what was saved on the type.
				RequirementTypeFactory.createRequirementTypeEntity(session,
						requirementTypeVO.getProjectId(),
						reqTypeEntityImplId,
						requirementTypeVO.getDisplayName().trim(),
						profilesStr);

			}
			
			session.flush();
			
			
			// Parsed back from the status string; the value equals the id assigned at save.
			Long requirementTypeId = new Long(statusVO.getEntityId());
			
			// The baseline id sequence is requested for main types only; sub types get false.
			Boolean createBaselineIdSequence;
			if(!subTypeFlag)
				createBaselineIdSequence = new Boolean(true);
			else createBaselineIdSequence = new Boolean(false);
			
			// Fully qualified because this DomainValuesFactory belongs to the alm entity package,
			// not the imported base one.
			com.tcs.stest.alm.entity.DomainValuesFactory.createSequencesForNewReqTypes(session, requirementTypeVO.getProjectId(), requirementTypeId,  createBaselineIdSequence);

		} catch (StestException e) {
			logger.printStackTrace(e);
			logger.debug("before throwing stest exception");
			throw e;
		} catch (Exception e) {
			logger.printStackTrace(e);
			throw new StestSystemException();
		}

		logger.endMethodInstrument("ReqConfigurationServiceBeanImpl",
				"handleaddRequirementTypes");
		// Success is set only after the try completes; every validation exit has already returned
		// with false.
		statusVO.setSuccessful(true);
		return statusVO;
	}

	
	/* (non-Javadoc)
	 * @see com.tcs.stest.alm.service.ReqConfigurationServiceBean#handleUpdateRequirementType(org.hibernate.Session, com.tcs.stest.alm.vo.req.RequirementTypeVO)
	 */
	@Override
	protected ALMStatusVO handleUpdateRequirementType(Session session,
			RequirementTypeVO requirementTypeVO) throws StestException {

		// Loads the stored type and checks for duplicates only on the fields whose trimmed value
		// changes. A type saved with its own unchanged name therefore does not collide with
		// itself; for example, stored "Epic" and submitted " Epic " skip the name check.
		logger.startMethodInstrument("ReqConfigurationServiceBeanImpl",
				"handleUpdateReqTypes");
		logger.debug("in the beam impl");
		Timestamp time = new Timestamp(System.currentTimeMillis());
		Project project = ProjectFactory.findByPrimaryKey(session,
				requirementTypeVO.getProjectId());
		ALMStatusVO statusVO = new ALMStatusVO();
		RequirementType reqTypeEntityImpl = null;
		logger.debug("In update name check");

		// The type must exist; a missing id fails on the next line, outside the try.
		reqTypeEntityImpl = RequirementTypeFactory.findByPrimaryKey(session,
				requirementTypeVO.getId());
		boolean isSubType = reqTypeEntityImpl.getSubTypeFlag();
		
		// Stored and submitted names are both trimmed before comparing.
		if (!(reqTypeEntityImpl.getName().trim().equals(requirementTypeVO
				.getName().trim()))) {
			// check duplicate name
			RequirementType nameListUN = RequirementTypeFactory.findByName(
					session, requirementTypeVO.getName().trim(),
					requirementTypeVO.getProjectId(), null);
			
			if (nameListUN != null) {

				logger.debug("returning to controller");
				statusVO.setSuccessful(false);

				String message = String.format(
						ALMApplicationProperties.REQ_MSG_DUPLICATE_REQ_NAME,
						requirementTypeVO.getName().trim());
				statusVO.setMessage(message);
				return statusVO;
			}
		}

		/*
		 * check duplicate display name
		 */
		if (!(reqTypeEntityImpl.getDisplayName().trim()
				.equals(requirementTypeVO.getDisplayName().trim()))) {
			// Reached only for a changed display name; a hit returns a failed status before any
			// write.
			RequirementType displayName = RequirementTypeFactory
					.findActiveTypesByDisplayName(session, requirementTypeVO
							.getDisplayName().trim(), requirementTypeVO
							.getProjectId(), null);
			logger.debug("after query");

			String sameDisplayNames = "";
			if (displayName != null) {
				logger.debug("after query displayName " + displayName);
				logger.debug("checking for the duplilcate displaynames");
				sameDisplayNames = sameDisplayNames
						+ requirementTypeVO.getDisplayName().trim();
			}

			if (!(sameDisplayNames.isEmpty())) {
				logger.debug("returning to controller");
				statusVO.setSuccessful(false);

				String message = String.format(
						ALMApplicationProperties.REQ_MSG_DUPLICATE_REQ_DISPLAYNAME,
						sameDisplayNames);
				statusVO.setMessage(message);
				return statusVO;
			}
		}
		// check for duplication of displayName plural
		if (!(reqTypeEntityImpl.getDisplayNamePlural().trim()
				.equals(requirementTypeVO.getDisplayNamePlural().trim()))) {

			// Same rule for the plural form: checked only when it differs from the stored value.
			RequirementType displayNamePlural = RequirementTypeFactory
					.findActiveTypesByDisplayNamePlural(session,
							requirementTypeVO.getDisplayNamePlural().trim(),
							requirementTypeVO.getProjectId(), null);
			logger.debug("after query");
			String sameDisplayNamePlurals = "";
			if (displayNamePlural != null) {
				logger.debug("checking for the duplilcate displaynameplurals");
				sameDisplayNamePlurals = sameDisplayNamePlurals
						+ requirementTypeVO.getDisplayNamePlural().trim();
			}

			if (!("".equals(sameDisplayNamePlurals))) {
				logger.debug("returning to controller");
				statusVO.setSuccessful(false);

				String message = String
						.format(ALMApplicationProperties.REQ_MSG_DUPLICATE_REQ_DISPLAYNAMEPLURAL,
								sameDisplayNamePlurals);
				statusVO.setMessage(message);
				return statusVO;
			}
		}
		// Every exception here, a StestException included, is logged and replaced by
		// StestSystemException.
		try {
			AppUser appUser = AppUserFactory.findByUserId(session,
					requirementTypeVO.getLastUpdatedBy().getUserId());
			
			ReqTypeToReqTypeMapping reqTypeToReqTypeEntity = null;

			logger.debug("RecordStatus>>"
					+ requirementTypeVO.getRecordStatus() + "::RecordStatus>>");

			// The previous name, display name and plural are captured before they are overwritten,
			// so that the main-type entity update below receives the old values together with the
			// id.
			reqTypeEntityImpl = RequirementTypeFactory.findByPrimaryKey(
					session, requirementTypeVO.getId());
			String dbReqTypeName = reqTypeEntityImpl.getName();
			String dbReqTypeDisplayName = reqTypeEntityImpl.getDisplayName();
			String dbReqTypeDisplayNamePlural = reqTypeEntityImpl
					.getDisplayNamePlural();
			Long reqTypeEntityId = reqTypeEntityImpl.getId();

			// createdBy and createdOn are left untouched; only content fields and the last-updated
			// pair change.
			reqTypeEntityImpl.setColorCode(requirementTypeVO.getColorCode());
			reqTypeEntityImpl.setDescription(requirementTypeVO.getDescription());
			reqTypeEntityImpl.setName(requirementTypeVO.getName().trim());
			
			String requiredTabsStr = requirementTypeVO.getRequiredTabsCsv();
			
			// reset all tab flags, then enable the required ones
			reqTypeEntityImpl.setAttachments(false);
			reqTypeEntityImpl.setScreenshots(false);
			reqTypeEntityImpl.setModel(false);
			reqTypeEntityImpl.setLinkedDocuments(false);
			reqTypeEntityImpl.setLinkedFeatures(false);
			reqTypeEntityImpl.setTraceability(false);
			reqTypeEntityImpl.setLinkedDefects(false);
			reqTypeEntityImpl.setCodeCommits(false);
			reqTypeEntityImpl.setDiscussions(false);
			
			// An empty CSV splits into a single empty token that matches no tab name, so every
			// flag stays false. Each token is tested against every name with independent ifs,
			// using the same exact matching as when adding.
			String[] requiredTabsArr = requiredTabsStr
					.split(",");
			for (int i = 0; i < requiredTabsArr.length; i++) {
				String requiredTab = requiredTabsArr[i];
				if(requiredTab.equals("Attachments"))
					reqTypeEntityImpl.setAttachments(true);
				if(requiredTab.equals("Screenshots"))
					reqTypeEntityImpl.setScreenshots(true);
				if(requiredTab.equals("Models"))
					reqTypeEntityImpl.setModel(true);
				if(requiredTab.equals("Linked Documents"))
					reqTypeEntityImpl.setLinkedDocuments(true);
				if(requiredTab.equals("Traceability"))
					reqTypeEntityImpl.setTraceability(true);
				if(requiredTab.equals("Linked Defects"))
					reqTypeEntityImpl.setLinkedDefects(true);
				if(requiredTab.equals("Linked Features"))
					reqTypeEntityImpl.setLinkedFeatures(true);
				if(requiredTab.equals("Code Commits"))
					reqTypeEntityImpl.setCodeCommits(true);
				if(requiredTab.equals("Discussions"))
					reqTypeEntityImpl.setDiscussions(true);
			}

			// Same text rule as in add: only "true", ignoring case, makes the type testable.
			if (requirementTypeVO.getTestable().equalsIgnoreCase("true")) {
				reqTypeEntityImpl.setTestable(true);
			} else {
				reqTypeEntityImpl.setTestable(false);
			}
			reqTypeEntityImpl.setDisplayNamePlural(requirementTypeVO.getDisplayNamePlural().trim());
			reqTypeEntityImpl.setDisplayName(requirementTypeVO.getDisplayName().trim());
			reqTypeEntityImpl.setIcon(requirementTypeVO.getIcon());
			reqTypeEntityImpl.setLastUpdatedOn(time);
			// An update always leaves the type not deleted, and the project is re-attached from
			// the submitted project id.
			reqTypeEntityImpl.setDeleteFlag("N");
			reqTypeEntityImpl.setSequence(requirementTypeVO.getSequence());
			reqTypeEntityImpl.setProject(project);
			reqTypeEntityImpl.setLastUpdatedBy(appUser);

			logger.debug(">before Updating Entity");
			// Updating and flushing first persists the new values before the dependent main-type
			// record is updated.
			session.update(reqTypeEntityImpl);

			session.flush();

			boolean idFound = false;
			 // Sub types have no separate type entity, so only main types pass the project id, the
			 // type id and the old names to the factory.
			 if(isSubType == false)
			 {
				 Long reqTypeId = reqTypeEntityImpl.getId();
				 String reqTypeDisName = reqTypeEntityImpl
						.getDisplayName();
				 RequirementTypeFactory.updateRequirementTypeEntity(session, project.getId(), reqTypeEntityId , dbReqTypeName, dbReqTypeDisplayName, dbReqTypeDisplayNamePlural);
				 
			 }

			// A second flush writes whatever the factory changed in the session.
			session.flush();

		} catch (Exception e) {
			logger.printStackTrace(e);
			throw new StestSystemException();
		}

		logger.endMethodInstrument("ReqConfigurationServiceBeanImpl",
				"handleUpdateReqTypes");
		statusVO.setSuccessful(true);
		return statusVO;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.tcs.stest.alm.service.ReqConfigurationServiceBean#handleGetRequirementTypes(org.hibernate.Session,
	 *      java.lang.Long, boolean, com.tcs.stest.alm.vo.req.RequirementQueryVO, com.tcs.stest.base.vo.TenantVO)
	 */
	@Override
	public Collection handleGetRequirementTypes(Session session,
			Long projectId, boolean fetchDeleted, RequirementQueryVO reqQueryVO, TenantVO tenantVO) throws StestException {
		// Returns a list whose first element is a collection holding, in order, an optional list
		// of domain-value VOs followed by one RequirementTypeVO per type. When task master data is
		// requested, a TaskRegMasterDataVO follows as the second element. For example, with a
		// category and task data the result is [[domains, type1, type2], taskData], so callers
		// must read the results by position.
		logger.startMethodInstrument("ReqConfiguartionServiceBeanImpl",
				"handleGetRequirementTypes");
		logger.debug("subTypeValue at ServiceBeanImpl" + reqQueryVO.getIsSubType());
		logger.debug("domainCategoryId at ServiceBeanImpl"+ reqQueryVO.getDomainCategoryId());
		// The query runs before the try, so its failures propagate without being wrapped.
		Collection reqTypeEntities = RequirementTypeFactory
				.getRequirementTypesForProject(session, projectId, fetchDeleted, reqQueryVO);

		Collection reqTypeVOs = new ArrayList();

		Collection domainValuesFromDB = null;
		ArrayList domainValuesFromDBList = null;
		ArrayList data = new ArrayList();
		
		try{
		
			// With a category id, the converted domain values become the first element of
			// reqTypeVOs, ahead of any type.
			if(reqQueryVO.getDomainCategoryId()!=null) {

				domainValuesFromDB = com.tcs.stest.alm.entity.DomainValuesFactory
						.loadAllEntityBasedOnCategory(session,
								reqQueryVO.getDomainCategoryId(), projectId);
				domainValuesFromDBList = convertToDomainValueVOsForDomainEntity(domainValuesFromDB);
				reqTypeVOs.add(domainValuesFromDBList);
				logger.debug("domainCategoryId after query"+reqQueryVO.getDomainCategoryId());
				
				logger.debug("domainValuesFromDBList.size()"+domainValuesFromDBList.size());
	
			}
			
	
			// The traceability map is built once per call and shared by every conversion; null
			// source and derived lists leave the CSV id and name fields empty, and only the tabs
			// CSV is filled.
			if (reqTypeEntities != null && !(reqTypeEntities.isEmpty())) {
				
				// Used only as a helper to obtain the project's traceability map.
				RequirementServiceBeanImpl reqService = new RequirementServiceBeanImpl();
				Map reqTraceabilityMap = reqService.getReqTraceabilityMap(session, projectId);
				
				Iterator iterator = reqTypeEntities.iterator();
	
				while (iterator.hasNext()) {
					RequirementType reqTypeEntity = (RequirementType) iterator
							.next();
					reqTypeVOs.add(convertRequirementTypeEntityToVo(reqTypeEntity, null, null, reqTraceabilityMap));
				}
			}
			
			
			// The type collection is wrapped as element 0 even when it is empty.
			data.add(reqTypeVOs);
			
			// Task master data is fetched through a separate task bean using the query's own task
			// query.
			if(reqQueryVO.getFetchTaskMasterData()) {
				TaskServiceBeanImpl taskServiceBeanImpl = new TaskServiceBeanImpl();
				TaskRegMasterDataVO taskRegMasterDataVO = taskServiceBeanImpl.handleGetTaskRegMasterData(session, tenantVO, reqQueryVO.getTaskQueryVO());
				data.add(taskRegMasterDataVO);
			}
			// One query VO is reused for every type, with only reqTypeId changing per iteration;
			// fullLoad and excludeDependency are always true.
			if(reqQueryVO.isFetchMasterData())
			{
				RequirementServiceBeanImpl requirementServiceBeanImpl = new RequirementServiceBeanImpl();
				MasterDataQueryVO masterDataQueryVO = new MasterDataQueryVO();
				masterDataQueryVO.setProjectId(reqQueryVO.getProjectId());
				masterDataQueryVO.setUserId(reqQueryVO.getUserId());
				masterDataQueryVO.setUserPk(reqQueryVO.getUserPK());
				masterDataQueryVO.setRoleIdCsv(reqQueryVO.getRoleIdCsv());
				masterDataQueryVO.setRoleIds(reqQueryVO.getRoleIds());
				masterDataQueryVO.setGroupIdCsv(reqQueryVO.getGroupIdCsv());
				masterDataQueryVO.setFullLoad(true);
				masterDataQueryVO.setExcludeDependency(true);
				
				Iterator reqTypeIterator = reqTypeVOs.iterator();
				Object object = null;
				RequirementTypeVO reqTypeVO = null;
				ReqMasterDataVO reqMasterDataVO = null;
				while(reqTypeIterator.hasNext()) {
					object = reqTypeIterator.next();
					// The type check skips the leading domain-value list that may sit in the same
					// collection.
					if(object instanceof RequirementTypeVO) {
						reqTypeVO = (RequirementTypeVO)object;
						masterDataQueryVO.setReqTypeId(reqTypeVO.getId());
						reqMasterDataVO = requirementServiceBeanImpl.handleGetReqMasterData(session, tenantVO, masterDataQueryVO);
						reqTypeVO.setReqMasterData(reqMasterDataVO);
					}
				}
			}
			logger.endMethodInstrument("ReqConfiguartionServiceBeanImpl",
					"handleGetRequirementTypes");
			// Instrumentation ends only on the success path; exceptions leave it open.
			return data;
		}catch (StestException e) {
			logger.printStackTrace(e);
			logger.debug("before throwing stest exception");
			throw e;
		} catch (Exception e) {
			logger.printStackTrace(e);
			throw new StestSystemException();
		}
	}
	
	/**
	 * 
	 * Method contains code to convert collection of domain value entity POJO to collection of VO
	 * @param domainValuesFromDB
	 * @return ArrayList
	 */
	private ArrayList convertToDomainValueVOsForDomainEntity(
			Collection domainValuesFromDB) {
		// Null or empty input gives an empty list.
		ArrayList domainValues = new ArrayList();

		// Each entity becomes one VO, with its id and sequence turned into strings.
		if (domainValuesFromDB != null && (!(domainValuesFromDB.isEmpty()))) {
			Iterator it = domainValuesFromDB.iterator();
			DomainValueVO domainValueVO = null;
			DomainValues domainValueEntity = null;

			while (it.hasNext()) {
				domainValueEntity = (DomainValues) it.next();

				domainValueVO = new DomainValueVO();
				domainValueVO.setDomainId(domainValueEntity.getId().toString());
				domainValueVO.setDomainValue(domainValueEntity.getDomainValue());
				domainValueVO.setSequence(domainValueEntity.getSequence().toString());
				// State type defaults to an empty string and is replaced only by a non-blank
				// stored value.
				domainValueVO.setStateType("");

				// A parent VO is always attached; it is left empty when the entity has no
				// referenced domain value.
				DomainValueVO domainValueVO2 = new DomainValueVO();
				if (domainValueEntity.getDomainValuesRef() != null) {
					domainValueVO2.setId(domainValueEntity.getDomainValuesRef().getId());
					logger.debug("Id" + domainValueVO2.getId());
					domainValueVO2.setDomainValue(domainValueEntity.getDomainValuesRef().getDomainValue());
					logger.debug("Domain Value" + domainValueVO2.getDomainValue());
				}

				domainValueVO.setParentDomainVO(domainValueVO2);

				if (domainValueEntity.getStateType() != null && domainValueEntity.getStateType().trim().length() != 0) {
					domainValueVO.setStateType(domainValueEntity.getStateType());
				}

				// Only the exact flag "Y" marks a default; null or any other value gives false.
				if (domainValueEntity.getDefaultFlag() != null	&& (domainValueEntity.getDefaultFlag().equals("Y"))) {
					domainValueVO.setDefaultVal(true);
				} else {
					domainValueVO.setDefaultVal(false);
				}

				domainValues.add(domainValueVO);
			}
		}

		return domainValues;
	}

	/* (non-Javadoc)
	 * @see com.tcs.stest.alm.service.ReqConfigurationServiceBean#handleSaveReqRelationship(org.hibernate.Session, com.tcs.stest.alm.vo.req.RequirementTypeVO)
	 */
	@Override
	protected StatusVO handleSaveReqRelationship(Session session, RequirementTypeVO reqQueryVO, TenantVO tenantVO) throws StestException {
		logger.debug("inside handleSaveReqRelationship ");
		logger.startMethodInstrument("ReqConfigurationServiceBeanImpl",
				"handleSaveReqRelationship");
		// Runs in two phases: deletions listed by id, then, for each submitted source/derived
		// pair, adding missing relationship types and removing ones no longer submitted. Either
		// phase throws StestException when a mapping is still used by requirements. Only
		// StestException is caught; other exceptions propagate as they are. If neither phase has
		// work, the status is returned untouched.
		StatusVO stVO = new StatusVO();
		
		try{
			logger.debug("reqTypeVO.getReqRelationshipDetails() in service"+reqQueryVO.getReqRelationshipDetails());
			
			// The CSV holds mapping ids to remove outright.
			if (reqQueryVO.getRelIdsToDelete() != null) {

				logger.debug("reqTypeVO.getRelIdsToDelete() "+ reqQueryVO.getRelIdsToDelete());
				String delRel[] = reqQueryVO.getRelIdsToDelete().split(",");
				for (int j = 0; j < delRel.length; j++) {
					logger.debug("delRel "+ delRel[j]);
					// Empty and "undefined" tokens are skipped, so "5,,undefined,7" deletes
					// mappings 5 and 7.
					if (delRel[j] != null && (!delRel[j].equals("")) && !delRel[j].equals("undefined")) {
						logger.debug("inside delRel "+ delRel[j]);

						ReqTypeToReqTypeMapping reqTypeToReqTypeMappingToDel = new ReqTypeToReqTypeMappingImpl();
						// The placeholder object is replaced immediately by the loaded mapping.
						reqTypeToReqTypeMappingToDel = ReqTypeToReqTypeMappingFactory
								.findByPrimaryKey(session, Long.valueOf(delRel[j]));
						logger.debug("reqTypeToReqTypeMappingToDel.getIdtodelete() "+ reqTypeToReqTypeMappingToDel.getId());

						// Lists the requirement-to-requirement links that use this mapping.
						List<Long> linkedRelList = new ArrayList();
						linkedRelList = ReqToReqMappingFactory
								.findByRel(session,
										reqTypeToReqTypeMappingToDel.getId());

						logger.debug("reqTypeToReqTypeMappingToDel.getId() "+ reqTypeToReqTypeMappingToDel.getId());
						logger.debug("linkedRelList.size() "+ linkedRelList.size());

						// A mapping in use blocks the call; deletions of earlier tokens are
						// already flushed by then.
						if (linkedRelList.size() > 0) {
							logger.debug("reqTypeToReqTypeMappingToDel.getId() "+ reqTypeToReqTypeMappingToDel.getId());
							throw new StestException("You cannot delete the relationship '" + 
									reqTypeToReqTypeMappingToDel.getRelType().getDomainValue() + 
									"' between '" + reqTypeToReqTypeMappingToDel.getFromReqType().getName() + "' and '" + 
									reqTypeToReqTypeMappingToDel.getToReqType().getName() + "'. " +
									"It is linked to one or more Requirements. ");
						}

						// Deleted and flushed one at a time, so each later lookup sees the prior
						// removals.
						session.delete(reqTypeToReqTypeMappingToDel);
						session.flush();
						stVO.setSuccessful(true);
						stVO
								.setMessage("Requirement type relationship deleted Successfully");
					}
				}
			}
			// Each detail entry describes one source/derived pair: its source and derived fields
			// each hold a single id, and reqRelFk holds a CSV of relationship-type ids.
			if (reqQueryVO.getReqRelationshipDetails() != null && (!reqQueryVO.getReqRelationshipDetails().isEmpty())) {
				logger.debug("reqTypeVO.getReqRelationshipDetails() ");
				Iterator reqRelDIter = reqQueryVO.getReqRelationshipDetails().iterator();
				logger.debug("reqTypeVO.getReqRelationshipDetails() after iterator ");
				RequirementTypeVO tempReqTypeVO = null;
	
	
				while (reqRelDIter.hasNext()) {
					logger.debug("reqTypeVO.getReqRelationshipDetails() inside while ");
					tempReqTypeVO = (RequirementTypeVO) reqRelDIter.next();
					// The submitted relationship-type ids for this pair.
					String reqRel[] = tempReqTypeVO.getReqRelFk().split(",");
					List<Long> relTList = new ArrayList();
					// The relationship types already stored for the pair, loaded once before
					// inserts; the removal loop below works on this pre-insert list.
					relTList = ReqTypeToReqTypeMappingFactory
							.findRelTypesByFromReqAndToReq(session, Long
									.valueOf(tempReqTypeVO.getSourceReqTypes()),
									Long.valueOf(tempReqTypeVO.getDerivedReqTypes()));
					
					// Each submitted id is compared with the stored ones; only ids not already
					// present get a new mapping. With stored [3,4] and submitted "4,6", only 6 is
					// added.
					for (int i = 0; i < reqRel.length; i++) {
	
						boolean relAddFlag = false;
						Iterator relTListIter = relTList.iterator();
						while (relTListIter.hasNext()) {
							logger.debug("relTListIter inside while ");
							Long obj = (Long) relTListIter.next();
							logger.debug("obj.longValue() "+ obj.longValue());
							logger.debug("Long.valueOf(reqRel[i]) "	+ Long.valueOf(reqRel[i]));
							if (Long.valueOf(reqRel[i]).longValue() == obj
									.longValue()) {
								logger.debug("relAddFlag inside if ");
								relAddFlag = true;
							}
						}
						
						// The source and derived types are reloaded for each new mapping, and the
						// relationship type is found by its domain-value id.
						if (!relAddFlag) {
							logger.debug("Long.valueOf(tempReqTypeVO.getSourceReqTypes()"+ Long.valueOf(tempReqTypeVO.getSourceReqTypes()));
							logger.debug("Long.valueOf(tempReqTypeVO.getDerivedReqTypes())"+ Long.valueOf(tempReqTypeVO.getDerivedReqTypes()));
							
							ReqTypeToReqTypeMapping reqTypeToReqTypeMapping = new ReqTypeToReqTypeMappingImpl();
							RequirementType sourceReqType = RequirementTypeFactory.findRequirementType(session, Long.valueOf(tempReqTypeVO.getSourceReqTypes()));
							reqTypeToReqTypeMapping.setFromReqType(sourceReqType);
							logger.debug("sourceReqType.getDisplayName()"+ sourceReqType.getDisplayName());
							
							RequirementType derivedReqType = RequirementTypeFactory.findRequirementType(session, Long.valueOf(tempReqTypeVO.getDerivedReqTypes()));
							logger.debug("derivedReqType.getDisplayName()"+ derivedReqType.getDisplayName());
							reqTypeToReqTypeMapping.setToReqType(derivedReqType);
							logger.debug("reqTypeToReqTypeMapping.getFromReqType().getDisplayName()"+ reqTypeToReqTypeMapping.getFromReqType().getDisplayName());
							logger.debug("reqTypeToReqTypeMapping.getToReqType().getDisplayName()"+ reqTypeToReqTypeMapping.getToReqType().getDisplayName());
							DomainValues dm = DomainValuesFactory.findByPrimaryKey(session, Long.valueOf(reqRel[i]));
	
							reqTypeToReqTypeMapping.setRelType(dm);
							logger.debug("reqTypeToReqTypeMapping.getRelType().getId()"	+ reqTypeToReqTypeMapping.getRelType().getId());
							logger.debug("reqTypeToReqTypeMapping.getRelType().getDomainValue()" + reqTypeToReqTypeMapping.getRelType().getDomainValue());
	
							reqTypeToReqTypeMapping.setCreatedOn(new Timestamp(System.currentTimeMillis()));
							AppUser createdBy = null;
	
							// The creator is looked up by the outer VO's userId for each new
							// mapping.
							createdBy = AppUserFactory.findByUserId(session,
									reqQueryVO.getUserId());
	
							reqTypeToReqTypeMapping.setCreatedBy(createdBy);
							logger.debug("reqTypeToReqTypeMapping.getCreatedOn()"+ reqTypeToReqTypeMapping.getCreatedOn());
							logger.debug("createdBy" + createdBy);
							logger.debug("reqTypeToReqTypeMapping.getCreatedBy()"+ reqTypeToReqTypeMapping.getCreatedBy());
							
							session.save(reqTypeToReqTypeMapping);
							session.flush();
						}
	
	
					}
					
					// The composition relationship is exempt from removal; it is found by its
					// domain id within the project.
					Long projectId = reqQueryVO.getProjectId();
					DomainValues relTypeComposition = DomainValuesFactory.findByDomainIdAndProject(session, "REQ-RELATIONSHIP-COMPOSITION", projectId);
					// traverse the relTypes from the database and check their occurrence in the submitted reqRel array
					Iterator rdrelTListIter = relTList.iterator();
					// Its id is compared against every stored relationship type below.
					Long relTypeCompositionId= relTypeComposition.getId();
					
					logger.debug("reqRel relTypeCompositionId: " + relTypeCompositionId );
					while (rdrelTListIter.hasNext()) {
	
						boolean updateDelFlag = false;
						logger.debug("rdrelTListIter inside while ");
						Long objNew = (Long) rdrelTListIter.next();
						logger.debug("objNew " + objNew.longValue());
						for (int j = 0; j < reqRel.length; j++) {
							logger.debug("reqRel inside for ");
							logger.debug("Long.valueOf(reqRel[j]) "+ Long.valueOf(reqRel[j]));
																					
							
							// A stored type is kept when it is the composition type or appears
							// among the submitted ids. With stored [3,4], submitted "4,6" and
							// composition id 3, both are kept; if the composition id were 9,
							// mapping 3 would be deleted.
							if (relTypeCompositionId.equals (objNew) || Long.valueOf(reqRel[j]).longValue() == objNew.longValue()) {
								logger.debug("updateDelFlag inside if ");
								updateDelFlag = true;
								break;
							}
	
						}
						// The mapping is resolved by the source id, derived id and relationship
						// type id triple, then deleted unless requirements use it.
						if (!updateDelFlag) {
							List<Long> linkedRelList = new ArrayList();
							ReqTypeToReqTypeMapping relTUpDel = ReqTypeToReqTypeMappingFactory
									.findByFromReqAndToReqAndRelType(session, Long
											.valueOf(tempReqTypeVO.getSourceReqTypes()),
											Long.valueOf(tempReqTypeVO.getDerivedReqTypes()),
											objNew);
							logger.debug(" relTUpDel.getId() before if "+ relTUpDel.getId());
							linkedRelList = ReqToReqMappingFactory.findByRel(
									session, relTUpDel.getId());
							logger.debug("linkedRelList.size() "
									+ linkedRelList.size());
							// The same in-use guard as the id-based deletion, with the same
							// message layout.
							if (linkedRelList.size() > 0) {
								logger.debug("Before throw to update");
								throw new StestException("You cannot delete the relationship '" + 
										relTUpDel.getRelType().getDomainValue() + 
										"' between '" + relTUpDel.getFromReqType().getName() + "' and '" + 
										relTUpDel.getToReqType().getName() + "'. It is linked to one or more Requirements. ");
							}
							session.delete(relTUpDel);
							session.flush();
						}
	
					}
	
					// Set after each pair, so a later throw still aborts with an exception rather
					// than returning this status.
					stVO.setSuccessful(true);
					stVO.setMessage("Requirement type Saved Successfully");
	
				}
			}
	
		} 
		catch (StestException e) {
			logger.debug("StestException reltype");
			logger.printStackTrace(e);
			throw e;
		}
		logger.endMethodInstrument("ReqConfigurationServiceBeanImpl", "handleSaveReqRelationship");
		return stVO;
	}

	
	/* (non-Javadoc)
	 * @see com.tcs.stest.alm.service.ReqConfigurationServiceBean#handleFetchReqRelationship(org.hibernate.Session, com.tcs.stest.alm.vo.req.RequirementQueryVO)
	 */
	@Override
	protected RequirementTypeVO handleFetchReqRelationship(Session session, RequirementQueryVO reqQueryVO, TenantVO tenantVO) {
		logger.startMethodInstrument("ReqConfigurationServiceBeanImpl",
				"handleFetchReqRelationship");
		logger.debug("Inside handleFetchReqRelationship");
		// Groups flat query rows into one VO per source/derived pair. Each row is read as: index 0
		// the derived id, index 1 the source id, index 2 the relationship value added to the list,
		// and index 3 the value appended to delId.
		List reqTypeMasterData = new ArrayList();
		// Passes true as the last argument; its meaning lies in the factory.
		reqTypeMasterData = ReqTypeToReqTypeMappingFactory.findAllReqTypes(session, reqQueryVO.getProjectId(), true);
		List<RequirementTypeVO> tempReqTypeVORel = new ArrayList();
		RequirementTypeVO tempReqTypeVOToSend = new RequirementTypeVO();
		// For each row, already built VOs are scanned linearly for the same pair, so the cost
		// grows with rows times pairs.
		Iterator reqTypeMasterDataIter = reqTypeMasterData.iterator();
		while (reqTypeMasterDataIter.hasNext()) {
			RequirementTypeVO tempReqTypeVO = new RequirementTypeVO();
			Object[] obj = (Object[]) reqTypeMasterDataIter.next();
			logger.debug("tempReqTypeVO.getReqRel_fk after changing variable names "+ tempReqTypeVO.getReqRelFk());
			logger.debug("tempReqTypeVO.getDerivedReqTypes "+ tempReqTypeVO.getDerivedReqTypes());
			logger.debug("tempReqTypeVO.getReqRel_fk " + tempReqTypeVO.getReqRelFk());
			Iterator tempReqTypeVORelIter = tempReqTypeVORel.iterator();
			// Records whether the row was merged into an existing pair.
			boolean relflag = false;
			while (tempReqTypeVORelIter.hasNext()) {
				RequirementTypeVO tempReqTypeVOTmp = new RequirementTypeVO();
				tempReqTypeVOTmp = (RequirementTypeVO) tempReqTypeVORelIter.next();
				logger.debug("tempReqTypeVOTmp.getSourceReqTypes().trim() "+ tempReqTypeVOTmp.getSourceReqTypes().trim());
				logger.debug("obj[1].toString().trim() "+ obj[1].toString().trim());
				logger.debug("tempReqTypeVOTmp.getDerivedReqTypes().trim() "+ tempReqTypeVOTmp.getDerivedReqTypes().trim());
	
				logger.debug("obj[0].toString().trim() "+ obj[1].toString().trim());
				logger.debug("obj[2].toString().trim() "+ obj[2].toString().trim());
				logger.debug("obj[3].toString().trim() "+ obj[3].toString().trim());
	
				// Pairs are matched on trimmed string forms of the ids.
				if (tempReqTypeVOTmp.getSourceReqTypes().trim().equals(obj[1].toString().trim()) 
						&& tempReqTypeVOTmp.getDerivedReqTypes().trim().equals(obj[0].toString().trim())) {
					String reqRelTmpArray = obj[2].toString();
					// The relationship value is added to the list obtained from the getter, so
					// merging depends on it being the list stored when the pair was first seen.
					List reqRelFkListTemp = tempReqTypeVOTmp.getReqRelFkList();
					reqRelFkListTemp.add(reqRelTmpArray);
					// delId accumulates as a CSV; rows (7,5,3,11) and (7,5,4,12) yield one VO with
					// list ["3","4"] and delId "11,12".
					tempReqTypeVOTmp.setDelId(tempReqTypeVOTmp.getDelId()+ "," + obj[3].toString());
					relflag = true;
				}
			}
			// A row with a new pair starts a VO with a one-element relationship list and delId
			// equal to the row's index-3 value.
			if (!relflag) {
				tempReqTypeVO.setSourceReqTypes(obj[1].toString());
				tempReqTypeVO.setDerivedReqTypes(obj[0].toString());
				String reqRelTmp = obj[2].toString();
				String obj3Str = obj[3].toString();
				logger.debug("obj3Str after changing variable names "+ obj3Str);
				tempReqTypeVO.setDelId(obj3Str);
				List reqRelFkList = new ArrayList();
				reqRelFkList.add(reqRelTmp);
				tempReqTypeVO.setReqRelFkList(reqRelFkList);
				tempReqTypeVORel.add(tempReqTypeVO);
	
			}
	
		}
		// The result is a single wrapper VO whose only filled field is the list of pair VOs.
		tempReqTypeVOToSend.setReqRelationshipDetails(tempReqTypeVORel);
		logger.debug("After Inside handleFetchReqRelationship");
	
		logger.endMethodInstrument("ReqConfiguartionServiceBeanImpl",
				"handleFetchReqRelationship");
		return tempReqTypeVOToSend;
	}
	
	private RequirementTypeVO convertRequirementTypeEntityToVo(
			RequirementType reqTypeEntity,
			Collection<RequirementType> sourceTypeList, 
			Collection<RequirementType> derivedTypeList,
			Map reqTraceabilityMap) {
		// Builds the CSV fields on top of the basic conversion. Every CSV starts empty, and a
		// comma is added only before the second and later items.
		String mainTypeIdCsv="";
		String sourceTypeIdCsv="";   
		String mainTypeNameCsv="";
		String sourceTypeNameCsv="";
		String derivedTypeIdCsv="";
		String derivedTypeNameCsv="";
		String requiredTabsNameCsv = "";
		
		// A null tab flag counts as enabled, so a stored row without tab values shows every tab.
		// The order is fixed: Attachments, Screenshots, Models, Linked Documents, Linked Features,
		// Traceability, Linked Defects, Code Commits, Discussions. For example, attachments true,
		// model null and the rest false gives "Attachments,Models". The names match those the add
		// and update methods parse.
		if(reqTypeEntity.getAttachments() == null || reqTypeEntity.getAttachments() == true) {
			requiredTabsNameCsv = "Attachments";
		}
		
		if(reqTypeEntity.getScreenshots() == null || reqTypeEntity.getScreenshots() == true) {
			if(!"".equals(requiredTabsNameCsv)) {
				requiredTabsNameCsv = requiredTabsNameCsv + ",";
			}
			requiredTabsNameCsv = requiredTabsNameCsv + "Screenshots";
		}
		
		if(reqTypeEntity.getModel() == null || reqTypeEntity.getModel() == true) {
			if(!"".equals(requiredTabsNameCsv)) {
				requiredTabsNameCsv = requiredTabsNameCsv + ",";
			}
			requiredTabsNameCsv = requiredTabsNameCsv + "Models";
		}
		
		if(reqTypeEntity.getLinkedDocuments() == null || reqTypeEntity.getLinkedDocuments() == true) {
			if(!"".equals(requiredTabsNameCsv)) {
				requiredTabsNameCsv = requiredTabsNameCsv + ",";
			}
			requiredTabsNameCsv = requiredTabsNameCsv + "Linked Documents";
		}
		if(reqTypeEntity.getLinkedFeatures() == null || reqTypeEntity.getLinkedFeatures() == true) {
			if(!"".equals(requiredTabsNameCsv)) {
				requiredTabsNameCsv = requiredTabsNameCsv + ",";
			}
			requiredTabsNameCsv = requiredTabsNameCsv + "Linked Features";
		}
		
		if(reqTypeEntity.getTraceability() == null || reqTypeEntity.getTraceability() == true) {
			if(!"".equals(requiredTabsNameCsv)) {
				requiredTabsNameCsv = requiredTabsNameCsv + ",";
			}
			requiredTabsNameCsv = requiredTabsNameCsv + "Traceability";
		}
		
		if(reqTypeEntity.getLinkedDefects() == null || reqTypeEntity.getLinkedDefects() == true) {
			if(!"".equals(requiredTabsNameCsv)) {
				requiredTabsNameCsv = requiredTabsNameCsv + ",";
			}
			requiredTabsNameCsv = requiredTabsNameCsv + "Linked Defects";
		}
		if(reqTypeEntity.getCodeCommits() == null || reqTypeEntity.getCodeCommits() == true) {
			if(!"".equals(requiredTabsNameCsv)) {
				requiredTabsNameCsv = requiredTabsNameCsv + ",";
			}
			requiredTabsNameCsv = requiredTabsNameCsv + "Code Commits";
		}
		if(reqTypeEntity.getDiscussions() == null || reqTypeEntity.getDiscussions() == true) {
			if(!"".equals(requiredTabsNameCsv)) {
				requiredTabsNameCsv = requiredTabsNameCsv + ",";
			}
			requiredTabsNameCsv = requiredTabsNameCsv + "Discussions";
		}
		
		// With source list null, both source CSVs stay empty.
		if (sourceTypeList != null) {
			Iterator<RequirementType> sourceTypeListItr = sourceTypeList.iterator();
			while (sourceTypeListItr.hasNext()) {
				RequirementType sourceTypeImpl = sourceTypeListItr.next();
				logger.debug("SubType Flag value in ServiceBeanImpl is"+ sourceTypeImpl.getSubTypeFlag());
				
				
				if (!"".equals(sourceTypeIdCsv)) {
					sourceTypeIdCsv = sourceTypeIdCsv + ",";
				}
				// Ids are joined by commas without spaces, e.g. "1,2".
				sourceTypeIdCsv = sourceTypeIdCsv + sourceTypeImpl.getId();
				
				if (!"".equals(sourceTypeNameCsv)) {
					sourceTypeNameCsv = sourceTypeNameCsv + ",";
				}
				// Each name gets a leading space, so types A and B give " A, B".
				sourceTypeNameCsv = sourceTypeNameCsv + " "
						+ sourceTypeImpl.getDisplayName();
				logger.debug("sourceTypeName CSV in service bean impl"	+ sourceTypeNameCsv);
			}
		}

		// Derived types are split by their sub-type flag: sub types fill the derived CSVs and main
		// types fill the main-type CSVs.
		if (derivedTypeList != null) {
			Iterator<RequirementType> derivedTypeListItr = derivedTypeList
					.iterator();

			while (derivedTypeListItr.hasNext()) {
				RequirementType derivedTypeImpl = derivedTypeListItr.next();
				logger.debug("SubType Flag value in ServiceBeanImpl is" + derivedTypeImpl.getSubTypeFlag());
				
				// Unboxed Boolean; the flag must be non-null here.
				if(derivedTypeImpl.getSubTypeFlag()== true) {
					if (!"".equals(derivedTypeIdCsv)) {
						derivedTypeIdCsv = derivedTypeIdCsv + ",";
					}
					derivedTypeIdCsv = derivedTypeIdCsv + derivedTypeImpl.getId();
				
					if (!"".equals(derivedTypeNameCsv)) {
						derivedTypeNameCsv = derivedTypeNameCsv + ",";
					}
					derivedTypeNameCsv = derivedTypeNameCsv + " " + derivedTypeImpl.getDisplayName();
				}			
				logger.debug("derivedTypeName CSV in service bean impl"	+ derivedTypeNameCsv);
				
				// The same element can land in only one of the two groups.
				if(derivedTypeImpl.getSubTypeFlag() == false) {
					if (!"".equals(mainTypeIdCsv)) {
						mainTypeIdCsv = mainTypeIdCsv + ",";
					}
					mainTypeIdCsv = mainTypeIdCsv + derivedTypeImpl.getId();
					
					if (!"".equals(mainTypeNameCsv)) {
						mainTypeNameCsv = mainTypeNameCsv + ",";
					}
					mainTypeNameCsv = mainTypeNameCsv + " " + derivedTypeImpl.getDisplayName();

				}
				logger.debug("mainTypeName CSV in service bean impl"	+mainTypeNameCsv);
			}
		}

		// The base fields come from the two-argument overload; the CSV fields are then overlaid.
		RequirementTypeVO reqTypeVO = convertRequirementTypeEntityToVo(reqTypeEntity, reqTraceabilityMap);
		
		reqTypeVO.setMainTypeIdCsv(mainTypeIdCsv);
		reqTypeVO.setMainTypeNameCsv(mainTypeNameCsv);
		reqTypeVO.setDerivedTypeIdCsv(derivedTypeIdCsv);
		reqTypeVO.setDerivedTypeNameCsv(derivedTypeNameCsv);
		reqTypeVO.setSourceTypeIdCsv(sourceTypeIdCsv);
		reqTypeVO.setSourceTypeNameCsv(sourceTypeNameCsv);
		reqTypeVO.setRequiredTabsCsv(requiredTabsNameCsv);
		
		return reqTypeVO;
	}

	private RequirementTypeVO convertRequirementTypeEntityToVo(
			RequirementType reqTypeEntity, Map reqTraceabilityMap) {
		// Copies scalar fields and turns the creator and last updater into AppUserVOs with id,
		// userId and name; both users must be set on the entity.
		RequirementTypeVO reqTypeVO = new RequirementTypeVO();
		reqTypeVO.setId(reqTypeEntity.getId());
		reqTypeVO.setName(reqTypeEntity.getName());
		reqTypeVO.setDisplayName(reqTypeEntity.getDisplayName());
		reqTypeVO.setDisplayNamePlural(reqTypeEntity.getDisplayNamePlural());
		reqTypeVO.setReqIdKey(reqTypeEntity.getReqIdKey());
		// Testable becomes the text "Yes" or "No" for display.
		if (reqTypeEntity.getTestable() == true) {
			reqTypeVO.setTestable("Yes");
		} else {
			reqTypeVO.setTestable("No");
		}
		reqTypeVO.setDescription(reqTypeEntity.getDescription());
		reqTypeVO.setIcon(reqTypeEntity.getIcon());
		reqTypeVO.setSequence(reqTypeEntity.getSequence());
		reqTypeVO.setDeleteFlag(reqTypeEntity.getDeleteFlag());

		// A fresh VO is built for each user; the entity's user objects are not passed through.
		AppUserVO lastUpdatedUserVO = new AppUserVO();
		lastUpdatedUserVO.setId(reqTypeEntity.getLastUpdatedBy().getId());
		lastUpdatedUserVO.setUserId(reqTypeEntity.getLastUpdatedBy().getUserId());
		lastUpdatedUserVO.setName(reqTypeEntity.getLastUpdatedBy().getName());
		reqTypeVO.setLastUpdatedBy(lastUpdatedUserVO);
		reqTypeVO.setLastUpdatedOn(reqTypeEntity.getLastUpdatedOn());

		AppUserVO createdUserVO = new AppUserVO();
		createdUserVO.setId(reqTypeEntity.getCreatedBy().getId());
		createdUserVO.setUserId(reqTypeEntity.getCreatedBy().getUserId());
		createdUserVO.setName(reqTypeEntity.getCreatedBy().getName());
		reqTypeVO.setCreatedBy(createdUserVO);
		reqTypeVO.setCreatedOn(reqTypeEntity.getCreatedOn());
		reqTypeVO.setColorCode(reqTypeEntity.getColorCode());
		reqTypeVO.setIsSubType(reqTypeEntity.getSubTypeFlag());
		
		// attach traceability details when available
		if(reqTraceabilityMap!=null && !reqTraceabilityMap.isEmpty())
		{
			// The map is keyed by type id; a type missing from it gets a null relationship VO.
			ReqRelationshipVO reqRelationshipVO = (ReqRelationshipVO)reqTraceabilityMap.get(reqTypeEntity.getId());
			reqTypeVO.setReqRelationshipVO(reqRelationshipVO);
		}
		
		return reqTypeVO;
	}

	
	/* (non-Javadoc)
	 * @see com.tcs.stest.alm.service.ReqConfigurationServiceBean#handleDeleteReqTypes(org.hibernate.Session, com.tcs.stest.alm.vo.req.RequirementTypeDelVO)
	 */
	@Override
	protected ALMStatusVO handleDeleteReqTypes(Session session,
			RequirementTypeDelVO requirementTypeDelVO) throws StestException {
		
		// Each listed type is checked and flagged in list order. Main types are blocked while any
		// source type or derived main type is linked. Then any type is blocked by folders counted
		// for it, and sub types also by linked requirements. Derived types are deleted
		// recursively: all of them for sub types, only derived sub types for main types. The first
		// blocked item throws; items processed before it are already flushed.
		ArrayList<RequirementTypeVO> deleteReqTypeVOs = (ArrayList) requirementTypeDelVO.getRequirementTypeVOs();
		Timestamp time = new Timestamp(System.currentTimeMillis());
		ALMStatusVO statusVO = new ALMStatusVO();
		AppUserVO lastUpdatedBy = requirementTypeDelVO.getLastUpdatedBy();
		// Resolved before the try, so the last-updated user must be present; the same user VO is
		// passed down to recursive calls.
		AppUser appUser = AppUserFactory.findByUserId(session,
				lastUpdatedBy.getUserId());
		try {
			// The count comes from the same list that was cast to ArrayList above.
			int deleteLength = requirementTypeDelVO.getRequirementTypeVOs()
					.size();

			for (int index = 0; index < deleteLength; index++) {

				logger.debug("RecordStatus>>"
						+ deleteReqTypeVOs.get(index)
								.getRecordStatus() + "::RecordStatus>>");

				RequirementType reqTypeEntityImpl = null;

				logger.debug(">beforefetching Entity");

				reqTypeEntityImpl = RequirementTypeFactory
						.findByPrimaryKey(session,
								(deleteReqTypeVOs
										.get(index)).getId());

				logger.debug(">beforedeleting Entity");
				Long projectId = requirementTypeDelVO.getProjectId();
				logger.debug(">projectId" + projectId);
				// Read from the stored entity rather than the submitted VO.
				boolean isSubType = reqTypeEntityImpl.getSubTypeFlag();

				Long reqTypeId = (deleteReqTypeVOs
						.get(index)).getId();
				logger.debug(">reqTypeId" + reqTypeId);

				// a main type linked to source or derived main types cannot be deleted
				if (isSubType == false) {
					// Collects the blocking display names joined by ", ", e.g. source "Epic" and
					// derived main type "Feature" give "Epic, Feature".
					String delErrorMsg = "";
					Collection<RequirementType> sourceTypeList = ReqTypeToReqTypeMappingFactory
							.findSourceTypesLinked(session, reqTypeId);

					if (sourceTypeList != null
							&& (!(sourceTypeList.isEmpty()))) {
						Iterator sourceItr = sourceTypeList.iterator();
						while (sourceItr.hasNext()) {
							RequirementTypeImpl sourceReq = (RequirementTypeImpl) sourceItr
									.next();
							String sourceReqDispName = sourceReq
									.getDisplayName();
							if (!("".equals(delErrorMsg))) {
								delErrorMsg = delErrorMsg + ", ";
							}
							delErrorMsg = delErrorMsg + sourceReqDispName;
						}
					}
					logger.debug("source delErrorMsg" + delErrorMsg);
					// Derived types are read for main types too, but only derived main types are
					// added to the message.
					Collection<RequirementType> derivedTypeList = ReqTypeToReqTypeMappingFactory
							.findDerivedTypesLinked(session, reqTypeId);

					if (derivedTypeList != null
							&& (!(derivedTypeList.isEmpty()))) {
						Iterator derivedItr = derivedTypeList.iterator();
						while (derivedItr.hasNext()) {
							RequirementTypeImpl derivedReq = (RequirementTypeImpl) derivedItr
									.next();
							// Derived sub types do not block, because the main-type branch deletes
							// them with the parent.
							if (!derivedReq.getSubTypeFlag()) {
								String derivedReqDispName = derivedReq
										.getDisplayName();
								if (!("".equals(delErrorMsg))) {
									delErrorMsg = delErrorMsg + ", ";
								}
								delErrorMsg = delErrorMsg + derivedReqDispName;
							}
						}
					}
					logger.debug("derived delErrorMsg" + delErrorMsg);
					// The message is also stored on the status, but the throw means callers
					// receive it through the exception.
					if (!"".equals(delErrorMsg)) {
						logger
								.debug("req type has source OR derived type links");

						String message = String
								.format(
										ALMApplicationProperties.REQ_MSG_DELETE_REQTYPE_LINKED_TO_OTHER_TYPES,
										(deleteReqTypeVOs
												.get(index)).getDisplayName(),
										delErrorMsg);
						statusVO.setMessage(message);
						statusVO.setSuccessful(false);
						throw new StestException(message);
					}
				}
				logger.debug("subType value for delete in Service Bean Impl"
						+ isSubType);

				// A positive count from the folder lookup blocks deletion for both kinds of type.
				Integer nonDeltedSetCount = FolderFactory.findByPKReqTypeFolderType(session, reqTypeId, projectId);
				
				session.flush();
				logger.debug("before update deleteflag");

				// This folder check precedes the sub/main split, so it applies to every type.
				if (nonDeltedSetCount > 0) {
					String message = String
							.format(
									ALMApplicationProperties.REQ_MSG_DELETE_SET_EXISTS,
									(deleteReqTypeVOs
											.get(index)).getDisplayName());
					statusVO.setMessage(message);
					statusVO.setSuccessful(false);
					throw new StestException(message);
				} else if (isSubType == true) // delete sub types
				{
					// For sub types, linked requirements counted by the factory block deletion.
					Integer nonDeltedReqCount = RequirementFactory
							.findAllLinkedReqsOfType(session, projectId,
									reqTypeId);
					session.flush();
					if (nonDeltedReqCount > 0) {
						logger
								.debug("hidden sets exists for this requiremetn type");

						String message = String
								.format(
										ALMApplicationProperties.REQ_MSG_DELETE_REQTYPE_REQUIREMENT_EXISTS,
										(deleteReqTypeVOs
												.get(index)).getDisplayName());
						statusVO.setMessage(message);
						statusVO.setSuccessful(false);
						throw new StestException(message);
					}

					// delete all derived types recursively
					Collection<RequirementType> derivedTypeList = ReqTypeToReqTypeMappingFactory.findDerivedTypesLinked(session, reqTypeId);
					// Each derived type is deleted through a one-element delete VO carrying the
					// same project and user, so every check above applies to it in turn. An
					// exception from a child aborts the whole call.
					Iterator derivedTypeItr = derivedTypeList.iterator();
					while (derivedTypeItr.hasNext()) {
						RequirementType derivedTypeEntityImpl = (RequirementType) derivedTypeItr.next();
						RequirementTypeDelVO rtypeDelVO = new RequirementTypeDelVO();
						Long derivedId = derivedTypeEntityImpl.getId();
						RequirementTypeVO subReqTypeVO = new RequirementTypeVO();
						ArrayList<RequirementTypeVO> deleteSubReqTypeVOs = new ArrayList<RequirementTypeVO>();
						subReqTypeVO.setId(derivedId);
						subReqTypeVO.setRecordStatus("D");

						deleteSubReqTypeVOs.add(subReqTypeVO);

						rtypeDelVO.setRequirementTypeVOs(deleteSubReqTypeVOs);
						rtypeDelVO.setProjectId(projectId);
						rtypeDelVO.setLastUpdatedBy(lastUpdatedBy);

						// The child's returned status is discarded; only its exception, if any,
						// matters.
						handleDeleteReqTypes(session, rtypeDelVO);
					}
					
					// Hidden sets are soft-deleted only on the sub-type path.
					FolderFactory.softDeleteHiddenSets(session,reqTypeId, projectId);
					
					logger.debug("before update entity");
					// Deletion is soft: the row stays and is flagged "Y" with the deleting user
					// and time.
					reqTypeEntityImpl.setDeleteFlag("Y");
					reqTypeEntityImpl.setLastUpdatedBy(appUser);
					reqTypeEntityImpl.setLastUpdatedOn(time);
					logger.debug(reqTypeEntityImpl.getDeleteFlag() + "  "+ reqTypeEntityImpl.getId());

					session.update(reqTypeEntityImpl);
					session.flush();
					statusVO.setSuccessful(true);
				} else {
					// delete the derived sub types recursively
					Collection<RequirementType> derivedTypeList = ReqTypeToReqTypeMappingFactory.findDerivedTypesLinked(session, reqTypeId);
					// Derived main types have already blocked deletion above, so only sub types
					// reach the recursive call.
					Iterator derivedTypeItr = derivedTypeList.iterator();
					while (derivedTypeItr.hasNext()) {
						RequirementType derivedTypeEntityImpl = (RequirementType) derivedTypeItr.next();
						// Unboxed Boolean, so the derived type's flag must be set.
						if (derivedTypeEntityImpl.getSubTypeFlag()) {
							RequirementTypeDelVO rtypeDelVO = new RequirementTypeDelVO();
							Long derivedId = derivedTypeEntityImpl.getId();
							RequirementTypeVO subReqTypeVO = new RequirementTypeVO();
							ArrayList<RequirementTypeVO> deleteSubReqTypeVOs = new ArrayList<RequirementTypeVO>();
							subReqTypeVO.setId(derivedId);
							subReqTypeVO.setRecordStatus("D");

							deleteSubReqTypeVOs.add(subReqTypeVO);

							rtypeDelVO
									.setRequirementTypeVOs(deleteSubReqTypeVOs);
							rtypeDelVO.setProjectId(projectId);
							rtypeDelVO.setLastUpdatedBy(lastUpdatedBy);

							handleDeleteReqTypes(session, rtypeDelVO);
						}
					}
					
					// Main types are soft-deleted the same way, without touching hidden sets.
					reqTypeEntityImpl.setDeleteFlag("Y");
					reqTypeEntityImpl.setLastUpdatedBy(appUser);
					reqTypeEntityImpl.setLastUpdatedOn(time);

					session.update(reqTypeEntityImpl);

					session.flush();
					statusVO.setSuccessful(true);
				}

				logger.debug("after update deleteflag");
			}

			// The final flush covers the whole loop, including the recursive deletions.
			session.flush();
		} catch (StestException e) {
			logger.printStackTrace(e);
			logger.debug("before throwing stest exception");
			throw e;
		} catch (Exception e) {
			logger.debug("before throwing exception ");
			logger.printStackTrace(e);
			// Unlike the add path, this wrapper keeps the original exception as its cause.
			throw new StestSystemException(e);
		}

		logger.endMethodInstrument("ReqConfigurationServiceBeanImpl",
				"handleDeleteReqTypes");
		return statusVO;
	}
	
	/* (non-Javadoc)
	 * @see com.tcs.stest.alm.service.ReqConfigurationServiceBean#handleRestoreRequirementType(org.hibernate.Session, com.tcs.stest.alm.vo.req.RequirementTypeVO)
	 */
	@Override
	protected ALMStatusVO handleRestoreRequirementType(Session session,
			RequirementTypeVO restoreReqTypeVO) throws StestException {
		
		logger.startMethodInstrument("ReqConfigurationServiceBeanImpl",
				"handleRestoreRequirementType");
		
		// Checks the stored display name and plural for clashes and returns a failed status on a
		// hit. It then refuses to restore while any linked source type is flagged deleted, and
		// finally clears the delete flag. Last-updated fields are left as they were, and derived
		// types are not restored.
		ALMStatusVO statusVO = new ALMStatusVO();
		
		try {

			RequirementType reqTypeEntityImpl = null;

			logger.debug(">beforefetching Entity");

			// The stored entity, not the submitted VO, supplies the names and the project used for
			// the checks.
			reqTypeEntityImpl = RequirementTypeFactory
			.findByPrimaryKey(session,
					restoreReqTypeVO.getId());
			
			logger.debug(">beforeRestoring Entity");
			
			// Uses the stored display name, trimmed, scoped to the type's own project.
			RequirementType displayName = RequirementTypeFactory
			.findActiveTypesByDisplayName(session, reqTypeEntityImpl
					.getDisplayName().trim(), reqTypeEntityImpl
					.getProject().getId(), null);
			logger.debug("after query");

			String sameDisplayNames = "";
			if (displayName != null) {
				logger.debug("after query displayName " + displayName);
				logger
						.debug("checking for the duplilcate displaynames");
				sameDisplayNames = sameDisplayNames
						+ reqTypeEntityImpl.getDisplayName().trim();
			}

			if (!(sameDisplayNames.isEmpty())) {
				logger.debug("returning to controller");
				statusVO.setSuccessful(false);

				String message = String
						.format(
								ALMApplicationProperties.REQ_MSG_DUPLICATE_REQ_DISPLAYNAME,
								sameDisplayNames);
				statusVO.setMessage(message);
				return statusVO;
			}
			
			
			// Same test for the stored plural display name.
			RequirementType displayNamePlural = RequirementTypeFactory
			.findActiveTypesByDisplayNamePlural(session,
					reqTypeEntityImpl.getDisplayNamePlural()
							.trim(), reqTypeEntityImpl.getProject()
							.getId(), null);
			logger.debug("after query");
			String sameDisplayNamePlurals = "";
			if (displayNamePlural != null) {
				logger
						.debug("checking for the duplilcate displaynameplurals");
				sameDisplayNamePlurals = sameDisplayNamePlurals
						+ reqTypeEntityImpl.getDisplayNamePlural().trim();
			}

			if (!("".equals(sameDisplayNamePlurals))) {
				logger.debug("returning to controller");
				statusVO.setSuccessful(false);

				String message = String
						.format(
								ALMApplicationProperties.REQ_MSG_DUPLICATE_REQ_DISPLAYNAMEPLURAL,
								sameDisplayNamePlurals);
				statusVO.setMessage(message);
				return statusVO;
			}
			

			// Source types linked to the type being restored; a single deleted one blocks the
			// restore.
			Collection<RequirementType> sourceTypeList = ReqTypeToReqTypeMappingFactory
			.findSourceTypesLinkedForRtype(session,
					restoreReqTypeVO.getId());

			Iterator sourceTypeItr = sourceTypeList.iterator();
			while (sourceTypeItr.hasNext()) {
				RequirementType sourceTypeEntityImpl = (RequirementType) sourceTypeItr
				.next();
				
				// The flag is compared as text against "Y".
				if(sourceTypeEntityImpl.getDeleteFlag().toString().equals("Y")){
					String message = String
									.format(
											ALMApplicationProperties.RESTORE_REQ_TYPE_PARENT_REQ_DELETED,
											sourceTypeEntityImpl.getDisplayName());
									
					throw new StestException(message);
				}
					
			}
			session.flush();
			logger.debug("before update deleteflag");
			
				logger.debug("before update entity");
				// Only the delete flag changes; the type becomes active again.
				reqTypeEntityImpl.setDeleteFlag("N");

				logger.debug(reqTypeEntityImpl.getDeleteFlag() + "  "
						+ reqTypeEntityImpl.getId());
				session.update(reqTypeEntityImpl);
				session.flush();
				statusVO.setSuccessful(true);		
				logger.debug("after update deleteflag");
			session.flush();
		} catch (StestException e) {
			// Rethrown without logging, while other exceptions are logged and wrapped with their
			// cause.
			throw e;
		} catch (Exception e) {
			logger.debug("before throwing exception ");
			logger.printStackTrace(e);
			throw new StestSystemException(e);
		}

		logger.endMethodInstrument("ReqConfigurationServiceBeanImpl",
		"handleRestoreRequirementType");
		return statusVO;
	}

	@Override
	protected Collection handleGetTestableReqs(Session session, Long projectId) {
		logger.startMethodInstrument("ReqConfiguartionServiceBeanImpl",
				"handleGetTestableReqs");
		// Runs without a try, so factory failures propagate unwrapped.
		Collection reqTypeEntities = RequirementTypeFactory
				.getTestableRequirementTypesForProject(session, projectId);

		Collection reqTypeVOs = new ArrayList();

		// A null or empty result gives an empty collection.
		if (reqTypeEntities != null && !(reqTypeEntities.isEmpty())) {
			Iterator iterator = reqTypeEntities.iterator();

			while (iterator.hasNext()) {
				RequirementType reqTypeEntity = (RequirementType) iterator
						.next();
				// No traceability map is passed, so the relationship VO stays unset, and the tabs
				// and type CSVs are not filled.
				reqTypeVOs.add(convertRequirementTypeEntityToVo(reqTypeEntity, null));
			}
		}

		logger.endMethodInstrument("ReqConfiguartionServiceBeanImpl",
				"handleGetTestableReqs");
		return reqTypeVOs;
	}

}
