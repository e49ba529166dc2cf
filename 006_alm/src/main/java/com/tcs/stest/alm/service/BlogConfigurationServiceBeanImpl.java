/*
 * Manages backlog types for a project: adding, listing, updating, soft-deleting and listing the
 * types that can be picked as a child. Each handler works on a Hibernate Session passed in by the
 * caller and looks data up through BacklogTypeFactory and related factories. Add and update check
 * name, display name and plural display name for duplicates, in that order, before touching the
 * entity; the first conflict ends the call with an unsuccessful ALMStatusVO carrying a message
 * key. Adding a type saves and flushes it first, because the domain value category, default domain
 * values and sequences written afterwards need its generated id.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesCategoryFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.backlog.BacklogType;
import com.tcs.stest.alm.entity.backlog.BacklogTypeFactory;
import com.tcs.stest.alm.entity.backlog.BacklogTypeImpl;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogType;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogTypeFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.backlog.BacklogItemTypeVO;
import com.tcs.stest.alm.vo.backlog.BacklogTypeDelVO;
import com.tcs.stest.alm.vo.backlog.BacklogTypeVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesCategory;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.TenantVO;

import flexjson.JSONSerializer;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;

import org.hibernate.Session;

/**
 * Implements the handle* operations declared by BlogConfigurationServiceBean; every method takes
 * the Hibernate Session as its first argument and leaves transaction control to the caller.
 */
public class BlogConfigurationServiceBeanImpl extends BlogConfigurationServiceBean implements SessionBean {

	/**
	 * Shared by all handlers for debug tracing and for printing stack traces before exceptions are
	 * rethrown.
	 */
	private static final StestLogger LOGGER = StestLogger
			.getLogger(BlogConfigurationServiceBeanImpl.class.getName());
	
	

