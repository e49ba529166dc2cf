package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.FieldMappings;
import com.tcs.stest.alm.entity.FieldMappingsFactory;
import com.tcs.stest.alm.entity.FieldMappingsImpl;
import com.tcs.stest.alm.entity.RoleFactory;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.backlog.BacklogType;
import com.tcs.stest.alm.entity.backlog.BacklogTypeFactory;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogFactory;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogType;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogTypeFactory;
import com.tcs.stest.alm.entity.req.RequirementTypeFactory;
import com.tcs.stest.alm.entity.rplan.SdlcPhaseFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.Constants;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.GridVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.CustomFieldInfoFactory;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesCategory;
import com.tcs.stest.base.entity.DomainValuesCategoryFactory;
import com.tcs.stest.base.entity.DomainValuesFactory;
import com.tcs.stest.base.entity.DomainValuesImpl;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.ProjectFactory;
import com.tcs.stest.base.entity.Role;
import com.tcs.stest.base.entity.workflow.RoutingDefinition;
import com.tcs.stest.base.entity.workflow.RoutingDefinitionFactory;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.DomainValueVO;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class DefectServiceBeanImpl extends DefectServiceBean implements SessionBean {
	private static final StestLogger LOGGER = StestLogger
			.getLogger(DefectServiceBeanImpl.class.getName());
	
	@Override
	protected ALMStatusVO handleSaveDomainValues(Session session, GridVO gridVO)
			throws StestException {
		StestLogger.startMethodInstrument("DefectServiceBeanImpl",
				"handleSaveDomainValues");
		ALMStatusVO statusVO = new ALMStatusVO();
		try {
			//saving the domain category code
			String domainCategoryId = gridVO.getDomainCatId();
			LOGGER.debug("domainCategoryId ###   "+domainCategoryId);
			String[] roleIds = null;
			String[] statusIds = null;
			String[] constraintsIds = null;
			// reused for each release constraint id
			String constraintsId = null;
			String[] backlogConstraintsIds = null;
			// reused for each backlog constraint id
			String backlogcConstraintsId = null;
			// reused for each role id
			String roleId = null;
			Role roleEntity = null;
			Collection roles = null;
			Collection domainValues = null;
			Collection existingRoles = null;
			Collection existingStatuses = null;
			Collection existingConstraints = null;
			Collection existingBacklogConstraints = null;

			// create a local variable DomainValues entity
			DomainValues dv = null;
			
			
			DomainValuesCategory domainCat = DomainValuesCategoryFactory.findByDomainCategoryId(session, domainCategoryId);
			Project project = null;
			if (gridVO.getProjectId() != null) {
				project = ProjectFactory.findByPrimaryKey(session,
						gridVO.getProjectId());
				if (project == null) {
					throw new Exception("Project Cannot be null >>"
							+ gridVO.getProjectId());
				}
			}
			
			AppUser appUser = getAppUser(session,
					gridVO.getUserId());
			Timestamp time = new Timestamp(System.currentTimeMillis());

			if (domainCat == null)
				throw new Exception("Category Cannot be null >>"
						+ gridVO.getDomainCatId());

			if (appUser == null)
				throw new Exception("App User Cannot be null >>"
						+ gridVO.getUserId());
			
			Collection defaultValuesRD;
			Collection states=null;
			
			states = gridVO.getStates();
			StestUtilities.throwErrorIfNull(states, "states");
			int totalNumberOfStates = states.size();
			LOGGER.debug("totalNumberOfStates: "+totalNumberOfStates);
			DomainValueVO domainValVO = null; 
			Long domainValueId = null;
			Boolean workflowStrict = false;
			
			if (!states.isEmpty()) {

				LOGGER.debug("totalNumberOfStates: "+totalNumberOfStates);
				//Iterate through the collection
				Iterator it = states.iterator();
				while (it.hasNext()) {
					domainValVO = (DomainValueVO)it.next();
					LOGGER.debug("DomainId>>" + domainValVO.getDomainId()
							+ "::RecordStatus>>" + domainValVO.getRecordStatus());
					
					LOGGER.debug("domain value :: hardDeleteflag: "+domainValVO.isHardDeleteFlag());

					LOGGER.debug("domain value :: Deleteflag: "+domainValVO.isDeleted());
					LOGGER.debug("domain value constraintsList "+domainValVO.getConstraintsIdCsv());
					long domainIdLong = Long.valueOf(domainValVO.getDomainId());
					if("DEF_STATUS".equalsIgnoreCase(domainCategoryId) 
							|| domainCategoryId
							.indexOf("CPORTAL-REQUEST-STATUS-") != -1
							|| domainCategoryId.indexOf("REQ-STATUS-") != -1
							|| domainCategoryId.indexOf("BLOG-STATUS-") != -1
							|| "TCASE_STATUS".equalsIgnoreCase(domainCategoryId) || "DOC_STATUS".equalsIgnoreCase(domainCategoryId)) {
						LOGGER.debug("gridVO.getprojectId>>>" + gridVO.getProjectId());
						if("TCASE_STATUS".equalsIgnoreCase(domainCategoryId)) 
							workflowStrict = ProjectFactory.getTcaseWorkflowStrictByProjectId(session, gridVO.getProjectId());
						else if("DOC_STATUS".equalsIgnoreCase(domainCategoryId)) 
							workflowStrict = ProjectFactory.getDocWorkflowStrictByProjectId(session, gridVO.getProjectId());
						else if(domainCategoryId.indexOf("CPORTAL-REQUEST-STATUS-") != -1) {
							LOGGER.debug("domainCategoryId>>"+domainCategoryId);
							// the suffix must be numeric
							Long reqTypeId = new Long(domainCategoryId.replaceFirst("CPORTAL-REQUEST-STATUS-","").trim());
							workflowStrict = true;
						}
						else if(domainCategoryId.indexOf("REQ-STATUS-") != -1) {
							LOGGER.debug("domainCategoryId>>"+domainCategoryId);
							Long reqTypeId = new Long(domainCategoryId.replaceFirst("REQ-STATUS-","").trim());
							workflowStrict = RequirementTypeFactory.getWorkflowStrictByRequirementType(session, reqTypeId);
						}
						else if(domainCategoryId.indexOf("BLOG-STATUS-") != -1){
							LOGGER.debug("domainCategoryId>> Update backlog related columns"+domainCategoryId);
							workflowStrict=false;
						}
						else if("DEF_STATUS".equalsIgnoreCase(domainCategoryId)) 
							workflowStrict = ProjectFactory.getDefWorkflowStrictByProjectId(session, gridVO.getProjectId());
						
						
						if(domainValVO.getStateType().equalsIgnoreCase("S")){
							domainValueId = new Long(domainValVO.getDomainId());
							LOGGER.debug("domainValueIdVV"+domainValueId);
						}
					}	
					LOGGER.debug("domainValVO.isHardDeleteFlag()"+domainValVO.isHardDeleteFlag()+"domainIdLong"+domainIdLong);
					if(domainIdLong != -1 && domainValVO.isHardDeleteFlag()) {
						LOGGER.debug("coming in for delete: "+domainIdLong);
						if(gridVO.isCustFieldDomainFlag()) {
							String keyNo = CustomFieldInfoFactory.getKeyNoForDomainValueById(session, domainIdLong, 
									gridVO.getProjectId());
							LOGGER.debug("keyNo  : "+keyNo);
							
							int noOfLinkedRecord=0;
							
							noOfLinkedRecord = deleteDomainValuesOfCustomFields(session, gridVO.getProjectId(),keyNo,domainIdLong, 
									gridVO.getEntityId());
							
							
					
							if(noOfLinkedRecord >0){
								throw new StestException(
										"You cannot delete '"
												+ domainValVO.getDomainValue()
												+ "'. It is linked to one or more '"
												+  gridVO.getEntityTypeSel()
												+ "'. ");
												
							}
						
							dv = com.tcs.stest.alm.entity.DomainValuesFactory.findByPrimaryKey(session, domainIdLong);
							session.delete(dv);
							session.flush();							
						}
						
						
						/** Hard deletion: a record that is not referenced anywhere is removed
						 *  permanently. If the record is linked to other entities
						 *  (test cases, defects etc.), deletion is aborted with an error.
						 * */
						else{

							int noOfLinkedRecord=0;
							
							String entityTypeStr = gridVO.getEntityTypeSel();
							
							// Routing Definition check
							checkRoutingDefinitionForStatus(session, gridVO.getProjectId(), domainIdLong, domainCategoryId, workflowStrict);
							if (!"SECRET_QUESTION".equalsIgnoreCase(domainCategoryId)) {
								noOfLinkedRecord = deleteDomainValues(session, gridVO.getProjectId(),domainIdLong, domainCategoryId);					
								LOGGER.debug("noOfLinkedRecord  : "+noOfLinkedRecord);
							}
							if(noOfLinkedRecord >0){
								if(domainCategoryId.indexOf("TestConfigParam")!=-1){
									entityTypeStr = "Test Configurations";
								}
								throw new StestException(
										"You cannot delete '"
												+ domainValVO.getDomainValue()
												+ "'. It is linked to one or more '"
												+ entityTypeStr
												+ "' .");
												
							}
							
							if(domainCategoryId.indexOf("REQ-ITEM-TYPE-") != -1)
								com.tcs.stest.alm.entity.DomainValuesFactory.removeReferenceOfBacklogType(session, gridVO.getProjectId(), domainIdLong);
							
							
							//Perform the deletion only if it is is not referenced anywhere in other LinkedEntities
							LOGGER.debug("domainIDLong b4 call in defect ServiceBeanImpl"+domainIdLong);
							dv = com.tcs.stest.alm.entity.DomainValuesFactory.findByPrimaryKey(session, domainIdLong);
							LOGGER.debug("domainValueEntity after query"+dv);
							
							//check is domain value of SdlcSting(ActivityType) is associated to any SDLC sub-phases
							
							entityTypeStr = gridVO.getEntityTypeSel();
							List<Long> sdlcSubPhasesForTaskType = new ArrayList<Long>();

							if(gridVO.getProjectId() != null){
							 sdlcSubPhasesForTaskType = SdlcPhaseFactory.getLinkedSdlcSubPhasesForTaskType(
									session, dv.getId());
							}
							
							if( !sdlcSubPhasesForTaskType.isEmpty()){
								LOGGER.debug("Associated SDLC Sub phases are "+sdlcSubPhasesForTaskType);
								throw new StestException(
										"You cannot delete '"
												+ domainValVO.getDomainValue()
												+ "'. It is linked to one or more 'Activity Types' .");
							}
							
							session.delete(dv);
							session.flush();
						}
					}
					//SOFT DELETE
					else {
						LOGGER.debug(">>IdsToBeDeleted : "+gridVO.getIdsToBeDeleted());
	
						// Soft deletion: the listed domain ids are set to inactive.
						if(gridVO.getIdsToBeDeleted()!=null && (!gridVO.getIdsToBeDeleted().isEmpty()))
						{
							String fieldsToBeDeleted = gridVO.getIdsToBeDeleted();
							String[] idsToDelete=fieldsToBeDeleted.split(",");
							for(int i=0;i<idsToDelete.length;i++)
							{
							if(idsToDelete[i]!=null && idsToDelete[i].trim().length()>0)
								{
								LOGGER.debug("Del DomainId>>" + idsToDelete[i]);
								String tempString=idsToDelete[i].toString();
								int len=tempString.length();
								String trimmedString=tempString.substring(1, len-1);
								LOGGER.debug("trimmedString"+trimmedString);
								Long domainFieldId=new Long(trimmedString);
								dv =  com.tcs.stest.alm.entity.DomainValuesFactory.findByPrimaryKey(session,new Long(domainFieldId.longValue()));
								LOGGER.debug("deleteFlag "+" b4 setting the value in inactive"+dv.getDeleteFlag());
								dv.setDeleteFlag("Y");

								//check if any workflow has been defined already for this status:
								//for cportal,defect,change request
								if("DEF_STATUS".equalsIgnoreCase(domainCategoryId) || domainCategoryId.indexOf("CPORTAL-REQUEST-STATUS-") != -1 || domainCategoryId.indexOf("REQ-STATUS-") != -1|| "TCASE_STATUS".equalsIgnoreCase(domainCategoryId) || "DOC_STATUS".equalsIgnoreCase(domainCategoryId))
									{
									LOGGER.debug("if for routine");
									LOGGER.debug(workflowStrict);
									if(workflowStrict ){
										if(dv.getId() != null){
											String domainValue = com.tcs.stest.alm.entity.DomainValuesFactory.getValueByPrimaryKey(session, dv.getId());
											//counted using DomainId as we have set the deleteFlag on the Domain Vaue and we must still check for association
											Integer count = RoutingDefinitionFactory.getCountbyStatus(session, dv.getId());
											if(count > 0){
												LOGGER.debug("softdelete changing status");
												String msg = String.format(ALMApplicationProperties.C_DELETE_STATUS_RD_FOUND,dv.getDomainValue());
												throw new StestException(msg);
												}
									}	
									}
									
									else{
										if(dv.getId() != null){
											LOGGER.debug("Domainid"+domainIdLong);
											RoutingDefinition routingDefn = null;
												routingDefn =  RoutingDefinitionFactory.getRDbyStatusType(session,gridVO.getProjectId(), dv.getId());
												if(routingDefn !=null ){ 
													routingDefn.setStatus(null);
													session.update(routingDefn);
												}
										}
									}
									}
								session.update(dv);
								}
							}
						}
						
						//Soft Deletion Ends
						LOGGER.debug(">>@IdsToBeDeleted : "+gridVO.getIdsToBeActivated());
						// Reactivation: the listed domain ids are set to active again.
						if(gridVO.getIdsToBeActivated()!=null && (!gridVO.getIdsToBeActivated().isEmpty()))
						{
							String fieldsToBeActivated = gridVO.getIdsToBeActivated();
							String[] idsToActivate=fieldsToBeActivated.split(",");
							for(int i=0;i<idsToActivate.length;i++)
							{
							if(idsToActivate[i]!=null && idsToActivate[i].trim().length()>0)
								{
								LOGGER.debug("activate DomainId>>" + idsToActivate[i]);
								String tempString=idsToActivate[i].toString();
								int len=tempString.length();
								String trimmedString=tempString.substring(1, len-1);
								LOGGER.debug("trimmedString"+trimmedString);
								Long domainFieldId=new Long(trimmedString);
								dv =  com.tcs.stest.alm.entity.DomainValuesFactory.findByPrimaryKey(session,new Long(domainFieldId.longValue()));
								dv.setDeleteFlag("N");
								//check if any workflow has been defined already for this status:
								//for cportal,defect,change request
								if("DEF_STATUS".equalsIgnoreCase(domainCategoryId) || "REQ_STATUS".equalsIgnoreCase(domainCategoryId) || "TCASE_STATUS".equalsIgnoreCase(domainCategoryId) || "DOC_STATUS".equalsIgnoreCase(domainCategoryId) )
									{
									defaultValuesRD =  RoutingDefinitionFactory.loadRoutingDefinitionForStatus(session,dv.getId());
									if(defaultValuesRD!=null && defaultValuesRD.size()>0)
									{
										throw new StestException(String.format(ALMApplicationProperties.C_DELETE_STATUS_RD_FOUND,dv.getDomainValue()));
									
									}
									}
								session.update(dv);
								}
							}
						}
						LOGGER.debug("domainValVO.getRecordStatus() "+domainValVO.getRecordStatus());
						if("A".equalsIgnoreCase(domainValVO.getRecordStatus())) {
							LOGGER.debug("inside  A.equalignoreCase ");
							
							if("DEF_STATUS".equalsIgnoreCase(domainCategoryId)){
								Long id=com.tcs.stest.alm.entity.DomainValuesFactory.checkDomainValueWithPredefinedDefectStatus(session, domainValVO.getDomainValue());
								if(id!=null){
									throw new StestException("'" +domainValVO.getDomainValue()+"' state is a Predefined Status for Defect");
								}
							}
							dv = new DomainValuesImpl();
							LOGGER.debug("domainCategoryId: "+domainCategoryId);
							dv.setDomainValue(domainValVO.getDomainValue().trim());
							dv.setSequence(Integer.valueOf(domainValVO.getSequence()));
							dv.setStateType(domainValVO.getStateType());
							LOGGER.debug("before saving custom fields   "+gridVO.getEntityId());
							dv.setProject(project);
							
							//add category
							dv.setCategory(domainCat);
							dv.setColorCode(domainValVO.getColorCode());
							// link the parent domain value
							if(domainValVO.getDomainParentId() != null){
								LOGGER.debug("domainValVO.getDomainParentId()"+domainValVO.getDomainParentId());
								long domainParentId = domainValVO.getDomainParentId();
								DomainValues domainValueEntity = com.tcs.stest.alm.entity.DomainValuesFactory.findByPrimaryKey(session,domainParentId);	
								dv.setDomainValuesRef(domainValueEntity);
							}
							LOGGER.debug("domainValVO.getStatusType()"+domainValVO.getStatusType());
							if("CUSTOM-STEP-STATUS".equalsIgnoreCase(domainCategoryId)){
								dv.setText1(domainValVO.getStatusType());
							}
							else if (domainCategoryId.indexOf("BLOG-ITEM-TYPE-") != -1){
								if(domainValVO.getIdPrefix()!=null)
								{
									LOGGER.debug("@@@getIdPrefix:"+domainValVO.getIdPrefix());
									String  idPrefix= domainValVO.getIdPrefix().trim();
									dv.setText1(idPrefix);
								}
								if(domainValVO.getIcon()!=null)
								{
									LOGGER.debug("@@@getIcon:"+domainValVO.getIcon());
									dv.setText2(domainValVO.getIcon());
								}
							}
							
							else if (domainCategoryId.indexOf("CPORTAL_REQUEST_TYPES") != -1){
								if(domainValVO.getIcon()!=null)
								{
									LOGGER.debug("@@@getIcon:"+domainValVO.getIcon());
									dv.setText1(domainValVO.getIcon());
								}
								dv.setText2(domainValVO.getDomainValue().trim());
								LOGGER.debug("domainValVO.getText3()$$$$$$$$$"+domainValVO.getText3());
								if(domainValVO.getText3() != null) {
									dv.setText3(domainValVO.getText3());
								}
							}		
							else if (domainCategoryId.indexOf("BLOG-STATUS-") != -1){
								String statusPolicy =domainValVO.getText1();
								dv.setText1(statusPolicy);
							}
							//default delete flag to N
							dv.setDeleteFlag("N");
							
							// default value flag is Y when the value is the default
							dv.setDefaultFlag(domainValVO.isDefaultVal()?"Y":null);

							//add audits
							dv.setCreatedBy(appUser);
							dv.setCreatedOn(time);
							dv.setLastUpdatedBy(appUser);
							dv.setLastUpdatedOn(time);
							
							//electronic Signatrue 
							LOGGER.debug("esignatureFlag"+domainValVO.getEsignatureFlag());
							if(domainValVO.getEsignatureFlag()!=null){
								if(domainValVO.getEsignatureFlag()=="Y".charAt(0)
										|| domainValVO.getEsignatureFlag()=="N".charAt(0))
									dv.setFlag1(domainValVO.getEsignatureFlag());
								if(domainValVO.getEsignatureFlag()=="Y".charAt(0))
									dv.setText1(ALMApplicationProperties.ESIGNATURE_DEFAULT_TEXTVALUE);
								}
							if("REQ_RELATIONSHIP_TYPE".equalsIgnoreCase(domainCategoryId)){
								LOGGER.debug("REQ_RELATIONSHIP_TYPE_CATEGORY_ID add"+domainCategoryId);
								if(domainValVO.getDomainValue() != null &&(!domainValVO.getDomainValue().isEmpty())) {
									dv.setText1(domainValVO.getDomainValue().trim());
								}
								
								if(domainValVO.getText2() != null && (!domainValVO.getText2().isEmpty())) {
									dv.setText2(domainValVO.getText2().trim());
								}
								
								if(domainValVO.getText3() != null && (!domainValVO.getText3().isEmpty())) {
									dv.setText3(domainValVO.getText3().trim());
								}
							}
							
							//unresolved flag
							if(domainValVO.getUnresolvedFlag()!=null){
								LOGGER.debug("@@@getUnresolvedFlag:"+domainValVO.getUnresolvedFlag());
								if(domainValVO.getUnresolvedFlag()=="Y".charAt(0)
										|| domainValVO.getUnresolvedFlag()=="N".charAt(0))
									dv.setFlag2(domainValVO.getUnresolvedFlag());
							}			
							LOGGER.debug("@@@getConvertToDefectStoryFlag in defect servicebean impl.......:"+domainValVO.getConvertToDefectStoryFlag());
							if(domainValVO.getConvertToDefectStoryFlag()!=null){
								LOGGER.debug("@@@getConvertToDefectStoryFlag:"+domainValVO.getConvertToDefectStoryFlag());
								if(domainValVO.getConvertToDefectStoryFlag()=="Y".charAt(0)
										|| domainValVO.getConvertToDefectStoryFlag()=="N".charAt(0))
									dv.setFlag3(domainValVO.getConvertToDefectStoryFlag());
							}
							//Sub type domain ref value ID for feature subtype
							if(domainCategoryId.equals("BLOG-FEATURE-SUB-TYPE")
									&& domainValVO.getDomainIdRef() != null){
								Long domainIdRef = domainValVO.getDomainIdRef();
								LOGGER.debug(">>>>>domainIdRef : "+domainIdRef);
								LOGGER.debug(">>>>>projectId : "+project.getId());
								if(domainIdRef == null)
									throw new Exception("Reference domain Value Cannot be null >>"
											+ domainIdRef);
								
								DomainValues domainValuesRef = DomainValuesFactory.findByPrimaryKey(session, domainIdRef);
								dv.setDomainValuesRef(domainValuesRef);
							}

							if("CPORTAL_IDEA_STATUS".equalsIgnoreCase(domainCategoryId) ||
									"CPORTAL_REQUEST_STATUS".equalsIgnoreCase(domainCategoryId)){
								LOGGER.debug("Cportal Domain Value Save"+domainCategoryId +"======="+
										domainValVO.getShowInDemandGridFlag()+"======="+domainValVO.getStatusText());
								if(domainValVO.getShowInDemandGridFlag()!=null){
									if(domainValVO.getShowInDemandGridFlag()=="Y".charAt(0)
											|| domainValVO.getShowInDemandGridFlag()=="N".charAt(0))
										dv.setFlag3(domainValVO.getShowInDemandGridFlag());
								}
								if(domainValVO.getStatusText() != null){
									if(domainValVO.getStatusText() != null && (!domainValVO.getStatusText().isEmpty()))
										dv.setText1(domainValVO.getStatusText().trim());
								}
							}
							/** File extensions for automatic deployment using program scriptlet */
							if(domainCategoryId.indexOf("DEPLOY_SCRIPTLET_FILE_EXTENSIONS") != -1 || domainCategoryId.indexOf("PLUGIN-CATEGORY")!=-1){
								if(domainValVO.getDomainIdStr()!=null){
									LOGGER.debug("@@@DomainIdStr:"+domainValVO.getDomainIdStr());
									dv.setDomainId(domainValVO.getDomainIdStr());
								}
								if(domainValVO.getDomainValue()!=null || domainValVO.getDomainValue()!=""){
									dv.setDomainValue(domainValVO.getDomainValue().trim());
								}
								if(domainValVO.getSequence()!=null){
									dv.setSequence(Integer.valueOf(domainValVO.getSequence()));
									}
								}
							session.save(dv);
							LOGGER.debug("Added Successfully>>" + dv.getId());
							
							// entity type domain value for custom fields of request types
							if("CPORTAL_REQUEST_TYPES".equalsIgnoreCase(domainCategoryId)){
								DomainValuesImpl customFieldDomainValue = new DomainValuesImpl();
								DomainValues domainValueEntity = com.tcs.stest.alm.entity.DomainValuesFactory.findByPrimaryKey(session,dv.getId());
								customFieldDomainValue.setDomainValuesRef(domainValueEntity);
								DomainValuesCategory customFieldDomainCat = DomainValuesCategoryFactory.findByDomainCategoryId(session, "ENTITY_TYPE");
								customFieldDomainValue.setCategory(customFieldDomainCat);
								customFieldDomainValue.setDeleteFlag("N");
								customFieldDomainValue.setCreatedBy(appUser);
								customFieldDomainValue.setCreatedOn(time);
								customFieldDomainValue.setLastUpdatedBy(appUser);
								customFieldDomainValue.setLastUpdatedOn(time);
								customFieldDomainValue.setDomainValue("CPORTAL_REQUEST_TYPES-"+dv.getId());
								customFieldDomainValue.setSequence(1);
								session.save(customFieldDomainValue);
							LOGGER.debug("custom field category--------"+customFieldDomainCat);
							LOGGER.debug("customFieldDomainValue id====="+customFieldDomainValue.getId());
							}
							
							
							session.flush();
							
							// add the status to the selected roles
							LOGGER.debug("statement" + domainCategoryId.indexOf("BLOG-STATUS-"));
							
							if ("TCASE_STATUS".equalsIgnoreCase(domainCategoryId)
									|| domainCategoryId.indexOf("REQ-STATUS-") != -1 
									|| domainCategoryId.indexOf("BLOG-STATUS-") != -1
									|| domainCategoryId.equalsIgnoreCase("DOC_STATUS") 
									|| domainCategoryId.equalsIgnoreCase("SIGN-OFF-STATUS")
									|| domainCategoryId.equalsIgnoreCase("DEF_STATUS")
									|| domainCategoryId.equalsIgnoreCase("RELEASE-STATUS")
									|| domainCategoryId.equalsIgnoreCase("PHASE-STATUS")){ 
								LOGGER.debug("domainValVO.getRoleIdCsv(): "+domainValVO.getRoleIdCsv());
								if(domainValVO.getRoleIdCsv()!=null &&(!domainValVO.getRoleIdCsv().isEmpty())){
									String roleIdCsv = StestUtilities.convertToCSV(domainValVO.getRoleIdCsv());
									roleIds = roleIdCsv.split(",");
									LOGGER.debug("roleIds "+roleIds);
									LOGGER.debug("roleIds: "+roleIds.length);
									for (int i=0; i<roleIds.length; i++){
										LOGGER.debug(roleIds[i]);
										roleId = roleIds[i];
										roleEntity = RoleFactory.findByPrimaryKey(session, new Long(roleId));
										domainValues = roleEntity.getStatus();
										domainValues.add(dv);
										roleEntity.setStatus(domainValues);
										session.save(roleEntity);
									}
								}
							}
							//savind data into FieldMapping table for All status to Defect
							if (domainCategoryId.indexOf("REQ-STATUS-") != -1 
								|| domainCategoryId.indexOf("BLOG-STATUS-") != -1 ){
								LOGGER.debug("domainValVO.getStatusIdCsv()111: "+domainValVO.getStatusIdCsv());
								if(domainValVO.getStatusIdCsv() !=null && (!domainValVO.getStatusIdCsv().isEmpty())){
									String statusIdCsv = StestUtilities.convertToCSV(domainValVO.getStatusIdCsv());
									statusIds = statusIdCsv.split(",");
									LOGGER.debug("roleIds "+statusIds);
									for (int i=0; i<statusIds.length; i++){
										String statusId = statusIds[i];
										FieldMappings fm = new FieldMappingsImpl();
										DomainValues domainValuesTo = com.tcs.stest.alm.entity.DomainValuesFactory.findById(session, new Long(statusId));
										DomainValues mappingType = com.tcs.stest.alm.entity.DomainValuesFactory.findByDomainId(session,"DEFECT_TO_BACKLOG_STATUS_MAPPING");
										fm.setFromField(dv);
										LOGGER.debug("fm.getFromField().getDomainValue()"+fm.getFromField().getDomainValue());
										fm.setToField(domainValuesTo);
										LOGGER.debug(" fm.getToField().getDomainValue() "+fm.getToField().getDomainValue());
										fm.setCreatedOn(time);
										fm.setCreatedBy(appUser);
										fm.setMappingType(mappingType);
										LOGGER.debug("fm.getMappingType().getDomainValue()"+fm.getMappingType().getDomainValue());
										fm.setProject(project);
										session.save(fm);
										 
									}
								}
							}
							
							//savind data into FieldMapping table for All releases
							if (domainCategoryId.indexOf("RELEASE-STATUS") != -1 ){
								LOGGER.debug("domainValVO.getConstraintsDataList() "+domainValVO.getConstraintsIdCsv());
								if(domainValVO.getConstraintsIdCsv() !=null && (!domainValVO.getConstraintsIdCsv().isEmpty())){
									String constraintsIdCsv = StestUtilities.convertToCSV(domainValVO.getConstraintsIdCsv());
									constraintsIds = constraintsIdCsv.split(",");
									LOGGER.debug("constraintsIds "+constraintsIds);
									for (int i=0; i<constraintsIds.length; i++){
										constraintsId = constraintsIds[i];
										FieldMappings fm = new FieldMappingsImpl();
										DomainValues domainValuesTo = com.tcs.stest.alm.entity.DomainValuesFactory.findById(session, new Long(constraintsId));
										DomainValues mappingType = com.tcs.stest.alm.entity.DomainValuesFactory.findByDomainId(session,"CONSTRAINTS_MAPPING_TO_RELEASE");
										fm.setFromField(dv);
										LOGGER.debug("fm.getFromField().getDomainValue()in release"+fm.getFromField().getDomainValue());
										fm.setToField(domainValuesTo);
										LOGGER.debug(" fm.getToField().getDomainValue()in release "+fm.getToField().getDomainValue());
										fm.setCreatedOn(time);
										fm.setCreatedBy(appUser);
										LOGGER.debug("mappingType.getDomainValue()in release"+mappingType.getDomainValue());
										fm.setMappingType(mappingType);
										LOGGER.debug("fm.getMappingType().getDomainValue()in release"+fm.getMappingType().getDomainValue());
										fm.setProject(project);
										session.save(fm);
										 
									}
								}
							}
							
							//savind data into FieldMapping table for All backlog
							if (domainCategoryId.indexOf("BLOG-STATUS-") != -1 ){
								LOGGER.debug("domainValVO.getBacklogConstraintsIdCsv() "+domainValVO.getBacklogConstraintsIdCsv());
								if(domainValVO.getBacklogConstraintsIdCsv() !=null && (!domainValVO.getBacklogConstraintsIdCsv().isEmpty())){
									String backlogConstraintsIdCsv = StestUtilities.convertToCSV(domainValVO.getBacklogConstraintsIdCsv());
									backlogConstraintsIds = backlogConstraintsIdCsv.split(",");
									LOGGER.debug("backlogConstraintsIds "+backlogConstraintsIds);
									for (int i=0; i<backlogConstraintsIds.length; i++){
										backlogcConstraintsId = backlogConstraintsIds[i];
										FieldMappings fm = new FieldMappingsImpl();
										DomainValues domainValuesTo = com.tcs.stest.alm.entity.DomainValuesFactory.findById(session, new Long(backlogcConstraintsId));
										DomainValues mappingType = com.tcs.stest.alm.entity.DomainValuesFactory.findByDomainId(session,"CONSTRAINTS_MAPPING_TO_STORY");
										fm.setFromField(dv);
										LOGGER.debug("fm.getFromField().getDomainValue()in backlog"+fm.getFromField().getDomainValue());
										fm.setToField(domainValuesTo);
										LOGGER.debug(" fm.getToField().getDomainValue()in backlog "+fm.getToField().getDomainValue());
										fm.setCreatedOn(time);
										fm.setCreatedBy(appUser);
										LOGGER.debug("mappingType.getDomainValue()in backlog"+mappingType.getDomainValue());
										fm.setMappingType(mappingType);
										LOGGER.debug("fm.getMappingType().getDomainValue()in backlog"+fm.getMappingType().getDomainValue());
										fm.setProject(project);
										session.save(fm);
										 
									}
								}
							}
						}
						//<<UPDATE>>
						else if ("U".equalsIgnoreCase(domainValVO.getRecordStatus())) {
							dv = com.tcs.stest.alm.entity.DomainValuesFactory.findByPrimaryKey(session,new Long(domainValVO.getDomainId()));

							if(domainValVO.getDomainParentId() != null){
								LOGGER.debug("domainValVO.getDomainParentId()"+domainValVO.getDomainParentId());
								long domainParentId = domainValVO.getDomainParentId();
								//check if the existing domain value is same with the new attached domainparent
								if( dv.getDomainValuesRef() != null && dv.getDomainValuesRef().getId() != null && domainParentId != dv.getDomainValuesRef().getId() ){
									LOGGER.debug("dv.getDomainValuesRef().getId() "+dv.getDomainValuesRef().getId());
									int noOfLinkedCustomFields = 0;
									String keyNo = CustomFieldInfoFactory.getKeyNoForDomainValueById(session, domainIdLong, 
											gridVO.getProjectId());
									noOfLinkedCustomFields = deleteDomainValuesOfCustomFields(session, gridVO.getProjectId(),keyNo,domainIdLong, 
											gridVO.getEntityId());
									if(noOfLinkedCustomFields >0){
										throw new StestException(
												"You cannot change the parent of  '"
														+ domainValVO.getDomainValue() 
														+ "'. It is linked to one or more '"
														+ gridVO.getEntityTypeSel()
														+ "' .");
														
									}
									DomainValues domainValueEntity = com.tcs.stest.alm.entity.DomainValuesFactory.findByPrimaryKey(session,domainParentId);	
									dv.setDomainValuesRef(domainValueEntity);
								}
								else{
									DomainValues domainValueEntity = com.tcs.stest.alm.entity.DomainValuesFactory.findByPrimaryKey(session,domainParentId);	
									dv.setDomainValuesRef(domainValueEntity);
								}
							}
							//Sub type domain ref value for feature sub type
							else if(domainCategoryId.equals("BLOG-FEATURE-SUB-TYPE")){
								LOGGER.debug(">>domainCategoryId : "+domainCategoryId);
								// Trim removes the leading and trailing white spaces.
								if(domainValVO.getDomainValue() != null || domainValVO.getDomainValue()!="")
									dv.setDomainValue(domainValVO.getDomainValue().trim());
								if(domainValVO.getSequence() != null)
									dv.setSequence(Integer.valueOf(domainValVO.getSequence()));	
								
								dv.setDefaultFlag(domainValVO.isDefaultVal()?"Y":null);
								
							}
							
							else if(domainCategoryId.indexOf("REQ-ITEM-TYPE-") == -1){
								if(dv.getDomainValuesRef() != null && dv.getDomainValuesRef().getId() != null ){
									
									int noOfLinkedCustomFields = 0;
									String keyNo = CustomFieldInfoFactory.getKeyNoForDomainValueById(session, domainIdLong, 
											gridVO.getProjectId());
									noOfLinkedCustomFields = deleteDomainValuesOfCustomFields(session, gridVO.getProjectId(),keyNo,domainIdLong, 
											gridVO.getEntityId());
									if(noOfLinkedCustomFields >0){
										throw new StestException(
												"You cannot delete the parent of  '"
														+ domainValVO.getDomainValue() 
														+ "'. It is linked to one or more '"
														+ gridVO.getEntityTypeSel()
														+ "'. ");
														
									}
									
									LOGGER.debug("domainValVO.getDomainParentId()"+domainValVO.getDomainParentId());
									dv.setDomainValuesRef(null);
								}
								else{
									LOGGER.debug("domainValVO.getDomainParentId()"+domainValVO.getDomainParentId());
									dv.setDomainValuesRef(null);
								}
							}
							LOGGER.debug("domainCategoryId: "+domainCategoryId);
							// update the flags of status values and their roles
							if("TCASE_STATUS".equalsIgnoreCase(domainCategoryId) 
									||domainCategoryId.indexOf("REQ-STATUS-") != -1 
									|| domainCategoryId.indexOf("BLOG-STATUS-") != -1
									|| domainCategoryId.equalsIgnoreCase("DOC_STATUS") 
									|| domainCategoryId.equalsIgnoreCase("SIGN-OFF-STATUS")
									|| domainCategoryId.equalsIgnoreCase("DEF_STATUS")
									|| domainCategoryId.equalsIgnoreCase("RELEASE-STATUS")
									|| domainCategoryId.equalsIgnoreCase("PHASE-STATUS")){ 
								//electronic signature flag
								LOGGER.debug("esignatureFlag"+domainValVO.getEsignatureFlag());
								if(domainValVO.getEsignatureFlag()!=null){
									if(domainValVO.getEsignatureFlag()=="Y".charAt(0)
											|| domainValVO.getEsignatureFlag()=="N".charAt(0))
										dv.setFlag1(domainValVO.getEsignatureFlag());
									// if Y and the text is empty, set the default text
									LOGGER.debug(dv.getText1()+"dv.getText1()");
									if(domainValVO.getEsignatureFlag()=="Y".charAt(0)){
										if(dv.getText1()==null || "".equals(dv.getText1())){
											dv.setText1(ALMApplicationProperties.ESIGNATURE_DEFAULT_TEXTVALUE);
										}
									}
								}
								
							//unresolved flag
								if(domainValVO.getUnresolvedFlag()!=null){
									LOGGER.debug("@@@getUnresolvedFlag:"+domainValVO.getUnresolvedFlag());
									if(domainValVO.getUnresolvedFlag()=="Y".charAt(0)
											|| domainValVO.getUnresolvedFlag()=="N".charAt(0))
										dv.setFlag2(domainValVO.getUnresolvedFlag());
								}	
								if(domainValVO.getConvertToDefectStoryFlag()!=null){
									LOGGER.debug("@@@getConvertToDefectStoryFlag:"+domainValVO.getConvertToDefectStoryFlag());
									if(domainValVO.getConvertToDefectStoryFlag()=="Y".charAt(0)
											|| domainValVO.getConvertToDefectStoryFlag()=="N".charAt(0))
										dv.setFlag3(domainValVO.getConvertToDefectStoryFlag());
								}
								// assign convert type
								LOGGER.debug("domainCategoryId in defect story convert======"+domainCategoryId);
								
								if(domainCategoryId.indexOf("CPORTAL-REQUEST-STATUS-") != -1){
									LOGGER.debug("convert flag value======"+domainValVO.getConvertToDefectStoryFlag());
									if(domainValVO.getConvertToDefectStoryFlag()!=null){
									dv.setFlag3(domainValVO.getConvertToDefectStoryFlag());
										LOGGER.debug(dv.getFlag3());
									}
								}
								
								LOGGER.debug(" insidee domainValVO.getRoleIdCsv(): "+domainValVO.getRoleIdCsv());
									
								if(domainValVO.getRoleIdCsv()!=null && (!domainValVO.getRoleIdCsv().isEmpty()) ){
									String roleIdCsv = StestUtilities.convertToCSV(domainValVO.getRoleIdCsv());
									roleIds = roleIdCsv.split(",");
									LOGGER.debug("roleIds "+roleIds);
									roles = dv.getRole();
									if(roles!=null){
										existingRoles = new HashSet();
										Iterator itr = roles.iterator();
										if(domainCategoryId.indexOf("BLOG-STATUS-") != -1){
											Role iterObj = null;
											while (itr.hasNext()){
												iterObj = (Role)itr.next();
												// only roles of the current project
												if(gridVO.getProjectId() != null && gridVO.getProjectId().equals(iterObj.getProject().getId())){
													existingRoles.add(iterObj);
												}
											}
										}
										else{
											while (itr.hasNext()){
												existingRoles.add((Role)itr.next());
											}
										}
									}
									LOGGER.debug("roleIds: "+roleIds.length);
									for (int i=0; i<roleIds.length; i++){
										LOGGER.debug("roleIds["+i+"]: "+roleIds[i]);
										if(roleIds[i]!=null || !"".equalsIgnoreCase(roleIds[i])){
											roleId = roleIds[i];
											roleEntity =RoleFactory.findByPrimaryKey(session, new Long(roleId));
											if(existingRoles!=null && !existingRoles.isEmpty() && existingRoles.contains(roleEntity)){
												existingRoles.remove(roleEntity);
												LOGGER.debug("existingRoles.size(): "+existingRoles.size());
											}
											else{
												domainValues = roleEntity.getStatus();
												domainValues.add(dv);
												LOGGER.debug("DomainValues ID: "+dv.getId());
												roleEntity.setStatus(domainValues);
												session.update(roleEntity);
												session.flush();
												
											}
										}	
									}
									if(existingRoles!=null &&(existingRoles.size()!=0)){
										Iterator itr = existingRoles.iterator();
										while(itr.hasNext()){
											Role existingRole = (Role)itr.next();
											domainValues = existingRole.getStatus();
											existingRole.getStatus().remove(dv);
											session.update(existingRole);
											session.flush();
										}
									}
								}
								else{
									LOGGER.debug("Empty Roles:");
									roles = dv.getRole();
									Iterator itr = roles.iterator();
									Role removedRole = null;
									if (domainCategoryId.indexOf("BLOG-STATUS-") != -1) {
										while (itr.hasNext()) {
											removedRole = (Role) itr.next();
											// only roles of the current project
											if (gridVO.getProjectId() != null && gridVO.getProjectId().equals(removedRole
													.getProject().getId())) {
												domainValues = removedRole.getStatus();
												removedRole.getStatus().remove(dv);
												session.update(removedRole);
												session.flush();
											}
										}

									} else {
										while (itr.hasNext()) {
											removedRole = (Role) itr.next();
											domainValues = removedRole.getStatus();
											removedRole.getStatus().remove(dv);
											session.update(removedRole);
											session.flush();
										}
									}
								}
							}//BACKLOG
							if(domainCategoryId.indexOf("BLOG-STATUS-") != -1){
								LOGGER.debug("domainValVO.getStatusIdCsv(): "+domainValVO.getStatusIdCsv());
								Collection statuses = FieldMappingsFactory.findByFromStatusAndProjectId(session, dv.getId(),gridVO.getProjectId());
								if(domainValVO.getStatusIdCsv() != null && (!domainValVO.getStatusIdCsv().isEmpty())){
								String statusCsv = StestUtilities.convertToCSV(domainValVO.getStatusIdCsv());
								statusIds = statusCsv.split(",");
																		
								if(statuses != null){
									existingStatuses = new HashSet();
									Iterator itr = statuses.iterator();
									while(itr.hasNext()){
										FieldMappings fieldMapping = (FieldMappings) itr.next();
										existingStatuses.add(fieldMapping.getToField());
									}
								}
								HashSet newStatuses = new HashSet();
								
								for(int i=0; i< statusIds.length; i++){
									if(statusIds[i]!=null || !"".equalsIgnoreCase(statusIds[i])){
										String statusId = statusIds[i];
										DomainValues domainValuesTo = com.tcs.stest.alm.entity.DomainValuesFactory.findById(session, new Long(statusId));
										if(existingStatuses!= null && existingStatuses.contains(domainValuesTo)){
											existingStatuses.remove(domainValuesTo);
										}
										else{
											newStatuses.add(domainValuesTo);
										}
									}

								}
								if(existingStatuses != null && (!existingStatuses.isEmpty())){
									Iterator itr = existingStatuses.iterator();
									while(itr.hasNext()){
										DomainValues domVal = (DomainValues)itr.next();
										FieldMappings fieldmap = FieldMappingsFactory.findByFromStatusAndToStatusProjectId(session, dv.getId(),
												gridVO.getProjectId(), domVal.getId());
										session.delete(fieldmap);
									}
								}								
								if(newStatuses != null && (!newStatuses.isEmpty())){
									Iterator itr = newStatuses.iterator();
									while(itr.hasNext()){
										DomainValues domVal = (DomainValues)itr.next();
										FieldMappings fm = new FieldMappingsImpl();
										DomainValues mappingType = com.tcs.stest.alm.entity.DomainValuesFactory.findByDomainId(session,"DEFECT_TO_BACKLOG_STATUS_MAPPING");
										fm.setFromField(dv);
										fm.setToField(domVal);
										fm.setCreatedOn(time);
										fm.setCreatedBy(appUser);
										fm.setMappingType(mappingType);
										fm.setProject(project);
										session.save(fm);
									}
								}								
							}
							// no statuses selected: delete all mappings
								else if(statuses != null){
									Iterator itr = statuses.iterator();
									while(itr.hasNext()){
										FieldMappings fieldMapping = (FieldMappings) itr.next();
										session.delete(fieldMapping);
									}
								}
								String statusPolicy = domainValVO.getText1();
								dv.setText1(statusPolicy);
							}
							if(domainCategoryId.indexOf("RELEASE-STATUS") != -1){
								LOGGER.debug("domainValVO.getConstraintsIdCsv() for update: "+domainValVO.getConstraintsIdCsv());
								Collection constraints = FieldMappingsFactory.findByFromStatusAndProjectId(session, dv.getId(),gridVO.getProjectId());
								if(domainValVO.getConstraintsIdCsv() != null && (!domainValVO.getConstraintsIdCsv().isEmpty())){
								String constraintsCsv = StestUtilities.convertToCSV(domainValVO.getConstraintsIdCsv());
								constraintsIds = constraintsCsv.split(",");
								LOGGER.debug("constraintsIds in update "+constraintsIds);
																		
								if(constraints != null){
									existingConstraints = new HashSet();
									Iterator itr = constraints.iterator();
									while(itr.hasNext()){
										FieldMappings fieldMapping = (FieldMappings) itr.next();
										existingConstraints.add(fieldMapping.getToField());
									}
								}
								LOGGER.debug("existingConstraints in update "+existingConstraints);
								HashSet newConstraints = new HashSet();
								
								for(int i=0; i< constraintsIds.length; i++){
									if(constraintsIds[i]!=null || !"".equalsIgnoreCase(constraintsIds[i])){
										constraintsId = constraintsIds[i];
										DomainValues domainValuesTo = com.tcs.stest.alm.entity.DomainValuesFactory.findById(session, new Long(constraintsId));
										if(existingConstraints!= null && existingConstraints.contains(domainValuesTo)){
											existingConstraints.remove(domainValuesTo);
										}
										else{
											newConstraints.add(domainValuesTo);
										}
										LOGGER.debug("newConstraints in update "+newConstraints);
									}

								}
								if(existingConstraints != null && (!existingConstraints.isEmpty())){
									Iterator itr = existingConstraints.iterator();
									while(itr.hasNext()){
										DomainValues domVal = (DomainValues)itr.next();
										FieldMappings fieldmap = FieldMappingsFactory.findByFromStatusAndToStatusProjectId(session, dv.getId(),
												gridVO.getProjectId(), domVal.getId());
										session.delete(fieldmap);
									}
								}								
								if(newConstraints != null && (!newConstraints.isEmpty())){
									Iterator itr = newConstraints.iterator();
									while(itr.hasNext()){
										DomainValues domVal = (DomainValues)itr.next();
										FieldMappings fm = new FieldMappingsImpl();
										DomainValues mappingType = com.tcs.stest.alm.entity.DomainValuesFactory.findByDomainId(session,"CONSTRAINTS_MAPPING_TO_RELEASE");
										fm.setFromField(dv);
										fm.setToField(domVal);
										fm.setCreatedOn(time);
										fm.setCreatedBy(appUser);
										fm.setMappingType(mappingType);
										fm.setProject(project);
										session.save(fm);
									}
								}								
							}
							// no constraints selected: delete all mappings
								else if(constraints != null){
									Iterator itr = constraints.iterator();
									while(itr.hasNext()){
										FieldMappings fieldMapping = (FieldMappings) itr.next();
										session.delete(fieldMapping);
									}
								}
								String statusPolicy = domainValVO.getText1();
								dv.setText1(statusPolicy);
							}
							//savind data into FieldMapping table for All backlog constraints
							if(domainCategoryId.indexOf("BLOG-STATUS-") != -1){
								LOGGER.debug("domainValVO.getConstraintsIdCsv() for update:for backlog "+domainValVO.getBacklogConstraintsIdCsv());
								Collection backlogConstraints = FieldMappingsFactory.findByFromStatusAndProjectId(session, dv.getId(),gridVO.getProjectId());
								if(domainValVO.getBacklogConstraintsIdCsv() != null && (!domainValVO.getBacklogConstraintsIdCsv().isEmpty())){
								String backlogConstraintsCsv = StestUtilities.convertToCSV(domainValVO.getBacklogConstraintsIdCsv());
								backlogConstraintsIds = backlogConstraintsCsv.split(",");
								LOGGER.debug("backlogConstraintsIds in update "+backlogConstraintsIds);
																		
								if(backlogConstraints != null){
									existingBacklogConstraints = new HashSet();
									Iterator itr = backlogConstraints.iterator();
									while(itr.hasNext()){
										FieldMappings fieldMapping = (FieldMappings) itr.next();
										existingBacklogConstraints.add(fieldMapping.getToField());
									}
								}
								LOGGER.debug("existingBacklogConstraints in update "+existingBacklogConstraints);
								HashSet newConstraints = new HashSet();
								
								for(int i=0; i< backlogConstraintsIds.length; i++){
									if(backlogConstraintsIds[i]!=null || !"".equalsIgnoreCase(backlogConstraintsIds[i])){
										backlogcConstraintsId = backlogConstraintsIds[i];
										DomainValues domainValuesTo = com.tcs.stest.alm.entity.DomainValuesFactory.findById(session, new Long(backlogcConstraintsId));
										if(existingBacklogConstraints!= null && existingBacklogConstraints.contains(domainValuesTo)){
											existingBacklogConstraints.remove(domainValuesTo);
										}
										else{
											newConstraints.add(domainValuesTo);
										}
										LOGGER.debug("newConstraints in update "+newConstraints);
									}

								}
								if(existingBacklogConstraints != null && (!existingBacklogConstraints.isEmpty())){
									Iterator itr = existingBacklogConstraints.iterator();
									while(itr.hasNext()){
										DomainValues domVal = (DomainValues)itr.next();
										FieldMappings fieldmap = FieldMappingsFactory.findByFromStatusAndToStatusProjectId(session, dv.getId(),
												gridVO.getProjectId(), domVal.getId());
										session.delete(fieldmap);
									}
								}								
								if(newConstraints != null && (!newConstraints.isEmpty())){
									Iterator itr = newConstraints.iterator();
									while(itr.hasNext()){
										DomainValues domVal = (DomainValues)itr.next();
										FieldMappings fm = new FieldMappingsImpl();
										DomainValues mappingType = com.tcs.stest.alm.entity.DomainValuesFactory.findByDomainId(session,"CONSTRAINTS_MAPPING_TO_STORY");
										fm.setFromField(dv);
										fm.setToField(domVal);
										fm.setCreatedOn(time);
										fm.setCreatedBy(appUser);
										fm.setMappingType(mappingType);
										fm.setProject(project);
										session.save(fm);
									}
								}								
							}
							// no backlog constraints selected: delete all mappings
								else if(backlogConstraints != null){
									Iterator itr = backlogConstraints.iterator();
									while(itr.hasNext()){
										FieldMappings fieldMapping = (FieldMappings) itr.next();
										session.delete(fieldMapping);
									}
								}
								String statusPolicy = domainValVO.getText1();
								dv.setText1(statusPolicy);
							}
							
							// predefined defect statuses (with a domain id) keep their values
							if(!"DEF_STATUS".equalsIgnoreCase(domainCategoryId)
									||dv.getDomainId() == null){
								dv.setDomainValue(domainValVO.getDomainValue().trim());
								if("REQ_RELATIONSHIP_TYPE".equalsIgnoreCase(domainCategoryId)){
									LOGGER.debug("REQ_RELATIONSHIP_TYPE_CATEGORY_ID update"+domainCategoryId);
									if(domainValVO.getDomainValue() != null &&(!domainValVO.getDomainValue().isEmpty())) {
										dv.setText1(domainValVO.getDomainValue().trim());
									}
									
									if(domainValVO.getText2() != null && (!domainValVO.getText2().isEmpty())) {
										dv.setText2(domainValVO.getText2().trim());
									}
									
									if(domainValVO.getText3() != null && (!domainValVO.getText3().isEmpty())) {
										dv.setText3(domainValVO.getText3().trim());
									}
								}
								LOGGER.debug("domainvalueaaa"+domainValVO.getDomainValue());
								dv.setSequence(Integer.valueOf(domainValVO.getSequence()));
								dv.setStateType(domainValVO.getStateType());
								LOGGER.debug(domainValVO.getStatusType());
								if("CUSTOM-STEP-STATUS".equalsIgnoreCase(domainCategoryId)){
									dv.setText1(domainValVO.getStatusType());
								}
								dv.setColorCode(domainValVO.getColorCode());
								}
							if (domainCategoryId.indexOf("BLOG-ITEM-TYPE-") != -1
									|| domainCategoryId.indexOf("PORTFOLIO-BLOG-ITEM-TYPE-") != -1) {
								String idPrefix = domainValVO.getIdPrefix().trim();
								if (domainValVO.getIdPrefix() != null) {
									LOGGER.debug("domainvaluebbb"+domainValVO.getDomainValue());
									LOGGER.debug("@@@getIdPrefixupdate:" + domainValVO.getIdPrefix());
									LOGGER.debug("befroe loop oly");
									
									if (!((dv.getText1()).trim()).equals(idPrefix)) {
										List blogItemTypeBlogsList = null;
										LOGGER.debug(" dv.getId()" + dv.getId());
										Integer backlogCount=0;
										if(domainCategoryId.indexOf("PORTFOLIO") == -1){
											backlogCount = BacklogFactory.findBacklogCountByBacklogItemType(session,
												dv.getId());
										}
										else{
											backlogCount = PortfolioBacklogFactory.findPortfolioBacklogCountByBacklogItemType(session,
													dv.getId());
										}
										if (backlogCount > 0) {
											LOGGER.debug("inside check");
											statusVO.setSuccessful(false);
											String msg = String.format(
													ALMApplicationProperties.ID_PREFIX_LINKED_WITH_BACKLOG,
													domainValVO.getDomainValue());
											throw new StestException(msg);
										}
										LOGGER.debug("inside loop ");
									}
								}
								dv.setText1(idPrefix);
								if (domainValVO.getIcon() != null) {
									LOGGER.debug("@@@getIconupdate:"
											+ domainValVO.getIcon());
									dv.setText2(domainValVO.getIcon());
								}
								LOGGER.debug(" set parent child configuration "+dv.getDomainValuesRef());

								//to remove the records stored against banklog type in field_mapping table
								com.tcs.stest.alm.entity.DomainValuesFactory.removeReferenceOfBacklogType(session, gridVO.getProjectId(), dv.getId());
								//evicting the cached domain values after saving new values
								session.getSessionFactory().evictEntity("com.tcs.stest.base.entity.DomainValuesImpl");
								
								//when child backlog type and parent backlog setup when update the backlog type, then set the existing 
								//setting of child as parent at the time of add
								LOGGER.debug("dv.getDomainValuesRef() "+dv.getDomainValuesRef());
								if(dv.getDomainValuesRef() != null && dv.getId() == dv.getDomainValuesRef().getId() ){
									LOGGER.debug(" parent type n child type are same");
									dv.setDomainValuesRef(null);
								}
								LOGGER.debug("dv id "+dv.getId()+" dv's parent  "+dv.getDomainValuesRef());
								LOGGER.debug("dv's child "+domainValVO.getChildBlogTypeIdCsv());
								
								// when same backlog type is chosen as child type, to rset the flag1 value
								if( dv.getFlag1() != null && dv.getFlag1() == 'Y' ){
									//when the flag is Y again then it sets null
									LOGGER.debug("backlog type itself is chosen as child type then flag1 is set to Y, so reset wen childType is changed");
									dv.setFlag1(null);		
								}
								
								if(domainValVO.getChildBlogTypeIdCsv() != null && (!domainValVO.getChildBlogTypeIdCsv().equals("")) && !domainValVO.getChildBlogTypeIdCsv().equals("null")){
									
									String[] childBlogTypeId = domainValVO.getChildBlogTypeIdCsv().split(",");
									DomainValues childBlogTypeDV = null;
									for( int k =0 ; k < childBlogTypeId.length ; k++){
										childBlogTypeDV = com.tcs.stest.alm.entity.DomainValuesFactory.findByPrimaryKey(session,new Long(childBlogTypeId[k]));
										
										if(childBlogTypeDV != null){
											DomainValues parentBlogTypeDV = dv.getDomainValuesRef() != null ? dv.getDomainValuesRef() : null;
											//to avoid one child type used by two parent type
											if( childBlogTypeDV.getDomainValuesRef() != null && childBlogTypeDV.getId() != dv.getId() ){
												throw new StestException(String.format(
														ALMApplicationProperties.CHILD_BACKLOG_TYPE_CAN_HAVE_ONLY_ONE_PARENT_BACKLOG_TYPE,
														childBlogTypeDV.getDomainValue()));											
											}
											
											//for same backlog type as child type flag1 must be updated
											if(childBlogTypeDV.getId() != dv.getId()){
												
												//to avoid multi hierarchy of parent child backlog type
												//loop through parent of parents for multi hierarchy of parent backlog type
												while(parentBlogTypeDV != null && parentBlogTypeDV.getId() != dv.getId()){
													LOGGER.debug("parent backlog type "+parentBlogTypeDV.getDomainValue());
													//the child type entered to be checked whether it is present in parent type hierarchy
													if(domainValVO.getChildBlogTypeIdCsv().indexOf(parentBlogTypeDV.getId().toString()) != -1){
														throw new StestException(String.format(
																ALMApplicationProperties.CHILD_BLOG_TYPE_ALREADY_EXISTS_AS_PARENT_BLOG_TYPE,
																parentBlogTypeDV.getDomainValue()));
													}
													
													parentBlogTypeDV = parentBlogTypeDV.getDomainValuesRef() != null ? parentBlogTypeDV.getDomainValuesRef() : null;
													LOGGER.debug("next parent backlog type  "+parentBlogTypeDV);
												}
												
												LOGGER.debug("save parent backlog type as reference "+dv.getDomainValue() + "for child "+childBlogTypeDV.getDomainValue());
												childBlogTypeDV.setDomainValuesRef(dv);
											}
											else{
												childBlogTypeDV.setFlag1('Y');
											}
											session.update(childBlogTypeDV);	
											session.update(dv);
											session.flush();
										}
									}
								}
								
							}
							
							if(domainCategoryId.indexOf("PORTFOLIO-BLOG-ESTIMATE-") != -1 || 
									domainCategoryId.indexOf("PORTFOLIO-BLOG-BUSINESS-VALUE-")!=-1 ||
									domainCategoryId.indexOf("PORTFOLIO-BLOG-RISKSCORE-VALUE-")!=-1 ||
									domainCategoryId.indexOf("PORTFOLIO-BLOG-TIME-CRITICALITY-")!=-1
									){
								LOGGER.debug("@@@domainValVO.getNumber1() :" + domainValVO.getNumber1());
								dv.setNumber1(domainValVO.getNumber1());
							}
							if("CPORTAL_IDEA_STATUS".equalsIgnoreCase(domainCategoryId) ||
									"CPORTAL_REQUEST_STATUS".equalsIgnoreCase(domainCategoryId)){
								LOGGER.debug("Cportal Domain Value Save"+domainCategoryId +"======="+
										domainValVO.getShowInDemandGridFlag()+"======="+domainValVO.getStatusText());
								if(domainValVO.getShowInDemandGridFlag()!=null){
									if(domainValVO.getShowInDemandGridFlag()=="Y".charAt(0)
											|| domainValVO.getShowInDemandGridFlag()=="N".charAt(0)){
									//Updating the Demand Grid Flag
									LOGGER.info("Cportal Updating Demand Grid Flag");
									dv.setFlag3(domainValVO.getShowInDemandGridFlag());
									}
								}
								if(domainValVO.getStatusText() != null){
									if(domainValVO.getStatusText() != null && (!domainValVO.getStatusText().isEmpty()))
										dv.setText1(domainValVO.getStatusText().trim());
								}
							}
							
							// request type icon
							if(domainCategoryId.indexOf("CPORTAL_REQUEST_TYPES") != -1){
								if(domainValVO.getIcon()!=null)
								{
									LOGGER.debug("@@@getIcon:"+domainValVO.getIcon());
									dv.setText1(domainValVO.getIcon());
								}
							}
							
							/** File extensions for automatic deployment using program scriptlet */
							if(domainCategoryId.indexOf("DEPLOY_SCRIPTLET_FILE_EXTENSIONS") != -1 || domainCategoryId.indexOf("PLUGIN-CATEGORY")!=-1){
								if(domainValVO.getDomainIdStr()!=null){
									LOGGER.debug("@@@DomainIdStr:"+domainValVO.getDomainIdStr());
									dv.setDomainId(domainValVO.getDomainIdStr());
									}
								if(domainValVO.getDomainValue()!=null || domainValVO.getDomainValue()!=""){
									dv.setDomainValue(domainValVO.getDomainValue().trim());										
								}
								if(domainValVO.getSequence()!=null){
									dv.setSequence(Integer.valueOf(domainValVO.getSequence()));
									}
								}
							
							LOGGER.debug("domainCategoryId in defect story convert update======"+domainCategoryId);
							
							if(domainCategoryId.indexOf("CPORTAL-REQUEST-STATUS-") != -1){
								LOGGER.debug("convert flag value======"+domainValVO.getConvertToDefectStoryFlag());
								if(domainValVO.getConvertToDefectStoryFlag()!=null){
								dv.setFlag3(domainValVO.getConvertToDefectStoryFlag());
									LOGGER.debug(dv.getFlag3());
								}
							}
							
							String automaticStatus = domainValVO.getText3();
							LOGGER.debug("get automatic status : "+automaticStatus);
							if(automaticStatus != null)
								dv.setText3(automaticStatus);
							
							// default value flag is Y when the value is the default
							dv.setDefaultFlag(domainValVO.isDefaultVal()?"Y":null);

							//update audits
							dv.setLastUpdatedBy(appUser);
							dv.setLastUpdatedOn(time);

							session.update(dv);
							session.flush();
							LOGGER.debug("Updated Successfully>>" + dv.getId());
						}
					}			
				}
			}
			
			boolean isFromBacklogModule = false;
			Long projectIdForStateFetch = null;
			//for portfolio project Id for fetching states will be other than master project ID
			projectIdForStateFetch =gridVO.getProjectId(); 
			if (project != null && project.getPortfolioProject() != null
					&& !project.getPortfolioProject().equals(
							Constants.BOOLEAN_TRUE)
					&& domainCategoryId.indexOf("BLOG-STATUS-") != -1) {
				if (domainCategoryId
						.indexOf("PORTFOLIO-BLOG-STATUS-") != -1) {
					Long blogTypeId = new Long(
							domainCategoryId
									.replaceFirst(
											"PORTFOLIO-BLOG-STATUS-",
											"").trim());
					PortfolioBacklogType blogType = PortfolioBacklogTypeFactory
							.findByPrimaryKey(session, blogTypeId);
					//for Initiatives assigned status to actual backlog ,eg:Portfolio- feature
					if(blogType.getName()
							.equals("Initiative")){
							projectIdForStateFetch = blogType.getProject().getId();
					}
					else{
						projectIdForStateFetch = gridVO.getProjectId();
					}

				} else {
					Long blogTypeId = new Long(
							domainCategoryId
									.replaceFirst(
											"BLOG-STATUS-",
											"").trim());
					BacklogType blogType = BacklogTypeFactory
							.findByPrimaryKey(session, blogTypeId);
					if(blogType.getName()
							.equals("Feature")){
							projectIdForStateFetch = blogType.getProject().getId();
					}
					else{
						projectIdForStateFetch = gridVO.getProjectId();
					}
				}
			}			
			if(project!=null){
				isFromBacklogModule = com.tcs.stest.base.util.StestUtilities.isFromBacklogModule(
						session, project.getId());
			}
			// validation of backlog statuses
			if (isFromBacklogModule
					&& domainCategoryId
							.indexOf("REQ-STATUS-") != -1
					|| domainCategoryId.equalsIgnoreCase("REQUIREMENT_SCHEDULE_STATUS")
					|| domainCategoryId.indexOf("BLOG-STATUS-") != -1) {
				if(!domainCategoryId.equalsIgnoreCase("REQUIREMENT_SCHEDULE_STATUS")){
					int existingAutomaticStatesCount = Integer
							.parseInt(com.tcs.stest.alm.entity.DomainValuesFactory
									.getCountOfAutomaticStateChange(session,
											domainCategoryId,
											gridVO.getProjectId(),
											"P"));
					if (existingAutomaticStatesCount > 1) {
						throw new StestException(
								ALMApplicationProperties.ADMIN_MORE_THAN_ONE_BACKLOG_STATUS_MAPPED_TO_SAME_STATUS_RULE);
					}
				}
				// check Start state
				if(!domainCategoryId.equalsIgnoreCase("REQUIREMENT_SCHEDULE_STATUS")){
					states = com.tcs.stest.alm.entity.DomainValuesFactory
							.loadAllValuesBasedOnStateType(session,
									domainCategoryId, projectIdForStateFetch,
									"S");
					if (states == null || states.isEmpty()) {
						throw new StestException(
								ALMApplicationProperties.C_ADMIN_NO_START_STATE);

					} else if (states.size() > 1) {
						throw new StestException(
								ALMApplicationProperties.C_ADMIN_MORE_START_START);
					}
				}
				states = com.tcs.stest.alm.entity.DomainValuesFactory.loadAllValuesBasedOnStateType(
						session, domainCategoryId, project.getId(),
						"P");
				if (states != null && states.size()>1) {
					throw new StestException(
							ALMApplicationProperties.ADMIN_MORE_THAN_ONE_BACKLOG_STATUS_MAPPED_TO_SAME_STATUS_RULE);
				}
				
				if(project != null){
					states = com.tcs.stest.alm.entity.DomainValuesFactory
							.loadAllValuesBasedOnStateType(
									session,
									domainCategoryId,
									project.getId(),
									"I");
				}
				if (states != null && states.size()>1) {
					throw new StestException(
							ALMApplicationProperties.ADMIN_MORE_THAN_ONE_BACKLOG_STATUS_MAPPED_TO_SAME_STATUS_RULE);
				}
				
				// check Baseline state
				if(!domainCategoryId.equalsIgnoreCase("REQUIREMENT_SCHEDULE_STATUS")){
					states = com.tcs.stest.alm.entity.DomainValuesFactory
							.loadAllValuesBasedOnStateType(session,
									domainCategoryId, projectIdForStateFetch,
									"B");
					if (states == null || states.isEmpty()) {
						throw new StestException(
								ALMApplicationProperties.C_ADMIN_NO_BASELINE_STATE);

					} else if (states != null && states.size()>1) {
						throw new StestException(
								ALMApplicationProperties.C_ADMIN_MORE_BASELINE_STATE);
					}
				}
				if(domainCategoryId.equalsIgnoreCase("REQUIREMENT_SCHEDULE_STATUS")){
					states = com.tcs.stest.alm.entity.DomainValuesFactory
							.loadAllValuesBasedOnStateType(session,
									domainCategoryId, gridVO.getProjectId(),
									"O");
					if ( states != null && states.size()>1) {
						throw new StestException(
						ALMApplicationProperties.ADMIN_MORE_THAN_ONE_BACKLOG_STATUS_MAPPED_TO_SAME_STATUS_RULE);
					}
				}
				if(domainCategoryId.equalsIgnoreCase("REQUIREMENT_SCHEDULE_STATUS")){
					states = com.tcs.stest.alm.entity.DomainValuesFactory
							.loadAllValuesBasedOnStateType(session,
									domainCategoryId, gridVO.getProjectId(),
									"D");
					if ( states != null && states.size()>1) {
						throw new StestException(
						ALMApplicationProperties.ADMIN_MORE_THAN_ONE_BACKLOG_STATUS_MAPPED_TO_SAME_STATUS_RULE);
					}
				}
				
			}
			else if (!"DEF_STATUS".equalsIgnoreCase(domainCategoryId)
					&& !domainCategoryId.contains("REQ-STATUS-")
					&& !domainCategoryId.contains("BLOG-STATUS-")
					&& !"TCASE_STATUS".equalsIgnoreCase(domainCategoryId) 
					&& !"DOC_STATUS".equalsIgnoreCase(domainCategoryId)
					&& !"ISSUE_STATUS".equalsIgnoreCase(domainCategoryId)
					&& !domainCategoryId.equalsIgnoreCase("SIGN-OFF-STATUS")
					&& !"RELEASE-STATUS".equalsIgnoreCase(domainCategoryId)
					&& !"PHASE-STATUS".equalsIgnoreCase(domainCategoryId)
					&& !"RELEASE_MILESTONE_STATUS".equalsIgnoreCase(domainCategoryId)){
				
				if("CPORTAL_IDEA_STATUS".equalsIgnoreCase(domainCategoryId)){
					LOGGER.info("Validation Check For Cportal Project Id"+projectIdForStateFetch);
					// check Planned state
					states = com.tcs.stest.alm.entity.DomainValuesFactory.loadAllValuesBasedOnStateType(
							session, domainCategoryId, projectIdForStateFetch,
							"PLANNED_STATE");
					if (states == null || states.isEmpty()) {
						throw new StestException(
								ALMApplicationProperties.CPORTAL_NO_PLANNED_STATE);
					} else if (states.size() > 1) {
						throw new StestException(
								ALMApplicationProperties.CPORTAL_MORE_PLANNED_STATE);
					}
					// check Baseline state
					states = com.tcs.stest.alm.entity.DomainValuesFactory.loadAllValuesBasedOnStateType(
							session, domainCategoryId, projectIdForStateFetch,
							"BASELINE_STATE");
					if (states == null || states.isEmpty()) {
						throw new StestException(
								ALMApplicationProperties.CPORTAL_NO_BASELINE_STATE);
		
					} else if (states.size() > 1) {
						throw new StestException(
								ALMApplicationProperties.CPORTAL_MORE_BASELINE_STATE);
					}
		
					// check Initial state
					states = com.tcs.stest.alm.entity.DomainValuesFactory.loadAllValuesBasedOnStateType(
							session, domainCategoryId, projectIdForStateFetch,
							"OPEN_STATE");
					if (states == null || states.isEmpty()) {
						throw new StestException(
								ALMApplicationProperties.CPORTAL_NO_INITIAL_STATE);
		
					} else if (states.size() > 1) {
						throw new StestException(
								ALMApplicationProperties.CPORTAL_MORE_INITIAL_STATE);
					}
					// check Action state
					states = com.tcs.stest.alm.entity.DomainValuesFactory.loadAllValuesBasedOnStateType(
							session, domainCategoryId, projectIdForStateFetch,
							"ACTION_STATE");
					if (states == null || states.isEmpty()) {
						throw new StestException(
								ALMApplicationProperties.CPORTAL_NO_ACTION_STATE);
		
					} 
					states = DomainValuesFactory.loadAllValuesBasedOnStateTypeAndFlag(
							session, domainCategoryId, projectIdForStateFetch,
							"ACTION_STATE");
					if (states == null || states.isEmpty()) {
						throw new StestException(
								ALMApplicationProperties.CPORTAL_NO_ACTION_STATE_WITH_FLAG);
		
					} else if (states.size() > 1) {
						throw new StestException(ALMApplicationProperties.CPORTAL_MORE_ACTION_STATE_WITH_FLAG);
					}
					// check Planned state with Flag
					states = DomainValuesFactory.loadAllValuesBasedOnStateTypeAndFlag(
							session, domainCategoryId, projectIdForStateFetch,
							"PLANNED_STATE");
					if (states == null || states.isEmpty()) {
						throw new StestException(
								ALMApplicationProperties.CPORTAL_NO_PLANNED_STATE_WITH_FLAG);
		
					} else if (states.size() > 1) {
						throw new StestException(ALMApplicationProperties.CPORTAL_MORE_PLANNED_STATE);
					}
					// check Baseline state with Flag
					states = DomainValuesFactory.loadAllValuesBasedOnStateTypeAndFlag(
							session, domainCategoryId, projectIdForStateFetch,
							"BASELINE_STATE");
					if (states == null || states.isEmpty()) {
						throw new StestException(
								ALMApplicationProperties.CPORTAL_NO_BASELINE_STATE_WITH_FLAG);
		
					} else if (states.size() > 1) {
						throw new StestException(ALMApplicationProperties.CPORTAL_MORE_BASELINE_STATE);
					}
					if("CPORTAL_REQUEST_STATUS".equalsIgnoreCase(domainCategoryId)){
						states = DomainValuesFactory.loadAllValuesBasedOnStateTypeAndFlag(
								session, domainCategoryId, projectIdForStateFetch,
								"OPEN_STATE");
						if (states == null || states.isEmpty()) {
							throw new StestException(
									ALMApplicationProperties.CPORTAL_NO_INITIAL_STATE_WITH_FLAG);
			
						} else if (states.size() > 1) {
							throw new StestException(
									ALMApplicationProperties.CPORTAL_MORE_INITIAL_STATE);
						}
					}
				}
				else if(domainCategoryId.indexOf("ISSUE-STATUS-")!=-1){
					LOGGER.info("Validation Check For sourcecode issue Project Id"+projectIdForStateFetch);
					states = com.tcs.stest.alm.entity.DomainValuesFactory.loadAllValuesBasedOnStateType(session,domainCategoryId,projectIdForStateFetch,"B");
					if(states==null || states.isEmpty()){
						throw new StestException(ALMApplicationProperties.CPORTAL_NO_BASELINE_STATE);
					}
					else if(states.size()>1){
						throw new StestException(ALMApplicationProperties.CPORTAL_MORE_BASELINE_STATE);
					}
					states = com.tcs.stest.alm.entity.DomainValuesFactory.loadAllValuesBasedOnStateType(session,domainCategoryId,projectIdForStateFetch,"S");
					if(states==null || states.isEmpty()){
						throw new StestException(ALMApplicationProperties.CPORTAL_NO_INITIAL_STATE);
					}
					else if(states.size()>1){
						throw new StestException(ALMApplicationProperties.CPORTAL_MORE_INITIAL_STATE);
					}				
				}
				else if("SOURCECODE_BRANCH_TYPE".equalsIgnoreCase(domainCategoryId)){
					states = com.tcs.stest.alm.entity.DomainValuesFactory.loadAllValuesBasedOnStateType(session,domainCategoryId,projectIdForStateFetch,"DEFAULT_TYPE");
					if(states==null || states.isEmpty()){
						throw new StestException(ALMApplicationProperties.SOURCECODE_BRANCH_TYPE_NO_DEFAULT);
					}
					else if(states.size()>1){
						throw new StestException(ALMApplicationProperties.SOURCECODE_BRANCH_TYPE_MORE_THAN_ONE);
					}
				}
				
				/** CPORTAL request statuses **/
				else if (domainCategoryId.indexOf("CPORTAL-REQUEST-STATUS-") != -1) {
					LOGGER.info("Validation Check For cportal request "+projectIdForStateFetch);
					states = com.tcs.stest.alm.entity.DomainValuesFactory.loadAllValuesBasedOnStateType(
							session, domainCategoryId, projectIdForStateFetch,
							"I");
					if (states == null || states.isEmpty()) {
						throw new StestException(
								ALMApplicationProperties.CPORTAL_NO_PLANNED_STATE);
					} else if (states.size() > 1) {
						throw new StestException(
								ALMApplicationProperties.CPORTAL_MORE_PLANNED_STATE);
					}
					// check Baseline state
					states = com.tcs.stest.alm.entity.DomainValuesFactory.loadAllValuesBasedOnStateType(
							session, domainCategoryId, projectIdForStateFetch,
							"B");
					if (states == null || states.isEmpty()) {
						throw new StestException(
								ALMApplicationProperties.CPORTAL_NO_BASELINE_STATE);
		
					} else if (states.size() > 1) {
						throw new StestException(
								ALMApplicationProperties.CPORTAL_MORE_BASELINE_STATE);
					}
		
					// check Initial state
					states = com.tcs.stest.alm.entity.DomainValuesFactory.loadAllValuesBasedOnStateType(
							session, domainCategoryId, projectIdForStateFetch,
							"S");
					if (states == null || states.isEmpty()) {
						throw new StestException(
								ALMApplicationProperties.CPORTAL_NO_INITIAL_STATE);
		
					} else if (states.size() > 1) {
						throw new StestException(
								ALMApplicationProperties.CPORTAL_MORE_INITIAL_STATE);
					}
		
					// check End state
					states = com.tcs.stest.alm.entity.DomainValuesFactory.loadAllValuesBasedOnStateType(
							session, domainCategoryId, projectIdForStateFetch,
							"E");
					if (states == null || states.isEmpty()) {
						throw new StestException(
								ALMApplicationProperties.CPORTAL_NO_END_STATE);
		
					} else if (states.size() > 1) {
						throw new StestException(
								ALMApplicationProperties.CPORTAL_MORE_END_STATE);
					}
				}
			}
			else {
				// check Start state
				states = com.tcs.stest.alm.entity.DomainValuesFactory
						.loadAllValuesBasedOnStateType(session,
								domainCategoryId, projectIdForStateFetch,
								"S");
				if (states != null && !states.isEmpty()) {
					if (states.size() > 1) {
						throw new StestException(
								ALMApplicationProperties.C_ADMIN_MORE_START_START);
					}
				} else if (totalNumberOfStates != 0
						|| !"SIGN-OFF-STATUS"
								.equalsIgnoreCase(domainCategoryId)
						&& !"RELEASE-STATUS"
								.equalsIgnoreCase(domainCategoryId)
						&& !"PHASE-STATUS"
								.equalsIgnoreCase(domainCategoryId)
						&& !"RELEASE_MILESTONE_STATUS"
								.equalsIgnoreCase(domainCategoryId)) {
					throw new StestException(
							ALMApplicationProperties.C_ADMIN_NO_START_STATE);
				}
				if (!"DEF_STATUS"
						.equalsIgnoreCase(domainCategoryId)) {
					// check Baseline state
					states = com.tcs.stest.alm.entity.DomainValuesFactory
							.loadAllValuesBasedOnStateType(session,
									domainCategoryId,
									gridVO.getProjectId(),
									"B");
					if (states != null && !states.isEmpty()) {
						if (states.size() > 1) {
							if (!"SIGN-OFF-STATUS"
									.equalsIgnoreCase(domainCategoryId)
									&& !"RELEASE-STATUS"
											.equalsIgnoreCase(domainCategoryId)
									&& !"PHASE-STATUS"
											.equalsIgnoreCase(domainCategoryId)
									&& !"RELEASE_MILESTONE_STATUS"
											.equalsIgnoreCase(domainCategoryId)
									&& !"ISSUE_STATUS"
											.equalsIgnoreCase(domainCategoryId)
									&& !domainCategoryId
											.contains("BLOG-STATUS-")) {
								throw new StestException(
										ALMApplicationProperties.C_ADMIN_MORE_BASELINE_STATE);
							} else {
								throw new StestException(
										ALMApplicationProperties.C_ADMIN_MORE_END_STATE);
							}
						}
		
					} else {
						if (!"SIGN-OFF-STATUS"
								.equalsIgnoreCase(domainCategoryId)
								&& !"RELEASE-STATUS"
										.equalsIgnoreCase(domainCategoryId)
								&& !"PHASE-STATUS"
										.equalsIgnoreCase(domainCategoryId)
								&& !"RELEASE_MILESTONE_STATUS"
										.equalsIgnoreCase(domainCategoryId)) {
							throw new StestException(
									ALMApplicationProperties.C_ADMIN_NO_BASELINE_STATE);
						} else {
							if (totalNumberOfStates != 0) {
								throw new StestException(
										ALMApplicationProperties.C_ADMIN_NO_END_STATE);
							}
						}
					}
				}
		
				if (workflowStrict) {
					if (domainValueId != null) {
						String domainValue = com.tcs.stest.alm.entity.DomainValuesFactory
								.getValueByPrimaryKey(session, domainValueId);
						Integer count = RoutingDefinitionFactory
								.getCountbyStatus(session, domainValueId);
						if (count > 0) {
							String msg = String
									.format(ALMApplicationProperties.C_ADMIN_ROUTING_DEFINITION_DEFINED,
											domainValue);
							throw new StestException(msg);
						}
					}
				}
				else{
					if(domainValueId != null){
						LOGGER.debug("Domainid"+domainValueId);
						RoutingDefinition routingDefn = null;
							routingDefn =  RoutingDefinitionFactory.getRDbyStatusType(session,gridVO.getProjectId(), domainValueId);
							if(routingDefn !=null ){ 
								routingDefn.setStatus(null);
								session.update(routingDefn);
							}
					}
				}
			}
			session.flush();
				
		} catch (StestException e) {
			LOGGER.printStackTrace(e);
			throw e;
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException();
		}
		StestLogger.endMethodInstrument("DefectServiceBeanImpl",
				"handleSaveDomainValues");
		return statusVO;
	}
}
