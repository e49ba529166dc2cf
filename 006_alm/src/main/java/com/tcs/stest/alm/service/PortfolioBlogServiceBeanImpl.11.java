package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklog;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogFactory;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogType;
import com.tcs.stest.alm.entity.backlog.portfolio.ValueStream;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.vo.BookmarksVO;
import com.tcs.stest.alm.vo.backlog.portfolio.PortfolioBlogQueryVO;
import com.tcs.stest.alm.vo.backlog.portfolio.PortfolioBlogVO;
import com.tcs.stest.alm.vo.rplan.portfolio.EnterpriseRelVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;

import org.hibernate.Session;

public class PortfolioBlogServiceBeanImpl extends PortfolioBlogServiceBean implements SessionBean {

	private final static StestLogger LOGGER = StestLogger.getLogger(PortfolioBlogServiceBeanImpl.class.getName());


	/**
	 * Builds the single page detail view of a portfolio blog item: its attributes, linked
	 * releases and project, progress counts and bookmark state.
	 */
	@Override
	protected PortfolioBlogVO handleGetInitaiveSinglePageDetails(Session session,
			TenantVO tenantVO, PortfolioBlogQueryVO queryVO)
			throws StestException {
		UserSettings userSettings = tenantVO.getUserDateTimeSettings();
		PortfolioBlogVO portfolioBlogVO = new PortfolioBlogVO();
		Long backlogPK = queryVO.getPortfolioBlogId();
		DomainValues domainValue = null;
		try {
			LOGGER.debug("Backlog Pk in handleGetInitaiveSinglePageDetails>>"+backlogPK);
			// A null id is rejected before any lookup. Like every exception in this method, it
			// reaches the caller wrapped in a StestSystemException.
			if (backlogPK == null) {
				throw new IllegalStateException("BacklogPK must not be null."+ backlogPK);
			}
			PortfolioBacklog portfolioBlog = PortfolioBacklogFactory
					.findByPrimaryKey(session, backlogPK);
			// An unknown id is reported here rather than failing later on a null entity.
			if (portfolioBlog == null) {
				throw new IllegalArgumentException("Backlog  with id "
						+ backlogPK + " does not exist");
			}

			portfolioBlogVO.setId(portfolioBlog.getId());
			portfolioBlogVO.setPortfolioBacklogId(portfolioBlog.getPortfolioBacklogId());
			portfolioBlogVO.setSummary(portfolioBlog.getSummary());
			
			portfolioBlogVO.setDescription(portfolioBlog.getDescription());
			portfolioBlogVO.setBenefits(portfolioBlog.getBenefits());
			portfolioBlogVO.setAcceptanceCriteria(portfolioBlog.getAcceptanceCriteria());
			// Release id and name are copied only when an enterprise release is linked to the
			// item.
			if(portfolioBlog.getEnterpriseRelease()!=null
					&& !"".equals(portfolioBlog.getEnterpriseRelease())){
				portfolioBlogVO.setEnterpriseReleaseId(portfolioBlog.getEnterpriseRelease().getId());
				portfolioBlogVO.setEnterpriseReleaseName(portfolioBlog.getEnterpriseRelease().getName());
				LOGGER.debug("setEnterpriseReleaseName ^^^  "
						+ portfolioBlog.getEnterpriseRelease().getName());
				LOGGER.debug("setEnterpriseReleaseId ^^^  "
						+ portfolioBlog.getEnterpriseRelease().getId());
			}


			portfolioBlogVO.setSuccessCriteria(portfolioBlog.getSuccessCriteria());
			
			portfolioBlogVO.setPortfolioBacklogId(portfolioBlog.getPortfolioBacklogId());
			
			//added to handle draft backlog
			portfolioBlogVO.setDraftedBacklog(portfolioBlog.getDraftFlag().equalsIgnoreCase("Y") ? true: false );
			
			//setting item type of this blog into blog VO
			domainValue = portfolioBlog.getItemType();
			DomainValueVO itemTypeDomainValueVO = this.getDomainValueVO(domainValue);			
			portfolioBlogVO.setType(itemTypeDomainValueVO);
	

			//set blog status to blogVO
			domainValue = portfolioBlog.getStatus();
			DomainValueVO statusDomainValueVO = this.getDomainValueVO(domainValue);
			// The status is dereferenced directly, so every item must have a status. Its state
			// type is carried onto the VO along with the domain value fields.
			statusDomainValueVO.setStateType(domainValue.getStateType());		
			portfolioBlogVO.setStatus(statusDomainValueVO);
			
			ValueStream valueStream = null;
			valueStream = portfolioBlog.getValueStream();
			
			if(valueStream != null){			
				LOGGER.debug("valueStreamId ^^^  " + valueStream.getId());				
				portfolioBlogVO.setValueStreamFk(valueStream.getId());				
				portfolioBlogVO.setValueStreamName(valueStream.getName());
			}
			Project programTagged = portfolioBlog.getProject();
			// The project is dereferenced without a check, so every item is expected to belong to
			// a project.
			portfolioBlogVO.setProgramId(programTagged.getId());
			LOGGER.debug("programName() ^^^  " + programTagged.getName());
			portfolioBlogVO.setProgramName(programTagged.getName());
			portfolioBlogVO.setPortfolioPorject(programTagged.getPortfolioProject());
			AppUser blogSponser = portfolioBlog.getBusinessSponsor();
			if(blogSponser!=null){				
				portfolioBlogVO.setBusinessSponsorUserName(blogSponser.getName());
			}
			AppUser portfolioBlogOwner = portfolioBlog.getOwner();
			if(portfolioBlogOwner!=null){				
				portfolioBlogVO.setOwnerUserName(portfolioBlogOwner.getName());
			}
			
			PortfolioBacklogType portfolioBlogType = null;
			String backlogTypeName = null;
			portfolioBlogType = portfolioBlog.getPortfolioBacklogType();
			if (portfolioBlogType != null) {
				portfolioBlogVO.setPortfolioBacklogTypeFk(portfolioBlog.getPortfolioBacklogType().getId());
				backlogTypeName = portfolioBlogType.getName();
				// The item's type id is written back into queryVO here because the master-data
				// fetch further down reads it from the same queryVO, so this step must stay ahead
				// of that call. When the item has no type, queryVO keeps whatever type id the
				// caller supplied.
				queryVO.setPortfolioBlogTypeId(portfolioBlogType.getId());
			}		
			Double estimateDouble = portfolioBlog.getEstimate();
			LOGGER.debug("businessValueDouble"+estimateDouble);			
			// A stored numeric estimate always wins. The list-of-values estimate is read only when
			// the number is null and the type's estimate input type is exactly "List Of Values";
			// any other input type leaves both estimate fields unset.
			if(estimateDouble!=null){
				portfolioBlogVO.setEstimateDouble(estimateDouble);
			}else {
				String estimateInputType = null;
				estimateInputType = portfolioBlogType!=null ? portfolioBlogType.getEstimateInputType():null;
				if(estimateInputType != null && !"".equals(estimateInputType.trim()) && estimateInputType.equals("List Of Values")){
					domainValue = portfolioBlog.getEstimateDomainValue();
					if(domainValue!=null){
						DomainValueVO estimateDomainValueVO = this.getDomainValueVO(domainValue);
						portfolioBlogVO.setEstimate(estimateDomainValueVO);
					}
				}
				
			}
			
			Double businessValueDouble = portfolioBlog.getBusinessValue();
			LOGGER.debug("businessValueDouble"+businessValueDouble);
			// Same rule as the estimate: the numeric business value wins, and the domain value is
			// used only for a "List Of Values" input type.
			if(businessValueDouble != null){
				portfolioBlogVO.setBusinessValueDouble(businessValueDouble);
			}else {
				String businessValueInputType = portfolioBlogType!=null ? portfolioBlogType.getBusinessValueInputType():null;
				LOGGER.debug("businessValueInputType"+domainValue);
				if(businessValueInputType != null && !"".equals(businessValueInputType.trim()) && businessValueInputType.equals("List Of Values")){
					domainValue = portfolioBlog.getBusinessDomainValue();
					LOGGER.debug("before calling handleFe"+domainValue);
					if(domainValue!=null){
						DomainValueVO businessDomainValueVO = this.getDomainValueVO(domainValue);
						portfolioBlogVO.setBusinessVal(businessDomainValueVO);
	
					}
				}
			}
			
			Double riskScoreDouble = portfolioBlog.getRiskScore();
			// Same precedence for the risk score: numeric first, then the domain value only for a
			// "List Of Values" input type.
			if(riskScoreDouble != null){
				portfolioBlogVO.setRiskScoreDouble(riskScoreDouble);
			}else {
				String riskScoreInputType = null;
				riskScoreInputType = portfolioBlogType!=null ? portfolioBlogType.getRiskScoreInputType():null;
				if(riskScoreInputType != null && !"".equals(riskScoreInputType.trim()) && riskScoreInputType.equals("List Of Values")){
					domainValue = portfolioBlog.getRiskScoreDomainValue();
					if(domainValue!=null){
						DomainValueVO riskScoreDomainValueVO = this.getDomainValueVO(domainValue);
						portfolioBlogVO.setRiskScoreVal(riskScoreDomainValueVO);
					}
				}
				
			}
			
			Double timeCriticalityDouble = portfolioBlog.getTimeCriticality();
			LOGGER.debug("timeCriticalityDouble"+timeCriticalityDouble);
			// Same precedence for time criticality: numeric first, then the domain value only for
			// a "List Of Values" input type.
			if(timeCriticalityDouble!=null){
				portfolioBlogVO.setTimeCriticalityDouble(timeCriticalityDouble);
			}else {
				String timeCriticalityInputType = null;
				timeCriticalityInputType = portfolioBlogType!=null ? portfolioBlogType.getTimeCriticalityInputType():null;
				if(timeCriticalityInputType != null && !"".equals(timeCriticalityInputType.trim()) && timeCriticalityInputType.equals("List Of Values")){
					domainValue = portfolioBlog.getTimeCriticalityDomainValue();
					if(domainValue!=null){
						DomainValueVO timeCriticalityDomainValueVO = this.getDomainValueVO(domainValue);
						portfolioBlogVO.setTimeCriticality(timeCriticalityDomainValueVO);
					}
				}
				
			}

			
			
			LOGGER.debug("before calling handleFetchPortfolioMasterData "+queryVO.getPortfolioBlogTypeId()+"projid"+queryVO.getProjectId());
			String roleIdCsv = queryVO.getRoleIdCsv();
			LOGGER.debug("roleIdCsv###"+roleIdCsv);
			
				// Master data is fetched with the queryVO as updated above, so its type id is the
				// item's own type whenever the item has one.
				portfolioBlogVO.setPortfolioBlogMasterData(handleFetchPortfolioMasterData(session, tenantVO, queryVO)) ;
			
				
			
			if(portfolioBlogVO.getPortfolioBlogMasterData()!=null){
				EntityCustomFieldVO entityCustomFieldVO = portfolioBlogVO.getPortfolioBlogMasterData().getEntityCustomFieldVO();
				portfolioBlogVO.setEntityCustomFieldVO(entityCustomFieldVO);
			}
			// These child features drive both the release list and the status counts below.
			Collection FeatureblogListByParent = PortfolioBacklogFactory
					.getFeatureblogListByParent(session, backlogPK);			
			/* collect the enterprise releases of the child features with their planned start and end dates */
			ArrayList<Object> enterPriseRelList = new ArrayList<Object>();
			Collection enterpriseRelVOs = new ArrayList<EnterpriseRelVO>();
			Timestamp plannedStartDate = null;
			String plannedStartDateString = null;
			Timestamp plannedEndDate = null;
			String plannedEndDateString = null;
			Map enterPriseRelMap = new HashMap();
			if((FeatureblogListByParent!=null && !FeatureblogListByParent.isEmpty())){	
				Iterator iterator = FeatureblogListByParent.iterator();
				while(iterator.hasNext()){
					Backlog blogEntity = (Backlog)iterator.next();
					if(blogEntity.getEnterpriseRelease()!=null){
						Long enterpriseRelId = blogEntity.getEnterpriseRelease().getId();
						// The release is reloaded by id so that its start and end dates can be
						// formatted with the caller's date settings.
						Release enterpriseRel = ReleaseFactory.findByPrimaryKey(session,enterpriseRelId);
						plannedStartDate = enterpriseRel.getStartDate();
						plannedStartDateString = DateTimeUtilities.formatDateForUser(userSettings, plannedStartDate);
						plannedEndDate=enterpriseRel.getEndDate();
						plannedEndDateString = DateTimeUtilities.formatDateForUser(userSettings, plannedEndDate);
						EnterpriseRelVO enterpriseRelVO = new EnterpriseRelVO();
						enterpriseRelVO.setId(enterpriseRel.getId());
						enterpriseRelVO.setName(enterpriseRel.getName());
						enterpriseRelVO.setPlannedStartDateString(plannedStartDateString);
						enterpriseRelVO.setPlannedEndDateString(plannedEndDateString);
						// Keyed by release id, so features sharing a release produce one entry.
						// For example, three child features in release 12 and one in release 15
						// give two EnterpriseRelVOs. Iteration order over this HashMap is not
						// defined.
						enterPriseRelMap.put(enterpriseRel.getId(), enterpriseRelVO);
					}								
				}
				if(enterPriseRelMap !=null){
					Iterator entries = enterPriseRelMap.entrySet().iterator();
					while (entries.hasNext()) {
						Map.Entry entry = (Map.Entry) entries.next();						
						EnterpriseRelVO relVO = (EnterpriseRelVO) entry.getValue();
						enterpriseRelVOs.add(relVO);
					}
				}

				Map featureStatusMap = new HashMap();
				Collection FeatureStatusCountByParent = PortfolioBacklogFactory
						.getFeaturesStatusCountByParent(session, backlogPK);
				if (FeatureStatusCountByParent!=null && !FeatureStatusCountByParent.isEmpty()) {
					Iterator statusitr= FeatureStatusCountByParent.iterator();
					while(statusitr.hasNext()){
						Object[] statusObj = (Object[])statusitr.next();
						String status = statusObj[0].toString();						
						// Counts are parsed from toString, so any numeric type the query returns
						// is accepted. A repeated status key would keep only the last count.
						Long count = new Long(statusObj[1].toString());
						featureStatusMap.put(status, count);		

					}	
				}	
				// The release list and status map are set only when the item has child features.
				// With no children, both stay as PortfolioBlogVO initialised them.
				portfolioBlogVO.setEnterPriseRelList(enterpriseRelVOs);
				portfolioBlogVO.setFeatureStatusMap(featureStatusMap);
			}
			List progressData = (ArrayList)PortfolioBacklogFactory.getEffortAndCountProgressData(session,portfolioBlog.getId());
			Long totalCount = 0L;
			Long completedCount = 0L; 
			Long totalStoryPointsCount = 0L;
			Long doneStoryPointsCount = 0L;
			// Only the first row is read, so the progress query must return at least one row. The
			// columns are total story points, done story points, total count and completed count,
			// in that order. A null column becomes 0: a row of (40, null, 8, 3) gives 40 total
			// points, 0 done, 8 items and 3 completed.
			Object[] obj = (Object[]) progressData.get(0);
			totalStoryPointsCount = obj[0] != null ? new Long(obj[0].toString()) : 0L;
			doneStoryPointsCount = obj[1] != null ? new Long(obj[1].toString()) : 0L;
			totalCount = obj[2] != null ? new Long(obj[2].toString()) : 0L;
			completedCount = obj[3] != null ? new Long(obj[3].toString()) : 0L;
			LOGGER.debug("totalStoryPointsCount : "+ totalStoryPointsCount +"  doneStoryPointsCount : "+ doneStoryPointsCount);
			LOGGER.debug("totalCount : "+ totalCount +"  completedCount : "+ completedCount);
			portfolioBlogVO.setTotalCount(totalCount);
			portfolioBlogVO.setCompletedCount(completedCount);
			portfolioBlogVO.setTotalStoryPointCount(totalStoryPointsCount);
			portfolioBlogVO.setDoneStoryPointCount(doneStoryPointsCount);




			Long bookmarkId = null;

			LOGGER.debug("user id "+ portfolioBlog.getCreatedBy().getId());
			LOGGER.debug("PortfolioBacklogId "+ portfolioBlog.getPortfolioBacklogId());
			SharedServiceBeanImpl sharedService = new SharedServiceBeanImpl();
			LOGGER.debug("PortfolioBacklogId getValueStream %%% "+ portfolioBlog.getValueStream());
			Map portfolioWorkSpaceMap = BaseUtilities.getPortfolioWorkspaceDetails(session);
			// The portfolio workspace's project id is read from the "projectId" key and may be
			// null.
			Long portfolioProjectId = (Long)portfolioWorkSpaceMap.get("projectId");
			Long projectIdForBookmark = null;
			// items with a value stream are bookmarked under the portfolio workspace project
			if(portfolioBlog.getValueStream() != null
					&& portfolioProjectId !=null
						&& !portfolioProjectId.equals(queryVO.getProjectId())){
				projectIdForBookmark = portfolioProjectId;
			}else{
				projectIdForBookmark = queryVO.getProjectId();
			}

			// The lookup is keyed on the item's creator and its portfolio backlog id, under the
			// entity type prefix "PORTFOLIO-BLOG-ENTITY-TYPE-".
			BookmarksVO bookmarksVO = sharedService.handleCheckBookmarkExists(session, portfolioBlog.getCreatedBy().getId(), portfolioBlog.getPortfolioBacklogId(),
						projectIdForBookmark, "PORTFOLIO-BLOG-ENTITY-TYPE-");
			if(bookmarksVO != null && bookmarksVO.getId()!=null){
				LOGGER.debug("bookmark vo "+bookmarksVO);
				LOGGER.debug("Bookmark != null");
				bookmarkId = bookmarksVO.getId();
			}

			LOGGER.debug("bookmark id "+ bookmarkId);
			// The item counts as bookmarked only when the lookup returned a VO that has an id.
			if(bookmarkId==null){
				portfolioBlogVO.setBookMarked(false);
			}else{
				portfolioBlogVO.setBookMarked(true);
			}
			return portfolioBlogVO;
		}
		catch (Exception e) {
			LOGGER.debug("before throwing exception ");
			LOGGER.printStackTrace(e);
			// Every failure, including the argument checks above, is logged and rethrown as a
			// StestSystemException.
			throw new StestSystemException(e);
		}
	}

}
