/*
 * Static helpers for value streams: creating and loading ValueStream entities, deleting one
 * together with its project links, listing the projects, backlogs, portfolio backlogs and releases
 * tied to it, and clearing those ties. All work runs on the caller's Hibernate session and mixes
 * HQL over entities with native SQL over the value_stream, value_stream2project, backlog,
 * portfolio_backlog, release and project tables. Deletion is marked by a 'Y' flag on backlogs,
 * portfolio backlogs and projects but by a boolean on releases, and each query tests the form its
 * own table uses.
 */
package com.tcs.stest.alm.entity.backlog.portfolio;

import com.tcs.stest.base.util.StestLogger;

public abstract class ValueStreamFactory{
    
    
    private static final StestLogger LOGGER = StestLogger.getLogger(ValueStreamFactory.class.getName());

    /**
     * Builds an unsaved ValueStreamImpl with only name and description set; the caller persists
     * it.
     */
    public static ValueStream create(final java.lang.String name, final java.lang.String description)
    {
        final ValueStream object=new ValueStreamImpl();
        object.setName(name);
        object.setDescription(description);
        return object;
    }

    /**
     * load can return a proxy without reading the database, so an unknown id fails on first
     * access, not with null.
     */
    public static ValueStream findByPrimaryKey(final org.hibernate.Session session,final java.lang.Long id) throws org.hibernate.HibernateException
    {
        final ValueStream object=(ValueStream)session.load(ValueStreamImpl.class,id);
        return object;
    }
    
    /**
     * Link rows in value_stream2project refer to the stream through value_stream_fk, so they are
     * removed before the value_stream row itself; both deletes are native SQL that bypass the
     * session's cached entities.
     */
    public static void deleteValueStreams(final org.hibernate.Session session,final java.lang.Long valueStreamPk) throws org.hibernate.HibernateException{
    	Integer noOfRowsDeleted = 0 ;
    	org.hibernate.Query query = session.createSQLQuery("delete from value_stream2project vs2p where vs2p.value_stream_fk = :valueStreamPk ");
    	query.setParameter("valueStreamPk",valueStreamPk);
    	noOfRowsDeleted = query.executeUpdate();
    	org.hibernate.Query queryForStage = session.createSQLQuery("delete from value_stream vs where vs.id = :valueStreamPk");
    	queryForStage.setParameter("valueStreamPk",valueStreamPk);
    	noOfRowsDeleted = queryForStage.executeUpdate();
 	
    }

    /**
     * Unlike findByPrimaryKey, session.get reads the row and returns null when the id does not
     * exist.
     */
    public static ValueStream findByPrimaryKeyUsingGetMethod(final org.hibernate.Session session,final java.lang.Long id) throws org.hibernate.HibernateException
    {
        final ValueStream object=(ValueStream)session.get(ValueStreamImpl.class,id);
        return object;
    }
    
    /**
     * Follows the enterprise release to its value stream and returns the distinct ids of linked
     * projects whose delete_flag is not 'Y'; rows with a null project flag are dropped by that
     * comparison.
     */
    public static java.util.List getProgramsByValueStreamIdForEpRelId(final org.hibernate.Session session,final java.lang.Long enterpriseReleaseId){
    	StringBuffer queryBuffer = new StringBuffer();
    	queryBuffer.append("SELECT DISTINCT(vs2p.project_fk) FROM value_stream2project vs2p ");
    	queryBuffer.append("JOIN release r ON r.value_stream_fk = vs2p.value_stream_fk AND r.is_enterprise_release = :yesFlag ");
    	queryBuffer.append("JOIN project p ON p.id = vs2p.project_fk  ");
    	queryBuffer.append("WHERE r.id = :enterpriseReleaseId AND p.delete_flag <> :yesFlag ");
    	org.hibernate.Query query = session.createSQLQuery(queryBuffer.toString());
    	query.setParameter("yesFlag", "Y");
    	query.setParameter("enterpriseReleaseId",enterpriseReleaseId);
    	return query.list();
    }
    
