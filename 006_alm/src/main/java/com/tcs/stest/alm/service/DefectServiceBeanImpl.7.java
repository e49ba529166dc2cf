package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.DefectToReqTcase;
import com.tcs.stest.alm.entity.defect.DefectToReqTcaseFactory;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.texec.StepExecutionFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.EntityLabelsVO;
import com.tcs.stest.alm.vo.defect.DefectDetailsVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;
import org.joda.time.DateTime;
import org.quartz.Scheduler;
import org.quartz.Trigger;
import org.quartz.TriggerKey;
import org.quartz.impl.StdSchedulerFactory;

public class DefectServiceBeanImpl extends DefectServiceBean implements  SessionBean  {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(DefectServiceBeanImpl.class.getName());

	
	/**
	 * Forms a value object (DefectDetailsVO) from the entity
	 * @param session
	 * @param defect
	 * @param userPk
	 * @param userSettings
	 * @param schedName
	 * @return DefectDetailsVO value object
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	DefectDetailsVO formDefectDetailsVO(Session session,
			Defect defect, Long userPk, UserSettings userSettings, String schedName)
			throws Exception {
		try {
			DefectDetailsVO defectDetailVO = new DefectDetailsVO();
			DateTime lastUpdOn = null;
			SimpleDateFormat sdf = new SimpleDateFormat(
					ALMApplicationProperties.DATE_TIME_FORMAT);
			SimpleDateFormat dateFmt = new SimpleDateFormat(
					ALMApplicationProperties.DATE_FORMAT);

			defectDetailVO.setId(defect.getId());
			defectDetailVO.setDefectId(defect.getDefectId());
			defectDetailVO.setSummary(defect.getSummary());

			String dateTimeStr = null;
			defectDetailVO.setFixedBy(formVOFromEntity(defect.getFixedBy()));
			// lastUpdOn takes the verified time when both fixed and verified times exist, because
			// that assignment runs later.
			if (defect.getFixedOn() != null) {
				lastUpdOn = new DateTime(defect.getFixedOn());
				dateTimeStr = DateTimeUtilities.formatDateTimeForUser(
						userSettings, defect.getFixedOn());
				defectDetailVO.setFixedOnString(dateTimeStr);
			}
			defectDetailVO.setVerifiedBy(formVOFromEntity(defect
					.getVerifiedBy()));
			if (defect.getVerifiedOn() != null) {
				lastUpdOn = new DateTime(defect.getVerifiedOn());
				dateTimeStr = DateTimeUtilities.formatDateTimeForUser(
						userSettings, defect.getVerifiedOn());
				defectDetailVO.setVerifiedOnString(dateTimeStr);
			}
			defectDetailVO.setReportedBy(formVOFromEntity(defect.getCreatedBy()));
			// The created time is formatted without a null check, so a defect is expected always
			// to have one.
			defectDetailVO.setReportedOnString(DateTimeUtilities
					.formatDateTimeForUser(userSettings, defect.getCreatedOn()));

			defectDetailVO.setLastUpdatedBy(formVOFromEntity(defect
					.getLastUpdatedBy()));
			if (defect.getLastUpdatedOn() != null) {
				defectDetailVO.setLastUpdatedOn(defect.getLastUpdatedOn());
				defectDetailVO.setLastUpdatedOnString(DateTimeUtilities
						.formatDateTimeForUser(userSettings,
								defect.getLastUpdatedOn()));
			}

			defectDetailVO.setLastCommentedBy(formVOFromEntity(defect
					.getLastCommentedBy()));
			if (defect.getLastCommentedOn() != null) {
				defectDetailVO.setLastCommentedOnString(DateTimeUtilities
						.formatDateTimeForUser(userSettings,
								defect.getLastCommentedOn()));
			}
			defectDetailVO.setLastComment(defect.getLastComment());

			if (defect.getFoundInBuild() != null) {
				defectDetailVO.setFoundInBuildId(defect.getFoundInBuild()
						.getId());
				defectDetailVO.setFoundInBuild(defect.getFoundInBuild()
						.getName());
			}

			ArrayList releaseList = new ArrayList();

			if (defect.getFoundInPhase() != null) {
				defectDetailVO.setFoundInPhaseId(defect.getFoundInPhase()
						.getId());
				defectDetailVO.setFoundInPhase(defect.getFoundInPhase()
						.getName());
				LOGGER.debug(" defect.getFoundInRelease().getId() is "
						+ defect.getFoundInPhase().getId());
				
				// A found-in phase is assumed always to have a release. The release is reached
				// through the phase, not stored directly on the defect.
				defectDetailVO.setFoundInReleaseId(defect.getFoundInPhase().getRelease().getId());
				defectDetailVO.setFoundInRelease(defect.getFoundInPhase().getRelease().getName());
			}

			releaseList = new ArrayList();
			if (defect.getFixedInBuild() != null) {
				defectDetailVO
						.setFixedInBuildId(defect.getFixedInBuild().getId());
				defectDetailVO.setFixedInBuild(defect.getFixedInBuild()
						.getName());
				// Fixed-in phase and release come from the fixed-in build's chain, so they are
				// only set when a fixed-in build exists.
				defectDetailVO.setFixedInPhaseId(defect.getFixedInBuild()
						.getPhase().getId());
				defectDetailVO.setFixedInPhase(defect.getFixedInBuild()
						.getPhase().getName());

				defectDetailVO.setFixedInReleaseId(defect.getFixedInBuild().getPhase().getRelease().getId());
				defectDetailVO.setFixedInRelease(defect.getFixedInBuild().getPhase().getRelease().getName());
			}

			if (defect.getTargetRelease() != null) {
				defectDetailVO.setTargetReleaseId(defect.getTargetRelease()
						.getId());
				defectDetailVO.setTargetRelease(defect.getTargetRelease().getName());
				LOGGER.debug(" defect.getTargetRelease().getId() is "
						+ defect.getTargetRelease().getId());
			} else {
				// Explicit nulls keep the VO fields empty when there is no target release.
				defectDetailVO.setTargetReleaseId(null);
				defectDetailVO.setTargetRelease(null);
			}

			defectDetailVO.setSeverity(formVOFromEntity(defect.getSeverity()));
			defectDetailVO.setPriority(formVOFromEntity(defect.getPriority()));
			defectDetailVO.setStatus(formVOFromEntity(defect.getStatus()));

			boolean multipleExec = false;
			
			Collection runDetails = new ArrayList();
			Collection execDetails = StepExecutionFactory.getRunDetailsForDefectId(session,defect.getId());

			if (execDetails != null && !execDetails.isEmpty()) {
				Iterator iter = execDetails.iterator();
				Object[] obj = null;
				StringBuffer str = null;
				String step = null;
				Integer stepNo = null;
				ArrayList stepExecIds = null;
				boolean first = true;
				
				while (iter.hasNext()) {
					// Each row is read by position: 0 step execution id, 1 activity, 2 test set, 3
					// test run, 4 test case, 5 step name, 6 fallback step text. The first row
					// alone fills the single-valued fields, and every row adds one path string to
					// runDetails.
					obj = (Object[]) iter.next();	
					
					// When obj[5] is null, the step comes from obj[6], keeping only the text
					// before the first "#@#". For example "Login#@#extra" becomes "Login". A null
					// obj[6] as well would throw here.
					if (obj[5] != null) {
						step = (String) obj[5];
					} else {
						step = (String) obj[6];
						step=step.split("#@#")[0];
					}
					
					if (first) {
						defectDetailVO.setStepExecID((Long) obj[0]);
						defectDetailVO.setActivity((String) obj[1]);
						defectDetailVO.setTestSet((String) obj[2]);
						defectDetailVO.setTestRun((String) obj[3]);
						defectDetailVO.setTestCase((String) obj[4]);
						defectDetailVO.setTestStep(step);
						first = false;
					}
					
					//display Activity / TestSet / TestRun / TestCase / step
					str = new StringBuffer();
					str.append(obj[1]);
					str.append(" / " + obj[2]);
					str.append(" / " + obj[3]);
					str.append(" / " + obj[4]);
					str.append(" / " + step);
					runDetails.add(str.toString());
				}
			}

			//enable the multi executions link
			multipleExec = (execDetails == null) || (execDetails.size() > 1);
			defectDetailVO.setMultipleExec(multipleExec);
			
			defectDetailVO.setRunDetails(runDetails);
			
			defectDetailVO.setDescription(defect.getDescription());
			defectDetailVO.setComments(defect.getComments());

			defectDetailVO.setReopenCount(defect.getReopenCount());

			defectDetailVO.setCurrentOwner(formVOFromEntity(defect
					.getCurrentOwner()));
			LOGGER.debug("DefId>>" + defect.getDefectId());
			LOGGER.debug("DraftFlag>>" + defect.getDraftFlag());
			// getDraftFlag must not be null. Only "Y" maps to "Yes" and anything else shows as
			// "No".
			defectDetailVO.setDraftFlag((defect.getDraftFlag().equals("Y") ? "Yes"
					: "No"));
			LOGGER.debug("DraftModifiedFlag>>"+ defectDetailVO.getDraftFlag());
			if (defect.getTransactionStep() != null) {
				defectDetailVO.setPendingStepId(defect.getTransactionStep().getId());
				defectDetailVO.setPendingStepName(defect.getTransactionStep().getName());
			}
			
			// linked requirements and test cases
			Collection linkedReqTcaseList = DefectToReqTcaseFactory.findByDefId(session,defect.getId());

			if (linkedReqTcaseList != null && !linkedReqTcaseList.isEmpty()) {
				Collection linkDetails = new ArrayList();
				Iterator iter = linkedReqTcaseList.iterator();
				DefectToReqTcase linkedReqTcase = null;
				String reqId = null;
				String tcaseId = null;
				
				while (iter.hasNext()) {
					linkedReqTcase = (DefectToReqTcase) iter.next();
					
					reqId = linkedReqTcase.getRequirement() != null ? linkedReqTcase.getRequirement().getReqId() : null;
					tcaseId = linkedReqTcase.getTestcase() != null? linkedReqTcase.getTestcase().getCaseId() : null;
					
					LOGGER.debug("reqId>>"+reqId+" <<<TcaseId >>>> "+tcaseId);
					// A reqId that is blank after trimming is ignored, the same as a missing
					// requirement.
					if((reqId != null && ! "".equals(reqId.trim())))
					{
						
						Requirement req  = linkedReqTcase.getRequirement();
						
						// Blank and null version numbers are both treated as "no version", so an
						// empty string counts the same as a missing value.
						String reqVersionNo = req.getWorkingVersion().getVersionNo() != null && !"".equals(req.getWorkingVersion().getVersionNo().trim()) ? req.getWorkingVersion().getVersionNo() : null; 
						
						LOGGER.debug("req.getDeleteFlag() "+req.getDeleteFlag()+"  reqVersionNo "+reqVersionNo+"  req.getCreatedBy().getId() "+req.getCreatedBy().getId()+" userPk "+userPk);
						
						// A linked requirement is listed only if it is not flagged deleted and
						// either has a non-blank working version number or, without one, was
						// created by the calling user. Each accepted link overwrites reqId, so the
						// last accepted one wins.
						if(!req.getDeleteFlag().equals("Y") && (reqVersionNo!=null  || (reqVersionNo==null && req.getCreatedBy().getId().equals(userPk))) )
						{
								LOGGER.debug("link details reqId>> "+reqId);
								defectDetailVO.setReqId(reqId);
								linkDetails.add(reqId.toString());
						}
					}
					if((tcaseId != null && ! "".equals(tcaseId.trim())))
					{
						 TestCase tcase  = linkedReqTcase.getTestcase();
						String tcaseVersionNo = tcase.getWorkingVersion().getVersionNo() != null && !"".equals(tcase.getWorkingVersion().getVersionNo().trim()) ? tcase.getWorkingVersion().getVersionNo() : null; 
						
						LOGGER.debug("getDeleteFlag() "+tcase.getDeleteFlag()+"  tcaseVersionNo "+tcaseVersionNo+"  tcase.getCreatedBy().getId() "+tcase.getCreatedBy().getId());
						// Same visibility rule for test cases. setTestCase here overwrites the
						// test case name taken from the first execution row with the linked case
						// id.
						if(!tcase.getDeleteFlag().equals("Y") && (tcaseVersionNo!=null || (tcaseVersionNo==null && tcase.getCreatedBy().getId().equals(userPk))) )
						{
							defectDetailVO.setTestCase(tcaseId);
							linkDetails.add(tcaseId.toString());
						}
					}
				}				
				
				defectDetailVO.setLinkDetails(linkDetails);
			}
			
			List slaDetails = handleGetSLADetailsForDefect(session,
					defect.getId());

			// parse the collection of list
			Iterator iter = slaDetails.iterator();
			Object[] obj = null;
			String slaName = null;
			String slaColorCode = null;
			String slaRuleId = null;
			Integer slaLevel = null;
			Long lastLevelRepeatInterval = null; 
			// Only the last row of the SLA details reaches the VO, because each pass overwrites
			// the locals. An empty list leaves them all null.
			while (iter.hasNext()) {
				obj = (Object[]) iter.next();
				slaColorCode = (String) obj[0];
				slaName = (String) obj[1];
				slaLevel = (Integer) obj[2];
				slaRuleId = (String) obj[3];
				lastLevelRepeatInterval = obj[4] !=null ? (Long)obj[4] :null;
			}

			defectDetailVO.setSlaName(slaName);
			defectDetailVO.setSlaColorCode(slaColorCode);
			defectDetailVO.setSlaLevel(slaLevel);
			defectDetailVO.setSlaRuleId(slaRuleId);
			LOGGER.debug("slaName:" + slaName + " slaColorCode: "
					+ slaColorCode);
			
			// The next trigger time is shown only when no remaining time and no next escalation
			// level are stored on the defect and the last SLA row has a repeat interval.
			if(defect.getSlaRemainingTime()==null && defect.getNextSlaEscLevel()==null && lastLevelRepeatInterval!=null) {
			
				String nextSLATriggerTimeStr  = "";
				StdSchedulerFactory sf = new StdSchedulerFactory();

				Scheduler quartzScheduler = null;
				// The scheduler is looked up by the caller's schedName through
				// StdSchedulerFactory.
				quartzScheduler =  sf.getScheduler(schedName);
				// The trigger is looked up by SLA_TRIGGER_KEY_PREFIX plus the defect's primary
				// key, in group "SLA_JOB_GROUP". A different key or group means no trigger is
				// found and no time is shown.
				Trigger trigger = quartzScheduler.getTrigger(TriggerKey.triggerKey(ALMApplicationProperties.SLA_TRIGGER_KEY_PREFIX+defect.getId(),"SLA_JOB_GROUP"));

			    if(trigger!=null) {
			    // getNextFireTime can be null for a trigger that will not fire again, and that
			    // case would throw here.
			    Timestamp nextSLATriggerTime = new Timestamp( trigger.getNextFireTime().getTime());
			  
			    LOGGER.debug(" nextSLATriggertime "+nextSLATriggerTime);
		
				 nextSLATriggerTimeStr = DateTimeUtilities.formatDateTimeForUser(userSettings,
							nextSLATriggerTime);
				 LOGGER.debug("nextSLATriggerTimeStr "+nextSLATriggerTimeStr);
				defectDetailVO.setNextSlaTriggerTime(nextSLATriggerTimeStr);
			    }
				
			}
			
			SharedServiceBeanImpl sharedService = new SharedServiceBeanImpl();

			// Labels are looked up with the defect's primary key under entity type
			// "ENTITY_TYPE_DEFECT".
			EntityLabelsVO entityLabelsVO = sharedService.fetchTaggedLabelsAndIds(session, defect
					.getId(), "ENTITY_TYPE_DEFECT");
			defectDetailVO.setTaggedLabelsArr(entityLabelsVO
					.getTaggedLabelsArr());

			return defectDetailVO;
		} catch (Exception e) {
			// The exception is logged and then rethrown unchanged, so callers still see the
			// original failure.
			LOGGER.printStackTrace(e);
			throw e;
		}
	}

	
}
