/*
 * Creates requirement templates and reads a template's text items, which form a tree: each
 * template_text_item row may point to a parent item, and each text_item points to a path_map row
 * whose path string encodes its place. Lookups by id or type return entities through HQL, while
 * the tree views use native SQL over template_text_item, text_item and path_map and return raw
 * rows or ids, skipping items whose delete_flag is 'Y'. Subtrees are selected by LIKE matching on
 * the stored path, so the shape of the parentPath argument decides which items match. All methods
 * use a caller-owned Session.
 */
package com.tcs.stest.alm.entity.req;

import com.tcs.stest.base.util.StestLogger;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class RequirementTemplateFactory {

	/** STest Logger. */
	private static final StestLogger LOGGER = StestLogger
			.getLogger(RequirementVersionFactory.class.getName());

	/**
	 * 
	 * Factory method for creating new instances of RequirementTemplate.
	 */
	public static RequirementTemplate create(Boolean templateStrict,
			boolean reqDescriptionMandatory, String reqDescription,
			Timestamp lastUpdatedOn, Timestamp createdOn, String deleteFlag) {
		// The template is only populated, not saved; templateStrict is a Boolean object and may be
		// null, while reqDescriptionMandatory is a primitive and always holds a value.
		RequirementTemplate object = new RequirementTemplateImpl();
		object.setTemplateStrict(templateStrict);
		object.setReqDescriptionMandatory(reqDescriptionMandatory);
		object.setReqDescription(reqDescription);
		object.setLastUpdatedOn(lastUpdatedOn);
		object.setCreatedOn(createdOn);
		object.setDeleteFlag(deleteFlag);
		return object;
	}

	/**
	 * Factory method that loads an object to the specified ID.
	 */
	public static RequirementTemplate findByPrimaryKey(Session session, Long id)
			throws HibernateException {

		// Returns a lazy proxy; an unknown id fails with ObjectNotFoundException only on first
		// use.
		RequirementTemplate object = (RequirementTemplate) session.load(
				RequirementTemplateImpl.class, id);
		return object;
	}

	/**
	 * Returns the template of the given requirement type ID.
	 */
	public static RequirementTemplate getByReqTypeId(Session session, Long id)
			throws HibernateException {

		// Null when the type has no template; more than one template for the same type makes
		// uniqueResult throw.
		Query query = session
				.createQuery("from com.tcs.stest.alm.entity.req.RequirementTemplate rt where rt.requirementType.id = :reqTypeId");
		query.setParameter("reqTypeId", id);
		return (RequirementTemplate) query.uniqueResult();
	}

	/**
	 * Returns the non deleted text items of the template below the given path.
	 */
	public static List getRequirementTemplateView(Session session,
			String parentPath, Long templateId) {

		StringBuffer queryBuffer = new StringBuffer();

		// Level is the number of '/' characters in the path minus one; for example "/1/5" has
		// length 4 and length 2 after removing slashes, giving 4 - 2 - 1 = 1.
		queryBuffer
				.append("select ti.id , ti.name , ti.description, ti.sequence, pm.path, ((char_length(pm.path)"
						+ "-char_length(replace(pm.path,'/',''))) - 1) as level , "
						+ "tti.parent_text_item_fk as parentId, tti.mandatory"
						+ " from template_text_item tti ");
		queryBuffer.append("join text_item ti on ti.id = tti.id ");
		queryBuffer.append("join path_map pm on ti.path_map_fk = pm.id ");
		queryBuffer
				.append("where pm.path like :parentPath"
						+ " and tti.requirement_template_fk = :templateId and ti.delete_flag <> 'Y' order by level, sequence");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("templateId", templateId);
		// A % is appended so the match is a prefix match: "/1/" matches "/1/5" and "/1/5/9", as
		// well as "/1/" itself.
		query.setParameter("parentPath", parentPath + "%");
		LOGGER.debug("TemplateId : " + templateId + "  parentPath :"
				+ parentPath);
		return query.list();
	}

	/**
	 * Returns the first level text items of the template ordered by sequence.
	 */
	public static Collection getTemplateTextItemsOrderBySequence(Session session,
			Long templateId) {
		LOGGER.debug("getFirst level temp texts : " + templateId);
		// Top-level items only, as entities, sorted by their sequence.
		Query query = session
				.createQuery("from com.tcs.stest.alm.entity.req.TemplateTextItem tte "
						+ "where tte.requirementTemplate.id =:templateId and tte.parentTextItem is null order by tte.sequence");
		query.setParameter("templateId", templateId);

		return query.list();

	}

	/**
	 * Fetch ids of the mandatory Child Items
	 */
	public static Collection getMandatoryChildItems(Session session,String parentPath, Long templateId) {
		LOGGER.debug("TemplateId : " + templateId + "  parentPath :" + parentPath);
		StringBuffer queryBuffer = new StringBuffer();

		// Returns ids of mandatory, non-deleted items that have a parent item, that is, below the
		// first level.
		queryBuffer.append("select ti.id  ");
		queryBuffer.append("from template_text_item tti ");
		queryBuffer.append("join text_item ti on ti.id = tti.id ");
		queryBuffer.append("join path_map pm on ti.path_map_fk = pm.id ");
		queryBuffer.append("where pm.path like :parentPath and tti.requirement_template_fk = :templateId ");
		queryBuffer.append("and ti.delete_flag <> 'Y' ");
		queryBuffer.append("and tti.parent_text_item_fk is not null ");
		queryBuffer.append("and tti.mandatory is true ");
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		
		query.setParameter("templateId", templateId);
		// Unlike getRequirementTemplateView, no % is added, so the LIKE matches only what
		// wildcards the caller puts into parentPath, and an exact match otherwise.
		query.setParameter("parentPath", parentPath);
		
		return query.list();
	}
	
	/***
	 * Fetch  Mandatory First level Child Item
	 * 
	 */
	
	public static Collection getMandatoryFirstChildItems(Session session, String parentPath, Long templateId)
	{
		LOGGER.debug("TemplateId : " + templateId + "  parentPath :" + parentPath);
		StringBuffer queryBuffer = new StringBuffer();

		// Each row is an Object[] of id, name and sequence for mandatory first-level items, in
		// template order; parentPath is again bound without an added wildcard.
		queryBuffer.append("select ti.id,ti.name,ti.sequence  ");
		queryBuffer.append("from template_text_item tti ");
		queryBuffer.append("join text_item ti on ti.id = tti.id ");
		queryBuffer.append("join path_map pm on ti.path_map_fk = pm.id ");
		queryBuffer.append("where pm.path like :parentPath and tti.requirement_template_fk = :templateId ");
		queryBuffer.append("and ti.delete_flag <> 'Y' ");
		queryBuffer.append("and tti.parent_text_item_fk is null ");
		queryBuffer.append("and tti.mandatory is true order by ti.sequence");
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		
		query.setParameter("templateId", templateId);
		query.setParameter("parentPath", parentPath);
		
		return query.list();
	}
	/**
	 * Fetch First level Child Items
	 */
	public static Collection getTplFirstChildItems(Session session, String parentPath, Long templateId)
	{
		LOGGER.debug("TemplateId : " + templateId + "  parentPath :" + parentPath);
		StringBuffer queryBuffer = new StringBuffer();

		// Returns id and name of every first-level item, optional ones included, ordered by
		// sequence; parentPath is bound as given, with no wildcard added.
		queryBuffer.append("select ti.id,ti.name  ");
		queryBuffer.append("from template_text_item tti ");
		queryBuffer.append("join text_item ti on ti.id = tti.id ");
		queryBuffer.append("join path_map pm on ti.path_map_fk = pm.id ");
		queryBuffer.append("where pm.path like :parentPath and tti.requirement_template_fk = :templateId ");
		queryBuffer.append("and ti.delete_flag <> 'Y' ");
		queryBuffer.append("and tti.parent_text_item_fk is null ");
		queryBuffer.append("order by ti.sequence");
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		
		query.setParameter("templateId", templateId);
		query.setParameter("parentPath", parentPath);
		
		return query.list();
	}
}
