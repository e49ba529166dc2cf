/*
 * Decides, in the after phase of a workflow mail event, whether a mail about a defect is sent.
 * afterMailDetails loads the defect and the custom mailing options of the given mailing option id,
 * splits those options into severity ones (category "DEF_SEVERITY", compared ignoring case) and
 * all others, which are treated as priority ones, and returns Boolean "sendMail".
 * beforeMailDetails and onSaveDiscussion return null.
 */
package com.tcs.stest.alm.event;

import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.base.entity.workflow.CustomMailingOptions;
import com.tcs.stest.base.entity.workflow.MailingOptionsFactory;
import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;

import java.util.Iterator;
import java.util.List;

import org.hibernate.Session;

public class FetchDefectDetailsForWorkFlowController {

    private static final StestLogger LOGGER = StestLogger
            .getLogger(FetchDefectDetailsForWorkFlowController.class.getName());

    public static HandlerOutput beforeMailDetails(EventInput eventInput)
            throws StestException {

        return null;

    }

    public static HandlerOutput onSaveDiscussion(EventInput eventInput)
            throws StestException {

        return null;
    }

    /**
     * Decides whether the mail is sent: the defect's severity and priority
     * must each match one of the custom mailing options of that kind, if any
     * such options exist.
     *
     * @param eventInput
     * @return HandlerOutput
     * @throws StestException
     * @throws Throwable 
     */
    public static HandlerOutput afterMailDetails(EventInput eventInput)
            throws StestException, Throwable {

    	LOGGER.startMethodInstrument("FetchDefectDetailsForWorkFlowController",
                "afterMailDetails");
        HandlerOutput handlerOutput = new HandlerOutput();


        try {
        	Session session = eventInput.getSession();

            boolean sendMail = true;
            Long projectId = (Long) eventInput.getInputData("initial-data",
                    "projectId");
            Long mailOptionId = (Long) eventInput.getInputData("initial-data",
                    "mailingOptionsId");
            // defectId must be present; any stored type is accepted through toString().
            String defectId = (eventInput.getInputData("initial-data",
                    "defectId")).toString();
            Defect defect = DefectFactory.findByDefId(session, defectId,
                    projectId);

            List customMailOpts = MailingOptionsFactory.getCustomMailOpts(session,
            		mailOptionId);
            Iterator custMailIter = customMailOpts.iterator();

            CustomMailingOptions custMailOpt = null;
            // The counts show whether any option of each kind exists; the flags show whether the
            // defect matched one.
            int priorityCount = 0;
            int severityCount = 0;
            boolean severityFlag = false;
            boolean priorityFlag = false;
            while (custMailIter.hasNext()) {
                custMailOpt = (CustomMailingOptions) custMailIter.next();
                // Any option whose category is not DEF_SEVERITY counts as a priority option.
                if (custMailOpt.getDomainValues().getCategory()
                            .getDomainCategoryId().equalsIgnoreCase(
                                "DEF_SEVERITY")) {
                	severityCount++;
                    // Matches on domain value id.
                    if (defect.getSeverity().getId().equals(
                            custMailOpt.getDomainValues().getId())) {
                        severityFlag = true;
                    }
              } else {
            	 priorityCount++;
                    if (defect.getPriority().getId().equals(
                            custMailOpt.getDomainValues().getId())) {
                        priorityFlag = true;
                    }
                }
            }
            // No options of a kind means no filter on it: with severity options High and Low and
            // no priority options, a defect with severity High sends mail whatever its priority,
            // while severity Medium blocks it.
            if(severityCount == 0) {
            	severityFlag = true;
            }
            if(priorityCount == 0) {
            	priorityFlag = true;
            }
            // Both conditions must hold; an empty option list gives true.
            if (severityFlag && priorityFlag) {
                sendMail = true;
            } else {
                sendMail = false;
            }
            // Always written, as true or false, whenever no exception occurs.
            handlerOutput.putData("sendMail",new Boolean(sendMail));
        } catch (Throwable th) {
            LOGGER.debug("exception occured in afterMailDetails");
            LOGGER.printStackTrace(th);
            // Logged and rethrown; the finally block still closes the instrumentation.
            throw th;
        } finally {
            LOGGER.endMethodInstrument("FetchDefectDetailsForWorkFlowController",
                    "afterMailDetails");
        }

        return handlerOutput;
    }

}
