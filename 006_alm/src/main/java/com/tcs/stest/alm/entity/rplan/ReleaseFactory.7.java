package com.tcs.stest.alm.entity.rplan;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.board.BoardParamsVO;
import com.tcs.stest.alm.vo.rplan.ReleasePlanQueryVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.hibwork.CustomReturningWork;
import com.tcs.stest.base.vo.GenericVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class ReleaseFactory {
    private static final StestLogger LOGGER = StestLogger.getLogger(ReleaseFactory.class.getName());

    @SuppressWarnings("unchecked")
    public static List getAllReadableReleasesAndSprintsForBoards(Session session, BoardParamsVO aBoardParamsVO)
            throws StestException, Exception
    {
            Long projectPk = aBoardParamsVO.getProjectPk();
            Long userPk = aBoardParamsVO.getUserPk();
            String parentPath = "PL" + projectPk;
            Long releasePk = aBoardParamsVO.getReleasePk();
            Long sprintPk = aBoardParamsVO.getSprintPk();
            LOGGER.debug(":@projectPk : " + projectPk + " :@userPk : " + userPk + " :@parentPath : " + parentPath + " :@releasePk : " + releasePk + " :@sprintPk : " + sprintPk);
            try {
                    StringBuffer queryBuffer = new StringBuffer("SELECT res.* ");
                    queryBuffer.append("from proc_get_all_readable_releases_and_sprints_for_boards(:projectPk, :userPk, :parentPath, :releasePk, :sprintPk) ");
                    queryBuffer.append("AS res(releasePk BIGINT, name CHARACTER VARYING, parentReleasePk BIGINT, startDate TIMESTAMP WITHOUT TIME ZONE, ");
                    queryBuffer.append("endDate TIMESTAMP WITHOUT TIME ZONE, estimate BIGINT, stateType CHARACTER VARYING, releaseHierarchySequence INTEGER, ");
                    queryBuffer.append("iconCls CHARACTER VARYING, isAdmin BOOLEAN, description CHARACTER VARYING, roleIdCsv CHARACTER VARYING, groupIdCsv CHARACTER VARYING) ");
                    Query query = session.createSQLQuery(queryBuffer.toString());
                    query.setParameter("projectPk", projectPk);
                    query.setParameter("userPk", userPk);
                    query.setParameter("parentPath", parentPath);
                    query.setParameter("releasePk", releasePk);
                    query.setParameter("sprintPk", sprintPk);
                    return query.list();
            } catch (Exception e) {
                    // Database errors carrying the board marker are reported as application errors without the marker
                    String message = e.getMessage();
                    LOGGER.debug(":@exception_message_in_factory : "+message);
                    int index = -1;
                    if (message != null && !message.trim().isEmpty()) {
                            index = message.indexOf(ALMApplicationProperties.BOARD_DATABASE_EXCEPTION_CONSTANT);
                    }
                    if (index != -1) {
                            throw new StestException(message.replaceFirst(ALMApplicationProperties.BOARD_DATABASE_EXCEPTION_CONSTANT, ""));
                    } else {
                            throw new StestSystemException(e);
                    }
            }
    }

	public static boolean reorderSequenceOfSameParent(Session session, Long parentId, Integer dragSequence, Integer dropSequence, Integer maxSequence, Long id, Long project) throws SQLException{
		LOGGER.debug("reorderSequenceOfSameParent");
		final GenericVO commonVO = new GenericVO();
		commonVO.setLong1(parentId);
		commonVO.setInteger1(dragSequence);
		commonVO.setInteger2(dropSequence);
		commonVO.setInteger3(maxSequence);
		commonVO.setLong2(id);
		commonVO.setLong3(project);
		Boolean reorderSequence =  (Boolean) session.doReturningWork(new CustomReturningWork<Boolean>(commonVO){
			@Override
			public Boolean execute(Connection conn) throws SQLException {
				PreparedStatement ps = null;
				boolean relFlag = true;
				try{
					StringBuffer queryBuffer = new StringBuffer();
					if(getGenericVO().getInteger3() == null){
						if(getGenericVO().getLong2() != null){
							if(getGenericVO().getInteger1() > getGenericVO().getInteger2()){
								queryBuffer.append("UPDATE RELEASE SET sequence = (sequence+1) where sequence >= ? and sequence <= ? and ");
							} else{
								queryBuffer.append("UPDATE RELEASE SET sequence = (sequence-1) where sequence < ? and sequence >= ? and ");
								relFlag = false;
							}
							queryBuffer.append(" id IN (select rel.id from phase rel join PATH_MAP map  on rel.path_map_fk = map.id where release_fk = ?) ");
							ps = conn.prepareStatement(queryBuffer.toString());
							ps.setInt(1, getGenericVO().getInteger2());
							ps.setInt(2, getGenericVO().getInteger1());
							ps.setLong(3, getGenericVO().getLong2());
						} else{
							if(getGenericVO().getInteger1() > getGenericVO().getInteger2()){
								queryBuffer.append("UPDATE RELEASE SET sequence = (sequence+1) where sequence >= ? and project_fk = ? and sequence <= ? ");
							} else{
								queryBuffer.append("UPDATE RELEASE SET sequence = (sequence-1) where sequence < ? and project_fk = ? and sequence >= ? ");
								relFlag = false;
							}
							ps = conn.prepareStatement(queryBuffer.toString());
							ps.setInt(1, getGenericVO().getInteger2());
							ps.setLong(2, getGenericVO().getLong3());
							ps.setInt(3, getGenericVO().getInteger1());
						}
					} else{
						queryBuffer.append("UPDATE RELEASE SET sequence = (sequence-1) where sequence <= ? and sequence >= ? and project_fk = ? ");
						ps = conn.prepareStatement(queryBuffer.toString());
						ps.setInt(1, getGenericVO().getInteger3());
						ps.setInt(2, getGenericVO().getInteger1());
						ps.setLong(3, getGenericVO().getLong3());
					}
					int rowCount = ps.executeUpdate();
					LOGGER.debug("No.of rows affected " + rowCount);
				}
				finally{
					if(ps != null){
						ps.close();
					}
				}
				return relFlag;
			}
		});
		return reorderSequence;
	}

	public static List getAgileTexecPlanTree(Session session, String path, int parentLevel, ReleasePlanQueryVO queryVO) throws HibernateException{
		Long projectId = queryVO.getProjectId();
		Long userPK = queryVO.getUserPK();
		String roleIdCsv = queryVO.getRoleIdCsv();
		roleIdCsv = (roleIdCsv != null && !roleIdCsv.trim().isEmpty()) ? roleIdCsv : null; 
		if(roleIdCsv != null){
			StestUtilities.convertToLong(roleIdCsv);
		}
		String groupIdCsv = queryVO.getGroupIdCsv();
		groupIdCsv = ((groupIdCsv != null) && ("".equals(groupIdCsv.trim())) ? null : groupIdCsv);
		if((groupIdCsv != null) && !("".equals(groupIdCsv.trim()))){
			StestUtilities.convertToLong(groupIdCsv);
		}
		String securedObjectIdsStr = null;
		ArrayList<Long> securedObjectIdList  = new ArrayList<Long>();
		securedObjectIdList.add(queryVO.getReleaseSecuredObjId());
        securedObjectIdList.add(queryVO.getPhaseSecuredObjId());
        securedObjectIdList.add(queryVO.getActivitySecuredObjId());
        securedObjectIdList.add(queryVO.getTestSuiteSecuredObjId());
        securedObjectIdsStr = com.tcs.stest.base.util.StestUtilities.convertToCSV(securedObjectIdList);
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select distinct map.id as mapid,map.path,");
		queryBuffer.append("p.id as pid,p.name as pname,phaseStatus.id as phaseStatus,");
		queryBuffer.append("activity.id as activityid,activity.name as activityname,activityStatus.domain_id as activityStatus, ");
		queryBuffer.append("ts.id as tsid,ts.name as tsname,ts.description as tsdesc, ");
		queryBuffer.append("ts.test_configuration_version_fk as configId, ");
		queryBuffer.append("p.sequence as pseq,activity.sequence as activitySeq,ts.sequence as tsSeq,setType.domain_id as suiteType, ");
		queryBuffer.append("teamSet.id as teamId,teamSet.name as teamName ");
		queryBuffer.append("from path_map map left outer join phase p on p.path_map_fk = map.id ");
		queryBuffer.append("left outer join activity activity on activity.path_map_fk = map.id ");
		queryBuffer.append("left outer join test_set ts on ts.path_map_fk = map.id ");
		queryBuffer.append("left outer join domain_values phaseStatus on p.status_fk = phaseStatus.id ");
		queryBuffer.append("left outer join domain_values activityStatus on activity.status_fk = activityStatus.id ");
		queryBuffer.append("left outer join domain_values setType on ts.test_Set_type_fk = setType.id ");
		queryBuffer.append("left outer join team teamSet on ts.team_fk = teamSet.id ");
		queryBuffer.append("left outer join team2release_phase t2rp ON t2rp.phase_fk = p.id ");
        queryBuffer.append("left outer join team teamPhase ON teamPhase.id = t2rp.team_fk ");
		queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIdCsv, :groupIdCsv, :securedObjectIds) ");
        queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
        queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean)) as global_perms on ( ");
        queryBuffer.append("(p.id is not null and global_perms.sec_obj_id = :phaseSecuredObjId) ");
        queryBuffer.append("or (activity.id is not null and global_perms.sec_obj_id = :activitySecuredObjId) ");
        queryBuffer.append("or (ts.id is not null and global_perms.sec_obj_id = :testSuiteSecuredObjId))");
		queryBuffer.append("left outer join ");
		queryBuffer.append("( ");
		queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIdCsv, :groupIdCsv) ");
		queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
		queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
		queryBuffer.append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id ");
		queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
		queryBuffer.append("and ((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) = 1 ");
		queryBuffer.append("and  p.delete_flag IS NOT TRUE and activity.delete_flag IS NOT TRUE ");
		if(queryVO.isActiveOnly()  && queryVO.getFilterClause() != null){
			queryBuffer.append(queryVO.getFilterClause());
		}
		queryBuffer.append("and (teamPhase.id = :teamIdPhase or teamPhase.id is null)"); //phases assigned to the team or unassigned phases
		if(queryVO.isTeamWorkspace() && queryVO.isFetchTestSuites()){
				queryBuffer.append("and ts.team_fk = :teamId ");	
		}
		queryBuffer.append("and global_perms.can_read ");
		queryBuffer.append("and ts.delete_flag IS NOT TRUE ");
		queryBuffer.append("order by p.sequence,activity.sequence,ts.sequence ");
		Query query = session.createSQLQuery( queryBuffer.toString() );
		LOGGER.debug("getAgileTexecPlanTree "+queryBuffer.toString());
		query.setParameter("path", path);
		query.setParameter("parentLevel", new Integer(parentLevel));
		query.setParameter("teamIdPhase", queryVO.getTeamId());
		Long teamId = queryVO.getTeamId();
		if(queryVO.isTeamWorkspace() && queryVO.isFetchTestSuites()){
				query.setParameter("teamId", teamId );	
		}
		    query.setParameter("userPK", userPK);
		    query.setParameter("projectId", projectId);
		    // the procedures have always received a missing csv as the text 'null'
		    query.setParameter("roleIdCsv", String.valueOf(roleIdCsv));
		    query.setParameter("groupIdCsv", String.valueOf(groupIdCsv));
		    query.setParameter("securedObjectIds", securedObjectIdsStr);
		    query.setParameter("phaseSecuredObjId", queryVO.getPhaseSecuredObjId());
			query.setParameter("activitySecuredObjId", queryVO.getActivitySecuredObjId());
			query.setParameter("testSuiteSecuredObjId", queryVO.getTestSuiteSecuredObjId());    
		return query.list();
	}

	public static List getReleasesByTeamId(Session session, Long teamId, Long projectId) throws HibernateException{
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select r.id,r.name from release r join domain_values statusDV on statusDV.id = r.status_fk ");
		queryBuffer.append(" where r.id in (select t2r.release_fk from team2release_phase t2r where team_fk = :teamId) and statusDV.state_type NOT IN ('B')");
		Query query = session.createSQLQuery( queryBuffer.toString() );
		query.setParameter("teamId", teamId );
		return query.list();		
	}

	public static List getNonArchivedReleasesByTeamId(Session session, Long teamId, Long projectId) throws HibernateException{
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select r.id,r.name from release r join domain_values statusDV on statusDV.id = r.status_fk ");
		queryBuffer.append(" where r.id in (select t2r.release_fk from team2release_phase t2r where t2r.team_fk = :teamId) and r.is_archive is false and r.delete_flag is false");
		Query query = session.createSQLQuery( queryBuffer.toString() );
		query.setParameter("teamId", teamId );
		return query.list();	
	}

	public static List getNonArchivedAndNonBaselinedReleasesByTeamId(Session session, Long teamId, Long projectId) throws HibernateException{
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select r.id,r.name from release r join domain_values statusDV on statusDV.id = r.status_fk ");
		queryBuffer.append(" where r.id in (select t2r.release_fk from team2release_phase t2r where team_fk = :teamId) and r.is_archive is false and statusDV.state_type not in (:baselineState) and r.delete_flag is false");
		Query query = session.createSQLQuery( queryBuffer.toString() );
		query.setParameter("baselineState", "B");
		query.setParameter("teamId", teamId );
		return query.list();	
	}

	public static List getTeamsByReleaseId(Session session, Long releaseId, Long projectId) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select t.id,t.name, t.is_project_team from team t ");
		queryBuffer.append("join team2release_phase t2r on t.id = t2r.team_fk and t2r.release_fk =:releaseId and t.project_fk=:projectId ");
		queryBuffer.append("ORDER BY t.is_project_team DESC, t.id ");
		Query query = session.createSQLQuery( queryBuffer.toString() );
		query.setParameter("releaseId", releaseId);
		query.setParameter("projectId", projectId);
		return query.list();		
	}

	public static List getTeamsIdListByReleaseId(Session session, Long releaseId, Long projectId) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("SELECT t.id FROM team t ");
		queryBuffer.append("JOIN team2release_phase t2r ON t.id = t2r.team_fk AND t2r.release_fk =:releaseId AND t.project_fk=:projectId ");
		Query query = session.createSQLQuery( queryBuffer.toString() );
		query.setParameter("releaseId", releaseId);
		query.setParameter("projectId", projectId);
		return query.list();
	}
}