	/**
	 * <p>
	 * Description : Service bean to add a new blog type
	 * </p>
	 * 
	 * @param session
	 *            Hibernate Session object
	 * @param backlogTypeVO
	 *            , Backlog Type value object
	 * @return a ALMStatusVO object
	 * @throws StestSystemException
	 *             for general exception
	 * 
	 */
	@Override
	protected ALMStatusVO handleAddBacklogType(Session session, BacklogTypeVO backlogTypeVO) {
		StestLogger.startMethodInstrument(
				"BlogConlolfigurationServiceBeanImpl", "handleAddBacklogType");

		LOGGER.debug("in the beam impl");

		// Returned to the caller either early with successful false and a message, or at the end
		// with successful true and the new entity id.
		ALMStatusVO statusVO = new ALMStatusVO();
		Long projectId = backlogTypeVO.getProjectId();
		Long childBlogTypeId = backlogTypeVO.getChildBlogTypeId();
		String hibernateSeqName = ALMApplicationProperties.HIBERNATE_SEQ_NAME;
		Long backlogTypePk = null;
		backlogTypePk = BacklogFactory.findNextValForSequence(session,
				hibernateSeqName);
		// Check for duplicate names of blog types

		LOGGER.debug("In add name check");

		// Name lookup is scoped to the project and uses the trimmed name, so " Epic " and "Epic"
		// collide; any non-null result means the name is taken and the add stops with the
		// duplicate-name key.
		BacklogType nameList = BacklogTypeFactory.findByName(session,
				backlogTypeVO.getName().trim(), projectId);

		LOGGER.debug("after query");
		if (nameList != null) {
			LOGGER.debug("checking for the duplilcate names");
			LOGGER.debug("returning to controller");
			statusVO.setSuccessful(false);
			String message = "alm.backlog.errors.duplicateBlogTypeName";
			statusVO.setMessage(message);
			return statusVO;
		}

		// Check for duplicate names of blog types available displayNames

		LOGGER.debug("In add displayName check");

		// Second of the three uniqueness checks; it runs only when the name check passed, so a
		// request clashing on both name and display name reports just the name.
		BacklogType displayNameList = BacklogTypeFactory
				.findActiveTypesByDisplayName(session,
						backlogTypeVO.getDisplayName().trim(), projectId);

		LOGGER.debug("after query");
		if (displayNameList != null) {
			LOGGER.debug("checking for the duplilcate displaynames");
			LOGGER.debug("returning to controller");
			statusVO.setSuccessful(false);
			String message = "alm.backlog.errors.duplicateBlogTypeDisplayName";
			statusVO.setMessage(message);
			return statusVO;
		}
		
		// Check for duplicate names of blog types available displayNamePluralNames

		LOGGER.debug("In add displayNamePlural check");

		// Last uniqueness check, on the trimmed plural display name within the same project.
		BacklogType displayNamePluralList = BacklogTypeFactory
				.findActiveTypesByDisplayNamePlural(session,
						backlogTypeVO.getDisplayNamePlural().trim(), projectId);

		LOGGER.debug("after query");
		if (displayNamePluralList != null) {
			LOGGER.debug("checking for the duplilcate displaynameplurals");
			LOGGER.debug("returning to controller");
			statusVO.setSuccessful(false);
			String message = "alm.backlog.errors.duplicateBlogTypeDisplayNamePlural";
			statusVO.setMessage(message);
			return statusVO;
		}
		
		

		// Everything that reads or writes entities sits in this try; any exception from it
		// surfaces as a StestSystemException with no cause attached, while validation failures are
		// returned as status objects instead.
		try {
			Project project = ProjectFactory.findByPrimaryKey(session,
					projectId);
			AppUser appUser = AppUserFactory.findByUserId(session,
					backlogTypeVO.getCreatedByUserId().getUserId());
			BacklogType backlogType = new BacklogTypeImpl();
			// A child type can belong to only one parent in a project.
			// checkIfChildBlogTypeLinkedAlready returns the type that already holds this child,
			// and if one exists the add is refused with a message naming the child and then that
			// parent.
			if (childBlogTypeId != null) {
				BacklogType parentBlogType = BacklogTypeFactory
						.checkIfChildBlogTypeLinkedAlready(session, projectId,
								childBlogTypeId);
				BacklogType childBacklogType = BacklogTypeFactory
						.findByPrimaryKey(session, childBlogTypeId);
				if (parentBlogType != null) {
					LOGGER.debug("returning to controller");
					statusVO.setSuccessful(false);

					String message = String
							.format(
									ALMApplicationProperties.BACKLOG_MSG_CHILD_BLOG_TYPE_ALREADY_EXISTS,
									childBacklogType.getDisplayName(),
									parentBlogType.getDisplayName());
					statusVO.setMessage(message);
					return statusVO;
				}
				backlogType.setChildBacklogType(childBacklogType);
			}
			backlogType.setCreatedOn(new Timestamp(System.currentTimeMillis()));
			backlogType.setDescription(backlogTypeVO.getDescription());
			backlogType.setName(backlogTypeVO.getName().trim());

			// Only a case-insensitive "true" makes the type testable; "TRUE" gives true, while
			// "Yes" or "false" give false.
			if (backlogTypeVO.getTestable().equalsIgnoreCase("true")) {

				backlogType.setTestable(true);
			} else {
				backlogType.setTestable(false);

			}

			backlogType.setDisplayNamePlural(backlogTypeVO
					.getDisplayNamePlural().trim());
			backlogType.setDisplayName(backlogTypeVO.getDisplayName().trim());
			backlogType.setLastUpdatedOn(new Timestamp(System
					.currentTimeMillis()));
			backlogType.setDeleteFlag("N");
			backlogType.setSequence(backlogTypeVO.getSequence());
			backlogType.setProject(project);
			backlogType.setCreatedBy(appUser);
			backlogType.setLastUpdatedBy(appUser);
			// Boolean("False") parses to false, so every new type starts as a non-leaf.
			backlogType.setIsLeaf(new Boolean("False"));
			backlogType.setIcon(backlogTypeVO.getIcon());			
			String estimateInputType = backlogTypeVO.getEstimateInputType();			
			String estimateUnits = backlogTypeVO.getEstimateUnits();			
			String estimateType = backlogTypeVO.getEstimateType();
			// Estimate settings are stored only when an estimate type is sent; with a null type
			// the units and input type in the request are dropped as well.
			if (estimateType != null) {
				backlogType.setEstimateUnits(estimateUnits);
				backlogType.setEstimateType(estimateType);
				backlogType.setEstimateInputType(estimateInputType);
			}
			LOGGER.debug(">beforeSaving Entity" );
			// save assigns the id and flush writes the row, so getId() is available for the status
			// object and the domain value rows created next refer to an existing type.
			session.save(backlogType);
			session.flush();
			statusVO.setEntityId(backlogType.getId().toString());			
			// The category is flushed before the default values and sequences are created, so
			// those later rows are written after it.
			DomainValuesFactory.createDomainValuesCategoryForNewBacklogType(
					session, backlogType.getId(), projectId);
			session.flush();
			DomainValuesFactory
					.createDefaultDomainValuesForNewBacklogType(session,
							backlogType.getId(), projectId);
			DomainValuesFactory.createSequencesForNewBacklogTypes(session,
					projectId, backlogType.getId());
			
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException();
		}
		StestLogger.endMethodInstrument("BlogConfigurationServiceBeanImpl",
				"handleAddBacklogTypes");
		// Reached only after all writes succeed; every earlier failure has already returned or
		// thrown.
		statusVO.setSuccessful(true);
		return statusVO;
	}

