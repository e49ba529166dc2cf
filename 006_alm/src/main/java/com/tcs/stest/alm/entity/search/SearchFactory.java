/*
 * Runs search indexing over JDBC connections borrowed from a Hibernate session through
 * doReturningWork. getRowsCountToIndex calls a stored procedure to fill the v_search table: all
 * rows for a FULL index, or only rows changed after the previous index date for an UPDATE. It then
 * returns how many rows v_search holds. getRowsToIndex reads one id-ordered page of v_search as
 * the populate step left it, and adds each row as a document to a Solr core opened under the given
 * home directory. getPreviouslyScheduledDetails reads the Quartz trigger tables for one trigger
 * and scheduler name, and reports the start time, last run and repeat interval formatted for the
 * user. Each method carries its arguments into the anonymous work through a GenericVO and wraps
 * any failure in StestSystemException.
 */
package com.tcs.stest.alm.entity.search;

import com.tcs.stest.alm.service.search.CoreEntitySearcherBeanImpl;
import com.tcs.stest.alm.vo.search.manageIndexScheduling.IndexScheduleVO;
import com.tcs.stest.alm.vo.search.manageIndexScheduling.V_SearchVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.util.hibwork.CustomReturningWork;
import com.tcs.stest.base.vo.GenericVO;
import com.tcs.stest.base.vo.datetime.UserSettings;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.solr.core.SolrCore;
import org.apache.solr.update.AddUpdateCommand;
import org.apache.solr.update.DocumentBuilder;
import org.apache.solr.update.UpdateHandler;
import org.hibernate.Session;

/**
 * Holds only static helpers and declares no constructor, so callers use it without creating an
 * instance.
 */
public abstract class SearchFactory {

    /**
     * Logger instance.
     */
    private static final StestLogger LOGGER = StestLogger
            .getLogger(SearchFactory.class.getName());

    /**
     * Populates v_search for the given index type and returns the number of
     * rows to be indexed.
     * 
     * @param session
     * @param indexType
     * @param prevIndexDate
     * @return
     * @throws SQLException
     */
    public static int getRowsCountToIndex(final Session session,
            final String indexType, Date prevIndexDate) throws SQLException {
        // The matching endMethodInstrument call sits in the finally block inside the work, so
        // instrumentation also ends when the work fails.
        StestLogger.startMethodInstrument(
                "com.tcs.stest.alm.entity.search.SearchFactory",
                "getRowsCountToIndex");
        // The anonymous work reads its inputs back through getGenericVO(): string1 holds the index
        // type and date1 holds the previous index date.
        final GenericVO commonVO = new GenericVO();
        commonVO.setString1(indexType);
        commonVO.setDate1(prevIndexDate);

        int totalCount = session
                .doReturningWork(new CustomReturningWork<Integer>(commonVO) {
                    @Override
                    public Integer execute(final Connection con)
                            throws SQLException {
                        // Stays 0 if no row comes back from the count query.
                        int count = 0;
                        CallableStatement cs = null;
                        PreparedStatement pstatement = null;
                        ResultSet rs = null;
                        final V_SearchVO v_searchVO = null;
                        // The type match ignores case. If the type is neither FULL nor UPDATE, no
                        // procedure runs and the count reflects v_search as it already stands.
                        try {
                            /*
                             * For a full index, populate v_search with all
                             * rows; for an update, only with the rows modified
                             * after the previous index date.
                             */
                            if ("FULL"
                                    .equalsIgnoreCase(getGenericVO()
                                            .getString1())) {
                                StestLogger.getLogger().debug(
                                        "Calling procedure........");
                                final String sql = "{call v_search_populate_full()}";
                                cs = con.prepareCall(sql);

                                cs.execute();
                            } else if ("UPDATE"
                                    .equalsIgnoreCase(getGenericVO()
                                            .getString1())) {

                                // A null previous index date makes getTime throw, and the catch
                                // below wraps that in StestSystemException.
                                final Date newIndexDate = new Date(
                                        getGenericVO().getDate1().getTime());
                                // The procedure receives the date as text down to milliseconds,
                                // formatted in the JVM default time zone, so the pattern must
                                // match what v_search_populate_updated parses.
                                final DateFormat dateFormat = new SimpleDateFormat(
                                        "yyyy-MM-dd HH:mm:ss.SSS");
                                final String dat = dateFormat
                                        .format(newIndexDate);
                                StestLogger
                                        .getLogger()
                                        .debug("Rows updated later than :  "
                                                + dat + " will be selected to index");

                                final String sql = "{call v_search_populate_updated(?)}";
                                cs = con.prepareCall(sql);
                                cs.setString(1, dat);
                                cs.execute();
                                LOGGER.debug("db_procedure :: v_search_populate_updated(?) :: executed");
                            }
                            pstatement = con
                                    .prepareStatement("select count(id) from v_search");
                            rs = pstatement.executeQuery();
                            // count(id) yields a single row, so the loop assigns the total once;
                            // count keeps the last value read.
                            while (rs.next()) {
                                count = rs.getInt(1);
                            }
                            LOGGER.debug("totalCount from db:" + count);

                        } catch (final Throwable th) {
                            throw new StestSystemException(th);
                        } finally {
                            // Each resource is closed only if it was assigned, because an early
                            // failure leaves the later ones null.
                            if (cs != null) {
                                cs.close();
                            }
                            if (rs != null) {
                                rs.close();
                            }
                            if (pstatement != null) {
                                pstatement.close();
                            }
                            StestLogger
                                    .endMethodInstrument(
                                            "com.tcs.stest.alm.entity.search.SearchFactory",
                                            "getRowsCountToIndex");
                        }
                        return count;
                    }
                });
        // The Integer returned by the work is unboxed here.
        return totalCount;
    }

