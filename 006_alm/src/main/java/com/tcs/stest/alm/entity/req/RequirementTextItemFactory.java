package com.tcs.stest.alm.entity.req;

import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.hibwork.CustomReturningWork;
import com.tcs.stest.base.util.hibwork.CustomWork;
import com.tcs.stest.base.vo.GenericVO;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class RequirementTextItemFactory {

	private static final StestLogger LOGGER = StestLogger.getLogger(RequirementFactory.class.getName());

	/**
	 * Method create is a utility method.
	 * 
	 * @return RequirementTextItem
	 */
	public static RequirementTextItem create(String description, String name,
			String deleteFlag, Timestamp lastUpdatedOn, Timestamp createdOn,
			Integer sequence) {
		// Fields are set as passed, with no defaults or validation, so nulls stay null.
		RequirementTextItem object = new RequirementTextItemImpl();

		object.setName(name);
		object.setDeleteFlag(deleteFlag);
		object.setCreatedOn(createdOn);
		object.setLastUpdatedOn(lastUpdatedOn);
		object.setSequence(sequence);
		object.setDescription(description);

		return object;
	}

	/**
	 * Get an object instance corresponding to the primary key passed in. Returns a
	 * stub if an entry corresponding to the key is not found.
	 * 
	 * @param session
	 *            The session object to be used
	 * @param id
	 *            primary key value
	 * @return RequirementTextItem
	 * @throws HibernateException
	 */
	public static RequirementTextItem findByPrimaryKey(Session session, Long id)
			throws HibernateException {

		// session.load may return an uninitialised proxy without hitting the database; a missing
		// row surfaces only when the proxy is first used.
		RequirementTextItem object = (RequirementTextItem) session.load(
				RequirementTextItemImpl.class, id);

		return object;
	}

	/**
	 * Find Max Sequence No in a List of objects based the criteria given.
	 * 
	 * @param session
	 *            The session object to be used
	 * @param reqVersionId
	 *            Foreign Key Reference#: Id of the Requirement version to which this
	 *            entry points.
	 * @return Integer
	 * @throws HibernateException
	 */
	public static Integer findMaxSequenceNo(Session session, Long reqVersionId,
			Long parentTextItemId) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();

		// Counts only live siblings: a null delete_flag is treated as not deleted, since <> alone
		// would drop nulls in SQL. coalesce makes an empty sibling set return 0, so the next item
		// can take 1.
		queryBuffer
				.append("select coalesce(max(ti.sequence),0) from text_item ti ");
		queryBuffer.append("join requirement_text_item rti on rti.id = ti.id ");
		queryBuffer
				.append("where (ti.delete_flag <> :deleteFlag or ti.delete_flag is null) ");

		queryBuffer.append("and rti.requirement_version_fk = :reqVersionId ");

		// The parent condition and its parameter binding below must stay in step; a null parent
		// selects top-level items with IS NULL, because = null would match nothing.
		if (parentTextItemId != null) {
			queryBuffer.append("and rti.parent_text_item_fk = :parentTextItemId ");
		} else {
			queryBuffer.append("and rti.parent_text_item_fk is null ");
		}

		Query query = session.createSQLQuery(queryBuffer.toString());

		query.setParameter("deleteFlag", "Y");
		query.setParameter("reqVersionId", reqVersionId);

		if (parentTextItemId != null) {
			query.setParameter("parentTextItemId", parentTextItemId);
		}

		// The cast assumes the database returns max(sequence) as an Integer; a column mapped to
		// another numeric type would fail here with ClassCastException.
		return (Integer) query.uniqueResult();

	}

	/**
	 * Find Max Sequence No in List of objects based the criteria given.
	 * 
	 * @param session
	 *            The session object to be used
	 * @param templateId
	 *            id of the Requirement template to which this entry points.
	 * @param parentTextItemId
	 *            id of parent text item if present
	 * @return Integer
	 * @throws HibernateException
	 */
	public static Integer findMaxSequenceNoInTemplate(Session session,
			Long templateId, Long parentTextItemId) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();

		// Same rules as findMaxSequenceNo, but siblings are scoped by template through
		// template_text_item instead of by requirement version.
		queryBuffer
				.append("select coalesce(max(ti.sequence),0) from text_item ti ");
		queryBuffer.append("join template_text_item tti on tti.id = ti.id ");
		queryBuffer
				.append("where (ti.delete_flag <> :deleteFlag or ti.delete_flag is null) ");

		queryBuffer.append("and tti.requirement_template_fk = :templateId ");

		if (parentTextItemId != null) {
			queryBuffer.append("and tti.parent_text_item_fk = :parentTextItemId ");
		} else {
			queryBuffer.append("and tti.parent_text_item_fk is null ");
		}

		Query query = session.createSQLQuery(queryBuffer.toString());

		query.setParameter("deleteFlag", "Y");
		query.setParameter("templateId", templateId);

		if (parentTextItemId != null) {
			query.setParameter("parentTextItemId", parentTextItemId);
		}

		return (Integer) query.uniqueResult();

	}

	/**
	 * Re orders sibling text items which falls under the sourceParentTextItemId
	 * and sourceReqVersionId hierarchy and having sequence > then given sequence
	 * of item that has been dragged.
	 *
	 * @param session
	 *            - The session object to be used.
	 * @param sourceParentTextItemId
	 *            - Id of the source parent TextItem.
	 * @param sourceReqVersionId
	 *            - Id of the source Req version which falls under hierarchy of
	 *            sourceParentTextItemId.
	 * @param sequence
	 *            - sequence of the text item which has been dragged.
	 *
	 * @throws SQLException
	 */

	public static void reorderTextItemSequenceOfDragParent(Session session,
			final Long sourceParentTextItemId, final Long sourceReqVersionId,
			final Integer sequence) throws SQLException {

		LOGGER.debug("reorderTextItemSequenceOfDragParent: sourceParentTextItemId: "
				+ sourceParentTextItemId
				+ "sourceReqVersionId: "
				+ sourceReqVersionId + " sequence " + sequence);

		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(sourceParentTextItemId);
		commonVO.setLong2(sourceReqVersionId);
		commonVO.setInteger1(sequence);

		session.doWork(new CustomWork(commonVO) {

			@Override
			public void execute(Connection conn) throws SQLException {
				StringBuffer queryBuffer = new StringBuffer();
				PreparedStatement ps = null;

				try {
					// Closes the gap left by a dragged item: every sibling after the given
					// sequence moves up by one. Unlike the target reorder, this filter does not
					// exclude soft-deleted rows, so deleted siblings are renumbered as well.
					queryBuffer.append("UPDATE TEXT_ITEM SET sequence = (sequence-1) WHERE id IN (select ti.id  from TEXT_ITEM ti join REQUIREMENT_TEXT_ITEM rti on rti.id = ti.id  ");

					// A non-null parent id alone identifies the sibling set; the requirement
					// version is used only for top-level items, which have no parent, so the
					// single bound parameter switches between the two ids.
					if (getGenericVO().getLong1() != null) {
						queryBuffer.append("where rti.parent_text_item_fk = ? ");
					} else {
						queryBuffer
								.append("where rti.requirement_version_fk = ? and rti.parent_text_item_fk is null ");

					}
					queryBuffer.append("and ti.sequence > ? )");

					ps = conn.prepareStatement(queryBuffer.toString());

					if (getGenericVO().getLong1() != null) {
						ps.setLong(1, getGenericVO().getLong1());
					} else {
						ps.setLong(1, getGenericVO().getLong2());
					}

					// Unboxing here throws NullPointerException if the sequence is null, before
					// the update runs.
					ps.setInt(2, getGenericVO().getInteger1());

					LOGGER.debug("Query Str : " + queryBuffer.toString());

					int rowCount = ps.executeUpdate();
					LOGGER.debug("No.of rows affected " + rowCount);
				} finally {
					if (ps != null) {
						ps.close();
					}
				}
			}
		});
	}

	/**
	 * Reorder text_Item sequence To add the dragged TextItem.
	 *
	 * @param session
	 *            - The session object to be used.
	 * @param targetTextItemId
	 *            - target parent TextItem id which falls under hierarchy of
	 *            targetReqVersionId
	 * @param sequence
	 *            - Sequence of the text item which has been dragged.
	 *
	 * @throws SQLException
	 */
	public static void reorderTextItemSequenceOfTarget(Session session,
			final Long targetTextItemId, final Long targetReqVersionId,
			final Integer sequence) throws SQLException {

		LOGGER.debug("reorderTextItemSequenceOfTarget: targetTextItemId: "
				+ targetTextItemId + "targetReqVersionId: "
				+ targetReqVersionId + " sequence " + sequence);

		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(targetTextItemId);
		commonVO.setLong2(targetReqVersionId);
		commonVO.setInteger1(sequence);

		session.doWork(new CustomWork(commonVO) {

			@Override
			public void execute(Connection conn) throws SQLException {
				PreparedStatement ps = null;
				StringBuffer queryBuffer = new StringBuffer();
				try {
					// Opens a slot for the dropped item: every live sibling at or after the given
					// sequence moves down by one, so the item can then take exactly that sequence.
					// Rows with a null delete_flag fail the <> 'Y' test in SQL and are not shifted
					// here, unlike the max-sequence queries.
					queryBuffer.append("UPDATE TEXT_ITEM SET sequence = (sequence+1) WHERE id IN (select ti.id from TEXT_ITEM ti join REQUIREMENT_TEXT_ITEM rti on rti.id = ti.id ");
					if (getGenericVO().getLong1() != null) {
						queryBuffer.append("where rti.parent_text_item_fk = ? ");
					} else {
						queryBuffer
								.append("where rti.requirement_version_fk = ? and rti.parent_text_item_fk is null ");

					}
					queryBuffer.append("and ti.delete_flag <> 'Y' and sequence >= ? )");

					ps = conn.prepareStatement(queryBuffer.toString());
					if (getGenericVO().getLong1() != null) {
						ps.setLong(1, getGenericVO().getLong1());
					} else {
						ps.setLong(1, getGenericVO().getLong2());
					}

					ps.setInt(2, getGenericVO().getInteger1());

					LOGGER.debug("Query Str : " + queryBuffer.toString());

					int rowCount = ps.executeUpdate();
					LOGGER.debug("No.of rows affected " + rowCount);
				} finally {
					if (ps != null) {
						ps.close();
					}
				}
			}
		});
	}

	/**
	 * Re orders sibling text items which falls under the sourceParentTextItemId
	 * and sourceReqVersionId hierarchy and having sequence within given source
	 * and destination nodes of the drag and drop.
	 *
	 * @param session
	 *            - The session object to be used.
	 * @param sourceParentTextItemId
	 *            - Id of the source parent TextItem.
	 * @param sourceReqVersionId
	 *            - Id of the source Req version which falls under hierarchy of
	 *            sourceParentTextItemId.
	 * @param dragSequence
	 *            - sequence of the nodes which has been dragged.
	 * @param dropSequence
	 *            - sequence of the node where we are dropping.
	 *
	 * @throws SQLException
	 */

	public static void reorderTextItemSequenceOfSameParent(Session session,
			final Long sourceParentTextItemId, final Long sourceReqVersionId,
			final Integer dragSequence, final Integer dropSequence)
			throws SQLException {

		LOGGER.debug("reorderTextItemSequenceOfSameParent:: sourceParentTextItemId: "
				+ sourceParentTextItemId
				+ "sourceReqVersionId: "
				+ sourceReqVersionId
				+ " dragSequence "
				+ dragSequence
				+ " dropSequence " + dropSequence);

		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(sourceParentTextItemId);
		commonVO.setLong2(sourceReqVersionId);
		commonVO.setInteger1(dragSequence);
		commonVO.setInteger2(dropSequence);

		session.doWork(new CustomWork(commonVO) {

			@Override
			public void execute(Connection conn) throws SQLException {
				Integer minSequence = null;
				Integer maxSequence = null;
				PreparedStatement ps = null;
				try {
					StringBuffer queryBuffer = new StringBuffer();

					// Sequences are shifted by one only inside the half-open range between drag
					// and drop positions, leaving the dragged item's own row for the caller to
					// set. Example: drag 5 to 2 adds one to siblings at 2,3,4 so they become
					// 3,4,5; drag 2 to 5 subtracts one from siblings at 3,4,5 so they become
					// 2,3,4. Equal sequences take the downward branch and match no rows.
					if (getGenericVO().getInteger1() > getGenericVO()
							.getInteger2()) {
						// dragged upwards: shift the siblings in between down by one
						queryBuffer.append("UPDATE TEXT_ITEM SET sequence = (sequence+1) ");
						minSequence = getGenericVO().getInteger2();
						maxSequence = getGenericVO().getInteger1();

					} else {
						// dragged downwards: shift the siblings in between up by one
						queryBuffer.append("UPDATE TEXT_ITEM SET sequence = (sequence-1) ");
						maxSequence = getGenericVO().getInteger2();
						minSequence = getGenericVO().getInteger1();
					}

					queryBuffer.append(" WHERE id IN (select ti.id  from TEXT_ITEM ti join REQUIREMENT_TEXT_ITEM rti on rti.id = ti.id ");
					if (getGenericVO().getLong1() != null) {
						queryBuffer.append("where rti.parent_text_item_fk = ? and ");
					} else {
						queryBuffer
								.append("where rti.requirement_version_fk = ? and rti.parent_text_item_fk is null and ");

					}

					// This comparison must match the one that chose +1 or -1 above, because the
					// bound operators here depend on the direction: upward includes the drop slot
					// and excludes the drag slot, downward the reverse.
					if (getGenericVO().getInteger1() > getGenericVO()
							.getInteger2()) {

						queryBuffer
								.append(" (ti.sequence >= ?  and ti.sequence < ?) ) ");

					} else {
						queryBuffer
								.append(" (ti.sequence > ?  and ti.sequence <= ?)  ) ");
					}

					ps = conn.prepareStatement(queryBuffer.toString());

					if (getGenericVO().getLong1() != null) {
						ps.setLong(1, getGenericVO().getLong1());
					} else {
						ps.setLong(1, getGenericVO().getLong2());
					}

					// Parameter 2 is always the lower bound and parameter 3 the upper, whichever
					// direction was taken, so min and max must be assigned to suit the operator
					// order of the chosen range.
					ps.setInt(2, minSequence);
					ps.setInt(3, maxSequence);

					LOGGER.debug("Query Str : " + queryBuffer.toString());

					int rowCount = ps.executeUpdate();
					LOGGER.debug("No.of rows affected " + rowCount);
				} finally {
					if (ps != null) {
						ps.close();
					}
				}
			}
		});
	}

	/**
	 * Soft deletes the text item through the proc_soft_delete_text_item
	 * database function.
	 *
	 * @param session
	 *            - The session object to be used.
	 * @param textItemId
	 *            - Id of the text item which has to be deleted.
	 * @param userId
	 *            - Id of the user performing the delete.
	 *
	 * @throws SQLException
	 */
	public static Boolean deleteTextItem(Session session, final Long textItemId,
			final Long userId) throws SQLException {
		LOGGER.debug("deleteTextItem");

		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(textItemId);
		commonVO.setLong2(userId);

		// The database function does the soft delete. The result set of the select is ignored and
		// true is always returned; any failure reaches the caller only as SQLException.
		Boolean deleteText = session
				.doReturningWork((new CustomReturningWork<Boolean>(commonVO) {
					@Override
					public Boolean execute(Connection conn) throws SQLException {

						CallableStatement cs = null;
						try {
							cs = conn
									.prepareCall("select proc_soft_delete_text_item(?, ?)");
							// Unboxing throws NullPointerException when either id is null.
							cs.setLong(1, getGenericVO().getLong1());
							cs.setLong(2, getGenericVO().getLong2());
							cs.executeQuery();
						} finally {
							if (cs != null) {
								cs.close();
							}
						}
						return new Boolean(true);
					}
				}));
		return deleteText;

	}

	/**
	 * Returns the requirement Id and requirement version Id of all linked
	 * requirements whose linked version is not the current working or
	 * uncommitted version.
	 * 
	 * @param session
	 *            The session object to be used.
	 * @param parentReqVersionId
	 * @return A list containing requirement Id and requirement version Id of all
	 *         linked requirements which are linked in an old version.
	 * @throws HibernateException
	 */
	public static List getLinkedReqsWhichInOldVersion(Session session,
			Long parentReqVersionId) throws HibernateException {

		LOGGER.debug(":@parentReqVersionId : " + parentReqVersionId);

		StringBuffer queryString = new StringBuffer();

		queryString
				.append("select lr.req_id as linkedReqId, lrv.id as linkedReqVersionId ");
		queryString.append("from requirement_text_item rti ");
		// The parent version id filter sits in the join condition, so only text items of that
		// version are considered.
		queryString
				.append("join requirement_version prv ON prv.id = :parentReqVersionId and prv.id = rti.requirement_version_fk ");
		queryString
				.append("join requirement_version lrv ON lrv.id = rti.linked_req_version_fk ");
		queryString.append("join requirement lr ON lr.id = lrv.requirement_fk ");
		queryString
				.append("join requirement_type rt ON rt.id = lr.requirement_type_fk ");
		// A link counts as old when the linked version differs from the requirement's uncommitted
		// version, or from its working version when nothing is uncommitted. Sub-type requirements
		// are excluded, and IS NOT TRUE also keeps rows whose flag is null.
		queryString.append("where rt.sub_type_flag IS NOT TRUE ");
		queryString
				.append("and CASE WHEN lr.uncommitted_version_fk IS NULL THEN lr.working_version_fk ");
		queryString
				.append("ELSE lr.uncommitted_version_fk END <> lrv.id ");

		Query query = session.createSQLQuery(queryString.toString());

		query.setParameter("parentReqVersionId", parentReqVersionId);

		return query.list();
	}

	/**
	 * Soft deletes all the textItems in the Req Version
	 * 
	 * @param session
	 *            The session object to be used.
	 * @param reqVersionId
	 * @param userPK
	 * @throws SQLException
	 */
	public static Boolean deleteAllTextItemsInVersion(Session session,
			final Long reqVersionId, final Long userPK) throws SQLException {
		LOGGER.debug("deleteAllTextItemsInVersion");

		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(reqVersionId);
		commonVO.setLong2(userPK);

		Boolean deleteAllTextItems = session
				.doReturningWork((new CustomReturningWork<Boolean>(commonVO) {
					@Override
					public Boolean execute(Connection conn) throws SQLException {

						CallableStatement cs = null;
						try {
							StringBuffer query = new StringBuffer();
							// Marks every text item of the version as deleted in one statement,
							// whatever its parent, and stamps the user and the current database
							// time. Already deleted rows are stamped again.
							query.append("UPDATE TEXT_ITEM SET delete_flag = ?, last_updated_by_fk = ?, ");
							query.append("last_updated_on = current_timestamp WHERE id in ");
							query.append("(SELECT rti.id FROM requirement_text_item rti WHERE rti.requirement_version_fk = ?) ");

							cs = conn.prepareCall(query.toString());
							cs.setString(1, "Y");
							cs.setLong(2, getGenericVO().getLong2());
							cs.setLong(3, getGenericVO().getLong1());
							cs.executeUpdate();
						} finally {
							if (cs != null) {
								cs.close();
							}
						}
						return new Boolean(true);
					}
				}));
		return deleteAllTextItems;

	}

	/**
	 * This method finds the text item with the same name as provided for named
	 * identifier. This is to check for duplicate checking.
	 * 
	 * 
	 * @param session
	 * @param parentTextItemId
	 * @param textItemName
	 * @param textItemId
	 * @return
	 * @throws HibernateException
	 */
	public static List findTextItemIdByName(Session session,
			Long parentTextItemId, String textItemName, Long textItemId)
			throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer
				.append("select ti from com.tcs.stest.alm.entity.req.RequirementTextItem ti join ti.parentTextItem parentTextItem ");
		queryBuffer
				.append(" where parentTextItem.id =:parentTextItemId and ti.name =:textItemName and ti.deleteFlag =:deleteFlag ");

		if (textItemId != null) {
			queryBuffer.append(" and ti.id!= :textItemId ");
		}

		Query query = session.createQuery(queryBuffer.toString());

		query.setParameter("parentTextItemId", parentTextItemId);
		query.setParameter("textItemName", textItemName);
		query.setParameter("deleteFlag", "N");

		if (textItemId != null) {
			query.setParameter("textItemId", textItemId);
		}
		return query.list();

	}

	/**
	 * This method finds the text item with the same name as provided for named
	 * identifier. This is to check for duplicate checking.
	 * 
	 * 
	 * @param session
	 * @param reqVersionId
	 * @param textItemName
	 * @return
	 * @throws HibernateException
	 */
	public static List findTextItemUnderRequirement(Session session,
			Long reqVersionId, String textItemName, Long textItemId)
			throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer
				.append("select ti from com.tcs.stest.alm.entity.req.RequirementTextItem ti ");
		// Duplicate check among top-level items of a version only; items under a parent are
		// checked by findTextItemIdByName.
		queryBuffer
				.append("where ti.requirementVersion.id = :reqVersionId and ti.name =:textItemName and ti.deleteFlag =:deleteFlag and ti.parentTextItem IS NULL");

		if (textItemId != null) {
			queryBuffer.append(" and ti.id!= :textItemId ");
		}

		Query query = session.createQuery(queryBuffer.toString());

		query.setParameter("reqVersionId", reqVersionId);
		query.setParameter("textItemName", textItemName);
		query.setParameter("deleteFlag", "N");

		if (textItemId != null) {
			query.setParameter("textItemId", textItemId);
		}
		return query.list();

	}

	/**
	 * Find List of textItems based the criteria given.
	 * 
	 * @param session
	 *            The session object to be used
	 * @param reqVersionId
	 *            The requirement version id
	 * @param parentPath
	 *            Parent path
	 * @return List
	 * @throws HibernateException
	 */
	public static List findTextItemByRequirementVersionId(Session session,
			Long reqVersionId, String parentPath) throws HibernateException {

		// Turns the path into a prefix match, so all items at or below parentPath match. A null
		// path becomes the literal "null%".
		parentPath = parentPath + "%";

		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer.append("select rti  ");
		queryBuffer
				.append("from com.tcs.stest.alm.entity.req.RequirementTextItem rti  ");
		queryBuffer
				.append("left outer join rti.requirementVersion reqVer  left outer join rti.linkedReqVersion linkedReqVer join rti.pathMap pm ");
		queryBuffer
				.append("where reqVer.id = :reqVersionId and rti.deleteFlag <> 'Y' ");
		// The inner join on pathMap drops items without a path entry, and only linked items are
		// returned.
		queryBuffer.append("and rti.linkedReqVersion is not null ");
		queryBuffer.append("and (pm.path like :parentPath) ");

		Query query = session.createQuery(queryBuffer.toString());

		query.setParameter("reqVersionId", reqVersionId);
		query.setParameter("parentPath", parentPath);

		return query.list();
	}

	/**
	 * Find List of textItems available in a req version which
	 * is having a linked req version whose id is contained id oldLinkedReqVersionIds
	 * 
	 * @param session
	 *            The session object to be used
	 * @param reqVersionId
	 *            Id of the Requirement version
	 * @param oldLinkedReqVersionIds
	 *            id of all the old linked requirements        
	 * @return List
	 * @throws HibernateException
	 */
	@SuppressWarnings("unchecked")
	public static List<RequirementTextItem> getParentReqTextItemsList(
			Session session,
			Long reqVersionId, 
			ArrayList<Long> oldLinkedReqVersionIds)
			throws HibernateException {

		LOGGER.debug(":@reqVersionId : " + reqVersionId);
		LOGGER.debug(":@oldLinkedReqVersionIds : " + oldLinkedReqVersionIds);
		
		Query query = session
						.createQuery("from com.tcs.stest.alm.entity.req.RequirementTextItem as reqTextItem "
								+ "where reqTextItem.requirementVersion.id = :reqVersionId "
								+ "and reqTextItem.linkedReqVersion.id in (:oldLinkedReqVersionIds)");
		query.setParameter("reqVersionId", reqVersionId);
		// An empty list may produce an invalid IN () clause on some databases, so callers should
		// pass at least one id.
		query.setParameterList("oldLinkedReqVersionIds", oldLinkedReqVersionIds);

		return query.list();
	}

	/**
	 * This method finds the text item id with the same name as provided for named
	 * identifier and same parentTextItem. This is to check for duplicate
	 * checking.
	 * 
	 * 
	 * @param session
	 * @param reqVersionId
	 * @param parentTextItemId
	 * @param textItemName
	 * @return
	 * @throws HibernateException
	 */
	public static List findTextItemIdByParentTextItemId(Session session,
			Long reqVersionId, Long parentTextItemId, String textItemName)
			throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer
				.append("select textItem.id from com.tcs.stest.alm.entity.req.RequirementTextItem textItem ");
		queryBuffer.append("left outer join textItem.parentTextItem parentTextItem ");

		queryBuffer
				.append(" where textItem.name =:textItemName and textItem.deleteFlag =:deleteFlag ");

		// Parent id wins over version id. When both are null no scope is added and the name is
		// matched across all live text items.
		if (parentTextItemId != null) {
			queryBuffer.append(" and parentTextItem.id =:parentTextItemId ");
		} else if (reqVersionId != null) {
			queryBuffer
					.append(" and textItem.requirementVersion.id = :reqVersionId ");
		}
		Query query = session.createQuery(queryBuffer.toString());
		if (parentTextItemId != null) {
			query.setParameter("parentTextItemId", parentTextItemId);
		} else if (reqVersionId != null) {
			query.setParameter("reqVersionId", reqVersionId);
		}
		query.setParameter("textItemName", textItemName);
		query.setParameter("deleteFlag", "N");

		return query.list();

	}

	/**
	 * Removes the template reference to the textItems, for which template references are present.
	 *
	 * @param session
	 *            - The session object to be used.
	 * @param templateTextItemId
	 *            - templateTextItemId which should be removed from the Text Items
	 *            referencing it if any.
	 *
	 * @throws SQLException
	 */
	public static void removeTemplateReferenceOnDeletingTmplteTxtItm(Session session,
			final Long templateTextItemId)
			throws SQLException {

		LOGGER.debug("removeTemplateReferenceOnDeletingTmplteTxtItm: templateTextItemId: "
				+ templateTextItemId);

		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(templateTextItemId);

		session.doWork(new CustomWork(commonVO) {

			@Override
			public void execute(Connection conn) throws SQLException {
				StringBuffer queryBuffer = new StringBuffer();
				PreparedStatement ps = null;

				try {
					// Detaches requirement text items from a template text item being removed,
					// leaving the requirement items themselves in place.
					queryBuffer
							.append("UPDATE REQUIREMENT_TEXT_ITEM SET template_text_item_fk = null WHERE template_text_item_fk = ? ");

					ps = conn.prepareStatement(queryBuffer.toString());
					ps.setLong(1, getGenericVO().getLong1());

					LOGGER.debug("Query Str : " + queryBuffer.toString());

					int rowCount = ps.executeUpdate();
					LOGGER.debug("No.of rows affected " + rowCount);
				} finally {
					if (ps != null) {
						ps.close();
					}
				}
			}
		});
	}
}