    /**
     * With a non-null valueStreamPk the stream itself is excluded, so a rename check finds only
     * other streams of that name; uniqueResult throws if more than one remains.
     */
    public static ValueStream findByName(final org.hibernate.Session session,java.lang.String valueStreamName,java.lang.Long valueStreamPk) throws org.hibernate.HibernateException
    {
    	StringBuffer queryBuffer = new StringBuffer();
    	queryBuffer.append("from com.tcs.stest.alm.entity.backlog.portfolio.ValueStream vs ");
    	queryBuffer.append("where vs.name = :name ");
    	if(valueStreamPk != null){
    		queryBuffer.append("and vs.id <>:valueStreamPk ");
    	}
    	org.hibernate.Query query = session.createQuery(queryBuffer.toString());
    	query.setParameter("name", valueStreamName);
    	if(valueStreamPk != null){
    		query.setParameter("valueStreamPk", valueStreamPk);
    	}
    	return (ValueStream) query.uniqueResult();
    }
    
    /**
     * Returns raw value_stream_fk values for the project's links, one per link row, with no join
     * to value_stream.
     */
    public static java.util.List findByProjectFK(final org.hibernate.Session session,final java.lang.Long projectFK) throws org.hibernate.HibernateException
    {
    	StringBuffer queryBuffer = new StringBuffer();
    	queryBuffer.append("select value_stream_fk from VALUE_STREAM2PROJECT p where p.project_fk = :projectID");
    	org.hibernate.Query query = session.createSQLQuery(queryBuffer.toString());
    	query.setParameter("projectID",projectFK);
    	return query.list();
    }   
    
    /**
     * Returns Object[] rows of (id, name) for each value stream linked to the project.
     */
    public static java.util.List findIdAndNameByProjectFK(final org.hibernate.Session session,final java.lang.Long projectFK) throws org.hibernate.HibernateException
    {
    	StringBuffer queryBuffer = new StringBuffer();
    	queryBuffer.append("SELECT vs.id,vs.name FROM value_stream vs ");
    	queryBuffer.append("JOIN value_stream2project vsp ON vsp.value_stream_fk = vs.id ");
    	queryBuffer.append("WHERE vsp.project_fk = :projectID ");
    	org.hibernate.Query query = session.createSQLQuery(queryBuffer.toString());
    	query.setParameter("projectID",projectFK);
    	return query.list();
    }
    
    /**
     * Returns Object[] rows of (id, name) for the projects linked to the enterprise release's
     * value stream, for a release that is not deleted; unlike getProgramsByValueStreamIdForEpRelId
     * it neither removes duplicates nor filters out deleted projects.
     */
    public static java.util.List getProgramIdAndNameByValueStreamIdOfEpRelId(final org.hibernate.Session session,final java.lang.Long enterpriseReleaseId){
    	StringBuffer queryBuffer = new StringBuffer();
    	queryBuffer.append("SELECT pgm.id,pgm.name FROM project pgm ");
    	queryBuffer.append("JOIN value_stream2project v2p ON v2p.project_fk = pgm.id ");
    	queryBuffer.append("JOIN value_stream vs  ON vs.id = v2p.value_stream_fk   ");
    	queryBuffer.append("JOIN release er ON er.value_stream_fk = vs.id ");
    	queryBuffer.append("WHERE er.id = :enterpriseReleaseId AND er.is_enterprise_release = :yesFlag AND er.delete_flag is false");
    	org.hibernate.Query query = session.createSQLQuery(queryBuffer.toString());
    	query.setParameter("enterpriseReleaseId",enterpriseReleaseId);
    	query.setParameter("yesFlag", "Y");
    	return query.list();
    }
    
    /**
     * Ids of backlogs on the stream whose flag is not 'Y'; the reset methods below touch only rows
     * flagged deleted, so these two sets never overlap.
     */
    public static java.util.List getBacklogsLinkedToValueStream(final org.hibernate.Session session,final java.lang.Long valueStreamPk){
    	StringBuffer queryBuffer = new StringBuffer("select blog.id from backlog blog ");
    	queryBuffer.append("where blog.VALUE_STREAM_FK =:valueStreamPk and blog.delete_flag <>:yesFlag");
    	org.hibernate.Query query = session.createSQLQuery(queryBuffer.toString());
    	query.setParameter("valueStreamPk", valueStreamPk);
    	query.setParameter("yesFlag", "Y");
    	return query.list();
    }
    
