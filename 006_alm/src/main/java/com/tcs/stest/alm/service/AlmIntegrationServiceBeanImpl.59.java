package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.req.ReqToReqMapping;
import com.tcs.stest.alm.entity.req.ReqToReqMappingFactory;
import com.tcs.stest.alm.entity.req.ReqTypeToReqTypeMapping;
import com.tcs.stest.alm.entity.req.ReqTypeToReqTypeMappingFactory;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.req.RequirementVersion;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.MasterDataQueryVO;
import com.tcs.stest.alm.vo.req.RequirementVO;
import com.tcs.stest.alm.vo.req.TraceVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.Team2AppUserFactory;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.security.PermissionVO;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean implements SessionBean
{
	private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());

	/**
	 * Adds upstream or downstream traceability links to the given requirement after
	 * validating the requirement, its types and the requirements to be linked.
	 */
	@Override
	protected ALMStatusVO handleAddRequirementTraceability(
			org.hibernate.Session session, TenantVO tenantVO, Long connectionId, String projectName,
			String reqId, List<RequirementVO> reqTrace,String teamName,
			boolean isUpStream) throws java.lang.Exception {
		StestLogger.startMethodInstrument(getClass().getName(), "handleAddRequirementTraceability");
		ALMStatusVO statusVO = new ALMStatusVO();

		try
		{
			//Validation for connection and project & team
			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session,new Long(connectionId), projectName, teamName);
			Long userPK = queryVO.getUserPK();
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			String roleIdCsv = queryVO.getRoleIdCsv();
			String groupIdCsv = queryVO.getGroupIdCsv();
			ArrayList<TraceVO> traceVO = null;

			//Profile Validation
			String profileTypeDomainId = queryVO.getProfileDomainId();
			validateProfileEntityType(profileTypeDomainId, "PROFILE_MODULE_REQUIREMENTS", "Requirements", projectName);

			Long[] roleIds = null;
			// A blank or null role CSV leaves roleIds null rather than an empty array.
			if (roleIdCsv != null && !"".equals(roleIdCsv.trim())) {
				String[] roleIdsAsString = roleIdCsv.split(",");
				roleIds = ReqAndTestCaseServiceUtilities.convertStringArrayToLongArray(roleIdsAsString);
			}

			//Check for the Requirement is exists or not in the given workspace or team
			Requirement requirement = validateRequirementForProjectAndTeam(session, reqId, queryVO);
			List newTraceItemsList = new ArrayList();
			List requirementList = new ArrayList();
			requirementList.add(reqId);
			RequirementVersion requirementVersion = null;
			Long reqTypeId = null;
			boolean workflowStrict = false;
			Long reqVersionId = null;

			AppUser appUser = AppUserFactory.findByUserId(session, userId);
			MasterDataQueryVO masterDataQueryVO = new MasterDataQueryVO();
			masterDataQueryVO.setGroupIdCsv(groupIdCsv);
			masterDataQueryVO.setRoleIdCsv(roleIdCsv);
			masterDataQueryVO.setRoleIds(roleIds);
			masterDataQueryVO.setUserId(userId);
			masterDataQueryVO.setUserPk(userPK);
			masterDataQueryVO.setProjectId(projectId);
			//Fetching the Requirement Type
			reqTypeId = requirement.getRequirementType().getId();
			workflowStrict = requirement.getRequirementType().getWorkflowStrict();

			// Get source and derived Requirement relation types for Requirement type
			List<ReqTypeToReqTypeMapping> sourceReqTypesList = null;
			List<ReqTypeToReqTypeMapping> derivedReqTypesList = null;

			// A set, because several mappings can name the same target type.
			Set<Long>  reqTypeIdSet = new HashSet<Long>();
			// Kept as a list: it may hold duplicates and is also read by index when building the
			// allowed-types message.
			ArrayList<Long> reqRelTypeIdSet = new ArrayList<Long>();
			Long reqRelTypeDomainId = null;

			if(isUpStream) {
				LOGGER.debug("reqType in Upstream check"+reqTypeId);
				sourceReqTypesList = ReqTypeToReqTypeMappingFactory.findSourceReqTypesLinked(session, reqTypeId);
				ListIterator iter = sourceReqTypesList.listIterator();
				LOGGER.debug("sourceReqTypesList"+sourceReqTypesList);
				while (iter.hasNext()) {
					ReqTypeToReqTypeMapping reqTypeToreqType = (ReqTypeToReqTypeMapping)iter.next();
					Long reqTypeId_trace = reqTypeToreqType.getFromReqType().getId();

					// A mapping whose from and to types are equal is a same-type link, so its
					// relationship type is not offered for cross-type upstream linking.
					if(reqTypeToreqType.getFromReqType().getId().compareTo(reqTypeToreqType.getToReqType().getId()) != 0) {
						reqRelTypeDomainId = reqTypeToreqType.getRelType().getId();
						LOGGER.debug("reqRelTypeDomainId dn "+reqRelTypeDomainId);
						reqRelTypeIdSet.add(reqRelTypeDomainId);
					}

					LOGGER.debug("reqTypeId_trace "+reqTypeId_trace);
					// The requirement's own type is left out of the allowed set, so a trace item
					// of the same type falls to the same-type or child checks further down.
					if (reqTypeId_trace.compareTo(reqTypeId) != 0){		
						reqTypeIdSet.add(reqTypeId_trace);
					}
				}
				LOGGER.debug("reqTypeIdSet : "+reqTypeIdSet);
			}

			if(!isUpStream) {
				LOGGER.debug("Downstream check");
				derivedReqTypesList = ReqTypeToReqTypeMappingFactory.findDerivedReqTypesLinked(session, reqTypeId);
				ListIterator iter = derivedReqTypesList.listIterator();
				while (iter.hasNext()) {
					ReqTypeToReqTypeMapping reqTypeToreqType = (ReqTypeToReqTypeMapping)iter.next();
					Long reqTypeId_downStream = reqTypeToreqType.getToReqType().getId();

					// As upstream, a self-mapping contributes no relationship type to the allowed
					// downstream list.
					if(reqTypeToreqType.getToReqType().getId().compareTo(reqTypeToreqType.getFromReqType().getId()) != 0){
						reqRelTypeDomainId = reqTypeToreqType.getRelType().getId();
						LOGGER.debug("reqRelTypeDomainId dn "+reqRelTypeDomainId);
						reqRelTypeIdSet.add(reqRelTypeDomainId);  
					}

					LOGGER.debug("reqTypeId_downStream "+reqTypeId_downStream);
					// Only types other than the requirement's own type are collected as valid
					// downstream targets.
					if (reqTypeId_downStream.compareTo(reqTypeId) != 0){
						reqTypeIdSet.add(reqTypeId_downStream);
					}
				}
				LOGGER.debug("reqTypeIdSet"+reqTypeIdSet);
			}	   

			//checking where given requirement is child of any other requirements or not
			//If the given requirement is child of any other requirement then traceability can not be achievable
			if(requirement.getWorkingVersion().getParentReqVersion()!=null){
				String childReqErrorMsg = ALMApplicationProperties.API_ERROR_MSG_CANNOT_LINK_UPSTREAM_OR_DOWNSTREAM_ITEMS_TO_CHILDREQ;
				throw new Exception(String.format(childReqErrorMsg, reqId));
			}else{
				//Checking whether the version no is empty or not
				if(requirement.getWorkingVersion().getVersionNo()==null){
					//If requirement version No is empty means it is in DRAFT state; So check createdby User Id is matched or not with logged in user Id
					//If matches means you can create trace link otherwise give some error message.
					if(requirement.getWorkingVersion().getCreatedBy().getId().equals(userPK) ){
						requirementVersion = requirement.getWorkingVersion();
					}else{
						//Will get exception
						throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_IS_DRAFTED_BY_OTHER_USER, ALMApplicationProperties.ENTITY_TYPE_LABEL_REQUIREMENT, reqId));
					}
				}else{
					//If requirement's version no is not empty then it is in committed state. So check whether Requirement is LOCKED or UNLOCKED
					if ("Y".equals(requirement.getLocked())){
						//IF requirement is LOCKED by the current logged in user, use its uncommitted version
						if(requirement.getLockedBy().getId().equals(userPK)){
							requirementVersion =  requirement.getUncommittedVersion();
						}else{
							requirementVersion =  requirement.getWorkingVersion();
						}
					}else{
						requirementVersion = requirement.getWorkingVersion();
					}
				}
			}
			// requirementVersion is never null here, since every branch above either assigns it or
			// throws.
			reqVersionId = requirementVersion.getId();

			//Declaring instance for Service class 
			RequirementServiceBeanImpl requirementServiceBeanImpl = new RequirementServiceBeanImpl();

			// Permission is evaluated against the version chosen above, so drafts and locked
			// copies are authorised as the version that will change.
			PermissionVO permissionVO = requirementServiceBeanImpl.authorizeUser(session, tenantVO, requirement, requirementVersion, reqTypeId, workflowStrict, appUser, projectId, false, masterDataQueryVO);
			boolean isEditableForCoverageFlag = isEditableForCoverage(permissionVO);
			boolean dataValidFlag  = true;
			boolean hasError = false;


			//Checking whether user is authorized or not to update the requirement
			if (!isEditableForCoverageFlag){
				String msg = ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_UPDATE_REQUIREMENT;
				throw new Exception(String.format(msg, reqId));
			}


			StringBuffer reqSelfLinkingMsg = new StringBuffer();
			StringBuffer reqNotFoundCSV = new StringBuffer();
			StringBuffer reqDeletedCSV = new StringBuffer();
			StringBuffer reqDraftByOthersCSV = new StringBuffer();
			StringBuffer reqAlreadySourceItemCSV = new StringBuffer();
			StringBuffer reqAlreadyDerivedItemCSV = new StringBuffer();
			StringBuffer errMsg = new StringBuffer();
			StringBuffer childReqCSV = new StringBuffer();
			StringBuffer noRelFoundCSV = new StringBuffer();
			StringBuffer sameTypeReqCSV = new StringBuffer();	
			Requirement traceReq  = null;

			Object getIsUserMappedTeamObj = Team2AppUserFactory.getIsUserMappedToParentTeam(session,queryVO.getUserPK(), queryVO.getProjectId());
			boolean isUserMappedToParentTeam = (getIsUserMappedTeamObj != null);
			boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();

			//If workspace is not team type and user is not a mapped into Parent Team workspace
			if(!isTeamWorkspace && !isUserMappedToParentTeam){
				throw new Exception("User "+queryVO.getUserId()+" is not mapped to the workspace "+projectName);
			}
			
			//If workspace is a team workspace and specified user is mapped into team then allow to update otherwise give message.
			if(isTeamWorkspace){
				List team2appUser = Team2AppUserFactory.getUserMappedToTeamAndParent(session, queryVO.getUserPK(), queryVO.getTeamId(), queryVO.getProjectId());
				if(team2appUser.isEmpty()){
					throw new Exception("User "+queryVO.getUserId()+" is not mapped to the team "+teamName);
				}
			}
			

			//prepare requirement relationship type ID 
			if(reqTrace !=null && reqTrace.size()> 0){
				Iterator iterator = reqTrace.iterator();
				traceVO = new ArrayList<TraceVO>();
				while(iterator.hasNext()){
					TraceVO trace = new TraceVO();
					RequirementVO req = (RequirementVO)iterator.next();
					hasError=false;

					String traceReqId = req.getReqId();	
					String relDomainValueText = req.getRelationshipTypeDisplayName();
					LOGGER.debug("relDomainValueText "+relDomainValueText+"traceReqId "+ traceReqId);

					Long relType = DomainValuesFactory.getIdByDomainValueAndCategoryAndProject(
							session,
							relDomainValueText,
							"REQ_RELATIONSHIP_TYPE",
							projectId);
					LOGGER.debug("relType  "+ relType);

					String allowedRelationshipValuesCSV = "";

					trace.setTrace(traceReqId);


					// A relationship type is accepted only when it resolves for this project and
					// is one the requirement type allows in this direction. Any other value aborts
					// the whole call at once, without gathering the remaining items.
					if (relType != null && reqRelTypeIdSet.contains(relType)) {
						LOGGER.debug("relType inside if  "+ relType);
						trace.setRelType(relType);
						traceVO.add(trace);
						// Self-linking is collected rather than thrown, so every item is still
						// checked and reported together.
						if (reqId.equals(traceReqId)){
							String msg = String.format(ALMApplicationProperties.API_ERROR_MSG_SELF_LINKING, traceReqId, isUpStream ? ALMApplicationProperties.API_ERROR_MSG_TRACEABILITY_LABEL_DERIVED_ITEM : ALMApplicationProperties.API_ERROR_MSG_TRACEABILITY_LABEL_SOURCE_ITEM);
							reqSelfLinkingMsg.append(msg);
							hasError = true;
						}else{
							traceReq = RequirementFactory.findByReqIdAndProjectId(session, traceReqId, projectId);

							// If requirement id not exists in project
							if(traceReq==null){
								// Each error bucket is a comma-separated list of ids. The first id
								// is appended bare and later ones follow a comma, for example "R1"
								// and then "R1,R2".
								if("".equals(reqNotFoundCSV.toString().trim())){
									reqNotFoundCSV.append(traceReqId);
								}else{
									reqNotFoundCSV.append(",");
									reqNotFoundCSV.append(traceReqId);	
								}
								hasError = true;
							}
							else if ("Yes".equalsIgnoreCase(requirement.getRequirementType().getDeleteFlag())) {			
								if("".equals(reqDeletedCSV.toString().trim())){
									reqDeletedCSV.append(traceReqId);
								}else{
									reqDeletedCSV.append(",");
									reqDeletedCSV.append(traceReqId);	
								}
								hasError = true;

							}else if ("Y".equalsIgnoreCase(traceReq.getDeleteFlag().trim())) {
								if("".equals(reqDeletedCSV.toString().trim())){
									reqDeletedCSV.append(traceReqId);
								}else{
									reqDeletedCSV.append(",");
									reqDeletedCSV.append(traceReqId);	
								}
								hasError = true;

							}else if (traceReq != null && !reqTypeIdSet.contains(traceReq.getRequirementType().getId())) {
								if (reqTypeId.compareTo(traceReq.getRequirementType().getId()) == 0) {
									if (traceReq.getWorkingVersion().getParentReqVersion() != null) {
										if (traceReq.getWorkingVersion().getParentReqVersion().getId().compareTo(requirement.getWorkingVersion().getId()) != 0){
											if("".equals(childReqCSV.toString().trim())){
												childReqCSV.append(traceReqId);
											}else{
												childReqCSV.append(",");
												childReqCSV.append(traceReqId);	
											}
											hasError=true;
										}
									} else {
										if("".equals(sameTypeReqCSV.toString().trim())){
											sameTypeReqCSV.append(traceReqId);
										}else{
											sameTypeReqCSV.append(",");
											sameTypeReqCSV.append(traceReqId);	
										}
										hasError = true;

									}
								} else {
									if("".equals(noRelFoundCSV.toString().trim())){
										noRelFoundCSV.append(traceReqId);
									}else{
										noRelFoundCSV.append(",");
										noRelFoundCSV.append(traceReqId);	
									}
									hasError = true;
								}

							} // Requirement is child requirement or not
							else  if (traceReq.getWorkingVersion().getParentReqVersion() != null) {
								if("".equals(childReqCSV.toString().trim())){
									childReqCSV.append(traceReqId);
								}else{
									childReqCSV.append(",");
									childReqCSV.append(traceReqId);	
								}
								hasError = true;

							}else if((traceReq.getWorkingVersion().getVersionNo()==null || "".equals(traceReq.getWorkingVersion().getVersionNo())) && !traceReq.getWorkingVersion().getCreatedBy().getId().equals(userPK) ){
								if("".equals(reqDraftByOthersCSV.toString().trim())){
									reqDraftByOthersCSV.append(traceReqId);
								}else{
									reqDraftByOthersCSV.append(",");
									reqDraftByOthersCSV.append(traceReqId);	
								}
								hasError = true;

							}

							if (isTeamWorkspace && (traceReq!=null && (traceReq.getTeam().getId() != queryVO.getTeamId()))) {
								if("".equals(reqNotFoundCSV.toString().trim())){
									reqNotFoundCSV.append(traceReqId);
								}else{
									reqNotFoundCSV.append(",");
									reqNotFoundCSV.append(traceReqId);	
								}
								hasError = true;

							}
						}
						
						// Duplicate links are checked only for items that passed every check
						// above, in both directions. This means an existing link whichever way it
						// runs blocks a new one.
						if(!hasError){
							// Checking for Duplicate Links
							ReqToReqMapping duplicateSourceItemMapping = null;
							ReqToReqMapping duplicateDerivedItemMapping = null;
							duplicateSourceItemMapping = ReqToReqMappingFactory.findByFromReqAndToReq(session, traceReq, requirement);
							duplicateDerivedItemMapping = ReqToReqMappingFactory.findByFromReqAndToReq(session, requirement, traceReq);

							if (duplicateSourceItemMapping != null){ 
								if("".equals(reqAlreadySourceItemCSV.toString().trim())){
									reqAlreadySourceItemCSV.append(traceReqId);
								}else{
									reqAlreadySourceItemCSV.append(",");
									reqAlreadySourceItemCSV.append(traceReqId);	
								}
								hasError = true;
								
							}

							if (duplicateDerivedItemMapping != null){
								if("".equals(reqAlreadyDerivedItemCSV.toString().trim())){
									reqAlreadyDerivedItemCSV.append(traceReqId);
								}else{
									reqAlreadyDerivedItemCSV.append(",");
									reqAlreadyDerivedItemCSV.append(traceReqId);	
								}
								hasError = true;

							}
						}


						// Once any item fails, dataValidFlag stays false. No further items are
						// added to newTraceItemsList, though the loop keeps collecting errors.
						if(dataValidFlag && !hasError){
							// add traceId into new TraceItemsList 
							newTraceItemsList.add(traceReqId);
						}else{
							dataValidFlag = false;
						}
					}else {
						String domainValue = null;
						// Builds the list of allowed relationship names for the error message, for
						// example "Derived,Refines", from the permitted domain ids.
						for (int i=0; i < reqRelTypeIdSet.size(); i++){							
							Long domainIdLong = reqRelTypeIdSet.get(i);
							LOGGER.debug("domainIdLong "+domainIdLong);
							domainValue = 
									DomainValuesFactory.getValueByPrimaryKey(session, domainIdLong);	
							LOGGER.debug("domainValue "+domainValue);
							if(domainValue.equals(trace.getRelationshipType())){ 
								break;
							}else{
								if(allowedRelationshipValuesCSV.isEmpty()){
									allowedRelationshipValuesCSV = allowedRelationshipValuesCSV+domainValue;
								}else{
									allowedRelationshipValuesCSV = allowedRelationshipValuesCSV+","+domainValue;
								}
							}
						}
						LOGGER.debug("allowedRelationshipValuesCSV "+allowedRelationshipValuesCSV);
						String msg = null;
						// throw exception, when try to add relatiponships other than existing relationship types	   						
						if (!"".equals(allowedRelationshipValuesCSV.trim()) && reqRelTypeIdSet.size()>0){	
							msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_TRACE_RELATION_INVALID;
							msg = String.format(msg, relDomainValueText, traceReqId, allowedRelationshipValuesCSV);
							LOGGER.debug("msg  "+ msg);
							throw new Exception(msg);

						} else{

							String traceTypeStr = isUpStream ? ALMApplicationProperties.API_ERROR_MSG_TRACEABILITY_LABEL_UPSTREAM : ALMApplicationProperties.API_ERROR_MSG_TRACEABILITY_LABEL_DOWNSTREAM;
							msg = ALMApplicationProperties.API_ERROR_MSG_TRACEABILITY_NO_REL_TYPES_FOUND;
							msg = String.format(msg, traceTypeStr,requirement.getRequirementType().getDisplayName());
							throw new Exception(msg);

						}
					}
				}
			}




			// All collected problems are joined into one exception, so nothing is saved when any
			// item fails.
			if(!dataValidFlag){
				errMsg.append(reqSelfLinkingMsg.toString());
				// The count of ids decides between the singular and plural message. Splitting an
				// empty buffer yields one element, so the empty check must guard the singular
				// branch.
				if(!reqNotFoundCSV.toString().isEmpty() && reqNotFoundCSV.toString().split(",").length==1){
					String msg = String.format(ALMApplicationProperties.C_REQUIREMENT_ID_NOT_FOUND,reqNotFoundCSV);
					errMsg.append(msg);
				}else if (reqNotFoundCSV.toString().split(",").length>1){
					String msg = String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_BACKLOG_MULTIPLE_NOT_EXIST,reqNotFoundCSV);
					errMsg.append(msg);
				}
				
				//Requirement is already deleted validation
				if(!reqDeletedCSV.toString().isEmpty() && reqDeletedCSV.toString().split(",").length==1){
					String msg = String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_DELETED, ALMApplicationProperties.ENTITY_TYPE_LABEL_REQUIREMENT, reqDeletedCSV);
					errMsg.append(msg);
				}else if(reqDeletedCSV.toString().split(",").length>1){
					String msg = String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_BACKLOG_MULTIPLE_DELETED, reqDeletedCSV);
					errMsg.append(msg);
				}



				//Requirement is drafted by other users validation
				if(!reqDraftByOthersCSV.toString().isEmpty() && reqDraftByOthersCSV.toString().split(",").length==1){
					String msg = String.format(ALMApplicationProperties.API_ERROR_MSG_TRACEABILITY_REQ_DRAFTED_BY_OTHER_USER, reqDraftByOthersCSV);
					errMsg.append(msg);
				}else if(reqDraftByOthersCSV.toString().split(",").length>1){
					String msg = String.format(ALMApplicationProperties.API_ERROR_MSG_TRACEABILITY_REQS_DRAFTED_BY_OTHER_USER, reqDraftByOthersCSV);
					errMsg.append(msg);
				}

				//if reqId already mapped to any of given req as SourceItem
				if(!reqAlreadySourceItemCSV.toString().isEmpty() && reqAlreadySourceItemCSV.toString().split(",").length==1){
					String msg = String.format(ALMApplicationProperties.API_ERROR_MSG_DEPENDENCY_ALREADY_MAPPED, reqAlreadySourceItemCSV, ALMApplicationProperties.API_ERROR_MSG_TRACEABILITY_LABEL_SOURCE_ITEM, reqId);
					errMsg.append(msg);
				}else if(reqAlreadySourceItemCSV.toString().split(",").length>1){
					String msg = String.format(ALMApplicationProperties.API_ERROR_MSG_DEPENDENCIES_ALREADY_MAPPED, reqAlreadySourceItemCSV, ALMApplicationProperties.API_ERROR_MSG_TRACEABILITY_LABEL_SOURCE_ITEMS, reqId);
					errMsg.append(msg);
				}

				// if reqId already mapped to any of given req as DerivedItems
				if(!reqAlreadyDerivedItemCSV.toString().isEmpty() && reqAlreadyDerivedItemCSV.toString().split(",").length==1){
					String msg = String.format(ALMApplicationProperties.API_ERROR_MSG_DEPENDENCY_ALREADY_MAPPED, reqAlreadyDerivedItemCSV, ALMApplicationProperties.API_ERROR_MSG_TRACEABILITY_LABEL_DERIVED_ITEM, reqId);
					errMsg.append(msg);
				}else if(reqAlreadyDerivedItemCSV.toString().split(",").length>1){
					String msg = String.format(ALMApplicationProperties.API_ERROR_MSG_DEPENDENCIES_ALREADY_MAPPED, reqAlreadyDerivedItemCSV, ALMApplicationProperties.API_ERROR_MSG_TRACEABILITY_LABEL_DERIVED_ITEMS, reqId);
					errMsg.append(msg);
				}

				// Child, no-relationship and same-type errors use one message whatever the count.
				if(!childReqCSV.toString().isEmpty() && childReqCSV.toString().split(",").length>0){
					String msg = String.format(ALMApplicationProperties.API_ERROR_MSG_CANNOT_ADD_CHILD_REQ_AS_UPSTREAM_OR_DOWNSTREAM, childReqCSV, reqId);
					errMsg.append(msg);
				}

				if(!noRelFoundCSV.toString().isEmpty() && noRelFoundCSV.toString().split(",").length>0){
					String msg = String.format(ALMApplicationProperties.API_ERROR_MSG_NO_RELATIONSHIP, noRelFoundCSV, reqId);
					errMsg.append(msg);
				}

				if(!sameTypeReqCSV.toString().isEmpty() && sameTypeReqCSV.toString().split(",").length>0){
					String msg = String.format(ALMApplicationProperties.API_ERROR_MSG_SAME_TYPE_REQUIREMENTS_CANNOT_LINKED, sameTypeReqCSV, reqId);
					errMsg.append(msg);
				}

				throw new Exception(errMsg.toString());
			}


			// Fetch already linked Source Items of given item
			List existingSourceItems = requirementServiceBeanImpl.handleGetRtoRTraceIns(session, tenantVO, userPK, reqId, null, projectId, null, false, null, null);

			// Fetch already linked Derived Items of given item
			List existingDerivedItems  = requirementServiceBeanImpl.handleGetRtoRTraceOuts(session, tenantVO, userPK, reqId, null, projectId, false, null, null);

			List sourceItems = null;
			List derivedItems = null;

			//Preparing Lists of already linked Source and Derived items for given ReqId in String format.
			RequirementVO requirementVO =  null;

			/*
			 * Iterator to loop through existing SourceItems
			 */
			Iterator itr = null;

			if(existingSourceItems!=null){
				itr = existingSourceItems.iterator();
				while(itr.hasNext()){
					requirementVO = (RequirementVO)itr.next();
					if(sourceItems==null){
						sourceItems = new ArrayList();
					}
					sourceItems.add(requirementVO.getReqId());
				}
			}

			/*
			 * Iterator to loop through existing DerivedItems
			 */
			if(existingDerivedItems!=null){			
				itr = existingDerivedItems.iterator();
				while(itr.hasNext()){
					requirementVO = (RequirementVO)itr.next();
					if(derivedItems==null){
						derivedItems = new ArrayList();
					}
					derivedItems.add(requirementVO.getReqId());
				}
			}
			// Downstream additions are merged into the source list and upstream additions into the
			// derived list. This follows the direction flags passed to the save call, which get
			// isUpStream and its negation.
			if(!isUpStream){
				if(sourceItems==null){
					sourceItems = new ArrayList();
				}

				sourceItems.addAll(newTraceItemsList);	
			}else{
				if(derivedItems==null){
					derivedItems = new ArrayList();
				}

				derivedItems.addAll(newTraceItemsList);	
			}

			// Only traceVO, holding items whose relationship type was accepted, is handed to the
			// save for the single requirement in requirementList.
			statusVO = requirementServiceBeanImpl.handleSaveRtoRTraceabilityGriddata(session, requirementList, userId, projectId, traceVO, isUpStream,!isUpStream, false, false);

		}catch(Exception e) {
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleAddRequirementTraceability "+e);
			LOGGER.printStackTrace(e);
			throw e;
		}finally{
			// The method instrument is always closed, on success or failure.
			StestLogger.endMethodInstrument(getClass().getName(), "handleAddRequirementTraceability");
		}

		return statusVO;		
	}
}
