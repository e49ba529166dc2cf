package com.tcs.stest.alm.entity.rplan;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.rplan.ReleasePlanQueryVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * This class creates the Hibernate Query to get the Data for the Tree from
 * various tables.
 * 
 */
public abstract class ReleaseFactory {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(ReleaseFactory.class.getName());

	/**
	 * This method creates the Query to get the Data for the Tree from various
	 * tables
	 * 
	 * @param session
	 *            , Hibernate Session used to run the Query
	 * @param path
	 *            , Path of the Node under which the SubNodes have to be fetched
	 * @param parentLevel
	 *            , No Of "/" in the Path
	 * @param releasePlanQueryVO
	 *            , Flags and Ids that decide which levels, columns and
	 *            permission checks are part of the Query
	 * @return The Result of the Query in the form of list of Object[]. The
	 *         elements in the Object[] will depend on the various Flags set.
	 * @throws HibernateException
	 * @throws Exception
	 */
	public static List getReleasePlanTree(final Session session,
			String path, int parentLevel, ReleasePlanQueryVO releasePlanQueryVO)
			throws HibernateException, Exception {

		final Long projectId = releasePlanQueryVO.getProjectId();
		final Long userPK = releasePlanQueryVO.getUserPK();

		String roleIdCsv = releasePlanQueryVO.getRoleIdCsv();
		// A blank csv is treated the same as a missing one, and both become null.
		roleIdCsv = (roleIdCsv == null || roleIdCsv.trim().isEmpty()) ? null
				: roleIdCsv;
		if (roleIdCsv != null) {
			// The return value is ignored. The call only checks that the csv parses as numbers
			// before it reaches the query.
			StestUtilities.convertToLong(roleIdCsv); // for SQL injection
		}
		String groupIdCsv = releasePlanQueryVO.getGroupIdCsv();
		groupIdCsv = (groupIdCsv == null || ("".equals(groupIdCsv.trim()))) ? null
				: groupIdCsv;
		if (groupIdCsv != null && !"".equals(groupIdCsv.trim())) {
			StestUtilities.convertToLong(groupIdCsv); // for SQL injection
		}

		// Root path of the project, e.g. projectId 42 gives "PL42". It is only bound for the
		// parent permission lookup.
		final String projectPath = "PL" + projectId;

		final boolean isArchive = releasePlanQueryVO.isArchive();

		LOGGER.debug(":@Qry_userPK : " + userPK);
		LOGGER.debug(":@Qry_roleIdCsv : " + roleIdCsv);
		LOGGER.debug(":@Qry_groupIdCsv : " + groupIdCsv);
		LOGGER.debug(":@Qry_projectId : " + projectId);
		LOGGER.debug(":@path : " + path);
		LOGGER.debug(":@projectPath : " + projectPath);
		LOGGER.debug(":@isArchive : " + isArchive);

		String securedObjectIdsStr = null;
		// Archive queries skip all permission handling. No secured object ids are collected, and
		// no permission columns, joins or binds are added.
		if (!releasePlanQueryVO.isArchive()) {
			ArrayList<Long> securedObjectIdList = new ArrayList<>();
			securedObjectIdList.add(releasePlanQueryVO
					.getReleaseSecuredObjId());
			securedObjectIdList.add(releasePlanQueryVO.getPhaseSecuredObjId());
			securedObjectIdList.add(releasePlanQueryVO
					.getActivitySecuredObjId());
			// This list must follow the same conditions as the test_set and artifact_group joins.
			// The permission join refers to ts and ag only when those tables are joined.
			if (!releasePlanQueryVO.isFetchArtifactGroups()) {
				securedObjectIdList.add(releasePlanQueryVO
						.getTestSuiteSecuredObjId());
			}
			if (!releasePlanQueryVO.isFetchTestSuites()) {
				securedObjectIdList.add(releasePlanQueryVO
						.getArtifactGroupSecuredObjId());
			}
			securedObjectIdsStr = com.tcs.stest.base.util.StestUtilities
					.convertToCSV(securedObjectIdList);
			LOGGER.debug(":@Qry_securedObjectIdsStr : " + securedObjectIdsStr);
			LOGGER.debug(":@Qry_releaseSecuredObjId : "
					+ releasePlanQueryVO.getReleaseSecuredObjId());
			LOGGER.debug(":@Qry_phaseSecuredObjId : "
					+ releasePlanQueryVO.getPhaseSecuredObjId());
			LOGGER.debug(":@Qry_activitySecuredObjId : "
					+ releasePlanQueryVO.getActivitySecuredObjId());
			LOGGER.debug(":@Qry_testSuiteSecuredObjId : "
					+ releasePlanQueryVO.getTestSuiteSecuredObjId());
			LOGGER.debug(":@Qry_artifactGroupSecuredObjId : "
					+ releasePlanQueryVO.getArtifactGroupSecuredObjId());
		}

		LOGGER.debug(":@fetchReleases : " + releasePlanQueryVO.isFetchReleases()
				+ "   :@fetchPhases : " + releasePlanQueryVO.isFetchPhases()
				+ "   :@fetchActivities : "
				+ releasePlanQueryVO.isFetchActivities()
				+ "   :@fetchTestSuites : "
				+ releasePlanQueryVO.isFetchTestSuites()
				+ "   :@fetchArtifactGroups : "
				+ releasePlanQueryVO.isFetchArtifactGroups());
		LOGGER.debug(":@isActiveOnly : " + releasePlanQueryVO.isActiveOnly()
				+ "  :@filterClause: " + releasePlanQueryVO.getFilterClause());
		LOGGER.debug(":@isTeamWorkspace : "
				+ releasePlanQueryVO.isTeamWorkspace() + "  :@teamId : "
				+ releasePlanQueryVO.getTeamId() + "isForPhasesGrid"
				+ releasePlanQueryVO.isFetchForPhasesGrid());

		CustomFieldQueryVO customFieldQueryVO = releasePlanQueryVO
				.getCustomFieldQuery();

		Query query = null;

		StringBuffer queryBuffer = new StringBuffer();
		// A count query selects only the number of distinct path_map rows. The column flags below
		// then add nothing to the select list, though the joins and filters still apply.
		if (releasePlanQueryVO.isCountQuery()) {
			queryBuffer.append("select count(distinct map.id) ");
		} else {
			// Distinct is needed because the permission joins can return several rows per path_map
			// entry.
			queryBuffer.append("select distinct ");
			queryBuffer.append("map.id as mapid, map.path ");
			if (!releasePlanQueryVO.isArchive()) {
				queryBuffer.append(", self_ins_perms.instance_id ");
				// Instance level permissions on the row override global ones. Each flag falls back
				// to global_perms only when there is no instance row.
				queryBuffer
						.append(", CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_create ELSE global_perms.can_create END as can_create_f ");
				queryBuffer
						.append(", CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_update ELSE global_perms.can_update END as can_update_f ");
				queryBuffer
						.append(", CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_delete ELSE global_perms.can_delete END as can_delete_f ");
				queryBuffer
						.append(", CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.is_admin ELSE global_perms.is_admin END as is_admin_f ");
			}
			if (releasePlanQueryVO.isFetchReleases()) {
				queryBuffer
						.append(", r.id as rid, r.name as rname, r.description as rdesc, r.sequence as rseq, r.start_date as rstart, r.end_date as rend ");
				queryBuffer
						.append(", r.version_no as rver, r.code_repo_url as ecru, r.code_tag_url as rctu ");
				queryBuffer
						.append(", releaseStatus.id as rStatusPk, releaseStatus.domain_value as rStatus, releaseStatus.state_type as rsst ");
				queryBuffer
						.append(", releaseEnterPriseRelease.id as enterpriseReleaseId, releaseEnterPriseRelease.name as enterpriseReleaseName ");
				queryBuffer
						.append(", releaseType.id as releaseTypeId, releaseType.name as releaseTypeName ");
			}
			if (releasePlanQueryVO.isFetchPhases()) {
				queryBuffer
						.append(", p.id as pid, p.name as pname, p.description as pdesc, p.sequence as pseq, p.planned_start_date as ppsd ");
				queryBuffer
						.append(", p.planned_end_date as pped, p.actual_start_date as pasd, p.actual_end_date as paed, p.is_notified as pin, p.release_fk as pr ");
				queryBuffer
						.append(", phaseStatus.id as pStatusPk, phaseStatus.domain_value as pStatus, phaseStatus.state_type as asst ");
				if (releasePlanQueryVO.isFetchForPhasesGrid()) {
					queryBuffer
							.append(", phaseStatus.color_code as phColorCode ");
				}
				queryBuffer
						.append(", pSdlcPhase.id as pspi, pSdlcPhase.name as pspn ");
				queryBuffer
						.append(", pStartedUser.user_id as psuu, pStartedUser.name as psun ");
				queryBuffer
						.append(", pEndedUser.user_id as peuu, pEndedUser.name as peun ");
				if (releasePlanQueryVO.isFetchForPhasesGrid()) {
					// The custom field select and join clauses are only added together, both for
					// the phases grid. A select without its join would reference unknown aliases.
					queryBuffer.append(customFieldQueryVO.getSelectClause());
				}
			}
			if (releasePlanQueryVO.isFetchActivities()) {
				queryBuffer
						.append(", a.id as aid, a.name as aname, a.description as adesc, a.sequence as aseq, a.start_date as astart, a.end_date as aend ");
				queryBuffer
						.append(", a.actual_start_date as aasd, a.actual_end_date as aaed, a.phase_fk as ap ");
				queryBuffer
						.append(", activityStatus.id as aStatusPk, activityStatus.domain_value as aStatus, activityStatus.domain_id as asdi ");
				queryBuffer.append(", abuild.id as abi, abuild.build_id as abname ");
				queryBuffer
						.append(", aSdlcSubPhase.id as asspi, aSdlcSubPhase.name as asspn, aSdlcSubPhase.is_testing as asspit ");
				queryBuffer
						.append(", aStartedUser.user_id as asuu, aStartedUser.name as asun ");
				queryBuffer
						.append(", aEndedUser.user_id as aeuu, aEndedUser.name as aeun ");
			}
			if (releasePlanQueryVO.isFetchTestSuites()) {
				queryBuffer
						.append(", ts.id as tsid, ts.name as tsname, ts.description as tsdesc, ts.sequence as tsseq, ts.activity_fk as tsa ");
				queryBuffer
						.append(", tConfigVer.id as configId, tAutoType.domain_id as tAutoTypeDomainId ");
				queryBuffer.append(", ts.team_fk as tsti ");
				queryBuffer.append(", tsTeam.name as tstn ");
			}
			if (releasePlanQueryVO.isFetchArtifactGroups()) {
				queryBuffer
						.append(", ag.id as agid, ag.name as agname, ag.description as agdesc, ag.sequence as agseq, ag.activity_fk as aga ");
				queryBuffer.append(", ag.team_fk as agt ");
				queryBuffer.append(", agTeam.name as agtn ");
			}
		}
		queryBuffer.append("from path_map map ");
		queryBuffer.append("left outer join release r on r.path_map_fk = map.id ");
		queryBuffer.append("left outer join phase p on p.path_map_fk = map.id ");
		queryBuffer
				.append("left outer join activity a on a.path_map_fk = map.id ");

		// Test suites and artifact groups exclude each other. The table for the other kind is left
		// out of the joins. When neither flag is set, both tables are joined.
		if (!releasePlanQueryVO.isFetchArtifactGroups()) {
			queryBuffer
					.append("left outer join test_set ts on ts.path_map_fk = map.id ");
		}
		if (!releasePlanQueryVO.isFetchTestSuites()) {
			queryBuffer
					.append("left outer join artifact_group ag on ag.path_map_fk = map.id ");
		}

		if (releasePlanQueryVO.isFetchReleases()) {
			queryBuffer
					.append("left outer join domain_values releaseStatus on r.status_fk = releaseStatus.id ");
			queryBuffer
					.append("left outer join release releaseEnterPriseRelease on r.enterprise_release_fk = releaseEnterPriseRelease.id ");
			queryBuffer
					.append("left outer join release_type releaseType on r.releasetype_fk = releaseType.id ");
			// The team link for releases is joined only here. The team filter for releases further
			// down depends on this alias.
			if (releasePlanQueryVO.isTeamWorkspace()) {
				queryBuffer
						.append("left outer join team2release_phase rt2r on rt2r.release_fk = r.id ");
			}
		}
		if (releasePlanQueryVO.isFetchPhases()) {
			queryBuffer
					.append("left outer join domain_values phaseStatus on p.status_fk = phaseStatus.id ");
			queryBuffer
					.append("left outer join sdlc_phase pSdlcPhase on pSdlcPhase.id = p.sdlc_phase_fk ");
			queryBuffer
					.append("left outer join app_user pStartedUser on pStartedUser.id = p.started_by_fk ");
			queryBuffer
					.append("left outer join app_user pEndedUser on pEndedUser.id = p.ended_by_fk ");

			if (releasePlanQueryVO.isFetchForPhasesGrid()) {
				queryBuffer.append(customFieldQueryVO.getJoinClause());
			}
		}
		if (releasePlanQueryVO.isFetchActivities()) {
			queryBuffer
					.append("left outer join domain_values activityStatus on a.status_fk = activityStatus.id ");
			queryBuffer.append("left outer join build abuild on abuild.id = a.build_fk  ");
			queryBuffer.append("left outer join sdlc_phase aSdlcSubPhase on aSdlcSubPhase.id = a.sdlc_sub_phase_fk  ");
			queryBuffer
					.append("left outer join app_user aStartedUser on aStartedUser.id = a.started_by_fk ");
			queryBuffer
					.append("left outer join app_user aEndedUser on aEndedUser.id = a.ended_by_fk ");
		}
		if (releasePlanQueryVO.isFetchTestSuites()) {
			queryBuffer
					.append("left outer join test_configuration_version tConfigVer on tConfigVer.id = ts.test_configuration_version_fk  ");
			queryBuffer
					.append("left outer join test_configuration tConfig on tConfig.id = tConfigVer.test_configuration_fk  ");
			queryBuffer
					.append("left outer join domain_values tAutoType on tAutoType.id = tConfig.auto_type_fk  ");
			queryBuffer
					.append("left outer join team tsTeam on tsTeam.id = ts.team_fk ");
		}
		if (releasePlanQueryVO.isFetchArtifactGroups()) {
			queryBuffer
					.append("left outer join team agTeam on agTeam.id = ag.team_fk ");
		}

		if (!releasePlanQueryVO.isArchive()) {
			queryBuffer.append("left outer join ");
			queryBuffer.append("( ");
			queryBuffer
					.append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIdCsv, :groupIdCsv, :securedObjectIds) ");
			queryBuffer
					.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
			queryBuffer
					.append("can_update boolean, can_delete boolean, is_admin boolean)) as global_perms on ( ");
			queryBuffer
					.append("(r.id is not null and global_perms.sec_obj_id = :releaseSecuredObjId) ");
			queryBuffer
					.append("or (p.id is not null and global_perms.sec_obj_id = :phaseSecuredObjId) ");
			queryBuffer
					.append("or (a.id is not null and global_perms.sec_obj_id = :activitySecuredObjId) ");
			// Guarded the same way as the test_set / artifact_group joins. Each placeholder here
			// is bound further down under the identical condition.
			if (!releasePlanQueryVO.isFetchArtifactGroups()) {
				queryBuffer
						.append("or (ts.id is not null and global_perms.sec_obj_id = :testSuiteSecuredObjId) ");
			}
			if (!releasePlanQueryVO.isFetchTestSuites()) {
				queryBuffer
						.append("or (ag.id is not null and global_perms.sec_obj_id = :artifactGroupSecuredObjId) ");
			}
			queryBuffer.append(") ");

			queryBuffer.append("left outer join ");
			queryBuffer.append("( ");
			queryBuffer
					.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIdCsv, :groupIdCsv) ");
			queryBuffer
					.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
			queryBuffer
					.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
			queryBuffer
					.append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id ");