    /**
     * Fetches a page of rows from v_search, skipping the first start rows and
     * returning at most limit rows, and adds them as documents to the Solr
     * core.
     * 
     * @param session
     * @param start
     *            Number of records to skip.
     * @param limit
     *            Number of records to be indexed.
     * @param solrHome
     *            Home directory of solr.
     * @param indexingType
     * @return number of rows indexed
     * @throws SQLException
     */
    public static Integer getRowsToIndex(final Session session,
            final int start, final int limit, final String solrHome,
            final String indexingType) throws SQLException {
        StestLogger.startMethodInstrument(
                "com.tcs.stest.alm.entity.search.SearchFactory",
                "getRowsToIndex");
        // int1 is the number of rows to skip, int2 the maximum number of rows to read, string1 the
        // Solr home and string2 the indexing type.
        final GenericVO commonVO = new GenericVO();
        commonVO.setInt1(start);
        commonVO.setInt2(limit);
        commonVO.setString1(solrHome);
        commonVO.setString2(indexingType);
        Integer count = session
                .doReturningWork(new CustomReturningWork<Integer>(commonVO) {
                    @Override
                    @SuppressWarnings("deprecation")
                    public Integer execute(final Connection con)
                            throws SQLException {
                        int count = 0;
                        CallableStatement cs = null;
                        PreparedStatement pstatement = null;
                        ResultSet rs = null;
                        SolrCore solrCore = null;
                        try {
                            LOGGER.debug("Inside For loop start:"
                                    + getGenericVO().getInt1());
                            final StringBuffer sb = new StringBuffer();

                            // Ordering by id keeps pages stable across calls. For example, start
                            // 1000 and limit 500 read the 1001st through 1500th rows by id. The
                            // first placeholder is the offset and the second is the limit.
                            sb.append("select * from v_search order by id offset ? limit ?");

                            final String selectQuery = sb.toString();
                            pstatement = con.prepareStatement(selectQuery);
                            pstatement.setInt(1, getGenericVO().getInt1());
                            pstatement.setInt(2, getGenericVO().getInt2());

                            rs = pstatement.executeQuery();
                            LOGGER.debug("Select Query(select * from v_search) executed !!");
                            // A new core is opened for every page on the home directory plus
                            // "/data", for example "/solr" becomes "/solr/data". It is closed in
                            // the finally block.
                            solrCore = new SolrCore(
                                    getGenericVO().getString1() + "/data", null);
                            final UpdateHandler updateHandler = solrCore
                                    .getUpdateHandler();

                            // count goes up once per row read, so the result is at most the limit
                            // and is 0 past the end of v_search.
                            while (rs.next()) {
                                count++;

                                // In case of index type: UPDATE, delete the
                                // document based on the anchor id first.
                                if ("UPDATE"
                                        .equalsIgnoreCase(getGenericVO()
                                                .getString2())) {
                                    // For UPDATE, the previous document with this id is removed
                                    // before the row is re-added, so the index holds only the
                                    // fresh version.
                                    CoreEntitySearcherBeanImpl
                                            .deleteById(solrCore,
                                                    rs.getString("id"));
                                }
                                // The row's columns are copied into one Solr document; see
                                // addDocument.
                                addDocument(solrCore, rs, updateHandler);
                            }
                            // The update handler is closed only when every row was added. On
                            // failure, the finally block closes the core alone.
                            updateHandler.close();

                            LOGGER.debug(" Out complete size:" + count);

                        } catch (final Throwable th) {
                            // Any failure during the query or indexing reaches the caller as
                            // StestSystemException, after the finally block has released the
                            // resources.
                            throw new StestSystemException(th);
                        } finally {
                            if (cs != null) {
                                cs.close();
                            }
                            if (rs != null) {
                                rs.close();
                            }
                            if (pstatement != null) {
                                pstatement.close();
                            }
                            if (solrCore != null) {
                                solrCore.close();
                            }
                            StestLogger
                                    .endMethodInstrument(
                                            "com.tcs.stest.alm.entity.search.SearchFactory",
                                            "getRowsToIndex");
                        }
                        // Number of rows read from this page of v_search.
                        return count;
                    }
                });

        return count;
    }