	/**
	 * Add the BacklogItemType
	 * 
	 * @param session
	 * @param backlogItemType
	 * @return ALMStatusVO
	 */
	@Override
	protected ALMStatusVO handleAddBlogItemTypes(Session session,
			BacklogItemTypeVO backlogItemType) {
		return null;
	}

	/**
	 * <p> Description : Service bean to load all blog types related to a
	 * project </p>
	 * 
	 * @param session
	 *            Hibernate Session object
	 * @param projectId
	 *            the product project Id
	 * @return a Collection of Blog Types :BacklogTypeVO
	 * 
	 */
	@Override
	public Collection handleGetBacklogTypes(Session session, Long projectId) {
		// Builds a display list of VOs: an optional portfolio "Initiative" entry first, then one
		// entry per backlog type of the given project.
		StestLogger.startMethodInstrument(
				"BlogConfiguartionServiceBeanImpl", "handleGetBacklogTypes");

		/*
		 * The only Portfolio backlog type added to the list is the
		 * "Initiative" type
		 */
		Map portfolioWorkSpaceMap = BaseUtilities
				.getPortfolioWorkspaceDetails(session);
		Long portfolioProjectId = (Long) portfolioWorkSpaceMap.get("projectId");
		PortfolioBacklogType initiativePortfolioBlogType = PortfolioBacklogTypeFactory
				.findByName(session, "Initiative", portfolioProjectId);
		// Unlike the other name lookups, this one takes no project id, and its result becomes the
		// child shown for the Initiative entry.
		BacklogType featureType = BacklogTypeFactory.findByName(session,"Feature");
		Collection blogTypeVOs = new ArrayList();
		BacklogTypeVO blogTypeVO = new BacklogTypeVO();
		// With no Initiative type in the portfolio project the list holds only the project's own
		// types.
		if (initiativePortfolioBlogType != null) {
			blogTypeVO = new BacklogTypeVO();
			blogTypeVO.setId(initiativePortfolioBlogType.getId());
			blogTypeVO.setName(initiativePortfolioBlogType.getName());
			blogTypeVO.setDisplayName(initiativePortfolioBlogType
					.getDisplayName());
			blogTypeVO.setDisplayNamePlural(initiativePortfolioBlogType
					.getDisplayNamePlural());
			blogTypeVO.setDescription(initiativePortfolioBlogType
					.getDescription());
			blogTypeVO.setSequence(initiativePortfolioBlogType.getSequence());
			blogTypeVO.setDeleteFlag(initiativePortfolioBlogType
					.getDeleteFlag());
			blogTypeVO.setIsLeaf(initiativePortfolioBlogType
					.getIsLeaf());
			blogTypeVO.setIcon(initiativePortfolioBlogType.getIcon());
			blogTypeVO.setEstimateInputType(initiativePortfolioBlogType
					.getEstimateInputType());
			blogTypeVO.setEstimateUnits(initiativePortfolioBlogType
					.getEstimateUnits());
			blogTypeVO.setEstimateType(initiativePortfolioBlogType
					.getEstimateType());
			if(featureType!=null){
				blogTypeVO.setChildBacklogType(featureType.getDisplayName());
				blogTypeVO.setChildBlogTypeId(featureType.getId());
			}
			blogTypeVOs.add(blogTypeVO);
		}

		Collection blogTypeEntities = BacklogTypeFactory
				.getBacklogTypesForProject(session, projectId);
		Iterator iterator = null;
		BacklogType childBlogType = null;
		// A null or empty result from the factory leaves the list with at most the Initiative
		// entry.
		if (blogTypeEntities != null && !blogTypeEntities.isEmpty()) {
			iterator = blogTypeEntities.iterator();
			while (iterator.hasNext()) {
				BacklogType blogTypeEntity = (BacklogType) iterator.next();
				blogTypeVO = new BacklogTypeVO();				
				blogTypeVO.setId(blogTypeEntity.getId());
				blogTypeVO.setName(blogTypeEntity.getName());
				blogTypeVO.setDisplayName(blogTypeEntity.getDisplayName());				
				blogTypeVO.setDisplayNamePlural(blogTypeEntity
						.getDisplayNamePlural());
				LOGGER.debug("blogTypeEntity.TESTABLE "+blogTypeEntity.getTestable());
				// The entity's boolean is turned into the display strings "Yes" or "No" here.
				if(blogTypeEntity.getTestable()){
					blogTypeVO.setTestable("Yes");
				}else{
					blogTypeVO.setTestable("No");
				}
				LOGGER.debug("TESTABLE "+blogTypeVO.getTestable());
				blogTypeVO.setDescription(blogTypeEntity.getDescription());
				blogTypeVO.setSequence(blogTypeEntity.getSequence());
				blogTypeVO.setDeleteFlag(blogTypeEntity.getDeleteFlag());
				blogTypeVO.setIsLeaf(blogTypeEntity.getIsLeaf());
				// A stored child link wins. Only when a type named "Feature" (any case) has no
				// stored child is the project's "Story" type shown as its child, and that pairing
				// is never written back to the entity.
				if (blogTypeEntity.getChildBacklogType() != null) {
					blogTypeVO.setChildBacklogType(blogTypeEntity
							.getChildBacklogType().getDisplayName());
					blogTypeVO.setChildBlogTypeId(blogTypeEntity
							.getChildBacklogType().getId());
				}else if(blogTypeEntity.getName().equalsIgnoreCase("Feature")){
					childBlogType = BacklogTypeFactory.findByName(session, "Story", projectId);
					if(childBlogType != null){
						blogTypeVO.setChildBacklogType(childBlogType.getDisplayName());
						blogTypeVO.setChildBlogTypeId(childBlogType.getId());
					}
				}			
				blogTypeVO.setIcon(blogTypeEntity.getIcon());
				blogTypeVO.setEstimateInputType(blogTypeEntity.getEstimateInputType());
				blogTypeVO.setEstimateType(blogTypeEntity.getEstimateType());
				blogTypeVO.setEstimateUnits(blogTypeEntity.getEstimateUnits());
				blogTypeVOs.add(blogTypeVO);
			}
		}
		StestLogger.endMethodInstrument("BlogConfiguartionServiceBeanImpl",
				"handleGetBacklogTypes");
		return blogTypeVOs;
	}

