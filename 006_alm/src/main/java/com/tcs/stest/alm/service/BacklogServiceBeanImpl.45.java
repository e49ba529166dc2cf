package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.backlog.Dependency;
import com.tcs.stest.alm.entity.backlog.DependencyFactory;
import com.tcs.stest.alm.util.AuthorizationFailedException;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.backlog.BacklogVO;
import com.tcs.stest.alm.vo.backlog.DependencyMasterDataVO;
import com.tcs.stest.alm.vo.backlog.DependencyQueryVO;
import com.tcs.stest.alm.vo.backlog.DependencyToLinkedBacklogVO;
import com.tcs.stest.alm.vo.backlog.DependencyVO;
import com.tcs.stest.alm.vo.rplan.PhaseVO;
import com.tcs.stest.alm.vo.rplan.ReleaseVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.TeamVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;

import org.hibernate.Session;

/**
 * Session bean implementation of the dependency operations for backlog items. Each method is
 * bracketed by start/end method instrumentation, closed in a finally block.
 */
public class BacklogServiceBeanImpl extends BacklogServiceBean implements
		SessionBean {
	private static final StestLogger LOGGER = StestLogger.getLogger(BacklogServiceBeanImpl.class.getName());
	/**
	 * Soft-deletes one dependency after checking that the caller may delete items in the backlog's
	 * folder. A dependency that is missing or already flagged deleted gives the same
	 * "dependencyDeleted" error, so a second delete of the same id fails instead of succeeding
	 * silently. On success the message carries the dependency summary.
	 */
	@Override
	protected ALMStatusVO handleDeleteDependencies(	Session session, TenantVO tenantVO, DependencyQueryVO dependencyQueryVO)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(),"handleDeleteDependencies");
		ALMStatusVO statusVO = new ALMStatusVO();
		try {
			LOGGER
					.debug("In BacklogServiceBeanImpl->handleDeleteDependencies");
			String path = null;
			Long pathMapId = null;
			// The same user supplies the primary key for the authorization query and the
			// last-modified-by value on the dependency.
			AppUser appUser = com.tcs.stest.alm.entity.AppUserFactory.findByUserId(session,dependencyQueryVO.getUserId());
			ALMQueryVO queryVO = new ALMQueryVO();
			queryVO.setProjectId(dependencyQueryVO.getProjectId());
			queryVO.setUserPK(appUser.getId());
			queryVO.setRoleIdCsv(dependencyQueryVO.getRoleIdCsv());
			queryVO.setGroupIdCsv(dependencyQueryVO.getGroupIdCsv());
			Long dependencyId = dependencyQueryVO.getDependencyId();
			Dependency dependency = DependencyFactory.findDependencyByGetMethod(session, dependencyId);
			if(dependency == null || dependency.isDeleteFlag())
			{
				throw new StestException("alm.backlog.errors.dependencyDeleted");
			}
			// The path and id of the backlog's path map identify the folder whose delete rights
			// are checked.
			path = dependency.getBacklog().getPathMap().getPath();
			pathMapId = dependency.getBacklog().getPathMap().getId();
			String blogEntityType = "ENTITY_TYPE_BACKLOG";
			// Authorization must run before any field is changed. If it throws, the dependency
			// entity in the session has not been touched, so no partial update can be flushed.
			RbacFolderTreeHandler.authorizeDeleteAction(session, tenantVO,	blogEntityType, pathMapId, path, queryVO);
			String dependencySummary = dependency.getSummary();
			LOGGER.debug("dependency name in delete dependency"+ dependencySummary);
			LOGGER.debug("Deleting Dependency");
			dependency.setLastModifiedBy(appUser);
			// The modification time comes from the server clock, not from the user's time zone
			// settings.
			dependency.setLastModifiedOn(new Timestamp(System.currentTimeMillis()));
			// The row is kept and only flagged. The update below persists the flag together with
			// the modifier and time.
			dependency.setDeleteFlag(true);
			session.update(dependency);
			statusVO.setSuccessful(true);
			statusVO.setMessage("Deleted Dependency " + dependencySummary + " Successfully.");
		} catch (AuthorizationFailedException ex) {
			String msg = null;
			msg = "alm.backlog.errors.dependencyDeleteNotAuthorized";
			msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
			throw new AuthorizationFailedException(msg,ex);
		} 
		catch (StestException ste) 
		{
			LOGGER.debug("Error: " + ste.getMessage());
			LOGGER.printStackTrace(ste);
			throw ste;
		} 
		catch (Throwable th) 
		{
			LOGGER.debug("Throwable: " + th.getMessage());
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} 
		finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),"handleDeleteDependencies");
		}
		return statusVO;
	}
	/**
	 * Builds a DependencyVO from the positional detail query for the given dependency id, plus its
	 * master data. Dates are shown in the user's format, and the linked backlog item is placed in
	 * the story or feature slot by its type.
	 */
	@Override
	protected DependencyVO handleGetDependencyDetails(
			Session session, TenantVO tenantVO, DependencyQueryVO dependencyQueryVO)
			throws StestException 
	{
		StestLogger.startMethodInstrument(this.getClass().getName(),"handleGetDependencyDetails");
				DependencyVO dependencyVO = new DependencyVO();
				DependencyToLinkedBacklogVO linkedBacklogVO = new DependencyToLinkedBacklogVO();
				UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			try 
			{
				LOGGER.debug("## userPK in service: " + dependencyQueryVO.getUserPK());
				Integer linkedBlogSearchFilter = 0;
				List dependencyList = null;
				List linkedBacklogList = null;
				// An empty team set is rejected up front with a plain-text message, not a label
				// key.
				if(dependencyQueryVO.getTeamIdSet().isEmpty())
				{
					throw new StestException("Teams Should not be empty");
				}
				Long depId = dependencyQueryVO.getDependencyId();
				dependencyList = DependencyFactory.getDependencyDetailsByDependencyId(session, dependencyQueryVO, depId);				
				// With no matching rows, an empty DependencyVO is returned rather than an error.
				if(dependencyList == null || dependencyList.isEmpty()){
					// Nothing to do
				}
				else{
					Object[] obj = null;
					Long dId = null;
					String dependencyId = null;
					String summary = null;
					String description = null;

					Timestamp createdOn = null;
					String createdOnString = null;
					Timestamp lastModifiedOn = null;
					String lastModifiedOnString = null;

					DomainValueVO statusVO = null;
					BacklogVO featureVO = null;
					BacklogVO storyVO = null;
					AppUserVO createdByUserVO = null;
					AppUserVO lastModifiedByuserVO = null;
					TeamVO targetTeamVO = null;
					TeamVO requestedTeamVO = null;
					PhaseVO phaseVO = null;
					ReleaseVO releaseVO = null;

					Long statusId = null;
					String statusDomainValue = null;
					String statusColorCode = null;
					String statusStateType = null;
					String blogTypeName = null;
					Long storypk = null;
					String storyId = null;
					String storySummary = null;
					Long featurePk = null;
					String featureId = null;
					String featureSummary = null;
					Long createdById =  null;
					String createdByUserId = null;
					String createdByName = null;
					Long lastModifiedById =  null;
					String lastModifiedByUserId = null;
					String lastModifiedByName = null;;
					Long targetTeamId = null;
					String targetTeamName = null;
					Long requestedTeamId = null;
					String requestedTeamName = null;
					Long phaseId = null;
					String phaseName = null;
					Long releaseId = null;
					String releaseName = null;

					Long customFieldsId =  null;
					// dependencyVO is created once outside the loop, so each row overwrites it and
					// the last row's values are returned. With one row per dependency id, this is
					// the single result.
					Iterator dependecyListIter = dependencyList.iterator();
					int count = 0;
					while (dependecyListIter.hasNext()) 
					{
						// Every per-row variable is reset so a null column cannot inherit the
						// previous row's value.
						dId = null;
						dependencyId = null;
						summary = null;
						description = null;
						createdOn = null;
						createdOnString = null;
						lastModifiedOn = null; 
						lastModifiedOnString = null;
						statusVO = null;
						featureVO = null;
						storyVO = null;
						createdByUserVO = null;
						lastModifiedByuserVO = null;
						targetTeamVO = null;
						requestedTeamVO = null;
						statusId = null;
						statusDomainValue = null;
						statusColorCode = null;
						statusStateType = null;
						blogTypeName = null;
						storypk = null;
						storyId = null;
						storySummary = null;
						featurePk = null;
						featureId = null;
						featureSummary = null;
						createdById =  null;
						createdByUserId = null;
						createdByName = null;
						lastModifiedById =  null;
						lastModifiedByUserId = null;
						lastModifiedByName = null;;
						targetTeamId = null;
						targetTeamName = null;
						requestedTeamId = null;
						requestedTeamName = null;
						phaseId = null;
						phaseName = null;
						releaseId = null;
						releaseName = null;
						customFieldsId =  null;

						// Each row is a positional Object[]. Every read below advances count by
						// one, so the field order here must match the column order of the query
						// exactly. Inserting or removing a read shifts every later field.
						obj =  (Object[]) dependecyListIter.next();
						count = 0;
						// Converting through toString() accepts whatever numeric type the driver
						// returns for the column, such as Integer, Long or BigDecimal. A value
						// like "12.0" would throw NumberFormatException here, which ends up
						// wrapped as StestSystemException.
						dId = (obj[count] != null) ? new Long(obj[count].toString()): null;
						count++;
						LOGGER.debug("dId  "+dId);
						dependencyId = (obj[count] != null) ? (String)obj[count] : null;
						count++;
						LOGGER.debug("dependencyId  "+dependencyId);
						summary = (obj[count] != null) ? (String)obj[count]: null;
						count++;
						LOGGER.debug("summary  "+summary);
						description = (obj[count] != null) ? (String)obj[count]: null;
						count++;
						LOGGER.debug("description  "+description);

						createdOn = (obj[count] != null) ? (Timestamp)obj[count] : null;
						count++;
						// Timestamps are formatted with the tenant user's date/time settings. A
						// null timestamp leaves its string null rather than empty.
						if(createdOn != null){
							createdOnString = DateTimeUtilities.formatDateForUser(userSettings,createdOn);
						}		
						LOGGER.debug("createdOnString"+createdOnString);
						lastModifiedOn = (obj[count] != null) ? (Timestamp)obj[count] : null;
						count++;
						if(lastModifiedOn != null){
							lastModifiedOnString = DateTimeUtilities.formatDateForUser(userSettings,lastModifiedOn);
						}		
						LOGGER.debug("lastModifiedOnString"+lastModifiedOnString);
						statusVO = new DomainValueVO();
						statusId = (obj[count] != null) ? new Long(obj[count].toString()): null;
						count++;
						statusVO.setId(statusId);
						LOGGER.debug("statusId  "+statusId);
						statusDomainValue = (obj[count] != null) ? (String)obj[count] : null;
						count++;
						statusVO.setDomainValue(statusDomainValue);
						LOGGER.debug("statusDomainValue  "+statusDomainValue);
						statusColorCode = (obj[count] != null) ? (String)obj[count]: null;
						count++;
						statusVO.setColorCode(statusColorCode);
						LOGGER.debug("statusColorCode  "+statusColorCode);
						statusStateType = (obj[count] != null) ? (String)obj[count]: null;
						count++;
						statusVO.setStateType(statusStateType);
						LOGGER.debug("statusStateType  "+statusStateType);

						blogTypeName = (obj[count] != null) ? (String)obj[count]: null;
						count++;
						LOGGER.debug("blogTypeName  "+blogTypeName);
						storypk = (obj[count] != null) ? new Long(obj[count].toString()): null;
						count++;
						LOGGER.debug("storypk  "+storypk);
						storyId = (obj[count] != null) ? (String)obj[count]: null;
						count++;
						LOGGER.debug("storyId  "+storyId);
						storySummary = (obj[count] != null) ? (String)obj[count]: null;
						count++;
						LOGGER.debug("storySummary  "+storySummary);
						// The backlog type decides which slot the linked item fills. The type name
						// is compared without regard to case. Any other type, including null, is
						// treated as a story.
						if("Feature".equalsIgnoreCase(blogTypeName)){
							featureVO = new BacklogVO();
							featureVO.setBlogPk(storypk);
							featureVO.setBlogId(storyId);
							featureVO.setSummary(storySummary);
						}else{
							storyVO = new BacklogVO();
							storyVO.setBlogPk(storypk);
							storyVO.setBlogId(storyId);
							storyVO.setSummary(storySummary);
						}
						featurePk = (obj[count] != null) ? new Long(obj[count].toString()): null;
						count++;
						LOGGER.debug("featurePk  "+featurePk);
						featureId = (obj[count] != null) ? (String)obj[count]: null;
						count++;
						LOGGER.debug("featureId  "+featureId);
						featureSummary = (obj[count] != null) ? (String)obj[count]: null;
						count++;
						LOGGER.debug("featureSummary  "+featureSummary);
						// A non-null feature key in the row replaces any featureVO set just above.
						// A "Feature" row with its own feature columns therefore ends up with the
						// values from these columns.
						if(featurePk != null){
							featureVO = new BacklogVO();
							featureVO.setBlogPk(featurePk);
							featureVO.setBlogId(featureId);
							featureVO.setSummary(featureSummary);
						}

						createdByUserVO = new AppUserVO();
						createdById =  (obj[count] != null) ? new Long(obj[count].toString()): null;
						count++;
						LOGGER.debug("createdByUserId  "+createdByUserId);
						createdByUserVO.setId(createdById);
						createdByUserId = (obj[count] != null) ? (String)obj[count] : null;
						count++;
						LOGGER.debug("createdByUserId  "+createdByUserId);
						createdByUserVO.setUserId(createdByUserId);
						createdByName = (obj[count] != null) ? (String) obj[count] : null;
						count++;
						LOGGER.debug("createdByName  "+createdByName);
						createdByUserVO.setUserStr(createdByName);

						lastModifiedByuserVO = new AppUserVO();
						lastModifiedById =  (obj[count] != null) ? new Long(obj[count].toString()): null;
						count++;
						LOGGER.debug("lastModifiedById  "+lastModifiedById);
						lastModifiedByuserVO.setId(lastModifiedById);
						lastModifiedByUserId = (obj[count] != null) ? (String)obj[count] : null;
						count++;
						LOGGER.debug("lastModifiedByUserId  "+lastModifiedByUserId);
						lastModifiedByuserVO.setUserId(lastModifiedByUserId);
						lastModifiedByName = (obj[count] != null) ? (String)obj[count] : null;
						count++;
						LOGGER.debug("lastModifiedByName  "+lastModifiedByName);
						lastModifiedByuserVO.setUserStr(lastModifiedByName);

						targetTeamVO = new 	TeamVO();
						targetTeamId = (obj[count] != null) ?  new Long(obj[count].toString())  : null;
						count++;
						LOGGER.debug("targetTeamId  "+targetTeamId);
						targetTeamVO.setId(targetTeamId);
						targetTeamName = (obj[count] != null) ? (String) obj[count]: null;
						count++;
						LOGGER.debug("targetTeamName  "+targetTeamName);
						targetTeamVO.setName(targetTeamName);

						requestedTeamVO = new TeamVO();
						requestedTeamId = (obj[count] != null) ?  new Long(obj[count].toString())  : null;
						count++;
						LOGGER.debug("requestedTeamId  "+requestedTeamId);
						requestedTeamVO.setId(requestedTeamId);
						requestedTeamName = (obj[count] != null) ? (String) obj[count]: null;
						count++;
						LOGGER.debug("requestedTeamName  "+requestedTeamName);
						requestedTeamVO.setName(requestedTeamName);

						phaseVO = new PhaseVO();
						phaseId = (obj[count] != null) ?  new Long(obj[count].toString())  : null;
						count++;
						LOGGER.debug("phaseId  "+phaseId);
						phaseVO.setId(phaseId);
						phaseName = (obj[count] != null) ? (String) obj[count]: null;
						count++;
						LOGGER.debug("phaseName  "+phaseName);
						phaseVO.setName(phaseName);

						releaseVO = new ReleaseVO();
						releaseId = (obj[count] != null) ?  new Long(obj[count].toString())  : null;
						count++;
						LOGGER.debug("releaseId  "+releaseId);
						releaseVO.setId(releaseId);
						releaseName = (obj[count] != null) ? (String) obj[count]: null;
						count++;
						LOGGER.debug("releaseName  "+releaseName);
						releaseVO.setName(releaseName);			

						customFieldsId =  (obj[count] != null) ? new Long(obj[count].toString()): null;
						count++;
						LOGGER.debug("customFieldsId "+customFieldsId);
						dependencyVO.setId(dId);
						dependencyVO.setDependencyId(dependencyId);
						dependencyVO.setSummary(summary);
						dependencyVO.setDescription(description);

						dependencyVO.setCreatedOnString(createdOnString);
						dependencyVO.setLastModifiedOnString(lastModifiedOnString);

						dependencyVO.setStatus(statusVO);
						dependencyVO.setStory(storyVO);
						dependencyVO.setFeature(featureVO);
						dependencyVO.setCreatedBy(createdByUserVO);
						dependencyVO.setLastModifiedBy(lastModifiedByuserVO);
						dependencyVO.setTargetTeam(targetTeamVO);
						dependencyVO.setRequestedTeam(requestedTeamVO);
						dependencyVO.setPhase(phaseVO);
						dependencyVO.setReleaseId(releaseId);
						dependencyVO.setReleaseName(releaseName);

						// This writes the row's custom-fields id into the caller's query object
						// before master data is fetched. The caller sees that change after the
						// method returns.
						dependencyQueryVO.setCustomFieldsId(customFieldsId);
						DependencyMasterDataVO dependencyMasterData = new DependencyMasterDataVO();
						dependencyMasterData = handleGetDependencyMasterData(session, tenantVO, dependencyQueryVO);
						dependencyVO.setDependencyMasterData(dependencyMasterData);
					}
				}
		}catch (StestException ste) {
			LOGGER.debug("Error: " + ste.getMessage());
			LOGGER.printStackTrace(ste);
			throw ste;
		} 
		catch (Throwable th) 
		{
			LOGGER.debug(" Throwable in backlogeservicebeanimpl->handleGetDependencyDetails");
			throw new StestSystemException(th);
		} 
		finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),"handleGetDependencyDetails");
		}
		return dependencyVO;
	}
	
}
