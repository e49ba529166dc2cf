/*
 * Reads a JMeter JMX script from a file path, turns its thread groups into a one-level JSON tree,
 * and stores that tree with the script's transaction controller names against a test case version.
 * parseJmeterJmx runs the whole upload in one Hibernate transaction. It parses the file, builds
 * the JSON, calls cleanJmxDataOnScriptUpload to delete the version's earlier script,
 * transaction-name and SLA rows, then saves the new rows and commits. Five kinds of thread group
 * are emitted in a fixed order: setup, normal, stepping, ultimate, post. Any failure rolls the
 * transaction back, undoing the deletes and the inserts together, and reaches the caller as
 * StestSystemException.
 */
package com.tcs.stest.alm.util.jmeter;

import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.entity.tcase.jmeter.JmeterScriptDetails;
import com.tcs.stest.alm.entity.tcase.jmeter.JmeterScriptDetailsFactory;
import com.tcs.stest.alm.entity.tcase.jmeter.JmeterScriptDetailsImpl;
import com.tcs.stest.alm.entity.tcase.jmeter.JmeterSlaProfile;
import com.tcs.stest.alm.entity.tcase.jmeter.JmeterSlaProfileFactory;
import com.tcs.stest.alm.entity.tcase.jmeter.JmeterTestDesignOverallSlaFactory;
import com.tcs.stest.alm.entity.tcase.jmeter.JmeterTestDesignTxnSlaFactory;
import com.tcs.stest.alm.entity.tcase.jmeter.JmeterTxnNameDomainVal;
import com.tcs.stest.alm.entity.tcase.jmeter.JmeterTxnNameDomainValFactory;
import com.tcs.stest.alm.entity.tcase.jmeter.JmeterTxnNameDomainValImpl;
import com.tcs.stest.alm.service.JMeterJmxParser;
import com.tcs.stest.alm.service.JMeterJmxParserImpl;
import com.tcs.stest.alm.service.TestCaseServiceBeanImpl;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.tcase.jmeter.JMXThreadGroup;
import com.tcs.stest.alm.vo.tcase.jmeter.PostThreadGroup;
import com.tcs.stest.alm.vo.tcase.jmeter.SetupThreadGroup;
import com.tcs.stest.alm.vo.tcase.jmeter.SteppingThreadGroup;
import com.tcs.stest.alm.vo.tcase.jmeter.UltimateThreadGroup;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;

import java.io.File;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.Transaction;
import org.jdom.input.JDOMParseException;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xml.sax.SAXParseException;

/** 
 * This is a Utility Class to convert JMX File to JSON Object
 */
public class JmxToJson {
    
