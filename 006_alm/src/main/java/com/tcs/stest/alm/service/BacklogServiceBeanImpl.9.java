package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.backlog.StoryBoardStage;
import com.tcs.stest.alm.entity.backlog.StoryBoardStageFactory;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.backlog.BacklogVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUserFactory;
import com.tcs.stest.base.entity.Team;
import com.tcs.stest.base.entity.TeamFactory;
import com.tcs.stest.base.service.audit.AuditDataManager;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;

import org.hibernate.Session;

/** 
* Bean implementation class for Enterprise Bean: BacklogService
 */
public class BacklogServiceBeanImpl extends BacklogServiceBean implements SessionBean 
{
	private static final StestLogger LOGGER = StestLogger.getLogger(BacklogServiceBeanImpl.class.getName());


	
	/**
	 * Moves a backlog to another team after checks on child backlogs, linked test cases,
	 * artifacts, the parent backlog and the release, and records the team and owner change in the
	 * audit trail. Any failed check throws, so nothing is written.
	 */
	private ALMStatusVO changeBacklogTeam(Session session, BacklogVO backlogVO, Backlog backlog) throws StestException
	{
		ALMStatusVO statusVO = new ALMStatusVO();
		StestLogger.startMethodInstrument(this.getClass().getName(), "changeBacklogTeam");
		try
		{
			Long backlogPK = backlog.getId();
			Long newTeamId = backlogVO.getBlogTeamId();
			Long oldTeamId = backlog.getTeam().getId();
			String newOwnerId = backlogVO.getOwnerId();
			String lastUpdatedById = backlogVO.getCreatedByUserId();
			LOGGER.debug("@Blog Service- oldTeamId : "+oldTeamId);
			LOGGER.debug("@Blog Service- newTeamId : "+newTeamId);
			LOGGER.debug("@Blog Service- newOwnerId : "+newOwnerId);
			Timestamp lastUpdatedOn = new Timestamp(System.currentTimeMillis());
			Timestamp backlogLastupdatedOn = backlog.getLastUpdatedOn();
			Timestamp backlogLastReadOn = backlogVO.getLastReadOn();
			HashMap<String, String> labelMap = null;
			
			// This is an optimistic lock. If the backlog was updated after the caller last read
			// it, the change is refused. A null last-read time fails here and comes back as a
			// system exception.
			if(backlogLastReadOn.compareTo(backlogLastupdatedOn) < 0)
			{
				String msg = "alm.backlog.errors.anotherUserUpdatingBacklog";
				throw new StestException(msg);
			}
			
			// A missing team id, or an unchanged team, leaves the backlog untouched and returns an
			// unsuccessful status.
			if(newTeamId != null && oldTeamId != null)
			{
				if(!oldTeamId.equals(newTeamId))
				{
				
					Team newTeam = TeamFactory.findByPrimaryKey(session, newTeamId);
					Team oldTeam = backlog.getTeam();
					if(newTeam == null)
					{
						throw new IllegalStateException("No team found for the new team Id : " + newTeamId);
					}
					
					AppUser lastUpdatedBy = AppUserFactory.findByUserId(session, lastUpdatedById);
					if(lastUpdatedBy == null)
					{
						throw new IllegalStateException("No AppUser found for userId: " + lastUpdatedById);
					}
					
					AuditDataManager adm = new AuditDataManager(session, lastUpdatedBy, lastUpdatedOn);
					adm.setEntityId(backlog.getId());
					
					// Child backlog and test case checks apply only when the target is not a
					// project team.
					if(!newTeam.isIsProjectTeam())
					{
						List childBlogs = (ArrayList)BacklogFactory.findAllChildBacklogs(session, backlog.getId());
						
						if(childBlogs != null)
						{				
							Iterator childBlogItr = childBlogs.iterator();
							while(childBlogItr.hasNext())
							{
								Object row[] = (Object[])childBlogItr.next();
								// Column 2 of each child row holds the child's team id. One child
								// on any other team blocks the move.
								Long childBlogTeamId = Long.parseLong(row[2].toString());
								LOGGER.debug("childBlogTeamId :"+childBlogTeamId);
								if(!childBlogTeamId.equals(newTeamId))
								{
									String msg = "alm.backlog.errors.childBlogTaggedToAnotherTeam";
									labelMap = new HashMap<String, String>();
									labelMap.put("blogId", backlog.getBacklogId());
									labelMap.put("param", newTeam.getName());
									msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
									throw new StestException(msg);
								}
								
							}
						}
					
						//Code to check wheather any test cases are tagged to a different team other than a child team
						List teamList = new ArrayList();
						Integer count = 0;
						// When moving from a project team, linked test cases may belong only to
						// the old or new team. When moving from a non-project team, the old team
						// alone is passed and the flag is false.
						if(oldTeam.isIsProjectTeam())
						{
							teamList.add(oldTeam.getId());
							teamList.add(newTeam.getId());
							count = BacklogFactory.findLinkedTestCasesCount(session, backlog.getId(), teamList, true);
							if(count != 0 || count.intValue() > 0)
							{
								String msg = "alm.backlog.errors.backlogLinkedTcasesTaggeToOtherChildTeams";
								labelMap = new HashMap<String, String>();
								labelMap.put("blogId", backlog.getBacklogId());
								msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
								throw new StestException(msg);
							}
						}
						else if(!oldTeam.isIsProjectTeam())
						{
							teamList.add(oldTeam.getId());
							count = BacklogFactory.findLinkedTestCasesCount(session, backlog.getId(), teamList, false);
							if(count != 0 || count.intValue() > 0)
							{
								String msg = "alm.backlog.errors.backlogLinkedTcasesTaggeToAnotherChildTeam";
								labelMap = new HashMap<String, String>();
								labelMap.put("blogId", backlog.getBacklogId());
								labelMap.put("oldTeamName", oldTeam.getName());
								msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
								throw new StestException(msg);
							}
						}
						
					}
					
					
					
					String isDefectStory = "false";
					isDefectStory = (backlogVO.getIsDefectStory() != null)?backlogVO.getIsDefectStory():"false";
										
					
					LOGGER.debug(">>>oldTeam.isIsProjectTeam()"+oldTeam.isIsProjectTeam());
										
					if(!oldTeam.isIsProjectTeam())
					{
					    // From a non-project team, any positive count blocks the move. A null
					    // count counts as none.
					    Integer artifactsCount = BacklogFactory.findAllArtifacts(session, backlogPK, oldTeamId, null, isDefectStory);
					    
						if(artifactsCount != null && artifactsCount > 0)
						{
							LOGGER.debug(artifactsCount);
							String msg = "alm.backlog.errors.artifactsTaggedToAnotherTeam";
							throw new StestException(msg);
						}
						
						LOGGER.debug(">>>parent backlog : "+backlog.getParentBacklog());
						if(backlog.getParentBacklog() != null)
						{
							Backlog parentBlog = BacklogFactory.findByPrimaryKey(session, backlog.getParentBacklog().getId());
							if(parentBlog != null)
							{
								Team parentBlogTeam = parentBlog.getTeam();
								LOGGER.debug(">>>parentBlogTeam : "+parentBlogTeam);
								// The parent only constrains the move when it sits on the same
								// non-project team as the old team. In that case the parent's team
								// must equal the new team.
								if(!parentBlogTeam.isIsProjectTeam() && parentBlogTeam.equals(oldTeam))
								{
									if(!parentBlogTeam.equals(newTeam))
									{
										String msg = "alm.backlog.errors.parentBlogTaggedToAnotherTeam";
										labelMap = new HashMap<String, String>();
										labelMap.put("parentBlog", parentBlog.getBacklogId());
										labelMap.put("parentBlogTeamName", parentBlogTeam.getName());
										labelMap.put("newTeamName", newTeam.getName());
										msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
										throw new StestException(msg);
									}
								}	
							}
							
						}
					}
					else if(oldTeam.isIsProjectTeam()) 
					{
				        Integer totalArtifactCount = BacklogFactory.findAllArtifacts(session, backlogPK, null, null, isDefectStory);
				        Integer artifactCountFornewTeamAndProjectTeam = BacklogFactory.findAllArtifacts(session, backlogPK, newTeamId,oldTeamId, isDefectStory);
						
					    // From a project team, every artifact must belong to either the new team
					    // or the old project team. For example, 5 in total against 4 for those two
					    // teams means one belongs to another child team, so the move is refused. A
					    // null count here ends as a system exception.
					    if(totalArtifactCount.intValue() != artifactCountFornewTeamAndProjectTeam.intValue())
						{
							
							LOGGER.debug(">>totalArtifactCount : "+totalArtifactCount +">>artifactCountFornewTeamAndProjectTeam : "+artifactCountFornewTeamAndProjectTeam );
							String msg = "alm.backlog.errors.artifactsTaggedToTwoOrMoreChildTeams";
							throw new StestException(msg);
						}
					}
					
					Release backlogRelease = backlog.getRelease();
					if(backlogRelease != null && !"".equals(backlogRelease))
					{
						// A backlog with a release can only move to a team that takes part in that
						// release.
						boolean isTeamPartOfRelease = checkBacklogTeamIsPartOfRelease(session,backlogRelease.getId(),newTeamId);
					
						if(!isTeamPartOfRelease)
						{
							String msg = "alm.backlog.errors.blogTeamNotPartOfRelease";
							throw new StestException(msg);
						}
					}
					
					// The Kanban stage is reset to the new team's starting stage. If the team has
					// none, the current stage is kept.
					StoryBoardStage stage = StoryBoardStageFactory.getStartingStagesForTeam(session, newTeamId);
					if (stage != null)
					{
						backlog.setKanbanStage(stage);
					}
					
					// Old and new values are handed to the audit manager before the backlog is
					// changed.
					adm.addOldTeam("Team", oldTeam);
					adm.addNewTeam("Team", newTeam);
					backlog.setTeam(newTeam);
					
					AppUser olgBlogOwner = backlog.getOwner();
					adm.addOldUser("Owner", olgBlogOwner);
					
					AppUser blogOwner = null;
					// A null new owner id clears the owner, and the audit records null as the new
					// owner.
					if(newOwnerId != null)
					{
						blogOwner = AppUserFactory.findByUserId(session, newOwnerId);				
						if(blogOwner == null)
						{
							throw new IllegalStateException("No user found for the new owner Id : " + newOwnerId);
						}
						adm.addNewUserId("Owner", blogOwner.getId());
					}
					else
					{
						adm.addNewUserId("Owner", null);
					}
					
						
					backlog.setOwner(blogOwner);
					// The backlog update is queued before the audit commit. The flush then pushes
					// both to the database within the same session.
					session.update(backlog);
					adm.commit();
					session.flush();
				}
				else
				{
					statusVO.setSuccessful(false);
				}
				

			}
			else
			{
				statusVO.setSuccessful(false);
			}
			
		}
		catch(StestException se)
		{
			// Business errors are rethrown with the same message key so callers can show it. Every
			// other error is wrapped as a system exception.
			LOGGER.debug("BACKLOG SERVICE StestException");
			statusVO.setSuccessful(false);
			throw new StestException(se.getMessage());
		}
		catch(Throwable th)
		{
			LOGGER.debug("BACKLOG SERVICE ThrowableException");
			statusVO.setSuccessful(false);
			throw new StestSystemException(th);
		}
		finally
		{
			StestLogger.endMethodInstrument(this.getClass().getName(), "changeBacklogTeam");
		}
		return statusVO;

	}
	 
}