	/**
	 * Get the list of BacklogItemTypes
	 * 
	 * @param session
	 * @param projectId
	 * @return Collection
	 */
	@Override
	protected Collection handleGetBlogItemTypes(Session session,
			Long projectId, Long backlogTypeId) {
		return null;
	}

	/**
	 * <p> Description : Service bean to delete a blog type </p>
	 * 
	 * @param session
	 *            Hibernate Session object
	 * @param backlogTypeDelVo
	 *            , Backlog Type value object
	 * @return a ALMStatusVO object
	 * @throws StestException
	 *             for general exception
	 * 
	 */
	@Override
	protected ALMStatusVO handleDeleteBacklogTypes(Session session,
			BacklogTypeDelVO backlogTypeDelVo) throws StestException {
		// Soft-deletes a type: it is refused while backlogs of the type exist, otherwise child
		// links pointing at it are reset, and the type is flagged "Y" and loses its own child
		// link. Unlike add, a refusal here is thrown as a StestException rather than returned as a
		// status.
		StestLogger.startMethodInstrument(
				"BlogConfigurationServiceBeanImpl", "handleDeleteBacklogType");
		LOGGER.debug("in the beam impl");
		// get the id of the blog type to delete from VO
		Long deleteBlogTypeId = backlogTypeDelVo.getDeleteBlogTypeId();
		// Serializes the id with flexjson only to build the debug log text.
		LOGGER.debug("deleteBlogTypeId:" + new JSONSerializer().rootName("deleteBlogTypeId").deepSerialize(
				deleteBlogTypeId));
		ALMStatusVO statusVO = new ALMStatusVO();
		AppUserVO lastUpdatedBy = backlogTypeDelVo.getLastUpdatedBy();
		AppUser appUser = null;
		try {
			appUser = AppUserFactory.findByUserId(session, lastUpdatedBy
					.getUserId());
			BacklogType deleteBlogType = null;
			LOGGER.debug(">beforefetching Entity");
			deleteBlogType = BacklogTypeFactory.findByPrimaryKey(session,
					deleteBlogTypeId);

			LOGGER.debug(">beforedeleting Entity");

			Long projectId = backlogTypeDelVo.getProjectId();

			LOGGER.debug(">ProjectId : " + projectId);

			// check if any backlogs exist for this blogType

			LOGGER.debug(">deleteBlogTypeId" + deleteBlogTypeId);

			// The factory returns the backlogs of this type in the project; any entry blocks the
			// delete.
			List backlogsOfDeleteBlogTypeList = BacklogTypeFactory
					.checkIfBacklogsofDeleteBlogTypeExists(session, projectId,
							deleteBlogTypeId);

			LOGGER.debug("backlogsOfDeleteBlogTypeList length :"
					+ backlogsOfDeleteBlogTypeList.size());

			if (backlogsOfDeleteBlogTypeList.size() != 0) {
				LOGGER.debug("returning to controller");
				String delBlogTypeDispName = deleteBlogType
						.getDisplayName();

				// The display name fills both placeholders of the message format.
				String message = String
						.format(
								ALMApplicationProperties.BACKLOG_MSG_BACKLOGS_WITH_DELETE_BLOG_TYPE_EXIST,
								delBlogTypeDispName, delBlogTypeDispName);

				throw new StestException(message);

			}

			// Runs before the flag is set, so other types of the project that reference this one
			// are handled by the factory within the same session.
			BacklogTypeFactory.resetChildBlogType(session, deleteBlogType
					.getId(), projectId);

			// The row is kept and only marked deleted; clearing its child link frees that child to
			// be linked to another parent.
			deleteBlogType.setDeleteFlag("Y");
			deleteBlogType.setChildBacklogType(null);
			deleteBlogType.setLastUpdatedBy(appUser);
			deleteBlogType.setLastUpdatedOn(new Timestamp(System
					.currentTimeMillis()));

			session.update(deleteBlogType);
			session.flush();
			statusVO.setSuccessful(true);

			LOGGER.debug("after update deleteflag");

			session.flush();

		} catch (StestException e) {
			LOGGER.printStackTrace(e);
			LOGGER.debug("before throwing stest exception");
			LOGGER.debug(">BLOGSERVICEBEANIMPL : " + e.getMessage());
			throw e;
		} catch (Exception e) {
			LOGGER.debug("before throwing exception ");
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}
		StestLogger.endMethodInstrument(
				"BlogConfigurationServiceBeanImpl", "handleDeleteBacklogType");

		return statusVO;
	}

