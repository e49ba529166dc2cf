package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.Bookmarks;
import com.tcs.stest.alm.entity.BookmarksFactory;
import com.tcs.stest.alm.entity.BookmarksImpl;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklog;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogFactory;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.document.Document;
import com.tcs.stest.alm.entity.document.DocumentFactory;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.util.ReportConfigurationException;
import com.tcs.stest.alm.vo.BookmarksVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.ProjectFactory;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.wall.ActivityDetailVO;
import com.tcs.stest.base.vo.wall.ActivityVO;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class SharedServiceBeanImpl extends SharedServiceBean implements
		SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(SharedServiceBeanImpl.class.getName());

	/**
	 * Checks whether the given user has already bookmarked the entity; returns an
	 * empty BookmarksVO when no bookmark exists.
	 */
	public BookmarksVO handleCheckBookmarkExists(Session session, Long userId, String entityIdStr,
			Long projectId, String entityType) {
		StestLogger.startMethodInstrument("SharedServiceBeanImpl", "handleCheckBookmarkExists");
		try {
			BookmarksVO bookmarksVO = new BookmarksVO();

			LOGGER.debug("Entity: " + entityIdStr);
			LOGGER.debug(" User: " + userId);
			Long entityId = null;

			// Unlisted entity types leave entityId null, and the bookmark is then looked up with a
			// null entity id.
			if ("ENTITY_TYPE_REQUIREMENT".equals(entityType)) {
				Requirement req = RequirementFactory.findByReqIdAndProjectId(session, entityIdStr, projectId);
				entityId = req.getId();
			} else if ("ENTITY_TYPE_TESTCASE".equals(entityType)) {
				TestCase tcase = TestCaseFactory.findByCaseIdAndProjectId(session, entityIdStr, projectId);
				entityId = tcase.getId();
			} else if ("ENTITY_TYPE_DEFECT".equals(entityType)) {
				Defect defect = DefectFactory.findByDefId(session, entityIdStr, projectId);
				entityId = defect.getId();
			} else if ("REP".equals(entityType)) {
				// Report ids are already numeric primary keys, so no entity lookup is needed; a
				// non-numeric string throws NumberFormatException.
				entityId = new Long(entityIdStr);
			} else if ("ENTITY_TYPE_DOCUMENT".equals(entityType)) {
				Document document = DocumentFactory.findByDocIdAndProjectId(session, entityIdStr, projectId);
				entityId = document.getId();
			} else if ("ENTITY_TYPE_BACKLOG".equals(entityType)) {
				Backlog backlog = BacklogFactory.findByBacklogId(session, entityIdStr, projectId);
				entityId = backlog.getId();
			}else if("PORTFOLIO-BLOG-ENTITY-TYPE-".equals(entityType)){
				PortfolioBacklog portfolioBacklog=PortfolioBacklogFactory.findByPortfolioBacklogIdStr(session, entityIdStr);
				entityId=portfolioBacklog.getId();
			}

			// Bookmarks are matched by internal entity id and user only, so the type string
			// matters here only for resolving that id.
			Bookmarks bookmarks = BookmarksFactory.getByEntityIdAndUser(session, entityId, userId);

			if (bookmarks != null) {
				LOGGER.debug("Bookmark Entity: " + bookmarks);
				LOGGER.debug(" setting the  values to  bookmarksVO  ");
				bookmarksVO.setId(bookmarks.getId());
				AppUserVO appUserVO = new AppUserVO();
				appUserVO.setId(bookmarks.getCreatedBy().getId());
				bookmarksVO.setCreatedBy(appUserVO);
				bookmarksVO.setEntityId(bookmarks.getEntityId());
				bookmarksVO.setEntityType(bookmarks.getEntityType());

			}
			 
			 
			return bookmarksVO;
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException();
		} finally {
			StestLogger.endMethodInstrument("SharedServiceBeanImpl", "handleCheckBookmarkExists");
		}
	}

	/**
	 * Adds bookmarks for the entities in the given BookmarksVO and records a
	 * favourite activity for each non-report bookmark.
	 */
	protected void handleAddBookmark(Session session, BookmarksVO bookmarksVO) {
		StestLogger.startMethodInstrument("SharedServiceBeanImpl", "handleAddBookmark");
		try {
			String[] entityIdArr = bookmarksVO.getEntityIdArr();
			Long[] entityTypeArr = bookmarksVO.getEntityTypeArr();
			Long entityId=null;
			Long projectId=bookmarksVO.getProjectId();
			Project project = ProjectFactory.findByPrimaryKey(session,projectId);
			boolean  isPortfolioProject=project.getPortfolioProject();
			// blogId and programId are declared outside the loop, so a backlog entry in a
			// portfolio project keeps the values set by an earlier entry until they are parsed
			// again.
			String blogId =null;
			Long programId=null;
			
			// Each index of entityIdArr is paired with the same index of entityTypeArr; codes 1 to
			// 7 map to requirement, test case, defect, report, document, backlog and portfolio
			// backlog.
			for (int i = 0; i < entityIdArr.length; i++) {
				// A fresh entity per entry so each saved bookmark is a separate row.
				Bookmarks bookmarks=new BookmarksImpl();
				  if(entityTypeArr[i].longValue()==1L){
					 bookmarks.setEntityType("ENTITY_TYPE_REQUIREMENT");
					 Requirement req = RequirementFactory.findByReqIdAndProjectId(session, entityIdArr[i], projectId);
					 entityId = req.getId();
				 } else if(entityTypeArr[i].longValue()==2L){
					 bookmarks.setEntityType("ENTITY_TYPE_TESTCASE");
					 TestCase tcase = TestCaseFactory.findByCaseIdAndProjectId(session, entityIdArr[i], projectId);
					 entityId = tcase.getId();
				 } else if(entityTypeArr[i].longValue()==3L){
					 bookmarks.setEntityType("ENTITY_TYPE_DEFECT");
					 Defect defect = DefectFactory.findByDefId(session, entityIdArr[i], projectId);
					 entityId = defect.getId();
				 }else if(entityTypeArr[i].longValue()==4L){
					 bookmarks.setEntityType("REP");
					 entityId = new Long(entityIdArr[i]);
				 }else if(entityTypeArr[i].longValue()==5L){
					 bookmarks.setEntityType("ENTITY_TYPE_DOCUMENT");
					 Document document = DocumentFactory.findByDocIdAndProjectId(session, entityIdArr[i], projectId);
					 entityId = document.getId();
				 }
				 else if(entityTypeArr[i].longValue()==6L){
					 bookmarks.setEntityType("ENTITY_TYPE_BACKLOG");
					if(isPortfolioProject){
						  // in a portfolio project the id is "<backlogId>:<programId>"
						  String temp=entityIdArr[i];
						  LOGGER.debug("entityIdArr[i] : "+entityIdArr[i]);
						  // An entry "B-12:40" gives blogId "B-12" and programId 40. An entry with
						  // no colon yields a one-element array, so reading tempList[1] throws and
						  // the whole call fails as a StestSystemException.
						  String[] tempList=temp.split(":");
						  if(tempList!=null && tempList.length>0){
							  blogId=tempList[0].toString();
							  programId = tempList[1]!=null?new Long(tempList[1].toString()):null;
							  LOGGER.debug("progrramID : "+programId);
						  }
					}
					    LOGGER.debug("progrramID : "+programId);
					    Backlog backlog = BacklogFactory.findByBacklogId(session,isPortfolioProject?blogId:entityIdArr[i], isPortfolioProject?programId:projectId);
					    entityId = backlog.getId();
				 }
				 else if(entityTypeArr[i].longValue()==7L){
					 bookmarks.setEntityType("PORTFOLIO-BLOG-ENTITY-TYPE-");
					 PortfolioBacklog portfolioBacklog=PortfolioBacklogFactory.findByPortfolioBacklogIdStr(session, entityIdArr[i]);
					 entityId=portfolioBacklog.getId();
				 }
				 
				 // In a portfolio project a backlog is looked up by the parsed backlog id and
				 // program id rather than the raw entry and the project id; the duplicate check
				 // must use the same pair so it finds bookmarks saved through this path.
				 boolean isBacklogAtPortfolio=isPortfolioProject && "ENTITY_TYPE_BACKLOG".equalsIgnoreCase(bookmarks.getEntityType());
				 // The check runs after the entity lookup above, so an unknown id fails before any
				 // save; an empty returned VO (id null) means no bookmark exists yet.
				 BookmarksVO existingBookmark = handleCheckBookmarkExists(session, bookmarksVO.getCreatedBy().getId(),isBacklogAtPortfolio?blogId:entityIdArr[i], isBacklogAtPortfolio?programId:projectId, bookmarks.getEntityType());
				 if(existingBookmark != null && existingBookmark.getId()!=null) {
					 LOGGER.debug("Bookmark already exists");
				 } else {
					 LOGGER.debug(entityIdArr[i]);
					 bookmarks.setEntityId(entityId);
					 String entityTypeSetForBookmarks=bookmarks.getEntityType();
					 LOGGER.debug("entityTypeSetForBookmarks "+entityTypeSetForBookmarks);
					 AppUser createdByUser = AppUserFactory.findByPrimaryKey(session, bookmarksVO.getCreatedBy().getId());
					 bookmarks.setCreatedBy(createdByUser);
					 LOGGER.debug("before session saving in for loop");
					 session.save(bookmarks);
					 LOGGER.debug("after session saving in for loop");
					 
					    // Report bookmarks (type "REP") are saved without posting a favourite
					    // activity; every other type posts one with a type-specific code.
					    if (!entityTypeSetForBookmarks.equals("REP")) {
					    ActivityDetailVO activityDetailVO = new ActivityDetailVO();
						ActivityVO activityVO = new ActivityVO();
						LOGGER.debug("bookmarksVO.getEntityId()"+(entityIdArr[i]));
						activityDetailVO.setEntityId(entityIdArr[i]);
						LOGGER.debug("bookmarksVO.getEntityType()"+bookmarksVO.getEntityType());
						if(entityTypeSetForBookmarks.equals("ENTITY_TYPE_DEFECT")){
							activityVO.setCode("DEF_ACT_FAV");
						}else if(entityTypeSetForBookmarks.equals("ENTITY_TYPE_REQUIREMENT")){
							activityVO.setCode("REQ_ACT_FAV");
							// This lookup uses findByReqId rather than the finder used above, only
							// to read the requirement type for the activity text.
							Requirement requirement=RequirementFactory.findByReqId(session, entityIdArr[i], projectId);
							activityDetailVO.setKey1(requirement.getRequirementType().getDisplayName().toLowerCase());
						}else if(entityTypeSetForBookmarks.equals("ENTITY_TYPE_BACKLOG")){
							 Backlog backlog = BacklogFactory.findByBacklogId(session, isPortfolioProject?blogId:entityIdArr[i], isPortfolioProject?programId:projectId);
							 activityVO.setCode("BACKLOG_ACT_FAV");
							 activityDetailVO.setKey1(backlog.getBacklogType().getDisplayName().toLowerCase());
						}else if(entityTypeSetForBookmarks.equals("PORTFOLIO-BLOG-ENTITY-TYPE-")){
							LOGGER.debug("in portfolio%%  ");
						 	 PortfolioBacklog portfolioBacklog=PortfolioBacklogFactory.findByPortfolioBacklogIdStr(session, entityIdArr[i]);
							 activityVO.setCode("BACKLOG_ACT_FAV");
							 LOGGER.debug("%%%%%%%%%   "+portfolioBacklog.getPortfolioBacklogType().getDisplayName().toLowerCase());
							 activityDetailVO.setKey1(portfolioBacklog.getPortfolioBacklogType().getDisplayName().toLowerCase());
						}else if(entityTypeSetForBookmarks.equals("ENTITY_TYPE_TESTCASE")){
							activityVO.setCode("TC_ACT_FAV");
							TestCase testCase=TestCaseFactory.findByCaseId(session, entityIdArr[i], projectId);
							String testType=testCase.getType().getDomainValue();
							// The multi-entity test type gets a fixed lower-case label instead of
							// the lower-cased domain value.
							if(testType.equals("Test Case - Multi Entity")){
								activityDetailVO.setKey1("multi entity test case");
							}
							else
							{
								activityDetailVO.setKey1(testType.toLowerCase());
							}
						}else if(entityTypeSetForBookmarks.equals("ENTITY_TYPE_DOCUMENT")){
							activityVO.setCode("DC_ACT_DOC_FAV");
						}
						activityDetailVO.setActivityVO(activityVO);
						LOGGER.debug("before active query");
						LOGGER.debug("bookmarksVO.getProjectId()"+bookmarksVO.getProjectId());
						LOGGER.debug("activityVO.getCode()"+activityVO.getCode());
						com.tcs.stest.collaboration.service.CollaborationServiceBeanImpl collaborationService=new com.tcs.stest.collaboration.service.CollaborationServiceBeanImpl();
						LOGGER.debug("calling save act");

						// The activity is recorded in the same session as the saved bookmark,
						// using the login user id of the stored creator rather than the VO's
						// numeric id.
						collaborationService.handleSaveActivity(session, activityDetailVO,bookmarksVO.getProjectId(),bookmarks.getCreatedBy().getUserId());
					  }	
				 }
				
			}
			
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException();
		}
		// This end call sits outside a finally block, so it is skipped when the method throws.
		StestLogger.endMethodInstrument("SharedServiceBeanImpl", "handleAddBookmark");
	}
	
	/**
	 * Fetch a Bookmark details from the datatbase and return in the form of BookmarksVO
	 */	
	protected BookmarksVO handleFetchBookmarkDetails(Session session, Long userId, String entityIdStr, Long projectId, Long entityTypeId) throws ReportConfigurationException {		
		StestLogger.startMethodInstrument("SharedServiceBeanImpl", "handleFetchBookmarkDetails");
		try {
			BookmarksVO bookmarksVO = new BookmarksVO();
			
			Bookmarks bookmarks=null;
			LOGGER.debug("Entity: " + entityIdStr);
			LOGGER.debug(" User: " + userId);
			Long entityId = null;

			
			// The numeric codes here follow the same mapping as handleAddBookmark; unlisted codes
			// leave entityId null.
			if(entityTypeId.longValue() == 1l){
				 Requirement req = RequirementFactory.findByReqIdAndProjectId(session, entityIdStr, projectId);
				entityId = req.getId();
			} else if(entityTypeId.longValue() == 2l){
				 TestCase tcase = TestCaseFactory.findByCaseIdAndProjectId(session, entityIdStr, projectId);
				entityId = tcase.getId();
			} else if(entityTypeId.longValue() == 3l){
				 Defect defect = DefectFactory.findByDefId(session, entityIdStr, projectId);
				entityId = defect.getId();
			} else if(entityTypeId.longValue() == 4l){
				entityId = new Long(entityIdStr);
			} else if(entityTypeId.longValue() == 5l){
				 Document document = DocumentFactory.findByDocIdAndProjectId(session, entityIdStr, projectId);
			entityId = document.getId();
			} else if(entityTypeId.longValue() == 6l){
				 // Backlogs are always looked up with the project id here, without the portfolio
				 // program id parsing done when adding.
				 Backlog backlog = BacklogFactory.findByBacklogId(session, entityIdStr, projectId);
				entityId = backlog.getId();
			} else if(entityTypeId.longValue() == 7l){
				PortfolioBacklog portfolioBacklog = PortfolioBacklogFactory.findByPortfolioBacklogIdStr(session, entityIdStr);
				entityId = portfolioBacklog.getId();
			}
				
			 bookmarks = BookmarksFactory.getByEntityIdAndUser(session, entityId, userId);				
			 LOGGER.debug("Bookmark Entity: " + bookmarks);
			 // Unlike handleCheckBookmarkExists, a missing bookmark is an error here; the
			 // ReportConfigurationException is caught below and surfaces as StestSystemException.
			 if (bookmarks == null) {
				throw new ReportConfigurationException("Bookmark does not exixt");
			} else {
				bookmarksVO.setId(bookmarks.getId());
				AppUserVO appUserVO = new AppUserVO();
				appUserVO.setId(bookmarks.getCreatedBy().getId());
				bookmarksVO.setCreatedBy(appUserVO);
				bookmarksVO.setEntityId(bookmarks.getEntityId());
				bookmarksVO.setEntityType(bookmarks.getEntityType());
			}
				
			return bookmarksVO;
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException();
		} finally {
			StestLogger.endMethodInstrument("SharedServiceBeanImpl", "handleFetchBookmarkDetails");
		}
	}
}