    /**
     * @param session
     * @param userPK
     * @param triggerName
     * @param tenantId
     * @param userSettings
     * @return
     * @throws SQLException
     */
    public static IndexScheduleVO getPreviouslyScheduledDetails(
            final Session session, final Long userPK,
            final String triggerName, final String tenantId,
            final UserSettings userSettings) throws SQLException {
        // The trigger name is matched against trigger_name and the tenant id against sched_name in
        // both Quartz queries.
        StestLogger.startMethodInstrument(
                "com.tcs.stest.alm.entity.search.SearchFactory",
                "getPreviouslyScheduledDetails");

        final String triggerGroupName = triggerName;
        final String tenant = tenantId;
        final GenericVO commonVO = new GenericVO();
        commonVO.setLong1(userPK);
        // Only the user settings are read back inside the work; they drive the user-specific date
        // formatting below.
        commonVO.setUserSettings(userSettings);
        IndexScheduleVO previouslyScheduledDetails = null;
        previouslyScheduledDetails = session
                .doReturningWork(new CustomReturningWork<IndexScheduleVO>(
                        commonVO) {
                    @Override
                    public IndexScheduleVO execute(final Connection con)
                            throws SQLException {
                        CallableStatement cs = null;
                        PreparedStatement pstatement = null;
                        ResultSet rs = null;
                        ResultSet rs2 = null;

                        // Returned even when no trigger row matches, in which case its schedule
                        // fields are never set.
                        final IndexScheduleVO indexScheduleVO = new IndexScheduleVO();

                        LOGGER.debug("triggerGroupName===>" + triggerGroupName);
                        LOGGER.debug("triggerGroupName===>" + tenant);

                        try {
                            final StringBuffer sb = new StringBuffer();

                            // Quartz keeps start_time and prev_fire_time as long values. They are
                            // turned into dates with new Date(long), which treats them as
                            // milliseconds since the epoch.
                            sb.append("select start_time,prev_fire_time from qrtz_triggers where trigger_name=? and sched_name =? ");

                            final String selectQuery = sb.toString();
                            pstatement = con.prepareStatement(selectQuery);
                            pstatement.setString(1, triggerGroupName);
                            pstatement.setString(2, tenant);

                            rs = pstatement.executeQuery();
                            LOGGER.debug("Select Query executed !!");
                            // -1 marks "no previous firing". If the trigger never fired, the
                            // last-run text becomes empty instead of a formatted date.
                            long prev_fire_time = -1;
                            // If several rows match, each one overwrites the VO fields, so the
                            // last row wins.
                            while (rs.next()) {
                                final Date startTimeAsDate = new Date(
                                        rs.getLong("start_time"));
                                new SimpleDateFormat(
                                        "dd, MMM yyyy, EEE HH:mm a");
                                // The start time is formatted through DateTimeUtilities with the
                                // caller's user settings, not a fixed pattern.
                                indexScheduleVO
                                        .setPreviouslyScheduledStartTime(DateTimeUtilities
                                                .formatDateTimeForUser(
                                                        getGenericVO()
                                                                .getUserSettings(),
                                                        startTimeAsDate));

                                prev_fire_time = rs.getLong("prev_fire_time");
                                // Check whether prev_fire_time exists or not.
                                // If it exists, then only format the time and
                                // set the lastRunTime in the VO.
                                Date indexingLastRunAtAsDate = null;
                                if (prev_fire_time != -1) {
                                    indexingLastRunAtAsDate = new Date(
                                            prev_fire_time);
                                    LOGGER.debug("indexingLastRunAtAsDate = "
                                            + indexingLastRunAtAsDate);
                                    indexScheduleVO
                                            .setIndexingLastRunAt(DateTimeUtilities
                                                    .formatDateTimeForUser(
                                                            getGenericVO()
                                                                    .getUserSettings(),
                                                            indexingLastRunAtAsDate));
                                } else {
                                    indexScheduleVO.setIndexingLastRunAt("");
                                }
                                LOGGER.debug("FORMATTED indexingLastRunAtAsDate = "
                                        + indexScheduleVO
                                                .getIndexingLastRunAt());

                            }

                            // Reads the repeat interval of the same trigger from the
                            // simple-trigger table, using the same two parameters.
                            final StringBuffer sb2 = new StringBuffer();

                            sb2.append("select repeat_interval from qrtz_simple_triggers where trigger_name=? and sched_name =? ");

                            final String selectQuery2 = sb2.toString();
                            pstatement = con.prepareStatement(selectQuery2);
                            pstatement.setString(1, triggerGroupName);
                            pstatement.setString(2, tenant);

                            rs2 = pstatement.executeQuery();
                            LOGGER.debug("Select Query executed !!");

                            // If there is no simple-trigger row, for example for a trigger of
                            // another kind, the interval field stays unset.
                            while (rs2.next()) {

                                final long repeatInterval = rs2
                                        .getLong("repeat_interval");

                                // The repeat interval is in milliseconds and is reduced to whole
                                // seconds. For example, 5400000 becomes 5400 seconds, which gives
                                // 1 hour, 30 minutes and 0 seconds.
                                final long time = repeatInterval / 1000;

                                String seconds = Integer.toString((int) (time % 60));
                                String minutes = Integer
                                        .toString((int) ((time % 3600) / 60));
                                // Hours are not wrapped at 24: 90000 seconds yield 25 hours.
                                String hours = Integer
                                        .toString((int) (time / 3600));
                                LOGGER.debug("Before loop");
                                LOGGER.debug("seconds: " + seconds);
                                LOGGER.debug("hours: " + hours);
                                LOGGER.debug("minutes: " + minutes);

                                // Each one-digit part gets one leading zero on the first pass, for
                                // example 1 becomes "01". On the second pass every part already
                                // has at least two digits, so nothing changes.
                                for (int i = 0; i < 2; i++) {
                                    if (seconds.length() < 2) {
                                        seconds = "0" + seconds;
                                    }
                                    if (minutes.length() < 2) {
                                        minutes = "0" + minutes;
                                    }
                                    if (hours.length() < 2) {
                                        hours = "0" + hours;
                                    }
                                }

                                LOGGER.debug("After loop");
                                LOGGER.debug("seconds: " + seconds);
                                LOGGER.debug("hours: " + hours);
                                LOGGER.debug("minutes: " + minutes);
                                // Only hours and minutes go into the VO, for example "01:30".
                                // Seconds appear only in the debug logs.
                                indexScheduleVO
                                        .setPreviouslyScheduledTimeInterval(hours
                                                + ":" + minutes);
                                LOGGER.debug("PreviouslyScheduledTimeInterval: "
                                        + indexScheduleVO
                                                .getPreviouslyScheduledTimeInterval());

                            }

                        } catch (final Throwable th) {
                            throw new StestSystemException(th);
                        } finally {
                            // Close failures are also wrapped in StestSystemException, and such a
                            // failure skips the endMethodInstrument call below.
                            try {
                                if (cs != null) {
                                    cs.close();
                                }
                                if (rs != null) {
                                    rs.close();
                                }
                                if (rs2 != null) {
                                    rs2.close();
                                }
                                if (pstatement != null) {
                                    pstatement.close();
                                }
                            } catch (final Throwable th) {
                                throw new StestSystemException(th);
                            }
                            StestLogger
                                    .endMethodInstrument(
                                            "com.tcs.stest.alm.entity.search.SearchFactory",
                                            "getPreviouslyScheduledDetails");
                        }
                        return indexScheduleVO;
                    }
                });

        return previouslyScheduledDetails;
    }


