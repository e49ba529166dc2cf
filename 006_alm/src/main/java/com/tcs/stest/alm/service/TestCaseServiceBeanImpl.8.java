package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.tcase.jmeter.JmeterOverallSlaDomainVal;
import com.tcs.stest.alm.entity.tcase.jmeter.JmeterOverallSlaDomainValFactory;
import com.tcs.stest.alm.entity.tcase.jmeter.JmeterSlaProfile;
import com.tcs.stest.alm.entity.tcase.jmeter.JmeterSlaProfileFactory;
import com.tcs.stest.alm.entity.tcase.jmeter.JmeterTestDesignOverallSla;
import com.tcs.stest.alm.entity.tcase.jmeter.JmeterTestDesignOverallSlaFactory;
import com.tcs.stest.alm.entity.tcase.jmeter.JmeterTestDesignOverallSlaImpl;
import com.tcs.stest.alm.entity.tcase.jmeter.JmeterTestDesignTxnSlaFactory;
import com.tcs.stest.alm.entity.tcase.jmeter.JmeterTxnNameDomainVal;
import com.tcs.stest.alm.entity.tcase.jmeter.JmeterTxnNameDomainValFactory;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.tcase.jmeter.JmeterSlaVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.StatusVO;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Service handlers for JMeter SLA profiles and their overall SLA rows. Each one works in the
 * Hibernate session it is given and never begins or commits a transaction itself.
 */
