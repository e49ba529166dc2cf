package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklog;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogFactory;
import com.tcs.stest.alm.entity.backlog.portfolio.ValueStream;
import com.tcs.stest.alm.entity.backlog.portfolio.ValueStreamFactory;
import com.tcs.stest.alm.entity.backlog.portfolio.ValueStreamImpl;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.backlog.BacklogVO;
import com.tcs.stest.alm.vo.backlog.portfolio.PortfolioBlogVO;
import com.tcs.stest.alm.vo.backlog.portfolio.ValueStreamVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.service.audit.AuditDataManager;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.TenantVO;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;

import org.hibernate.Session;

public class PortfolioBlogServiceBeanImpl extends PortfolioBlogServiceBean implements SessionBean 
{
	
	private static final StestLogger LOGGER = StestLogger.getLogger(PortfolioBlogServiceBeanImpl.class.getName());
	
	private void planBacklogsForEnterpriseRel(Session session, PortfolioBlogVO portfolioBacklogVO, PortfolioBacklog portfolioBacklogEntity, boolean isUpdate) throws StestException 
	{
        ALMStatusVO statusVO = new ALMStatusVO();
        StestLogger.startMethodInstrument(getClass().getName(), "planBacklogsForEnterpriseRel");		
		try{
			
	    	Long newReleaseId = portfolioBacklogVO.getEnterpriseReleaseId();
	    	Long oldReleaseId = portfolioBacklogEntity.getEnterpriseRelease() != null ? portfolioBacklogEntity.getEnterpriseRelease().getId() : null;
	    	
	    	LOGGER.debug("newReleaseId &&&  "+newReleaseId );
	    	LOGGER.debug("oldReleaseId &&&  "+oldReleaseId);
	    	
	    	HashMap<String, String> labelMap = null;
	    	// The "" comparison on a Long is always false, so this branch runs only when a new
	    	// release id is given and it differs from the current one (or none is set); an
	    	// unchanged id skips all work.
	    	if(newReleaseId != null && !"".equals(newReleaseId) && (oldReleaseId == null || (oldReleaseId != null && !oldReleaseId.equals(newReleaseId))) ){
	    		String oldEnterpriseRel = "";
	    		if(portfolioBacklogEntity.getEnterpriseRelease() != null){
	    			oldEnterpriseRel = portfolioBacklogEntity.getEnterpriseRelease().getName();
	    		}
	    		Release enterpriseRel = ReleaseFactory.findByPrimaryKey(session, newReleaseId);
	    		if(enterpriseRel != null){
	    			if(isUpdate){
	    				boolean isChildBlogPlannedInAnotherEr = false;
	    				String childBlogId = null;
	    				String userId = portfolioBacklogVO.getUserId();
	    				AppUser lastUpdatedBy = AppUserFactory.findByUserId(session, portfolioBacklogVO.getUserId());
	    				userId = portfolioBacklogVO.getUserId();
	    				AuditDataManager adm = new AuditDataManager(session, lastUpdatedBy, new Timestamp(new java.util.Date().getTime()));
	    				
	    				adm.addOldTextValue("Portfolio Release", oldEnterpriseRel);
	    				adm.addNewTextValue("Portfolio Release", enterpriseRel.getName());
	    				
	    				Collection featureblogListByParent = PortfolioBacklogFactory.getFeatureblogListByParentCapability(session, portfolioBacklogEntity.getId());
	    				if(featureblogListByParent != null && !featureblogListByParent.isEmpty()){
	    					BacklogServiceBeanImpl backlogService = null;
	    					BacklogVO backlogVO = new BacklogVO();
	        				backlogVO.setProjectId(portfolioBacklogVO.getProjectId());
	        				backlogVO.setCreatedByUserId(portfolioBacklogVO.getUserId());
	        				backlogVO.setUserPk(portfolioBacklogVO.getUserPk());
	        				backlogVO.setLastReadOn(portfolioBacklogVO.getLastUpdatedOn());
	    					
	    					LOGGER.debug(">>isChildBlogPlannedInAnotherEr : "+isChildBlogPlannedInAnotherEr);
	    					
	    					// First pass only checks; nothing is changed until every child feature
	    					// is known to be compatible, so a conflict aborts before any child is
	    					// re-planned.
	    					for (Iterator iterator = featureblogListByParent.iterator(); iterator.hasNext();) {
	    						Backlog blogEntity = (Backlog) iterator.next();
	    						// A child whose parent already has an enterprise release conflicts
	    						// if that release is not the target one; the first such child
	    						// stops the scan.
	    						if (blogEntity.getPortfolioParentBacklog2().getEnterpriseRelease() != null) {
	    							LOGGER.debug("EnterPrise rele name : "+ blogEntity.getPortfolioParentBacklog2().getEnterpriseRelease().getName() + "   enterpriseRel.getName :  " +enterpriseRel.getName());
	    							
	    							if(blogEntity.getPortfolioParentBacklog2().getEnterpriseRelease() != null){
	    								if (!blogEntity.getPortfolioParentBacklog2().getEnterpriseRelease().equals(enterpriseRel)) {
	    									LOGGER.debug(">>>childBlogEnterprise Rel : "+ blogEntity.getPortfolioParentBacklog2().getEnterpriseRelease()+ ">>>enterpriseRel.getId()  : "+ enterpriseRel.getId());
	    									isChildBlogPlannedInAnotherEr = true;
            								childBlogId = blogEntity.getBacklogId();
	    									break;
	        							}
	    							}
	    				        }else if(blogEntity.getPortfolioParentBacklog2().getEnterpriseRelease() == null && blogEntity.getRelease() != null){
	    				        	if(blogEntity.getRelease().getEnterpriseRelease() == null || (blogEntity.getRelease().getEnterpriseRelease() != null && !blogEntity.getRelease().getEnterpriseRelease().equals(enterpriseRel))){
	    		        				isChildBlogPlannedInAnotherEr = true;
	    		        				break;
	    		    				}    
	    				        }
	    				        
	    			    	}
	    					LOGGER.debug(">>isChildBlogPlannedInAnotherEr : "+isChildBlogPlannedInAnotherEr);
	    					
	    					if(isChildBlogPlannedInAnotherEr){
	    						labelMap = new HashMap<String, String>();
	        			    	labelMap.put("releaseName", enterpriseRel.getName());
	        			    	labelMap.put("blogId", portfolioBacklogEntity.getPortfolioBacklogId());
	        			    	String msg = "alm.backlog.errors.childPortfolioBlogPlannedInAnotherRelease";
	        			    	msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
	        			    	throw new StestException(msg);
	    					}
	    					// Second pass re-plans only children whose project differs from this
	    					// portfolio backlog's project, clearing their release id; children in
	    					// the same project are left as they are.
	    					for (Iterator iterator = featureblogListByParent.iterator(); iterator.hasNext();) {
	    						Backlog blogEntity = (Backlog) iterator.next();
	    						
	    						if(blogEntity.getProject() != null){
	    							if(!blogEntity.getProject().equals(portfolioBacklogEntity.getProject())){
	    								
	    		    					// The same BacklogVO is reused for every child, so each
	    		    					// field the child call reads must be reset here on every
	    		    					// iteration.
	    		    					backlogVO.setBlogPk(blogEntity.getId());
		    							backlogVO.setEnterpriseReleaseId(enterpriseRel.getId());
		    							backlogVO.setReleaseId(null);
		    							backlogService = new BacklogServiceBeanImpl();
		    							backlogService.planBacklogsForEnterpriseRel(session, backlogVO, blogEntity, true);
	    							}
	    						}
	    			    	}
	    				}
	    				LOGGER.debug(">> update of portfolio BloogEntity");
	    				// The portfolio backlog itself is moved only after all children were
	    				// re-planned without error.
	    				portfolioBacklogEntity.setEnterpriseRelease(enterpriseRel);
	    				session.update(portfolioBacklogEntity);
	 	        		session.flush();
	    			}else{
	    				// On create, the enterprise release must belong to the same value stream
	    				// as the portfolio backlog; a mismatch throws with both value stream names
	    				// and the release name as message labels.
	    				if(enterpriseRel.getValueStream().equals(portfolioBacklogEntity.getValueStream())){
		        			portfolioBacklogEntity.setEnterpriseRelease(enterpriseRel);
		        			session.save(portfolioBacklogEntity);
		 	        		session.flush();
		        		}else{
		        			labelMap = new HashMap<String, String>();
		        			labelMap.put("blogVs", portfolioBacklogEntity.getValueStream().getName());
		        			labelMap.put("entRelVs", enterpriseRel.getValueStream().getName());
		        			labelMap.put("entRelName", enterpriseRel.getName());
		        			
		        			
		        			String msg = "alm.backlog.errors.cannotPlanIntoEnterpriseReleaseOfDifferentValueStream";
		        			msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
		        			
		        			throw new StestException(msg);
		        		}
	    			}
	    		}else{
	    			LOGGER.error("if block enterpriseRel "+enterpriseRel);
	        		throw new IllegalStateException("No release found for enterpriseRelease: "+ newReleaseId);
	        	}
	    	}else if(newReleaseId == null && oldReleaseId != null){
	    		
	    		portfolioBacklogEntity.setEnterpriseRelease(null);
	    		session.update(portfolioBacklogEntity);
	 	        session.flush();
	    	}
			
		}catch(StestException e){
			LOGGER.printStackTrace(e);
			throw e;		
		}catch(Throwable th){
			LOGGER.debug("BACKLOG SERVICE ThrowableException");
			statusVO.setSuccessful(false);
			throw new StestSystemException(th);
		}finally{
			StestLogger.endMethodInstrument(getClass().getName(), "planBacklogsForEnterpriseRel");
		}
		
	}
	