    /**
     * The bulk HQL update clears the value stream only on backlogs already flagged 'Y'; live
     * backlogs keep their link.
     */
    public static void resetValueStreamOfBacklog(final org.hibernate.Session session,final java.lang.Long valueStreamFk) throws org.hibernate.HibernateException
    {
    	org.hibernate.Query query = session.createQuery("update com.tcs.stest.alm.entity.backlog.Backlog blog  set blog.valueStream = null where (blog.valueStream is not null and blog.valueStream.id =:valueStreamFk) and blog.deleteFlag = :yesFlag");
		query.setParameter("valueStreamFk", valueStreamFk);
		query.setParameter("yesFlag", "Y");
		query.executeUpdate();
    }
    
    /**
     * Same rule as for backlogs, with the 'Y' flag written into the query rather than bound.
     */
    public static void resetValueStreamOfPortfolioBacklog(final org.hibernate.Session session,final java.lang.Long valueStreamFk) throws org.hibernate.HibernateException
    {
    	org.hibernate.Query query = session.createQuery("update com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklog blog  set blog.valueStream = null where (blog.valueStream is not null and blog.valueStream.id =:valueStreamFk) and blog.deleteFlag = 'Y'");
		query.setParameter("valueStreamFk", valueStreamFk);
		query.executeUpdate();
    }

    /**
     * Releases keep a boolean delete flag, so only releases with deleteFlag true lose their value
     * stream.
     */
    public static void resetValueStreamOfRelease(final org.hibernate.Session session,final java.lang.Long valueStreamFk) throws org.hibernate.HibernateException
    {
    	org.hibernate.Query query = session.createQuery("update com.tcs.stest.alm.entity.rplan.Release rel  set rel.valueStream = null where (rel.valueStream is not null and rel.valueStream.id =:valueStreamFk) and rel.deleteFlag is true");
		query.setParameter("valueStreamFk", valueStreamFk);
		query.executeUpdate();
    }
    
    /**
     * Ids of releases on the stream whose boolean delete_flag is false.
     */
    public static java.util.List getReleasesLinkedToValueStream(final org.hibernate.Session session,final java.lang.Long valueStreamPk){
    	StringBuffer queryBuffer = new StringBuffer("select r.id from release r ");
    	queryBuffer.append("where r.VALUE_STREAM_FK =:valueStreamPk and r.delete_flag is FALSE");
    	org.hibernate.Query query = session.createSQLQuery(queryBuffer.toString());
    	query.setParameter("valueStreamPk", valueStreamPk);
    	return query.list();
    }
    
    /**
     * Returns Object[] rows of (id, name) for every value stream, unfiltered and unordered.
     */
    public static java.util.List getAllValueStreamsIdAndName(final org.hibernate.Session session) throws org.hibernate.HibernateException
    {
    	StringBuffer queryBuffer = new StringBuffer();
    	queryBuffer.append("SELECT vs.id,vs.name FROM value_stream vs ");
    	org.hibernate.Query query = session.createSQLQuery(queryBuffer.toString());
    	return query.list();
    }
    
    /**
     * Ids of portfolio backlogs on the stream whose flag is not 'Y'; as with the other flag
     * comparisons, rows with a null flag are not returned.
     */
    public static java.util.List getPortfolioBlogsLinkedToValueStream(final org.hibernate.Session session,final java.lang.Long valueStreamPk){
    	StringBuffer queryBuffer = new StringBuffer("select pb.id from portfolio_backlog pb ");
    	queryBuffer.append("where pb.VALUE_STREAM_FK =:valueStreamPk and pb.delete_flag <> 'Y'");
    	org.hibernate.Query query = session.createSQLQuery(queryBuffer.toString());
    	query.setParameter("valueStreamPk", valueStreamPk);
    	return query.list();
    }
}