    /**
     * Log output from this class appears under the TestCaseServiceBeanImpl logger name.
     */
    private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());
    
    /**
     * Returns true once the transaction has committed. Every failure path rolls back and throws
     * StestSystemException: JDOM or SAX parse errors are reported as ParseErrorInJmeterUpload and
     * everything else as OtherError. The session must be open, because the transaction is begun on
     * it here and is committed or rolled back here, not by the caller.
     */
    public static boolean parseJmeterJmx(Session session, long testCaseVersionId, String attachmentPath) {
        
        boolean isJmeterJmxParsed = true;
        // The transaction begins outside the try so that every catch block below can roll it back.
        Transaction transaction = session.beginTransaction();
        try {
            
            // The path is checked before a File is built from it and handed to the parser.
            StestUtilities.checkIfValidPath(attachmentPath);
            JMeterJmxParser jMeterJmxParser = new JMeterJmxParserImpl(new File(attachmentPath));
            // Loaded once and used both as the cleanup id and as the owner of every new row saved
            // below.
            TestCaseVersion tempTestCaseVersion = TestCaseVersionFactory.findByPrimaryKey(session, testCaseVersionId);
            
            // Collects the child nodes of every thread-group kind and later becomes the root
            // node's children array.
            JSONArray jsonArray1 = new JSONArray();
            
            // id keeps counting across all five loops, so every child node gets a distinct id,
            // while index restarts at 0 for each kind and becomes tg_index. With two setup groups
            // and three normal groups, the setup nodes get id 0 and 1 with tg_index 0 and 1, and
            // the normal nodes get id 2, 3 and 4 with tg_index 0, 1 and 2.
            int id = 0;
            List<SetupThreadGroup> setupThreadGroups = jMeterJmxParser.getSetupThreadGroups();
            
            int index = 0;
            for (SetupThreadGroup sg : setupThreadGroups) {
                
                JSONObject setupThreadGroupJson = new JSONObject();
                setupThreadGroupJson.put("type", "JMETER-SETUP-THREAD-GROUP");
                // The display label is the domain value stored under the same key as type, and it
                // is looked up again on every iteration.
                DomainValues domainVal = DomainValuesFactory.findByDomainId(session, "JMETER-SETUP-THREAD-GROUP");
                setupThreadGroupJson.put("typeValue", domainVal.getDomainValue());
                setupThreadGroupJson.put("leaf", true);
                setupThreadGroupJson.put("tg_index", String.valueOf(index++));
                setupThreadGroupJson.put("id", String.valueOf(id++)); 
                // The parser returns these flags as strings, and they become JSON booleans that
                // are true only for the exact text "true". Any other text gives false, and a null
                // value throws NullPointerException, which the general catch turns into
                // OtherError.
                setupThreadGroupJson.put("ContinueForever", sg.getContinueForever().equals("true"));
                setupThreadGroupJson.put("Loops", sg.getLoops());
                setupThreadGroupJson.put("NoOfThreads", sg.getNumOfThreads());
                setupThreadGroupJson.put("text", sg.getTestname());
                setupThreadGroupJson.put("RampTime", sg.getRampTime());
                setupThreadGroupJson.put("StartTime", sg.getStartTime());
                setupThreadGroupJson.put("EndTime", sg.getEndTime());
                setupThreadGroupJson.put("Scheduler", sg.getScheduler().equals("true"));
                setupThreadGroupJson.put("Duration", sg.getDuration());
                setupThreadGroupJson.put("Delay", sg.getDelay());
                setupThreadGroupJson.put("Delay", sg.getDelay());
                setupThreadGroupJson.put("iconCls", "jmeter-setup-thread-group");
                jsonArray1.put(setupThreadGroupJson);                
            }
            
            List<JMXThreadGroup> jmxThreadGroups = jMeterJmxParser.getThreadGroups();
            // Reset so tg_index counts normal thread groups from 0, while id carries on from the
            // last setup group.
            index = 0;
            for (JMXThreadGroup tg : jmxThreadGroups) {
                
                JSONObject threadGroupJson = new JSONObject();
                threadGroupJson.put("type", "JMETER-THREAD-GROUP");
                DomainValues domainVal = DomainValuesFactory.findByDomainId(session, "JMETER-THREAD-GROUP");
                threadGroupJson.put("typeValue", domainVal.getDomainValue());
                threadGroupJson.put("leaf", true);
                threadGroupJson.put("id", String.valueOf(id++));
                threadGroupJson.put("tg_index", String.valueOf(index++));
                threadGroupJson.put("ContinueForever", tg.getContinueForever().equals("true"));
                threadGroupJson.put("Loops", tg.getLoops());
                threadGroupJson.put("NoOfThreads", tg.getNumOfThreads());
                threadGroupJson.put("text", tg.getTestname());
                threadGroupJson.put("RampTime", tg.getRampTime());
                threadGroupJson.put("StartTime", tg.getStartTime());
                threadGroupJson.put("EndTime", tg.getEndTime());
                threadGroupJson.put("Scheduler", tg.getScheduler().equals("true"));
                threadGroupJson.put("Duration", tg.getDuration());
                threadGroupJson.put("Delay", tg.getDelay());
                threadGroupJson.put("iconCls", "jmeter-normal-thread-group");
                jsonArray1.put(threadGroupJson);  
                
            }
            
            // Stepping groups carry initial delay, user start and stop counts and periods, flight
            // time and ramp-up in place of the scheduler and timing keys used by the setup, normal
            // and post kinds.
            List<SteppingThreadGroup> steppingThreadGroups = jMeterJmxParser.getSteppingThreadGroups();
            index = 0;
            for (SteppingThreadGroup stg : steppingThreadGroups) {
                
                JSONObject steppingThreadGroupJson = new JSONObject();
                steppingThreadGroupJson.put("type", "JMETER-STEPPING-THREAD-GROUP");
                DomainValues domainVal = DomainValuesFactory.findByDomainId(session, "JMETER-STEPPING-THREAD-GROUP");
                steppingThreadGroupJson.put("typeValue", domainVal.getDomainValue());
                steppingThreadGroupJson.put("leaf", true);
                steppingThreadGroupJson.put("id", String.valueOf(id++));
                steppingThreadGroupJson.put("tg_index", String.valueOf(index++));
                steppingThreadGroupJson.put("ContinueForever", stg.getContinueForever().equals("true"));
                steppingThreadGroupJson.put("Loops", stg.getLoops());
                steppingThreadGroupJson.put("NoOfThreads", stg.getNumOfThreads());
                steppingThreadGroupJson.put("text", stg.getTestname());
                steppingThreadGroupJson.put("ThreadsInitialDelay", stg.getThreadsInitialDelay());
                steppingThreadGroupJson.put("StartUsersCount", stg.getStartUsersCount());
                steppingThreadGroupJson.put("StartUsersPeriod", stg.getStartUsersPeriod());
                steppingThreadGroupJson.put("StopUsersCount", stg.getStopUsersCount());
                steppingThreadGroupJson.put("StopUsersPeriod", stg.getStopUsersPeriod());
                steppingThreadGroupJson.put("FlightTime", stg.getFlightTime());
                steppingThreadGroupJson.put("RampUp", stg.getRampUp());
                steppingThreadGroupJson.put("iconCls", "steppingThreadGroupIconCls");
                jsonArray1.put(steppingThreadGroupJson);
                
            }
            
            // Ultimate groups get only ContinueForever, Loops and text as data keys, with no
            // thread count or timing written for them.
            List<UltimateThreadGroup> ultimateThreadGroup = jMeterJmxParser.getUltimateThreadGroups();
            index = 0;
            for (UltimateThreadGroup utg : ultimateThreadGroup) {
                
                JSONObject ultimateThreadGroupJson = new JSONObject();
                ultimateThreadGroupJson.put("type", "JMETER-ULTIMATE-THREAD-GROUP");
                DomainValues domainVal = DomainValuesFactory.findByDomainId(session, "JMETER-ULTIMATE-THREAD-GROUP");
                ultimateThreadGroupJson.put("typeValue", domainVal.getDomainValue());
                ultimateThreadGroupJson.put("leaf", true);
                ultimateThreadGroupJson.put("tg_index", String.valueOf(index++));
                ultimateThreadGroupJson.put("id", String.valueOf(id++));
                ultimateThreadGroupJson.put("ContinueForever", utg.getContinueForever().equals("true"));
                ultimateThreadGroupJson.put("Loops", utg.getLoops());
                ultimateThreadGroupJson.put("text", utg.getTestname());
                ultimateThreadGroupJson.put("iconCls", "ultimateThreadGroupIconCls");
                jsonArray1.put(ultimateThreadGroupJson);
                
            }
            
            // Post thread groups are appended last, so in the children array they follow every
            // other kind.
            List<PostThreadGroup> postThreadGroup = jMeterJmxParser.getPostThreadGroups();
            index = 0;
            for (PostThreadGroup pg : postThreadGroup) {
                
                JSONObject postThreadGroupJson = new JSONObject();
                postThreadGroupJson.put("type", "JMETER-POST-THREAD-GROUP");
                DomainValues domainVal = DomainValuesFactory.findByDomainId(session, "JMETER-POST-THREAD-GROUP");
                postThreadGroupJson.put("typeValue", domainVal.getDomainValue());
                postThreadGroupJson.put("leaf", true);
                postThreadGroupJson.put("id", String.valueOf(id++));                                             
                postThreadGroupJson.put("tg_index", String.valueOf(index++));
                postThreadGroupJson.put("ContinueForever", pg.getContinueForever().equals("true"));
                postThreadGroupJson.put("Loops", pg.getLoops());
                postThreadGroupJson.put("NoOfThreads", pg.getNumOfThreads());
                postThreadGroupJson.put("RampTime", pg.getRampTime());
                postThreadGroupJson.put("StartTime", pg.getStartTime());
                postThreadGroupJson.put("EndTime", pg.getEndTime());
                postThreadGroupJson.put("Scheduler", pg.getScheduler().equals("true"));
                postThreadGroupJson.put("Duration", pg.getDuration());
                postThreadGroupJson.put("Delay", pg.getDelay());
                postThreadGroupJson.put("text", pg.getTestname());
                postThreadGroupJson.put("iconCls", "jmeter-teardown-thread-group");
                jsonArray1.put(postThreadGroupJson);
                
            }
            
            // The root has a fixed id and text and is the only non-leaf node, shown expanded. All
            // thread groups hang directly under it.
            JSONObject jmxJson = new JSONObject();
            jmxJson.put("id", "1001");
            jmxJson.put("text", "My Test plan 1");
            jmxJson.put("leaf", false);
            jmxJson.put("expanded", true);
            jmxJson.put("children", jsonArray1);
            
            // The stored string is a JSON array holding that single root, built by wrapping the
            // object's text in brackets.
            String jsonString = "[" + jmxJson.toString() + "]";
            LOGGER.debug("jmxJson.toString() === "+jmxJson.toString());
            
            jMeterJmxParser.findAllElementsByTagName("ThreadGroup");
            
            // Old script details, transaction names and SLA data are cleared before the new rows
            // are saved. The new rows are inserted only when this cleanup reports true; otherwise
            // the upload is rolled back.
            boolean isDataDeleted = cleanJmxDataOnScriptUpload(session, tempTestCaseVersion.getId());
            
            if(isDataDeleted) {
                
                // Data to store into DB:
                // 1) Script details as JSON String
                // 2) List of all Transactions
                JmeterScriptDetails jmeterScriptDetailsObj = new JmeterScriptDetailsImpl();
                // Only the JSON tree built above is saved in this row, not the JMX file itself.
                jmeterScriptDetailsObj.setJmeterScriptJson(jsonString);
                jmeterScriptDetailsObj.setTestCaseVersion(tempTestCaseVersion);
                jmeterScriptDetailsObj.setDeleteFlag(new Character('N'));
                session.save(jmeterScriptDetailsObj);
                // flush sends the insert to the database at once, but it stays inside the open
                // transaction and a later rollback still undoes it.
                session.flush();
                
                // Loop through all transactions / transaction controllers and store in the DB
                List<String> tcList = jMeterJmxParser.getTransactionControllersTestName();
                
                // A null list and an empty list are both accepted and only logged. The script
                // details row saved above is still committed, with no transaction names.
                if (tcList != null) {
                    if (tcList.size() > 0) {
                        for (String tc : tcList) {

                            JmeterTxnNameDomainVal jmeterTxnNameObj = new JmeterTxnNameDomainValImpl();
                            // Each name in the list becomes its own row, so a name that appears
                            // twice in the list is saved twice.
                            jmeterTxnNameObj.setBusinessTransactionName(tc);
                            jmeterTxnNameObj.setTestCaseVersion(tempTestCaseVersion);
                            jmeterTxnNameObj.setDeleteFlag(new Character('N'));
                            session.save(jmeterTxnNameObj);
                            session.flush();                            
                        }
                    } else {
                        LOGGER.debug("Jmeter transaction list size === "+tcList.size());                        
                    }                    
                } else {
                    LOGGER.debug("Jmeter transaction list === NULL");
                }
                
            } else {
                // This throw is caught by the general catch below, which rolls back the cleanup
                // deletes and rethrows a new OtherError wrapping this one.
                throw new StestSystemException("OtherError");
            }
            
            // Commit happens only after the script JSON and all transaction names are saved. A
            // failed cleanup throws instead, so its deletes are rolled back.
            transaction.commit();
        } catch (JDOMParseException e) {
            // The JDOM and SAX cases map to the same ParseErrorInJmeterUpload key, with the
            // parser's exception kept as the cause. They must come before catch (Exception), which
            // would otherwise take them.
            LOGGER.debug("IN Json,JDOMParseException ");
            isJmeterJmxParsed = false;           
            transaction.rollback();
            LOGGER.printStackTrace(e);        
            
            throw new StestSystemException("ParseErrorInJmeterUpload", e);
         } catch (SAXParseException e) {
            LOGGER.debug("IN Json,SAXParseException ");
            isJmeterJmxParsed = false;           
            transaction.rollback();
            LOGGER.printStackTrace(e);
            
            throw new StestSystemException("ParseErrorInJmeterUpload", e);
         }  catch (Exception e) {
            // Catches everything else, including StestSystemException thrown inside the try, so
            // each one is rolled back and rewrapped as OtherError.
            isJmeterJmxParsed = false;           
            transaction.rollback();
            LOGGER.printStackTrace(e);
                    
            throw new StestSystemException("OtherError", e);
        }
        // Reached only after a successful commit, since every catch above throws, so the value
        // returned is true.
        return isJmeterJmxParsed;
    }
    
    /**
     * Removes every stored JMX-derived row for one test case version so that a fresh upload can
     * replace it. Any exception is logged and rethrown as StestSystemException. The
     * caller runs inside its open transaction, so these deletes only become permanent on its
     * commit.
     */
    private static boolean cleanJmxDataOnScriptUpload(Session session, long tempTestCaseVersionId) {
        
        // Starts false, but the first delete's result overwrites it before it is read.
        boolean isDataDeleted = false;
        try {
        isDataDeleted = JmeterScriptDetailsFactory.deleteJmeterScriptDetailsData(session, tempTestCaseVersionId);
        LOGGER.debug("JmeterScriptDetailsFactory deleted === "+isDataDeleted); 
        
        // &= does not short-circuit, so this delete runs even after the script delete reported
        // false. For example, false from the script delete and true here give false & true =
        // false, and the caller then throws OtherError.
        isDataDeleted &= JmeterTxnNameDomainValFactory.deleteJmeterTxnNameDomainValData(session, tempTestCaseVersionId);
        LOGGER.debug("JmeterTxnNameDomainValFactory deleted === "+isDataDeleted);
        
        LOGGER.debug("tempTestCaseVersionId === "+tempTestCaseVersionId);
        
        // The version's SLA profiles are read first. Their detail rows and the profiles themselves
        // are then deleted by profile id.
        List<JmeterSlaProfile> list = JmeterSlaProfileFactory.getJmeterSlaProfileList(session, tempTestCaseVersionId);
        // With no profiles the loop is skipped, and the result rests only on the two deletes
        // above.
        if (list.size() > 0) {
            for (int counter=0; counter<list.size(); counter++) {
                // For each profile, the overall SLA rows and the transaction SLA rows are deleted
                // before the profile row, each by this profile's id. A false from one of them does
                // not stop the later deletes or the remaining profiles.
                LOGGER.debug("Jmeter SLA Profile ID in cleanup === "+list.get(counter).getId());
                              
                // Jmeter TestDesign Overall SLA details
                isDataDeleted &= JmeterTestDesignOverallSlaFactory.deleteJmeterTestDesignOverallSlaDetails(session, list.get(counter).getId());
                LOGGER.debug("JmeterTestDesignOverallSlaFactory deleted === "+isDataDeleted);                
                                
                // Jmeter TestDesign Txn SLA details
                isDataDeleted &= JmeterTestDesignTxnSlaFactory.deleteJmeterTestDesignTxnSlaDetails(session, list.get(counter).getId());
                LOGGER.debug("JmeterTestDesignTxnSlaFactory deleted === "+isDataDeleted);                   
                                
                // Jmeter SLA Profile
                isDataDeleted &= JmeterSlaProfileFactory.deleteJmeterSlaProfile(session, list.get(counter).getId());
                LOGGER.debug("JmeterSlaProfileFactory deleted === "+isDataDeleted);                
            }
        } 
        
        }  catch (Exception e) {
          // The exception is logged and wrapped here. The caller's general catch then rolls back
          // and wraps it again as OtherError.
          LOGGER.printStackTrace(e);
          throw new StestSystemException("OtherError", e);
        }
        // The result is true only if every delete succeeded; any exception is passed on to the caller.
        return isDataDeleted;
    }


}
