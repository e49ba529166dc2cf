package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.backlog.BacklogType;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogType;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogTypeFactory;
import com.tcs.stest.alm.vo.backlog.portfolio.PortfolioBlogTypeVO;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import javax.ejb.SessionBean;

import org.hibernate.Session;

public class PortfolioBlogServiceBeanImpl extends PortfolioBlogServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(PortfolioBlogServiceBeanImpl.class.getName());

	/**
	 * Method getPortfolioBlogTypes.
	 * Retrieves a collection of backlog types
	 * @return Collection
	 * @throws StestException throws StestException when an error is encountered.
	 */
	@Override
	public Collection handleGetPortfolioBlogTypes(Session session, Long projectId, boolean isManageTypeView, boolean isFromDomainSetup) throws StestException {
		// The instrument names use "handleGetBacklogTypes", and the end call must use the same
		// pair to match this start.
		StestLogger.startMethodInstrument("PortfolioBlogServiceBeanImpl", "handleGetBacklogTypes");

		// the project id of the portfolio workspace replaces the given one
		Map portfolioWorkSpaceMap = BaseUtilities.getPortfolioWorkspaceDetails(session);
		// The given projectId is always overwritten, so its value has no effect. All lookups below
		// use the portfolio workspace project.
		projectId = (Long) portfolioWorkSpaceMap.get("projectId");


		// Both lookups use the workspace project id, so types and Feature always come from the
		// same project.
		Collection portfolioBacklogTypes = PortfolioBacklogTypeFactory.getPortfolioBlogTypes(session, projectId);
		BacklogType featureBlogType = PortfolioBacklogTypeFactory.getFeatureTypeForPortFolioWorkspace(session, projectId);

		// Initiative and Capability are kept aside instead of added in the loop, so they can be
		// placed after all other types.
		PortfolioBlogTypeVO initiativeBlogTypeVO = null;
		PortfolioBlogTypeVO capabilityBlogTypeVO = null;
		Collection portfolioBacklogTypeVOs = new ArrayList();
		// A null or empty factory result skips the loop. Feature can still be returned on its own.
		if(portfolioBacklogTypes != null && !portfolioBacklogTypes.isEmpty()){
			for (Iterator iterator = portfolioBacklogTypes.iterator(); iterator.hasNext();) {
				PortfolioBacklogType portfolioBacklogType = (PortfolioBacklogType) iterator.next();
				// A new vo is made for each type but is used only in the non-Initiative branch. A
				// Theme skipped in the manage type view is never added.
				PortfolioBlogTypeVO blogTypeVO = new PortfolioBlogTypeVO();

				//handle Initiative Type
				if(portfolioBacklogType.getName().equalsIgnoreCase("Initiative")){
					initiativeBlogTypeVO = new PortfolioBlogTypeVO();
					initiativeBlogTypeVO.setId(portfolioBacklogType.getId());
					initiativeBlogTypeVO.setName(portfolioBacklogType.getName());
					initiativeBlogTypeVO.setDisplayName(portfolioBacklogType.getDisplayName());
					initiativeBlogTypeVO.setDisplayNamePlural(portfolioBacklogType.getDisplayNamePlural());
					initiativeBlogTypeVO.setDescription(portfolioBacklogType.getDescription());
					initiativeBlogTypeVO.setSequence(portfolioBacklogType.getSequence());
					initiativeBlogTypeVO.setDeleteFlag(portfolioBacklogType.getDeleteFlag());
					initiativeBlogTypeVO.setIsLeaf(portfolioBacklogType.getIsLeaf());
					// if child backlog Type is null and the type is Initiative,
					// then fill-in the Child with Feature
					if(portfolioBacklogType.getChildBacklogType() == null && portfolioBacklogType.getName().equalsIgnoreCase("Initiative")){
						LOGGER.debug(" setting ChildBacklogtype for Initiatives");
						if(featureBlogType != null){
							initiativeBlogTypeVO.setChildBacklogType(featureBlogType.getDisplayName());
							initiativeBlogTypeVO.setChildBlogTypeId(featureBlogType.getId());
						}
					}
					// fill-in the Child Portfolio Blogtypes
					if(portfolioBacklogType.getChildPortfolioBacklogtype() != null){
						LOGGER.debug(" inside getChildPortfolioBacklogtype");
						initiativeBlogTypeVO.setChildBacklogType(portfolioBacklogType.getChildPortfolioBacklogtype().getDisplayName());
						initiativeBlogTypeVO.setChildBlogTypeId(portfolioBacklogType.getChildPortfolioBacklogtype().getId());
					}

					initiativeBlogTypeVO.setIcon(portfolioBacklogType.getIcon());
					initiativeBlogTypeVO.setEstimateInputType(portfolioBacklogType.getEstimateInputType());
					initiativeBlogTypeVO.setEstimateType(portfolioBacklogType.getEstimateType());
					initiativeBlogTypeVO.setEstimateUnits(portfolioBacklogType.getEstimateUnits());
					initiativeBlogTypeVO.setRiskScoreInputType(portfolioBacklogType.getRiskScoreInputType());
					initiativeBlogTypeVO.setRiskScoreType(portfolioBacklogType.getRiskScoreType());
					initiativeBlogTypeVO.setRiskScoreUnits(portfolioBacklogType.getRiskScoreUnits());
					initiativeBlogTypeVO.setBusinessValueInputType(portfolioBacklogType.getBusinessValueInputType());
					initiativeBlogTypeVO.setBusinessValueType(portfolioBacklogType.getBusinessValueType());
					initiativeBlogTypeVO.setBusinessValueUnits(portfolioBacklogType.getBusinessValueUnits());
					initiativeBlogTypeVO.setTimeCriticalityUnits(portfolioBacklogType.getTimeCriticalityUnits());
					initiativeBlogTypeVO.setTimeCriticalityType(portfolioBacklogType.getTimeCriticalityType());
					initiativeBlogTypeVO.setTimeCriticalityInputType(portfolioBacklogType.getTimeCriticalityInputType());
					initiativeBlogTypeVO.setIcon(portfolioBacklogType.getIcon());
				} else {
					//handle Theme/Capability Type; Theme is left out in the manage type view
					if( (isManageTypeView && !portfolioBacklogType.getName().equalsIgnoreCase("Theme")) || !isManageTypeView) {
						blogTypeVO.setId(portfolioBacklogType.getId());
						blogTypeVO.setName(portfolioBacklogType.getName());
						blogTypeVO.setDisplayName(portfolioBacklogType.getDisplayName());
						blogTypeVO.setDisplayNamePlural(portfolioBacklogType.getDisplayNamePlural());
						blogTypeVO.setDescription(portfolioBacklogType.getDescription());
						blogTypeVO.setSequence(portfolioBacklogType.getSequence());
						blogTypeVO.setDeleteFlag(portfolioBacklogType.getDeleteFlag());
						blogTypeVO.setIsLeaf(portfolioBacklogType.getIsLeaf());
						// if child backlog Type is null and the type is Initiative,
						// then fill-in the Child with Feature
						if(portfolioBacklogType.getChildBacklogType() == null && portfolioBacklogType.getName().equalsIgnoreCase("Initiative")){
							LOGGER.debug(" setting ChildBacklogtype for Initiatives");
							blogTypeVO.setChildBacklogType(featureBlogType.getDisplayName());
							blogTypeVO.setChildBlogTypeId(featureBlogType.getId());
						}
						// fill-in the Child Portfolio Blogtypes
						LOGGER.debug(" getChildPortfolioBacklogtype "+portfolioBacklogType.getChildPortfolioBacklogtype());
						LOGGER.debug(" getChildBacklogtype "+portfolioBacklogType.getChildBacklogType());
						if(portfolioBacklogType.getChildPortfolioBacklogtype() != null){
							LOGGER.debug(" inside getChildPortfolioBacklogtype");
							blogTypeVO.setChildBacklogType(portfolioBacklogType.getChildPortfolioBacklogtype().getDisplayName());
							blogTypeVO.setChildBlogTypeId(portfolioBacklogType.getChildPortfolioBacklogtype().getId());
						}
						blogTypeVO.setIcon(portfolioBacklogType.getIcon());
						blogTypeVO.setEstimateInputType(portfolioBacklogType.getEstimateInputType());
						blogTypeVO.setEstimateType(portfolioBacklogType.getEstimateType());
						blogTypeVO.setEstimateUnits(portfolioBacklogType.getEstimateUnits());
						blogTypeVO.setRiskScoreInputType(portfolioBacklogType.getRiskScoreInputType());
						blogTypeVO.setRiskScoreType(portfolioBacklogType.getRiskScoreType());
						blogTypeVO.setRiskScoreUnits(portfolioBacklogType.getRiskScoreUnits());
						blogTypeVO.setBusinessValueInputType(portfolioBacklogType.getBusinessValueInputType());
						blogTypeVO.setBusinessValueType(portfolioBacklogType.getBusinessValueType());
						blogTypeVO.setBusinessValueUnits(portfolioBacklogType.getBusinessValueUnits());
						blogTypeVO.setTimeCriticalityUnits(portfolioBacklogType.getTimeCriticalityUnits());
						blogTypeVO.setTimeCriticalityType(portfolioBacklogType.getTimeCriticalityType());
						blogTypeVO.setTimeCriticalityInputType(portfolioBacklogType.getTimeCriticalityInputType());
						blogTypeVO.setIcon(portfolioBacklogType.getIcon());
						// Capability is added right after Initiative, so its vo is kept separately
						if(portfolioBacklogType.getName().equals("Capability"))
							capabilityBlogTypeVO = blogTypeVO;
						else
							portfolioBacklogTypeVOs.add(blogTypeVO);
					}
				}
			}
		}

		// add Initiative, then Capability unless called from the domain setup
		if(initiativeBlogTypeVO != null){
			portfolioBacklogTypeVOs.add(initiativeBlogTypeVO);
			// Capability is added only when an Initiative type exists, and it is left out when the
			// call comes from domain setup, so that view lists Initiative without Capability.
			if(!isFromDomainSetup) portfolioBacklogTypeVOs.add(capabilityBlogTypeVO);
		}

		// the Feature type of the portfolio workspace comes last
		if(featureBlogType != null){
			PortfolioBlogTypeVO blogTypeVO = new PortfolioBlogTypeVO();
			blogTypeVO.setId(featureBlogType.getId());
			blogTypeVO.setName(featureBlogType.getName());
			blogTypeVO.setDisplayName(featureBlogType.getDisplayName());
			blogTypeVO.setDisplayNamePlural(featureBlogType.getDisplayNamePlural());
			blogTypeVO.setDescription(featureBlogType.getDescription());
			blogTypeVO.setSequence(featureBlogType.getSequence());
			blogTypeVO.setDeleteFlag(featureBlogType.getDeleteFlag());
			blogTypeVO.setIsLeaf(featureBlogType.getIsLeaf());
			// Feature's child comes from its own child backlog type, not from a portfolio child.
			if(featureBlogType.getChildBacklogType() != null){
				blogTypeVO.setChildBacklogType(featureBlogType.getChildBacklogType().getDisplayName());
				blogTypeVO.setChildBlogTypeId(featureBlogType.getChildBacklogType().getId());
			}
			blogTypeVO.setIcon(featureBlogType.getIcon());
			blogTypeVO.setEstimateInputType(featureBlogType.getEstimateInputType());
			blogTypeVO.setEstimateType(featureBlogType.getEstimateType());
			blogTypeVO.setEstimateUnits(featureBlogType.getEstimateUnits());
			blogTypeVO.setIcon(featureBlogType.getIcon());

			portfolioBacklogTypeVOs.add(blogTypeVO);
		}

		// No try/finally is used, so an exception thrown above skips this end call.
		StestLogger.endMethodInstrument("PortfolioBlogServiceBeanImpl", "handleGetBacklogTypes");
		return portfolioBacklogTypeVOs;
	} // end handleGetPortfolioBlogTypes

	
}
