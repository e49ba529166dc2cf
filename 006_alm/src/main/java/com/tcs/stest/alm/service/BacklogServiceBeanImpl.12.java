package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.backlog.BacklogImpl;
import com.tcs.stest.alm.entity.backlog.BacklogType;
import com.tcs.stest.alm.entity.backlog.BacklogTypeFactory;
import com.tcs.stest.alm.entity.backlog.StoryBoardStage;
import com.tcs.stest.alm.entity.backlog.StoryBoardStageFactory;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklog;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogFactory;
import com.tcs.stest.alm.entity.backlog.portfolio.ValueStream;
import com.tcs.stest.alm.entity.backlog.portfolio.ValueStreamFactory;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.entity.rplan.ReleaseImpl;
import com.tcs.stest.alm.util.AuthorizationFailedException;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.backlog.BacklogVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUserFactory;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.PathMap;
import com.tcs.stest.base.entity.PathMapImpl;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.ProjectFactory;
import com.tcs.stest.base.entity.Team;
import com.tcs.stest.base.entity.TeamFactory;
import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.EventProcessor;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.service.AttachmentServiceBeanImpl;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.service.audit.AuditDataManager;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.event.EventProcessorFactory;
import com.tcs.stest.base.vo.AttachmentVO;
import com.tcs.stest.base.vo.AttachmentsParamsVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.wall.ActivityDetailVO;
import com.tcs.stest.base.vo.wall.ActivityVO;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import javax.ejb.SessionBean;

import org.hibernate.Session;

public class BacklogServiceBeanImpl extends BacklogServiceBean implements SessionBean {
    private static final StestLogger LOGGER = StestLogger.getLogger(BacklogServiceBeanImpl.class.getName());

