package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterRunConfig;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterRunConfigFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.Constants;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.automation.AutomationEngine;
import com.tcs.stest.alm.util.jmeter.jasperUtility.JmeterReportGenerator;
import com.tcs.stest.alm.util.jmeter.resultParser.JMeterDataPurgeUtils;
import com.tcs.stest.alm.util.jmeter.resultParser.JmeterResultParser;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.alm.vo.texec.jmeter.JMeterTestRunVO;
import com.tcs.stest.alm.vo.texec.jmeter.JmeterTestResultVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class TestExecutionServiceBeanImpl extends TestExecutionServiceBean
  implements SessionBean
{
  private static final StestLogger LOGGER = StestLogger
      .getLogger(TestExecutionServiceBeanImpl.class.getName());
  

  /***
   * 
   * Method handleProcessJmeterTestExecutionData for processing the data of
   * completed jmeter runs
   */
  @Override
  protected ALMStatusVO handleProcessJmeterTestExecutionData(
      Session session,TenantVO tenantVO,UserSettings userSettings,
      JMeterTestRunVO jmeterTestRunVO,Session sessionForCollate,
      Session sessionForReport,Session sessionForReportThread)
  {
    LOGGER.debug("Inside handleProcessJmeterTestExecutionData() method");
    ALMStatusVO statusVO = new ALMStatusVO();
    try
    {
      // sessionForCollate and sessionForReportThread are not checked for null here; only session,
      // the VO and sessionForReport are.
      if (session != null && jmeterTestRunVO != null && sessionForReport!= null)
      {
        LOGGER.debug("session object === " + session.toString());
        LOGGER.debug("session object 1 === " + session);
                 
         String tmpDirStr = StestUtilities.getAttachmentPath(session,ApplicationProperties.DOMAIN_TEMP_LOCATION);
         LOGGER.debug("tmpDirStr === " + tmpDirStr);
         // The result folder is stored on the VO before the checks run, so the parser thread reads
         // the same folder that the file check validates.
         String destinationPath = tmpDirStr + Constants.FILE_SEPARATOR + ALMApplicationProperties.ADAPTER_CAPTURE_RESULTS_STM_LOCATION + Constants.FILE_SEPARATOR + "EXEC_" + jmeterTestRunVO.getJmeterTestRunId() + Constants.FILE_SEPARATOR + jmeterTestRunVO.getJmeterTestRunId()+ Constants.FILE_SEPARATOR;
         LOGGER.debug("destinationPath === " + destinationPath);
         jmeterTestRunVO.setJmeterTestResultFolderLocation(destinationPath);
           

        //checking if the run is ready for processing.
        boolean isJmeterRunProcessingAllowed = processJmeterTestExecutionDataPrerequisite(
            session, jmeterTestRunVO);
        LOGGER.debug("isJmeterRunProcessingAllowed === " + isJmeterRunProcessingAllowed);
        if (isJmeterRunProcessingAllowed)
        {
          Long entityId = null;
          entityId = jmeterTestRunVO.getJmeterTestRunId();
          LOGGER.debug("entityId === " + entityId);
          if (entityId != null)
          {
            // checking presence of the result files of the jmeter run
            isJmeterRunProcessingAllowed = processJmeterTestExecutionDataPrerequisiteChcekFiles(session,userSettings,jmeterTestRunVO);
                        
            if(isJmeterRunProcessingAllowed)
            {
              TestRun runDataProcessing = null;
              runDataProcessing = TestRunFactory.findByPrimaryKey(session,jmeterTestRunVO.getJmeterTestRunId());
              // The status is changed to JMETER-DATA-PROCESSING and flushed before the parser
              // thread starts. Because that status is not one of the three allowed by the
              // prerequisite, a repeated call returns "prerequisite_failed" and does not start a
              // second parser.
              DomainValues statusDataProcessing= DomainValuesFactory.findByDomainId(session, "JMETER-DATA-PROCESSING");
              runDataProcessing.setStatus(statusDataProcessing);
              runDataProcessing.setLastUpdatedOn(new java.sql.Timestamp(System.currentTimeMillis()));
              session.saveOrUpdate(runDataProcessing);
              session.flush();
              // parse the results in a separate thread
              JmeterResultParser jmeterResultParser = new JmeterResultParser(jmeterTestRunVO,sessionForCollate,userSettings,sessionForReport,sessionForReportThread);
                            // The parser runs on its own thread with its own sessions. This method
                            // returns "started" right away and does not wait for the parse to
                            // finish or report its outcome.
                            jmeterResultParser.start();
                            statusVO.setSuccessful(isJmeterRunProcessingAllowed);
                            statusVO.setMessage("started");
            }
            else
            {
              statusVO.setSuccessful(isJmeterRunProcessingAllowed);
              statusVO.setMessage("csv_not_present");
              LOGGER.debug("csv_not_present TRUN_STATUS handleProcessJmeterTestExecutionPrerequisite() method not met.");
            }
          }
          else
          {
            LOGGER.debug("NULL entityId parameter received in handleProcessJmeterTestExecutionData() method");
            statusVO.setSuccessful(false);
            statusVO.setMessage("error");
          }
        }
        else
        {
          // A status that is not ready is reported as successful=true with the message
          // "prerequisite_failed". Callers must read the message and not only the success flag.
          statusVO.setSuccessful(true);
          statusVO.setMessage("prerequisite_failed");
          LOGGER.debug("Prerequisite TRUN_STATUS handleProcessJmeterTestExecutionData() method not met.");
        }
      }
      else
      {
        statusVO.setSuccessful(false);
        statusVO.setMessage("error");
        LOGGER
            .debug("Input parameter is NULL in handleProcessJmeterTestExecutionData() method");
      }
    }
    catch (Exception e)
    {
      LOGGER.printStackTrace(e);
      statusVO.setSuccessful(false);
      statusVO.setMessage("error");

      TestRun runDataProcessing = null;
      // The recovery step uses the same session that failed. If this lookup or the flush throws,
      // that new exception replaces the StestSystemException built below. The finally block still
      // closes the session.
      runDataProcessing = TestRunFactory.findByPrimaryKey(session,jmeterTestRunVO.getJmeterTestRunId());
      DomainValues statusDataProcessing= DomainValuesFactory.findByDomainId(session, "JMETER-ERROR");
      runDataProcessing.setStatus(statusDataProcessing);
      session.update(runDataProcessing);
      session.flush();
      throw new StestSystemException(e);
    }
    finally
    {
      if (session != null)
      {
        // This method owns the session and closes it on every path, including after the exception
        // is rethrown. Callers must not use the session after this call.
        session.close();
      }
      LOGGER.endMethodInstrument(
          "TestExecutionServiceBeanImpl", "handleProcessJmeterTestExecutionData");
    }
    return statusVO;
  }
  
  /**
   * This method contains business logic that checks whether the jmeter test
   * execution data of a run can be processed or not
   */
  @Override
  protected ALMStatusVO handleProcessJmeterTestExecutionPrerequisite(Session session,UserSettings userSettings,JMeterTestRunVO jmeterTestRunVO)
  {
    LOGGER.debug("Inside handleProcessJmeterTestExecutionPrerequisite() method");
    ALMStatusVO statusVO = new ALMStatusVO();
    try
    {
      // checking if the run is ready for processing.
      boolean isJmeterRunProcessingAllowed = processJmeterTestExecutionDataPrerequisite(session, jmeterTestRunVO);
      LOGGER.debug("isJmeterRunProcessingAllowed === " + isJmeterRunProcessingAllowed);
      if (isJmeterRunProcessingAllowed)
      {
        // checking presence of the result files of the jmeter run
        isJmeterRunProcessingAllowed = processJmeterTestExecutionDataPrerequisiteChcekFiles(session,userSettings,jmeterTestRunVO);
        
        if(isJmeterRunProcessingAllowed)
        {
          statusVO.setSuccessful(isJmeterRunProcessingAllowed);
          statusVO.setMessage("started");
        }
        else
        {
          statusVO.setSuccessful(isJmeterRunProcessingAllowed);
          statusVO.setMessage("csv_not_present");
          LOGGER.debug("csv_not_present TRUN_STATUS handleProcessJmeterTestExecutionPrerequisite() method not met.");
        }
      }
      else
      {
        // Unlike the processing method, a failed prerequisite here sets successful to false.
        statusVO.setSuccessful(isJmeterRunProcessingAllowed);
        statusVO.setMessage("prerequisite_failed");
        LOGGER.debug("Prerequisite TRUN_STATUS handleProcessJmeterTestExecutionPrerequisite() method not met.");
      }
    }
    catch (Exception e)
    {
      LOGGER.printStackTrace(e);
      statusVO.setSuccessful(false);
      statusVO.setMessage("error");
      
      throw new StestSystemException(e);
    }
    finally
    {
      LOGGER.endMethodInstrument(
          "TestExecutionServiceBeanImpl", "handleProcessJmeterTestExecutionPrerequisite");
    }
    return statusVO;
  }

  /**
   * This method process the prerequisite check for processing the test data of
   * JMeter tests
   * 
   * @param session
   * @param jmeterTestRunVO
   * @return isJmeterRunProcessingAllowed boolean.
   */
  protected boolean processJmeterTestExecutionDataPrerequisite(Session session, JMeterTestRunVO jmeterTestRunVO)
  {
    boolean isJmeterRunProcessingAllowed = false;
    try
    {
      TestRun run = TestRunFactory.findByPrimaryKey(session, jmeterTestRunVO.getJmeterTestRunId());
      // Processing is allowed only when the run's status equals the domain value for one of three
      // keys: "JMETER-COMPLETED", "JMETER-PURGED-NO REPORT" or "JMETER-PURGED-REPORT AVAILABLE".
      // Any other status, or any exception during the lookup (for example a null status or a
      // missing run), makes this method return false.
      if (run.getStatus().equals(DomainValuesFactory.findByDomainId(session, "JMETER-COMPLETED")) || run.getStatus().equals(DomainValuesFactory.findByDomainId(session, "JMETER-PURGED-NO REPORT")) || run.getStatus().equals(DomainValuesFactory.findByDomainId(session, "JMETER-PURGED-REPORT AVAILABLE")))
      {
            isJmeterRunProcessingAllowed = true;
      }
      else
      {
            isJmeterRunProcessingAllowed = false;
      }
    }
    catch (Exception e)
    {
      LOGGER.printStackTrace(e);
    }
    return isJmeterRunProcessingAllowed;
  }
  
  /**
   * This method process the prerequisite check for processing the test data of
   * JMeter tests  ie., whether all required files are present or not
   * 
   * @param session
   * @param userSettings
   * @param jmeterTestRunVO
   * @return isJmeterRunProcessingAllowed boolean
   */
  protected boolean processJmeterTestExecutionDataPrerequisiteChcekFiles(Session session, UserSettings userSettings, JMeterTestRunVO jmeterTestRunVO)
  {
    boolean isJmeterRunProcessingAllowed = false;
    try
    {
      String tmpDirStr = StestUtilities.getAttachmentPath(session,ApplicationProperties.DOMAIN_TEMP_LOCATION);
      LOGGER.debug("tmpDirStr === " + tmpDirStr);
      // This path must match the one built in handleProcessJmeterTestExecutionData. For run id 42
      // it is <temp>/<capture location>/EXEC_42/42/, with a trailing separator.
      String destinationPath = tmpDirStr + Constants.FILE_SEPARATOR + ALMApplicationProperties.ADAPTER_CAPTURE_RESULTS_STM_LOCATION + Constants.FILE_SEPARATOR + "EXEC_" + jmeterTestRunVO.getJmeterTestRunId() + Constants.FILE_SEPARATOR + jmeterTestRunVO.getJmeterTestRunId()+ Constants.FILE_SEPARATOR;
      LOGGER.debug("destinationPath === " + destinationPath);
      StestUtilities.checkIfValidPath(destinationPath);

      File destinationFileObj = new File(destinationPath);

            if (destinationFileObj.exists())
            {
              // At least 20 entries must be present in the result directory before parsing may
              // start; 19 files fail the check. listFiles counts subdirectories as well as files.
              // It returns null when the path is not a readable directory, and the
              // NullPointerException that follows is caught below, which returns false without
              // changing the status.
              if (destinationFileObj.listFiles().length >= 20)
              {
                  isJmeterRunProcessingAllowed = true;
                }
                else
                {
                    // not enough result files: mark the run as failed
                      TestRun run = TestRunFactory.findByPrimaryKey(session, jmeterTestRunVO.getJmeterTestRunId());
                      DomainValues status = DomainValuesFactory.findByDomainId(session, "JMETER-ERROR");
                      run.setStatus(status);
                      session.update(run);
                      session.flush();
                      
                    isJmeterRunProcessingAllowed = false;
                }
            }
            else
            {
              LOGGER.debug("ERROR : Destination Directory does not exist === " + destinationPath.toString());
                    // no result directory: mark the run as failed
                    TestRun run = TestRunFactory.findByPrimaryKey(session, jmeterTestRunVO.getJmeterTestRunId());
                    DomainValues status = DomainValuesFactory.findByDomainId(session, "JMETER-ERROR");
                    run.setStatus(status);
                    session.update(run);
                    session.flush();
                  
                    isJmeterRunProcessingAllowed = false;
            }
    }
    catch (Exception e)
    {
      isJmeterRunProcessingAllowed = false;
      LOGGER.printStackTrace(e);
    }
    return isJmeterRunProcessingAllowed;
  }
  
  public void updateJmeterRunSuccessStatus(Session session,
      JMeterTestRunVO jmeterTestRunVO,String runSuccessFlag)
  {
    JmeterRunConfig jmeterRunConfig = null;
    jmeterRunConfig = JmeterRunConfigFactory
        .getTestRunDetailsInShowResult(session,
            jmeterTestRunVO.getJmeterTestRunId().toString());
    jmeterRunConfig.setJmeterRunSuccessFlag(runSuccessFlag);
    // save is used on an entity that was loaded from the session, and no flush is done here. The
    // change is persisted only when the caller's session flushes or commits.
    session.save(jmeterRunConfig);
  }
  
  /**
   * This method contains business logic to purge the jmeter test data
   */
  @Override
  protected ALMStatusVO handlePurgeJmeterTestExecutionData(Session session, UserSettings userSettings, JMeterTestRunVO jmeterTestRunVO)
  {
    LOGGER.debug("Inside handlePurgeJmeterTestExecutionData() method");
    ALMStatusVO statusVO = new ALMStatusVO();
    if (session != null && jmeterTestRunVO != null)
    {
      boolean isJmeterRunPurgingAllowed = purgeJmeterTestExecutionDataPrerequisite(session, jmeterTestRunVO);
      LOGGER.debug("isJmeterRunPurgingAllowed === " + isJmeterRunPurgingAllowed);
      if (isJmeterRunPurgingAllowed)
      {
        // Purging is allowed only when the status is JMETER-ANALYZED or TRUN_STATUS_COMPLETE. An
        // exception thrown by the rollback itself is not caught in this method.
        boolean isJmeterTestRunDataPurged = JMeterDataPurgeUtils.jmeterTestRunDataRollBack(jmeterTestRunVO, session, userSettings);
        LOGGER.debug("Inside handlePurgeJmeterTestExecutionData() method, isJmeterTestRunDataPurged ===  " + isJmeterTestRunDataPurged);
        if (isJmeterTestRunDataPurged)
        {
          statusVO.setSuccessful(true);
          statusVO.setMessage("started");
        }
        else
        {
          statusVO.setSuccessful(false);
          statusVO.setMessage("error");
        }
      }
      else
      {
        statusVO.setSuccessful(true);
        statusVO.setMessage("prerequisite_failed");
        LOGGER.debug("Prerequisite TRUN_STATUS handlePurgeJmeterTestExecutionData() method not met.");
      }
    }
    else
    {
      LOGGER.debug("Input parameter is NULL in handlePurgeJmeterTestExecutionData() method");
      statusVO.setMessage("error");
      statusVO.setSuccessful(false);
    }
    return statusVO;
  }
  
  /**
   * It checks whether the status of the run allows purging its data
   * 
   * @param session
   * @param jmeterTestRunVO
   * @return
   */
  private boolean purgeJmeterTestExecutionDataPrerequisite(Session session, JMeterTestRunVO jmeterTestRunVO)
  {
    boolean isJmeterRunPurgingAllowed = false;
    try
    {
      TestRun run = TestRunFactory.findByPrimaryKey(session, jmeterTestRunVO.getJmeterTestRunId());
      // Any exception during the status lookup leaves the flag false, so a missing run reads as
      // "prerequisite_failed" and not as an error.
      if (run.getStatus().equals(DomainValuesFactory.findByDomainId(session, "JMETER-ANALYZED")) || run.getStatus().equals(DomainValuesFactory.findByDomainId(session, "TRUN_STATUS_COMPLETE")))
      {
        isJmeterRunPurgingAllowed = true;
      }
      else
      {
        isJmeterRunPurgingAllowed = false;
      }
    }
    catch (Exception e)
    {
      LOGGER.printStackTrace(e);
    }
    return isJmeterRunPurgingAllowed;
  }

  @Override
  protected ALMStatusVO handleStopJmeterRun(Session session, JMeterTestRunVO jmeterRunVO)
  {
    LOGGER.startMethodInstrument("TestExecutionServiceBeanImpl",
                      "handleStopJmeterRun");
    LOGGER.debug("*********Create Jmeter SLA Profile - Service*********");

    ALMStatusVO almStatusVO = new ALMStatusVO();
        List scriptVOList  = new ArrayList();
        List testRunVOList = new ArrayList();
    try
    {
      if (session != null && jmeterRunVO != null)
      {
        //checking if the run can be stopped.
        boolean isJmeterStopRunAllowed = stopJmeterRunPrerequisite(session, jmeterRunVO);
        LOGGER.debug("isJmeterStopRunAllowed === " + isJmeterStopRunAllowed);
        
        if (isJmeterStopRunAllowed)
        {
          // The adapter id comes from the run's JMeter config and is set on both the inner VO and
          // the wrapper VO. The wrapper carries a one-element list that holds only this run.
          JmeterRunConfig jmeterRunConfig = JmeterRunConfigFactory.getTestRunDetailsInShowResult(session, jmeterRunVO.getJmeterTestRunId().toString());

          TestRunVO testRunVO = new TestRunVO();
          testRunVO.setId(jmeterRunVO.getJmeterTestRunId());
          testRunVO.setAdapter(jmeterRunConfig.getJmeterAdapterId().toString());
          testRunVO.setJMeterTestRunVO(jmeterRunVO);
          testRunVOList.add(testRunVO);
          TestRunVO tempTestRunVO = new TestRunVO();
          tempTestRunVO.setTestRunVOList(testRunVOList);
          tempTestRunVO.setId(jmeterRunVO.getJmeterTestRunId());
          tempTestRunVO.setAdapter(jmeterRunConfig.getJmeterAdapterId().toString());
          AutomationEngine automationEngine = (AutomationEngine) testRunVO.getAutomationEngine();
          AutomationServiceBeanImpl automationService = new AutomationServiceBeanImpl();
      // The stop request goes through the save-run-details path with an empty script list. The
      // reply is "started" once the request is handed off, not once the run has actually stopped.
      automationService.handleSaveRunDetailsForExecution(session, scriptVOList, tempTestRunVO);

          almStatusVO.setSuccessful(true);
          almStatusVO.setMessage("started"); 
      }
        else
        {
          almStatusVO.setSuccessful(true);
          almStatusVO.setMessage("prerequisite_failed");
          LOGGER.debug("Prerequisite TRUN_STATUS handleStopJmeterRun() method not met.");
        }
      }
      else
      {
        almStatusVO.setSuccessful(false);
        almStatusVO.setMessage("error");
      }

    }
    catch (Exception e)
    {
      almStatusVO.setSuccessful(false);
      LOGGER.printStackTrace(e);
       throw new StestSystemException(e);
    }
    finally
    {
      LOGGER.endMethodInstrument("TestExecutionServiceBeanImpl", "handleStopJmeterRun");
    }

    return almStatusVO;
  }
  
  /**
   * It checks whether the run is currently running and can be stopped
   * 
   * @param session
   * @param jmeterTestRunVO
   * @return
   */
  private boolean stopJmeterRunPrerequisite(Session session, JMeterTestRunVO jmeterTestRunVO)
  {
    boolean isJmeterRunPurgingAllowed = false;
    try
    {
        TestRun run = TestRunFactory.findByPrimaryKey(session, jmeterTestRunVO.getJmeterTestRunId());
        // A run can be stopped only while its status is JMETER-RUNNING.
        if (run.getStatus().equals(DomainValuesFactory.findByDomainId(session, "JMETER-RUNNING")))
        {
            isJmeterRunPurgingAllowed = true;
        }
        else
        {
          isJmeterRunPurgingAllowed = false;
        }
    }
    catch (Exception e)
    {
      LOGGER.printStackTrace(e);
    }
    return isJmeterRunPurgingAllowed;
  }
  
  /***
     * 
     * Method handleCreateJmeterTestExecutionJasperReport for creating the jasper report of jmeter runs
     */
    @Override
    public ALMStatusVO handleCreateJmeterTestExecutionJasperReport(
            Session session, UserSettings userSettings,JmeterTestResultVO jmeterTestResultVO,Session sessionForReportThread)
    {
        LOGGER.debug("Inside handleCreateJmeterTestExecutionJasperReport() method");
        ALMStatusVO statusVO = new ALMStatusVO();
        try
        {
            if (session != null && jmeterTestResultVO != null)
            {
                JMeterTestRunVO jmeterTestRunVO = new JMeterTestRunVO();
                jmeterTestRunVO.setJmeterTestRunId(jmeterTestResultVO.getJmeterTestRunId());
                    
                //checking if the run is ready for Jasper Report Creation.
                boolean isJmeterReportGenerationAllowed = jasperReportJmeterTestExecutionDataPrerequisite(session, jmeterTestRunVO);
                LOGGER.debug("isJmeterReportGenerationAllowed === " + isJmeterReportGenerationAllowed);
                if (isJmeterReportGenerationAllowed)
                {
                    Long entityId = null;
                    entityId = jmeterTestRunVO.getJmeterTestRunId();
                    LOGGER.debug("entityId === " + entityId);
                    if (entityId != null)
                    {
                        TestRun runDataProcessing = null;
                        runDataProcessing = TestRunFactory.findByPrimaryKey(session,jmeterTestRunVO.getJmeterTestRunId());
                        // The status is set to JMETER-REPORT-GENERATING and flushed before the
                        // generator thread starts, so the report prerequisite should reject a
                        // second request while one is in progress.
                        DomainValues statusDataProcessing= DomainValuesFactory.findByDomainId(session, "JMETER-REPORT-GENERATING");
                        runDataProcessing.setStatus(statusDataProcessing);
                        runDataProcessing.setLastUpdatedOn(new java.sql.Timestamp(System.currentTimeMillis()));
                        session.update(runDataProcessing);
                        session.flush();
                        
                        // The generator receives a fresh VO that carries only the run id, and it
                        // uses its own session, because the request session is closed in the
                        // finally block below.
                        JmeterReportGenerator jmeterReportGenerator = new JmeterReportGenerator(jmeterTestRunVO,sessionForReportThread, userSettings);
                        jmeterReportGenerator.start();
                        statusVO.setSuccessful(true);
                        statusVO.setMessage("started");
                        
                    }
                    else
                    {
                        LOGGER.debug("NULL entityId parameter received in handleCreateJmeterTestExecutionJasperReport() method");
                        // No message is set on this path, so callers see successful=false with no
                        // message.
                        statusVO.setSuccessful(false);
                    }
                }
                else
                {
                    statusVO.setSuccessful(true);
                    statusVO.setMessage("prerequisite_failed");
                    LOGGER.debug("Prerequisite TRUN_STATUS handleCreateJmeterTestExecutionJasperReport() method not met.");
                }
            }
            else
            {
                statusVO.setSuccessful(false);
                statusVO.setMessage("error");
                LOGGER.debug("Input parameter is NULL in handleCreateJmeterTestExecutionJasperReport() method");
            }
        }
        catch (Exception e)
        {
            // This log line dereferences jmeterTestResultVO. That is safe here because the null
            // check comes first inside the try block.
            LOGGER.debug("Error in handleCreateJmeterTestExecutionJasperReport For jmeterTestRunId = "+jmeterTestResultVO.getJmeterTestRunId());
            statusVO.setSuccessful(false);
            statusVO.setMessage("error");
            throw new StestSystemException(e);
        }
        finally
        {
            if (session != null)
            {
                // Like handleProcessJmeterTestExecutionData, this method closes the caller's
                // session on every path.
                session.close();
            }
        }
        return statusVO;
    }
}
