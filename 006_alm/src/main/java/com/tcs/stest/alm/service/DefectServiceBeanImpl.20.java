package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.workflow.StateTransition;
import com.tcs.stest.alm.vo.GridVO;
import com.tcs.stest.alm.vo.StateTransitionVO;
import com.tcs.stest.base.entity.Role;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Query;
import org.hibernate.Session;

public class DefectServiceBeanImpl extends DefectServiceBean implements SessionBean {
	/**
	 * Stest Logger to log entries
	 */
	private static final StestLogger LOGGER =  StestLogger.getLogger(DefectServiceBeanImpl.class.getName());
	
	/**
	 * Counts the rows that still refer to a domain value, using the table and column mapped from
	 * its category. It returns 0 when nothing refers to the value, and also when any exception is
	 * thrown, so callers cannot tell "unused" from "lookup failed". A null domainCategoryId fails
	 * before the try body can do anything useful, and is logged and reported as 0.
	 */
	private int deleteDomainValues(Session session,Long projectId,Long domainId,String domainCategoryId)throws ClassNotFoundException, SecurityException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException
	{
		
		Connection	conn						=null;
		PreparedStatement pstmt			=null;
		String entity=null;
		String entityFk=null;
		int recCount = 0;
		try {
			
			
			LOGGER.debug("domainCategoryId: : : "+domainCategoryId);
			if(domainCategoryId.equalsIgnoreCase("REQUIREMENT_SCHEDULE_STATUS")) 
			{
			   	entity="artifact_group2req_map";
			   	entityFk="schedule_status_fk";
			}
			// This chain starts a new if, so the REQUIREMENT_SCHEDULE_STATUS mapping above is kept
			// only because none of the branches below matches that name.
			if(domainCategoryId.equalsIgnoreCase("DEF_STATUS"))
			{
				entity="Defect";
				entityFk = "status_fk";
			} else if(domainCategoryId.equalsIgnoreCase("DEF_PRIORITY"))
			{
				entity="Defect";
				entityFk = "priority_fk";
			}else if(domainCategoryId.equalsIgnoreCase("DEF_SEVERITY"))
			{
				entity="Defect";
				entityFk = "severity_fk";
			}else if(domainCategoryId.equalsIgnoreCase("DEF_LINKAGE_TYPE"))
			{
				entity="defect_linkage";
				entityFk = "type_fk";
			}else if(domainCategoryId.indexOf("REQ-STATUS-")!=-1)
			{
				entity="requirement_version";
				entityFk = "status_fk";
			}else if(domainCategoryId.indexOf("REQ-PRIORITY-")!=-1)
			{
				entity="requirement_version";
				entityFk = "req_priority_fk";
			}else if(domainCategoryId.equalsIgnoreCase("REQ_RELATIONSHIP_TYPE"))
			{
				entity="req_type_to_req_type_mapping";
				entityFk = "rel_type_fk";
			}else if(domainCategoryId.indexOf("PORTFOLIO-BLOG-STATUS-")!=-1)
			{
				entity="portfolio_backlog";
				entityFk = "status_fk";
			}else if(domainCategoryId.indexOf("PORTFOLIO-BLOG-CATEGORY-")!=-1)
			{
				entity="portfolio_backlog";
				entityFk = "category_fk";
			}else if(domainCategoryId.indexOf("PORTFOLIO-BLOG-ESTIMATE-")!=-1)
			{
				entity="portfolio_backlog";
				entityFk = "estimate_domain_value_fk";
			}else if(domainCategoryId.indexOf("PORTFOLIO-BLOG-BUSINESS-VALUE-")!=-1)
			{
				entity="portfolio_backlog";
				entityFk = "business_domain_value_fk";
			}else if(domainCategoryId.indexOf("PORTFOLIO-BLOG-RISK-SCORE-")!=-1)
			{
				entity="portfolio_backlog";
				entityFk = "risk_score_domain_value_fk";
			}else if(domainCategoryId.indexOf("PORTFOLIO-BLOG-RISKSCORE-VALUE-")!=-1)
			{
				entity="portfolio_backlog";
				entityFk = "risk_score_domain_value_fk";
			}else if(domainCategoryId.indexOf("PORTFOLIO-BLOG-ITEM-TYPE-")!=-1)
			{
				entity="portfolio_backlog";
				entityFk = "item_type_fk";
			}else if(domainCategoryId.equalsIgnoreCase("PORTFOLIO-REL-STATUS-"))
			{
				entity="enterprise_release";
				entityFk = "status_fk";
			}else if(domainCategoryId.equalsIgnoreCase("PORTFOLIO-REL-TYPE-"))
			{
				entity="enterprise_release";
				entityFk = "type_fk";
			}else if(domainCategoryId.equalsIgnoreCase("PORTFOLIO-REL-RAG-STATUS-"))
			{
				entity="enterprise_release";
				entityFk = "rag_status_fk";
			}else if(domainCategoryId.equalsIgnoreCase("PORTFOLIO-REL-CURRENT-STAGE-"))
			{
				entity="enterprise_release";
				entityFk = "current_stage_fk";
			}else if(domainCategoryId.indexOf("BLOG-STATUS-")!=-1)
			{
				entity="backlog";
				entityFk = "status_fk";
			}else if(domainCategoryId.indexOf("BLOG-ESTIMATE-")!=-1)
			{
				entity="backlog";
				entityFk = "estimate_domain_value_fk";
			}else if(domainCategoryId.indexOf("BLOG-ITEM-TYPE-")!=-1)
			{
				entity="backlog";
				entityFk = "item_type_fk";
			}else if(domainCategoryId.equalsIgnoreCase("ACCEPTANCE_TEST_TYPE")) 
			{
			   	entity="acceptance_test";
			   	entityFk="type_fk";
			} 
			else if(domainCategoryId.equalsIgnoreCase("ACCEPTANCE_TEST_STATUS")) 
			{
			   	entity="acceptance_test";
			   	entityFk="status_fk";
			}
			else if(domainCategoryId.equalsIgnoreCase("ISSUE_STATUS")) 
			{
			   	entity="issue";
			   	entityFk="status_fk";
			}
			else if(domainCategoryId.equalsIgnoreCase("ISSUE_SEVERITY")) 
			{
			   	entity="issue";
			   	entityFk="severity_fk";
			}
			else if (domainCategoryId.equalsIgnoreCase("TCASE_STATUS"))
			{
				entity = "test_case_version";
				entityFk = "status_fk";
			}else if (domainCategoryId.equalsIgnoreCase("TCASE_PRIORITY"))
			{
				entity = "test_case_version";
				entityFk = "case_priority_fk";
			}else if (domainCategoryId.equalsIgnoreCase("TCASE_PHASE"))
			{
				entity = "test_case_version";
				entityFk = "phase_fk";
			}else if(domainCategoryId.equalsIgnoreCase("SIGN-OFF-STATUS"))
			{				
				entity="set_to_case_map";
				entityFk="sign_off_status_fk";
			}else if(domainCategoryId.equalsIgnoreCase("CUSTOM-STEP-STATUS"))
			{				
				entity="step_Execution";
				entityFk="status_fk";
			}else if(domainCategoryId.equalsIgnoreCase("DOC_STATUS"))
			{				
				entity="document_version";
				entityFk="status_fk";
			}else if(domainCategoryId.equalsIgnoreCase("DOC_TYPE"))
			{				
				entity="document_version";
				entityFk="type_fk";
			}else if(domainCategoryId.equalsIgnoreCase("RELEASE-STATUS"))
			{				
				entity="release";
				entityFk="status_fk";
			}else if(domainCategoryId.equalsIgnoreCase("PHASE-STATUS"))
			{				
				entity="phase";
				entityFk="status_fk";
			}else if(domainCategoryId.indexOf("REQ-ITEM-TYPE-")!=-1)
			{
				entity="requirement";
				entityFk = "item_type_fk";
			}else if(domainCategoryId.indexOf("TASK_TYPE")!=-1|| domainCategoryId.indexOf("TASK_STATUS")!=-1)
			{
				entity="domain_values";
				entityFk = "category_fk";
			}
			else if(domainCategoryId.indexOf("TestConfigParam")!=-1)
			{
				LOGGER.debug("Delete Config Param values");
				entity="test_config_options";
				entityFk = "value";
			}
			else if(domainCategoryId.equalsIgnoreCase("BLOG-FEATURE-SUB-TYPE"))
			{
				entity="backlog";
				entityFk = "sub_type_fk";
			}
			else if(domainCategoryId.equalsIgnoreCase("RELEASE_MILESTONE_STATUS"))
			{
				entity="release_milestone";
				entityFk = "status_fk";
			}
			else if(domainCategoryId.equalsIgnoreCase("CPORTAL_REQUEST_TYPES"))
			{
				entity="cportal_request";
				entityFk = "type_fk";
			}
			else if(domainCategoryId.indexOf("CPORTAL-REQUEST-PRIORITY-")!=-1)
			{
				entity="cportal_request";
				entityFk = "priority_fk";
				
			}
			else if(domainCategoryId.indexOf("CPORTAL-REQUEST-CRITICALITY-")!=-1)
			{
				entity="cportal_request";
				entityFk = "criticality_fk";
				
			}
			else if(domainCategoryId.equalsIgnoreCase("CPORTAL_IDEA_STATUS"))
			{
				entity="cportal_idea";
				entityFk = "status_fk";
				
			}
			else if(domainCategoryId.indexOf("CPORTAL-REQUEST-STATUS-")!=-1)
			{
				entity="cportal_request";
				entityFk = "status_fk";
			}
			else if(domainCategoryId.equalsIgnoreCase("DEPLOY_OPERATING_SYSTEM_PARAMS"))
			{
				entity="resources";
				entityFk="operatingsystem_fk";
			}
			else if(domainCategoryId.equalsIgnoreCase("DEPLOY_ARCHITECTURE_PARAMS"))
			{
				entity="resources";
				entityFk="architecture_fk";
			}
			else if(domainCategoryId.equalsIgnoreCase("DEPLOY_NO_OF_CPU_PARAMS"))
			{
				entity="resources";
				entityFk="cpu_fk";
			}
			else if(domainCategoryId.equalsIgnoreCase("DEPLOY_HARDDISK_PARAMS"))
			{
				entity="resources";
				entityFk="harddisk_fk";
			}
			else if(domainCategoryId.equalsIgnoreCase("DEPLOY_RAM_PARAMS"))
			{
				entity="resources";
				entityFk="ram_fk";
			}
			else if(domainCategoryId.indexOf("ISSUE-STATUS-")!=-1)
		   {

			    entity="issue_common";
			    entityFk="status_fk";
		   }   else if(domainCategoryId.indexOf("ISSUE-SEVERITY-")!=-1)
		   {
		
			   entity="issue_common";
			   entityFk="severity_fk";
		   }
		   else if(domainCategoryId.indexOf("ISSUE-PRIORITY-")!=-1)
		   {
		
			   entity="issue_common";
			   entityFk="priority_fk";
		   }
		   else if(domainCategoryId.indexOf("ISSUE-TYPE-")!=-1)
		   {
		
			   entity="issue_common";
			   entityFk="issue_type_fk";
		   }
		   else if(domainCategoryId.equalsIgnoreCase("SOURCECODE_BRANCH_TYPE"))
		   { 
				entity="code_repo_branch";
				entityFk="branch_type_fk";
			}else if(domainCategoryId.equalsIgnoreCase("DEPLOY_SCRIPTLET_FILE_EXTENSIONS") ||
					domainCategoryId.equalsIgnoreCase("PLUGIN-CATEGORY")){
					
				entity="domain_values";
				entityFk="category_fk";
				
			}
			LOGGER.debug("@entity:: "+entity +" , " +" :@entityFk:: "+entityFk);
			
        	
        	// This is a case-sensitive equals, unlike the equalsIgnoreCase mapping above. It runs
        	// before the count, so the reference update happens even when the count later fails.
        	if(domainCategoryId.equals("CPORTAL_REQUEST_TYPES")){
		    	com.tcs.stest.alm.entity.DomainValuesFactory.updateDomainValuesRefValue(session,domainId);
		    	LOGGER.debug("Ref key deleted");
		    }
		    
		    Query query=null;
		    StringBuffer updateKey=null;
		    // Config parameter categories take the LIKE branch below. Every other category counts
		    // rows by a plain equality on the mapped foreign key column.
		    if(domainCategoryId.indexOf("TestConfigParam")==-1){	
		        updateKey=new StringBuffer("select count(d.id) from ");
			    // The table and column names are concatenated into the SQL, so both come only from
			    // the fixed literals chosen above. If no branch matched, both are still null and
			    // the text reads "from null d where d.null = ?", which fails. The catch below then
			    // turns that failure into a count of 0.
			    updateKey.append(entity).append(" d where d.").append(entityFk).append(" = ?");
		 	        
			    LOGGER.debug("Delete Custom Fields Query>" + updateKey.toString());
			    LOGGER.debug("projectId>" + projectId +"domainId: " +domainId);
			    query=session.createSQLQuery(updateKey.toString());
			    query.setParameter(0,domainId );
			    
        	} else {
        		LOGGER.debug("Delete Config Param values");
        		// the option value is a comma-separated id list: match the id alone, inside, at the start or at the end
        		updateKey=new StringBuffer("select count(tco.id) from test_config_options tco ");
        		updateKey.append(" where (tco.value = ? or tco.value like ? or tco.value like ? or tco.value like ?) ");
        		LOGGER.debug("projectId>" + projectId +"domainId: " +domainId);
			    LOGGER.debug("Delete Config Param values Query>" + updateKey.toString());
        		query=session.createSQLQuery(updateKey.toString());
        		query.setParameter(0,domainId.toString());
        		query.setParameter(1,"%,"+domainId.toString()+",%");
        		query.setParameter(2,""+domainId.toString()+",%");
        		// The four parameters cover the id as the whole value, inside, at the start and at
        		// the end of the comma-separated list. For id 7 they are "7", "%,7,%", "7,%" and
        		// "%,7", so "17,27" does not match.
        		query.setParameter(3,"%,"+domainId.toString()+"");
        	}
			 LOGGER.debug(" Executing the Converted SQL Query ");
			  Object countObj=query.uniqueResult();
			  // A null result leaves recCount at 0. Otherwise the count's text form is parsed as
			  // an int.
			  if (countObj != null)
			  {
	          recCount = new Integer(countObj.toString());			  }
			    
			    LOGGER.debug("resultset:: >" + recCount);
			    
			  
		}catch(Exception e){
				LOGGER.error("Exception occured in deleteing custom field values for existing entities");
				LOGGER.printStackTrace(e);
				
			}
		return recCount;				
		
	}
	
	

	
	@Override
	protected GridVO handlePopulateStateTransitionDetails(Session session,GridVO gridVO)
	{
		LOGGER.getLogger().debug("Inside handlePopulateStateTransitionDetails");
		Long domainId = null;
		// This runs outside the try, so an exception here escapes as-is and is not wrapped in
		// StestSystemException.
		List states = getCustomAndFixedStatusesForEntity(session, gridVO.getEntityId(),gridVO.getProjectId());
		try{
		
		Collection transitions=null;
		//Put the List of Custom States in GridVo Object
		gridVO.setObject(states);
		List roles=(List)com.tcs.stest.alm.entity.RoleFactory.findRolesForProject(session,gridVO.getProjectId());
		//Add the List of Roles to GridVO
		gridVO.setRoles(roles);
		
		LOGGER.debug("Grid VO entity ID>" + gridVO.getEntityId());
		LOGGER.debug("Grid VO Project ID>" + gridVO.getProjectId());
		
		transitions=com.tcs.stest.alm.entity.workflow.StateTransitionFactory.getTransitionsForEntity(session,gridVO.getProjectId(),
				gridVO.getEntityId());
		if(transitions!=null && transitions.size()==0){
			LOGGER.debug("No Transitions available for this Entity");
			}
		//Converting the transitions into transition VOs
	StateTransitionVO stVO=null;
	ArrayList stVOList=new ArrayList();
	if(transitions!=null && transitions.size() > 0){
	Iterator transitionsIter=transitions.iterator();
	StateTransition st=null;
		while(transitionsIter.hasNext()){
		stVO=new StateTransitionVO();	
		st=(StateTransition)transitionsIter.next();
		stVO.setFromState(st.getFromState().getId().toString());
		stVO.setToState(st.getToState().getId().toString());
		Iterator rolesIter=st.getRole().iterator();
		StringBuffer roleIdsCSV=new StringBuffer();
		while(rolesIter.hasNext()){
			Role role=(Role)rolesIter.next();
			roleIdsCSV.append(role.getId()).append(",");
			LOGGER.debug("Role Id CSV for Transition>"+roleIdsCSV);
		}
		stVO.setRoleIds(roleIdsCSV.toString());
		stVOList.add(stVO);
	
	}	
	}
	LOGGER.debug("Size of State Tran VO>"+stVOList.size());
		gridVO.setData(stVOList);	
		
		// This loop only logs what was just stored, and reads it back through getData.
		Iterator sIter=gridVO.getData().iterator();
		while(sIter.hasNext()){
		StateTransitionVO st1Vo=(StateTransitionVO)sIter.next();
			LOGGER.debug("Frm State>"+st1Vo.getFromState());
			LOGGER.debug("To State>"+st1Vo.getToState());
			LOGGER.debug("Rol>"+st1Vo.getRoleIds());
		}
			
		
	
		return gridVO ;
	}catch(Exception e){
		LOGGER.printStackTrace(e);
		throw new StestSystemException();
	}	
	}
	
