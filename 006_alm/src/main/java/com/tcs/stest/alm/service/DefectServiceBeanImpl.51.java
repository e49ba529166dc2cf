package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.defect.DefectLinkage;
import com.tcs.stest.alm.entity.defect.DefectLinkageFactory;
import com.tcs.stest.alm.entity.defect.DefectLinkageImpl;
import com.tcs.stest.alm.entity.defect.DefectToReqTcase;
import com.tcs.stest.alm.entity.defect.DefectToReqTcaseFactory;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.BulkUpdateMessageVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.wall.ActivityDetailVO;
import com.tcs.stest.base.vo.wall.ActivityVO;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Session bean implementing the defect-link handlers; each handler works on the caller's Hibernate
 * session and reports per-item failures in an error map rather than aborting the batch.
 */
public class DefectServiceBeanImpl extends com.tcs.stest.alm.service.DefectServiceBean implements javax.ejb.SessionBean
{

        private static final StestLogger LOGGER = StestLogger.getLogger(DefectServiceBeanImpl.class.getName());

        
	@SuppressWarnings("unchecked")
	@Override
	protected com.tcs.stest.alm.vo.ALMStatusVO handleLinkDefectToDefects(org.hibernate.Session session, java.lang.String defId, java.util.Collection associatedDefIdList, java.lang.Long type, java.lang.String comments, java.lang.String userId, Long projectId) throws com.tcs.stest.base.util.StestException 
	{
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleLinkDefectToDefects");
		ALMStatusVO statusVO = new ALMStatusVO();
		AppUser userEntity = null;
		Defect linkDefect = null;
		Defect mainDefect = null;
		DefectLinkage defectLinkage = null;
		DomainValues typeEntity = null;
		try
		{
			mainDefect = DefectFactory.findByDefId(session, defId, projectId);
			Iterator defListIterator = associatedDefIdList.iterator();
			Map<String,Object> errorMap = new HashMap<String,Object>();
			// totalCount is the size of the requested list, so callers can compare it with the
			// recorded errors to see how many links succeeded.
			errorMap.put("totalCount", new Integer(associatedDefIdList.size()));
			if(mainDefect == null)
			{
				String errMsg = ALMApplicationProperties.C_DEFECT_DOES_NOT_EXIST ;
				BulkUpdateMessageVO bulkUpdateMessageVO =  new BulkUpdateMessageVO();
				bulkUpdateMessageVO.setEntityId(defId);
				ReqAndTestCaseServiceUtilities.appendToErrorMap(errorMap, errMsg, bulkUpdateMessageVO);
				// When the main defect is missing, every requested link fails; one error entry is
				// appended and the count is raised by size-1 so the total error count equals the
				// list size. For 5 ids: 1 appended plus 4 gives 5.
				ReqAndTestCaseServiceUtilities.incrementErrorCountInErrorMapByValue(errorMap, associatedDefIdList.size()-1);
			}
			else
			{
				// Each failing id adds an error entry and skips to the next; the loop never stops
				// early on a bad id.
				while (defListIterator.hasNext())
				{
					String associatedDefId = (String) defListIterator.next();
					linkDefect = DefectFactory.findByDefId(session, associatedDefId, projectId);
					if(linkDefect == null)
					{
						String errMsg = ALMApplicationProperties.C_DEFECT_DOES_NOT_EXIST ;
						BulkUpdateMessageVO bulkUpdateMessageVO =  new BulkUpdateMessageVO();
						bulkUpdateMessageVO.setEntityId(associatedDefId);
						ReqAndTestCaseServiceUtilities.appendToErrorMap(errorMap, errMsg, bulkUpdateMessageVO);
						continue;
					}
					userEntity = com.tcs.stest.alm.entity.AppUserFactory.findByUserId(session, userId);
					typeEntity = com.tcs.stest.alm.entity.DomainValuesFactory.findByPrimaryKey(session, type);

					defectLinkage = new DefectLinkageImpl();
					defectLinkage.setDefect(mainDefect);
					defectLinkage.setAssociatedDefect(linkDefect);
					// A defect may not be linked to itself; the match is on the resolved defect
					// ids, not the input strings.
					if(mainDefect.getDefectId().equals(linkDefect.getDefectId()))
					{
						String errMsg = ALMApplicationProperties.ENTITY_DEFECT_LINK_INVALID;
						BulkUpdateMessageVO bulkUpdateMessageVO =  new BulkUpdateMessageVO();
						bulkUpdateMessageVO.setEntityId(associatedDefId);
						bulkUpdateMessageVO.setEntityName(linkDefect.getSummary());
						ReqAndTestCaseServiceUtilities.appendToErrorMap(errorMap, errMsg, bulkUpdateMessageVO);
						continue;
					}
					// The duplicate check is per link type, so the same pair may be linked once
					// for each distinct type.
					DefectLinkage defectVerifyDupl = DefectLinkageFactory.findByDefIdAndDefId(session, mainDefect.getDefectId(), linkDefect.getDefectId(),type,projectId);
					if(defectVerifyDupl!=null)
					{
						String errMsg = ALMApplicationProperties.ENTITY_DEFECT_LINK_DEFECT_ID_ALREADY_LINKED;
						BulkUpdateMessageVO bulkUpdateMessageVO =  new BulkUpdateMessageVO();
						bulkUpdateMessageVO.setEntityId(associatedDefId);
						bulkUpdateMessageVO.setEntityName(linkDefect.getSummary());
						ReqAndTestCaseServiceUtilities.appendToErrorMap(errorMap, errMsg, bulkUpdateMessageVO);
						continue;
					}
					defectLinkage.setLinkedBy(userEntity);
					defectLinkage.setType(typeEntity);
					defectLinkage.setLinkedOn(new Timestamp(System.currentTimeMillis()));
					defectLinkage.setComments(comments);
					session.save(defectLinkage);
					// Set as soon as any one link is saved; with all ids rejected it keeps its
					// initial value from the constructor.
					statusVO.setSuccessful(true);

					ActivityDetailVO activityDetailVO = new ActivityDetailVO();
					ActivityVO activityVO = new ActivityVO();
					activityVO.setCode("DEF_ACT_ASSOCIATE");
					activityDetailVO.setEntityId(defId);
					// Assumes the main defect has a team; a defect without one ends in a
					// NullPointerException, wrapped as a system error below.
					activityDetailVO.setTeamId(mainDefect.getTeam().getId());
					activityDetailVO.setKey1(associatedDefId);
					activityDetailVO.setKey2(defectLinkage.getType().getDomainValue());
					activityDetailVO.setActivityVO(activityVO);
					com.tcs.stest.collaboration.service.CollaborationServiceBeanImpl collaborationService=new com.tcs.stest.collaboration.service.CollaborationServiceBeanImpl();
					// One activity entry is recorded per saved link, carrying the associated id
					// and the link type's domain value.
					collaborationService.handleSaveActivity(session, activityDetailVO, mainDefect.getProject().getId(), userId);
				}
			}
			statusVO.setErrorMap(errorMap);
		}
		catch(StestException ex)
		{
			// Rethrown unchanged so business errors are not wrapped as system errors by the catch
			// below.
			throw ex;
		}
		
		catch (Throwable th)
		{
			throw new StestSystemException(th);
		}
		finally
		{

			StestLogger.endMethodInstrument(this.getClass().getName(), "handleLinkDefectToDefects");

		}
		return statusVO;
	}