    /**
     * Indexes the current row: each non-null column becomes the field of the same name.
     */
    private static void addDocument(final SolrCore solrCore, final ResultSet rs, final UpdateHandler updateHandler)
            throws SQLException, java.io.IOException {
        // Builds one document against the core's schema. startDoc and endDoc bracket the addField
        // calls that form it.
        final DocumentBuilder documentBuilder = new DocumentBuilder(solrCore.getSchema());
        documentBuilder.startDoc();
        final java.sql.ResultSetMetaData metaData = rs.getMetaData();
        // JDBC column indexes start at 1. The column label is used as the field name, so SQL
        // aliases in v_search become Solr field names.
        for (int column = 1; column <= metaData.getColumnCount(); column++) {
            final String value = rs.getString(column);
            // A null column is skipped, so the document omits that field rather than storing an
            // empty value.
            if (value != null) {
                documentBuilder.addField(metaData.getColumnLabel(column), value);
            }
        }
        documentBuilder.endDoc();
        final AddUpdateCommand addUpdateCommand = new AddUpdateCommand();
        addUpdateCommand.doc = documentBuilder.getDoc();
        // Together these flags make the handler replace any pending or committed document that has
        // the same unique key, instead of keeping duplicates.
        addUpdateCommand.allowDups = false;
        addUpdateCommand.overwritePending = true;
        addUpdateCommand.overwriteCommitted = true;
        // The document is handed to the update handler here. The caller closes the handler after
        // the whole page has been added.
        updateHandler.addDoc(addUpdateCommand);
    }
}
