package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesCategoryFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogType;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogTypeFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.backlog.portfolio.PortfolioBlogTypeVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValuesCategory;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;

import org.hibernate.Session;

/**
 * Session bean implementation for portfolio backlog types. Each handler works inside the Hibernate
 * session passed in by the caller and reports validation failures through an ALMStatusVO message
 * key rather than by throwing.
 */
public class PortfolioBlogServiceBeanImpl extends PortfolioBlogServiceBean implements
		SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(PortfolioBlogServiceBeanImpl.class.getName());


	/**
	 * Updates a Portfolio Backlog Type
	 *
	 * @param session
	 * @param backlogTypeVO
	 * @return ALMStatusVO telling whether the update succeeded, with an error message key if not
	 * @throws StestException
	 */
	@Override
	protected ALMStatusVO handleUpdatePortfolioBlogType(Session session,
			PortfolioBlogTypeVO backlogTypeVO) throws StestException {

		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleUpdatePortfolioBlogType");
		Long projectId = null;
		// A type edited from Domain Setup belongs to the portfolio workspace project, so the
		// project id comes from the workspace details. Otherwise it comes from the VO. Every
		// duplicate and link check below is scoped to this project id.
		if (backlogTypeVO.getIsFromDomainSetup())// from Domain Setup
		{
			Map portfolioWorkSpaceMap = BaseUtilities
					.getPortfolioWorkspaceDetails(session);
			projectId = (Long) portfolioWorkSpaceMap.get("projectId");
		} else// from project setup
		{
			projectId = (backlogTypeVO.getPortfolioProject());
		}

		// This project is written onto the entity near the end, so the type is re-attached to the
		// resolved project on every successful update.
		Project project = ProjectFactory.findByPrimaryKey(session, projectId);

		final ALMStatusVO statusVO = new ALMStatusVO();

		final String name = backlogTypeVO.getName();
		final String displayName = backlogTypeVO.getDisplayName();
		final String displayNamePlural = backlogTypeVO.getDisplayNamePlural();
		final Integer sequence = backlogTypeVO.getSequence();
		LOGGER.debug("sequence in service " + sequence);
		final Long childBlogTypeId = backlogTypeVO.getChildBlogTypeId();
		final String description = backlogTypeVO.getDescription();
		final String icon = backlogTypeVO.getIcon();

		// Portfolio Backlog type entity which will be updated and saved
		PortfolioBacklogType blogType = null;
		// The entity is loaded again inside the try block before it is modified.
		blogType = PortfolioBacklogTypeFactory.findByPrimaryKey(session,
				backlogTypeVO.getId());
		LOGGER.debug("In update name check");
		// A name is checked only when it is non-empty. Any type already found with this name in
		// the project fails the update before anything is written. An empty string skips the check
		// but is still assigned below, because the assignment only tests for null.
		if (name != null && !"".equals(name.toString())) {
			PortfolioBacklogType nameList = PortfolioBacklogTypeFactory
					.findByName(session, name, projectId);
			LOGGER.debug("after query");
			if (nameList != null) {
				LOGGER.debug("checking for the duplilcate names");
				LOGGER.debug("returning to controller");
				statusVO.setSuccessful(false);
				String message = "alm.backlog.errors.duplicateBlogTypeName";
				statusVO.setMessage(message);
				return statusVO;
			}
		}
		LOGGER.debug("In add displayName check");
		// Display names are matched only against active types in the project, unlike the name
		// check above.
		if (displayName != null && !"".equals(displayName.toString())) {
			PortfolioBacklogType displayNameList = PortfolioBacklogTypeFactory
					.findActiveTypesByDisplayName(session, displayName,
							projectId);
			LOGGER.debug("after query");
			if (displayNameList != null) {
				LOGGER.debug("checking for the duplilcate displaynames");
				LOGGER.debug("returning to controller");
				statusVO.setSuccessful(false);
				String message = "alm.backlog.errors.duplicateBlogTypeDisplayName";
				statusVO.setMessage(message);
				return statusVO;
			}
		}
		LOGGER.debug("In add displayNamePlural check");
		if (displayNamePlural != null && !"".equals(displayNamePlural.toString())) {
			PortfolioBacklogType displayNamePluralList = PortfolioBacklogTypeFactory
					.findActiveTypesByDisplayNamePlural(session,
							displayNamePlural, projectId);
			LOGGER.debug("after query");
			if (displayNamePluralList != null) {
				LOGGER.debug("checking for the duplilcate displaynameplurals");
				LOGGER.debug("returning to controller");
				statusVO.setSuccessful(false);
				String message = "alm.backlog.errors.duplicateBlogTypeDisplayNamePlural";
				statusVO.setMessage(message);
				return statusVO;
			}
		}

		try {

			final AppUser appUser = AppUserFactory.findByPrimaryKey(session,
					backlogTypeVO.getLastUpdatedBy());

			// 1. Update Backlog Type entity

			blogType = PortfolioBacklogTypeFactory.findByPrimaryKey(session,
					backlogTypeVO.getId());

			if (name != null) {
				blogType.setName(name);
			}

			if (displayName != null) {
				blogType.setDisplayName(displayName);
			}

			if (displayNamePlural != null) {
				blogType.setDisplayNamePlural(displayNamePlural);
			}

			// A null or zero sequence keeps the stored sequence, so zero can never be saved
			// through this path.
			if (sequence != null) {
				if (sequence != 0) {
					LOGGER.debug("inside seq  zero 0  check");
					blogType.setSequence(sequence);
				}
			}

			LOGGER.debug("blogtype.getSequence " + blogType.getSequence());

			// Updating icon
			if (icon != null) {

				blogType.setIcon(icon);
			}

			PortfolioBacklogType childBacklogType = null;

			LOGGER.debug("blogtype.getName " + blogType.getName());

			// Types named "Initiative" skip child linking entirely. Their child link is left
			// unchanged even when no child id is sent.
			if (!(blogType.getName().equals("Initiative") || blogType.getName()
					.equals("Initiative"))) {

				if (childBlogTypeId != null) {

					childBacklogType = PortfolioBacklogTypeFactory
							.findByPrimaryKey(session, childBlogTypeId);
					LOGGER.debug("Stale Data Check for childBacklogType");

					LOGGER.debug("childBacklogType " + childBacklogType);

					final PortfolioBacklogType parentBlogType = PortfolioBacklogTypeFactory
							.checkIfChildBlogTypeLinkedAlready(session,
									projectId, childBlogTypeId);
					// A child type may have only one parent per project. Finding the same type
					// being updated as the parent is allowed, so re-saving an unchanged link
					// passes.
					if (parentBlogType != null
							&& parentBlogType.getId().longValue() != backlogTypeVO
									.getId().longValue()) {

						LOGGER.debug("returning to controller");
						statusVO.setSuccessful(false);
						final String message = String
								.format(ALMApplicationProperties.BACKLOG_MSG_CHILD_BLOG_TYPE_ALREADY_EXISTS,
										childBacklogType.getDisplayName(),
										parentBlogType.getDisplayName());
						statusVO.setMessage(message);
						return statusVO;

					}

					LOGGER.debug(">CHILDTYPE does not exist");

					// The child type cannot be changed while backlogs of the
					// old child type still exist under this blogtype.
					final PortfolioBacklogType oldChildBlogType = blogType
							.getChildPortfolioBacklogtype();
					// The child type can be swapped only when no backlogs of the old child type
					// still hang under this type. Setting the same child id again skips this
					// query.
					if (oldChildBlogType != null) {
						if (childBlogTypeId.longValue() != oldChildBlogType.getId().longValue()) {

							final List blogTypesOfOldChildBlogTypeList = PortfolioBacklogTypeFactory
									.checkIfChildBacklogsWithParentBlogTypeExists(
											session, projectId, oldChildBlogType
													.getId(), blogType.getId());

							LOGGER.debug("blogTypesOfOldChildBlogTypeList length :"
									+ blogTypesOfOldChildBlogTypeList.size());
							if (blogTypesOfOldChildBlogTypeList.size() != 0) {

								LOGGER.debug("returning to controller");
								statusVO.setSuccessful(false);
								final String message = String
										.format(ALMApplicationProperties.BACKLOG_MSG_CHILD_BLOGS_WITH_PARENT_BLOG_TYPE_EXISTS,
												blogType.getDisplayName(),
												oldChildBlogType
														.getDisplayNamePlural(),
												blogType.getDisplayName());
								statusVO.setMessage(message);
								return statusVO;
							}

						}
					}

					{

						LOGGER
								.debug("before setting childPortfolioBacklogType");

						// The new child link is updated and flushed at once. It is therefore
						// written before the estimate and value checks below, which may still
						// return a failure.
						blogType.setChildPortfolioBacklogtype(childBacklogType);
						session.update(blogType);
						session.flush();

						LOGGER
								.debug("after setting childPortfolioBacklogType");
						LOGGER
								.debug("childPortfolioBacklogType id from entity "
										+ blogType
												.getChildPortfolioBacklogtype()
												.getId());
					}

				} else {
					// Sending no child id clears the existing link. This applies to non-Initiative
					// types only.
					blogType.setChildPortfolioBacklogtype(null);
				}
			}

			if (blogType.getDescription() == null ||

			(blogType.getDescription() != null && !description.equals(blogType
					.getDescription()))) {

				blogType.setDescription(description);

			}

			//Updating Estimate details			
			String estimateInputType = backlogTypeVO.getEstimateInputType();
			String estimateUnits = backlogTypeVO.getEstimateUnits();
			String estimateType = backlogTypeVO.getEstimateType();			
			
			LOGGER.debug("UP estimateType "+estimateType);			
			LOGGER.debug("UP estimateInputType "+estimateInputType);
			LOGGER.debug("UP estimateUnits "+estimateUnits);
			
			
			Boolean hasEstimateDetailsChanged = false;
			
			// Clearing units that were set counts as a change. A type or input type that is sent
			// and differs from the stored value also counts. A null type or input type is never
			// treated as a change by itself.
			if(blogType.getEstimateUnits()!=null && estimateUnits==null)
			{
				hasEstimateDetailsChanged=true;
			}
			
			if(!hasEstimateDetailsChanged)
			{
				if(((estimateType!=null && !(estimateType.equals(blogType.getEstimateType())))
					||(estimateInputType!=null && !(estimateInputType.equals(blogType.getEstimateInputType())))))															
				{
					hasEstimateDetailsChanged=true;
				}
			}
			
			Boolean isValidEstimateDetailsUpdate = false;			
			
			// Setting units where none existed before is always allowed, even when backlogs exist.
			// For example, with 3 backlogs, stored units null and new units "Points", a changed
			// estimate type still passes.
			if(blogType.getEstimateUnits() == null  && estimateUnits!=null)
			{
				isValidEstimateDetailsUpdate = true;				
			}
			
			// Backlogs are counted once, and the count gates all four sections: estimate, business
			// value, risk score and time criticality. With a count of 0, any change to these
			// details is accepted.
			final Integer backlogsCount = PortfolioBacklogTypeFactory.getBacklogsCountUnderBacklogType(session, blogType.getId());
			
			LOGGER.debug("backlogsCount "+backlogsCount);
			LOGGER.debug("hasEstimateDetailsChanged "+hasEstimateDetailsChanged);
			LOGGER.debug("isValidEstimateDetailsUpdate "+isValidEstimateDetailsUpdate);
			
			if(hasEstimateDetailsChanged && backlogsCount >0 && !isValidEstimateDetailsUpdate)
			{
				statusVO.setSuccessful(false);				
				final String message = "alm.backlog.errors.estimateDetailsCannotBeUpdatedForBacklogType";
								
				statusVO.setMessage(message);
				return statusVO;
			}
			
			String oldEstimateInputType = blogType.getEstimateInputType();
			final String oldEstimateType = blogType.getEstimateType();
			LOGGER.debug("oldEstimateInputType "+oldEstimateInputType);	
			
			// All three estimate fields are overwritten, including with null, once the change has
			// been accepted.
			blogType.setEstimateUnits(estimateUnits);
			blogType.setEstimateType(estimateType);			
			blogType.setEstimateInputType(estimateInputType);
			
			
			// Switching to "List Of Values" creates the estimate value category. A category is
			// also created when no estimate type was stored before, which covers first-time setup.
			if (estimateInputType != null
					&& estimateInputType.equals("List Of Values")
					&& ((oldEstimateInputType!=null && !oldEstimateInputType.equals("List Of Values")) || (oldEstimateType==null))) {
				PortfolioBacklogTypeFactory
						.insertDomainValueCategoryForPortfolioBacklogType(
								session, blogType.getId(), projectId,
								"Estimate");

				
			} else if (estimateInputType == null
							|| 	(estimateInputType != null && estimateInputType.equals("Number Field")	&& oldEstimateInputType!=null &&	oldEstimateInputType.equals("List Of Values"))) {
                                                        
								// The category id is built from a fixed prefix and the type id.
								// For id 42 it is "PORTFOLIO-BLOG-ESTIMATE-42", and this must
								// match the id used when the category is inserted.
								final String esimateInputTypeDVCId = StestUtilities
										.stringConcat("PORTFOLIO-BLOG-ESTIMATE-", blogType
												.getId().toString());
								final DomainValuesCategory oldEstimateDVC = DomainValuesCategoryFactory
										.findByDomainCategoryId(session,
												esimateInputTypeDVCId);
								LOGGER.debug("oldEstimateDVC " + oldEstimateDVC);								
					
					// The category is deleted only if it exists. Clearing the input type, or
					// moving from list values to "Number Field", can therefore run safely when no
					// category was ever made.
					if (oldEstimateDVC != null) {
					session.delete(oldEstimateDVC);
					session.flush();
				}

			}			

			
			
			
			//Updating Business Value details
			
			String businessValueInputType = backlogTypeVO.getBusinessValueInputType();
			String businessValueUnits = backlogTypeVO.getBusinessValueUnits();
			String businessValueType = backlogTypeVO.getBusinessValueType();
			
			LOGGER.debug("UP businessValueType "+businessValueType);			
			LOGGER.debug("UP businessValueInputType "+businessValueInputType);
			LOGGER.debug("UP businessValueUnits "+businessValueUnits);
			LOGGER.debug("entity businessValueType "+blogType.getBusinessValueType());			
			LOGGER.debug("entity businessValueInputType "+blogType.getBusinessValueInputType());
			LOGGER.debug("entity businessValueUnits "+blogType.getBusinessValueUnits());
			
			
			// The same change rules as the estimate section apply here. Units cleared, or a type
			// or input type that differs, count as a change, and newly set units make the update
			// valid.
			Boolean hasBusinessValueDetailsChanged = false;
			
			if(blogType.getBusinessValueUnits()!=null && businessValueUnits==null)
			{
				hasBusinessValueDetailsChanged=true;
			}
			
			if(!hasBusinessValueDetailsChanged)
			{
				if(((businessValueType!=null && !(businessValueType.equals(blogType.getBusinessValueType())))
					||(businessValueInputType!=null && !(businessValueInputType.equals(blogType.getBusinessValueInputType())))))															
				{
					hasBusinessValueDetailsChanged=true;
				}
			}
			
			Boolean isValidBusinessValueDetailsUpdate = false;			
			
			if(blogType.getBusinessValueUnits() == null  && businessValueUnits!=null)
			{
				isValidBusinessValueDetailsUpdate = true;				
			}
			
			if(hasBusinessValueDetailsChanged && backlogsCount >0 && !isValidBusinessValueDetailsUpdate)
			{
				statusVO.setSuccessful(false);				
				final String message = "alm.portfolio.errors.businessValueDetailsCannotBeUpdatedForBacklogType";
								
				statusVO.setMessage(message);
				return statusVO;
			}
			
			String oldBusinessValueInputType = blogType.getBusinessValueInputType();
			blogType.setBusinessValueUnits(businessValueUnits);
			blogType.setBusinessValueType(businessValueType);			
			blogType.setBusinessValueInputType(businessValueInputType);
			
			// Unlike the estimate section, the business value category is created when the old
			// input type was null, not when the old type was null.
			if (businessValueInputType != null
					&& businessValueInputType.equals("List Of Values")
					&& ((oldBusinessValueInputType!=null && !oldBusinessValueInputType.equals("List Of Values")) || (oldBusinessValueInputType==null))) {
				PortfolioBacklogTypeFactory
						.insertDomainValueCategoryForPortfolioBacklogType(
								session, blogType.getId(), projectId,
								"Business Value");

				
			} else if (businessValueInputType == null || 	(businessValueInputType != null && businessValueInputType.equals("Number Field")	&& oldBusinessValueInputType!=null &&	oldBusinessValueInputType.equals("List Of Values"))) {
                                                        
								// For id 42 this id is "PORTFOLIO-BLOG-BUSINESS-VALUE-42".
								final String businessValueInputTypeDVCId = StestUtilities
										.stringConcat("PORTFOLIO-BLOG-BUSINESS-VALUE-", blogType
												.getId().toString());
								final DomainValuesCategory oldBusinessValueDVC = DomainValuesCategoryFactory
										.findByDomainCategoryId(session,
												businessValueInputTypeDVCId);
																	
					
					if (oldBusinessValueDVC != null) {
					session.delete(oldBusinessValueDVC);
					session.flush();
				}

			}			
			
			
			// Update Risk Score details
			String riskScoreInputType = backlogTypeVO.getRiskScoreInputType();
			String riskScoreUnits = backlogTypeVO.getRiskScoreUnits();
			String riskScoreType = backlogTypeVO.getRiskScoreType();
			
			LOGGER.debug("UP riskScoreType "+riskScoreType);			
			LOGGER.debug("UP riskScoreInputType "+riskScoreInputType);
			LOGGER.debug("UP riskScoreUnits "+riskScoreUnits);
			
			// The same change and validity rules as the estimate section apply here, with their
			// own message key.
			Boolean hasRiskScoreDetailsChanged = false;
			
			if(blogType.getRiskScoreUnits()!=null && riskScoreUnits==null)
			{
				hasRiskScoreDetailsChanged=true;
			}
			
			if(!hasRiskScoreDetailsChanged)
			{
				if(((riskScoreType!=null && !(riskScoreType.equals(blogType.getRiskScoreType())))
					||(riskScoreInputType!=null && !(riskScoreInputType.equals(blogType.getRiskScoreInputType())))))															
				{
					hasRiskScoreDetailsChanged=true;
				}
			}
			
			Boolean isValidRiskScoreDetailsUpdate = false;			
			
			if(blogType.getRiskScoreUnits() == null  && riskScoreUnits!=null)
			{
				isValidRiskScoreDetailsUpdate = true;				
			}
			
			if(hasRiskScoreDetailsChanged && backlogsCount >0 && !isValidRiskScoreDetailsUpdate)
			{
				statusVO.setSuccessful(false);
				final String message = "alm.portfolio.errors.riskScoreDetailsCannotBeUpdatedForBacklogType";
								
				statusVO.setMessage(message);
				return statusVO;
			}
			
			String oldRiskScoreInputType = blogType.getRiskScoreInputType();		
			LOGGER.debug("oldRiskScoreInputType "+oldRiskScoreInputType);	
			blogType.setRiskScoreUnits(riskScoreUnits);
			blogType.setRiskScoreType(riskScoreType);			
			blogType.setRiskScoreInputType(riskScoreInputType);
			
			// The risk score category is passed the name "RiskScore" with no space, unlike the
			// other sections.
			if (riskScoreInputType != null
					&& riskScoreInputType.equals("List Of Values")
					&& ((oldRiskScoreInputType!=null && !oldRiskScoreInputType.equals("List Of Values")) || (oldRiskScoreInputType==null))) {
				PortfolioBacklogTypeFactory
						.insertDomainValueCategoryForPortfolioBacklogType(
								session, blogType.getId(), projectId,
								"RiskScore");

				
			} else if (riskScoreInputType == null || (riskScoreInputType != null && riskScoreInputType.equals("Number Field")	&& oldRiskScoreInputType!=null &&	oldRiskScoreInputType.equals("List Of Values"))) {
                                                        
								// For id 42 this id is "PORTFOLIO-BLOG-RISK-SCORE-42".
								final String riskScoreInputTypeDVCId = StestUtilities
										.stringConcat("PORTFOLIO-BLOG-RISK-SCORE-", blogType
												.getId().toString());
								final DomainValuesCategory oldRiskScoreDVC = DomainValuesCategoryFactory
										.findByDomainCategoryId(session,
                                                riskScoreInputTypeDVCId);


					
					if (oldRiskScoreDVC != null) {
					session.delete(oldRiskScoreDVC);
					session.flush();
				}

			}			
			
			
			//update Time Criticality details						
			String timeCriticalityUnits = backlogTypeVO.getTimeCriticalityUnits();
			String timeCriticalityType = backlogTypeVO.getTimeCriticalityType();
			String timeCriticalityInputType = backlogTypeVO.getTimeCriticalityInputType();
			
			LOGGER.debug("UP timeCriticalityInputType "+timeCriticalityInputType);
			LOGGER.debug("UP timeCriticalityType "+timeCriticalityType);
			LOGGER.debug("UP timeCriticalityUnits "+timeCriticalityUnits);
			
			// The same change and validity rules apply here for time criticality.
			Boolean hasTimeCriticalityDetailsChanged = false;
			
			if(blogType.getTimeCriticalityUnits()!=null && timeCriticalityUnits==null)
			{
				hasTimeCriticalityDetailsChanged=true;
			}
			
			if(!hasTimeCriticalityDetailsChanged)
			{
				if(((timeCriticalityType!=null && !(timeCriticalityType.equals(blogType.getTimeCriticalityType())))
					||(timeCriticalityInputType!=null && !(timeCriticalityInputType.equals(blogType.getTimeCriticalityInputType())))))															
				{
					hasTimeCriticalityDetailsChanged=true;
				}
			}
			
			Boolean isValidTimeCriticalityDetailsUpdate = false;			
			
			if(blogType.getTimeCriticalityUnits() == null  && timeCriticalityUnits!=null)
			{
				isValidTimeCriticalityDetailsUpdate = true;				
			}
						
			LOGGER.debug("backlogsCount "+backlogsCount);
			
			if(hasTimeCriticalityDetailsChanged && backlogsCount >0 && !isValidTimeCriticalityDetailsUpdate)
			{
				statusVO.setSuccessful(false);
				final String message = "alm.portfolio.errors.timeCriticalityDetailsCannotBeUpdatedForBacklogType";
								
				statusVO.setMessage(message);
				return statusVO;
			}						
			
			String oldTimeCriticalityInputType = blogType.getTimeCriticalityInputType();
			final String oldTimeCriticalityType = blogType.getTimeCriticalityType();
			LOGGER.debug("oldTimeCriticalityInputType "+oldTimeCriticalityInputType);	
			
			blogType.setTimeCriticalityUnits(timeCriticalityUnits);
			blogType.setTimeCriticalityType(timeCriticalityType);			
			blogType.setTimeCriticalityInputType(timeCriticalityInputType);
			
			// As in the estimate section, a missing old time criticality type also triggers
			// creation of the category.
			if (timeCriticalityInputType != null
					&& timeCriticalityInputType.equals("List Of Values")
					&& ((oldTimeCriticalityInputType!=null && !oldTimeCriticalityInputType.equals("List Of Values")) || (oldTimeCriticalityType==null))) {
				PortfolioBacklogTypeFactory
						.insertDomainValueCategoryForPortfolioBacklogType(
								session, blogType.getId(), projectId,
								"Time Criticality");

				
			} else if (timeCriticalityInputType == null || (timeCriticalityInputType != null && timeCriticalityInputType.equals("Number Field")	&& oldTimeCriticalityInputType!=null &&	oldTimeCriticalityInputType.equals("List Of Values"))) {
                                                        
								// For id 42 this id is "PORTFOLIO-BLOG-TIME-CRITICALITY-42".
								final String timeCriticalityInputTypeDVCId = StestUtilities
										.stringConcat("PORTFOLIO-BLOG-TIME-CRITICALITY-", blogType
												.getId().toString());
								final DomainValuesCategory oldTimeCriticalityDVC = DomainValuesCategoryFactory
										.findByDomainCategoryId(session,
                                                                                                timeCriticalityInputTypeDVCId);
								LOGGER.debug("oldTimeCriticalityDVC " + oldTimeCriticalityDVC);						
					
					if (oldTimeCriticalityDVC != null) {
					session.delete(oldTimeCriticalityDVC);
					session.flush();
				}

			}			
			
			
			// Every successful update marks the type as not deleted, even if it was flagged
			// before.
			blogType.setDeleteFlag("N");

			blogType.setProject(project);

			blogType.setLastUpdatedOn(new Timestamp(System
					.currentTimeMillis()));


			blogType.setLastUpdatedBy(appUser);

			LOGGER.debug(">before Updating Entity");

			// The final update and flush write all field changes together. The earlier flushes
			// covered only the child link and category deletions.
			session.update(blogType);
			session.flush();

		} catch (Exception exception) {
			LOGGER.debug("before throwing exception ");
			LOGGER.printStackTrace(exception);
			throw new StestSystemException(exception);
		}
		catch(Throwable t)
		{
			    
			LOGGER.debug("StestSystemException " + t.getMessage());
			statusVO.setSuccessful(false);			
			throw new StestSystemException(t);
		}
		finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleUpdatePortfolioBlogType");
		}

		// Success is set only after the final flush has completed without error.
		statusVO.setSuccessful(true);

		return statusVO;
	}

}