public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements
		SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());

	
	@Override
	protected JmeterSlaVO handleGetJmeterSlaProfileList(Session hibernateSession,
			JmeterSlaVO jmeterSlaVO) {
		// The start and end instrumentation calls must use the same class and method labels to
		// pair up.
		StestLogger.startMethodInstrument("TestCaseServiceBeanImpl", "handleGetJmeterSlaProfileList");
		LOGGER.debug("*********Get Jmeter SLA Profile List - Service*********");
		JmeterSlaVO responseJmeterSlaVO=new JmeterSlaVO();
		List<JmeterSlaVO> jmeterSlaProfileList = new ArrayList<JmeterSlaVO>();
		try {			
			Long testCaseVersionId  = jmeterSlaVO.getTestCaseVersionId();
			long totalProfileCount = 0l;
			LOGGER.debug("Test Case Version ID in handleGetJmeterSlaProfileList = "+testCaseVersionId);
			List<JmeterTxnNameDomainVal> txnList = JmeterTxnNameDomainValFactory.getTxnDetailsSummaryList(hibernateSession, testCaseVersionId);
			// Only one page of profiles, chosen by the query object, is built into the list. The
			// total count below is queried separately, so the caller can page even when this page
			// is empty.
			List<JmeterSlaProfile> list = JmeterSlaProfileFactory.getJmeterSlaProfileListWithPagination(hibernateSession, testCaseVersionId,jmeterSlaVO.getQvo());						 			
			if(list.size()>0){
				
				for (int counter=0; counter< list.size(); counter++ ){
					
					JmeterSlaVO tempJmeterSlaVO = new JmeterSlaVO();
					JmeterSlaProfile jmeterSlaProfileEntity = list.get(counter);
					tempJmeterSlaVO.setJmeterSlaProfileId(jmeterSlaProfileEntity.getId());
					String profileName = jmeterSlaProfileEntity.getProfileName();
					tempJmeterSlaVO.setJmeterProfileName(profileName);					
					tempJmeterSlaVO.setJmeterProfileDescription(jmeterSlaProfileEntity.getProfileDescription());
					tempJmeterSlaVO.setTransactionSlaCount(jmeterSlaProfileEntity.getTransactionalSlaCount());
					tempJmeterSlaVO.setOverallSlaCount(jmeterSlaProfileEntity.getOverallSlaCount());
					// The default flag is shown as the display value of the YES or NO domain
					// entry. Only one of the two lookups runs.
					tempJmeterSlaVO.setDefaultField(jmeterSlaProfileEntity.getIsDefault()==true?DomainValuesFactory.findByDomainId(hibernateSession, "JMETER-SLA-IS-DEFAULT-YES").getDomainValue():DomainValuesFactory.findByDomainId(hibernateSession, "JMETER-SLA-IS-DEFAULT-NO").getDomainValue());
					// Every profile row gets the same flag, since it depends only on the test case
					// version's transactions.
					tempJmeterSlaVO.setIsTxnControllerPresentInScript(txnList.size()>0?true:false);
					
					jmeterSlaProfileList.add(tempJmeterSlaVO);
				}
			}			
			totalProfileCount= JmeterSlaProfileFactory.getJmeterTotalSlaProfilePresentCount(hibernateSession,testCaseVersionId);
			LOGGER.debug("totalProfileCount in handleGetJmeterSlaProfileList = "+totalProfileCount);
			responseJmeterSlaVO.setTotalSlaCount(totalProfileCount);
			responseJmeterSlaVO.setJmeterSlaProfileList(jmeterSlaProfileList);		
		} catch (Exception exception) {
			// Every failure is wrapped in StestSystemException. The finally block still closes the
			// instrumentation.
			LOGGER.printStackTrace(exception);
			throw new StestSystemException(exception);
		}
		finally{
			StestLogger.endMethodInstrument("TestCaseServiceBeanImpl", "handleGetJmeterSlaProfileList");
		}
		return responseJmeterSlaVO;
	}

	@Override
	protected StatusVO handleUpdateJmterSlaProfileDetails(
			Session hibernateSession, JmeterSlaVO jmeterSlaVO) {
		return null;
	}

	@Override
	protected ALMStatusVO handleDeleteJmeterSlaProfile(Session hibernateSession,
			JmeterSlaVO jmeterSlaVO) {
		
		StestLogger.startMethodInstrument("TestCaseServiceBeanImpl", "handleDeleteJmeterSlaProfile");
		LOGGER.debug("*********Delete Jmeter SLA Profile - Service*********");
		ALMStatusVO almStatusVO=new ALMStatusVO();
		boolean isDataDeleted = false;
		
		try {
			LOGGER.debug("In handleDeleteJmeterSlaProfile, jmeterSlaProfileId = "+jmeterSlaVO.getJmeterSlaProfileId());
			// Deleting the overall SLA details of the profile
			isDataDeleted = JmeterTestDesignOverallSlaFactory.deleteJmeterTestDesignOverallSlaDetails(hibernateSession,jmeterSlaVO.getJmeterSlaProfileId());
			LOGGER.debug("JmeterTxnNameDomainValFactory deleted === "+isDataDeleted);
			
			// Deleting the transaction SLA details of the profile
			isDataDeleted = JmeterTestDesignTxnSlaFactory.deleteJmeterTestDesignTxnSlaDetails(hibernateSession,jmeterSlaVO.getJmeterSlaProfileId());			
			LOGGER.debug("JmeterTxnNameDomainValFactory deleted === "+isDataDeleted);
			
			// Deleting the SLA profile itself
			hibernateSession.delete(JmeterSlaProfileFactory.findByPrimaryKey(hibernateSession, jmeterSlaVO.getJmeterSlaProfileId()));
			almStatusVO.setSuccessful(true);
		} catch (Exception e) {
			// The status object is not returned on this path. Callers only see the
			// StestSystemException.
			almStatusVO.setSuccessful(false);
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}
		finally{
			StestLogger.endMethodInstrument("TestCaseServiceBeanImpl", "handleDeleteJmeterSlaProfile");
		}
		return almStatusVO;
	}

	@Override
	protected JmeterSlaVO handleViewJmeterOverallSlaDetails(Session hibernateSession,
			JmeterSlaVO jmeterSlaVO) {
		
		StestLogger.startMethodInstrument("TestCaseServiceBeanImpl", "handleViewJmeterOverallSlaDetails");
		LOGGER.debug("*********Get Jmeter Overall SLA Profile Grid Details - Service*********");
		JmeterSlaVO responseJmeterSlaVO=new JmeterSlaVO();
		long totalProfileCount = 0;
		List<JmeterSlaVO> jmeterSlaProfileList = new ArrayList<JmeterSlaVO>();
		try {			
			Long testCaseVersionId  = jmeterSlaVO.getTestCaseVersionId();
			LOGGER.debug("Test Case Version ID in handleViewJmeterOverallSlaDetails = "+testCaseVersionId);
			Long jmeterSlaProfileId = jmeterSlaVO.getJmeterSlaProfileId();
			LOGGER.debug("jmeterSlaProfileId in handleViewJmeterOverallSlaDetails = "+jmeterSlaProfileId);
			
			// One page of overall SLA rows, selected by the query object. The full count is
			// fetched separately below.
			List<JmeterTestDesignOverallSla> list = JmeterTestDesignOverallSlaFactory.getJmeterOverallSlaProfileDetailsWithPaging(hibernateSession, jmeterSlaProfileId,jmeterSlaVO.getQvo());
			if(list.size()>0){
				
				for (int counter=0; counter< list.size(); counter++ ){				
					JmeterSlaVO tempJmeterSlaVO = new JmeterSlaVO(); 
					String additionalNameDomainValue = "";
					JmeterTestDesignOverallSla jmeterTestDesignOverallSlaEntity = list.get(counter);					
					// The stored performance index name is a domain id. It yields both the id and
					// the display value of the metric.
					tempJmeterSlaVO.setDomainId(DomainValuesFactory.findByDomainId(hibernateSession, jmeterTestDesignOverallSlaEntity.getPerformanceIndexName()).getDomainId());
					tempJmeterSlaVO.setMetricType(DomainValuesFactory.findByDomainId(hibernateSession, jmeterTestDesignOverallSlaEntity.getPerformanceIndexName()).getDomainValue());
					// The grid carries the SLA value and row id as strings.
					tempJmeterSlaVO.setSlaValue(jmeterTestDesignOverallSlaEntity.getSlaValue().toString());
					tempJmeterSlaVO.setSeverity(DomainValuesFactory.findByDomainId(hibernateSession, jmeterTestDesignOverallSlaEntity.getSlaSeverity()).getDomainValue());
					tempJmeterSlaVO.setAcceptanceStatus(DomainValuesFactory.findByDomainId(hibernateSession, jmeterTestDesignOverallSlaEntity.getAcceptanceCriteriaFlag()).getDomainValue());
					// Rows for any other metric show an empty additional name.
					if(jmeterTestDesignOverallSlaEntity.getPerformanceIndexName().equalsIgnoreCase("JMETER-APPLICATION-PERFORMANCE-INDEX")){ 
						additionalNameDomainValue = DomainValuesFactory.findByDomainId(hibernateSession, jmeterTestDesignOverallSlaEntity.getAdditionalName()). getDomainValue(); 
					} 
					tempJmeterSlaVO.setAdditionalName(additionalNameDomainValue);
					tempJmeterSlaVO.setAdditionalValue(jmeterTestDesignOverallSlaEntity.getAdditionalValue());
					tempJmeterSlaVO.setExtnToIndiTrans(jmeterTestDesignOverallSlaEntity.getIsAppliedToAllTransaction());
					tempJmeterSlaVO.setJmeterTestDesignOverallSlaId(jmeterTestDesignOverallSlaEntity.getId().toString());
					jmeterSlaProfileList.add(tempJmeterSlaVO);
				}
			}	
			
			responseJmeterSlaVO.setJmeterSlaProfileList(jmeterSlaProfileList);
			totalProfileCount = JmeterTestDesignOverallSlaFactory.getJmeterOverallSlaProfileCount(hibernateSession,jmeterSlaProfileId);
			LOGGER.debug("totalProfileCount in handleViewJmeterOverallSlaDetails = "+totalProfileCount);
			responseJmeterSlaVO.setTotalSlaCount(totalProfileCount);
		} catch (Exception exception) {
			LOGGER.printStackTrace(exception);
			throw new StestSystemException(exception);
		}
		finally{
			StestLogger.endMethodInstrument("TestCaseServiceBeanImpl", "handleViewJmeterOverallSlaDetails");
		}
		return responseJmeterSlaVO;
	}

	
	/**
	 * Adds a new overall SLA row to a profile or edits an existing one, chosen by the job type.
	 */
	@Override
	protected ALMStatusVO handleAddOrUpdateJmeterOverallSlaDetails(
			Session hibernateSession, JmeterSlaVO jmeterSlaVO) {
		
		StestLogger.startMethodInstrument("TestCaseServiceBeanImpl", "handleAddOrUpdateJmeterOverallSlaDetails");
		LOGGER.debug("*********Create Jmeter Overall SLA Profile - Service*********");
		ALMStatusVO almStatusVO=new ALMStatusVO();
		try {
			
			Long testCaseVersionId  = jmeterSlaVO.getTestCaseVersionId();
			LOGGER.debug("Test Case Version ID in handleAddOrUpdateJmeterOverallSlaDetails = "+testCaseVersionId);
			Long jmeterSlaProfileId = jmeterSlaVO.getJmeterSlaProfileId();
			LOGGER.debug("jmeterSlaProfileId in handleAddOrUpdateJmeterOverallSlaDetails = "+jmeterSlaProfileId);
			String metricComboValue = jmeterSlaVO.getMetricType();
			LOGGER.debug("metricComboValue in handleViewJmeterOverallSlaDetails = "+metricComboValue);
			String metricDomainId = jmeterSlaVO.getDomainId();
			LOGGER.debug("metricDomainId in handleViewJmeterOverallSlaDetails = "+metricDomainId);
			String severityComboValue = jmeterSlaVO.getSeverity();
			LOGGER.debug("severityComboValue in handleViewJmeterOverallSlaDetails = "+severityComboValue);
			String acceptanceStatus = jmeterSlaVO.getAcceptanceStatus();
			LOGGER.debug("acceptanceStatus in handleViewJmeterOverallSlaDetails = "+acceptanceStatus);
			String slaValue = jmeterSlaVO.getSlaValue();
			LOGGER.debug("slaValue in handleViewJmeterOverallSlaDetails = "+slaValue);
			Double additionalValue = jmeterSlaVO.getAdditionalValue();
			LOGGER.debug("additionalValue in handleViewJmeterOverallSlaDetails = "+additionalValue);
			Boolean extnToTxnValue = jmeterSlaVO.getExtnToIndiTrans();
			LOGGER.debug("extnToTxnValue in handleViewJmeterOverallSlaDetails = "+extnToTxnValue);
			LOGGER.debug("extnToTxnValue in handleViewJmeterOverallSlaDetails = "+extnToTxnValue);			
			String jobType = jmeterSlaVO.getJobType();
			LOGGER.debug("jobType in handleViewJmeterOverallSlaDetails = "+jobType);
			String slaUnit = jmeterSlaVO.getSlaUnit();
			LOGGER.debug("slaUnit in handleViewJmeterOverallSlaDetails = "+slaUnit);
					
			// The job type is compared ignoring case. Any value other than ADD_SLA or EDIT_SLA
			// writes nothing but still reports success. A null job type throws and is wrapped
			// below.
			if(jobType.equalsIgnoreCase("ADD_SLA")){
				
				JmeterTestDesignOverallSla jmeterTestDesignOverallSla = new JmeterTestDesignOverallSlaImpl();
				
				JmeterSlaProfile jmeterSlaProfile = JmeterSlaProfileFactory.findByPrimaryKey(hibernateSession, jmeterSlaProfileId);
				
				JmeterOverallSlaDomainVal jmeterOverallSlaDomainVal= JmeterOverallSlaDomainValFactory.getJmeterPerformanceIndexDetails(hibernateSession, metricDomainId);
				String additionalName = "";
				// Only the application performance index metric has an additional name and value.
				// Its name comes from the domain definition, not from the request.
				if(metricDomainId.equalsIgnoreCase("JMETER-APPLICATION-PERFORMANCE-INDEX")){
					additionalName = jmeterOverallSlaDomainVal.getAdditionalName();
					jmeterTestDesignOverallSla.setAdditionalName(additionalName);
					jmeterTestDesignOverallSla.setAdditionalValue(additionalValue);
				}					
				jmeterTestDesignOverallSla.setPerformanceIndexName(metricDomainId);
				jmeterTestDesignOverallSla.setSlaSeverity(severityComboValue);
				// A non-numeric SLA value throws here, before the save, so no row is written.
				jmeterTestDesignOverallSla.setSlaValue(Double.parseDouble(slaValue));
				jmeterTestDesignOverallSla.setIsAppliedToAllTransaction(extnToTxnValue);
				jmeterTestDesignOverallSla.setDeleteFlag('N');				
				jmeterTestDesignOverallSla.setJmeterSlaProfile(jmeterSlaProfile); //Updating into foreign key
				// The stored unit comes from the metric's domain definition, not from the unit
				// sent in the request.
				jmeterTestDesignOverallSla.setSlaUnit(jmeterOverallSlaDomainVal.getSlaUnit()); 		
				jmeterTestDesignOverallSla.setAcceptanceCriteriaFlag(acceptanceStatus);
				
				hibernateSession.save(jmeterTestDesignOverallSla);
				// Flushing pushes the new row to the database before the recount query below, so
				// the stored count includes it.
				hibernateSession.flush();
				
				List<JmeterTestDesignOverallSla>  jmeterTestDesignOverallSlaList = JmeterTestDesignOverallSlaFactory.getJmeterOverallSlaProfileDetails(hibernateSession, jmeterSlaProfileId);
			
				// The profile's overall SLA count is recomputed from the stored rows, not
				// incremented. A profile that already had 2 rows gets 3 after this add.
				long overallSlaCount = jmeterTestDesignOverallSlaList.size();
				jmeterSlaProfile.setOverallSlaCount(overallSlaCount);
				hibernateSession.update(jmeterSlaProfile);				
				LOGGER.debug("jmeterTestDesignOverallSlaList.size() = "+jmeterTestDesignOverallSlaList.size());				
			}else if(jobType.equalsIgnoreCase("EDIT_SLA")){
				
				String jmeterTestDesignOverallSlaId = jmeterSlaVO.getJmeterTestDesignOverallSlaId();
				// The row id arrives as a string and must parse as a long.
				JmeterTestDesignOverallSla editJmeterTestDesignOverallSla = JmeterTestDesignOverallSlaFactory.findByPrimaryKey(hibernateSession, Long.parseLong(jmeterTestDesignOverallSlaId));
				editJmeterTestDesignOverallSla.setSlaSeverity(severityComboValue);
				editJmeterTestDesignOverallSla.setSlaValue(Double.parseDouble(slaValue));
				editJmeterTestDesignOverallSla.setIsAppliedToAllTransaction(extnToTxnValue);
				editJmeterTestDesignOverallSla.setAcceptanceCriteriaFlag(acceptanceStatus);
				// An edit never changes the metric, additional name or unit. For the application
				// performance index it may change only the additional value.
				if(metricDomainId.equalsIgnoreCase("JMETER-APPLICATION-PERFORMANCE-INDEX")){
					editJmeterTestDesignOverallSla.setAdditionalValue(additionalValue);
				}
				
				hibernateSession.update(editJmeterTestDesignOverallSla);
			} 
			almStatusVO.setSuccessful(true);
		} catch (Exception exception) {
			// As on delete, the failed status is not returned, because the exception is rethrown.
			almStatusVO.setSuccessful(false);
			LOGGER.printStackTrace(exception);
			throw new StestSystemException(exception);
		}
		finally{
			StestLogger.endMethodInstrument("TestCaseServiceBeanImpl", "handleAddOrUpdateJmeterOverallSlaDetails");
		}
		return almStatusVO;
	}
	/**
	 * Removes one overall SLA row and resets its profile's overall SLA count from the rows that
	 * remain.
	 */
	@Override
	protected ALMStatusVO handleRemoveJmeterOverallSlaDetails(
			Session hibernateSession, JmeterSlaVO jmeterSlaVO) {		
		
		// This start label must match the one passed to the end call in the finally block.
		StestLogger.startMethodInstrument("TestCaseServiceBeanImpl", "handleDeleteJmeterSlaProfile");
		LOGGER.debug("*********Delete Jmeter SLA Profile - Service*********");
		ALMStatusVO almStatusVO=new ALMStatusVO();
		
		try {
			LOGGER.debug("In handleDeleteJmeterSlaProfile, jmeterTestDesignOverallSlaId = "+jmeterSlaVO.getJmeterTestDesignOverallSlaId());
			
			JmeterTestDesignOverallSla jmeterTestDesignOverallSla = JmeterTestDesignOverallSlaFactory.findByPrimaryKey(hibernateSession, Long.parseLong(jmeterSlaVO.getJmeterTestDesignOverallSlaId()));
			
			// Keeping the profile id to recount its overall SLAs after the delete
			long jmeterSlaProfileId = jmeterTestDesignOverallSla.getJmeterSlaProfile().getId();
			
			// Deleting the overall SLA detail
			hibernateSession.delete(jmeterTestDesignOverallSla);			
			// Flushing applies the delete before the recount below, so the removed row is no
			// longer counted.
			hibernateSession.flush();			
							
			List<JmeterTestDesignOverallSla>  jmeterTestDesignOverallSlaList = JmeterTestDesignOverallSlaFactory.getJmeterOverallSlaProfileDetails(hibernateSession, jmeterSlaProfileId);
			
			// Recomputed the same way as on add. A profile with 3 rows is left with 2.
			long overallSlaCount = jmeterTestDesignOverallSlaList.size();			
			
			JmeterSlaProfile jmeterSlaProfile = JmeterSlaProfileFactory.findByPrimaryKey(hibernateSession, jmeterSlaProfileId);
			jmeterSlaProfile.setOverallSlaCount(overallSlaCount);
			
			hibernateSession.update(jmeterSlaProfile);
			LOGGER.debug("In handleDeleteJmeterSlaProfile, jmeterSlaProfileId = "+jmeterSlaProfileId+" and overall SLA Count = "+overallSlaCount);
			almStatusVO.setSuccessful(true);
		} catch (Exception e) {
			// The exception reaches the caller in place of this status.
			almStatusVO.setSuccessful(false);
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}
		finally{
			StestLogger.endMethodInstrument("TestCaseServiceBeanImpl", "handleDeleteJmeterSlaProfile");
		}
		return almStatusVO;
	}

}
