package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.req.RequirementBaseline;
import com.tcs.stest.alm.entity.req.RequirementBaselineFactory;
import com.tcs.stest.alm.entity.req.RequirementVersion;
import com.tcs.stest.alm.entity.req.RequirementVersionFactory;
import com.tcs.stest.alm.entity.rplan.ArtifactGroup;
import com.tcs.stest.alm.entity.rplan.ArtifactGroup2ReqMap;
import com.tcs.stest.alm.entity.rplan.ArtifactGroup2ReqMapFactory;
import com.tcs.stest.alm.entity.rplan.ArtifactGroup2ReqMapImpl;
import com.tcs.stest.alm.entity.rplan.ArtifactGroupFactory;
import com.tcs.stest.alm.util.AuthorizationFailedException;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.vo.rplan.ReleasePlanQueryVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.service.audit.AuditDataManager;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class ReleaseServiceBeanImpl extends ReleaseServiceBean implements SessionBean {

	private final static StestLogger LOGGER 		= StestLogger.getLogger(ReleaseServiceBeanImpl.class.getName());

	@Override
	protected StatusVO handleSaveRequirements(Session session,ReleasePlanQueryVO releaseQueryVO, TenantVO tenantVO)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleSaveRequirements");
		RequirementVersion reqVersion = null; 	
		StatusVO statusVO = null;
		try {

			String reqVersionIdCSV = "";
			ArtifactGroup2ReqMap artifactGroup2ReqMap = null;

			// Map<Id,BaselineId>
			Map<String, String> reqBaselineMap = releaseQueryVO.getReqBaselineMap();	
			HashSet<Long> reqVersionIdSet = new HashSet<Long>();

			for(Map.Entry<String, String> map : reqBaselineMap.entrySet())
			{
				// Keys must be numeric strings; a non-numeric key throws NumberFormatException,
				// which is wrapped as StestSystemException below. Duplicate keys cannot occur
				// because they come from a map.
				reqVersionIdSet.add(Long.parseLong(map.getKey()));
			}

			LOGGER.debug("reqVersionIdSet: " + reqVersionIdSet);

			Long artifactGroupId 		= releaseQueryVO.getArtifactGroupId();
			LOGGER.debug("artifactGroupId :" + artifactGroupId);

			ArtifactGroup artifactGroup = ArtifactGroupFactory.findArtifactGroupByGetMethod(session, artifactGroupId);

			// A missing or soft-deleted group stops the save before any authorization check or
			// write.
			if (artifactGroup == null || artifactGroup.getDeleteFlag()) {
				throw new StestException("alm.rplan.errors.artifactGroupDeleted");

			}

			Long existingArtifactGroupId 	= null;
			String reqId = null;
			Long  reqPK  = null;
			String duplicateReqIdCSV 		= "";
			String errorMsg 				= null;


			// Authorization is checked against the group's folder path before anything is saved; a
			// failure is rethrown below with a localized message.
			RbacFolderTreeHandler.authorizeUpdateAction(session,
					tenantVO,
					"ENTITY_TYPE_ARTIFACTGROUP",
					artifactGroup.getPathMap().getId(),
					artifactGroup.getPathMap().getPath(),releaseQueryVO);

			// One timestamp is shared by every link created in this call, so all of them carry the
			// same linkedOn and lastUpdatedOn.
			Timestamp time 					= new Timestamp(System.currentTimeMillis());
			LOGGER.debug("time : " + time);

			AppUser appUser    				= AppUserFactory.findByUserId(session, releaseQueryVO.getUserId()); //Getting appuser from UserId
			LOGGER.debug("appuser : " + appUser);

			AuditDataManager adm = new AuditDataManager(session, appUser, new Timestamp((new Date()).getTime()));
			List reqVersionList = RequirementVersionFactory
									.getRequirementVersion(session, reqVersionIdSet);

			LOGGER.debug("reqVersionList: "+reqVersionList);
			Iterator<RequirementVersion> reqVersionItr = reqVersionList.iterator();
			
			//Schedule Status	
			DomainValues state = com.tcs.stest.base.entity.DomainValuesFactory.findByStateType(session, 
					"REQUIREMENT_SCHEDULE_STATUS", 
					releaseQueryVO.getProjectId(), 
					"P");

			while(reqVersionItr.hasNext()) {

				reqVersion = (RequirementVersion)reqVersionItr.next();
				LOGGER.debug("reqVersion : " + reqVersion);

				reqPK 	= reqVersion.getRequirement().getId();
				reqId = reqVersion.getRequirement().getReqId();

				existingArtifactGroupId = ArtifactGroup2ReqMapFactory
						.findIdByArtifactGroupIdAndReqId(session, 
								artifactGroupId, 
								reqPK, 
								releaseQueryVO.getProjectId());

				LOGGER.debug("existingArtifactGroupId : " + existingArtifactGroupId);
				LOGGER.debug("reqId : " + reqId);
				LOGGER.debug("reqPK : " + reqPK);

				// A requirement already linked to this artifact group is not relinked; its reqId
				// is collected for one combined error after the loop, so the remaining
				// requirements are still processed.
				if (existingArtifactGroupId != null) {
					if(duplicateReqIdCSV.trim().isEmpty()) {
						duplicateReqIdCSV = reqId ;
					}
					else {

						// Ids are joined with a comma and a space, e.g. REQ-1, REQ-2.
						duplicateReqIdCSV += ","+" " +reqId ;

					}
					LOGGER.debug("duplicateReqIdCSV : " + duplicateReqIdCSV);

				} else {

					//Creating artifactGroup2ReqMap
					artifactGroup2ReqMap = new ArtifactGroup2ReqMapImpl();
					artifactGroup2ReqMap.setArtifactGroup(artifactGroup);   			
					artifactGroup2ReqMap.setLinkedOn(time);
					artifactGroup2ReqMap.setLastUpdatedOn(time);
					artifactGroup2ReqMap.setLastUpdatedBy(appUser);		
					artifactGroup2ReqMap.setLinkedBy(appUser);

					// If baseline map contains the id of saved requirements
					if(reqBaselineMap.containsKey(reqVersion.getId().toString())) {
						// without a baseline id only the requirement version is linked
						if("".equals(reqBaselineMap.get(reqVersion.getId().toString())) || reqBaselineMap.get(reqVersion.getId().toString()) == null) {

							artifactGroup2ReqMap.setRequirementVersion(reqVersion);

						} else {
							// save the baseline
							Long reqBaselineId = Long.valueOf(reqBaselineMap.get(reqVersion.getId().toString()));							

							if(reqBaselineId != null) {
								LOGGER.debug("reqBaselineId : " + reqBaselineId);

								RequirementBaseline reqBaseline = RequirementBaselineFactory.findByPrimaryKey(session, reqBaselineId);
								artifactGroup2ReqMap.setRequirementBaseline(reqBaseline);
								artifactGroup2ReqMap.setRequirementVersion(reqVersion);

							}

						}						
					}
					
					//Schedule status
					if(state != null)
						artifactGroup2ReqMap.setScheduleStatus(state);
					
					session.save(artifactGroup2ReqMap);

					// The audit project is set for each requirement, so each audit entry uses its
					// own requirement's project.
					adm.setProject(reqVersion.getRequirement().getProject());

					adm.addReqToArtifactGroupMapValues("AUDIT-TYPE-LINK", reqVersion.getRequirement(), artifactGroup);

				}

			}

			statusVO = new StatusVO();
			if(!duplicateReqIdCSV.trim().isEmpty()) {
				statusVO.setSuccessful(false);
				HashMap<String, String> labelMap = new HashMap<String, String>();

				labelMap.put("duplicateReqIdCSV", duplicateReqIdCSV);

				String msg = "alm.rplan.errors.alreadyRequirementLinkedInArtifactGroup";
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);

				statusVO.setMessage(msg);
				// Although statusVO is filled in here, the exception is thrown, so the caller
				// never receives this StatusVO; new links saved earlier in the same session stay
				// saved unless the surrounding transaction rolls back on the exception.
				throw new StestException(msg);
			}

			statusVO.setSuccessful(true);

			statusVO.setMessage("artifactGroup2ReqMap saved successfully");

		}
		catch (AuthorizationFailedException ex)
		{    		     			     			    
			String msg = "alm.rplan.errors.noAdminActionAuthorized";

			msg = BaseUtilities.getJSONMsgWithLabelParams(msg);

			LOGGER.debug("Unauthorized msg- "  + msg);
			throw new AuthorizationFailedException(msg, ex);		     
		}
		catch (StestException ste)
		{    	     				     		   			
			LOGGER.debug("Error: "+ste.getMessage());
			LOGGER.printStackTrace(ste);
			throw ste;
		} 		
		catch (Throwable th)
		{    			     	   
			LOGGER.debug(" Error in ReleaseServiceBeanImpl->handleSaveRequirements");
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		}
		finally
		{
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleSaveRequirements");
		}

		return statusVO;
	}

}
