package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.ConfigPropertiesFactory;
import com.tcs.stest.alm.entity.TraceabilityBrowserDataFactory;
import com.tcs.stest.alm.entity.backlog.AcceptanceTest;
import com.tcs.stest.alm.entity.backlog.AcceptanceTestFactory;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklog;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogFactory;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.util.LicenseUtilities;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.LinkedEntitiesVO;
import com.tcs.stest.alm.vo.MailingOptionsVO;
import com.tcs.stest.alm.vo.TraceabilityBrowserVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.util.PasswordService;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.QueryVO;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class SharedServiceBeanImpl extends SharedServiceBean implements SessionBean {
	private static final StestLogger LOGGER = StestLogger.getLogger(SharedServiceBeanImpl.class.getName());

	/**
	 * Builds the placeholder map used in mail templates from the user and project details.
	 */
	private Map getAttMapForMail(Session session, AppUser appUser,
			String projectName, String newEntityCommaSeperatedValue)
					throws Exception {
		Map keyMap = new HashMap();
		keyMap.put("$Username", appUser.getName());
		keyMap.put("$UserId", appUser.getUserId());
		// The email id is stored encrypted and is decrypted before it goes into the template map.
		keyMap.put("$UserEmailId", PasswordService.decrypt(appUser
				.getEmailId()));
		keyMap.put("$ProjectName", projectName);
		// The $ArtifactType placeholder is added only when a value is supplied, so templates
		// without it keep the key unresolved.
		if (newEntityCommaSeperatedValue != null) {
			keyMap.put("$ArtifactType".toString(),
					newEntityCommaSeperatedValue);
		}
		LOGGER.debug("keyMap>>" + keyMap);
		return keyMap;
	}

	/**
	 * @param session 
	 * @return the config property stored under the given system key
	 */
	@Override
	protected String handleGetConfigProperty(Session session, String propertyKey) {
		String rootFolderPath = null;
		try {
			// A null key is rejected first, so the lookup always receives a key.
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(propertyKey,
					"propertyKey");
			rootFolderPath = ConfigPropertiesFactory.findBySystemKey(session, propertyKey);
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}
		return rootFolderPath;
	}

	/**
	 * Queues a mail batch job entry with the given attributes and mailing options.
	 */
	@Override
	protected void handleSaveInMailBatchjobqueueForDomain(Session session, HashMap attMap,
			MailingOptionsVO mailingOptionsVO) {
		try {
			new LicenseUtilities();
			LicenseUtilities.saveInMailBatchjobqueue(session, attMap, mailingOptionsVO);
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}
	}

	/**
	 * Builds the traceability browser view for the entity ids in queryVO. Deleted ids are reported
	 * in the error map, and live ones are resolved to their linked entities.
	 */
	@Override
	protected TraceabilityBrowserVO handleFetchLinkedEntitiesForTraceabilityBrowser(Session session, QueryVO queryVO) {

		StestLogger.startMethodInstrument(
				this.getClass().getName(),
				"handleFetchLinkedEntitiesForTraceabilityBrowser");
		TraceabilityBrowserVO traceabilityBoardVOs = null;

		try {
			LOGGER.debug("queryVO teamId service" + queryVO.getTeamId()
					+ "isTeamWorkspace" + queryVO.isTeamWorkspace());
			traceabilityBoardVOs = new TraceabilityBrowserVO();
			queryVO.getRelTypeKey();
			Long[] entityIdArray = queryVO.getEntityIdArray();
			Long toReqTypeId = queryVO.getToReqTypeId();
			LOGGER.debug("reqtypeId in service " + toReqTypeId);
			LinkedEntitiesVO linkedEntitiesVO = null;
			List entityArrayList = new ArrayList();
			List results = new ArrayList();
			List entityId = new ArrayList();
			// Sized to the full input, so when some ids are filtered out the trailing slots stay
			// null. For example, 5 ids with 2 deleted gives j = 3 and slots 3 and 4 left null. The
			// whole array, nulls included, is what gets passed on to the linkage query.
			Long newEntityIdArray[] = new Long[entityIdArray.length];
			List nextEntityIdArray = new ArrayList();
			Map errorMap = new HashMap();
			Map entityeMap = new HashMap();
			String msg=null;
			Object[] relTypeQuery = TraceabilityBrowserDataFactory
					.fetchEntityLinkageQuery(session, queryVO);
			String linkageQuery = relTypeQuery[0].toString();
			String entityName = relTypeQuery[1].toString();
			String orderBy = relTypeQuery[2].toString();
			String teamTablename = relTypeQuery[3].toString();
			int j = 0;
			
			// Each id is resolved against its own table so that only live (not soft-deleted)
			// entities reach the linkage query. Live ids are packed at the front of
			// newEntityIdArray, and j counts them. Ids not found at all are dropped silently and
			// are neither queried nor reported.
			for (int i = 0; i < entityIdArray.length; i++) {
				if (entityName.equals("Requirement")) {
					Requirement requirement = RequirementFactory.findByPrimaryKey(session,
							entityIdArray[i]);
					if (requirement != null && requirement.getDeleteFlag().equals("N")) {
						newEntityIdArray[j] = entityIdArray[i];
						j++;
					}else if(requirement !=null && requirement.getDeleteFlag().equals("Y")){
						LOGGER.debug(" requirement reqId " + requirement.getReqId());
						entityId.add(requirement.getReqId());
					}
				} else if (entityName.equals("Defect")) {
					Defect defect = DefectFactory.findByPrimaryKey(session,
							entityIdArray[i]);
					// Defect uses a boolean delete flag, while the other entity tables compare the
					// "N"/"Y" strings.
					if (defect != null && !defect.getDeleteFlag()) {
						newEntityIdArray[j] = entityIdArray[i];
						j++;
					}else if(defect !=null && defect.getDeleteFlag()){
						LOGGER.debug(" defect id " + defect.getDefectId());
						entityId.add(defect.getDefectId());
					}
				} else if (entityName.equals("TestCase")) {
					TestCase testCase = TestCaseFactory.findByPrimaryKey(session,
							entityIdArray[i]);
					if (testCase != null && testCase.getDeleteFlag().equals("N")) {
						newEntityIdArray[j] = entityIdArray[i];
						j++;
					}else if (testCase !=null && testCase.getDeleteFlag().equals("Y")){
						LOGGER.debug(" testCase id " + testCase.getCaseId());
						entityId.add(testCase.getCaseId());
					}
				} else if (entityName.equals("Idea")) {
					// For Idea and Request, element 0 holds the delete flag as text and element 1
					// holds the display id. Boolean parsing treats anything other than "true"
					// (ignoring case) as not deleted.
					Object[] cportalIdea = TraceabilityBrowserDataFactory.fetchIdeaDeleteFlag(session,entityIdArray[i]);
					if (cportalIdea != null) {
						Boolean ideaDeleteflag = new Boolean(cportalIdea[0].toString());
						String ideaId = cportalIdea[1].toString();
						LOGGER.debug(" ideaDeleteflag " +ideaDeleteflag+" ideaId "+ideaId);
						if (!ideaDeleteflag) {
							newEntityIdArray[j] = entityIdArray[i];
							j++;
						}else if(ideaDeleteflag){
							entityId.add(ideaId);
						}
					}
				} else if (entityName.equals("Request")) {
					Object[] cportalReq = TraceabilityBrowserDataFactory.fetchRequestDeleteFlag(session,entityIdArray[i]);
					if (cportalReq != null) {
						Boolean requestDeleteflag = new Boolean(cportalReq[0].toString());
						String requestId = cportalReq[1].toString();
						LOGGER.debug(" requestDeleteflag " +requestDeleteflag+" requestId "+requestId);
						if (!requestDeleteflag) {
							newEntityIdArray[j] = entityIdArray[i];
							j++;
						}else if(requestDeleteflag){
							entityId.add(requestId);
						}
					}
				} else if (entityName.equals("Feature")	|| entityName.equals("Story")) {
					Backlog backlog = BacklogFactory.findByPrimaryKey(session,
							entityIdArray[i]);
					if (backlog !=null && backlog.getDeleteFlag().equals("N")) {
						LOGGER.debug(" backlog "+backlog);
						newEntityIdArray[j] = entityIdArray[i];
						j++;
					}else if (backlog !=null && backlog.getDeleteFlag().equals("Y")){
						LOGGER.debug(" backlog id " + backlog.getBacklogId());
						entityId.add(backlog.getBacklogId());
					}
				} else if (entityName.equals("Theme") || entityName.equals("Capability") || entityName.equals("PortfolioEpic") || entityName.equals("ValueStreamEpic") 
						|| entityName.equals("ProgramEpic")) {
					PortfolioBacklog portfolioBacklog = PortfolioBacklogFactory.findByPrimaryKey(session,
							entityIdArray[i]);
					if (portfolioBacklog !=null && portfolioBacklog.getDeleteFlag().equals("N")) {
						newEntityIdArray[j] = entityIdArray[i];
						j++;
					}else if(portfolioBacklog !=null && portfolioBacklog.getDeleteFlag().equals("Y")){
						LOGGER.debug(" portfolioBacklog id " + portfolioBacklog.getPortfolioBacklogId());
						entityId.add(portfolioBacklog.getPortfolioBacklogId());
					}
				}else if(entityName.equals("Test")){
					AcceptanceTest acceptanceTest = AcceptanceTestFactory.findByPrimaryKey(session,
							entityIdArray[i]);
					LOGGER.debug(" acceptanceTest "+acceptanceTest);
					if(acceptanceTest !=null && acceptanceTest.getDeleteFlag().equals("N")){
						newEntityIdArray[j] = entityIdArray[i];
						j++;
					}else if(acceptanceTest !=null && acceptanceTest.getDeleteFlag().equals("Y")){
						LOGGER.debug(" acceptanceTest id " + acceptanceTest.getAcceptanceTestId());
						entityId.add(acceptanceTest.getAcceptanceTestId());
					}
				}else if(entityName.equals("Build")){
					newEntityIdArray[j] = entityIdArray[i];
					j++;
				}else if(entityName.equals("Environment")){
					newEntityIdArray[j] = entityIdArray[i];
					j++;
				}
				LOGGER.debug("entityId.length " + entityId.size());		
				// Runs on every iteration, but all entries share one message key and one
				// entityeMap holding the same growing list. The errorMap therefore ends with a
				// single entry per call that lists every deleted id.
				if(entityId.size() >0){
					msg = entityName + "(s) does not exist.";
					entityeMap.put("entityName", entityName);
					entityeMap.put("entityArray", entityId);
					errorMap.put(msg, entityeMap);
				}
			}
			LOGGER.debug("newEntityIdArray.length " + newEntityIdArray.length);	
			// The query runs only when at least one live id remains. Otherwise results stays an
			// empty list, and the count becomes 0 with no rows.
			if (!"".equals(linkageQuery) && !linkageQuery.isEmpty()
					&& linkageQuery != null && j>0) {

				queryVO.setQuery_string(linkageQuery);
				queryVO.setEntityIdArray(newEntityIdArray);
				queryVO.setOrderBy(orderBy);
				queryVO.setTeamTablename(teamTablename);
				results = TraceabilityBrowserDataFactory.fetchEntityLinkageData(session, queryVO);
			}

			if (results != null && !results.isEmpty()) {
				LOGGER.debug("results not null" + results);
				Iterator itr = results.iterator();
				Object[] row = null;
				while (itr.hasNext()) {
					LOGGER.debug("has Next");
					linkedEntitiesVO = new LinkedEntitiesVO();
					// Each row is expected in this order: 0 entity pk, 1 entity id, 2 name, 3
					// linked entity id, 4 linked entity pk, 5 status, 6 status color code. Columns
					// 5 and 6 may be null.
					row = (Object[]) itr.next();
					linkedEntitiesVO.setEntityPk((new Long(row[0].toString())));
					// The pk of every returned row is collected here, with duplicates kept, so
					// linkage counts for the next level of the browser can be fetched in one call.
					nextEntityIdArray.add((new Long(row[0].toString())));
					// For Build_Linked_Environments the entity id is left unset.
					if(!queryVO.getRelTypeKey().equals("Build_Linked_Environments")){
						if (queryVO.getRelTypeKey().equals(
								"Requirement_Linked_SourceCode")
								|| queryVO.getRelTypeKey().equals(
										"Defect_Linked_SourceCode")
										|| queryVO.getRelTypeKey().equals(
												"Story_Linked_SourceCode")
												|| queryVO.getRelTypeKey().equals(
														"Feature_Linked_SourceCode")) {
							// For source-code links the entity id is cut to its first 5
							// characters. For example, "a1b2c3d4" becomes "a1b2c".
							linkedEntitiesVO.setEntityId((row[1].toString()
									.length() > 5) ? row[1].toString().substring(0,
											5) : row[1].toString());
						} else {
							linkedEntitiesVO.setEntityId(row[1].toString());
						}
					}

					linkedEntitiesVO.setName(row[2].toString());
					// For Environment_Linked_Builds the linked entity id is left unset.
					if (!queryVO.getRelTypeKey().equals(
							"Environment_Linked_Builds")) {
						linkedEntitiesVO.setLinkedEntityId(row[3].toString());
					}
					linkedEntitiesVO.setLinkedEntityPk((new Long(row[4]
							.toString())));
					// Source-code links carry no status columns, so row[5] and row[6] are read
					// only for the other relation types.
					if (!queryVO.getRelTypeKey().equals(
							"Requirement_Linked_SourceCode")
							&& !queryVO.getRelTypeKey().equals(
									"Defect_Linked_SourceCode")
									&& !queryVO.getRelTypeKey().equals(
											"Story_Linked_SourceCode")
											&& !queryVO.getRelTypeKey().equals(
													"Feature_Linked_SourceCode")) {
						if (row[5] != null) {
							linkedEntitiesVO.setStatus(row[5].toString());
						}
						if (row[6] != null) {
							LOGGER.debug("row[5] " + row[6].toString());
							linkedEntitiesVO.setStatusColorCode(row[6].toString());
						}
					}
					
					entityArrayList.add(linkedEntitiesVO);
				}
			}
			
			// Linkage counts are fetched only when rows came back and at least one relation type
			// was requested. Otherwise linkageRelCountMap is not set.
			if(nextEntityIdArray !=null && nextEntityIdArray.size() >0 && queryVO.getRelTypeKeyCsv() !=null && queryVO.getRelTypeKeyCsv().length >0){
				Map linkageRelCountMap = TraceabilityBrowserDataFactory.getLinkageCount(session, queryVO, nextEntityIdArray);
				traceabilityBoardVOs.setLinkageRelCountMap(linkageRelCountMap);
			}

			traceabilityBoardVOs.setEntityList(entityArrayList);
			traceabilityBoardVOs.setSuccess(true);
			// Holds the number of raw result rows, which equals the size of entityList.
			traceabilityBoardVOs.setCount(Long.parseLong(String.valueOf(results.size())));
			traceabilityBoardVOs.setErrorMap(errorMap);
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleFetchLinkedEntitiesForTraceabilityBrowser");
		}
		return traceabilityBoardVOs;
	}

	/**
	 * Loads the detail row for a single entity of queryVO's entity type, plus its linkage counts
	 * when relation types are requested.
	 */
	@Override
	protected LinkedEntitiesVO handleFetchEntityDetails(Session session, QueryVO queryVO) {
		
		StestLogger.startMethodInstrument(
				this.getClass().getName(),
				"handleFetchEntityDetails");
		LinkedEntitiesVO entityDetails = null;
		try {
			LOGGER.debug("In handleFetchEntityDetails servicebeanImpl");
			queryVO.getEntityPk();
			String enitytType = queryVO.getEntityType();
			Object[] results = null;
			List nextEntityIdArray = new ArrayList();
			// Entity types not listed here leave results null, and the method then returns null
			// instead of throwing.
			if(enitytType.equals("Requirement")){
				results = TraceabilityBrowserDataFactory.fetchReqEntityDetails(session, queryVO);
			}else if(enitytType.equals("TestCase")){
				results = TraceabilityBrowserDataFactory.fetchTestEntityDetails(session, queryVO);
			}else if (enitytType.equals("Defect")){
				results = TraceabilityBrowserDataFactory.fetchDefectEntityDetails(session, queryVO);
			}else if(enitytType.equals("Feature") ||enitytType.equals("Story")){
				results = TraceabilityBrowserDataFactory.fetchFeatureStoryEntityDetails(session, queryVO);
			}else if (enitytType.equals("Idea")){
				results = TraceabilityBrowserDataFactory.fetchIdeaEntityDetails(session, queryVO);
			}else if (enitytType.equals("Request")){
				results = TraceabilityBrowserDataFactory.fetchRequestEntityDetails(session, queryVO);
			}else if (enitytType.equals("Theme") || enitytType.equals("PortfolioEpic") || enitytType.equals("ValueStreamEpic") 
					|| enitytType.equals("ProgramEpic") || enitytType.equals("Capability")){
				results = TraceabilityBrowserDataFactory.fetchPortfolioEntityDetails(session, queryVO);
			}else if (enitytType.equals("Build")){
				results = TraceabilityBrowserDataFactory.fetchBuildEntityDetails(session, queryVO);
			}else if (enitytType.equals("Environment")){
				results = TraceabilityBrowserDataFactory.fetchEmvironmentEntityDetails(session, queryVO);
			}
			// Each factory call returns one row in the order 0 entity id, 1 name, 2 status, 3
			// status color code (may be null), 4 entity pk.
			if(results !=null){
				LOGGER.debug("results not null" + results);
				entityDetails = new LinkedEntitiesVO();
				// Environment details skip the entity id, and results[0] is never read for them.
				if (!enitytType.equals("Environment")) {
					LOGGER.debug("results[0] " + results[0].toString());
					entityDetails.setEntityId(results[0].toString());
				}

				entityDetails.setName(results[1].toString());
				entityDetails.setStatus(results[2].toString());
				if (results[3] != null) {
					entityDetails.setStatusColorCode(results[3].toString());
				}
				entityDetails
				.setEntityPk((new Long(results[4].toString())));
				// A single-element list, so getLinkageCount receives the same shape as in the list
				// view.
				nextEntityIdArray.add((new Long(results[4].toString())));
				
				if(queryVO.getRelTypeKeyCsv() !=null && queryVO.getRelTypeKeyCsv().length >0){
					LOGGER.debug("queryVO.getRelTypeKeyCsv()" + queryVO.getRelTypeKeyCsv() + " queryVO.getToReqTypeIdArray() " + queryVO.getToReqTypeIdArray());
					Map linkageRelCountMap = TraceabilityBrowserDataFactory.getLinkageCount(session, queryVO, nextEntityIdArray);
					entityDetails.setLinkageRelCountMap(linkageRelCountMap);
				}
			}
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}
		finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleFetchEntityDetails");
		}
		return entityDetails;
	}

	
}
