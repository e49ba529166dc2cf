package com.tcs.stest.alm.entity.backlog;

import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.hibwork.CustomReturningWork;
import com.tcs.stest.base.vo.GenericVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class BacklogRankToLevelFactory {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(BacklogRankToLevelFactory.class.getName());

	/**
	 * Creates a fresh {@link BacklogRankToLevel}.
	 * 
	 * @param level
	 * @param rank
	 * @return
	 */
	public static BacklogRankToLevel create(String level, Long rank) {
		// Only the level and rank are set here; the linked backlog is left for the caller to set
		// before saving.
		BacklogRankToLevel object = new BacklogRankToLevelImpl();
		object.setLevel(level);
		object.setRank(rank);
		return object;
	}

	/**
	 * Finds {@link BacklogRankToLevel} which matches with the primary key.
	 * Internally uses {@link Session#load(Class, java.io.Serializable)} to achieve this,
	 * thus might return a proxy object.
	 *
	 * @param session
	 * @param id
	 * @return
	 */
	public static BacklogRankToLevel findByPrimaryKey(Session session, Long id)
			throws HibernateException {
		// load() does not query the database, so an unknown id is not reported here but on first
		// access to the returned object.
		BacklogRankToLevel object = (BacklogRankToLevel) session.load(
				BacklogRankToLevelImpl.class, id);
		return object;
	}

	/**
	 * Get the rank of the given backlog for the given level
	 *
	 * @param session
	 * @param backlogPk
	 * @param level
	 * @return
	 */
	public static BacklogRankToLevel getRankByBacklogPkAndLevel(
			Session session, Long backlogPk, String level) throws HibernateException {
		LOGGER.debug("backlogPk " + backlogPk + " level " + level);

		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("from com.tcs.stest.alm.entity.backlog.BacklogRankToLevel as brl ");
		queryBuffer.append("where brl.backlog.id = :backlogPk ");
		queryBuffer.append("and brl.level = :level ");

		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("backlogPk", backlogPk);
		query.setParameter("level", level);

		// Returns null when the backlog has no rank for this level; more than one matching row
		// makes uniqueResult() throw.
		return (BacklogRankToLevel) query.uniqueResult();
	}

	/**
	 * Fetches all the ranks of a backlog for all levels.
	 *
	 * @param session
	 * @param backlogPk
	 * @return
	 * @throws HibernateException
	 */
	public static List getAllRanksOfBacklog(Session session, Long backlogPk)
			throws HibernateException {
		// Native SQL, so each list element is an Object[] in the order id, rank, level rather than
		// a mapped entity.
		String qs = "select id, rank, level from backlog_rank_to_level where backlog_fk =:backlogPk";
		Query query = session.createSQLQuery(qs);

		query.setParameter("backlogPk", backlogPk);

		return query.list();
	}

	/**
	 * Update rank for the given backlog pks in the passed-in array
	 *
	 * @param session
	 * @param backlogPkArr
	 * @param backlogPksRankArr
	 * @param blogGridLevel
	 * @return
	 * @throws HibernateException
	 */
	public static boolean updateRankForBacklogsToReorder(Session session,
			String[] backlogPkArr, String[] backlogPksRankArr,
			String blogGridLevel) throws HibernateException {
		LOGGER.debug("@blogToRankLevelFactory : updateRankForBacklogsToReorder");

		// The inputs go through the GenericVO because the anonymous work reads them back via
		// getGenericVO().
		GenericVO commonVO = new GenericVO();
		commonVO.setStr1(backlogPkArr);
		commonVO.setStr2(backlogPksRankArr);
		commonVO.setString1(blogGridLevel);

		Boolean reorderBacklogs = session
				.doReturningWork(new CustomReturningWork<Boolean>(commonVO) {
						@Override
						public Boolean execute(Connection conn) throws SQLException {
							String batchStr = null;
							PreparedStatement ps = null;

							ps = conn
									.prepareStatement("update BACKLOG_RANK_TO_LEVEL set rank = ? where backlog_fk = ? and level = ?;");

							// The arrays are paired by index, so the rank array must be at least
							// as long as the pk array. A pk that is not a long or a rank that is
							// not an int throws before any update runs.
							for (int i = 0; i < getGenericVO().getStr1().length; i++) {
								Long blogId = Long.valueOf(getGenericVO().getStr1()[i]);
								Integer rank = Integer.parseInt(getGenericVO().getStr2()[i]);
								String level = getGenericVO().getString1();

								LOGGER.debug("blogId" + blogId + "rank" + rank + "blog_level"
										+ level);
								ps.setInt(1, rank);
								ps.setLong(2, blogId);
								ps.setString(3, level);
								ps.addBatch();
							}

							// All updates go in one batch round trip; count.length is the number
							// of statements batched, not the rows changed.
							int[] count = ps.executeBatch();

							LOGGER.debug("Rows Updated: " + count.length);

							ps.close();

							// True whenever no exception was thrown, even if no row matched.
							return new Boolean(true);
						}
					}
				);

		return reorderBacklogs;
	}

}
