package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.entity.rplan.ReleaseType;
import com.tcs.stest.alm.entity.rplan.ReleaseTypeFactory;
import com.tcs.stest.alm.entity.rplan.ReleaseTypeImpl;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.rplan.ReleaseTypeVO;
import com.tcs.stest.alm.vo.rplan.ReleaseVO;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.EventProcessor;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.event.EventProcessorFactory;
import com.tcs.stest.base.vo.TenantVO;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class ReleaseServiceBeanImpl  extends ReleaseServiceBean implements javax.ejb.SessionBean {
	
	/** this class's logger object. */
	private static final StestLogger LOGGER = StestLogger.getLogger(ReleaseServiceBeanImpl.class.getName());
	
	/**
     * Overriden handler method saves name,desc of releasetype.
     * @param session for the database access.
     * @param tenantVO the current tenant.
     * @param ReleaseTypeVO the date required to perform action
     * @param almQueryVO to hold query string and sort details.
     * @return Long
     * @throws StestException if any exception occurs.
     */
       @Override
       protected java.lang.Long handleSaveReleaseType(Session session, TenantVO tenantVO, ReleaseTypeVO releaseTypeVO, ALMQueryVO almQueryVO) throws StestException
       {
 		 StestLogger.startMethodInstrument(this.getClass().getName(), "handleSaveReleaseType");
 		
 		 LOGGER.debug(" Inside  ReleaseServiceBeanImpl->handleSaveReleaseType");
 		 ReleaseType releaseType=null;
 		 Long createdId=null;
 		 boolean nameChange = false;
 		 boolean isEdit=false;
 		 String location = null;
 		 String releaseTypeName=null;
         try
         {
         	 LOGGER.debug(" Inside  ReleaseServiceBeanImpl->handleSaveReleaseType");
         	 Long releaseTypeId = releaseTypeVO.getId();
             String name = releaseTypeVO.getName();
             String description= releaseTypeVO.getDescription();
        
             LOGGER.debug(" Inside  ReleaseServiceBeanImpl->handleSaveReleaseType releaseTypeId"+releaseTypeId);
             if (releaseTypeId == null)
             {
            	 
                 // type id as null and hence create a ReleaseType entity.
            	 nameChange = true;
                 releaseType = new ReleaseTypeImpl();
             }
             else
             {
           
                  LOGGER.debug(" Inside  ReleaseServiceBeanImpl->handleSaveReleaseType update");
                  releaseType = ReleaseTypeFactory.findByPrimaryKey(session, releaseTypeId);
                  releaseTypeName =releaseType.getName();
                  isEdit=true;
                  // The stored name is compared with the incoming one before the setters below
                  // overwrite it. equals is case sensitive, so a change of case alone counts as a
                  // rename.
                  if(!releaseType.getName().equals(releaseTypeVO.getName()))
                	  nameChange = true;
             }
   
             // The name check runs after the create or update branch has loaded the entity, so a
             // missing id fails on the entity lookup before the check is reached. A false result
             // is raised as a StestException, which the first catch rethrows unwrapped.
             boolean isNameValid =ReleaseTypeFactory.checkNameValidity(session, releaseTypeVO);
        	 if(!(isNameValid))
        		 throw new StestException("Already a Release Type with name : "+name+" exists");
        	
        	 releaseType.setName(name);
        	 releaseType.setDescription(description);
        	 // Saving always clears the delete flag, so saving over a soft-deleted type brings it
        	 // back as active.
        	 releaseType.setDeleteFlag("N");
        	 
            createdId = ReleaseTypeFactory.saveReleaseType(session, releaseType);
            // The flush makes the saved release type, including a newly generated id, visible to
            // the event handlers fired below, which run against the same session.
            session.flush(); 
         
            // Project events fire only on create or rename; an edit that changes just the
            // description fires none. On a create, releaseTypeId is still null, so handlers must
            // read the new key from createdId.
            if(nameChange){
        		//get All The Projects and Trigger the EVENT
            	Collection allProjectFromDB = com.tcs.stest.base.entity.ProjectFactory.getAllProjects(session, null, false , null);
            	if(allProjectFromDB!=null){
            		Object [] obj =null;
            		for (Iterator it = allProjectFromDB.iterator(); it.hasNext();) {
            			// Each element returned by getAllProjects is an Object array whose first
            			// slot holds the Project; a differently shaped row fails here with a
            			// ClassCastException, which is wrapped as a StestSystemException.
            			obj = (Object[]) it.next();
            			Project pro = (Project) obj[0];
            			LOGGER
            					.debug("ReleaseServiceBeanImpl isEdit "
            							+ isEdit);
            			HandlerOutput initialInput = new HandlerOutput();
            			initialInput.putData("tenantVO",
            					tenantVO);
            			initialInput.putData("releaseTypeId",
            					releaseTypeId);
            			initialInput.putData("procId", pro.getId());
            			initialInput.putData("isEdit", isEdit);
            			initialInput.putData("releaseTypeVO", releaseTypeVO);
            			initialInput.putData("createdId", createdId);
            			LOGGER.debug(" After setting the Data for createDeployProcedure ");
            			EventInput eventInput = new EventInput(session,
            					pro.getId());
            			
            			eventInput.addHandlerOutput("initial-data",
            					initialInput);
            			EventProcessor eventProcessor = null;
            			eventProcessor = EventProcessorFactory
            					.getEventProcessor("createDeployProcedure",
            							eventInput);
            			LOGGER.debug(" calling the  Event Class for createDeployProcedure ");
            			// Only the before phase of the event is invoked. Any handler failure
            			// aborts the loop, so projects after the failing one get no event while
            			// earlier ones have already been processed and flushed.
            			eventProcessor.invokeBeforeMethod();
            			// Flushing after each project pushes that handler's changes before the
            			// next project's handler runs.
            			session.flush(); 
            		}
            	}
        	}
         }
         catch (StestException se) {
				LOGGER
						.debug(" Error in ReleaseServiceBeanImpl->handleSaveReleaseType");
				throw se;
			}
         catch (Throwable th)
         {
           LOGGER.debug(" Error in ReleaseServiceBeanImpl->handleSaveReleaseType");
         	throw new StestSystemException(th);
         }
         finally{
         	StestLogger.endMethodInstrument(this.getClass().getName(), "handleSaveReleaseType");
         }
         
         // On create this is the id from saveReleaseType; on update it is whatever saveReleaseType
         // returns for the existing entity.
         return createdId;
                 
         
       }
       /**
        * Overriden handler method to load all ReleaseTypes based on query String.
        * @param session for the database access.
        * @param tenantVO the current tenant.
        * @param ReleaseTypeVO the date required to perform action
        * @param almQueryVO to hold query string and sort details.
        * @return Map
        * @throws StestException if any exception occurs.
        */
          @Override
          protected Map handleLoadAllReleaseType(Session session, TenantVO tenantVO, ReleaseTypeVO releaseTypeVO, ALMQueryVO almQueryVO) throws StestException
          {
              StestLogger.startMethodInstrument(this.getClass().getName(), "handleLoadAllReleaseType");
              ArrayList<ReleaseTypeVO> releaseTypeVOs=null;
              ArrayList<ReleaseType> releaseTypeEntities=null;
              Map map = new HashMap();
             try
             {
            	 LOGGER.debug(" Inside  ReleaseServiceBeanImpl->handleLoadAllReleaseType");
            	 releaseTypeVOs = new ArrayList<ReleaseTypeVO>();
            	 // A null list from the factory fails on iterator and comes back as a
            	 // StestSystemException; an empty list yields an empty releaseTypeVOs entry, never
            	 // a missing key.
            	 releaseTypeEntities = ReleaseTypeFactory.loadAllReleaseType(session, almQueryVO);
            	 Iterator<ReleaseType> entitiesItr = releaseTypeEntities.iterator();
            	 while(entitiesItr.hasNext())
            	 {
            		ReleaseType entity = entitiesItr.next();
            		// Only id, name and description are copied into the returned value objects;
            		// the delete flag is not carried over.
            		ReleaseTypeVO releaseTypeVO1 =new ReleaseTypeVO();
            		releaseTypeVO1.setId(entity.getId());
            		releaseTypeVO1.setName(entity.getName());
            		releaseTypeVO1.setDescription(entity.getDescription());
            		releaseTypeVOs.add(releaseTypeVO1);
            	 }
            	
            	 map.put("releaseTypeVOs", releaseTypeVOs);
    		}
              catch (Throwable th)
              {
                LOGGER.debug(" Error in ReleaseServiceBeanImpl->handleLoadAllReleaseType");
              	throw new StestSystemException(th);
              }
              finally{
              	StestLogger.endMethodInstrument(this.getClass().getName(), "handleLoadAllReleaseType");
              }
              
              return map;
          }
          /**
           * Overriden handler method to load specified ReleaseType.
           * @param session for the database access.
           * @param tenantVO the current tenant.
           * @param ReleaseTypeVO the date required to perform action
           * @param almQueryVO to hold query string and sort details.
           * @return ReleaseTypeVO
           * @throws StestException if any exception occurs.
           */
            @Override
            protected ReleaseTypeVO handleLoadReleaseType(Session session, TenantVO tenantVO, ReleaseTypeVO releaseTypeVO, ALMQueryVO almQueryVO) throws StestException
            {
  		 	  StestLogger.startMethodInstrument(this.getClass().getName(), "handleLoadReleaseType");
   		   	  LOGGER.debug("Inside handleLoadReleaseType method");
              ReleaseType relTypeEntities=null;
              Long releaseTypeId = releaseTypeVO.getId();
              LOGGER.debug("releaseTypeId "+releaseTypeId);
              ReleaseTypeVO relTypeVO = new ReleaseTypeVO();
           
              try
              {
            	 LOGGER.debug(" Inside  ReleaseServiceBeanImpl->handleLoadReleaseType");
            	 relTypeEntities = ReleaseTypeFactory.findByPrimaryKey(session, releaseTypeId);
            	 // When no entity matches, an empty ReleaseTypeVO with all fields unset is
            	 // returned rather than null, so callers must test its id to detect a miss.
            	 if(relTypeEntities!=null)
            	 {
            		relTypeVO.setId(relTypeEntities.getId());
            		relTypeVO.setDescription(relTypeEntities.getDescription());
            		relTypeVO.setName(relTypeEntities.getName());
            	 }
              }
              catch (Throwable th)
              {
                LOGGER.debug(" Error in ReleaseServiceBeanImpl->handleLoadReleaseType");
              	throw new StestSystemException(th);
              }
              finally{
              	StestLogger.endMethodInstrument(this.getClass().getName(), "handleLoadReleaseType");
              }
              
              return relTypeVO;
              
            }
            /**
             * Overriden handler method deletes a ReleaseType.
             * @param session for the database access.
             * @param tenantVO the current tenant.
             * @param ReleaseTypeVO the date required to perform action
             * @return ALMStatusVO
             * @throws StestException if any exception occurs.
             */
              @Override
              protected  ALMStatusVO handleDeleteReleaseType(Session session, TenantVO tenantVO, ReleaseTypeVO releaseTypeVO) throws StestException
              {

	 	  			StestLogger.startMethodInstrument(this.getClass().getName(), "handleDeleteReleaseType");
	  		   	  LOGGER.debug("Inside handleDeleteReleaseType method");

	      			 Long releaseTypeId = releaseTypeVO.getId();
	               LOGGER.debug("releaseTypeId "+releaseTypeId);
	               ReleaseType relTypeEntity = null;
	               ALMStatusVO statusVO = new ALMStatusVO();
	               try
	             {
	                 LOGGER.debug(" Inside  ReleaseServiceBeanImpl->handleDeleteReleaseType");

	             
                     // Deletion is soft: the row stays and only the delete flag changes to Y. A
                     // missing id fails on setDeleteFlag and is wrapped as a StestSystemException.
                     relTypeEntity = ReleaseTypeFactory.findByPrimaryKey(session, releaseTypeId);
                     relTypeEntity.setDeleteFlag("Y");
                     ReleaseTypeFactory.saveReleaseType(session, relTypeEntity);
                     LOGGER.debug("Deleted releaeType" );  
                     // The flag change is flushed before the events so that the
                     // deleteDeployProcedure handlers see the type as deleted.
                     session.flush();
                     
         
                 	// Unlike saving, deletion fires the event for every project without any
                 	// condition. The input carries no isEdit or createdId entries.
                 	Collection allProjectFromDB = com.tcs.stest.base.entity.ProjectFactory.getAllProjects(session, null, false , null);
                 	if(allProjectFromDB!=null){
                 		Object [] obj =null;
                 		for (Iterator it = allProjectFromDB.iterator(); it.hasNext();) {
                 			obj = (Object[]) it.next();
                 			Project pro = (Project) obj[0];
                 			LOGGER.debug("ReleaseServiceBeanImpl delete DeployProcedure ");
                			HandlerOutput initialInput = new HandlerOutput();
                			initialInput.putData("tenantVO",
                					tenantVO);
                			initialInput.putData("releaseTypeId",
                					releaseTypeId);
                			initialInput.putData("procId", pro.getId());
                			initialInput.putData("releaseTypeVO", releaseTypeVO);
                			LOGGER.debug(" After setting the Data for deleteDeployProcedure ");
                			EventInput eventInput = new EventInput(session,
                					pro.getId());
                			
                			eventInput.addHandlerOutput("initial-data",
                					initialInput);
                			EventProcessor eventProcessor = null;
                			eventProcessor = EventProcessorFactory
                					.getEventProcessor("deleteDeployProcedure",
                							eventInput);
                			LOGGER.debug(" calling the  Event Class for deleteDeployProcedure ");
                			eventProcessor.invokeBeforeMethod();
                			session.flush(); 
                 	      
                 		}
                 	}
                 
                 
                 
       }
         catch (Throwable th)
         {
           LOGGER.debug(" Error in ReleaseServiceBeanImpl->handleDeleteReleaseType");
         	throw new StestSystemException(th);
         }
         finally{
         	StestLogger.endMethodInstrument(this.getClass().getName(), "handleDeleteReleaseType");
         }
               	// The status object is returned exactly as constructed; failures are reported only
               	// by exception.
               	return statusVO;
              }
               /**
                * Overriden handler method to get a list of teams mapped to given Release Id.
                * @param session for the database access.
                * @param tenantVO the current tenant.
                * @param ReleaseVO the data required to perform some action
                * @return HashMap
                * @throws StestException if any exception occurs.
                */
                 @Override
                 protected HashMap handleGetTeamListForRelease(Session session, TenantVO tenantVO, ReleaseVO releaseVO) throws StestException
                {
                 StestLogger.startMethodInstrument(this.getClass().getName(),
                                                 "handleGetTeamListForRelease");
                 LOGGER.debug("Inside handleGetTeamListForRelease method");
                 HashMap detailsMap = new HashMap();

                try
                 {
                  Long releaseId = releaseVO.getId();
                  LOGGER.debug("releaseId " + releaseId);
                 // The cast assumes getTeamsByReleaseId returns an ArrayList; any other collection
                 // type fails here. Teams are looked up by both the release id and the project id.
                 ArrayList teamListForRelease = (ArrayList) ReleaseFactory.getTeamsByReleaseId(session, releaseId, releaseVO.getProjectId());
                 LOGGER.debug("teamListForRelease : "+teamListForRelease);
                 detailsMap.put("teamListForRelease", teamListForRelease);
                 // Returning inside the try still runs the finally block, so the instrumentation
                 // end is recorded on success as well.
                 return detailsMap;
                  }
                   catch (Throwable th) {
                 LOGGER.debug(" Error in ReleaseServiceBeanImpl->handleGetTeamListForRelease");
                  throw new StestSystemException(th);
                   }
                  finally {
                 StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetTeamListForRelease");
                   }

            
              } 
}
