package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.Baseline;
import com.tcs.stest.alm.entity.BaselineFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ESignatureDetails;
import com.tcs.stest.alm.entity.ESignatureDetailsFactory;
import com.tcs.stest.alm.entity.backlog.AcceptanceTestToTcaseMapping;
import com.tcs.stest.alm.entity.backlog.AcceptanceTestToTcaseMappingFactory;
import com.tcs.stest.alm.entity.backlog.BlogTcaseMapping;
import com.tcs.stest.alm.entity.backlog.BlogTcaseMappingFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.tcase.Dataset;
import com.tcs.stest.alm.entity.tcase.DatasetImpl;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.MasterDataQueryVO;
import com.tcs.stest.alm.vo.tcase.TestCaseVO;
import com.tcs.stest.alm.vo.texec.TestRunSearchVO;
import com.tcs.stest.alm.vo.texec.cucumber.CucumberFeatureVO;
import com.tcs.stest.alm.vo.texec.cucumber.CucumberScenarioVO;
import com.tcs.stest.alm.vo.texec.cucumber.CucumberTestExecVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.Role;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.RoleVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class TestExecutionServiceBeanImpl extends TestExecutionServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(TestExecutionServiceBeanImpl.class.getName());

	@Override
	protected CucumberTestExecVO handleGetCucumberDataBeforeStartRun(Session session, CucumberTestExecVO cucumberTestExecVO){
		CucumberTestExecVO respCucumberTestExecVO=new CucumberTestExecVO();
		LOGGER.debug("TestExecutionServiceBeanImpl, Start -> handleGetCucumberDataBeforeStartRun");
		try {
			Long testCaseVersionId=cucumberTestExecVO.getTestCaseVersionId();
			Map texecDataSetMap=new HashMap();
			String datasets="";
			// Only datasets of the automated test-case type are collected for the run.
			Long testRunTypeId=DomainValuesFactory.getIdByDomainId(session, "TCASE_TYPE_AUTO");
			Collection tcDatasetList=TestStepFactory.findAllDatasets(session, testCaseVersionId, testRunTypeId);
			Iterator itr = tcDatasetList.iterator();
			while(itr.hasNext()) {
				Dataset Ds= new DatasetImpl();
				Ds=(Dataset)itr.next(); 
				// Each dataset id is followed by a comma, so ids 3 and 8 give "3,8,", with a
				// trailing comma. With no datasets the map holds an empty string for the version
				// id.
				datasets=datasets+Ds.getId()+',';
				LOGGER.debug("In handleGetCucumberDataBeforeStartRun, Data Set Id == "+Ds.getId());
			}
			// The map is keyed by the test case version id, and this method puts a single entry in
			// it.
			texecDataSetMap.put(testCaseVersionId,datasets);
			respCucumberTestExecVO.setTexecDataSetMap(texecDataSetMap);
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}finally {
			LOGGER.debug("TestExecutionServiceBeanImpl, End -> handleGetCucumberDataBeforeStartRun");
		}
		return respCucumberTestExecVO;
	}
	
	
	private CucumberTestExecVO getCucumberFeatureFilesData(Session session, CucumberTestExecVO cucumberTestExecVO){
		LOGGER.startMethodInstrument(this.getClass().getName(), "getCucumberFeatureFilesData");
		boolean success = false;
		long testCaseVersionId=cucumberTestExecVO.getTestCaseVersionId();
		CucumberTestExecVO respCucumberTestExecVO=new CucumberTestExecVO();
		List<CucumberFeatureVO> featureList =new ArrayList<CucumberFeatureVO>();
		try {
			LOGGER.debug("in getCucumberFeatureFilesData,  testCaseVersionId = "+testCaseVersionId);
			
			TestCaseVersion testCaseVersion = TestCaseVersionFactory.findByPrimaryKey(session, testCaseVersionId);
			// One feature is produced per backlog item linked to the test case, and one scenario
			// per acceptance test on that link. A backlog item with no acceptance tests still
			// yields a feature with an empty scenario list.
			List<BlogTcaseMapping> resultList = BlogTcaseMappingFactory.getBacklogWithAcceptanceTestForTestCase(session, testCaseVersion.getTestCase());
			
			for (int blogCount = 0; blogCount < resultList.size(); blogCount++)
			{
				CucumberFeatureVO cucumberFeatureVO=new CucumberFeatureVO();
				BlogTcaseMapping blogTcaseMapping = (BlogTcaseMapping)resultList.get(blogCount);
				LOGGER.debug("in getCucumberFeatureFilesData, blogTcaseMappingId  = "+blogTcaseMapping.getId());
				List<AcceptanceTestToTcaseMapping> acceptanceTestMappingResultList = AcceptanceTestToTcaseMappingFactory.getAcceptanceTestForBlogTCaseMapping(session, blogTcaseMapping.getId());
				
				List<CucumberScenarioVO> scenarioList = new ArrayList<CucumberScenarioVO>();
				for(int accTestCount = 0 ; accTestCount<acceptanceTestMappingResultList.size(); accTestCount++ ){
					AcceptanceTestToTcaseMapping acceptanceTestToTcaseMapping=(AcceptanceTestToTcaseMapping)acceptanceTestMappingResultList.get(accTestCount);
					LOGGER.debug("in getCucumberFeatureFilesData, acceptanceTestToTcaseMappingId  = "+acceptanceTestToTcaseMapping.getId());
					CucumberScenarioVO cucumberScenarioVO=new CucumberScenarioVO();
					// The scenario name is the acceptance test key, its display id and its summary
					// joined by underscores, e.g. 42, "AT-7" and "Login" give "42_AT-7_Login". A
					// null summary becomes the text "null".
					String scenarioName=acceptanceTestToTcaseMapping.getAcceptanceTest().getId()+"_"+acceptanceTestToTcaseMapping.getAcceptanceTest().getAcceptanceTestId()+"_"+acceptanceTestToTcaseMapping.getAcceptanceTest().getSummary();
					cucumberScenarioVO.setScenarioName(scenarioName);
					cucumberScenarioVO.setScenarioDesc(acceptanceTestToTcaseMapping.getAcceptanceTest().getDescription());
					cucumberScenarioVO.setScenarioSteps(acceptanceTestToTcaseMapping.getAcceptanceTest().getExpectedResult());
					// The scenario type is chosen from the expected-result text, which is also
					// used as the scenario steps, so an "Examples:" line there turns the scenario
					// into "Scenario Outline".
					boolean isSceOutline= isCucumberScenarioOutline(acceptanceTestToTcaseMapping.getAcceptanceTest().getExpectedResult());
					LOGGER.debug("in getCucumberFeatureFilesData, acceptanceTestToTcaseMapping.getAcceptanceTest().getExpectedResult()  = "+acceptanceTestToTcaseMapping.getAcceptanceTest().getExpectedResult());
					if (isSceOutline)
						cucumberScenarioVO.setScenarioType("Scenario Outline");
					else
						cucumberScenarioVO.setScenarioType("Scenario");
					LOGGER.debug("in getCucumberFeatureFilesData, isSceOutline  = "+isSceOutline);
					scenarioList.add(cucumberScenarioVO);
				}
				LOGGER.debug("in getCucumberFeatureFilesData, Total Scenario Present  = "+scenarioList.size()+" For blogTcaseMappingId == "+blogTcaseMapping.getId());
				// The feature name follows the same key_displayId_summary pattern as scenario
				// names, built from the backlog item.
				String featureName=blogTcaseMapping.getBacklog().getId()+"_"+blogTcaseMapping.getBacklog().getBacklogId()+"_"+blogTcaseMapping.getBacklog().getSummary();
				cucumberFeatureVO.setFeatureName(featureName);
				cucumberFeatureVO.setFeatureDesc(blogTcaseMapping.getBacklog().getDescription());
				cucumberFeatureVO.setScenarioList(scenarioList);
				featureList.add(cucumberFeatureVO);
			}

			success = true;
		} catch(Exception e){
			LOGGER.debug("Error in getCucumberFeatureFilesData For testCaseVersionId = "+testCaseVersionId);
			success=false;
			throw new StestSystemException(e);
		} catch(Throwable ex){
			LOGGER.debug("Error in getCucumberFeatureFilesData For testCaseVersionId = "+testCaseVersionId);
			success=false;
			LOGGER.printStackTrace(ex);
			return respCucumberTestExecVO;
		}
		finally{
			// The finally block runs on every path, so the returned VO always carries the success
			// flag and the feature list, even a partial one.
			respCucumberTestExecVO.setIsSuccess(success);
			respCucumberTestExecVO.setFeatureList(featureList);
			LOGGER.endMethodInstrument(this.getClass().getName(), "getCucumberFeatureFilesData");
		}
		return respCucumberTestExecVO;
	}

	public boolean isCucumberScenarioOutline(String content) 
	{
		boolean success = false;
		try {
			if(content != null) {		

				// Splitting on "\n" leaves a trailing "\r" on lines from CRLF text; the pattern
				// still matches because "\s*$" absorbs it. A null content skips the loop and
				// reports false.
				String[] lines = content.split("\n");
				if(lines != null){
					LOGGER.debug("SCENARIO OUTLINE NUMBER OF LINES: "+lines.length);
					// The loop does not stop at the first match; any one "Examples:" line anywhere
					// in the steps makes the whole scenario an outline.
					for(String line : lines) {
						boolean result = isCucumberScenarioOutlineInternal (line);

						if(result) {
							success = true;
						}
					}
				}
			}

		} catch (Exception e) {
			LOGGER.debug("Error in isCucumberScenarioOutline");
			success = false;
			throw new StestSystemException(e);
		} catch (Throwable ex) {
			LOGGER.debug("Error in isCucumberScenarioOutline");
			success = false;
			LOGGER.printStackTrace(ex);
			return success;
		}
		finally{
			LOGGER.endMethodInstrument(this.getClass().getName(), "getCucumberFeatureFilesData");
		}
		return success;
	}

	private Boolean isCucumberScenarioOutlineInternal (String line) {
		Boolean result = false;

		try {
			String regex = "^\\s*Examples:\\s*$";
			// Each run of whitespace in the pattern text becomes "\s*", so the spaced pattern
			// "^\s*Examples:\s*$" keeps the same anchors and still matches a line that holds only
			// "Examples:" with optional space around it. Matching is case-sensitive, so
			// "examples:" does not count.
			Pattern pattern = Pattern.compile(regex.replaceAll("\\s+", "\\\\s*"));
			Matcher matcher = pattern.matcher(line);

			if (matcher.find()) {
				result = true;
			} 
		} catch (Exception e) {
			LOGGER.debug("Error in isCucumberScenarioOutlineInternal");
			result = false;
			throw new StestSystemException(e);
		} catch (Throwable ex) {
			LOGGER.debug("Error in isCucumberScenarioOutlineInternal");
			result = false;
			LOGGER.printStackTrace(ex);
			return result;
		}
		finally{
			LOGGER.endMethodInstrument(this.getClass().getName(), "isCucumberScenarioOutlineInternal");
		}

		return result;
	}
	
	
	protected TestRunSearchVO handleGetBasicSetToCaseDetailsForPrint(Session session,
			TenantVO tenantVO,
			Long setToCasemapId,
			MasterDataQueryVO queryVO) {

		LOGGER.startMethodInstrument(this.getClass().getName(), "handleGetBasicSetToCaseDetailsForPrint");
		TestRunSearchVO detailsForPrint = null;
		try {
			TestCaseVO caseVO = new TestCaseVO();

			SetToCaseMap map = (SetToCaseMap) SetToCaseMapFactory.findByPrimaryKey(session,
					setToCasemapId);

			String caseID = (map.getTestCaseVersion().getTestCase().getCaseId());
			caseVO.setCaseId(caseID);

			String caseName = (map.getTestCaseVersion().getName());
			caseVO.setName(caseName);

			DomainValueVO caseTypeVo = new DomainValueVO();
			caseTypeVo.setDomainValue((map.getTestCaseVersion().getTestCase().getType().getDomainValue()));
			caseTypeVo.setDomainId((map.getTestCaseVersion().getTestCase().getType().getDomainId()));
			caseVO.setType(caseTypeVo);

			DomainValueVO lastRunStatusVO = new DomainValueVO();
			lastRunStatusVO.setDomainValue(map.getLastRunStatus().getDomainValue());
			lastRunStatusVO.setDomainId(map.getLastRunStatus().getDomainId());
			caseVO.setLastRunStatus(lastRunStatusVO);

			DomainValueVO overAllStatusVO = new DomainValueVO();
			overAllStatusVO.setDomainValue(map.getStatus().getDomainValue());
			overAllStatusVO.setDomainId(map.getStatus().getDomainId());
			caseVO.setStatus(overAllStatusVO);

			DomainValueVO runModeVO = new DomainValueVO();
			runModeVO.setDomainValue((map.getTestCaseVersion().getCaseType().getDomainValue()));
			// The domain id is filled from the domain value here, as it is for the automation
			// engine below, unlike the case type and status fields above.
			runModeVO.setDomainId((map.getTestCaseVersion().getCaseType().getDomainValue()));
			caseVO.setRunMode(runModeVO);

			// The automation engine is set only when the version has a script type, so the case VO
			// leaves it unset for versions without one.
			if(map.getTestCaseVersion().getAutoScriptType()!=null){
				DomainValueVO automationEngineVO = new DomainValueVO();
				automationEngineVO.setDomainValue((map.getTestCaseVersion().getAutoScriptType().getDomainValue()));
				automationEngineVO.setDomainId((map.getTestCaseVersion().getAutoScriptType().getDomainValue()));
				caseVO.setAutomationEngine(automationEngineVO);
			}
			caseVO.setVersionNo(map.getTestCaseVersion().getVersionNo());

			// The baseline name is looked up only when the mapping points to a baseline; otherwise
			// it is left unset.
			if(map.getTestCaseBaseLine() != null)
			{
				Baseline baseline = BaselineFactory.findByPrimaryKey(session, map.getTestCaseBaseLine().getId());
				caseVO.setBaseline(baseline.getName());
			}

			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
			EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();

			TestCaseVersion tcVersion = map.getTestCaseVersion();

			entityCustomFieldVO.setProjectId(queryVO.getProjectId());
			entityCustomFieldVO.setEntityId(tcVersion.getId());
			entityCustomFieldVO.setEntityType("TestCase");

			//Look up the user by the user id of the query
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, queryVO.getUserId());
			// A missing user for the query's user id makes this dereference throw, which ends up
			// wrapped in a StestSystemException.
			Long userPk = appUser.getId();

			// Without a custom field record on the version, no custom field id is passed, and the
			// population call works from the project, entity and user alone.
			if(tcVersion.getCustomFields() != null)
			{
				entityCustomFieldVO.setCustomFieldId(tcVersion.getCustomFields().getId());
			}

			entityCustomFieldVO.setUserPk(userPk);
			entityCustomFieldVO.setExcludeDependency(queryVO.isExcludeDependency());
			entityCustomFieldVO = customService.handlePopulateCustomFieldForEntity(session, 
					entityCustomFieldVO, userSettings);

			caseVO.setEntityCustomFieldVO(entityCustomFieldVO);


			ESignatureDetails esignDetail = ESignatureDetailsFactory.findByEntityRef(session, setToCasemapId);
			String roleNameCSV = "";
			String roleIdCSV = "";

			String signedBy = "";
			Timestamp signedOn = null;
			String signedOnWIthTimeZone = "";
			// Without an e-signature record, signedBy and roleNameCSV stay empty strings and
			// signedOn stays an empty string rather than null.
			if(esignDetail != null)
			{
				signedOn = esignDetail.getSignedOn();
				signedBy = esignDetail.getSignedBy().getName();

				// The roles listed are the signer's roles in the query's project, not the current
				// user's.
				Collection roleList = AppUserFactory.getUserRolesByProjectId(session, esignDetail.getSignedBy().getId(), queryVO.getProjectId());
				if( roleList != null )
				{
					int size = roleList.size();
					new ArrayList<RoleVO>(size);
					Iterator it = roleList.iterator();

					while(it.hasNext())
					{
						Role role = (Role)it.next();
						new RoleVO();
						roleNameCSV = roleNameCSV + role.getName();
						roleIdCSV = roleIdCSV+role.getId();
						// A separator is added only while more roles follow, so two roles "QA" and
						// "Lead" give "QA, Lead" with no trailing comma.
						if (it.hasNext()) 
						{
							roleNameCSV = roleNameCSV + ", ";
							roleIdCSV = roleIdCSV+",";
						}
					}	
				}

				Calendar calendar = new GregorianCalendar();

				calendar.getTimeZone();

				// The signing time is formatted with the user's date-time settings, then the
				// server time zone id is appended after a space.
				signedOnWIthTimeZone = DateTimeUtilities.formatDateTimeForUser(tenantVO.getUserDateTimeSettings(), signedOn)+
						" "+tenantVO.getUserDateTimeSettings().getServerTimeZoneId();
			}

			caseVO.setSignedBy(signedBy);
			caseVO.setRoleNameCSV(roleNameCSV);
			caseVO.setSignedOn(signedOnWIthTimeZone);

			detailsForPrint = new TestRunSearchVO();
			detailsForPrint.setTestCase(caseVO);

		} catch (Throwable th) {
			throw new StestSystemException(th);
		}

		finally
		{
			LOGGER.endMethodInstrument(this.getClass().getName(),
					"handleGetTestStepsForTestCase");
		}
		return detailsForPrint;
	}
}
