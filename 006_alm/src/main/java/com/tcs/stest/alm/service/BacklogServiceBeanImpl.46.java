package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.backlog.DependencyFactory;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.backlog.BacklogVO;
import com.tcs.stest.alm.vo.backlog.DependencyListVO;
import com.tcs.stest.alm.vo.backlog.DependencyQueryVO;
import com.tcs.stest.alm.vo.backlog.DependencyToLinkedBacklogVO;
import com.tcs.stest.alm.vo.backlog.DependencyVO;
import com.tcs.stest.alm.vo.rplan.PhaseVO;
import com.tcs.stest.alm.vo.rplan.ReleaseVO;
import com.tcs.stest.base.util.CustomFieldsQueryManager;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.TeamVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;

import org.hibernate.Session;

/**
 * Loads dependency data for the backlog service and maps the linked backlog
 * items for each dependency.
 */
public class BacklogServiceBeanImpl extends BacklogServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(BacklogServiceBeanImpl.class.getName());

	/** Sort map used when transforming the Dependency query. */
	public static final Map masterSortMapForDependency = new HashMap();
	/** Filter map used when transforming the Dependency query. */
	public static final Map masterFilterMapForDependency = new HashMap();

	@Override
	protected DependencyListVO handleGetDependencyData(Session ssn,
			TenantVO tenantVO, DependencyQueryVO dependencyQueryVO)
			throws StestException {
		StestLogger.startMethodInstrument((getClass()).getName(),
                "handleGetDependencyData");
		DependencyListVO dependencyListVO = new DependencyListVO();
		UserSettings userSettings = tenantVO.getUserDateTimeSettings(); // the user's date/time settings
		DependencyToLinkedBacklogVO dtlbVO = new DependencyToLinkedBacklogVO();
		
		DependencyVO dependencyVO = new DependencyVO();
		
		try {
			//Populate CustomFieldQueryVO and resolve masters
			LOGGER.debug("## userPK in service: "+dependencyQueryVO.getUserPK());
			String joinColumnName = "d.customfields_fk";
			String entityType = "Dependency";
			CustomFieldQueryVO cfQVO = new CustomFieldQueryVO();
			cfQVO.setJoinColumnName(joinColumnName);
			CustomFieldsQueryManager cfMgr = new CustomFieldsQueryManager(ssn,
					cfQVO, entityType, dependencyQueryVO.getProjectId(),
					userSettings, null);
			// The same CustomFieldQueryVO is read back later for its column count, so the manager
			// has to fill it before the rows are read.
			dependencyQueryVO.setCustomFieldQuery(cfQVO);

			Integer totalCount = 0;
			List dependencyList = null;
			List dependencyToLinkedBacklogList=null;
			
			// An empty team set is rejected before any query runs; a null set would throw a
			// NullPointerException instead and be wrapped as a system error.
			if(dependencyQueryVO.getTeamIdSet().isEmpty()){
				throw new StestException("Teams Should not be empty");
			}
			//Create SQL Map to cater the sort-filter features
			StestUtilities.transformQuery(ssn, dependencyQueryVO, cfMgr
					.getCustomFieldConfigVOMap(), userSettings,
					masterFilterMapForDependency, masterSortMapForDependency);

			//get dependency count
			dependencyList = DependencyFactory.getAllDependenciesInProject(ssn,
					dependencyQueryVO, true);
			if (dependencyList != null && !dependencyList.isEmpty()) {
				// The count comes back as an unknown numeric type, so it is turned into text and
				// parsed; a value outside the int range would throw here and surface as a
				// StestSystemException.
				totalCount = new Integer(dependencyList.get(0).toString());
			}

			LOGGER.debug(":@totalCount : "+totalCount);
			//set var to zero if null returned
			totalCount = (totalCount != null) ? totalCount.intValue() : 0;

			dependencyListVO.setSuccess(true);
			ArrayList dependencyVoList = new ArrayList();
			
			// The data query only runs when the count is positive, so a zero count skips it and
			// leaves the total count unset on the result, while success is still true.
			if (totalCount.intValue() > 0) {
				dependencyList = DependencyFactory.getAllDependenciesInProject(
						ssn, dependencyQueryVO, false);
				if (dependencyList != null && !dependencyList.isEmpty()) {
					dependencyListVO.setTotalCount(totalCount);
					
					Object[] obj = null;
					Long dId = null;
					String dependencyId = null;
					String summary = null;
					String description = null;
					Timestamp createdOn = null;
					String createdOnString = null;
					Timestamp lastModifiedOn = null;
					String lastModifiedOnString = null;
					String dependencyComments = null;
					DomainValueVO statusVO = null;
					BacklogVO featureVO = null;
					BacklogVO storyVO = null;
					AppUserVO createdByUserVO = null;
					AppUserVO lastModifiedByuserVO = null;
					TeamVO targetTeamVO = null;
					TeamVO requestedTeamVO = null;
					PhaseVO phaseVO = null;
					ReleaseVO releaseVO = null;
					// Local usages inside the loop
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
					Long createdById = null;
					String createdByUserId = null;
					String createdByName = null;
					Long lastModifiedById = null;
					String lastModifiedByUserId = null;
					String lastModifiedByName = null;
					Long targetTeamId = null;
					String targetTeamName = null;
					Long requestedTeamId = null;
					String requestedTeamName = null;
					Long phaseId = null;
					String phaseName = null;
					Long releaseId = null;
					String releaseName = null;
					Map customFieldDataVOMap = null;
					
					Iterator dependecyListIter = dependencyList.iterator();
					int count=0;
					
					//dependency ids used to fetch the linked backlog ids
					HashSet<Long> dependencyIdSet=null;
					dependencyIdSet=new HashSet<Long>();
					
					while (dependecyListIter.hasNext()) {
						dependencyVO = new DependencyVO();     //creating new DependencyVO 
						dId = null;
						dependencyId = null;
						summary = null;
						description = null;
						createdOn = null;
						createdOnString = null;
						lastModifiedOn = null;
						lastModifiedOnString = null;
						dependencyComments = null;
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
						createdById = null;
						createdByUserId = null;
						createdByName = null;
						lastModifiedById = null;
						lastModifiedByUserId = null;
						lastModifiedByName = null;
						targetTeamId = null;
						targetTeamName = null;
						requestedTeamId = null;
						requestedTeamName = null;
						phaseId = null;
						phaseName = null;
						releaseId = null;
						releaseName = null;
						customFieldDataVOMap = null;
						obj =  (Object[]) dependecyListIter.next();
						// Each row is read from index zero; without the reset the next row would
						// start where the previous one ended and run past the array.
						count=0;  //reset index before processing this row

						// The row layout is positional: each read takes the column at count and
						// then bumps it by one, so the order of these reads must match the select
						// list of the non-count query exactly.
						dId=(obj[count] != null) ? new Long(obj[count].toString()) : null;
									count = count + 1;
									LOGGER.debug("dId  "+dId);    
							
									dependencyId =(obj[count] != null) ? (String) obj[count] : null;
									count = count + 1;
									LOGGER.debug("dependencyId  "+dependencyId);    

									summary =(obj[count] != null) ? (String) obj[count] : null;
									count = count + 1;
									LOGGER.debug("summary  "+summary);    

									description =(obj[count] != null) ? (String) obj[count] : null;
									count = count + 1;
									LOGGER.debug("description  "+description);    

									createdOn =(obj[count] != null) ? (Timestamp) obj[count] : null;
									count = count + 1;
									if (createdOn != null) {
										createdOnString = DateTimeUtilities.formatDateForUser(userSettings,
												 createdOn);
									}
									LOGGER.debug("createdOnString"+createdOnString);
									lastModifiedOn =(obj[count] != null) ? (Timestamp) obj[count] : null;
									count = count + 1;
									if (lastModifiedOn != null) {
										lastModifiedOnString = DateTimeUtilities.formatDateForUser(userSettings,
												 lastModifiedOn);
									}
									LOGGER.debug("lastModifiedOnString"+lastModifiedOnString);

									dependencyComments =(obj[count] != null) ? (String) obj[count] : null;
									count = count + 1;
									
									LOGGER.debug("dependencyComments  "+dependencyComments);    

									statusVO = new DomainValueVO();

									statusId = (obj[count] != null) ? new Long(obj[count].toString()) : null;
									count+=1;
									statusVO.setId(statusId);
									LOGGER.debug("statusId  "+statusId);  
									
									statusDomainValue = (obj[count] != null) ? (String) obj[count] : null;
											count+=1;
											statusVO.setDomainValue(statusDomainValue);
											LOGGER.debug("statusDomainValue  "+statusDomainValue);  
											
									statusColorCode = (obj[count] != null) ? (String) obj[count] : null;
											count+=1;
											statusVO.setColorCode(statusColorCode);
											LOGGER.debug("statusColorCode  "+statusColorCode);  

									statusStateType = (obj[count] != null) ? (String) obj[count] : null;
											count+=1;
											statusVO.setStateType(statusStateType);
											LOGGER.debug("statusStateType  "+statusStateType);  

									blogTypeName = (obj[count] != null) ? (String) obj[count] : null;
													count+=1;
									LOGGER.debug("blogTypeName  "+blogTypeName);  
									
									storypk = (obj[count] != null) ? new Long(obj[count].toString()) : null;
											count+=1;
											LOGGER.debug("storypk  "+storypk);  
											
									storyId = (obj[count] != null) ? (String) obj[count] : null;
									count+=1;
									LOGGER.debug("storyId  "+storyId);  
									
									
									storySummary = (obj[count] != null) ? (String) obj[count] : null;
									count+=1;
									LOGGER.debug("storySummary  "+storySummary);  
									
									// The first backlog triple (pk, id, summary) is the item the
									// dependency is attached to; its type name decides whether it
									// fills the feature or the story slot. Any type other than
									// "Feature", including null, is treated as a story.
									if ("Feature".equalsIgnoreCase(blogTypeName)) {
										featureVO = new BacklogVO();
										featureVO.setBlogPk(storypk);
										featureVO.setBlogId(storyId);
										featureVO.setSummary(storySummary);
									} else {
										storyVO = new BacklogVO();
										storyVO.setBlogPk(storypk);
										storyVO.setBlogId(storyId);
										storyVO.setSummary(storySummary);
									}


									featurePk = (obj[count] != null) ? new Long(obj[count].toString()) : null;
											count+=1;
											LOGGER.debug("featurePk  "+featurePk);  

											featureId = (obj[count] != null) ? (String) obj[count] : null;
											count+=1;
											LOGGER.debug("featureId  "+featureId);  
											
											featureSummary = (obj[count] != null) ? (String) obj[count] : null;
											count+=1;
											LOGGER.debug("featureSummary  "+featureSummary);  
									
									// A non-null parent feature pk replaces any feature set above,
									// so when both columns carry a feature the second triple wins.
									// When featurePk is null the earlier feature, if any, is kept.
									if (featurePk != null) {
										featureVO = new BacklogVO();
										featureVO.setBlogPk(featurePk);
										featureVO.setBlogId(featureId);
										featureVO.setSummary(featureSummary);
									}

									createdByUserVO = new AppUserVO();

									createdById = (obj[count] != null) ? new Long(obj[count].toString()) : null;
									count+=1;
									// This logs createdByUserId before it is read, so it always
									// prints null; the id read on this line is createdById.
									LOGGER.debug("createdByUserId  "+createdByUserId);  
									createdByUserVO.setId(createdById);
									
									createdByUserId = (obj[count] != null) ? (String) obj[count] : null;
											count+=1;
											LOGGER.debug("createdByUserId  "+createdByUserId);  
											createdByUserVO.setUserId(createdByUserId);
											
									createdByName = (obj[count] != null) ? (String) obj[count] : null;
											count+=1;
											LOGGER.debug("createdByName  "+createdByName);  
											createdByUserVO.setUserStr(createdByName);

									lastModifiedByuserVO = new AppUserVO();

									lastModifiedById = (obj[count] != null) ? new Long(obj[count].toString())
											: null;
									count+=1;
									LOGGER.debug("lastModifiedById  "+lastModifiedById);  
									lastModifiedByuserVO.setId(lastModifiedById);
									lastModifiedByUserId = (obj[count] != null) ? (String) obj[count]
											: null;
											count+=1;
											LOGGER.debug("lastModifiedByUserId  "+lastModifiedByUserId);  
											lastModifiedByuserVO.setUserId(lastModifiedByUserId);
											
									lastModifiedByName = (obj[count] != null) ? (String) obj[count]
											: null;
											count+=1;
											LOGGER.debug("lastModifiedByName  "+lastModifiedByName);  
											lastModifiedByuserVO.setUserStr(lastModifiedByName); 
											
									targetTeamVO = new TeamVO();
									targetTeamId = (obj[count] != null) ? new Long(obj[count].toString()) : null;	count+=1; LOGGER.debug("targetTeamId  "+targetTeamId);targetTeamVO.setId(targetTeamId);
									targetTeamName = (obj[count] != null) ? (String) obj[count] : null; count+=1; LOGGER.debug("targetTeamName  "+targetTeamName);targetTeamVO.setName(targetTeamName);
									
									requestedTeamVO = new TeamVO();
									requestedTeamId = (obj[count] != null) ? new Long(obj[count].toString()) : null; count+=1; LOGGER.debug("requestedTeamId  "+requestedTeamId);requestedTeamVO.setId(requestedTeamId);
									requestedTeamName = (obj[count] != null) ? (String) obj[count] : null; count+=1; LOGGER.debug("requestedTeamName  "+requestedTeamName);requestedTeamVO.setName(requestedTeamName);

									
									phaseVO = new PhaseVO();
									phaseId = (obj[count] != null) ? new Long(obj[count].toString()) : null; count+=1; LOGGER.debug("phaseId  "+phaseId);phaseVO.setId(phaseId);
									phaseName = (obj[count] != null) ? (String) obj[count] : null; count+=1; LOGGER.debug("phaseName  "+phaseName);phaseVO.setName(phaseName);

									// Release id and name go straight onto the dependency as plain
									// values, unlike phase and team, which are wrapped in VOs.
									releaseId = (obj[count] != null) ? new Long(obj[count].toString()) : null; count+=1; LOGGER.debug("releaseId  "+releaseId);
									releaseName = (obj[count] != null) ? (String) obj[count] : null; count+=1; LOGGER.debug("releaseName  "+releaseName);
									// Custom field values start right after the fixed columns, so
									// count must equal the number of fixed columns read above when
									// this runs; adding, removing or reordering any fixed read
									// shifts every custom value.
									customFieldDataVOMap = cfMgr
									.getCustomResultMap(obj, count);
									// Advances past the custom field columns so any read added
									// after this point lands on the right index.
									count += dependencyQueryVO
									.getCustomFieldQuery().getNoOfColumns()
									.intValue();

									dependencyVO.setId(dId);
									dependencyVO.setDependencyId(dependencyId);
									dependencyVO.setSummary(summary);
									dependencyVO.setDescription(description);
									dependencyVO.setCreatedOnString(createdOnString);
									dependencyVO.setLastModifiedOnString(lastModifiedOnString);
									dependencyVO.setComments(dependencyComments);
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
									dependencyVO.setCustomFieldDataVOMap(customFieldDataVOMap);
									dependencyVO.setItemId(dependencyId);
									dependencyVO.setIconCls("view-dependencies-icon-cls");

																							
									dependencyVoList.add(dependencyVO);
									// The set is never null here; it gathers one id per row, and
									// repeated ids collapse into one lookup.
									if(dependencyIdSet!=null){
										dependencyIdSet.add(dependencyVO.getId());	}   //collect the id for the linked backlog lookup
									
								} //end of while Iterator Over Dependency records
								
									
							 dependencyListVO.setSuccess(true);
							 HashMap<Long, List> dependencyToLinkedBacklogMap=null;
							 // One lookup for all dependencies on the page instead of one per row.
							 // The returned map is never null, but it holds no entry for a
							 // dependency without links.
							 dependencyToLinkedBacklogMap=getDependencyLinkedBacklog(ssn,dependencyIdSet); //HashSet of all dependencyIds in the result
							
							Iterator dependencyListIter=dependencyVoList.iterator();
							Long depId=null;
							while(dependencyListIter.hasNext()){
								LOGGER.debug( " inside dependencyListIter.hasNext()");
								DependencyVO depVO=(DependencyVO)dependencyListIter.next();
								
								depId=depVO.getId();
								LOGGER.debug( " inside dependencyListIter.dependencyId"+depId);

								// Dependencies with no linked backlog get a null list rather than
								// an empty one.
								depVO.setLinkedBacklogList(dependencyToLinkedBacklogMap.get(depId)); //sets the list of linked backlog ids to a particular dependencyVO
								LOGGER.debug( "dependencyToLinkedBacklogMap.get(dependencyId)  "+dependencyToLinkedBacklogMap.get(depId));
								LOGGER.debug( "getlinkedbacklogList  "+depVO.getLinkedBacklogList());

							}
							
							dependencyListVO.setDependencyList(dependencyVoList);
							LOGGER.debug("getDependencies  "+dependencyListVO.getDependencyList());
										// dependencyVO here is the last row built in the loop, or
										// the empty one made at the start if the loop never ran.
										LOGGER.debug("getlinkedbacklogList dependencyVO.getLinkedBacklogList() "+dependencyVO.getLinkedBacklogList());
						
				}
				else {
					// Set count to zero
					LOGGER.debug("totalRows inside else "+totalCount);
					// Reached when the count was positive but the data query returned nothing, for
					// example when the page offset is past the end.
					dependencyListVO.setTotalCount(0);
				}
			}

		} 
		catch(StestException ste){
			LOGGER.debug("Error: "+ste.getMessage());
			LOGGER.printStackTrace(ste);
			throw ste;
		}		
		catch (Throwable th) {
			LOGGER.debug(" Throwable in backlogeservicebeanimpl->handleGetdependencyData");
			throw new StestSystemException(th);
		} finally {
            StestLogger.endMethodInstrument((this.getClass()).getName(),
                    "handleGetDependencyData");
		}				
		return dependencyListVO;
	}

	/**
	 * Retrieve linked backlog ids for the given dependency ids.
	 * @param session active Hibernate session.
	 * @param dependencyIdSet set of dependency ids.
	 * @return map of dependency id to linked backlog identifiers.
	 */
	private HashMap<Long, List> getDependencyLinkedBacklog(Session session, HashSet<Long> dependencyIdSet){
		LOGGER.debug(":@dependencyIdSet : "+dependencyIdSet);
		// Each row is expected as backlog pk, backlog id, dependency id, in that order; a null in
		// any of these columns would throw while parsing.
		List dependencyLinkedbacklogList=BacklogFactory.getdependencyLinkedBacklogs(session,dependencyIdSet); //rows of linked backlog pk, backlog id and dependency id
		// Sized by row count, which is an upper bound on the number of distinct dependency ids.
		HashMap<Long, List> dependencyLinkedbacklogMap=new HashMap<Long, List>(dependencyLinkedbacklogList.size());
		
		if(!dependencyLinkedbacklogList.isEmpty()){  // if some backlogs are linked to the given dependencies
			LOGGER.debug("inside !dependencyLinkedbacklogList.isEmpty() ");
			
			Iterator iterator=dependencyLinkedbacklogList.iterator();
			Object[] row=null;
			Long backlogPk=null;
			String backlogId=null;
			Long dependencyId=null;
			int counter=0;
			List backlogIdList=null;
			
			while(iterator.hasNext()){
				backlogIdList=new ArrayList(); 
				counter=0;

				row=(Object[])iterator.next();
				backlogPk= new Long(row[counter++].toString());
				backlogId=row[counter++].toString();
				dependencyId=new Long(row[counter].toString());
				
				LOGGER.debug("backlogPk"+backlogPk +"backlogId"+backlogId+"dependencyId"+dependencyId);
				LOGGER.debug("backlogIdList"+backlogIdList);
				
				// The first row for a dependency starts a new list; later rows append to the list
				// already in the map, so backlog ids keep the order the query returns them in and
				// duplicates are kept.
				if (dependencyLinkedbacklogMap.get(dependencyId)==null){
					LOGGER.debug("backlogIdList inside if");
					backlogIdList.add( backlogId); //a list of backlogids corresponding to each dependencyId
					
			       }
				else{
					LOGGER.debug("backlogIdList inside else");
					backlogIdList=dependencyLinkedbacklogMap.get(dependencyId);
					
					LOGGER.debug("backlogIdList dependencyLinkedbacklogMap.get(dependencyId)"+backlogIdList);

					backlogIdList.add(backlogId);
				}

				// Putting the list back again for an existing key is harmless, since it is the
				// same list instance that is already stored.
				dependencyLinkedbacklogMap.put(dependencyId, backlogIdList);   
				
			}//end of while(iterator.hasNext())
			LOGGER.debug(":@dependencyLinkedbacklogMap : "+dependencyLinkedbacklogMap);
		} //  if(!dependencyLinkedbacklogList.isEmpty())
		return dependencyLinkedbacklogMap;	
	}
}
