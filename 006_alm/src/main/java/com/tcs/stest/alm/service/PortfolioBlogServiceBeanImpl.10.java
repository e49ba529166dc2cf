package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklog;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogFactory;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogType;
import com.tcs.stest.alm.entity.backlog.portfolio.ValueStream;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.backlog.portfolio.PortfolioBlogVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUserImpl;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.util.Map;

import javax.ejb.SessionBean;

import org.hibernate.Session;

/**
 * Session bean that loads one portfolio backlog item and flattens it, with its linked users, value
 * stream, program, theme, parent and custom fields, into a PortfolioBlogVO for display.
 */
public class PortfolioBlogServiceBeanImpl extends PortfolioBlogServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(PortfolioBlogServiceBeanImpl.class.getName());

	/**
	 * @see com.tcs.stest.alm.service.PortfolioBlogServiceBean#handleGetPortfolioBlogDetails(org.hibernate.Session,
	 *      com.tcs.stest.base.vo.TenantVO, java.lang.Long)
	 */
	@Override
	protected PortfolioBlogVO handleGetPortfolioBlogDetails(Session session,
			TenantVO tenantVO, Long portfolioBlogPk) throws StestException {

		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetPortfolioBlogDetails");
		DomainValues domainValue = null;
		// These placeholder users are replaced by the entity's values below and are never read
		// before that.
		AppUser businessSponsorUser = new AppUserImpl();
		AppUser createdBy = new AppUserImpl();
		AppUser owner = new AppUserImpl();
		ValueStream valueStream = null;

		try {
			if (null == portfolioBlogPk) {
				throw new IllegalStateException(
						"portfolioBlogPk must not be null." + portfolioBlogPk);
			}

			PortfolioBacklog portfolioBacklogEntity = PortfolioBacklogFactory
					.findByPrimaryKey(session, portfolioBlogPk);
			LOGGER.debug("Backlog owner : : : : "
					+ portfolioBacklogEntity.getOwner());
			LOGGER.debug("Backlog sponser : : : : "
					+ portfolioBacklogEntity.getBusinessSponsor());
			PortfolioBlogVO portfolioBlogVO = new PortfolioBlogVO();
			if (null != portfolioBacklogEntity) {

				LOGGER.debug("Estimate domain Val ^^^  "
						+ portfolioBacklogEntity.getEstimateDomainValue());
				UserSettings userSettings = tenantVO.getUserDateTimeSettings();

				// Each Lov flag is true only when the field is held as a domain value; otherwise
				// only the plain numeric value further down is set, if present.
				if (portfolioBacklogEntity.getEstimateDomainValue() != null) {
					portfolioBlogVO.setIsEstimateLov(true);
					domainValue = portfolioBacklogEntity.getEstimateDomainValue();
					DomainValueVO estimateDomainValueVO = getDomainValueVO(domainValue);
					portfolioBlogVO.setEstimate(estimateDomainValueVO);
				} else {
					portfolioBlogVO.setIsEstimateLov(false);
				}

				LOGGER.debug("business domain val ^^^  "
						+ portfolioBacklogEntity.getBusinessDomainValue());
				if (portfolioBacklogEntity.getBusinessDomainValue() != null) {
					portfolioBlogVO.setIsBusinessValLov(true);
					domainValue = portfolioBacklogEntity
							.getBusinessDomainValue();
					DomainValueVO businessValDomainValueVO = getDomainValueVO(domainValue);
					portfolioBlogVO.setBusinessVal(businessValDomainValueVO);
				} else {
					portfolioBlogVO.setIsBusinessValLov(false);
				}

				LOGGER.debug("riskScore domain val ^^^  "
						+ portfolioBacklogEntity.getRiskScoreDomainValue());
				if (portfolioBacklogEntity.getRiskScoreDomainValue() != null) {
					portfolioBlogVO.setIsRiskScoreLov(true);
					domainValue = portfolioBacklogEntity
							.getRiskScoreDomainValue();
					DomainValueVO riskScoreDomainValueVO = getDomainValueVO(domainValue);
					portfolioBlogVO.setRiskScoreVal(riskScoreDomainValueVO);
				} else {
					portfolioBlogVO.setIsRiskScoreLov(false);
				}

				LOGGER.debug("TimeCriticality domain Val ^^^  "
						+ portfolioBacklogEntity.getTimeCriticalityDomainValue());
				if (portfolioBacklogEntity.getTimeCriticalityDomainValue() != null) {
					portfolioBlogVO.setIsTimeCriticalityLov(true);
					domainValue = portfolioBacklogEntity
							.getTimeCriticalityDomainValue();
					DomainValueVO timeCriticalityDomainValueVO = getDomainValueVO(domainValue);
					portfolioBlogVO.setTimeCriticality(timeCriticalityDomainValueVO);
				} else {
					portfolioBlogVO.setIsTimeCriticalityLov(false);
				}

				portfolioBlogVO.setId(portfolioBacklogEntity.getId());

				portfolioBlogVO.setPortfolioBacklogId(portfolioBacklogEntity.getPortfolioBacklogId());

				portfolioBlogVO.setSummary(portfolioBacklogEntity.getSummary());

				portfolioBlogVO.setDescription(portfolioBacklogEntity
						.getDescription());

				portfolioBlogVO.setBenefits(portfolioBacklogEntity.getBenefits());

				portfolioBlogVO.setAcceptanceCriteria(portfolioBacklogEntity
						.getAcceptanceCriteria());

				if (portfolioBacklogEntity.getEnterpriseRelease() != null
						&& !"".equals(portfolioBacklogEntity
								.getEnterpriseRelease())) {
					portfolioBlogVO.setEnterpriseReleaseId(portfolioBacklogEntity
							.getEnterpriseRelease().getId());
					portfolioBlogVO.setEnterpriseReleaseName(portfolioBacklogEntity
							.getEnterpriseRelease().getName());
					LOGGER.debug("setEnterpriseReleaseName ^^^  "
							+ portfolioBacklogEntity.getEnterpriseRelease()
									.getName());
					LOGGER.debug("setEnterpriseReleaseId ^^^  "
							+ portfolioBacklogEntity.getEnterpriseRelease()
									.getId());
				}

				portfolioBlogVO.setSuccessCriteria(portfolioBacklogEntity
						.getSuccessCriteria());

				portfolioBlogVO.setDraftedBacklog(portfolioBacklogEntity.getDraftFlag()
				        .equalsIgnoreCase("Y"));

				// Numeric scores are copied only when present, so the VO keeps its own defaults
				// for missing ones.
				if (portfolioBacklogEntity.getEstimate() != null) {
					portfolioBlogVO.setEstimateDouble(portfolioBacklogEntity
							.getEstimate());
				}
				if (portfolioBacklogEntity.getBusinessValue() != null) {
					portfolioBlogVO
							.setBusinessValueDouble(portfolioBacklogEntity
									.getBusinessValue());
				}

				if (portfolioBacklogEntity.getRiskScore() != null) {
					portfolioBlogVO.setRiskScoreDouble(portfolioBacklogEntity
							.getRiskScore());
				}

				LOGGER.debug("TimeCriticality double Val ^^^  "
						+ portfolioBacklogEntity.getTimeCriticality());
				if (portfolioBacklogEntity.getTimeCriticality() != null) {
					portfolioBlogVO.setTimeCriticalityDouble(portfolioBacklogEntity
							.getTimeCriticality());
				}

				LOGGER.debug("WSJF double Val ^^^  "
						+ portfolioBacklogEntity.getWsjf());
				if (portfolioBacklogEntity.getWsjf() != null) {
					portfolioBlogVO.setWsjfValue(portfolioBacklogEntity
							.getWsjf());
				}
				
				if (portfolioBacklogEntity.getRank() != null) {
					// The rank is narrowed with intValue before being boxed as a Long, so only the
					// int part of the value survives.
					portfolioBlogVO.setRank(new Long(portfolioBacklogEntity.getRank().intValue()));
				} else {
					portfolioBlogVO.setRank(null);
				}


				// Status and item type are passed to getDomainValueVO without a null check, so
				// both must be set on the entity.
				domainValue = portfolioBacklogEntity.getStatus();
				DomainValueVO statusDomainValueVO = getDomainValueVO(domainValue);
				portfolioBlogVO.setStatus(statusDomainValueVO);

				businessSponsorUser = portfolioBacklogEntity
						.getBusinessSponsor();
				LOGGER.debug("businessSponsorUser ^^^  " + businessSponsorUser);
				if (businessSponsorUser != null) {
					portfolioBlogVO.setBusinessSponsorUserId(businessSponsorUser
							.getUserId());
					portfolioBlogVO.setBusinessSponsorUserName(businessSponsorUser
							.getName());
				}

				owner = portfolioBacklogEntity.getOwner();
				LOGGER.debug("owner ^^^  " + owner);
				if (owner != null) {
					portfolioBlogVO.setOwnerUserId(owner.getUserId());
					portfolioBlogVO.setOwnerUserName(owner.getName());
				}

				valueStream = portfolioBacklogEntity.getValueStream();
				LOGGER.debug("valueStream ^^^  " + valueStream);
				if (valueStream != null) {
					LOGGER.debug("valueStreamId ^^^  " + valueStream.getId());
					portfolioBlogVO.setValueStreamFk(valueStream.getId());
					portfolioBlogVO.setValueStreamName(valueStream.getName());
				}

				Project programTagged = portfolioBacklogEntity.getProject();
				portfolioBlogVO.setProgramId(programTagged.getId());
				portfolioBlogVO.setProgramName(programTagged.getName());
				portfolioBlogVO.setPortfolioPorject(programTagged.getPortfolioProject());

				domainValue = portfolioBacklogEntity.getItemType();
				DomainValueVO itemTypeDomainValueVO = getDomainValueVO(domainValue);
				LOGGER.debug("item type ***   "
						+ itemTypeDomainValueVO.getDomainValue());
				portfolioBlogVO.setItemTypeFk(itemTypeDomainValueVO
						.getDomainValuePK());
				portfolioBlogVO.setItemType(itemTypeDomainValueVO
						.getDomainValue());
                    // The portfolio type fields are built from the same item type domain value;
                    // the type id here comes from getId on the VO, whereas the item type key above
                    // comes from getDomainValuePK.
                    domainValue = portfolioBacklogEntity.getItemType();
                    DomainValueVO portfolioTypeDomainValueVO = getDomainValueVO(domainValue);
                    LOGGER.debug("portfolioTypeDomainValueVO type ***   "
                            + portfolioTypeDomainValueVO.getDomainValue());
                    portfolioBlogVO.setPortfolioTypeId(portfolioTypeDomainValueVO
                            .getId());
                    portfolioBlogVO.setPortfolioType(portfolioTypeDomainValueVO
                            .getDomainValue());

                portfolioBlogVO.setInScope(portfolioBacklogEntity.getInScope());
                portfolioBlogVO.setOutOfScope(portfolioBacklogEntity
                        .getOutOfScope());
                portfolioBlogVO.setNonFunctionalReq(portfolioBacklogEntity
                        .getNonFunctionalRequirements());

				// Unit labels come from the backlog type, so every backlog must have a type for
				// this mapping to complete.
				portfolioBlogVO.setEstimateUnits(portfolioBacklogEntity
						.getPortfolioBacklogType().getEstimateUnits());
				portfolioBlogVO.setBusinessValueUnits(portfolioBacklogEntity
						.getPortfolioBacklogType().getBusinessValueUnits());
				portfolioBlogVO.setRiskScoreUnits(portfolioBacklogEntity
						.getPortfolioBacklogType().getRiskScoreUnits());
				portfolioBlogVO.setTimeCriticalityUnits(portfolioBacklogEntity
						.getPortfolioBacklogType().getTimeCriticalityUnits());

				PortfolioBacklog themePortfolioBacklog = portfolioBacklogEntity
						.getTheme();
				PortfolioBacklog parentPortfolioBacklog = portfolioBacklogEntity
						.getParentPortfolioBacklog();

				if (themePortfolioBacklog != null) {
					String themeBlogId = themePortfolioBacklog.getPortfolioBacklogId();
					LOGGER.debug("themeBlogId **  " + themeBlogId);
					portfolioBlogVO.setThemePortfolioBlogId(themeBlogId);

					String themeBlogSummary = themePortfolioBacklog.getSummary();
					LOGGER.debug("themeBlogSummary **  " + themeBlogSummary);

					// Id and summary are joined by one space; a null part is written as the text
					// "null".
					String themeBlogStr = themeBlogId + " " + themeBlogSummary;
					portfolioBlogVO.setThemePkSummaryString(themeBlogStr);

					LOGGER.debug("themeBlogFk **  "
							+ themePortfolioBacklog.getId());
					portfolioBlogVO.setThemePortfolioBacklogFk(themePortfolioBacklog
							.getId());
					portfolioBlogVO
							.setThemeBlogTypeName(themePortfolioBacklog
									.getPortfolioBacklogType().getName());
				}

				if (parentPortfolioBacklog != null) {
					String parentBlogId = parentPortfolioBacklog.getPortfolioBacklogId();
					portfolioBlogVO.setParentPortfolioBlogId(parentBlogId);
					LOGGER.debug("parentBlogId **  " + parentBlogId);

					String parentBlogSummary = parentPortfolioBacklog.getSummary();
					LOGGER.debug("parentBlogSummary **  " + parentBlogSummary);

					String parentBlogStr = parentBlogId + " " + parentBlogSummary;
					portfolioBlogVO.setParentPortfolioBlog(parentBlogStr);

					LOGGER.debug("parentBlogFk **  "
							+ parentPortfolioBacklog.getId());
					portfolioBlogVO.setParentPortfolioBacklogFk(parentPortfolioBacklog
							.getId());
					portfolioBlogVO
							.setParentBlogTypeName(parentPortfolioBacklog
									.getPortfolioBacklogType().getName());

					// The parent's value stream key is set only when the parent has a stream; no
					// name is copied for it.
					if (parentPortfolioBacklog.getValueStream() != null) {
						ValueStream parentValueStream = null;
						parentValueStream = parentPortfolioBacklog
								.getValueStream();
						if (parentValueStream != null) {
							LOGGER.debug("parentValueStreamFk ^^^  "
									+ parentValueStream.getId());
							portfolioBlogVO
									.setParentValueStreamFk(parentValueStream
											.getId());
						}
					}
				}

				// Dates are rendered as strings in the requesting user's date and time settings
				// taken from the tenant.
				String plannedStartDateString = DateTimeUtilities
						.formatDateForUser(userSettings,
								portfolioBacklogEntity.getPlannedStartDate());
				String plannedEndDateString = DateTimeUtilities
						.formatDateForUser(userSettings,
								portfolioBacklogEntity.getPlannedEndDate());
				portfolioBlogVO.setPlannedStartDateString(plannedStartDateString);
				portfolioBlogVO.setPlannedEndDateString(plannedEndDateString);

				String createdOnString = DateTimeUtilities.formatDateForUser(
						userSettings, portfolioBacklogEntity.getCreatedOn());
				portfolioBlogVO.setCreatedOnString(createdOnString);

				createdBy = portfolioBacklogEntity.getCreatedBy();
				if (createdBy != null) {
					portfolioBlogVO.setCreatedByUserId(createdBy.getUserId());
					portfolioBlogVO.setCreatedByUserName(createdBy.getName());
				}

				EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
				CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();

				// Custom field population needs the creator's primary key, so a backlog without a
				// creator fails here even though the earlier createdBy block tolerated null.
				AppUser appUserEntity = portfolioBacklogEntity.getCreatedBy();
				if (null == appUserEntity) {
					throw new IllegalStateException(
							"No AppUser found for userId: ");
				}

				entityCustomFieldVO.setUserPk(appUserEntity.getId());

				Project project = portfolioBacklogEntity.getProject();

				if (null == project) {
					throw new IllegalStateException(
							"No project found for the entity ");
				}

				Long projectIdPortfolio = null;
				// The project id used for custom fields comes from the portfolio workspace, not
				// from the backlog's own project; the backlog's project id is used only for the
				// master data export.
				Map portfolioWorkSpaceMap = BaseUtilities
						.getPortfolioWorkspaceDetails(session);
				projectIdPortfolio = (Long) portfolioWorkSpaceMap
						.get("projectId");
				LOGGER.debug("projectIdPortfolio &&&&11   " + projectIdPortfolio);
				entityCustomFieldVO.setProjectId(projectIdPortfolio);

				// Retrieve the custom field entity type based on the portfolio backlog type
				PortfolioBacklogType portfolioBlogType = portfolioBacklogEntity
						.getPortfolioBacklogType();
				// With no backlog type the entity type stays null: setEntityType is skipped, and
				// null is still passed to the master data export. For a type with id 7 the value
				// is "PORTFOLIO-BLOG-ENTITY-TYPE-7".
				String backlogEntityTypeDV = null;
				if (portfolioBlogType != null) {
					backlogEntityTypeDV = StestUtilities.stringConcat(
							"PORTFOLIO-BLOG-ENTITY-TYPE-",
							portfolioBlogType.getId().toString());

				entityCustomFieldVO.setEntityType(backlogEntityTypeDV);

				}
				Map customFieldMasterDataMap = null;

				customFieldMasterDataMap = customService
						.handleExportCustomFieldMasterData(session,
								backlogEntityTypeDV, project.getId());
				entityCustomFieldVO
						.setCustomFieldDataVOMap(customFieldMasterDataMap);

				// Compares primitive long values, so two distinct Long objects holding the same id
				// still count as equal. "Y" marks a backlog whose project is the portfolio
				// workspace project itself. If the workspace map has no "projectId" entry,
				// unboxing throws and the call fails through the catch below.
				if (projectIdPortfolio.longValue() != portfolioBacklogEntity.getProject()
						.getId().longValue()) {
					portfolioBlogVO.setIsPortfolioBacklog("N");
				} else {
					portfolioBlogVO.setIsPortfolioBacklog("Y");
				}

				// Condition to check if CustomField is given for entity
				if (portfolioBacklogEntity != null
						&& portfolioBacklogEntity.getCustomfields() != null) {
					entityCustomFieldVO.setCustomFieldId(portfolioBacklogEntity
							.getCustomfields().getId());
				}

				// The service returns the VO to keep; it is reassigned here rather than relying on
				// the one built above being filled in place.
				entityCustomFieldVO = customService
						.handlePopulateCustomFieldForEntity(session,
								entityCustomFieldVO, tenantVO.getUserDateTimeSettings());

				portfolioBlogVO.setEntityCustomFieldVO(entityCustomFieldVO);

				return portfolioBlogVO;

			} else {
				throw new IllegalArgumentException(
						"Portfolio Backlog  with id " + portfolioBlogPk
								+ " does not exist");
			}

		} catch (Throwable e) {
			LOGGER.error("Exception occured");
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);

		} finally {
			// Runs on both the return and the throw path, so each startMethodInstrument call is
			// paired with an end call.
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetPortfolioBlogDetails");
		}
	}

	/**
	 * Copies one domain value into its VO form. The argument must not be null, since its getters
	 * are called without a check.
	 */
	private DomainValueVO getDomainValueVO(DomainValues domainValue) {

		DomainValueVO domainValueVO = new DomainValueVO();
		domainValueVO.setDomainValuePK(domainValue.getId());
		domainValueVO.setDomainValue(domainValue.getDomainValue());
		domainValueVO.setIcon(domainValue.getText2());//domainvalue text2 field contains icon path.

		// Number1 is carried over unchanged together with the key, text and icon.
		domainValueVO.setNumber1(domainValue.getNumber1());

		return domainValueVO;
	}

}
