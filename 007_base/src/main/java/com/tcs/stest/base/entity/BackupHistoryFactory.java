/*
 * Static helpers for backup history entities and for scheduler data read straight from the
 * database. The entity methods build unsaved objects, load by key, or run HQL queries on
 * BackupHistory joined to its drive configuration or its status. The JDBC-level methods run
 * through session.doWork or doReturningWork. Their inputs go into a GenericVO handed to the work
 * object and are read back with getGenericVO(). Each work body wraps failures in
 * StestSystemException and closes its statements in finally.
 */
package com.tcs.stest.base.entity;

import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.util.hibwork.CustomReturningWork;
import com.tcs.stest.base.util.hibwork.CustomWork;
import com.tcs.stest.base.vo.GenericVO;
import com.tcs.stest.base.vo.QueryVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.base.vo.search.manageIndexScheduling.IndexScheduleVO;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class BackupHistoryFactory
{
    private static final StestLogger LOGGER = StestLogger.getLogger(BackupHistoryFactory.class.getName());

    /**
     * Builds a new, unsaved BackupHistoryImpl from the given values. No session is touched, so the
     * caller must save it to persist it.
     */
    public static BackupHistory create(String version, java.sql.Timestamp endTime, java.sql.Timestamp startTime, String jobId, String backupFile)
    {
        BackupHistory object = new BackupHistoryImpl();

        object.setVersion(version);
        object.setEndTime(endTime);
        object.setStartTime(startTime);
        object.setJobId(jobId);
        object.setBackupFile(backupFile);

        return object;
    }

    /**
     * Session.load may return an uninitialized proxy without querying. If no row has this id,
     * Hibernate raises ObjectNotFoundException when the proxy is first used, rather than returning
     * null.
     */
    public static BackupHistory findByPrimaryKey(Session session, Long id) throws HibernateException
    {
        BackupHistory object = (BackupHistory)session.load(BackupHistoryImpl.class, id);

        return object;
    }
    
    /**
     * Runs the stored procedure create_new_public_schema on the session's JDBC connection. Any
     * Throwable, including SQLException, comes back wrapped in StestSystemException. The
     * instrumentation end call sits in finally, so it pairs with the start call even when the
     * procedure fails.
     */
    public static void creteEmptySchema(Session session)throws SQLException{
    	StestLogger.startMethodInstrument("com.tcs.stest.base.entity","creteEmptySchema");
    	GenericVO commonVO = new GenericVO();
    	
    	session.doWork(new CustomWork(commonVO)
		{
    		@Override
			public void execute(Connection conn) throws SQLException
			{
    			CallableStatement cs = null;
    			try 
    			{
					StestLogger.getLogger().debug("Calling procedure........");
					// The JDBC escape syntax {call ...} lets the driver translate the call into
					// the database's own procedure-call form.
					String sql = "{call create_new_public_schema()}";
					cs = conn.prepareCall(sql.toString());
					cs.execute();	
				} catch (Throwable th) 
				{
					throw new StestSystemException(th);
				}
				finally{
					if(cs!=null){cs.close();}
					StestLogger.endMethodInstrument("com.tcs.stest.base.entity","creteEmptySchema");
				}

			}
		});
    	
    }

	/**
	 * Returns backup histories whose drive configuration has the given drive type, newest start
	 * time first; the inner join drops histories with no drive configuration. With a null
	 * paginationVO every match is returned. Otherwise the page starts at the zero-based
	 * getStartIndex and holds up to getPageSize rows, so start 20 and size 10 gives rows 21 to 30.
	 */
	@SuppressWarnings("unchecked")
	public static Collection findAllBackUpHistory(Session session,String driveType, QueryVO paginationVO)
	{


		Query query = session.createQuery(

				"select bH "+
				"from com.tcs.stest.base.entity.BackupHistory as bH "+
				"join bH.backupdriveconfig dc " +
				"where dc.driveType = :driveType "+
				"order by bH.startTime desc"

		);
		if(null != paginationVO)
		{
			query.setFirstResult(paginationVO.getStartIndex());
			query.setMaxResults(paginationVO.getPageSize());
		}
		query.setParameter("driveType", driveType);
		return query.list();
	}

	/**
	 * Counts the same rows findAllBackUpHistory lists for a drive type, without pagination, so
	 * callers can work out page counts. The count arrives as a one-element list and is converted
	 * through toString; a null or empty list yields 0.
	 */
	public static Long findCountOfAllBackUpHistory(Session session, String driveType)
	{
		Long count = null;

		Query query = session.createQuery(

				"select count(bH.id) "+
				"from com.tcs.stest.base.entity.BackupHistory as bH "+
				"join bH.backupdriveconfig dc " +
				"where dc.driveType = :driveType"
		);

		query.setParameter("driveType", driveType);
		List list = query.list();
		if (list != null && !list.isEmpty()){
			count = new Long(list.iterator().next().toString());
		} else {
			count = new Long(0);
		}
		return count;


	}

	/**
	 * Reads the start time, last run time and repeat interval of the given Quartz trigger.
	 */
	public static IndexScheduleVO getPreviouslyScheduledDetails(Session session, Long userPK,
			String triggerName, UserSettings userSettings) throws SQLException{
		// The trigger name goes in String1 and the display settings in UserSettings, and the work
		// body reads them back through getGenericVO().
		StestLogger.startMethodInstrument("BackupHistoryFactory", "getPreviouslyScheduledDetails");
		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(userPK);
		commonVO.setString1(triggerName);
		commonVO.setUserSettings(userSettings);
		IndexScheduleVO indexScheduleVO =session.doReturningWork(new CustomReturningWork<IndexScheduleVO>(commonVO)
		{
			@Override
			public IndexScheduleVO execute(Connection conn) throws SQLException
			{
				CallableStatement cs = null;
				PreparedStatement pstatement = null;
				ResultSet rs = null;
				ResultSet rs2 = null;

				IndexScheduleVO indexScheduleVO = new IndexScheduleVO();

				try
				{
					StringBuffer sb = new StringBuffer();
					// start_time and prev_fire_time are read as epoch milliseconds. The match is
					// on trigger_name alone, so if several rows share the name, the last row read
					// overwrites the earlier values.
					sb.append("select start_time,prev_fire_time from qrtz_triggers where trigger_name= ?");
					String selectQuery = sb.toString();
					pstatement = conn.prepareStatement(selectQuery);
					pstatement.setString(1,getGenericVO().getString1() );
					rs = pstatement.executeQuery();

					LOGGER.debug("Select Query executed !!");

					long prev_fire_time = -1;
					
					while(rs.next())
					{
						Date startTimeAsDate = new Date(rs.getLong("start_time"));
						
						// This formatter only feeds the debug log. The value stored in the VO is
						// formatted by DateTimeUtilities with the user's settings.
						SimpleDateFormat sdf = new SimpleDateFormat("dd, MMM yyyy, EEE HH:mm a");
						LOGGER.debug("PreviouslyScheduledStartTime = " +sdf.format(startTimeAsDate).toString());

						indexScheduleVO.setPreviouslyScheduledStartTime(DateTimeUtilities.formatDateTimeForUser(getGenericVO().getUserSettings(), startTimeAsDate));
						prev_fire_time = rs.getLong("prev_fire_time");

						Date indexingLastRunAtAsDate = null;
						// The code treats -1 in prev_fire_time as no previous run and stores an
						// empty string instead of a date.
						if(prev_fire_time != -1)
						{
							indexingLastRunAtAsDate = new Date(prev_fire_time);

							LOGGER.debug("indexingLastRunAtAsDate = "+indexingLastRunAtAsDate);

							indexScheduleVO.setIndexingLastRunAt(DateTimeUtilities.formatDateTimeForUser(getGenericVO().getUserSettings(), indexingLastRunAtAsDate));
						}
						else
						{
							indexScheduleVO.setIndexingLastRunAt("");
						}

						LOGGER.debug("FORMATTED indexingLastRunAtAsDate = "+indexScheduleVO.getIndexingLastRunAt());
					}


					StringBuffer sb2 = new StringBuffer();
					sb2.append("select repeat_interval from qrtz_simple_triggers where trigger_name= ? ");
					String selectQuery2 = sb2.toString();
					// The first statement is closed before the variable is reused; otherwise
					// finally would close only the second one.
					pstatement.close();
					pstatement = conn.prepareStatement(selectQuery2);
					pstatement.setString(1,getGenericVO().getString1());
					rs2 = pstatement.executeQuery();

					LOGGER.debug("Select Query executed !!");

					while(rs2.next())
					{
						// repeat_interval is in milliseconds. For 5400000 ms, time is 5400 s,
						// hours 5400/3600 = 1, minutes (5400 % 3600)/60 = 30 and seconds 0. After
						// padding, 01:30 is stored; only hours and minutes reach the VO.
						long repeatInterval = rs2.getLong("repeat_interval");
						long time = repeatInterval/1000;
						String seconds = Integer.toString((int)(time % 60));
						String minutes = Integer.toString((int)((time % 3600) / 60));
						String hours = Integer.toString((int)(time / 3600));

						LOGGER.debug("Before loop");
						LOGGER.debug("seconds: "+seconds);
						LOGGER.debug("hours: "+hours);
						LOGGER.debug("minutes: "+minutes);

						// Left-pads each part with a zero so a single digit becomes two
						// characters, e.g. 7 becomes 07. Values with two or more digits, such as
						// 120 hours, stay as they are.
						for (int i = 0; i < 2; i++)
						{
							if(seconds.length()<2)
							{
								seconds = "0" + seconds;
							}
							if(minutes.length()<2)
							{
								minutes = "0" + minutes;
							}
							if(hours.length()<2)
							{
								hours = "0" + hours;
							}
						}

						LOGGER.debug("After loop");
						LOGGER.debug("seconds: "+seconds);
						LOGGER.debug("hours: "+hours);
						LOGGER.debug("minutes: "+minutes);

						indexScheduleVO.setPreviouslyScheduledTimeInterval(hours+":"+minutes);
						LOGGER.debug("PreviouslyScheduledTimeInterval: "+indexScheduleVO.getPreviouslyScheduledTimeInterval());
					}

					// A field left null because no trigger row or no simple-trigger row matched
					// becomes an empty string, so callers always receive non-null strings.
					if(indexScheduleVO.getPreviouslyScheduledStartTime() == null)
					{
						indexScheduleVO.setPreviouslyScheduledStartTime("");
					}
					if(indexScheduleVO.getIndexingLastRunAt() == null)
					{
						indexScheduleVO.setIndexingLastRunAt("");
					}
					if(indexScheduleVO.getPreviouslyScheduledTimeInterval() == null)
					{
						indexScheduleVO.setPreviouslyScheduledTimeInterval("");
					}

					return indexScheduleVO;
				}
				catch (Throwable th)
				{
					throw new StestSystemException(th);
				}
				finally
				{
					// Close failures are only logged, so they neither replace the returned VO nor
					// hide an exception already being thrown.
					try
					{
						if(rs!=null)
						{
							rs.close();
						}
						if(rs2!=null)
						{
							rs2.close();
						}
						if(pstatement!=null)
						{
							pstatement.close();
						}
						if(cs!=null)
						{
							cs.close();
						}

					}
					catch (Throwable th)
					{
						LOGGER.printStackTrace(th);
					}
					StestLogger.endMethodInstrument("BackupHistoryFactory", "getPreviouslyScheduledDetails");
				}
			}
		});
		return indexScheduleVO;
	}

	/**
	 * Returns the history with this job id, or null when none exists. Query.uniqueResult throws
	 * NonUniqueResultException if more than one row matches.
	 */
	public static BackupHistory findByJobId(Session session, String jobId) throws HibernateException{

		Query query = session.createQuery(

				"select bH "+
				"from com.tcs.stest.base.entity.BackupHistory as bH " +
				" where bH.jobId =:jobId "
		);
		query.setParameter("jobId", jobId);
		 BackupHistory backupHistory = (BackupHistory)query.uniqueResult();
		 return backupHistory;

	}
	/**
	 * The path bH.status.domainId makes Hibernate add an implicit inner join to the status, so
	 * histories without a status never match. No ordering is applied.
	 */
	@SuppressWarnings("unchecked")
	public static Collection findAllBackUpHistoryByStatus(Session session,String statusDomainId){
		Query query = session.createQuery(

				"select bH "+
				"from com.tcs.stest.base.entity.BackupHistory as bH "+
				"where bH.status.domainId = :statusDomainId "
		);
		query.setParameter("statusDomainId", statusDomainId);
		return query.list();

	}
	/**
	 * Returns the names of the waiting source code commit log triggers.
	 */
	public static ArrayList getAllSourceCodeCommitLogTriggers(Session session)
	{
		StestLogger.startMethodInstrument("BackupHistoryFactory", "getAllSourceCodeCommitLogTriggers");
		GenericVO commonVO = new GenericVO();

		// The GenericVO carries nothing here because the query takes no input; the list is built
		// and returned inside the work body.
		ArrayList quartzTriggersList = session.doReturningWork(new CustomReturningWork<ArrayList>(commonVO)
		{
			@Override
			public ArrayList execute(Connection conn) throws SQLException
			{
				PreparedStatement pstatement = null;
				ResultSet rs = null;
				ArrayList quartzTriggersList = new ArrayList();
				try
				{
					// In SQL LIKE the underscore matches any single character, so the first
					// pattern accepts names starting with scheduleCommitLog followed by at least
					// one more character. The state pattern has no wildcard and so matches WAITING
					// exactly.
					String selectQuery = "SELECT trigger_name FROM qrtz_triggers where trigger_name like  ? and trigger_state like ? ";
					pstatement = conn.prepareStatement(selectQuery);

					pstatement.setString(1,"scheduleCommitLog_%");
					pstatement.setString(2,"WAITING");

					rs = pstatement.executeQuery();
					LOGGER.debug("Select Query executed in sc !!");


					while(rs.next())
					{
						quartzTriggersList.add(rs.getString("trigger_name"));
					}
					return quartzTriggersList;

				}
				catch (Throwable th)
				{
					throw new StestSystemException(th);
				}
				finally
				{
					// As in getPreviouslyScheduledDetails, close errors are logged and swallowed.
					try
					{
						if(rs!=null)
						{
							rs.close();
						}
						if(pstatement!=null)
						{
							pstatement.close();

						}
					}
					catch (Throwable th)
					{
						LOGGER.printStackTrace(th);
					}
					StestLogger.endMethodInstrument("BackupHistoryFactory", "getAllSourceCodeCommitLogTriggers");
				}
			}
		});
		return quartzTriggersList;
	}
}
