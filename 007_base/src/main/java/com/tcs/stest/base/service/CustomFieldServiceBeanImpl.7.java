package com.tcs.stest.base.service;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUserFactory;
import com.tcs.stest.base.entity.CustomFieldInfo;
import com.tcs.stest.base.entity.CustomFieldInfoCategory;
import com.tcs.stest.base.entity.CustomFieldInfoCategoryFactory;
import com.tcs.stest.base.entity.CustomFieldInfoCategoryImpl;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.CustomFieldsFactory;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesFactory;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.ProjectFactory;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.CustomFieldCategoryDataVO;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.CustomGridVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Query;
import org.hibernate.Session;

public class CustomFieldServiceBeanImpl 
	extends CustomFieldServiceBean 
	implements SessionBean {
     

    private final static StestLogger LOGGER = StestLogger.getLogger(CustomFieldServiceBeanImpl.class.getName());
 
    /**
     * Clears the given custom field column for all records of the entity type and
     * touches the last-updated timestamp of the affected entity rows.
     */
    @SuppressWarnings("rawtypes")
	private void deleteCustomFieldKeyValues(Session session, String entityName, Long projectId, String columnName) throws ClassNotFoundException, SecurityException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException{
   	 
   	 Connection conn = null;
   	 PreparedStatement pstmt = null; 
   	 String entity = null;
   	 String entityFk = null;
   	 int noOfRecsUpdated = 0;
   	 try{
   		// Maps the entity type name to the table whose rows link to custom_fields through
   		// customfields_fk. Exact matches use equals, the prefixed type keys use indexOf, and the
   		// first match wins. If no branch matches, entity stays null and the statement is built as
   		// "update null ...", which fails and is caught below.
   		if("Defect".equals(entityName)){
   			entity = "Defect";
   		}else if(entityName.indexOf("REQ-ENTITY-TYPE-") != -1){
   			entity = "requirement_version";
   		}else if(entityName.indexOf("BLOG-ENTITY-TYPE-") != -1){
   			entity = "backlog";
   		}else if("TestCase".equals(entityName)){
   			entity = "test_case_version";
   		}else if("TestStep".equals(entityName) || "TestCaseStep".equals(entityName) || "RAFTTestCaseStep".equals(entityName)){
   			entity = "test_step";
   		}else if("TestExecution".equals(entityName)){
   			entity = "test_run";
   		}else if("Document".equals(entityName) || "Wiki".equals(entityName)){
   			entity = "document_version";
   		}else if("Task".equals(entityName)){
   			entity = "task";
   		}else if("UserCustomFields".equals(entityName)){
   			entity = "user_profile";
   		}else if("Workspace".equals(entityName))
   			entity = "project";
   		else if("Release".equals(entityName))
   			entity = "release";
   		else if("Sprint".equals(entityName) || "Phase".equals(entityName)){
   			entity = "phase";
   		}else if(entityName.indexOf("CPORTAL-REQUEST-ENTITY-TYPE-") != -1){
   			entity = "cportal_request";
   		}else if(entityName.indexOf("DemandIdea") != -1){
   			entity = "cportal_idea";
   		}else if(entityName.indexOf("ISSUE-ENTITY-TYPE-2") != -1){
   			entity = "code_repo_issue";
   		}else if(entityName.indexOf("PullRequest") != -1){
   			entity = "pull_request";
   		}else if(entityName.indexOf("ISSUE-ENTITY-TYPE-1") != -1){
   			entity = "issue_common";
   		}else if("ValueStream".equals(entityName)){
   			entity = "value_stream";
   		}else if("Resources".equals(entityName)){
   			entity = "resources";
   		}else if("Build".equals(entityName)){
   			entity = "build";
   		}else if("Dependency".equals(entityName)){
   			entity = "dependency";
   		}else if("Teams".equals(entityName)){
   			entity = "team";
   		}else if("AcceptanceTest".equals(entityName)){
   			entity = "acceptance_test";
   		}else if("SprintRetrospective".equals(entityName)){
   			entity = "sprint_to_retrospective";
   		}
   		
   		//update last updated on
   		StringBuffer updateLastUpdatedOn = new StringBuffer("update ");
   		updateLastUpdatedOn.append(entity);
   		// Release, Sprint, Phase, Dependency, Build and Teams rows keep their timestamp in
   		// last_modified_on. Every other table uses last_updated_on.
   		if(!"Release".equals(entityName) && !"Sprint".equals(entityName) && !"Phase".equals(entityName) && !"Dependency".equals(entityName) && !"Build".equals(entityName) && !"Teams".equals(entityName))
    		updateLastUpdatedOn.append(" set last_updated_on = ? where customfields_fk in ");
   		else
   			updateLastUpdatedOn.append(" set last_modified_on = ? where customfields_fk in ");
   		
   		// The timestamp update has to run before the column is cleared; once the column is null,
   		// the "is not null" subquery no longer matches any row and no timestamp would be touched.
   		updateLastUpdatedOn.append(" (select id from custom_fields where entity_type = ? ");
   		// Workspace fields carry no project filter at all. For every other type, a null projectId
   		// matches only rows whose project_id IS NULL, rather than every project.
   		if(!"Workspace".equals(entityName))
    	{
	    	if(projectId != null)
	    	{
	    		updateLastUpdatedOn.append("and project_id = ? ");
	    	}
	    	else
	    		updateLastUpdatedOn.append("and project_id IS NULL ");
    	}
   		updateLastUpdatedOn.append("and ");
   		// The column name is concatenated into the SQL rather than bound, because a column name
   		// cannot be a bind parameter. The caller decides which column is cleared.
   		updateLastUpdatedOn.append(columnName);
   		updateLastUpdatedOn.append(" is not null)");
   		
   		LOGGER.debug("Update Defect Query>"+updateLastUpdatedOn.toString());
    	Query query = session.createSQLQuery(updateLastUpdatedOn.toString());
    	query.setParameter(0, new Timestamp(System.currentTimeMillis()));
    	query.setParameter(1, entityName);
    	// Parameter positions depend on the clauses added above. Index 2 is bound only when the
    	// "project_id = ?" clause was appended, so this condition has to stay in step with the one
    	// at 119/121.
    	if(projectId!=null && !"Workspace".equals(entityName))
    	{
    		query.setParameter(2, projectId);
    	}
    	// Both update statements always run for Workspace or any projectId, but this one is
    	// skipped for cportal request and ValueStream types, so their rows keep their old
    	// timestamp while the column is still cleared below.
    	if(entityName.indexOf("CPORTAL-REQUEST-ENTITY-TYPE-") == -1 && entityName.indexOf("ValueStream") == -1)
    	noOfRecsUpdated = query.executeUpdate();
    	
    	LOGGER.debug("No Of Recs Updated for Last Updated On>"+noOfRecsUpdated);
   		
   		//update the key with null
   		StringBuffer updateKey = new StringBuffer("Update custom_fields set ");
   		updateKey.append(columnName);
   		updateKey.append(" = null where entity_type = ? ");
   		if(!"Workspace".equals(entityName))
    	{
	    	if(projectId != null)
	    	{
	    		updateKey.append("and project_id = ? ");
	    	}
	    	else
	    		updateKey.append("and project_id IS NULL ");
    	}
   		updateKey.append("and ");
   		updateKey.append(columnName);
   		updateKey.append(" is not null");
    	  
    	LOGGER.debug("Delete Custom Fields Query>"+updateKey.toString());
    	query = session.createSQLQuery(updateKey.toString());
    	query.setParameter(0, entityName);
    	// Same rule as the first statement: index 1 exists only when "project_id = ?" was
    	// appended.
    	if(projectId!=null && !"Workspace".equals(entityName))
    	{
    		query.setParameter(1, projectId);
    	}
   		noOfRecsUpdated = query.executeUpdate();
    	
   		LOGGER.debug("No Of Recs Updated >"+noOfRecsUpdated);
   		
   	 }catch(Exception e) {
   		LOGGER.error("Exception occured in deleteing custom field values for existing entities");
   		LOGGER.printStackTrace(e);
   	 }finally{
   		 // conn and pstmt are never assigned in this method, so this cleanup block never closes
   		 // anything.
   		 try{
   			if(pstmt!=null){
   				pstmt.close();
   				LOGGER.debug("Statement Closed");
   			}
   			if(conn!=null){
   				conn.close();
   				LOGGER.debug("Connection Closed");
   			}
   		 }catch(Exception ex){
   			 LOGGER.error("Exception occured in closing Connection in deleteCustomFieldKeyValues");
   		 }   		 
   	 }
    }
     
    /**
     * Fails fast with IllegalStateException instead of returning null when the userId has no
     * AppUser.
     */
    private AppUser getAppUser(Session session, String userId) {
        AppUser appUser = AppUserFactory.findByUserId(session, userId);
        if (appUser == null) {
            throw new IllegalStateException("No AppUser found for userId: "+userId);
        }
        return appUser;
    }
    
    

    @Override
    public StatusVO handleSaveCustomFieldCategoryDefnDetails(Session session,TenantVO tenantVO, CustomGridVO gridVO) throws StestException{
    	 StatusVO statusVO = new StatusVO();
    	
          try{
        	  LOGGER.startMethodInstrument(this.getClass().getName(),"handleSaveCustomFieldCategoryDefnDetails");
              
        	  CustomFieldInfoCategory deleteCategoryEntity  = null;
              CustomFieldInfoCategory emptyEntity  = null;
              CustomFieldInfo cfInfoRec = null;
              
              Iterator iterator = null;
              
              String categoryToBeDeleted = gridVO.getIdsToBeDeleted();
              
              // Deletions run first, links before the categories themselves. The flush that
              // follows pushes these deletes to the database before any new or edited category is
              // saved in the same session.
              if(categoryToBeDeleted != null && !categoryToBeDeleted.trim().isEmpty()){
            	  
            	  DomainValues entityType1 = DomainValuesFactory.loadEntityByDomainValue(session, "ENTITY_TYPE", gridVO.getEntityId());
            	  Long entityTypeId = entityType1.getId();
            	  
            	  LOGGER.debug("categoryToBeDeleted"+categoryToBeDeleted);
            	  
            	 CustomFieldInfoCategoryFactory.deleteCustCategoryLink(session, categoryToBeDeleted, entityTypeId,gridVO.getProjectId());
            	 CustomFieldInfoCategoryFactory.deleteCategoryEntity(session, categoryToBeDeleted, entityTypeId,gridVO.getProjectId());            //deletes the categories
            	  
              }
              
              session.flush();
             
              if (gridVO.getCustomCategories() != null) 
              {
                	@SuppressWarnings("rawtypes")
					Iterator custFieldsIter = gridVO.getCustomCategories().iterator();
                    CustomFieldCategoryDataVO dataVO = null;
                    CustomFieldInfoCategory entity = null;
                    
                    while (custFieldsIter.hasNext()) {
                    	dataVO = (CustomFieldCategoryDataVO)custFieldsIter.next();
                    	LOGGER.debug("Curr DB ID>"+dataVO.getCustomFieldCategoryInfoDbId().longValue());
                    	
                    	boolean isCreate;                  
                        // A database id of -1 marks a row that was added in the grid and does not
                        // yet exist.
                        if ( dataVO.getCustomFieldCategoryInfoDbId().longValue() == -1 ) {                     
                            
                        	LOGGER.debug(dataVO.getDeleteFlag());
                        	
                        	/*
                        	 * Below code to append new category data
                        	 */
                        	if(dataVO.getDeleteFlag()!=null && dataVO.getDeleteFlag().equals("Y")){
  								continue;
                        	}
                        	
                            isCreate = true;
                            
                            // The entity type and project are looked up again for every new row.
                            // New categories always start with TextAreaFlag and DeleteFlag set to
                            // "N".
                            DomainValues entityType = DomainValuesFactory.loadEntityByDomainValue(session, "ENTITY_TYPE", gridVO.getEntityId());
                            Project project = ProjectFactory.findByPrimaryKey(session, gridVO.getProjectId());                            
                                                        
                            entity = new CustomFieldInfoCategoryImpl();
                            entity.setEntityType(entityType);
                            entity.setProject(project);
                            entity.setTextAreaFlag("N");
                            entity.setDeleteFlag("N");
                            
                            LOGGER.debug("entityType "+entity.getEntityType());
                            LOGGER.debug("project "+entity.getProject());
                            LOGGER.debug("TextArea "+entity.getTextAreaFlag());
                            LOGGER.debug("entity.setDeleteFlag N");
                            
                        } else {
                        	
                        	/*
                        	 * Below code to edit category data
                        	 */
                        	
                            isCreate = false;
                            entity = CustomFieldInfoCategoryFactory.findByPrimaryKey( session, dataVO.getCustomFieldCategoryInfoDbId());
                            // Existing categories take the delete flag as sent from the grid, so a
                            // delete here is a soft delete through the flag.
                            entity.setDeleteFlag(dataVO.getDeleteFlag());
                            
                        }
                        
                        entity.setLabel(dataVO.getLabel());
                        entity.setDisplayOrder(dataVO.getDisplayOrder());                                        
                                                
                        if (isCreate) {
                            session.save(entity);            
                            LOGGER.debug("create");
                                
                        } else {
                        	session.update(entity);  
                      		LOGGER.debug("update");
                        }
                        
                      
                  } // end while        
              }
  			
          }catch(Exception e)
          {
  			  LOGGER.printStackTrace(e);
  			  throw new StestSystemException();
  		  }
  		  finally{
  			 LOGGER.endMethodInstrument(this.getClass().getName(),"handleSaveCustomFieldCategoryDefnDetails");
  		  }
  		 return statusVO;
    }
    
    
    /**
     * Builds the custom field maps for one step of an entity and fills dependent dropdown values
     * from their parent field's selected domain ids.
     */
    public EntityCustomFieldVO handlePopulateCustomFieldForStep(Session session, EntityCustomFieldVO entityCustomFieldVO,UserSettings userSettings) throws StestException{   	
      	 LOGGER.startMethodInstrument(this.getClass().getName(),"handlePopulateCustomFieldForStep");
      	 try {
	        	 
	        	 Long projectId = entityCustomFieldVO.getProjectId();
	        	 String entityTypeDomainValue = entityCustomFieldVO.getEntityType();
	        	 String stepName = entityCustomFieldVO.getStepName();
	        	 boolean firstStep = entityCustomFieldVO.isFirstStep();
	        	 Long cloneDefId = null;
	        	 Long userPk = entityCustomFieldVO.getUserPk();
	        	 if(entityCustomFieldVO.getCloneDefId()!=null)
	              	cloneDefId = entityCustomFieldVO.getCloneDefId();
	        	 LOGGER.debug(">>projectId>>"+projectId);
	        	 LOGGER.debug(">>cloneDefId>>"+cloneDefId);
	        	 LOGGER.debug(">>entityTypeDomainValue>>"+entityTypeDomainValue);
	        	 LOGGER.debug(">>stepName>>"+stepName);
	        	 LOGGER.debug(">>firstStep>>"+firstStep);
	        	 
	        	 CustomFields customFieldsInstance = null;
	             if ( entityCustomFieldVO.getCustomFieldId() != null ) {
	            	 customFieldsInstance = CustomFieldsFactory.findByPrimaryKey( session, entityCustomFieldVO.getCustomFieldId());
	             }        	 
	        	   
	             // formKeyMapForStep returns the active field map at index 0 and the deleted field
	             // map at index 1.
	             List list = formKeyMapForStep(session, entityTypeDomainValue, projectId, customFieldsInstance, stepName, firstStep, userPk, userSettings);       	   
	        	 
	               Map cDataVOMap= (Map)list.get(0);
	        	   Map dcDataVOMap = (Map)list.get(1);
	        	   
	        		if(!entityCustomFieldVO.isExcludeDependency()){
	        	   
		        	   ArrayList values = new ArrayList();
		        	   // Keys are copied into an array first because the loop puts entries back
		        	   // into cDataVOMap, which would break a live iterator over keySet.
		        	   Object[] array = cDataVOMap.keySet().toArray();       	   
		        	   List DomainParentList = null;
		               	       	   
		        	   for (int i=0;i<array.length; i++) { 
		               	   String key = (String)array[i];
		               	   CustomFieldDataVO customField = new CustomFieldDataVO();
		               	   customField = (CustomFieldDataVO)cDataVOMap.get(key);
		               
		               	   	
		               	   LOGGER.debug("defectcustomField "+customField);
		               	   	
		               	    if(customField.getParentCustomFieldDataVO() != null){  
		               	    	   LOGGER.debug("defectgetParentCustomFieldDataVO() "+customField.getParentCustomFieldDataVO().getCustomFieldInfoDbId());
		               	    }
		               	   
		               	   if(customField.getParentCustomFieldDataVO() != null && customField.getParentCustomFieldDataVO().getCustomFieldInfoDbId() != null){  //code to handle single parent

		               		   CustomFieldDataVO cust = new CustomFieldDataVO();
		               		   
		               		   // The parent is looked up among active fields first, then among
		               		   // deleted ones, so a child whose parent was deleted still resolves
		               		   // it.
		               		   if((CustomFieldDataVO)cDataVOMap.get(customField.getParentCustomFieldDataVO().getKeyNo())!=null){	               		   
		               			   cust = (CustomFieldDataVO)cDataVOMap.get(customField.getParentCustomFieldDataVO().getKeyNo());	               	    
		               	  	   }
		               		   if((CustomFieldDataVO)cDataVOMap.get(customField.getParentCustomFieldDataVO().getKeyNo())==null){
		               			   cust = (CustomFieldDataVO)dcDataVOMap.get(customField.getParentCustomFieldDataVO().getKeyNo());
		               		   }
		               		   
		               	   	  	// When cloning and the parent has no domain id yet, the domain id
		               	   	  	// is taken from the source record cloneDefId for the same column.
		               	   	  	if( cust!=null && cust.getDomainId() == null && cloneDefId != null){
										LOGGER.debug("cust.getColumnName() "+cust.getColumnName());
										LOGGER.debug("cloneDefId "+cloneDefId);
										LOGGER.debug("entityTypeName "+entityTypeDomainValue);
										String cf_info_key = cust.getColumnName();
										String cloneDomainId = CustomFieldsFactory.getDomainIdByKeyAndEntityName(session, cf_info_key, entityTypeDomainValue,projectId,cloneDefId);
										cust.setDomainId(cloneDomainId);
									}
		               	    
		               	   	  if( cust!=null){
		               	    	   LOGGER.debug("defectcust.getDomainId() " +cust.getDomainId());
		               	    	 
		               	    	   LOGGER.debug("defectcust.getDefaultValue() " +cust.getDefaultValue());
		               	   
		               	   	  }
		               	       // A parent's domain id takes precedence over its default value.
		               	       // Both are comma separated lists of numeric ids; for example,
		               	       // "12,,15" gives [12, 15] because empty parts are skipped. A part
		               	       // that is not numeric throws NumberFormatException.
		               	       if(cust!=null && cust.getDomainId() != null && !cust.getDomainId().isEmpty()){        	   
		               	    	   customField.setParentFlag(true);           	                    
		               	           DomainParentList = new ArrayList();
		               	    	   LOGGER.debug("defectcust.getDomainId() " +cust.getDomainId());
			                    	 String[] domainParentArray = cust.getDomainId().split(",");
	  								 for(int j=0,domainParentArrayLength=domainParentArray.length; j<domainParentArrayLength ;j++ ) {
	  									
	  									 // The null check runs after isEmpty, so it can never
	  									 // prevent an exception. split never yields null elements
	  									 // anyway.
	  									 if(!domainParentArray[j].isEmpty()  && domainParentArray[j] != null ){
	  										Long parentObject =new Long (domainParentArray[j]);
	  										LOGGER.debug("defectparentArray[j] "+domainParentArray[j]);
	  										DomainParentList.add(parentObject);
	  									}
	  								 }
		               	       }else if(cust!=null && cust.getDefaultValue() != null && !cust.getDefaultValue().isEmpty())
		               	       {
		               	       		DomainParentList = new ArrayList();
		               	    		LOGGER.debug("defectcust.getDefaultValue() " +cust.getDefaultValue());
		               	    		String[] domainParentArray = cust.getDefaultValue().split(",");
		  							 for(int j=0,domainParentArrayLength=domainParentArray.length; j<domainParentArrayLength ;j++ ) {
		  								
		  								 if(!domainParentArray[j].isEmpty() && domainParentArray[j] != null ){
		  									Long parentObject =new Long (domainParentArray[j]);
		  									LOGGER.debug("defectparentArray[j] "+domainParentArray[j]);
		  									DomainParentList.add(parentObject);
		  								}
		  							 }
		               	       }
		               	           // When no parent ids were found, values keeps whatever the
		               	           // previous field in the loop produced, or stays empty for the
		               	           // first field. That list is then set on this child.
		               	           if( DomainParentList != null && DomainParentList.size()!=0    ){                
		               		    	LOGGER.debug("Before retrieving values");    
		               		        values = handleGetDomainValuesAsVOBasedOnParent(session,customField.getDomainCategoryId() ,projectId ,DomainParentList);                    
		               		        values = handleConvertMasterDataToArray(session,values);  
		               		        LOGGER.debug("values  "+values);
		               		   	   }
		               		   
		               		   LOGGER.debug("values  "+values);
		               	   
		               	       customField.setValues(values);
		               	    }                
		               	    
		               	   // The entry is stored back under its column name. This assumes the map
		               	   // is keyed by column name, since it writes into the same map the loop
		               	   // reads from.
		               	   cDataVOMap.put(customField.getColumnName(), customField);
		               	 }                    	 
	        		}
	        	   
	        	 		entityCustomFieldVO.setCustomFieldDataVOMap(cDataVOMap);
	        	 		entityCustomFieldVO.setDeletedCustomFieldDataVOMap(dcDataVOMap);
	        	 		// The key sets are copied into LinkedHashSets so they keep the maps'
	        	 		// iteration order.
	        	 		entityCustomFieldVO.setCustomFieldDataVOMapKeys(new LinkedHashSet(cDataVOMap.keySet()));
	        	 		entityCustomFieldVO.setDeletedCustomFieldDataVOMapKeys(new LinkedHashSet(dcDataVOMap.keySet()));
	        	 		
      	 		}catch (StestException e) {
      	 		LOGGER.printStackTrace(e);
                 throw e;
      	 		} catch (Exception e) {
      	 		LOGGER.error("Exception occured");
    			LOGGER.printStackTrace(e);
    			throw new StestSystemException(e);
      	 		}
    	 		// The end instrument is skipped when an exception is thrown, because it is not in
    	 		// a finally block.
    	 		LOGGER.endMethodInstrument(this.getClass().getName(), "handlePopulateCustomFieldForStep");
    	 		return entityCustomFieldVO;
    } 
}