	/**
	 * Deletes links by id from a comma-separated list; isLinkedArtifact picks
	 * defect-to-requirement/test-case links instead of defect-to-defect links.
	 */
	@Override
	protected void handleRemoveLinkDefect(org.hibernate.Session session, java.lang.String defectLinkIdCSV, java.lang.Boolean isLinkedArtifact) throws com.tcs.stest.base.util.StestException
	{
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleRemoveLinkDefect");
		RequirementServiceBeanImpl reqService =new RequirementServiceBeanImpl();
		try
		{
			Long defectLinkId = null;			

			LOGGER.debug("isLinkedArtifact "+isLinkedArtifact);
			// A null isLinkedArtifact throws on unboxing here and surfaces as a system error.
			if(isLinkedArtifact){
				LOGGER.debug("defectLinkIdCSV "+defectLinkIdCSV);

				// Every element must parse as a Long; a blank or non-numeric entry, such as from
				// "1,,2", aborts the whole call, and deletes already issued stay in the session.
				String[] defectLinkIdCSVArr=defectLinkIdCSV.split(",");
				for(int i=0;i<defectLinkIdCSVArr.length;i++)
				{
					defectLinkId = new Long(defectLinkIdCSVArr[i]);
					LOGGER.debug("defectLinkId "+defectLinkId);

					DefectToReqTcase defecttoReqTcaseLinkage = DefectToReqTcaseFactory.findByPrimaryKey(session, defectLinkId);
					if (defecttoReqTcaseLinkage != null)
					{

						session.delete(defecttoReqTcaseLinkage);

					}

					//When a requirement is unlinked, also remove the defect's links to its child requirements
					if(defecttoReqTcaseLinkage != null && defecttoReqTcaseLinkage.getRequirement()!=null){
						// Runs after the parent link is deleted; the child requirements are
						// gathered for the same defect so its links to them go as well.
						List childReqList=reqService.getComepleteChildReqList(session,defecttoReqTcaseLinkage.getRequirement() , null,defecttoReqTcaseLinkage.getDefect().getId());

						LOGGER.debug("childReqList size --"+childReqList.size());

						for(Iterator itr=childReqList.iterator();itr.hasNext();)
						{
							Requirement childRequirement=(Requirement)itr.next();
							DefectToReqTcase defecttoParentReqTcaseLinkage = DefectToReqTcaseFactory.findByDefIdandReqId(session, defecttoReqTcaseLinkage.getDefect().getId(), childRequirement.getId());

							if (defecttoParentReqTcaseLinkage != null)
							{
								session.delete(defecttoParentReqTcaseLinkage);
							}
						}

					}
				}
			}
			else{

				// Ids not found are skipped silently, so removing an already removed link does not
				// fail.
				String[] defectLinkIdCSVArr=defectLinkIdCSV.split(",");
				for(int i=0;i<defectLinkIdCSVArr.length;i++)
				{
					defectLinkId = new Long(defectLinkIdCSVArr[i]);
					LOGGER.debug("defectLinkId "+defectLinkId);
					DefectLinkage defectLinkage = DefectLinkageFactory.findByPrimaryKey(session, defectLinkId);
					if (defectLinkage != null)
					{

						session.delete(defectLinkage);

					}
				}
			}

		}
		
		catch (Throwable th)
		{
			throw new StestSystemException(th);
		}
		finally
		{

			StestLogger.endMethodInstrument(this.getClass().getName(), "handleRemoveLinkDefect");

		}
	}

}