	@Override
	protected ALMStatusVO handleAddBacklog(Session session,
			TenantVO tenantVO, BacklogVO backlogVO) throws StestException {
		ALMStatusVO statusVO = new ALMStatusVO();
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleAddBacklog");
		try {

			Long blogItemTypePK = backlogVO.getItemType().getId();
			Long projectId = backlogVO.getProjectId();
			Long blogTypeId = (backlogVO.getBlogTypeId() != null ? backlogVO
					.getBlogTypeId() : null);
			Long blogSubTypePK = ((backlogVO.getSubType() != null) ? backlogVO
					.getSubType().getDomainValuePK() : null);
			LOGGER.debug(">>>blogSubTypePK : " + blogSubTypePK);
			String blogGridLevel = backlogVO.getBlogGridLevel();
			String appUserId = backlogVO.getCreatedByUserId();
			String blogSummary = backlogVO.getSummary();
			Long blogStatusPK = backlogVO.getStatus() != null ? backlogVO
					.getStatus().getDomainValuePK() : null;// Status is mandatory
															
			String blogOwnerId = backlogVO.getOwnerId();
			String blogDescription = backlogVO.getDescription();
			String acceptanceCriteria = backlogVO.getAcceptanceCriteria();
			String benefits = backlogVO.getBenefits();
			Long blogTeamId = backlogVO.getBlogTeamId();
			Long blogReleaseId = backlogVO.getReleaseId();
			Long parentBacklogPk = backlogVO.getParentBlogPk();
			Long parentInitiativePk = backlogVO.getParentInitiativePk();
			Long parentCapabilityPk = backlogVO.getParentCapabilityPk();
			boolean isFirstChildStorythruBreakdown = false;
			Long workspaceId = backlogVO.getTaggedWorkspaceId();
			Long valueStreamId = backlogVO.getValueStreamId();
			boolean isDraftedBacklog = backlogVO.isDraftedBacklog();

			ReqAndTestCaseServiceUtilities.throwErrorIfNull(appUserId, "userId");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId,
					"projectId");
			// The below two fields are mandatory.
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(blogTypeId,
					"blogTypeId");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(blogItemTypePK,
					"blogItemTypePK");

			AppUser appUserEntity = (AppUser) AppUserFactory
					.findByUserId(session, appUserId);

			if (appUserEntity == null) {
				throw new IllegalStateException(
						"No AppUser found for userId: " + appUserId);
			}

			ALMQueryVO queryVO = new ALMQueryVO();
			queryVO.setProjectId(projectId);
			queryVO.setUserPK((appUserEntity.getId()));
			queryVO.setRoleIdCsv(backlogVO.getRoleIdCsv());
			queryVO.setGroupIdCsv(backlogVO.getGroupIdCsv());

			String blogEntityType = "ENTITY_TYPE_BACKLOG";
			RbacFolderTreeHandler.authorizeCreateAction(session, tenantVO,
					blogEntityType, null, null, queryVO);
			BacklogType backlogType = (BacklogType) BacklogTypeFactory
					.findByPrimaryKey(session, blogTypeId);

			if (backlogType == null) {
				throw new IllegalStateException("Blog type " + blogTypeId
						+ " does not exist");
			}

			DomainValues blogItemTypeDV = (DomainValues) DomainValuesFactory
					.findByPrimaryKey(session, blogItemTypePK);

			if (blogItemTypeDV == null) {
				throw new IllegalStateException("Blog Item type "
						+ blogItemTypePK + " does not exist");
			}

			LOGGER.debug("blogSummary " + blogSummary + " blogStatusPK "
					+ blogStatusPK + " blogTeamId " + blogTeamId
					+ " blogGridLevel " + blogGridLevel);

			Backlog backlog = new BacklogImpl();
			Timestamp createdOn = new Timestamp(System.currentTimeMillis());
			Project project = (Project) ProjectFactory.findByPrimaryKey(
					session, projectId);

			Long backlogPK = generatePK(session);
			backlog.setId(backlogPK);

			String blogItemTypePrefix = blogItemTypeDV.getText1();

			String backlogId = null;
			// condition to check it is feature then backlog id should be
			// portfolio workspace backlog id
			if ("Feature".equalsIgnoreCase(backlogType.getName())) {
				Map portfolioWorkSpaceMap = BaseUtilities
						.getPortfolioWorkspaceDetails(session);
				Long portfolioProjectId = (Long) portfolioWorkSpaceMap
						.get("projectId");

				backlogId = generateBacklogId(session, blogItemTypePrefix,
						portfolioProjectId, blogTypeId);

			} else {
				backlogId = generateBacklogId(session, blogItemTypePrefix,
						projectId, blogTypeId);
			}

			LOGGER.debug("backlogId " + backlogId);
			backlog.setBacklogId(backlogId);
			backlog.setProject(project);
			backlog.setBacklogType(backlogType);
			backlog.setItemType(blogItemTypeDV);
			backlog.setCreatedOn(createdOn);
			backlog.setCreatedBy(appUserEntity);
			backlog.setLastUpdatedOn(createdOn);
			backlog.setLastUpdatedBy(appUserEntity);

			if (blogSubTypePK != null) {
				DomainValues blogSubTypeDV = (DomainValues) DomainValuesFactory
						.findByPrimaryKey(session, blogSubTypePK);

				if (blogSubTypeDV == null) {
					throw new IllegalStateException("Blog Sub type "
							+ blogSubTypePK + " does not exist");
				}

				backlog.setSubType(blogSubTypeDV);
				LOGGER.debug(">>>blogSubTypePK : "
						+ backlog.getSubType().getId());
			}

			PathMap pathMap = new PathMapImpl();
			String backlogPath = StestUtilities.stringConcat("PBL",
					projectId.toString(), "/", backlogPK.toString());
			pathMap.setPath(backlogPath);
			session.save(pathMap);
			backlog.setPathMap(pathMap);
			backlog.setDeleteFlag("N");
			backlog.setSummary(blogSummary);

			DomainValues blogStatusDV = (DomainValues) DomainValuesFactory
					.findByPrimaryKey(session, blogStatusPK);

			if (blogStatusDV == null) {
				throw new IllegalStateException("Blog Status " + blogStatusPK
						+ " does not exist");
			}

			backlog.setStatus(blogStatusDV);

			if (backlogVO.getDefectPK() != null) {
				Defect defect = DefectFactory.findByPrimaryKey(session,
						backlogVO.getDefectPK(), null, null, false);
				if (defect != null) {
					Integer defStoryCount = 0;
					LOGGER.debug("defect: " + defect.getId());
					// check if a story already exists for this defect
					defStoryCount = BacklogFactory
							.findBacklogCountByDefectId(session, defect.getId());
					LOGGER.debug("defStoryCount : " + defStoryCount);
					if (defStoryCount > 0) {
						String msg = "alm.backlog.errors.defectStoryAlreadyPresent";
						msg = BaseUtilities
								.getJSONMsgWithLabelParams(msg);
						ReqAndTestCaseServiceUtilities.throwStestException(
								msg, "DEFECT_STORY_ALREADY_PRESENT");
					} else {
						backlog.setDefect(defect);
					}
				}
			}

			String estimateInputType = backlogType.getEstimateInputType();

			LOGGER.debug("estimateInputType: " + estimateInputType);
			LOGGER.debug("backlogVO.getEstimate(): " + backlogVO.getEstimate());

			if (estimateInputType != null
					&& !("".equals(estimateInputType.trim()))) {

				if (estimateInputType.equals("List Of Values")) {
					Long blogEstimateDomainValuePK = backlogVO
							.getEstimateDomainValue() != null ? backlogVO
							.getEstimateDomainValue().getDomainValuePK() : null;
					if (blogEstimateDomainValuePK == null
							|| "".equals(blogEstimateDomainValuePK)) {
						backlog.setEstimateDomainValue(null);
					} else {
						DomainValues blogEstimateDV = (DomainValues) DomainValuesFactory
								.findByPrimaryKey(session,
										blogEstimateDomainValuePK);
						if (blogEstimateDV == null) {
							throw new IllegalStateException("Blog size "
									+ blogEstimateDomainValuePK
									+ " does not exist");
						}

						backlog.setEstimateDomainValue(blogEstimateDV);
					}

				} else {
					Double newEstimate = backlogVO.getEstimate() != null ? new Double(
							backlogVO.getEstimate().longValue())
							: null;
					if (newEstimate != null) {
						backlog.setEstimate(newEstimate);
					} else {
						backlog.setEstimate(null);
					}
				}

			}

			if (blogTeamId != null) {
				Team blogTeam = (Team) TeamFactory.findByPrimaryKey(session,
						blogTeamId);
				StoryBoardStage stage = StoryBoardStageFactory
						.getStartingStagesForTeam(session, blogTeamId);
				if (blogTeam == null) {
					throw new IllegalStateException("Blog Team " + blogTeamId
							+ " does not exist");
				}
				backlog.setTeam(blogTeam);
				backlog.setKanbanStage(stage);
			}

			session.flush();

			if (blogOwnerId != null && !blogOwnerId.isEmpty()) {
				AppUser blogOwner = (AppUser) AppUserFactory.findByUserId(
						session, blogOwnerId);
				if (blogOwner == null) {
					throw new IllegalStateException(
							"No AppUser found for userId: " + blogOwnerId);
				}
				backlog.setOwner(blogOwner);
			} else {
				backlog.setOwner(null);
			}

			if (blogDescription != null && !blogDescription.isEmpty()) {
				backlog.setDescription(blogDescription);
			}

			if (acceptanceCriteria != null && !acceptanceCriteria.isEmpty()) {
				backlog.setAcceptanceCriteria(acceptanceCriteria);
			}

			LOGGER.debug("Blog benefits : " + benefits);
			if (benefits != null && !benefits.isEmpty()) {
				backlog.setBenefits(benefits);
			}

			boolean isPortfolioWorkspace = BaseUtilities.isPortfolioWorkSpace(
					session, projectId);

			LOGGER.debug("isPortfolioWorkspace" + isPortfolioWorkspace);

			if (isPortfolioWorkspace) {

				if (workspaceId == null || workspaceId == -1) {
					backlog.setProject(project);
				} else {
					Project taggedWorkspace = (Project) ProjectFactory
							.findByPrimaryKey(session, workspaceId);

					if (taggedWorkspace == null) {
						throw new IllegalStateException(
								"No project found for workspaceId: "
										+ workspaceId);
					}
					backlog.setProject(taggedWorkspace);

					Team workspaceTeam = TeamFactory.getDefaultTeamForProject(
							session, workspaceId);
					backlog.setTeam(workspaceTeam);
				}

				backlog.setPortfolioProject(project);
				backlog.setIsPortfolioBacklog("Y");

				// set value stream if user has defined any
				if (backlogVO.getValueStreamId() != null) {
					ValueStream valueStream = (ValueStream) ValueStreamFactory
							.findByPrimaryKey(session,
									backlogVO.getValueStreamId());
					if (valueStream != null) {
						backlog.setValueStream(valueStream);
					}

				}

			}

			LOGGER.debug("Blog parentBacklogId : " + parentBacklogPk);
			LOGGER.debug("Blog parentInitiativePk : " + parentInitiativePk);
			LOGGER.debug("Blog parentCapabilityPk : " + parentCapabilityPk);

			Backlog parentBacklog = null;
			PortfolioBacklog portfolioParentBacklog = null;
			PortfolioBacklog portfolioParentBacklog2 = null;
			ValueStream parentValueStream = null;
			String parentBlogPath = null;

			Map portfolioProjectMap = BaseUtilities
					.getPortfolioWorkspaceDetails(session);
			Long portfolioProjectFk = new Long(portfolioProjectMap.get(
					"projectId").toString());
			Project portfolioProject = (Project) ProjectFactory
					.findByPrimaryKey(session, portfolioProjectFk);

			if (!project.getPortfolioProject()) {

				if (parentBacklogPk != null) {
					parentBacklog = BacklogFactory.findByPrimaryKey(session,
							parentBacklogPk);

					if (parentBacklog == null) {
						throw new IllegalStateException(
								"No backlog found for parentBacklogId: "
										+ parentBacklogPk);
					}

					backlog.setImmediateParentBacklog(parentBacklog);

					if (parentBacklog.getBacklogType().getName()
							.equals("Story")) {

						if (!backlogVO.isSplittingBacklog()) {
							Object childStoryWithMaxRankObj = BacklogFactory
									.getChildStoryWithMaxRank(session,
											projectId, blogTypeId,
											"Product_Backlog_Level",
											blogTeamId, parentBacklog.getId());

							String childStoryIdWithMaxRank = childStoryWithMaxRankObj != null ? childStoryWithMaxRankObj
									.toString() : null;

							LOGGER.debug("childStoryIdWithMaxRank : "
									+ childStoryIdWithMaxRank
									+ " parentBacklog ID " + parentBacklogPk);

							if (childStoryIdWithMaxRank != null) {
								// scenario where parent story already has child
								// stories
								backlogVO
										.setInsertAfterBacklogId(childStoryIdWithMaxRank);
							} else {
								// scenario where parent story has no child
								// stories
								isFirstChildStorythruBreakdown = true;
								backlogVO
										.setInsertBeforeBacklogId(parentBacklog
												.getBacklogId());
							}

						}
						if (parentBacklog.getParentBacklog() != null) {
							LOGGER.debug("parentFlag if story : "
									+ parentBacklog.getParentFlag());

							parentBacklog = parentBacklog.getParentBacklog();

						} else {
							parentBacklog = null;
						}

					}

					if (parentBacklog != null) {
						// Parent and child must be planned in the same release
						if (backlog.getRelease() != null
								&& parentBacklog.getRelease() != null) {
							if (backlog.getRelease().getId()
									.longValue() != parentBacklog.getRelease()
									.getId().longValue()) {
								String msg = "alm.backlog.errors.parentBlogPlannedInAnotherRelease";
								throw new StestException(msg);
							}
						}

						parentBlogPath = parentBacklog.getPathMap().getPath();
						pathMap = backlog.getPathMap();
						backlogPath = StestUtilities.stringConcat(
								parentBlogPath, "/", backlog.getId().toString());
						if (backlog.getPathMap() != null)
							pathMap.setPath(backlogPath);
						session.update(pathMap);
						session.flush();
					}
					backlog.setParentBacklog(parentBacklog);

				}

			}

			if (parentInitiativePk != null) {
				portfolioParentBacklog = PortfolioBacklogFactory
						.findByPrimaryKey(session, parentInitiativePk);

				if (portfolioParentBacklog == null) {
					throw new IllegalStateException(
							"No backlog found for parentBacklogId: "
									+ parentInitiativePk);
				}

				if (portfolioParentBacklog != null) {
					parentBlogPath = portfolioParentBacklog.getPathmap()
							.getPath();
					pathMap = backlog.getPathMap();
					backlogPath = StestUtilities.stringConcat(parentBlogPath,
							"/", backlog.getId().toString());
					if (backlog.getPathMap() != null)
						pathMap.setPath(backlogPath);
					session.update(pathMap);
					session.flush();
				}

				backlog.setPortfolioParentBacklog(portfolioParentBacklog);
				parentValueStream = portfolioParentBacklog.getValueStream();
			}

			if (parentCapabilityPk != null) {
				portfolioParentBacklog2 = PortfolioBacklogFactory
						.findByPrimaryKey(session, parentCapabilityPk);

				if (portfolioParentBacklog2 == null) {
					throw new IllegalStateException(
							"No backlog found for parentBacklogId: "
									+ parentCapabilityPk);
				}
				if (portfolioParentBacklog2 != null) {
					parentBlogPath = portfolioParentBacklog2.getPathmap()
							.getPath();
					pathMap = backlog.getPathMap();
					backlogPath = StestUtilities.stringConcat(parentBlogPath,
							"/", backlog.getId().toString());
					if (backlog.getPathMap() != null)
						pathMap.setPath(backlogPath);
					session.update(pathMap);
					session.flush();
				}
				// if enterprise release from parent backlog 2 then set release
				// on backlog
				if (portfolioParentBacklog2.getEnterpriseRelease() != null) {
					// check if it is a portfolio workspace then find release
					// for the backlog
					if (isPortfolioWorkspace) {

						Release release = new ReleaseImpl();
						// find program release
						release = ReleaseFactory
								.getProgramReleaseByEnterpriseRel(session,
										portfolioParentBacklog2
												.getEnterpriseRelease().getId(),
										workspaceId);
						if (release != null) {
							LOGGER.debug("release.name : " + release.getName());
							backlogVO.setReleaseId(release.getId());
							// set in local variable as well
							blogReleaseId = release.getId();
						}

					}
				}
				backlog.setPortfolioParentBacklog2(portfolioParentBacklog2);
				parentValueStream = portfolioParentBacklog2.getValueStream();

			}

			if (parentValueStream != null
					&& backlog.getBacklogType().getName()
							.equalsIgnoreCase("Feature")
					&& backlog.getPortfolioProject() == null) {
				backlog.setValueStream(parentValueStream);
				// set the portfolio project for filter
				backlogVO.setPortfolioProjectId(portfolioProjectFk);
				backlog.setPortfolioProject(portfolioProject);

			}

			/*
			 * Save custom field data for this entity.
			 */

			// if it is a feature then the portfolio project is used for the
			// custom fields
			Long projectFkForCustomFields = null;
			if (backlog.getBacklogType().getName().equalsIgnoreCase("Feature")) {
				projectFkForCustomFields = portfolioProjectFk;
			} else {
				projectFkForCustomFields = backlogVO.getProjectId();

			}
			CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();

			String backlogEntityTypeDV = StestUtilities.stringConcat(
					"BLOG-ENTITY-TYPE-",
					backlogType.getId().toString());

			boolean customInfoExists = customService
					.handleGetCustomFieldConf(session, backlogEntityTypeDV,
							projectFkForCustomFields);

			if (customInfoExists) {
				CustomFields customField = null;
				EntityCustomFieldVO entityCustomFieldVO = backlogVO
						.getEntityCustomFieldVO();
				entityCustomFieldVO.setProjectId(projectFkForCustomFields);
				entityCustomFieldVO.setEntityType(backlogEntityTypeDV);
				entityCustomFieldVO.setUserPk(appUserEntity.getId());

				CustomFields customFieldInstance = backlog.getCustomfields();
				LOGGER.debug("custom fields are >>> " + customFieldInstance);

				customField = customService.handleSaveCustomFieldForEntity(
						session, entityCustomFieldVO, tenantVO
								.getUserDateTimeSettings(), customFieldInstance);

				LOGGER.debug("customField id is: " + customField.getId());

				backlog.setCustomfields(customField);

			}

			/*
			 * Save attachments for this entity.
			 */
			Collection attachments = backlogVO.getAttachments();
			if (attachments != null) {
				String masterDir = com.tcs.stest.base.util.StestUtilities
						.getAttachmentPath(session,
								ApplicationProperties.ATTACHMENT_UPLOAD_PATH_BACKLOG
										+ "/");
				String path = masterDir + "/" + backlogVO.getFolderName();
				String location = "";
				StestUtilities.checkIfValidPath(path);
				File folder = new File(path);

				if (attachments.size() != 0 && folder != null
						&& folder.exists() && folder.isDirectory()) {
					Iterator iter = attachments.iterator();
					AttachmentVO attachmentVO = null;
					Collection updateAttachmentVOs = new HashSet();
					location = backlogPK + "/";

					while (iter.hasNext()) {
						attachmentVO = (AttachmentVO) iter.next();
						attachmentVO.setEntityId(backlogPK);
						LOGGER.error("backlogPK: " + backlogPK);
						attachmentVO.setInitialAttachmentFlag(true);
						LOGGER
								.error("Setting initialAttachment field as true ");
						attachmentVO.setLocation(location);
						attachmentVO.setUploadedBy(appUserId);
						AttachmentServiceBeanImpl attachmentService = new AttachmentServiceBeanImpl();
						AttachmentsParamsVO attachmentsParamsVO = null;
						attachmentService.handleAddAttachments(session,
								tenantVO, attachmentsParamsVO, attachmentVO);
					}

					StestUtilities.checkIfValidPath(masterDir);
					File newFolderName = new File(masterDir + "/" + backlogPK);
					LOGGER.error("New Folder Name " + newFolderName.getName()
							+ " path ::" + " " + masterDir + "/" + backlogPK);

					if (!folder.renameTo(newFolderName)) {
						throw new StestException(
								"Attachment file with this name already exists.");
					}
				}
			}

			// Plan backlog for the enterprise release in a portfolio workspace
			if (isPortfolioWorkspace && backlogVO.getEnterpriseReleaseId() != null) {
				planBacklogsForEnterpriseRel(session, backlogVO, backlog, false);
			}

			if (isDraftedBacklog) {
				backlog.setDraftFlag("Y");
			} else {
				backlog.setDraftFlag("N");
			}

			/*
			 * Plan the backlog only if a release is specified; otherwise just
			 * save it.
			 */

			if (blogReleaseId == null || "".equals(blogReleaseId)) {
				session.save(backlog);
				session.flush();
			} else {
				planBacklog(session, backlogVO, backlog, false, null);

			}

			if (blogReleaseId != null) {
				// Record the release and sprint links in the audit log
				AuditDataManager adm = new AuditDataManager(session,
						appUserEntity, new Timestamp(new Date().getTime()));
				adm.setProjectId(projectId);
				adm.addRelToBlogMapValues(
						"AUDIT-TYPE-LINK", blogReleaseId,
						backlog.getId());

				if (backlogVO.getSprintId() != null) {
					adm.addSprintToBlogMapValues(
							"AUDIT-TYPE-LINK", backlogVO
									.getSprintId(), backlog.getId());
				}
			}

			// Link the defect story to the user stories covering the test
			// cases linked to the defect
			if (backlogVO.getDefectPK() != null) {
				ArrayList testCasesLinkedToDefect = BacklogFactory
						.findTestCasesLinkedToDefect(session, backlogVO
								.getDefectPK());
				Integer linkedTestCasesSize = testCasesLinkedToDefect.size();
				Integer j = 0;
				if (linkedTestCasesSize != 0) {
					Long testCasePk = null;
					String testCasePkStr = null;
					Boolean createMappings = false;
					while (j < linkedTestCasesSize) {
						testCasePkStr = testCasesLinkedToDefect.get(j).toString();
						testCasePk = Long.valueOf(testCasePkStr);
						LOGGER.debug("testcasePk in iteration " + testCasePk);
						createMappings = linkDefectStoryToUserStoriesUnderBacklogCoverageOfTestCase(
								session, backlog.getId(), testCasePk,
								appUserEntity.getId());
						j++;
					}
				}
			}

			backlogVO.setIsUpdate(false);
			// In a portfolio workspace the backlog is ranked within its
			// tagged project
			if (isPortfolioWorkspace && backlog.getProject() != null
					&& !backlog.getProject().getId().equals(portfolioProjectFk)) {

				backlogVO.setProjectId(backlog.getProject().getId());

			}
			if (!isDraftedBacklog){
				reorderBacklogRank(session, backlogVO, backlog);
			}
			session.flush();

			if (isFirstChildStorythruBreakdown) {
				backlogVO.setIsDelete(true);
				reorderBacklogRank(session, backlogVO, backlog
						.getImmediateParentBacklog());
				session.flush();
			}
			
			
			// Link the backlog to its demand
			if(backlogVO.getDemandType() != null)
			{
				ArrayList entityLinkList = new ArrayList();
				entityLinkList.add(backlog.getId());
				ArrayList entityUnLinkList = new ArrayList();
				
				Long demandId = backlogVO.getDemandId();
				String demandType = backlogVO.getDemandType();
				
				String entityType = backlogType.getName();
				
				HandlerOutput initialInput = new HandlerOutput();
				initialInput.putData("demandId", demandId);
				initialInput.putData("demandType", demandType);
				initialInput.putData("entityType", entityType);
				initialInput.putData("appUserId", backlogVO.getUserPk());
				initialInput.putData("projectId", projectId);
				initialInput.putData("entityLinkList", entityLinkList);
				initialInput.putData("entityUnLinkList", entityUnLinkList);
				initialInput.putData("backlogType", "backlog");
				
				EventInput eventInput = new EventInput(session, projectId);
				eventInput.addHandlerOutput("initial-data", initialInput);
				
				EventProcessor eventProcessor = null;
				eventProcessor = EventProcessorFactory.getEventProcessor("getDemandEntityMapping", eventInput);
				
				eventProcessor.invokeBeforeMethod();
				ALMStatusVO almStatusVO = (ALMStatusVO) eventInput.getInputData("demandEntityMapping-before", "almStatusVO");
				LOGGER.debug("Values before cportal save in addbacklog---------->backlogVO.getDemandId "+
						backlogVO.getDemandId()+
						"backlogVO.getDemandType "+backlogVO.getDemandType()+
						" backlog PK "+backlog.getId()+"backlogType.getName() "+backlogType.getName()
						);
				LOGGER.debug("Returned from cportal after save in add backlog!!!!!!");
			}

			// Record the create activity
			if (!backlogVO.isFromImport()) {
				ActivityDetailVO activityDetailVO = new ActivityDetailVO();
				ActivityVO activityVO = new ActivityVO();
				activityVO.setCode("BACKLOG_ACT_CREATE");

				activityDetailVO.setEntityId(backlog.getBacklogId());
				if (backlog.getTeam() != null) {
					activityDetailVO.setTeamId(backlog.getTeam().getId());
				}
				activityDetailVO.setKey1(backlogType.getDisplayName()
						.toLowerCase());
				activityDetailVO.setActivityVO(activityVO);

				LOGGER.debug("UserId : " + appUserId + "\n Project Id: "
						+ projectId + "\nBacklogId : "
						+ activityDetailVO.getEntityId()
						+ "\n Backlog Type: " + activityDetailVO.getKey1());

				com.tcs.stest.collaboration.service.CollaborationServiceBeanImpl collaborationService = new com.tcs.stest.collaboration.service.CollaborationServiceBeanImpl();
				collaborationService.handleSaveActivity(session,
						activityDetailVO, projectId, appUserId);
			}

			statusVO.setSuccessful(true);
			LOGGER.debug("backlog.getBacklogId().toString() "
					+ backlog.getBacklogId().toString());
			backlogVO.setBlogPk(backlog.getId());
			statusVO.setEntityPk(backlog.getId());
			statusVO.setEntityId(backlog.getBacklogId().toString());
			statusVO.setEsignatureText(backlog.getItemType().getDomainValue());
		} catch (AuthorizationFailedException ex) {
			HashMap<String, String> labelMap = new HashMap<String, String>();
			labelMap.put("entityName", "Backlog");
			String msg = "alm.shared.errors.userNotAuthorizedToCreateNode";
			msg = BaseUtilities.getJSONMsgWithLabelParams(msg,labelMap);
			throw new AuthorizationFailedException(msg, ex);

		} catch (StestException se) {
			statusVO.setSuccessful(false);
			throw new StestException(se.getMessage());
		} catch (Throwable th) {
			statusVO.setSuccessful(false);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleAddBacklog");
		}

		return statusVO;
	}

}
