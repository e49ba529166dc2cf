package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.RowFieldValidator;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.backlog.BacklogQueryVO;
import com.tcs.stest.alm.vo.backlog.BacklogVO;
import com.tcs.stest.alm.vo.backlog.BlogMasterDataVO;
import com.tcs.stest.base.entity.Team;
import com.tcs.stest.base.entity.Team2AppUserFactory;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestUtilities;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean implements SessionBean
{

	private static final StestLogger	LOGGER				= StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());

	/**
	 * This method updates the backlog details
	 * 
	 * @throws Exception
	 * 
	 */
	@Override
	protected ALMStatusVO handleUpdateBacklog(Session session, TenantVO tenantVO, String backlogId, Long connectionId, Map customFieldVOMap, String projectName,
	        String teamName) throws Exception
	{
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleUpdateBacklog");
		ALMStatusVO statusVO = null;

		try
		{
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			ALMQueryVO queryVO = this.validateConnectionAndProjectAndTeam(session, connectionId, projectName, teamName);
			Long userPk = queryVO.getUserPK(), projectId = queryVO.getProjectId(), teamId = queryVO.getTeamId(), createdBy = null;
			boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
			Backlog backlog = this.validateBacklogForProjectAndTeam(session, backlogId, queryVO);
			Object getIsUserMappedTeamObj = Team2AppUserFactory.getIsUserMappedToParentTeam(session, userPk,  projectId);
			boolean isUserMappedToParentTeam = getIsUserMappedTeamObj != null;
			backlog.getTeam().getId();

			// In a project workspace the user must belong to the parent team. In a team workspace,
			// a user who is not in the parent team may touch only backlogs owned by the current
			// team.
			if (!isTeamWorkspace && !isUserMappedToParentTeam)
			{
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTORIZED_TO_UPDATE_BACKLOG, backlogId));
			}

			if (isTeamWorkspace && !isUserMappedToParentTeam && !Objects.equals(backlog.getTeam().getId(), teamId))
			{
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTORIZED_TO_UPDATE_BACKLOG, backlogId));
			}

			boolean isReadAuthorized = false, isUpdateAuthorised = false;
			String draftFlag = backlog.getDraftFlag();

			createdBy = backlog.getCreatedBy().getId();

			// A draft backlog can be updated only by the user who created it. Checking this before
			// any permission lookup means even an admin cannot change someone else's draft through
			// this path.
			if (draftFlag != null && "Y".equals(draftFlag) && !createdBy.equals(userPk))
			{
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTORIZED_TO_UPDATE_BACKLOG, backlogId));
			}

			String roleIdCsv = queryVO.getRoleIdCsv(), groupIdCsv = queryVO.getGroupIdCsv(), userId = queryVO.getUserId();
			Long[] roleIds = null;

			if (roleIdCsv != null && !"".equals(roleIdCsv.trim()))
			{
				String[] roleIdsAsString = roleIdCsv.split(",");
				roleIds = ReqAndTestCaseServiceUtilities.convertStringArrayToLongArray(roleIdsAsString);
			}

			String entityType = "ENTITY_TYPE_BACKLOG";

			boolean isBlogAdmin = false, untaggedDefectsFlag = false;

			// Permission modules are looked up by a quoted module name.
			Map globalPermissions = this.findGlobalPermissionsModules(session, queryVO, "'Backlog'");

			if (globalPermissions != null)
			{
				Map blogPermMap = (Map) globalPermissions.get("Backlog");

				isReadAuthorized = this.checkPermission("read", blogPermMap);

				isUpdateAuthorised = this.checkPermission("update", blogPermMap);

				isBlogAdmin = this.checkPermission("admin", blogPermMap);

			}

			// The creator of a draft may update it with read permission alone. Without this flag,
			// a read-only user could not edit their own draft.
			boolean draftOwner = "Y".equals(draftFlag) && createdBy.equals(userPk);

			// Read permission without update permission is enough only for the draft owner.
			// Everyone else is rejected here.
			if (isReadAuthorized && !isUpdateAuthorised && !draftOwner)
			{
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTORIZED_TO_UPDATE_BACKLOG, backlogId));
			}

			// If read permission is missing or no global permissions are found, nothing is updated
			// and the method returns a null status. No error is thrown in that case.
			if (isReadAuthorized)
			{
				BacklogQueryVO blogQueryVO = new BacklogQueryVO();
				blogQueryVO.setProjectId(projectId);
				blogQueryVO.setRoleIdCsv(roleIdCsv);
				blogQueryVO.setUserId(userId);
				blogQueryVO.setUserPK(userPk);
				blogQueryVO.setGroupIdCsv(groupIdCsv);
				blogQueryVO.setTeamId(teamId);
				blogQueryVO.setTeamIdSet(queryVO.getTeamIdSet());
				blogQueryVO.setIsTeamWorkspace(isTeamWorkspace);
				blogQueryVO.setBacklogId(backlogId);
				blogQueryVO.setBlogPk(backlog.getId());
				BacklogServiceBeanImpl blogService = getBacklogService();
				BacklogVO backlogVO = blogService.handleGetBasicDetailsOfBacklogAndMasterData(session, backlog.getId(), blogQueryVO, tenantVO);
				BlogMasterDataVO blogMasterDataVO = backlogVO.getBacklogMasterData();

				BacklogVO blogVO = new BacklogVO();
				CustomFieldDataVO customFieldDataVO = null;
				String value = null;
				blogVO.setBlogPk(backlog.getId());
				blogVO.setBacklogIdCSV(backlog.getBacklogId().toString());
				blogVO.setProjectId(projectId);
				blogVO.setCreatedByUserId(userId);
				blogVO.setUserPk(userPk);
				blogVO.setBlogTeamId(teamId);
				blogVO.setRoleIds(roleIds);
				blogVO.setLastReadOn(backlog.getLastUpdatedOn());
				blogVO.setRoleIdCsv(roleIdCsv);
				blogVO.setGroupIdCsv(groupIdCsv);

				// An empty or null field map also leaves the backlog unchanged and returns null.
				if (customFieldVOMap != null && !customFieldVOMap.isEmpty())
				{
					String summary = StestUtilities.getValueFromField(customFieldVOMap, "summary", "Summary", true, backlog.getSummary());

					String description = StestUtilities.getValueFromField(customFieldVOMap, "description", "Description", false, backlog.getDescription());

					String acceptanceCriteria = StestUtilities.getValueFromField(customFieldVOMap, "acceptanceCriteria", "Acceptance Criteria", false,
					        backlog.getAcceptanceCriteria());

					String teamValue = StestUtilities.getValueFromField(customFieldVOMap, "team", "Team", true, backlog.getTeam().getName());
					// The team name, whether new or kept, must resolve to a team in this project.
					// That team's ID replaces the workspace team ID set above.
					Team team = this.validateTeam(session, projectId, teamValue);
					
					String ownerValue = StestUtilities.getValueFromField(customFieldVOMap, "owner", "Owner", false, backlog.getOwner() != null ? backlog.getOwner()
					        .getUserId() : null);

					// The stored estimate is truncated to a long before it is used as the fallback
					// text. For example, 3.0 becomes "3".
					Long estimateValue = backlog.getEstimate() != null ? Long.valueOf(backlog.getEstimate().longValue()) : null;
					LOGGER.debug("estimateValue : " + estimateValue);
					String estimate = StestUtilities.getValueFromField(customFieldVOMap, "estimate", "Estimate", false, estimateValue != null ? estimateValue
					        .toString() : null);

					String parentBlogId = StestUtilities.getValueFromField(customFieldVOMap, "parentBacklogId", "Parent Backlog Id", false, backlog
					        .getParentBacklog() != null ? backlog.getParentBacklog().getBacklogId() : null);
					Backlog parentBlog = null;

					// The parent must resolve within the same project and team scope as the
					// backlog itself.
					if (parentBlogId != null)
					{
						parentBlog = this.validateBacklogForProjectAndTeam(session, parentBlogId, blogQueryVO);
						blogVO.setParentBlogPk(parentBlog.getId());
					}					

					LOGGER.debug("summary:" + summary);
					LOGGER.debug("description:" + description);

					blogVO.setSummary(summary);
					blogVO.setDescription(description);
					blogVO.setBlogTeamId(team.getId());
					LOGGER.debug("estimate : " + estimate);

					// A non-numeric estimate makes parseLong throw NumberFormatException, which
					// aborts the update.
					blogVO.setEstimate(estimate != null ? Long.valueOf(Long.parseLong(estimate.toString())) : null);
					blogVO.setParentBlogId(parentBlogId);
					blogVO.setOwnerId(ownerValue);
					blogVO.setAcceptanceCriteria(acceptanceCriteria);
					ArrayList statusCol = null;

					DomainValueVO status = new DomainValueVO();
					Long statusValue = StestUtilities.getValueFromField(customFieldVOMap, "status", "Status", true, blogMasterDataVO.getStatus(), backlog
					        .getStatus().getDomainValue());
					LOGGER.debug("status:" + statusValue);
					status.setDomainValuePK(statusValue);
					blogVO.setStatus(status);
					Long releaseId = null, sprintId = null;
					// Release and sprint are read directly from the map instead of through
					// getValueFromField. A blank value here clears the field, while an absent key
					// keeps the stored name.
					CustomFieldDataVO releaseField = (CustomFieldDataVO) customFieldVOMap.get("release"), phaseField = (CustomFieldDataVO) customFieldVOMap
					        .get("sprint");
					String releaseValue = null;
					if (releaseField != null)
					{
						releaseValue = releaseField.getDomainValue() != null && !releaseField.getDomainValue().trim().isEmpty() ? releaseField.getDomainValue()
						        : null;
					} else
					{
						releaseValue = backlog.getRelease() != null ? backlog.getRelease().getName() : null;
					}

					String phaseValue = null;
					LOGGER.debug("phaseField : " + phaseField);

					if (phaseField != null)
					{
						phaseValue = phaseField.getDomainValue() != null && !phaseField.getDomainValue().trim().isEmpty() ? phaseField.getDomainValue()
						        : null;

						LOGGER.debug("phaseValue : " + phaseValue + " phaseField.getDomainValue() " + phaseField.getDomainValue());
					} else
					{
						phaseValue = backlog.getSprint() != null ? backlog.getSprint().getName() : null;
					}

					// A sprint name with no release is rejected, because a sprint is resolved
					// within a release. A release with no sprint is allowed.
					if (releaseValue == null && phaseValue != null)
					{
						throw new Exception("Backlog should be planned in a valid release and phase");
					}
					if (releaseValue != null)
					{
						// If the release or sprint name does not resolve to an ID, the ID is left
						// unset, but the name is still passed on through the release name and
						// sprint name.
						Long relId = ReleaseFactory.getReleaseIdByNameAndProjectId(session, releaseValue, null, projectId);
						releaseId = relId;

						if (relId != null)
						{
							blogVO.setReleaseId(relId);
						}

						if (phaseValue != null)
						{
							LOGGER.debug("Sprint anme : " + phaseValue + "  releaseId : " + releaseId);
							Long sprintPk = PhaseFactory.getPhaseIdByNameAndReleaseId(session, phaseValue, relId);
							LOGGER.debug("sprintPk : " + sprintPk);
							if (sprintPk != null)
							{
								blogVO.setSprintId(sprintPk);
							}
						}
					}

					blogVO.setReleaseName(releaseValue);
					blogVO.setSprintName(phaseValue);

					// These update flags are set unconditionally. Owner, release, sprint, parent,
					// status, subtype and estimate are all written from the merged values, even
					// when the client omitted them.
					blogVO.setUpdateOwner(true);
					blogVO.setUpdateRelease(true);
					blogVO.setUpdateSprint(true);
					blogVO.setUpdateParent(true);
					blogVO.setUpdateStatus(true);
					blogVO.setUpdateSubType(true);
					blogVO.setUpdateEstimate(true);

					// Each standard key is dropped so that only custom-field labels remain for the
					// loop below and for the leftover-key check.
					customFieldVOMap.remove("summary");
					customFieldVOMap.remove("description");
					customFieldVOMap.remove("status");
					customFieldVOMap.remove("estimate");
					customFieldVOMap.remove("acceptanceCriteria");
					customFieldVOMap.remove("benefits");
					customFieldVOMap.remove("itemType");
					customFieldVOMap.remove("subType");
					customFieldVOMap.remove("team");
					customFieldVOMap.remove("owner");
					customFieldVOMap.remove("release");
					customFieldVOMap.remove("sprint");
					customFieldVOMap.remove("parentBacklogId");

					String fieldValue = null, fieldType = null, fieldLabel = null;

					EntityCustomFieldVO customFieldInfo = blogMasterDataVO.getEntityCustomFieldVO();

					RowFieldValidator fieldValidator = new RowFieldValidator();
					fieldValidator.setUserPK(userPk);
					fieldValidator.setUserSettings(userSettings);

					if (customFieldInfo != null)
					{
						if (customFieldInfo.getCustomFieldDataVOMap() != null && !customFieldInfo.getCustomFieldDataVOMap().isEmpty())
						{
							Class methodClass = Class.forName("com.tcs.stest.alm.vo.backlog.BacklogVO");
							String methodToInvoke = null;
							Method setMeth = null;
							Map<String, CustomFieldDataVO> dataVOMap = customFieldInfo.getCustomFieldDataVOMap();

							Iterator<String> itr = dataVOMap.keySet().iterator();
							String keyName = null;
							CustomFieldDataVO dataVO = null;
							String fieldDefaultValue = null;
							Class[] arguments = new Class[1];
							arguments[0] = java.lang.String.class;
							Object[] setterValue = new Object[1];
							Map customFieldDataVOMap = new HashMap();
							while (itr.hasNext())
							{
								keyName = itr.next();
								LOGGER.debug("keyName: " + keyName);
								dataVO = dataVOMap.get(keyName);

                                fieldDefaultValue = dataVO.getDefaultValue();
								fieldLabel = dataVO.getFieldName();
								// Custom fields are matched by their display label, not by their
								// key. A client value overrides the stored value. The label is
								// removed from the client map so it does not count as an unknown
								// field.
								CustomFieldDataVO fromClient = (CustomFieldDataVO) customFieldVOMap.get(fieldLabel);
								customFieldVOMap.remove(fieldLabel);
								if (fromClient != null)
								{
									LOGGER.debug("from client is not null: " + fieldValue);
									fieldValue = fromClient.getDomainValue();
								} else
								{
									LOGGER.debug("from client is null1: " + fieldValue);
									fieldValue = dataVO.getDomainValue();
									LOGGER.debug("from client is null2: " + fieldValue);
								}
								
								LOGGER.debug("fieldValue: " + fieldValue);
								fieldType = dataVO.getFieldType();

								if (fieldValue != null && !"".equals(fieldValue))
								{
									try
									{

										fieldValue = BulkUploadUtilities.validateCustomField(session, keyName, fieldValue, fieldLabel, dataVOMap, projectId,
										        fieldValidator, null);

									} catch (Exception ex)
									{
										throw ex;
									}
								}
								
								LOGGER.debug("dataVO.getMandatory() :" + dataVO.getMandatory());
								LOGGER.debug("fieldValue: " + fieldValue);
								// A mandatory custom field fails when it ends up null or empty
								// after validation.
								if ("Yes".equalsIgnoreCase(dataVO.getMandatory()) && (fieldValue == null || "".equals(fieldValue)))
								{
									throw new Exception("Custom field - " + fieldLabel + " is required.");
								}

								
								// Values that are blank after trimming are stored as null, so "  "
								// clears the field.
								fieldValue = fieldValue != null && !"".equals(fieldValue.trim()) ? fieldValue.trim() : null;

								customFieldDataVOMap.put(keyName, fieldValue);

							}
							
							// Parent/child custom-field consistency is checked only after every
							// field has been collected. Errors from this check and from each field
							// are gathered in the validator and thrown together as one exception.
							BulkUploadUtilities.validateAllChildCustomFieldValue(dataVOMap, new ArrayList<String>(), dataVOMap, customFieldDataVOMap,fieldValidator, null);

							ArrayList<String> errorMessages = fieldValidator.getRowErrors();

							if (errorMessages != null && !errorMessages.isEmpty())
							{
								throw new StestException(AlmIntegrationServiceBeanImpl.getAllErrorMessages(errorMessages));
							}
							EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
							entityCustomFieldVO.setCustomFieldDataVOMap(customFieldDataVOMap);
							blogVO.setEntityCustomFieldVO(entityCustomFieldVO);
						}
					}

					// Every recognised key is removed from the client map before this point, so
					// any entry still left is a field name that matched neither a standard field
					// nor a custom field label in the backlog master data. In that case the update
					// is refused, and the message lists all the leftover keys, such as "foo, bar
					// field(s) are not valid / Inactive."
					if (customFieldVOMap.isEmpty())
					{
						statusVO = blogService.handleUpdateBacklog(session, tenantVO, blogVO);
					} else
					{
						String errorMsg = null;
						Set keySet = customFieldVOMap.keySet();

						Iterator itr = keySet.iterator();

						while (itr.hasNext())
						{
							if (errorMsg == null)
							{
								errorMsg = itr.next().toString();
							} else
							{
								errorMsg = errorMsg + ", " + itr.next().toString();
							}
						}
						if (errorMsg != null)
						{
							throw new Exception(errorMsg + " field(s) are not valid / Inactive.");
						}

					}
				}
			}
		} catch (Exception e)
		{
			// Every failure is logged and rethrown unchanged, and the instrumentation is closed in
			// the finally block whether the method succeeds or fails.
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleUpDateBacklog " + e);
			LOGGER.printStackTrace(e);
			throw e;
		} finally
		{
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleUpdateBacklog");
		}

		return statusVO;
	}

	/**
	 * This method deletes a backlog
	 * 
	 * @throws Exception
	 * 
	 */
	@Override
	protected ALMStatusVO handleDeleteBacklog(Session session, TenantVO tenantVO, Long connectionId, String backlogId, String projectName, String teamName)
	        throws Exception
	{
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleDeleteBacklog");
		ALMStatusVO statusVO = null;
		try
		{
			boolean isAuthorized = false, draftOwner = false, isBacklogAdmin = false;
			ALMQueryVO queryVO = this.validateConnectionAndProjectAndTeam(session, connectionId, projectName, teamName);
			Long userPk = queryVO.getUserPK(), projectId = queryVO.getProjectId(), teamId = queryVO.getTeamId();
			boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
			String roleIdCsv = queryVO.getRoleIdCsv(), groupIdCsv = queryVO.getGroupIdCsv(), userId = queryVO.getUserId();
			Backlog backlog = this.validateBacklogForProjectAndTeam(session, backlogId, queryVO);
			Object getIsUserMappedTeamObj = Team2AppUserFactory.getIsUserMappedToParentTeam(session, userPk, projectId);
			boolean isUserMappedToParentTeam = getIsUserMappedTeamObj != null;

			if (!isTeamWorkspace && !isUserMappedToParentTeam)
			{
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTORIZED_TO_DELETE_BACKLOG, backlogId));
			}

			if (isTeamWorkspace && !isUserMappedToParentTeam && !Objects.equals(backlog.getTeam().getId(), teamId))
			{
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTORIZED_TO_DELETE_BACKLOG, backlogId));
			}
			
			 boolean isAuthorisedToLoginIntoTeam = false;
		        
		        List userTeamObj = Team2AppUserFactory.getTeamIdByAppUserId(session, queryVO.getUserPK(),queryVO.getProjectId());
		        
		        Iterator userItr = userTeamObj.iterator();
		        
		        while (userItr.hasNext())
		        {
		            Object[] obj = (Object[]) userItr.next();
		            
		            Long teamPk = new Long(obj[0].toString());
		            boolean isProjectTeam = new Boolean(obj[1].toString());
		            
		            LOGGER.debug("isProjectTeam : " + isProjectTeam + "   isTeamWorkspace : " + isTeamWorkspace + "  teamId : " + teamId+"    teamFk : " + teamPk);
		            if (isTeamWorkspace)
		            {
		                if (teamPk.equals(teamId) || isProjectTeam)
		                    isAuthorisedToLoginIntoTeam = true;
		                else
		                    isAuthorisedToLoginIntoTeam = false;
		            }
		            else
		            {
		                if (isProjectTeam)
		                    isAuthorisedToLoginIntoTeam = true;
		                else
		                    isAuthorisedToLoginIntoTeam = false;
		            }
		            
		            // The loop stops at the first qualifying mapping. If the user has no mappings
		            // at all, the check fails.
		            if (isAuthorisedToLoginIntoTeam)
		            {
		                break;
		            }
		        }
		        
		        if (!isAuthorisedToLoginIntoTeam)
		        {
		            throw new Exception("User " + queryVO.getUserId() + " is not part of team " + queryVO.getTeamName());
		        }
			
			Map globalPermissions = this.findGlobalPermissionsModules(session, queryVO, "'Backlog'");
			String draftFlag = backlog.getDraftFlag();

			// Only the creator may delete a draft. For that creator, draft ownership replaces the
			// delete permission below.
			if (draftFlag != null && "Y".equals(draftFlag))
			{
				draftOwner = backlog.getCreatedBy().getId().equals(userPk);
				if (!draftOwner)
				{
					throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTORIZED_TO_DELETE_BACKLOG, backlogId));
				}
			}
			if (globalPermissions != null)
			{
				Map blogPermMap = (Map) globalPermissions.get("Backlog");

				// A missing Backlog entry is treated as having no permissions, rather than failing
				// on null.
				if (blogPermMap == null)
					blogPermMap = new HashMap();

				isAuthorized = this.checkPermission("delete", blogPermMap);

				isBacklogAdmin = this.checkPermission("admin", blogPermMap);
			}
			LOGGER.debug("draftOwner " + draftOwner);

			LOGGER.debug("isAuthorized " + isAuthorized);
			// Either the delete permission or ownership of the draft authorises the deletion.
			isAuthorized = isAuthorized || draftOwner;

			if (!isAuthorized)
			{
				throw new Exception(ALMApplicationProperties.USER_DOES_NOT_HAVE_DELETE_DEFECT_PERMISSIONS);
			}

			// The delete service takes an array of primary keys as strings. Here it always holds
			// just this one backlog.
			String backlogPkArray[] = new String[1];

			backlogPkArray[0] = backlog.getId().toString();

			BacklogServiceBeanImpl blogService = new BacklogServiceBeanImpl();

			statusVO = blogService.handleDeleteBacklog(session, tenantVO, backlogPkArray, userId);
		} catch (StestException se)
		{
			LOGGER.debug(se.getMessage());
			throw new StestException(se.getMessage());
		} catch (Exception e)
		{
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleDeleteBacklog " + e);
			LOGGER.printStackTrace(e);
			throw e;
		} finally
		{
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleDeleteBacklog");
		}

		return statusVO;
	}

}
