package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklog;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogFactory;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.Constants;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.backlog.BacklogVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUserFactory;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.service.audit.AuditDataManager;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.TenantVO;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;

import org.hibernate.Session;

// Backlog service operations such as planning backlog items into releases and moving them
// between enterprise and program releases.
public class BacklogServiceBeanImpl extends BacklogServiceBean implements SessionBean {
	private static final StestLogger LOGGER = StestLogger.getLogger(BacklogServiceBeanImpl.class.getName());
	private Long generatePK(Session session) {
		String hibernateSeqName = ALMApplicationProperties.HIBERNATE_SEQ_NAME;
		Long id = BacklogFactory.findNextValForSequence(session, hibernateSeqName);
		return id;
	}

	@Override
	protected ALMStatusVO handlePlanBacklog(Session session, TenantVO tenantVO, BacklogVO backlogVO) throws StestException {

		ALMStatusVO statusVO = new ALMStatusVO();
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handlePlanBacklog");
		try {

			Long newTeamId = backlogVO.getBlogTeamId();
			// Backlog ids to plan arrive as a comma-separated list.
			String backlogPlanningIdCSV = backlogVO.getBacklogIdCSV();
			// A null CSV fails here with NullPointerException, surfacing as StestSystemException;
			// an empty string splits to one empty entry, which then fails Long.parseLong.
			String[] backlogPlanningIdStringArray = backlogPlanningIdCSV.split(",");
			Long enterpriseRelId = backlogVO.getEnterpriseReleaseId();
			if (backlogPlanningIdStringArray != null
					&& backlogPlanningIdStringArray.length > 0) {
				for (int i = 0; i < backlogPlanningIdStringArray.length; i++) {
					// Whitespace around ids is not trimmed, so "1, 2" throws NumberFormatException
					// and aborts the remaining items.
					Long backlogPK = Long
							.parseLong(backlogPlanningIdStringArray[i]);
					LOGGER.debug("backlogPK&&&   " + backlogPK);
					ReqAndTestCaseServiceUtilities.throwErrorIfNull(backlogPK,"backlogPK");
					backlogVO.setBlogPk(backlogPK);
					// The enterprise release id is captured once before the loop and restored each
					// pass, because planBacklogsForEnterpriseRel clears it on the VO when a
					// program release is found; without this only the first backlog would be
					// planned against the enterprise release.
					backlogVO.setEnterpriseReleaseId(enterpriseRelId);

					Backlog backlog = BacklogFactory.findByPrimaryKey(session,
							backlogVO.getBlogPk());
					if (backlog == null)
						throw new IllegalArgumentException(
								"Backlog must not empty while updating backlog");

					LOGGER.debug("backlogVO.getIsFromEnterpriseRel()&&   "
							+ backlogVO.getIsFromEnterpriseRel());

					// A backlog goes through the enterprise path if the flag is set or an
					// enterprise release id is present; otherwise it is planned directly with team
					// change, rank reordering and audit.
					if (backlogVO.getIsFromEnterpriseRel()
							|| backlogVO.getEnterpriseReleaseId() != null) {
						planBacklogsForEnterpriseRel(session, backlogVO,
								backlog, true);
					} else {
						if (newTeamId != null)
							changeBacklogTeam(session, backlogVO, backlog);
						backlogVO.setIsUpdate(true);
						// Rank is reordered before planBacklog so the backlog leaves its old
						// position with the VO already marked as an update.
						reorderBacklogRank(session, backlogVO, backlog);

						String appUserId = backlogVO.getCreatedByUserId();
						Timestamp lastUpdatedOn = new Timestamp(System.currentTimeMillis());
						ReqAndTestCaseServiceUtilities.throwErrorIfNull(appUserId,"userId");

						AppUser appUserEntity = AppUserFactory.findByUserId(session,appUserId);
						if (appUserEntity == null)
							throw new IllegalStateException("No AppUser found for userId: "+ appUserId);

						backlog.setLastUpdatedOn(lastUpdatedOn);
						backlog.setLastUpdatedBy(appUserEntity);
						AuditDataManager adm = new AuditDataManager(session,appUserEntity, lastUpdatedOn);

						adm.setProjectId(backlogVO.getProjectId());
						String backlogEntityTypeDV = StestUtilities.stringConcat("BLOG-ENTITY-TYPE-",backlog.getBacklogType().getId().toString());
						adm.setAuditType("AUDIT-TYPE-MODIFY");
						adm.setEntityType(backlogEntityTypeDV);
						adm.setEntityId(backlog.getId());

						planBacklog(session, backlogVO, backlog, true, adm);

						String comments = backlogVO.getComments();
						if (comments != null) {
							String oldCommentValue = null;
							String newCommentValue = (comments == null) ? null: comments.trim();
							LOGGER.debug("newCommentValue " + newCommentValue);
							// The comment is recorded only when it is non-blank after trimming;
							// the old value is always null, so history shows it as newly added.
							if (newCommentValue != null && !"".equals(newCommentValue.trim())) {
								DomainValues domainVal = com.tcs.stest.base.entity.DomainValuesFactory.findByDomainId(session,backlogEntityTypeDV);
								// History is saved through a fresh instance rather than this bean,
								// so it runs outside this bean's own state but on the same
								// session.
								BacklogServiceBeanImpl blogServiceBeanImpl=new BacklogServiceBeanImpl();
								blogServiceBeanImpl.saveCommentsHistory(session,"Comments",oldCommentValue,newCommentValue,lastUpdatedOn,appUserEntity,backlog.getId(),domainVal);
							}
						}
					
					}
				}
			}
		}catch (StestException se) {
			statusVO.setSuccessful(false);
			throw new StestException(se.getMessage());
		}
		catch (Throwable th) {
			statusVO.setSuccessful(false);
			throw new StestSystemException(th);
		} 
		finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),"handlePlanBacklog");
		}
		return statusVO;
	}

		

		/**
		 * Plans a backlog into an enterprise release, moving it into the matching program release
		 * of its project, or unplans it when no enterprise release is given but one is set. With
		 * isUpdate true the change is ranked and audited; with false planBacklog runs without an
		 * audit manager.
		 */
		public ALMStatusVO planBacklogsForEnterpriseRel(Session session,
				BacklogVO backlogVO, Backlog backlog, boolean isUpdate)
				throws StestException {
			ALMStatusVO statusVO = new ALMStatusVO();
			StestLogger.startMethodInstrument(this.getClass().getName(),
					"planBacklogsForEnterpriseRel");
			try {
				  Long oldReleaseId = backlog.getEnterpriseRelease() != null? backlog.getEnterpriseRelease().getId(): null;

				Long enterpriseReleaseId = backlogVO.getEnterpriseReleaseId();

				boolean isPortfolioWorkspace = BaseUtilities.isPortfolioWorkSpace(session,backlogVO.getProjectId());
				
				String appUserId = backlogVO.getCreatedByUserId();

				Timestamp lastUpdatedOn = new Timestamp(System.currentTimeMillis());

				ReqAndTestCaseServiceUtilities.throwErrorIfNull(appUserId,
						"userId");

				AppUser appUserEntity = AppUserFactory.findByUserId(session,
						appUserId);

				if (appUserEntity == null)
					throw new IllegalStateException(
							"No AppUser found for userId: " + appUserId);

				AuditDataManager adm = new AuditDataManager(session,
						appUserEntity, lastUpdatedOn);

				adm.setProjectId(backlogVO.getProjectId());

				String backlogEntityTypeDV = StestUtilities.stringConcat(
						"BLOG-ENTITY-TYPE-", backlog.getBacklogType().getId()
								.toString());

				adm.setAuditType("AUDIT-TYPE-MODIFY");
				adm.setEntityType(backlogEntityTypeDV);
				adm.setEntityId(backlog.getId());

				HashMap<String, String> labelMap = null;
				LOGGER.debug("oldReleaseId &&&  " + oldReleaseId);
				LOGGER.debug("enterpriseReleaseId &&&  " + enterpriseReleaseId);
				// Planning happens only when the target differs from the current enterprise
				// release; replanning to the same release falls through and does nothing,
				// including no unplan.
				if (enterpriseReleaseId != null
						&& !""
								.equals(enterpriseReleaseId)
						&& (oldReleaseId == null 
								|| (oldReleaseId != null && !oldReleaseId
										.equals(enterpriseReleaseId)))) {

					Release enterpriseRel = ReleaseFactory.findByPrimaryKey(
							session, enterpriseReleaseId);
					if (enterpriseRel == null)
						throw new IllegalStateException(
								"No release found for enterpriseRelease: "+ enterpriseReleaseId);
					LOGGER.debug("enterpriseRelease%%%%%%   "+ enterpriseRel.getId());

					boolean isEnterpriseRelease = false;
					// A release counts as enterprise only when its flag reads "Y" in any case;
					// null is treated as not enterprise, and such targets are silently ignored.
					isEnterpriseRelease = enterpriseRel.getIsEnterpriseRelease() != null ? "Y"
							.equalsIgnoreCase(enterpriseRel
									.getIsEnterpriseRelease().toString())
							: false;
					if (isEnterpriseRelease && enterpriseReleaseId != null) {
						Boolean isEnterpriseReleaseBelongToBlogProgram = checkERIsTaggedToBacklogWorkspace(session,	enterpriseReleaseId, backlog.getProject().getId());
						
						boolean childBlogTaggedToDiffChildRel = false;
						// A release outside the backlog's program workspace is rejected; this
						// message is thrown as a bare key without label parameters.
						if (!isEnterpriseReleaseBelongToBlogProgram ) {
							String msg = "alm.backlog.errors.enterpriseReleaseDoesntBelongToBacklogTaggedWorkspace";
							labelMap = new HashMap<String, String>();
							labelMap
									.put("erName",
											enterpriseRel.getName());
							throw new StestException(msg);
						}
						LOGGER.debug("newReleaseId set is "+ enterpriseReleaseId+ ">> is Enterprise Release : "+ enterpriseRel.getIsEnterpriseRelease());
					
						if (enterpriseRel.getIsEnterpriseRelease() != null
								&& enterpriseRel.getIsEnterpriseRelease()
											.equalsIgnoreCase("Y")) {

							// A backlog under a parent capability must follow the capability's
							// enterprise release, so a capability already planned elsewhere blocks
							// the move.
							if (backlog.getPortfolioParentBacklog2() != null) {

								PortfolioBacklog parentCapability = PortfolioBacklogFactory.findByPrimaryKey(session,backlog.getPortfolioParentBacklog2().getId());

								if (parentCapability != null
										&& parentCapability.getEnterpriseRelease() != null
										&& !parentCapability.getEnterpriseRelease()
												.equals(enterpriseRel)) {

									String message = "alm.backlog.errors.parentCapabilityPlannedToDifferentEnterpriseRelease";
									
									labelMap = new HashMap<String, String>();
									labelMap.put("blogId",backlog.getBacklogId());
									labelMap.put("parentEntRel",parentCapability.getEnterpriseRelease().getName());
									labelMap.put("newRel",enterpriseRel.getName());

									message = BaseUtilities.getJSONMsgWithLabelParams(message,labelMap);
									throw new StestException(message);
								}
							}
							/*Validate child Stories that are planned in diff Child Release*/

							if (isUpdate) {
									// Each row's second column holds a child's enterprise release
									// id; one child in a different enterprise release blocks the
									// move, while children with none do not.
									List childBlogs = (ArrayList)BacklogFactory.getChildBlogsTaggedInProgramRelease(session,backlog.getId(),backlog.getProject().getId());
									if(childBlogs!=null && !childBlogs.isEmpty() && childBlogs.size()>0){
										Iterator itr=childBlogs.iterator();
										while(itr.hasNext()){
											Object[] obj=(Object[])itr.next();
											Long childBlogER=obj[1]!=null?Long.parseLong(obj[1].toString()):null;
											if(childBlogER!=null && !childBlogER.equals(enterpriseReleaseId)){
												childBlogTaggedToDiffChildRel=true;
												break;
											}
									}
									
								}
								if(childBlogTaggedToDiffChildRel){
									String message = "alm.backlog.errors.cannotPlanToERAschildStoriesPlanned";
									labelMap = new HashMap<String, String>();
									labelMap.put("blogId",backlog.getBacklogId());
									labelMap.put("newER",enterpriseRel.getName());
									message = BaseUtilities.getJSONMsgWithLabelParams(message,labelMap);
									throw new StestException(message);
								
								}
							}
							// The enterprise release is set even when no program release exists
							// for this project, in which case the backlog keeps its current
							// program release.
							backlog.setEnterpriseRelease(enterpriseRel);
							LOGGER.debug(">>EnterPrise Release set : "+ enterpriseRel);
							Release programRel = ReleaseFactory
									.getProgramReleaseByEnterpriseRel(session,enterpriseRel.getId(),	backlog.getProject().getId());
							if (programRel != null) {

								// Clearing the enterprise id makes planBacklog target the program
								// release; the caller restores the id for the next backlog.
								backlogVO.setEnterpriseReleaseId(null);
								backlogVO.setReleaseId(programRel.getId());

								LOGGER.debug(">>isUpdate : " + isUpdate);
								if(isUpdate){
									backlogVO.setIsUpdate(true);
									// In a portfolio workspace ranking and planning use the
									// backlog's own project, not the workspace the request came
									// from.
									if(isPortfolioWorkspace)
										backlogVO.setProjectId(backlog.getProject().getId());
									else
										backlogVO.setProjectId(backlogVO.getProjectId());
									
									reorderBacklogRank(session, backlogVO, backlog);
									backlog.setLastUpdatedOn(lastUpdatedOn);
									backlog.setLastUpdatedBy(appUserEntity);
									planBacklog(session, backlogVO, backlog,
											Constants.BOOLEAN_TRUE, adm);
									
								}else
									planBacklog(session, backlogVO, backlog,
											false, null);

								LOGGER.debug(">>>backlog.getRelease() : "
										+ backlog.getRelease());
							}

						} else {
							LOGGER.debug(">>>enterpriseRel.getIsEnterpriseRelease() : "
									+ enterpriseRel.getIsEnterpriseRelease());
						}

					}
				} else if (backlogVO.getEnterpriseReleaseId() == null
						&& backlog.getEnterpriseRelease() != null) { // unplan
					// Unplanning clears the program release on the VO first so ranking and
					// unplanBacklog see no target release.
					backlogVO.setReleaseId(null);
					backlogVO.setIsUpdate(true);
					reorderBacklogRank(session, backlogVO, backlog);
					unplanBacklog(session, backlogVO, backlog, true, adm);
				}

			} catch (StestException se) {
				LOGGER.debug("BACKLOG SERVICE StestException");
				statusVO.setSuccessful(false);
				throw new StestException(se.getMessage());
			} catch (Throwable th) {
				LOGGER.debug("BACKLOG SERVICE ThrowableException");
				statusVO.setSuccessful(false);
				throw new StestSystemException(th);
			} finally {
				StestLogger.endMethodInstrument(this.getClass().getName(),"planBacklogsForEnterpriseRel");
			}

			return statusVO;
	}

		
}