	@Override
	protected ALMStatusVO handleSaveValueStream(Session session, TenantVO tenantVO, ValueStreamVO valueStreamVO) throws StestException 
	{
		StestLogger.startMethodInstrument(getClass().getName(), "handleSaveValueStream");
		ALMStatusVO statusVO = new  ALMStatusVO();
		try{
		    
			statusVO= new  ALMStatusVO();
			
			Long valueStreamPk = null ;
		    String name = null;
		    String description=null;
		    String projectCSV = null ;
		    String[] projectStrArr = null;
			String[] oldProjectStrArr = null;
			List projectLongArr = null;
		    ValueStream valueStream = null;
			Integer i = 0;
			Long projId = null;
			Collection<Project> projects = new HashSet<Project>();
			Project projectToLink = null;
		    Iterator projectIdIter = null;
		    Boolean isDelete = valueStreamVO.getIsDelete();
		    String appUserId = valueStreamVO.getUserId();
		    String oldValueStreamName=null;
		    String oldValueStreamDescription=null;
		    Collection oldValueStreamPrograms=null;
		    String  oldProgramsCSVString="";
			String  newProgramsCSVString="";
			List  oldProgramsList=null;
			Long newProgramEntity=null;
			String projectName=null;
			Project oldProjectEntity=null;
			Boolean areProgramsDifferent=false;
			AuditDataManager adm=null;
			CustomFields customField = null;
			CustomFieldServiceBeanImpl customFieldServiceBeanImpl = new CustomFieldServiceBeanImpl();
		    AppUser createdBy = ReqAndTestCaseServiceUtilities.getAppUser(session, valueStreamVO.getUserId());
		     
		    tenantVO.getUserDateTimeSettings();
			
		    if(!isDelete)
		    {	
		    	
		    	valueStreamPk = valueStreamVO.getValueStreamPk();
		    	
		    	name = valueStreamVO.getName() ;
		    	if(name == null)
		    	{
		    		throw new IllegalStateException("Name cannot be null");
		    	}
		    	// The lookup takes the primary key so that an update may keep its own name; only
		    	// another value stream with the same trimmed name counts as a duplicate.
		    	ValueStream duplicateValueStream = ValueStreamFactory.findByName(session, name.trim() , valueStreamPk);
				if(duplicateValueStream != null)
				{
					// A duplicate name is reported through the returned status rather than thrown,
					// so the caller must check isSuccessful.
					statusVO.setSuccessful(false);
					String message = "alm.portfolio.errors.duplicateValueStreamName";//We cannot add duplicate ValueStream Name.
					statusVO.setMessage(message);	
					return statusVO;
				}
		    	
		        projectCSV = valueStreamVO.getProjectCSV() ;
				// Every element must parse as a Long below; an empty CSV yields one empty element
				// and Long.parseLong fails, which surfaces as a system exception.
				projectStrArr = projectCSV.split(",");
			
				
				
				Timestamp lastUpdatedOn = null;
				
				// A non-null primary key means update: old values are captured first so the audit
				// can compare them with the new ones.
				if(valueStreamPk != null)
				{
					
					valueStream = ValueStreamFactory.findByPrimaryKey(session, valueStreamPk);
					oldValueStreamName = valueStream.getName();
					oldValueStreamDescription = valueStream.getDescription();
					oldValueStreamPrograms = valueStream.getProject();
					
					lastUpdatedOn = new Timestamp(System.currentTimeMillis());		
					ReqAndTestCaseServiceUtilities.throwErrorIfNull(appUserId, "userId");
					
					AppUser appUserEntity = com.tcs.stest.base.entity.AppUserFactory.findByUserId(session, appUserId);
					if(appUserEntity == null)
						throw new IllegalStateException("No AppUser found for userId: "+appUserId);

					adm =  new AuditDataManager(session, appUserEntity, lastUpdatedOn);
					adm.setProjectId(valueStreamVO.getProjectId());
					String valueStreamEntityDV = "ValueStream";
					adm.setAuditType("AUDIT-TYPE-MODIFY");
					adm.setEntityType(valueStreamEntityDV);
					adm.setEntityId(valueStreamPk);
                    
				}
				else
				{
					
					valueStream = new ValueStreamImpl();
					
				}
				
			
				projectLongArr = new ArrayList();
			  	while(i < projectStrArr.length){
			  		projId = Long.parseLong(projectStrArr[i]);			  	    
			  		projectLongArr.add(projId);			  			  		
			  		i++;
			  	}
			  	
			  	if(projectLongArr.size() > 0){
			  		
					projectIdIter = projectLongArr.iterator();
					
					while(projectIdIter.hasNext()) {					
						projId = (Long)projectIdIter.next();					
						projectToLink = com.tcs.stest.base.entity.ProjectFactory.findByPrimaryKey(session, projId);
						projects.add(projectToLink);		
						
						projectName= projectToLink.getName();
						
					  	// Builds the display list of program names for the audit, for example "A,
					  	// B" for two projects, using the same separator as the old list.
					  	if (newProgramsCSVString!= null && newProgramsCSVString.equals("")) {
					  		newProgramsCSVString= projectName;
					  	}
					  	else {
					  		newProgramsCSVString= StestUtilities.stringConcat(newProgramsCSVString, ",", " ", projectName);
					  	}
					}	
				}
				
				description = valueStreamVO.getDescription() != null ?	valueStreamVO.getDescription()	: null;
				
				valueStream.setName(name);
				valueStream.setDescription(description);
				
				if (valueStreamPk != null) {
									
					if(adm!=null) {
						if(!(oldValueStreamName.equals(name))) {
							adm.addOldTextValue("Name", oldValueStreamName);
							adm.addNewTextValue("Name", name);
						}
						
						
						// Description is audited when it changes in any direction: set from null,
						// cleared to null, or replaced with a different text.
						if ((oldValueStreamDescription == null && description != null)
								|| ( ((oldValueStreamDescription != null && !(oldValueStreamDescription.equals(description))) || (oldValueStreamDescription != null && description == null)) )) {
							adm.addOldTextValue("Description", oldValueStreamDescription);
							adm.addNewTextValue("Description", description);
						}
						
						for (Object obj : oldValueStreamPrograms) {
							oldProjectEntity = (Project) obj;
							projectName = oldProjectEntity.getName();

							if (oldProgramsCSVString != null && oldProgramsCSVString.equals("")) {
								oldProgramsCSVString = projectName;
							} else {
								oldProgramsCSVString = StestUtilities.stringConcat(oldProgramsCSVString, ",", " ", projectName);
							}
						}

						// This compares the submitted project id strings with old project names,
						// so the arrays differ almost whenever programs exist and the program set
						// is usually rewritten and audited.
						oldProjectStrArr = oldProgramsCSVString.split(",");
						if (!(Arrays.equals(projectStrArr, oldProjectStrArr)))
							areProgramsDifferent = true;

						if(areProgramsDifferent) {
							// On update the project links are replaced only when the programs are
							// judged different; otherwise the stored links remain.
							if(projects != null){
								valueStream.setProject(projects);		 
							
							}
							
							adm.addOldTextValue("Programs", oldProgramsCSVString);
							adm.addNewTextValue("Programs", newProgramsCSVString);
							
						}
				}
					valueStream = saveCustomFieldsForValueStream(session,valueStreamVO,valueStream,tenantVO,createdBy);	
					
					session.update(valueStream);					
					session.flush();
					// The audit is committed after the flush so that it is written only when the
					// update reached the session without error.
					adm.commit();
					
				}else{
					
					if(projects != null){
						valueStream.setProject(projects);
						
					}
					// A new value stream is saved without an audit entry.
					valueStream = saveCustomFieldsForValueStream(session, valueStreamVO, valueStream, tenantVO, createdBy);	

					session.save(valueStream);
					
				}
				
			
		    }
		    else 
		    {
		    	valueStreamPk = valueStreamVO.getDeleteValueStreamPk();
		    	valueStream = ValueStreamFactory.findByPrimaryKey(session, valueStreamPk);
		    	// Deleting an unknown primary key is a silent no-op that still reports success.
		    	if (valueStream != null)
		    	{	
		    		LOGGER.debug("inside valueStream Delete   " );
		    		List backlogsLinkedToValueStream = ValueStreamFactory.getBacklogsLinkedToValueStream(session,valueStreamPk);
		    		List portfoliioBlogsLinkedToValueStream = ValueStreamFactory.getPortfolioBlogsLinkedToValueStream(session,valueStreamPk);
		    		List releasesLinkedToValueStream = ValueStreamFactory.getReleasesLinkedToValueStream(session,valueStreamPk);
		    		
		    		// Deletion is refused while any backlog or portfolio backlog still links to
		    		// the value stream; release links are checked next with their own message.
		    		if(backlogsLinkedToValueStream.size() != 0 || portfoliioBlogsLinkedToValueStream.size() != 0)
					{
		    			LOGGER.debug("inside valueStream Delete backlog linked are present" );
		    			HashMap<String, String> labelMap = new HashMap<String, String>();
	    					
                        String msg = "alm.portfolio.errors.valueStreamCannotBeDeletedLinkedToBacklogs";
                        msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
                             
                            throw new StestException(msg);	    			
					}
		    		
		    		if(releasesLinkedToValueStream.size() != 0 )
					{
		    			LOGGER.debug("inside valueStream Delete release linked are present" );
		    			HashMap<String, String> labelMap = new HashMap<String, String>();
	    					
                        String msg = "alm.portfolio.errors.valueStreamCannotBeDeletedLinkedToReleases";
                        msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
                             
                            throw new StestException(msg);	    			
					}
		    		// References are cleared before the value stream row is deleted so that no
		    		// dependent row points at a removed key.
		    		ValueStreamFactory.resetValueStreamOfBacklog(session,valueStreamPk);
		    		ValueStreamFactory.resetValueStreamOfPortfolioBacklog(session,valueStreamPk);
		    		ValueStreamFactory.resetValueStreamOfRelease(session,valueStreamPk);
		    					    		
		    		ValueStreamFactory.deleteValueStreams(session,valueStreamPk);

		    	}
		    }			

			  statusVO.setSuccessful(true);	

		}catch(StestException se){
			statusVO.setSuccessful(false);
			// The business exception is rebuilt from its message only, so its original stack trace
			// is not kept.
			throw new StestException(se.getMessage());	
		}catch(Throwable th){
			statusVO.setSuccessful(false);
			throw new StestSystemException(th);
		}finally{
			StestLogger.endMethodInstrument(getClass().getName(), "handleSaveValueStream");
		}
		
		return statusVO;
		
	}
	
	

}