			queryBuffer.append("left outer join ");
			queryBuffer.append("( ");
			queryBuffer
					.append("select res.* from proc_get_all_read_allowed_instance_perms(:projectId, :userPK, :roleIdCsv, :groupIdCsv) ");
			queryBuffer
					.append("as res(path_map_fk bigint, path character varying, idxfti tsvector, instance_id character varying, can_read boolean) ");
			queryBuffer
					.append(") as child_ins_perms on (child_ins_perms.idxfti @@ to_tsquery('default', map.path)) ");

			queryBuffer.append("left outer join  ");
			queryBuffer.append("( ");
			queryBuffer
					.append("select res.* from proc_get_all_parent_perms(:path, :projectPath, :projectId, :userPK, :roleIdCsv, :groupIdCsv) ");
			queryBuffer
					.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
			queryBuffer
					.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");
		}

		// The full text index on path_map limits rows to the subtree under path. The depth check
		// below then narrows them to one level.
		queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
		// Keeps only direct children of the node. The number of "/" in map.path minus parentLevel
		// must be exactly 1. For example, with parentLevel 2, "a/b/c/d" (3 slashes) is selected,
		// but "a/b/c" (2) and "a/b/c/d/e" (4) are not.
		queryBuffer
				.append("and ((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) = 1 ");

		// Read access is decided in a fixed order. When the row has its own instance permission, a
		// readable child or its own can_read allows it. Otherwise a readable child allows it.
		// Otherwise an explicit parent permission decides. Only then does the global permission
		// apply. A NULL outcome counts as not readable, because of "IS TRUE".
		if (!releasePlanQueryVO.isArchive()) {
			queryBuffer.append("and  ");
			queryBuffer.append("(CASE ");
			queryBuffer
					.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN (child_ins_perms.can_read IS TRUE or self_ins_perms.can_read IS TRUE)  ");
			queryBuffer.append("WHEN child_ins_perms.can_read IS TRUE THEN TRUE ");
			queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
			queryBuffer.append("ELSE global_perms.can_read ");
			queryBuffer.append(" END IS TRUE ) ");

			// Live trees show only releases that are not archived. Archive trees show only
			// archived ones. A NULL is_archive counts as not archived.
			if (releasePlanQueryVO.isFetchReleases()) {
				queryBuffer.append("and r.is_archive is not true ");
			}
		} else {
			if (releasePlanQueryVO.isFetchReleases()) {
				queryBuffer.append("and r.is_archive is true ");
			}
		}

		// The first fetch flag set picks the level of the tree. Rows must have an entity of that
		// kind that is not flagged deleted. The order of these checks sets which flag wins when
		// several are set.
		if (releasePlanQueryVO.isFetchReleases()) {
			queryBuffer
					.append("and r.id IS NOT NULL and r.delete_flag IS NOT TRUE ");
		} else if (releasePlanQueryVO.isFetchPhases()) {
			queryBuffer
					.append("and p.id IS NOT NULL and p.delete_flag IS NOT TRUE ");
		} else if (releasePlanQueryVO.isFetchActivities()) {
			queryBuffer
					.append("and a.id IS NOT NULL and a.delete_flag IS NOT TRUE ");
		} else if (releasePlanQueryVO.isFetchTestSuites()) {
			queryBuffer
					.append("and ts.id IS NOT NULL and ts.delete_flag IS NOT TRUE ");
		} else if (releasePlanQueryVO.isFetchArtifactGroups()) {
			queryBuffer
					.append("and ag.id IS NOT NULL and ag.delete_flag IS NOT TRUE ");
		}

		// A caller supplied filter clause replaces the state type filters, but only when
		// activities are fetched. It is appended as raw SQL text.
		if (releasePlanQueryVO.isActiveOnly()
				&& releasePlanQueryVO.getFilterClause() != null
				&& releasePlanQueryVO.isFetchActivities()) {
			queryBuffer.append(releasePlanQueryVO.getFilterClause());
		} else if (releasePlanQueryVO.isActiveOnly()) {
			// Rows whose status has no state type are kept as active.
			if (releasePlanQueryVO.isFetchReleases()) {
				queryBuffer
						.append("and (releaseStatus.state_type <> :stateType OR releaseStatus.state_type IS NULL) ");
			}
			if (releasePlanQueryVO.isFetchPhases()) {
				queryBuffer
						.append("and (phaseStatus.state_type <> :stateType OR phaseStatus.state_type IS NULL) ");
			}
		}

		// Only one team filter is added, chosen by the first matching flag. Phases and activities
		// are never filtered by team.
		if (releasePlanQueryVO.isTeamWorkspace()) {
			if (releasePlanQueryVO.isFetchReleases()) {
				queryBuffer.append("and rt2r.team_fk  = :teamId ");
			} else if (releasePlanQueryVO.isFetchTestSuites()) {
				queryBuffer.append("and ts.team_fk = :teamId ");
			} else if (releasePlanQueryVO.isFetchArtifactGroups()) {
				queryBuffer.append("and ag.team_fk = :teamId ");
			}
		}

		// The phases grid query is built by getQuery and gets no order by clause here. Other trees
		// are ordered by the sequence of the level chosen above.
		if (releasePlanQueryVO.isFetchForPhasesGrid()) {
			query = getQuery(session, queryBuffer, releasePlanQueryVO,
					releasePlanQueryVO.isCountQuery(), false, null, false, true);
		} else {

			queryBuffer.append("order by ");
			if (releasePlanQueryVO.isFetchReleases()) {
				queryBuffer.append("r.sequence ");
			} else if (releasePlanQueryVO.isFetchPhases()) {
				queryBuffer.append("p.sequence ");
			} else if (releasePlanQueryVO.isFetchActivities()) {
				queryBuffer.append("a.sequence ");
			} else if (releasePlanQueryVO.isFetchTestSuites()) {
				queryBuffer.append("ts.sequence ");
			} else if (releasePlanQueryVO.isFetchArtifactGroups()) {
				queryBuffer.append("ag.sequence ");
			}

			query = session.createSQLQuery(queryBuffer.toString());
		}

		// Every named placeholder in the SQL must be bound, and only those. Each bind below is
		// guarded by the same condition that appended its placeholder. Change both places
		// together.
		query.setParameter("path", path);
		query.setParameter("parentLevel", new Integer(parentLevel));
		if (!releasePlanQueryVO.isArchive()) {
			query.setParameter("projectPath", projectPath);
			query.setParameter("userPK", userPK);
			query.setParameter("projectId", projectId);
			// String.valueOf turns a null csv into the text "null". So the stored functions
			// receive the string "null", not an SQL NULL, when no roles or groups are given.
			query.setParameter("roleIdCsv", String.valueOf(roleIdCsv));
			query.setParameter("groupIdCsv", String.valueOf(groupIdCsv));
			query.setParameter("securedObjectIds", securedObjectIdsStr);
			query.setParameter("releaseSecuredObjId",
					releasePlanQueryVO.getReleaseSecuredObjId());
			query.setParameter("phaseSecuredObjId",
					releasePlanQueryVO.getPhaseSecuredObjId());
			query.setParameter("activitySecuredObjId",
					releasePlanQueryVO.getActivitySecuredObjId());
			if (!releasePlanQueryVO.isFetchArtifactGroups()) {
				query.setParameter("testSuiteSecuredObjId",
						releasePlanQueryVO.getTestSuiteSecuredObjId());
			}
			if (!releasePlanQueryVO.isFetchTestSuites()) {
				query.setParameter("artifactGroupSecuredObjId",
						releasePlanQueryVO.getArtifactGroupSecuredObjId());
			}
		}

		// stateType is bound only when the state type filters were appended. That is when there is
		// no filter clause and releases or phases are fetched.
		if (releasePlanQueryVO.isActiveOnly()
				&& releasePlanQueryVO.getFilterClause() == null
				&& (releasePlanQueryVO.isFetchReleases() || releasePlanQueryVO
						.isFetchPhases())) {
			query.setParameter("stateType", "B");
		}

		// Bound under the same flags that can append a team filter. Without one of these flags no
		// :teamId placeholder exists.
		if (releasePlanQueryVO.isTeamWorkspace()) {
			if (releasePlanQueryVO.isFetchReleases()
					|| releasePlanQueryVO.isFetchTestSuites()
					|| releasePlanQueryVO.isFetchArtifactGroups()) {
				query.setParameter("teamId", releasePlanQueryVO.getTeamId());
			}
		}

		// Each row is an Object[] whose columns follow the select list built above. A count query
		// returns a single count value.
		return query.list();
	}

}
