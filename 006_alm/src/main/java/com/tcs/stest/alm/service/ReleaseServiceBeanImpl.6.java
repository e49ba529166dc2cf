package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.Baseline;
import com.tcs.stest.alm.entity.BaselineFactory;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.req.RequirementVersionFactory;
import com.tcs.stest.alm.entity.rplan.TestSet;
import com.tcs.stest.alm.entity.rplan.TestSetFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.req.BaseLineVO;
import com.tcs.stest.alm.vo.req.RequirementVO;
import com.tcs.stest.alm.vo.rplan.TestSetVO;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.deploy.entity.Build;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class ReleaseServiceBeanImpl extends
                                    ReleaseServiceBean
                                                   implements SessionBean
{
	/*
	 * Logger Initialization
	 */
	private static final StestLogger LOGGER = StestLogger
	                .getLogger(ReleaseServiceBeanImpl.class
	                                .getName());

	/**
	 * @param session
	 * @param testSetVO
	 * @throws StestException
	 * @see com.tcs.stest.alm.service.ReleaseService#fetchTestCasesListForAutoAdding(org.hibernate.Session,
	 *      TenantVO, TestSetVO, java.lang.String, java.lang.Long)
	 */
	@Override
	protected TestSetVO handleFetchTestCasesListForAutoAdding(Session session,
	                TenantVO tenantVO, TestSetVO testSetVO, String autoType,Long userPk)
	                throws StestException
	{
		LOGGER
		                .debug("ReleaseServiceBeanImpl->handleFetchTestCasesListForAutoAdding");
		int value = 0;
		TestSetVO tsvo = new TestSetVO();
		Long totalCount = null;
		Collection resultList = new ArrayList();
		Collection defectsList = new ArrayList();
		List results = new ArrayList();
		DefectServiceBeanImpl defService = new DefectServiceBeanImpl();
		try
		{
			UserSettings userSettings = tenantVO
			                .getUserDateTimeSettings();
			TestSet tSet = null;
			// A zero count means the test set no longer exists; this raises TEST_SET_DELETED
			// before any lookup by primary key.
			if (TestSetFactory.findByTestSuiteId(session, testSetVO.getId()) == 0)
			{
				String msg = "alm.rplan.messages.testSetDeleted";
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
				ReqAndTestCaseServiceUtilities.throwStestException(msg,
				                "TEST_SET_DELETED");
			}
			else
			{
				tSet = TestSetFactory.findByPrimaryKey(session,
				                testSetVO.getId());

				// A set owned by a non-project team limits the fetch to that team; project-team
				// sets pass isTeamSet false, and teamId is then passed along unchanged.
				boolean isTeamSet = !(tSet.getTeam().isIsProjectTeam());

				Long teamId = tSet.getTeam().getId();
				LOGGER.debug("@@teamId@@ " + teamId);

				LOGGER.debug("isTeamSet " + isTeamSet);
				tsvo.setId(tSet.getId());
				LOGGER.debug("Fetching all unmapped test cases for "
				                + autoType);
				Boolean isPhase = testSetVO.getIsPhase();
				LOGGER.debug("isPhase inside handleFetchTestCasesListForAutoAdding "+isPhase);
				Build build = tSet.getActivity().getBuild();
				Long releaseId = tSet.getActivity().getPhase().getRelease().getId();
				// A build is required only outside phase mode. In phase mode a null build is
				// allowed, and buildId stays null while the release id drives the query. isPhase
				// is unboxed, so a null value throws before this check can run.
				if (build == null && !isPhase)
				{
					String errorMessage = String
					                .format(
					                                ALMApplicationProperties.ACTIVITY_NOT_LINKED_TO_ANY_BUILD,
					                                tSet.getActivity()
					                                                .getName());
					LOGGER.debug("@@@errorMessage@@@:" + errorMessage);
					HashMap<String, String> labelMap = new HashMap<String, String>();
					labelMap.put("activityName", tSet.getActivity()
					                .getName());
					String msg = "alm.texec.messages.activityNotLinkedToBuild";
					msg = BaseUtilities.getJSONMsgWithLabelParams(msg,
					                labelMap);
					ReqAndTestCaseServiceUtilities
					                .throwStestException(
					                                msg,
					                                "ACTIVITY_NOT_LINKED_TO_ANY_BUILD");
				}
				Long buildId = null;
				Long projectId = null;
				// The project id comes from the build's release when there is a build, and
				// otherwise from the activity's release, so phase-level sets without a build still
				// resolve a project.
				if(build != null)
				{
				 buildId = build.getId();
 				LOGGER.debug("buildId: " + buildId);
					projectId = build.getPhase().getRelease()
		                .getProject().getId();
 				}
				else
				{
					projectId = tSet.getActivity()
		                    .getPhase().getRelease()
		                    .getProject().getId();
				}
				LOGGER.debug("projectId: " + projectId);
				LOGGER.debug("autoType: " + autoType);
				ReqAndTestCaseServiceUtilities
				                .throwErrorIfNull(projectId, "projectId");
				// "N" and "O" both take the requirement path and "D" takes the defect path. Any
				// other code returns a test set that carries only its id. A null autoType throws
				// NullPointerException, which is wrapped as a system error.
				if (autoType.equals("N") || autoType.equals("O"))
				{
					RequirementServiceBeanImpl reqService = new RequirementServiceBeanImpl();
					ALMQueryVO query = testSetVO.getQueryVO();
					ReqAndTestCaseServiceUtilities.throwErrorIfNull(
					                query, "query");

					// The query is rewritten for the project's requirement types before the count
					// and the fetch, so both of them see the same transformed query.
					reqService.transformQueryByReqType(session, query,projectId);
					LOGGER.debug("query.getIsTeamWorkspace(): "+query.getIsTeamWorkspace());
					if(!isPhase){
						totalCount = RequirementVersionFactory
		                .getRequirementsInBuildCountBasedOnLinkType(
		                                session, buildId, query, isTeamSet, teamId);
					}else{
						totalCount = RequirementVersionFactory
		                .getRequirementsInReleaseCountBasedOnLinkType(
		                                session, releaseId, query, isTeamSet, teamId);
					}

					// totalCount is unboxed here, so a null count from the factory throws
					// NullPointerException, which the Throwable handler wraps in
					// StestSystemException.
					if (totalCount > 0)
					{
						// When the count is zero the fetch is skipped, and results stays the empty
						// list from the start of the method, so no requirements list is set.
						if(!isPhase){
							results = RequirementVersionFactory
							.getRequirementsInBuildBasedOnLinkType(
											session, buildId, query, isTeamSet, teamId);
						}else{
							results = RequirementVersionFactory
							.getRequirementsInReleaseBasedOnLinkType(
									session, releaseId, query, isTeamSet, teamId);
						}
					}

					if (results != null && !results.isEmpty())
					{
						List requirementVOs = new ArrayList();
						Iterator it = results.iterator();

						Object[] obj = null;
						Long versionId = null;
						String reqId = null;
						String reqName = null;
						String reqStatus = null;
						String reqPriority = null;
						String reqType = null;
						Long reqTypeId = null;
						String versionNo = null;
						String deleteFlag = null;
						Long baselineIdPk = null;
						RequirementVO requirementVO = null;
						DomainValueVO domainValueVO = null;
						BaseLineVO baseLineVO = null;

						// Color strings are reset on every row so that a null color column does
						// not inherit the previous row's value.
						while (it.hasNext())
						{
							String reqColor = null;
							String priorityColor = null;
							String statusColor = null;

							obj = (Object[]) it.next();
							// Column positions 0 to 12 must match the select order of the factory
							// queries that produce these rows; reordering that select breaks every
							// index read here.
							deleteFlag = obj[12].toString();

							// A row is kept if it carries a baseline id (index 11) or its delete
							// flag (index 12) is "N"; a row with no baseline and any other flag is
							// skipped. Index 12 must be non-null, because toString() on null
							// throws.
							if (obj[11] != null
							                || deleteFlag.equals("N"))
							{
								versionId = new Long(obj[0].toString());
								reqId = (String) obj[1];
								reqName = (String) obj[2];
								reqStatus = (String) obj[3];
								reqPriority = (String) obj[4];
								reqType = (String) obj[5];
								versionNo = obj[6].toString();

								if (obj[7] != null)
								{
									reqColor = obj[7].toString();
								}
								if (obj[8] != null)
								{
									priorityColor = obj[8].toString();
								}
								if (obj[9] != null)
								{
									statusColor = obj[9].toString();
								}

								requirementVO = new RequirementVO();
								Map<String,EntityCustomFieldVO> customFieldMaps = new HashMap<String, EntityCustomFieldVO>();

								requirementVO.setReqVersionId(versionId);
								requirementVO.setReqId(reqId);
								requirementVO.setName(reqName);
								requirementVO.setVersionNo(versionNo);

								domainValueVO = new DomainValueVO();
								domainValueVO.setDomainValue(reqStatus);
								requirementVO.setStatus(domainValueVO);
								requirementVO.setStatusColor(statusColor);

								domainValueVO = new DomainValueVO();
								domainValueVO.setDomainValue(reqPriority);
								requirementVO
								                .setReqPriority(domainValueVO);
								requirementVO.setPriorityColor(priorityColor);

								domainValueVO = new DomainValueVO();
								domainValueVO.setDomainValue(reqType);
								requirementVO.setReqType(domainValueVO);
								requirementVO.setReqColor(reqColor);

								// reqTypeId keeps its last assigned value across rows, but it is
								// applied only when this row has one.
								if (obj[10] != null)
								{
									reqTypeId = new Long(obj[10]
									                .toString());
									requirementVO
									                .setReqTypeId(reqTypeId);
								}

								if (obj[11] != null)
								{
									baselineIdPk = new Long(obj[11]
									                .toString());
									Baseline requirementBaselineEntity =
								                	BaselineFactory.findByPrimaryKey(session, baselineIdPk);
									// A baseline id with no matching entity leaves the requirement
									// without a baseline list, and the row is still added.
									if (requirementBaselineEntity != null)
									{
										String baselineId = requirementBaselineEntity
										                .getBaselineId();
										String baselineName = requirementBaselineEntity
										                .getName();

										baselineId = requirementBaselineEntity
										                .getBaselineId();
										baselineName = requirementBaselineEntity
										                .getName();
										ArrayList<BaseLineVO> reqBaseLines = new ArrayList<BaseLineVO>();
										baseLineVO = new BaseLineVO();
										baseLineVO = new TestCaseServiceBeanImpl().getbaselineIdVoforTestCaseVersion(
									                baselineIdPk, baselineId, baselineName);
										LOGGER.debug("baseLineVO: "+baseLineVO);
										reqBaseLines.add(baseLineVO);
										requirementVO.setBaseLineVOList(reqBaseLines);
										
									}
									
								}
								// Each requirement gets a fresh custom field map.
								addCustomFieldDetails(session, requirementVO, projectId, customFieldMaps, userPk, userSettings);
								requirementVOs.add(requirementVO);
							}
						}

						tsvo.setRequirementsList(requirementVOs);
						// The count is the total reported by the count query, not the number of
						// rows kept after delete-flag filtering, so the two can differ.
						tsvo.setCount(totalCount);
						LOGGER.debug("FROM SVC EXIST RQ " + tsvo.getRequirementsList());
					}
				}
				else if (autoType.equals("D"))
				{	
					
					// The custom field map must be built and the query transformed before the
					// count and the fetch below read the same query object.
					ALMQueryVO defectQueryVO = testSetVO.getQueryVO(); 
					
					//  The fetch of defect grid becomes a custom field enabled fetch , we need to pass userPk top the query vo incase it is
					// not having the userPK in it corrrectly such that
					//  Factory query building is usable with exisiting signature in this case
					defectQueryVO.setUserPK(userPk);
					//  For every defect query custom field map formatting is needed
					Map customFieldConfigVOMap = defService
                    .formKeyMapForCustomField(session,
                                    null, "Defect",
                                    projectId, null, false, userPk,false,false, userSettings);
					defService.transformQuery(session,defectQueryVO,customFieldConfigVOMap,null,userSettings);
					
					
					totalCount = DefectFactory
					                .getFixedDefectsCountForThisBuild(
					                                session, projectId,
					                                buildId,
					                                testSetVO.getQueryVO(), isTeamSet,teamId);
					// If the count is zero, formDefectList receives the empty initial list.
					if (totalCount > 0)
					{
						defectsList = DefectFactory
						                .getFixedDefectsForThisBuild(
						                                session,
						                                projectId,
						                                buildId,
						                                testSetVO.getQueryVO(), isTeamSet,teamId);
					}

					tsvo.setDefectsList(defService.formDefectList(session,customFieldConfigVOMap,
			                defectsList,userPk, userSettings, tenantVO));
					tsvo.setCount(totalCount);
					// resultList is never filled in this method, so the logged value is always 0.
					value = resultList.size();
					LOGGER.debug("Got " + value + " data.");
				}

			}
		}
		catch (StestException e)
		{
			LOGGER
			                .debug(" StestException in ReleaseServiceBeanImpl->handleFetchTestCasesListForAutoAdding"
			                                + e.getMessage());
			LOGGER.printStackTrace(e);
			// A StestException is rethrown unchanged so that its error code reaches the caller.
			// Any other Throwable is wrapped in StestSystemException.
			throw e;
		}
		catch (Throwable th)
		{
			LOGGER
			                .debug(" Error in ReleaseServiceBeanImpl->handleFetchTestCasesListForAutoAdding");
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		}
		finally
		{
			LOGGER
			                .debug("ReleaseServiceBeanImpl->handleFetchTestCasesListForAutoAdding");
		}

		return tsvo;
	}

}
