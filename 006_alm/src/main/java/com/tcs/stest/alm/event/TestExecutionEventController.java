/*
 * Records a step execution when an attachment is added. beforeAddAttachment builds a new
 * StepExecution for the given test run and step, with the "no status" value, the current time and
 * the calling user, then saves and flushes it through the event's Hibernate session. It returns
 * the generated id as a string under "stepExecutionId"; the on and after phases return null.
 */
package com.tcs.stest.alm.event;

import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.tcase.TestStep;
import com.tcs.stest.alm.entity.tcase.TestStepImpl;
import com.tcs.stest.alm.entity.texec.StepExecution;
import com.tcs.stest.alm.entity.texec.StepExecutionImpl;
import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunImpl;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesImpl;
import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;

import java.sql.Timestamp;
import java.util.Date;

import org.hibernate.Session;

public class TestExecutionEventController {
	
	private static final StestLogger LOGGER = StestLogger.getLogger(TestExecutionEventController.class
			.getName());
	
	

	
	
	
	
	 public static HandlerOutput beforeAddAttachment(final EventInput ei) throws StestException, Throwable {
		 StestLogger.startMethodInstrument("TestExecutionEventController", "beforeAddAttachment");
		 
		  HandlerOutput handlerOutput = new HandlerOutput();
	    
	    try {
	    	Session session = ei.getSession();
	    	// testRunId and stepId are required: a missing value fails on toString() and a
	    	// non-numeric one fails in Long.valueOf below; either is logged and rethrown by the
	    	// catch.
	    	String testRunId = ei.getInputData("initial-data", "testRunId").toString();
	        String stepId = ei.getInputData("initial-data", "stepId").toString();
	        LOGGER.debug("called step no : "+ei.getInputData("initial-data", "calledStepNo"));
	        // calledStepNo is optional; when absent it stays null and the step execution's called
	        // step number is left unset.
	        String calledStepNo= ei.getInputData("initial-data", "calledStepNo") !=null ? ei.getInputData("initial-data", "calledStepNo").toString():null;
			AppUser appUser=(AppUser)ei.getInputData("initial-data", "appUser");

	       
	       String stepExecutionId ="";
	       StepExecution stepExec = new StepExecutionImpl();
	       stepExec.setActualResult(" ");
	       DomainValues status = new DomainValuesImpl();
	       // Only the id is set on the status, test run and test step objects built here; no other
	       // fields are filled.
	       Long statusId = DomainValuesFactory.getIdByDomainId(session, "STEP_STATUS_NO_STATUS");
	       LOGGER.debug("statusId: "+statusId);
	       status.setId(statusId);
	       stepExec.setStatus(status);
	       stepExec.setExecutedOn(new Timestamp(new Date().getTime()) );
	       stepExec.setExecutedBy(appUser);
	       TestRun run = new TestRunImpl();
			run.setId(Long.valueOf(testRunId));
	       stepExec.setTestRun(run);
	       TestStep step = new  TestStepImpl();
	       step.setId(Long.valueOf(stepId));
	       stepExec.setTestStep(step);
	       LOGGER.debug("Having called step no : "+calledStepNo);
	       if(calledStepNo != null){
	    	   stepExec.setCalledStepNo(calledStepNo);
	       }
	       // The save and flush come before getId(), whose value is turned into the string put in
	       // the output.
	       session.save(stepExec);
	       session.flush(); 
	       stepExecutionId = stepExec.getId().toString();
	       handlerOutput.putData("stepExecutionId", stepExecutionId);
	    }
	    
	    catch(Throwable th){
			LOGGER.debug("exception occured in beforeAddAttachment");
			LOGGER.printStackTrace(th);
			throw th;
		}
	    finally{
	    	StestLogger.endMethodInstrument("TestExecutionEventController", "beforeAddAttachment");
	    }
	    return handlerOutput;
	}
	    
        /**
         * Returns null, not an empty HandlerOutput.
         */
        public static HandlerOutput onAddAttachment(final EventInput ei) throws StestException {
			
			return null;
		}
        
        public static HandlerOutput afterAddAttachment(final EventInput ei) throws StestException {
			
			return null;
		}
	

}
