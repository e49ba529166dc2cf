package com.tcs.stest.alm.entity.rplan;

import com.tcs.stest.base.util.StestLogger;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class ReleaseFactory {

    private static final StestLogger LOGGER = StestLogger
            .getLogger(ReleaseFactory.class.getName());

    /**
     * Gets the release plan archive tree nodes directly below the given path,
     * using a native SQL query on the full text index of the path map.
     * Only archived releases are included when the parent level is 0.
     * 
     * @param session
     *            hibernate session to run the query in
     * @param path
     *            full text query matched against the path map
     * @param parentLevel
     *            level of the parent node
     * @return the rows of the release, activity and test set nodes
     * @throws HibernateException
     *             if the query fails
     */
    public static List getReleasePlanArchiveTree(final Session session,
            final String path, final int parentLevel) throws HibernateException {
        LOGGER.debug("path " + path);
        final StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("select distinct map.id as mapid,map.path,");
        queryBuffer
                .append("r.id as rid,r.name as rname,r.description as rdesc, releaseStatus.id as relStatus,r.start_date as rstart, r.end_date as rend,");
        queryBuffer
                .append("activity.id as activityid,activity.name as activityname,activity.description as activitydesc,activityStatus.domain_id as activityStatus,activity.start_date as activitystart, activity.end_date as activityend, ");
        queryBuffer
                .append("ts.id as tsid,ts.name as tsname,ts.description as tsdesc, ");
        queryBuffer
                .append("r.parent_release_fk as rparent, r.version_no as rver, rh.id as rhid, rh.name as rhname, rh.sequence as rhsequence, rh.icon_cls as rhicon, rh.has_builds as rhbuildsf, activity.build_fk as bid, r.estimate as estimate,r.code_repo_url as codeRepoUrl,r.code_tag_url as codeTagUrl, ");
        queryBuffer
                .append("r.sequence as relseq,activity.sequence as activitySeq,ts.sequence as tsSeq ");
        // Release, activity and test set each join on the same map id, so one row may carry
        // columns from more than one of them.
        queryBuffer.append("from path_map map left outer join release r on "
                + "r.path_map_fk = map.id ");
        queryBuffer
                .append("left outer join release_hierarchy rh on rh.id = r.release_hierarchy_fk ");
        queryBuffer
                .append("left outer join activity activity on activity.path_map_fk = map.id ");
        queryBuffer
                .append("left outer join test_set ts on ts.path_map_fk = map.id ");
        queryBuffer
                .append("left outer join domain_values releaseStatus on r.status_fk = releaseStatus.id ");
        queryBuffer
                .append("left outer join domain_values activityStatus on activity.status_fk = activityStatus.id ");
        // The path is used as a full text query against the idxfti column with the 'default'
        // configuration, so it must follow to_tsquery syntax or the database rejects the query.
        queryBuffer
                .append("where map.idxfti @@ to_tsquery('default', :path) ");
        // The depth of a node is its count of '/' in map.path, found by removing the slashes and
        // comparing lengths; only rows exactly one level deeper than parentLevel pass, so with
        // parentLevel 2 a path holding three slashes is kept.
        queryBuffer
                .append("and ((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) = 1 ");
        // The outer joins give a row for every matching map entry, so this drops entries that
        // carry no release, activity or test set.
        queryBuffer
                .append("and (r.id IS NOT NULL or activity.id IS NOT NULL or ts.id IS NOT NULL ) ");
        // The archive filter applies only at the top level; deeper levels return every child
        // regardless of the flag.
        if (parentLevel == 0) {
            queryBuffer.append("and r.is_archive is true ");
        }

        queryBuffer
                .append("order by r.sequence,activity.sequence,ts.sequence ");
        final Query query = session.createSQLQuery(queryBuffer.toString());
        LOGGER.debug("getReleasePlanTree " + queryBuffer.toString());

        query.setParameter("path", path);
        // The level is bound as an Integer so the subtraction in the depth check is numeric.
        query.setParameter("parentLevel", new Integer(parentLevel));
        return query.list();
    }

}
