package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.workflow.RoutingDefinitionFactory;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.DomainValueVO;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class DefectServiceBeanImpl extends DefectServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(DefectServiceBeanImpl.class.getName());
/**
 * Converts DomainValues entities of one category into DomainValueVOs, adding fields that depend on
 * the category name: exact names use equalsIgnoreCase and prefixed names use indexOf. A null or
 * empty input returns an empty collection. categoryId must not be null because equals and indexOf
 * are called on it directly.
 */
private Collection convertToDomainValueVOsForDomainEntityNew(Session session,Collection domainValuesFromDB,String categoryId, Long projectId)  {

		Collection domainValues = new ArrayList();
		List blogTypes = null; 
		if((domainValuesFromDB != null) && (!domainValuesFromDB.isEmpty())){

			Iterator it = domainValuesFromDB.iterator();
			DomainValueVO domainValueVO = null;
			DomainValues domainValueEntity = null;
			  boolean defectWorkflowStrict=false;
			  List defRDEndStepStatusList=null;
			  Object[] blogTypeDetails = null;
			  // The workflow-strict flag and end-step list are looked up once per call, before the
			  // loop, because they depend only on the project, not on each domain value.
			  if("DEF_STATUS".equalsIgnoreCase(categoryId)) {
				  defectWorkflowStrict = com.tcs.stest.alm.entity.ProjectFactory.getDefWorkflowStrictByProjectId(session, projectId);
				  LOGGER.debug("Defect workflowStrict "+defectWorkflowStrict);
				  if(defectWorkflowStrict){
				 defRDEndStepStatusList = RoutingDefinitionFactory.getEndStepStatusOfDefWorkflowRD(session, projectId);
					  LOGGER.debug("endStepStatus size " +  ((defRDEndStepStatusList !=null)? defRDEndStepStatusList.size():0));
				  }
			  }
			  
			  String automaticStatus = "";
			while(it.hasNext()){

				domainValueEntity = (DomainValues) it.next(); 
				domainValueVO = new DomainValueVO();				
				domainValueVO.setDomainId(domainValueEntity.getId().toString());
				LOGGER.debug("domainValueEntity.getDomainId() "
						+ domainValueEntity.getDomainId());
				domainValueVO.setDomainIdStr(domainValueEntity.getDomainId());
				// Setting colums for bug status category to check automatic after workflow
				
				automaticStatus = domainValueEntity.getText3();
				LOGGER.debug("auto status : " +automaticStatus);
				if(automaticStatus != null)
				{
					domainValueVO.setText3(automaticStatus.toString());
				}
				
				if ("REQ_RELATIONSHIP_TYPE".equalsIgnoreCase(categoryId))
				{
					LOGGER.debug("Inside relationship block");
					if(domainValueEntity.getText2() != null){
					LOGGER.debug("domainValueEntity.getText2() "
							+ domainValueEntity.getText2());
					domainValueVO.setText2(domainValueEntity.getText2());
					LOGGER.debug("domainValueVO.getText2() "
							+ domainValueVO.getText2());
					}
				}
				// populate the colums for the returned value.
				domainValueVO.setDomainValue(domainValueEntity.getDomainValue());
				// Sequence has no null check, so every stored domain value must have a sequence.
				domainValueVO.setSequence(domainValueEntity.getSequence().toString());
				DomainValueVO domainValueVO2 = new DomainValueVO();
				if(domainValueEntity.getDomainValuesRef() != null){
					domainValueVO2.setId(domainValueEntity.getDomainValuesRef().getId());
					domainValueVO2.setDomainValue(domainValueEntity.getDomainValuesRef().getDomainValue());						
				}
				// A parent VO is always set, even with no reference; it is then empty, so callers
				// see a non-null parent with no id.
				domainValueVO.setParentDomainVO(domainValueVO2);
				Collection childDomainValues;
				// Request types never get a child lookup, so their child flag is always false. For
				// other categories the flag is set only when children exist, and otherwise keeps
				// the VO's default.
				if (categoryId.equals("CPORTAL_REQUEST_TYPES")){
					domainValueVO.setChildFlag(false);
				}else {
					// One query per domain value; the result's size() is read with no null check,
					// so the factory must return an empty collection rather than null.
					childDomainValues = com.tcs.stest.alm.entity.DomainValuesFactory.findByParentValue(session, domainValueEntity.getId());
					LOGGER.debug("childDomainValues.size() "
							+ childDomainValues.size());
					if(childDomainValues.size() >0){
						domainValueVO.setChildFlag(true);
					}
				}

				domainValueVO.setStateType("");
				if(domainValueEntity.getStateType() != null && 
						domainValueEntity.getStateType().trim().length() != 0 ){
					domainValueVO.setStateType(domainValueEntity.getStateType());
				}
				// Only an exact "Y" marks a default; "y", null or any other value gives false.
				if((domainValueEntity.getDefaultFlag() != null) && (domainValueEntity.getDefaultFlag().equals("Y")) ){
					domainValueVO.setDefaultVal(true);
				}else{
					domainValueVO.setDefaultVal(false);
				}				
				LOGGER.debug("fixedState[6]: " + domainValueEntity.getDeleteFlag());
				if( "Y".equals(domainValueEntity.getDeleteFlag()) ){
					domainValueVO.setDeleted(true);
				}else{
					domainValueVO.setDeleted(false);
				}
				LOGGER.debug("categoryId-->" +categoryId);

				if(categoryId.indexOf("BLOG-STATUS-") != -1){
					domainValueVO.setText1(domainValueEntity.getText1());
					
					
				}
				if(categoryId.indexOf("PORTFOLIO-BLOG-ESTIMATE-") != -1
						||categoryId.indexOf("PORTFOLIO-BLOG-BUSINESS-VALUE-") != -1
						||categoryId.indexOf("PORTFOLIO-BLOG-RISKSCORE-VALUE-") != -1
						||categoryId.indexOf("PORTFOLIO-BLOG-TIME-CRITICALITY-") != -1){
					LOGGER.debug("@@@domainValueEntity.getNumber1() :"+domainValueEntity.getNumber1());
					domainValueVO.setNumber1(domainValueEntity.getNumber1());					
					
				}
				if ( ("TCASE_STATUS".equalsIgnoreCase(categoryId)) || 
					 (	(categoryId.indexOf("REQ-STATUS-")) != -1)		|| 
					 (	(categoryId.indexOf("CPORTAL-REQUEST-STATUS-")) != -1)		||
					 (	(categoryId.indexOf("BLOG-STATUS-")) != -1)		||
					 (categoryId.equalsIgnoreCase("DOC_STATUS")) || 
					 (categoryId.equalsIgnoreCase("SIGN-OFF-STATUS")) || 
					 (categoryId.equalsIgnoreCase("DEF_STATUS")) || 
					 (categoryId.equalsIgnoreCase("RELEASE-STATUS")) ||
					 (categoryId.equalsIgnoreCase("PHASE-STATUS")) ) {
					LOGGER.debug("convertToDomainValueVOsForDomainEntityNew# Status id: "+ domainValueEntity.getId());
					LOGGER.debug("Inside categoryId"+categoryId);
					// The following lookups are applied in order, each returning the VO that is
					// then used. A BLOG-STATUS- category passes through roles, defect statuses and
					// backlog constraints in turn, so a later step may overwrite fields set by an
					// earlier one.
					domainValueVO = getSelectedRolesForDomainValue(session, domainValueVO, domainValueEntity.getId(), projectId );
				}
				if ( (categoryId.indexOf("BLOG-STATUS-")) != -1){
					domainValueVO = getDefectStatusValuesForBacklog(session, domainValueVO, domainValueEntity.getId(), projectId);
				}
				// indexOf matches any category containing RELEASE-STATUS, wider than the exact
				// equalsIgnoreCase match used for the roles and the constraints list.
				if ( (categoryId.indexOf("RELEASE-STATUS")) != -1 ) {
					domainValueVO = getConstraintsListForRelease(session, domainValueVO, domainValueEntity.getId(), projectId );
				}
				if ((categoryId.indexOf("BLOG-STATUS-")) != -1){
					domainValueVO = getConstraintsListForBacklog(session, domainValueVO, domainValueEntity.getId(), projectId);
				}
				LOGGER.debug("domainValueEntity.getColorCode(): " + domainValueEntity.getColorCode());
				domainValueVO.setColorCode(domainValueEntity.getColorCode());
				if(categoryId.equalsIgnoreCase("RELEASE-STATUS")){
					// The release-status constraint list is the same for every value in the
					// project, yet it is queried again for each element.
					List releaseConstraintsList =   com.tcs.stest.alm.entity.DomainValuesFactory.findAllDomainIdsAndValuesByCategoryIdForReleaseConstraints(session,"RELEASE-STATUS", projectId);
					if(( releaseConstraintsList != null ) && (!releaseConstraintsList.isEmpty())){
						Iterator releaseConstraintsListIterator = releaseConstraintsList.iterator(); 
						ArrayList constraintsReturnList = new ArrayList();
						while(releaseConstraintsListIterator.hasNext()){
							Object domainValueDetails[] = (Object[])releaseConstraintsListIterator.next();
							ArrayList constraintsArray = new ArrayList();
							constraintsArray.add(domainValueDetails[0]);
							constraintsArray.add(domainValueDetails[1]);
							constraintsReturnList.add(constraintsArray);
						}
						LOGGER.debug("constraintsReturnList     " +constraintsReturnList);
						domainValueVO.setConstraintsDataList(constraintsReturnList);
					}
				}
				// added for backlog constraints
				if ( categoryId.indexOf("BLOG-STATUS-") != -1) {
					List backlogConstraintsList =   com.tcs.stest.alm.entity.DomainValuesFactory.findAllDomainIdsAndValuesByCategoryIdForBacklogConstraints(session,categoryId, projectId);
					if(( backlogConstraintsList != null ) && (!backlogConstraintsList.isEmpty())){
						Iterator backlogConstraintsListIterator = backlogConstraintsList.iterator(); 
						ArrayList backlogConstraintsReturnList = new ArrayList();
						while(backlogConstraintsListIterator.hasNext()){
							Object domainValueDetails[] = (Object[])backlogConstraintsListIterator.next();
							ArrayList constraintsArray = new ArrayList();
							constraintsArray.add(domainValueDetails[0]);
							constraintsArray.add(domainValueDetails[1]);
							backlogConstraintsReturnList.add(constraintsArray);
						}
						LOGGER.debug("backlogConstraintsReturnList     " +backlogConstraintsReturnList);
						domainValueVO.setBacklogConstraintsDataList(backlogConstraintsReturnList);
					}
				}
				// DEF_STATUS ids and values are fetched again for every domain value, whatever the
				// category, so each VO carries its own full defect-status list; a large input
				// means one query per element.
				List statusList = com.tcs.stest.alm.entity.DomainValuesFactory.findAllDomainIdsAndValuesByCategoryIdAndProjectId(session,"DEF_STATUS",projectId);
				if(( statusList != null ) && (!statusList.isEmpty())){
					Iterator statusListIterator = statusList.iterator(); 
					ArrayList statusReturnList = new ArrayList();
					while(statusListIterator.hasNext()){
						Object domainValueDetails[] = (Object[])statusListIterator.next();
						ArrayList statusArray = new ArrayList();
						statusArray.add(domainValueDetails[0]);
						statusArray.add(domainValueDetails[1]);
						statusReturnList.add(statusArray);
					}
					LOGGER.debug("statusReturnList     " +statusReturnList);
					domainValueVO.setDefectStatusList(statusReturnList);
				}
				domainValueVO.setEsignatureFlag(domainValueEntity.getFlag1());
				if (categoryId.equalsIgnoreCase("CUSTOM-STEP-STATUS")) {
					domainValueVO.setStatusType(domainValueEntity.getText1());
				}else if(categoryId.indexOf("REQ-ITEM-TYPE-") != -1 ||
						categoryId.indexOf("BLOG-ITEM-TYPE-") != -1 ){
				   domainValueVO.setIdPrefix(domainValueEntity.getText1());
				   domainValueVO.setIcon(domainValueEntity.getText2());
				   // Sets DomainIdStr again to the same value as earlier, for item-type
				   // categories.
				   domainValueVO.setDomainIdStr(domainValueEntity.getDomainId());
				   if(domainValueEntity.getDomainValuesRef() != null || domainValueEntity.getFlag1()!= null )
				   {
					   String parentTypeId = "";
					   String parentTypeName = "";					   
					   if(domainValueEntity.getDomainValuesRef() != null)
					   {
						   parentTypeId = domainValueEntity.getDomainValuesRef().getId().toString();
						   parentTypeName = domainValueEntity.getDomainValuesRef().getDomainValue();					   
					   }
					  if((domainValueEntity.getFlag1() !=null) && (domainValueEntity.getFlag1().charValue()=='Y'))
					  {
						  // A type whose Flag1 is 'Y' lists itself as a possible parent, appended
						  // after its referenced parent. Example: ref 12 "Epic" and own id 15
						  // "Story" give "12,15" and "Epic,Story"; with no ref it is just "15" and
						  // "Story".
						  parentTypeId = (!parentTypeId.isEmpty() ? parentTypeId+','+ domainValueEntity.getId().toString() : domainValueEntity.getId().toString());
						  parentTypeName = (!parentTypeName.isEmpty() ? parentTypeName+','+ domainValueEntity.getDomainValue() : domainValueEntity.getDomainValue());
					  }
					  LOGGER.debug("parentTypeId "+parentTypeId+" parentTypeName "+parentTypeName);
					  domainValueVO.setParentBlogTypeId(parentTypeId);
					  domainValueVO.setParentBlogTypeName(parentTypeName);	
				   }
				   domainValueVO = getSelectedChildBlogTypesForBlogType(session, domainValueVO, domainValueEntity.getId(), projectId);
				   if(blogTypes == null){
					   blogTypes = new ArrayList();
				   }
				
					 blogTypeDetails = new Object[2];
					 blogTypeDetails[0] = domainValueEntity.getId();
					 blogTypeDetails[1] = domainValueEntity.getDomainValue();		
					 LOGGER.debug("Blog Type ADDED >>");
					 blogTypes.add(blogTypeDetails);
				} else {
					if(categoryId.indexOf("CPORTAL_REQUEST_TYPES") != -1 ){
						domainValueVO.setIcon(domainValueEntity.getText1());
						domainValueVO.setText2(domainValueEntity.getText2());	
						domainValueVO.setText3(domainValueEntity.getText3());
					}else{
						// For categories that are neither item types, custom step status nor
						// request types, Text1 is used as the e-signature text.
						domainValueVO.setEsignatureText(domainValueEntity.getText1());
					}
				}
				domainValueVO.setUnresolvedFlag(domainValueEntity.getFlag2());
				
				// In DEF_STATUS, a status counts as an end step only when strict workflow is on
				// and its id is in the end-step list; with strict workflow off every status
				// counts. Strict workflow with a null or empty end-step list leaves every status
				// false.
				if( "DEF_STATUS".equalsIgnoreCase(categoryId) ){
					boolean defectEndStepStatus = false;
					if(defectWorkflowStrict && defRDEndStepStatusList !=null && !defRDEndStepStatusList.isEmpty()){
						  Long endStepstatusId = null;
						  int total = defRDEndStepStatusList.size();
						  for(int i=0;i<total;i++){
							  // End-step ids are compared as decimal strings, so the list may hold
							  // Long, BigDecimal or String values; an element whose text is not a
							  // whole number makes new Long throw NumberFormatException.
							  endStepstatusId = new Long(defRDEndStepStatusList.get(i).toString());
							  if(domainValueEntity.getId().toString().equals(endStepstatusId.toString())){
								  defectEndStepStatus=true;
								  LOGGER.debug("set defectEndStepStatus "+defectEndStepStatus);
								  break;
							  }
						  }
					}else if(!defectWorkflowStrict){
						defectEndStepStatus=true;
					}
					LOGGER.debug("defectEndStepStatus !!! "+defectEndStepStatus);
					domainValueVO.setConvertToDefectStoryFlag(domainValueEntity.getFlag3());
					domainValueVO.setDefectEndStepStatus(defectEndStepStatus);
				}
				
				 // ShowInDemandGridFlag is set only when Flag3 is "Y"; otherwise it keeps the VO
				 // default.
				 if (("CPORTAL_IDEA_STATUS".equalsIgnoreCase(categoryId)) || ("CPORTAL_REQUEST_STATUS".equalsIgnoreCase(categoryId))) {
	                    LOGGER.debug("Cportal Domain CategoryId!!!!!!! !!! ");                    
	                    if (domainValueEntity.getFlag3() != null && domainValueEntity.getFlag3().toString().equals("Y")) {
	                        domainValueVO.setShowInDemandGridFlag(domainValueEntity.getFlag3());
	                    }
	                     domainValueVO.setStatusText(domainValueEntity.getText1());
	                }

				   LOGGER.debug("category in defecet service bean impl---------"+categoryId);
		         LOGGER.debug(".....CPORTAL-REQUEST-STATUS-");
		    if (categoryId.indexOf("CPORTAL-REQUEST-STATUS-") != -1 )
			  {
		    	LOGGER.debug("defect story flag3 value"+domainValueEntity.getFlag3());
			    domainValueVO.setConvertToDefectStoryFlag(domainValueEntity.getFlag3());
			  }
				domainValues.add(domainValueVO);
				LOGGER.debug("domainValues.size(): " + domainValues.size());
			}
			// The blog-type list is attached only to the last VO produced, after the loop; callers
			// must read it from the final element. It stays null unless the category matched
			// REQ-ITEM-TYPE- or BLOG-ITEM-TYPE-, so other categories get no list.
			if(blogTypes != null )
			{
				LOGGER.debug("blog types size"+blogTypes.size());
				if(domainValueVO != null )
				{
					domainValueVO.setBlogTypes(blogTypes);
				}
			}
		}
		return domainValues;
	}

	/**
	 * Collects the configured child blog types into matching comma-separated id and name strings,
	 * for example ids 4 and 9 named A and B give "4,9" and "A,B". With no rows both fields are
	 * left untouched, not set to null.
	 */
	private DomainValueVO getSelectedChildBlogTypesForBlogType(Session session,
			DomainValueVO domainValueVO, Long blogTypeId, Long projectId) {
		 LOGGER.debug("Inside the getSelectedChildBlogTypesForBlogType");
		 String childBlogIdCsv = null;
		 String childBlogNameCsv = null;
		 List childBlogTypesList = RequirementFactory.findConfiguredChildBlogTypesData(session, blogTypeId);
		 if((childBlogTypesList != null ) && (childBlogTypesList.size() > 0))
         {
             childBlogIdCsv = null;
             childBlogNameCsv = null;
           	 Iterator itr = childBlogTypesList.iterator();
             Object[] row = null;
             while (itr.hasNext()) {
                 row = (Object[])itr.next();
                 // row[0] is parsed via toString so any numeric column type works; a null id would
                 // throw.
                 Long childBlogTypeId = new Long(row[0].toString());
                 String childBlogTypeName = (String) row[1];
                 if(childBlogIdCsv == null)
                 {
                	 childBlogIdCsv = childBlogTypeId.toString();
                 }else
                 {
                	 childBlogIdCsv= childBlogIdCsv+","+childBlogTypeId.toString();
                 }
                 
                 if(childBlogNameCsv == null)
                 {
                	 childBlogNameCsv = childBlogTypeName;
                 }else
                 {
                	 childBlogNameCsv= childBlogNameCsv+","+childBlogTypeName;
                 }
             }
             LOGGER.debug("childBlogIdCsv: "+ childBlogIdCsv);
             LOGGER.debug("childBlogNameCsv: "+ childBlogNameCsv);
             domainValueVO.setChildBlogTypeIdCsv(childBlogIdCsv);
             domainValueVO.setChildBlogTypeNameCsv(childBlogNameCsv);
         }		
		return domainValueVO;
	}
   
	/**
	 * Each row is expected to be [user name, full name]; the display value is "full name(user
	 * name)", for example "Jane Doe(jdoe)".
	 */
	protected Collection convertToDomainValueVOsForUserEntity(Collection usersFromDB){

		Collection domainValues = new ArrayList();

		if((usersFromDB != null) && (!usersFromDB.isEmpty())){

			Iterator it = usersFromDB.iterator();
			DomainValueVO domainValueVO = null;
			Object row[] = null;

			while(it.hasNext()){

				row = (Object[]) it.next();	
				domainValueVO = new DomainValueVO();			
				domainValueVO.setDomainId((String)row[0]); //user name
				domainValueVO.setDomainValue((String)row[1] +"("+ (String)row[0]+")"); //full name
				domainValues.add(domainValueVO);
			}
		}

		return domainValues;
	}

	/**
	 * Maps Activity entities to id and name pairs. A null or empty input gives an empty
	 * collection.
	 */
	private Collection convertToDomainValueVOsForActivitiesEntity( Collection activitiesFromDB ){
		Collection domainValues = new ArrayList();

		if((activitiesFromDB != null) && (!activitiesFromDB.isEmpty())){

			Iterator it = activitiesFromDB.iterator();
			DomainValueVO domainValueVO = null;
			com.tcs.stest.alm.entity.rplan.Activity activity = null;

			while(it.hasNext()){
				activity = (com.tcs.stest.alm.entity.rplan.Activity)it.next();
				domainValueVO = new DomainValueVO();
				domainValueVO.setDomainId(activity.getId().toString());
				domainValueVO.setDomainValue(activity.getName());
				domainValues.add(domainValueVO);	
			}
		}

		return domainValues; 
	}
	
	/**
	 * Maps TestSet entities to id and name pairs; a null or empty input gives an empty collection.
	 */
	private Collection convertToDomainValueVOsForTestSuitesEntity(Collection testSuiteFromDB){

		Collection domainValues = new ArrayList();

		if((testSuiteFromDB != null) && (!testSuiteFromDB.isEmpty())){

			Iterator it = testSuiteFromDB.iterator();
			DomainValueVO domainValueVO = null;
			com.tcs.stest.alm.entity.rplan.TestSet testSet = null;

			while(it.hasNext()){
				testSet = (com.tcs.stest.alm.entity.rplan.TestSet) it.next();
				domainValueVO = new DomainValueVO();				
				domainValueVO.setDomainId(testSet.getId().toString());
				domainValueVO.setDomainValue(testSet.getName());
				domainValues.add(domainValueVO);	
			}
		}
		return domainValues;
	}

	/**
	 * Maps ArtifactGroup entities to id and name pairs; a null or empty input gives an empty
	 * collection.
	 */
	private Collection convertToDomainValueVOsForArtifactGroupEntity(Collection artifactGroupFromDB){

		Collection domainValues = new ArrayList();

		if((artifactGroupFromDB != null) && (!artifactGroupFromDB.isEmpty())){

			Iterator it = artifactGroupFromDB.iterator();
			DomainValueVO domainValueVO = null;
			com.tcs.stest.alm.entity.rplan.ArtifactGroup artifactGroup = null;

			while(it.hasNext()){
				artifactGroup = (com.tcs.stest.alm.entity.rplan.ArtifactGroup) it.next();
				domainValueVO = new DomainValueVO();				
				domainValueVO.setDomainId(artifactGroup.getId().toString());
				domainValueVO.setDomainValue(artifactGroup.getName());
				domainValues.add(domainValueVO);	
			}
		}
		return domainValues;
	}
}