	/**
	 * Maps an entity id to its status category and returns that category's domain values with the
	 * fixed states appended. For the REQ, CPORTAL and ENV-TYPE ids, the category is read from
	 * column 2 of the first row found. An empty result makes next() throw NoSuchElementException.
	 * An unknown entity id leaves the category null.
	 */
	private List getCustomAndFixedStatusesForEntity(Session session,String entityId,Long projectId)	
	{
		Long domainId = null;
		String domainCatId = null;
		
		LOGGER.debug("Entity Id in getCustomAndFixedStatusesForEntity>" + entityId);
		if ("Defect".equals(entityId))
		{
			domainCatId = "DEF_STATUS";
		}else if (entityId.indexOf("REQ-ENTITY-TYPE-") != -1)
		{
			Collection domainValColl = com.tcs.stest.alm.entity.DomainValuesFactory
			.findByDomainValue(session,entityId,projectId);
	 		LOGGER.debug("No of fetched domain values>" + domainValColl.size());
	 		Iterator domainValIter = domainValColl.iterator();
	 		Object[] dvObj = (Object[])domainValIter.next();
	 		domainId = (Long)dvObj[0];
	 		domainCatId = (String)dvObj[2];
		}else if (entityId.indexOf("CPORTAL-REQUEST-ENTITY-TYPE-") != -1)
		{
			Collection domainValColl = com.tcs.stest.alm.entity.DomainValuesFactory
			.findByDomainValue(session,entityId,projectId);
	 		LOGGER.debug("No of fetched domain values fo rcportal request type >" + domainValColl.size());
	 		Iterator domainValIter = domainValColl.iterator();
	 		Object[] dvObj = (Object[])domainValIter.next();
	 		domainId = (Long)dvObj[0];
	 		domainCatId = (String)dvObj[2];
		}
		
		else if (entityId.indexOf("ENV-TYPE-ENTITY-TYPE-") != -1)
		{
			Collection domainValColl = com.tcs.stest.alm.entity.DomainValuesFactory
			.findByDomainValue(session,entityId,projectId);
	 		LOGGER.debug("No of fetched domain values>" + domainValColl.size());
	 		Iterator domainValIter = domainValColl.iterator();
	 		Object[] dvObj = (Object[])domainValIter.next();
	 		domainId = (Long)dvObj[0];
	 		domainCatId = (String)dvObj[2];
		}
		
		else if (entityId.indexOf("ENV-TYPE-PROV-ENTITY-TYPE-") != -1)
		{
			Collection domainValColl = com.tcs.stest.alm.entity.DomainValuesFactory
			.findByDomainValue(session,entityId,projectId);
	 		LOGGER.debug("No of fetched domain values>" + domainValColl.size());
	 		Iterator domainValIter = domainValColl.iterator();
	 		Object[] dvObj = (Object[])domainValIter.next();
	 		domainId = (Long)dvObj[0];
	 		domainCatId = (String)dvObj[2];
		}
		
		else if (entityId.indexOf("ENV-TYPE-DEPROV-ENTITY-TYPE-") != -1)
		{
			Collection domainValColl = com.tcs.stest.alm.entity.DomainValuesFactory
			.findByDomainValue(session,entityId,projectId);
	 		LOGGER.debug("No of fetched domain values>" + domainValColl.size());
	 		Iterator domainValIter = domainValColl.iterator();
	 		Object[] dvObj = (Object[])domainValIter.next();
	 		domainId = (Long)dvObj[0];
	 		domainCatId = (String)dvObj[2];
		}
		
		else if ("TestCase".equals(entityId))
		{
			domainCatId = "TCASE_STATUS";
		}else if ("Wiki".equals(entityId))
		{
			domainCatId = "DOC_STATUS";
		}else if ("TestExecution".equals(entityId))
		{
			domainCatId = "SIGN-OFF-STATUS";
		}
		LOGGER.debug("Domain Cat Id for Custom States>" + domainCatId);
		List states =null;
		// If this lookup fails, states stays null. The method then returns null even though the
		// fixed states are loaded.
		try{
			states = (List)handleGetDomainValuesAsObjBasedOnCategory(session,domainCatId,projectId);
		}catch(Exception e){
			LOGGER.printStackTrace(e);
		}
		List customStates = (List)com.tcs.stest.alm.entity.DomainValuesFactory
		.loadAllFixedStatesForEntity(session,domainCatId);
		
		LOGGER.debug("Total user defined states fetched for status>" + customStates.size());
		// The fixed states go after the category values, and only when the first lookup succeeded.
		// addAll assumes the returned list can be modified.
		if (states != null)
		states.addAll(customStates);
		
		return states;
	}

	
	
	
}
