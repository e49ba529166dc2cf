package com.tcs.stest.alm.entity.backlog;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;

/**
 * The Factory for BlogToBlogMapping.
 * 
 */
public abstract class BlogToBlogMappingFactory {

	/**
	 * Creates a instance of <code>BlogToBlogMapping</code> with the given data.
	 *
	 * @param createdOn
	 * @param lastUpdatedOn
	 * @param statusConditionCSV
	 * @return com.tcs.stest.alm.entity.backlog.BlogToBlogMapping
	 */
	public static BlogToBlogMapping create(Timestamp createdOn, Timestamp lastUpdatedOn, String statusConditionCSV) {
		// The creating user and both backlog ends are not set here and must be assigned before the
		// object is saved.
		BlogToBlogMapping object = new BlogToBlogMappingImpl();
		object.setCreatedOn(createdOn);

		object.setLastUpdatedOn(lastUpdatedOn);

		object.setStatusConditionCSV(statusConditionCSV);

		return object;
	}

	/**
	 * Returns the <code>BlogToBlogMapping</code> object for the given
	 * <code>primaryKey</code>.
	 * <p>
	 * This method will not return null. Instead, an exception thrown when the
	 * object is not present.
	 * 
	 * @param session    The Hibernate 'session' object.
	 * @param primaryKey
	 * @return com.tcs.stest.alm.entity.backlog.BlogToBlogMapping
	 * @throws HibernateException
	 */
	public static BlogToBlogMapping findByPrimaryKey(org.hibernate.Session session, Long primaryKey)
			throws HibernateException {
		BlogToBlogMapping object = (BlogToBlogMapping) session.load(BlogToBlogMappingImpl.class, primaryKey);

		return object;
	}

	/* This Method deletes the mappings where the given backlog is the from-backlog */
	public static void deleteUSBlogLinkageWithBLog(org.hibernate.Session session, Long backlogFk)
			throws HibernateException, SQLException {
		// Native SQL skips the session cache, so mapping objects already loaded in this session
		// are not evicted.
		Query query = session.createSQLQuery(" delete from blog_to_blog_mapping where from_backlog_fk  = :backlogFk");
		query.setParameter("backlogFk", backlogFk);
		query.executeUpdate();
	}

	/* This Method deletes the mappings where the given backlog is the to-backlog */
	public static void deleteDSBlogLinkageWithBLog(org.hibernate.Session session, Long backlogFk)
			throws HibernateException, SQLException {
		Query query = session.createSQLQuery(" delete from blog_to_blog_mapping where to_backlog_fk  = :backlogFk");
		query.setParameter("backlogFk", backlogFk);
		query.executeUpdate();
	}

	/* This Method used to get BLog Dependencies */
	public static List getBlogDependencies(org.hibernate.Session session, Long fromBacklogPk, Long projectId,
			Long mappingTypePk) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select blog.id as blog_pk, blog.backlog_id as blogId, blog.summary as blogSummary, ");
		queryBuffer.append("blog.description as descp, statusDV.id as status_pk, statusDV.domain_value as bstatus, ");
		queryBuffer.append("statusDV.color_code as statusColor, blogItmTypeDV.id as typeDomValPk, blogItmTypeDV.domain_value as blogItmType_Name, ");
		queryBuffer.append("blogItmTypeDV.color_code as blogItmTypeColor,\tblogItmTypeDV.text2 as iconcls, ");
		queryBuffer.append(
				"blogToBlog.id as blogToBlogMappingPk , blogToBlog.status_condition_fk_csv as statusConditionIdCSV, ");
		queryBuffer.append("app.name as createdByUserName, app.user_id as createdByUserId , blogToBlog.last_updated_on as linkedOn\tfrom backlog blog ");
		queryBuffer.append("left outer join domain_values statusDV on statusDV.id = blog.status_fk ");
		queryBuffer.append("left outer join domain_values blogItmTypeDV on blogItmTypeDV.id = blog.item_type_fk ");
		// The join to app_user and the where clause on blogToBlog columns make this outer join act
		// as an inner join; only backlogs that have a mapping are returned.
		queryBuffer.append("left outer join blog_to_blog_mapping blogToBlog on blogToBlog.to_backlog_fk = blog.id ");
		queryBuffer.append("join app_user app on app.id = blogToBlog.created_by_fk ");
		queryBuffer.append(
				"where blogToBlog.from_backlog_fk = :backlogId and blogToBlog.mapping_type_fk = :mappingTypePk and (blog.project_fk = :projectId OR (blog.portfolio_project_fk is NOT NULL AND blog.portfolio_project_fk = :projectId))");
		Query query = session.createSQLQuery(queryBuffer.toString());

		query.setParameter("backlogId", fromBacklogPk);
		query.setParameter("mappingTypePk", mappingTypePk);
		query.setParameter("projectId", projectId);
		List list = query.list();
		return list;
	}

}
