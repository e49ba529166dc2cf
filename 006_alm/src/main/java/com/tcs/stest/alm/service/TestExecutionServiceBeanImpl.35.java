package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.entity.texec.StepExecutionFactory;
import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.texec.cucumber.CucumberTestExecVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import java.sql.Timestamp;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class TestExecutionServiceBeanImpl extends
        TestExecutionServiceBean implements SessionBean {


    private static final StestLogger LOGGER = StestLogger
            .getLogger(TestExecutionServiceBeanImpl.class.getName());


    
    /**
     * Maps the pass/fail result from getCucumberRunPassFailStatus onto an LRUN status. Any result
     * other than CUCUMBER-RUN-SUCCESS-FAIL or CUCUMBER-RUN-SUCCESS-PASS keeps the status
     * CUCUMBER-RUN-SUCCESS-PENDING. Every exception, including a null testRunId, is rethrown as
     * StestSystemException.
     */
    public CucumberTestExecVO checkCucumberLRunStatusPassOrFail(
            Session session, CucumberTestExecVO cucumberTestExecVO) {
        LOGGER.debug("TestExecutionServiceBeanImpl, Start -> checkCucumberLRunStatusPassOrFail");
        CucumberTestExecVO respCucumberTestExecVO = new CucumberTestExecVO();

        // Default status, returned when the run has neither failed nor passed yet.
        String runStatus = "CUCUMBER-RUN-SUCCESS-PENDING";

        try {
            Long testRunId = cucumberTestExecVO.getTestRunId();
            LOGGER.debug("In checkLrLRunStatusPassOrFail run id = " + testRunId);
            // Checked before the lookup so that a missing id fails here with the field name.
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(testRunId, "testRunId");
            respCucumberTestExecVO = getCucumberRunPassFailStatus(session, cucumberTestExecVO);

            // A null getRunSucessStatus() throws here and ends up as a StestSystemException.
            if (respCucumberTestExecVO.getRunSucessStatus().equalsIgnoreCase(
                    "CUCUMBER-RUN-SUCCESS-FAIL")) {
                runStatus = "LRUN_STATUS_FAIL";

            }

            if (respCucumberTestExecVO.getRunSucessStatus().equalsIgnoreCase(
                    "CUCUMBER-RUN-SUCCESS-PASS")) {
                runStatus = "LRUN_STATUS_PASS";

            }
            // The status is set on the VO returned by the lookup, not on the caller's input VO.
            respCucumberTestExecVO.setRunStatus(runStatus);
            
        } catch (Exception e) {
            LOGGER.printStackTrace(e);
            throw new StestSystemException(e);
        }
        LOGGER.debug("TestExecutionServiceBeanImpl, End -> checkCucumberLRunStatusPassOrFail");
        return respCucumberTestExecVO;

    }


    @Override
    protected void handleUpdateCucumberRunStatus(Session session, Long testRunId, String status) {
        StestLogger.startMethodInstrument(this.getClass().getName(),
                "handleUpdateCucumberRunStatus");
        try{
	        LOGGER.debug("In handleUpdateCucumberRunStatus, testRunId :"+testRunId);
	        LOGGER.debug("In handleUpdateCucumberRunStatus, status :" + status);
	
	        // Get the TestRun entity
	        TestRun run = TestRunFactory.findByPrimaryKey(session, testRunId);
	        DomainValues runStatus = DomainValuesFactory.findByDomainId(session, status);
	
	        // Set the values for the status
	        run.setStatus(runStatus);
	
	        // Set the lastUpdatedOn and endDate
	        run.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
	
	        // Only a completed run gets an end date. Other statuses just touch lastUpdatedOn.
	        if (status.equalsIgnoreCase("CUCUMBER-COMPLETED")) {
	            run.setEndDate(new Timestamp(System.currentTimeMillis()));
	        }
	
	        
	        run.getTestCaseVersion();
	        
	        // Flushing pushes the status change to the database within this call, not at commit.
	        session.update(run);
	        session.flush();
        }catch (Throwable th){
                LOGGER.printStackTrace(th);
                throw new StestSystemException(th);
        }finally{
                 StestLogger.endMethodInstrument(this.getClass().getName(), "handleUpdateCucumberRunStatus");
        }
    }


    /**
     * Stores the comment on the run's test case version, not on the run itself. Any failure,
     * including a runId that is not a number, is only logged and never rethrown. The update is not
     * flushed here.
     */
    @Override
    protected void handleUpdateRunComment(Session session, String runId, String comment) {
        try {
            LOGGER.debug("@@handleUpdateRunComment");
            LOGGER.debug("###runId:" + runId);
            Long runID = (Long.valueOf(runId));
            TestRun run = TestRunFactory.findByPrimaryKey(session, runID);
            TestCaseVersion caseVersionn = TestCaseVersionFactory.findByPrimaryKey(session, run.getTestCaseVersion().getId());
            LOGGER.debug("###caseVersionn:" + caseVersionn.getId());
            caseVersionn.setRunComments(comment);
            LOGGER.debug("@@updated Comments:" + caseVersionn.getRunComments());
            session.update(caseVersionn);
        } catch (Exception e) {
            LOGGER.printStackTrace(e);
        }
    }

    
    /**
     * Creates an id from the folder test execution sequence.
     * 
     */
    private String generateStepExecutionFolderId(Session session) {
        Long nextValOfSeq = StepExecutionFactory.findNextValForSequence(session,
                ALMApplicationProperties.FOLDER_TEXEC_SEQUENCE);
        // The id is the configured prefix followed by the next sequence value.
        String execId = (ALMApplicationProperties.FOLDER_TEXEC_SEQUENCE_PREFIX + nextValOfSeq);
        return execId;

    }
}