	/**
	 * <p> Description : Service bean to update a product blog type </p>
	 * 
	 * @param session
	 *            Hibernate Session object
	 * @param tenantVO
	 *            Tenant value object
	 * @param backlogTypeVO
	 *            , Backlog Type value object
	 * @return a ALMStatusVO object
	 * @throws StestException
	 *             for general exception
	 * 
	 */
	@Override
	protected ALMStatusVO handleUpdateBacklogType(Session session,
			TenantVO tenantVO, BacklogTypeVO backlogTypeVO)
			throws StestException {
		// Updates an existing type. Null fields in the VO leave the stored values alone, except
		// the child link and the estimate settings, which follow the VO exactly. Validation
		// failures return an unsuccessful status; other errors are wrapped in
		// StestSystemException.
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleUpdateBacklogType");
		ALMStatusVO statusVO = new ALMStatusVO();

		Long projectId = null;
		// For domain setup requests the portfolio workspace project replaces the project id sent
		// in the VO, and all lookups below use that project.
		if (backlogTypeVO.getIsFromDomainSetup()){
			Map portfolioWorkSpaceMap = BaseUtilities.getPortfolioWorkspaceDetails(session);
			projectId = (Long)portfolioWorkSpaceMap.get("projectId");
		} else {
			projectId  = backlogTypeVO.getProjectId();
		}

		Project project = ProjectFactory.findByPrimaryKey(session, projectId);

		String name = backlogTypeVO.getName();
		String displayName = backlogTypeVO.getDisplayName();
		String displayNamePlural = backlogTypeVO.getDisplayNamePlural();
		Integer sequence = backlogTypeVO.getSequence();
		Long childBlogTypeId = backlogTypeVO.getChildBlogTypeId();
		String testable = backlogTypeVO.getTestable();
		
		String description = backlogTypeVO.getDescription();		
		String icon = backlogTypeVO.getIcon();

		// Get the backlog Type from the database
		BacklogType blogType = null;
		blogType = BacklogTypeFactory.findByPrimaryKey(session,
				backlogTypeVO.getId());

		// Check for duplicate names of blog types

		LOGGER.debug("In update name check");

		// The uniqueness check runs only for a non-null, non-empty name; unlike add, the value is
		// not trimmed before the lookup or the write.
		if (!(name == null || "".equals(name.toString()))) {

			BacklogType nameList = BacklogTypeFactory.findByName(session, name,
					projectId);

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

		// Check for duplicate names of blog type available displayNames
		LOGGER.debug("In add displayName check");

		// Same rule as the name check: a null or empty display name skips the lookup.
		if (!(displayName == null || "".equals(displayName.toString()))) {
			BacklogType displayNameList = BacklogTypeFactory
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
		
		// Check for duplicate names of blog type available displayNamePlurals
		LOGGER.debug("In add displayNamePlural check");

		// Same rule again, for the plural display name.
		if (!(displayNamePlural == null || "".equals(displayNamePlural.toString()))) {
			BacklogType displayNamePluralList = BacklogTypeFactory
					.findActiveTypesByDisplayNamePlural(session, displayNamePlural,
							projectId);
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
		

		AppUser appUser;
		try {

			// Fetch the app user
			appUser = AppUserFactory.findByUserId(session, backlogTypeVO
					.getLastUpdatedByUserId().getUserId());

			// The type is loaded again inside the try, so a failed lookup here is wrapped like the
			// other errors.
			blogType = BacklogTypeFactory.findByPrimaryKey(session,
					backlogTypeVO.getId());

			// If name is not null, set the name
			if (name != null)
				blogType.setName(name);
			// If displayName is not null, set the displayName
			if (displayName != null)
				blogType.setDisplayName(displayName);
			// If displayNamePlural is not null, set the displayNamePlural
			if (displayNamePlural != null)
				blogType.setDisplayNamePlural(displayNamePlural);

			// If Sequence is not null, set the Sequence
			if (sequence != null)
				blogType.setSequence(sequence);

			if (icon != null)
				blogType.setIcon(icon);

			// If childBacklogType is not null, set the childBacklogType
			if (childBlogTypeId != null) {
				// Picking a child that is already linked is allowed only when its current parent
				// is this type. For example, if type 12 already owns child 15, updating type 12
				// with child 15 passes, while updating type 20 with child 15 is refused.
				BacklogType childBacklogType = BacklogTypeFactory
				.findByPrimaryKey(session, childBlogTypeId);
				LOGGER.debug("Stale Data Check");
				BacklogType parentBlogType = BacklogTypeFactory
						.checkIfChildBlogTypeLinkedAlready(session, projectId,
								childBlogTypeId);
				if (parentBlogType != null && 
						parentBlogType.getId().longValue() != backlogTypeVO.getId().longValue()) {
					LOGGER.debug("returning to controller");
					statusVO.setSuccessful(false);

					String message = String
							.format(
									ALMApplicationProperties.BACKLOG_MSG_CHILD_BLOG_TYPE_ALREADY_EXISTS,
									childBacklogType.getDisplayName(),
									parentBlogType.getDisplayName());
					statusVO.setMessage(message);
					return statusVO;
				}
				
				
				LOGGER.debug(">CHILDTYPE does not exist");
				// check if backlogs with the parent blog type of the child blog type exists or not.
				BacklogType oldChildBlogType =  blogType.getChildBacklogType();
				if(oldChildBlogType != null && 
						childBlogTypeId.longValue() != oldChildBlogType.getId().longValue()){
					
					List blogTypesOfOldChildBlogTypeList = BacklogTypeFactory.checkIfChildBacklogsWithParentBlogTypeExists(session, projectId, oldChildBlogType.getId(), blogType.getId());
					LOGGER.debug("blogTypesOfOldChildBlogTypeList length :"
							+ blogTypesOfOldChildBlogTypeList.size());
					
					if ( blogTypesOfOldChildBlogTypeList.size() != 0) {
						LOGGER.debug("returning to controller");						
						statusVO.setSuccessful(false);

						String message = String
								.format(
										ALMApplicationProperties.BACKLOG_MSG_CHILD_BLOGS_WITH_PARENT_BLOG_TYPE_EXISTS,
										blogType.getDisplayName(),
										oldChildBlogType.getDisplayNamePlural(),
										blogType.getDisplayName());
						statusVO.setMessage(message);
						return statusVO;
					}
				}
				
								
				blogType.setChildBacklogType(childBacklogType);
			} else {
				// A null child id removes any existing child link rather than keeping it.
				blogType.setChildBacklogType(null);
			}
			// A null or empty value leaves the stored flag as it is; any other value is parsed
			// like in add, true only for "true" in any case.
			if(testable != null && !("".equals(testable.toString())) ){
				if (testable.equalsIgnoreCase("true")) {

					blogType.setTestable(true);
				} else {
					blogType.setTestable(false);

				}
			}
			// The stored description is replaced when it is null or differs from the one sent. A
			// null description with a stored non-null one counts as different.
			if (blogType.getDescription() == null || (blogType.getDescription() != null && !blogType.getDescription().equals(description))){
				blogType.setDescription(description);
			}
			String estimateInputType = backlogTypeVO.getEstimateInputType();
			String estimateUnits = backlogTypeVO.getEstimateUnits();
			String estimateType = backlogTypeVO.getEstimateType();
			
			LOGGER.debug("UP estimateType " + estimateType);
			LOGGER.debug("UP estimateInputType " + estimateInputType);
			LOGGER.debug("UP estimateUnits " + estimateUnits);
			
			//Checking if estimate details have been updated.
			Boolean hasEstimateDetailsChanged = false;
			// A change counts as soon as stored units are cleared, or a sent estimate type or
			// input type differs from the stored one. A null type or input type in the request
			// never counts as a change by itself.
			if(blogType.getEstimateUnits() != null && estimateUnits == null)
				hasEstimateDetailsChanged = true;
			if ((!hasEstimateDetailsChanged) && ((estimateType != null && !estimateType.equals(blogType.getEstimateType())) || (estimateInputType != null && !estimateInputType.equals(blogType.getEstimateInputType()))))
				hasEstimateDetailsChanged = true;
			
			//Checking if the estimate update is from null to valid values
			Boolean isValidEstimateDetailsUpdate = false;
			// Going from no units to some units is always allowed, even when backlogs exist.
			if(blogType.getEstimateUnits() == null && estimateUnits != null)
				isValidEstimateDetailsUpdate = true;
			
			// Counts the backlogs that already use this type; the count is used only by the next
			// check.
			Integer backlogsCount = BacklogFactory.getBacklogsCountUnderBacklogType(session,blogType.getId(), projectId, blogType.getName());
			
			LOGGER.debug(">>hasEstimateDetailsChanged : " + hasEstimateDetailsChanged);
			LOGGER.debug(">>isValidEstimateDetailsUpdate : " + isValidEstimateDetailsUpdate);
			LOGGER.debug(">>Backlog count  : " + backlogsCount.intValue());
			
			//Checking if estimate details can be updated successfully
			if(hasEstimateDetailsChanged && (backlogsCount.intValue() > 0 && !isValidEstimateDetailsUpdate)){
				statusVO.setSuccessful(false);
				String message = "alm.backlog.errors.estimateDetailsCannotBeUpdatedForBacklogType";
				LOGGER.debug(">>> message  : " + message);
				statusVO.setMessage(message);
				return statusVO;
			}			
			
			// The old values are captured before they are overwritten, because the branches below
			// compare old and new input types.
			String oldEstimateInputType = blogType.getEstimateInputType();
			String oldEstimateType = blogType.getEstimateType();
			// All three estimate fields are replaced by the request values, including nulls.
			blogType.setEstimateUnits(estimateUnits);
			blogType.setEstimateType(estimateType);
			blogType.setEstimateInputType(estimateInputType);
						
			// Id of the domain value category that holds list-type estimates; for type id 42 it is
			// "BLOG-ESTIMATE-42".
			String esimateInputTypeDVCId = StestUtilities.stringConcat("BLOG-ESTIMATE-",blogType.getId().toString());
						
			//Processing estimate details based on estimate inputType
			if ((estimateInputType != null && estimateInputType.equals("List Of Values")) && (oldEstimateInputType != null && !oldEstimateInputType.equals("List Of Values") || oldEstimateType == null)) {
				BacklogTypeFactory.insertEstimateDomainValueCategoryForBacklogType(session, blogType.getId(), projectId);
			} else if ((estimateInputType != null && estimateInputType.equals("List Of Values")) && (oldEstimateInputType != null && oldEstimateInputType.equals("List Of Values")) && (estimateType != null && !estimateType.equals(oldEstimateType))) {
				List<DomainValues> estimateDomainValues = DomainValuesFactory.loadAllValuesBasedOnCategoryProject(session, esimateInputTypeDVCId, projectId);
				if(estimateDomainValues != null && !estimateDomainValues.isEmpty()){
					Iterator itr = estimateDomainValues.iterator();
					while(itr.hasNext()){
						DomainValues estimateDv = (DomainValues) itr.next();
						if(estimateDv != null){
							session.delete(estimateDv);
							session.flush();
						}
					}
				}
			} else if (estimateInputType == null || (estimateInputType != null && estimateInputType.equals("Number Field") && oldEstimateInputType != null && oldEstimateInputType.equals("List Of Values"))) {
				DomainValuesCategory oldEstimateDVC = DomainValuesCategoryFactory.findByDomainCategoryId(session, esimateInputTypeDVCId);
				if(oldEstimateDVC != null) {
					session.delete(oldEstimateDVC);
					session.flush();
				}
			}
			

			// Every update writes "N" back, so updating a soft-deleted type also clears its
			// deleted flag; the project is set to the one resolved above.
			blogType.setDeleteFlag("N");
			blogType.setProject(project);

			blogType
					.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));

			blogType.setLastUpdatedBy(appUser);
			
			LOGGER.debug(">before Updating Entity" );
			session.update(blogType);
			session.flush();
			
			
		} catch (Throwable th) {

			LOGGER.debug("StestSystemException " + th.getMessage());
			statusVO.setSuccessful(false);
			throw new StestSystemException(th);

		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleUpdateBacklogType");
		}

		statusVO.setSuccessful(true);
		return statusVO;
	}

	/**
	 * <p> Description : Service bean to fetch the blog types that have no
	 * parent blog type </p>
	 * 
	 * @param session
	 *            Hibernate Session object
	 * @param projectId
	 *            The project Id.
	 * @return a Collection of Blog Types :BacklogTypeVO
	 * 
	 */
	@Override
	protected Collection handleGetBacklogTypesWithoutParent(Session session,
			TenantVO tenantVO, Long projectId, Long updatedBlogTypeId) {

		// Returns the factory's list as is, without turning it into VOs; updatedBlogTypeId is
		// passed through so the factory can take the type being edited into account.
		StestLogger.startMethodInstrument(
				"BlogConfiguartionServiceBeanImpl",
				"handleGetChildBlogTypesForCombo");

		Map portfolioWorkSpaceMap = BaseUtilities
				.getPortfolioWorkspaceDetails(session);

		Long portfolioProjectId = (Long) portfolioWorkSpaceMap.get("projectId");

		List childBlogTypes = BacklogTypeFactory
				.getBacklogTypesWithoutParent(session, projectId,
						updatedBlogTypeId);
		// The factory result may be null; the log then shows 0, and null is returned to the
		// caller.
		LOGGER.debug("childBlogTypes size " + (childBlogTypes != null ? childBlogTypes.size() : 0));
		
		StestLogger.endMethodInstrument("BlogConfiguartionServiceBeanImpl",
				"handleGetChildBlogTypesForCombo");
		return childBlogTypes;
	}
}
