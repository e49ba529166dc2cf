package com.tcs.stest.alm.service.search;

import com.tcs.stest.alm.service.TestCaseServiceBeanImpl;
import com.tcs.stest.alm.util.search.SolrSetupProperties;
import com.tcs.stest.alm.vo.CustomFieldDataVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class CoreEntitySearcherBeanImpl extends CoreEntitySearcherBean implements SessionBean {


	/** Logger for debug output */
	private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());

	private void setTestcaseVODetails(Session session,
			TestCaseDetailsCrudVO testcaseDetailsCrudVO, HashMap fields,
			final String projectId, Map<String,String> testIcons,UserSettings userSettings) throws ParseException {
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"setTestcaseVODetails");
		HashMap customFieldDatatVOMap = new HashMap();
		if (testcaseDetailsCrudVO.getCustomFieldDataVOMap() != null
				&& !testcaseDetailsCrudVO.getCustomFieldDataVOMap().isEmpty()) {
			customFieldDatatVOMap = (HashMap) testcaseDetailsCrudVO
					.getCustomFieldDataVOMap();
		}
		String name;
		String value;
		Set fieldNames = fields.keySet();
		Iterator itr = fieldNames.iterator();
		while (itr.hasNext()) {
			name = itr.next().toString();
			value = fields.get(name).toString();
			LOGGER.debug("Field name:" + name);
			LOGGER.debug("Field name:" + value);
			if (name.equalsIgnoreCase(SolrSetupProperties.ID)) {
				testcaseDetailsCrudVO.setVersionId(Long.valueOf(value));;
				LOGGER.debug("testcase version ID set!!!!!!!"
						+ testcaseDetailsCrudVO.getVersionId());
			} else if (name.equalsIgnoreCase(SolrSetupProperties.Testcase_ID)) {
				testcaseDetailsCrudVO.setCaseId(value);
				LOGGER.debug("TcaseID set!!!!!!!");
			} else if (name.equalsIgnoreCase(SolrSetupProperties.Testcase_Name)) {
				testcaseDetailsCrudVO.setName(value);
				LOGGER.debug("Testcase_Name set!!!!!!!");
			}else if (name.equalsIgnoreCase(SolrSetupProperties.Testcase_Desc)) {
				testcaseDetailsCrudVO.setDescription(value);
				LOGGER.debug("Testcase_Name set!!!!!!!");
			}
			else if (name.equalsIgnoreCase(SolrSetupProperties.Testcase_Type)) {
				DomainValueVO domainValueVO = new DomainValueVO();
				domainValueVO.setDomainValue(value);
				testcaseDetailsCrudVO.setType(domainValueVO);
				testcaseDetailsCrudVO.setIcon(testIcons.get(value));
				LOGGER.debug("Testcase_Desc set!!!!!!!");
			}
			else if (name
					.equalsIgnoreCase(SolrSetupProperties.Testcase_Priority)) {
				DomainValueVO domainValueVO = new DomainValueVO();
				domainValueVO.setDomainValue(value);
				testcaseDetailsCrudVO.setCasePriority(domainValueVO);
				LOGGER.debug("Testcase_Priority set!!!!!!!");
			}

			else if (name.equalsIgnoreCase(SolrSetupProperties.Testcase_Status)) {
				DomainValueVO domainValueVO = new DomainValueVO();
				domainValueVO.setDomainValue(value);
				testcaseDetailsCrudVO.setStatus(domainValueVO);
				LOGGER.debug("Testcase_Status set!!!!!!!");
			}

			else if (name
					.equalsIgnoreCase(SolrSetupProperties.Testcase_RunMode)) {
				DomainValueVO domainValueVO = new DomainValueVO();
				domainValueVO.setDomainValue(value);
				testcaseDetailsCrudVO.setCaseType(domainValueVO);
				LOGGER.debug("Testcase_Run Mode set!!!!!!!");
			}

			else if (name.equalsIgnoreCase(SolrSetupProperties.Testcase_AutoType)) {
				DomainValueVO domainValueVO = new DomainValueVO();
				domainValueVO.setDomainValue(value);
				testcaseDetailsCrudVO.setAutomationType(domainValueVO);
				LOGGER.debug("Testcase_Auto Type set!!!!!!!");
			}

			else if(name.equalsIgnoreCase(SolrSetupProperties.Version_No))
			{
				testcaseDetailsCrudVO.setVersionNo(value);
				LOGGER.debug("Testcase_Versionno is set");
			}

			else if (name.equalsIgnoreCase(SolrSetupProperties.Label)) {
				testcaseDetailsCrudVO.setLabelCSV(value);
				LOGGER.debug("Testcase_Label is set");
			}

			else if (name
					.equalsIgnoreCase(SolrSetupProperties.Version_Created_On)) {
				Timestamp time = Timestamp.valueOf(value);
				testcaseDetailsCrudVO.setCreatedOn(time);
			}

			else if (name
					.equalsIgnoreCase(SolrSetupProperties.Version_Last_Updated_On)) {
				Timestamp time = Timestamp.valueOf(value);
				testcaseDetailsCrudVO.setLastUpdatedOn(time);
			} else if (name
					.equalsIgnoreCase(SolrSetupProperties.Testcase_Locked_By_UserID)) {
				testcaseDetailsCrudVO.setLockedByUserId(value);
				LOGGER.debug("Testcase_Lockedbyuid is set");
			} else if (name
					.equalsIgnoreCase(SolrSetupProperties.Testcase_Locked_By_Username)) {
				testcaseDetailsCrudVO.setLockedByUserName(value);
				LOGGER.debug("Testcase_Lockedbyuname is set");
			} else if (name
					.equalsIgnoreCase(SolrSetupProperties.Version_Created_By_Userid)) {
				testcaseDetailsCrudVO.setVersionCreatedByUserId(value);
				LOGGER.debug("Testcase_CreatedByUserId is set");
			} else if (name
					.equalsIgnoreCase(SolrSetupProperties.Version_Created_By_Username)) {
				testcaseDetailsCrudVO.setVersionCreatedByUserName(value);
				LOGGER.debug("Testcase_CreatedByUsername is set");
			} else if (name
					.equalsIgnoreCase(SolrSetupProperties.Version_Last_Updated_By_Userid)) {
				testcaseDetailsCrudVO.setVersionLastUpdatedByUserId(value);
				LOGGER.debug("Testcase_updatedByUserId is set");
			} else if (name
					.equalsIgnoreCase(SolrSetupProperties.Version_Last_Updated_By_Username)) {
				testcaseDetailsCrudVO.setVersionLastUpdatedByUserName(value);
				LOGGER.debug("Testcase_updatedByUsername is set");
			}  //Custom Field Fields	
			//Key 1
			else if (name.equalsIgnoreCase(SolrSetupProperties.key1) || name.equalsIgnoreCase(SolrSetupProperties.Testcase_Key1)){
				LOGGER.debug("#########Custom field key1 found in search results");
				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session,
						"Key1", SolrSetupProperties.Entity_Type_Testcase,
						projectId, value,userSettings);
				
				customFieldDatatVOMap.put("Key1", customFieldDataVO);
			}
			//Key 2
			else if (name.equalsIgnoreCase(SolrSetupProperties.key2)|| name.equalsIgnoreCase(SolrSetupProperties.Testcase_Key2)){
				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session,
						"Key2", SolrSetupProperties.Entity_Type_Testcase,
						projectId, value,userSettings);
				customFieldDatatVOMap.put("Key2", customFieldDataVO);
			}
			//Key 3
			else if (name.equalsIgnoreCase(SolrSetupProperties.key3)|| name.equalsIgnoreCase(SolrSetupProperties.Testcase_Key3)){
				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session,
						"Key3", SolrSetupProperties.Entity_Type_Testcase,
						projectId, value,userSettings);
				customFieldDatatVOMap.put("Key3", customFieldDataVO);
			}
			//Key 4
			else if (name.equalsIgnoreCase(SolrSetupProperties.key4) || name.equalsIgnoreCase(SolrSetupProperties.Testcase_Key4)){
				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session,
						"Key4", SolrSetupProperties.Entity_Type_Testcase,
						projectId, value,userSettings);
				customFieldDatatVOMap.put("Key4", customFieldDataVO);
			}
			//Key 5
			else if (name.equalsIgnoreCase(SolrSetupProperties.key5) || name.equalsIgnoreCase(SolrSetupProperties.Testcase_Key5)){
				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session,
						"Key5", SolrSetupProperties.Entity_Type_Testcase,
						projectId, value,userSettings);
				customFieldDatatVOMap.put("Key5", customFieldDataVO);
			}
			//Key 6
			else if (name.equalsIgnoreCase(SolrSetupProperties.key6) || name.equalsIgnoreCase(SolrSetupProperties.Testcase_Key6)){
				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session,
						"Key6", SolrSetupProperties.Entity_Type_Testcase,
						projectId, value,userSettings);
				customFieldDatatVOMap.put("Key6", customFieldDataVO);
			}
			//Key 7
			else if (name.equalsIgnoreCase(SolrSetupProperties.key7) || name.equalsIgnoreCase(SolrSetupProperties.Testcase_Key7)){
				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session,
						"Key7", SolrSetupProperties.Entity_Type_Testcase,
						projectId, value,userSettings);
				customFieldDatatVOMap.put("Key7", customFieldDataVO);
			}
			//Key 8
			else if (name.equalsIgnoreCase(SolrSetupProperties.key8)|| name.equalsIgnoreCase(SolrSetupProperties.Testcase_Key8)){
				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session,
						"Key8", SolrSetupProperties.Entity_Type_Testcase,
						projectId, value,userSettings);
				customFieldDatatVOMap.put("Key8", customFieldDataVO);
			}
			//Key 9
			else if (name.equalsIgnoreCase(SolrSetupProperties.key9) || name.equalsIgnoreCase(SolrSetupProperties.Testcase_Key9)){
				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session,
						"Key9", SolrSetupProperties.Entity_Type_Testcase,
						projectId, value,userSettings);
				customFieldDatatVOMap.put("Key9", customFieldDataVO);
			}
			//Key 10
			else if (name.equalsIgnoreCase(SolrSetupProperties.key10)|| name.equalsIgnoreCase(SolrSetupProperties.Testcase_Key10)){
				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session,
						"Key10", SolrSetupProperties.Entity_Type_Testcase,
						projectId, value,userSettings);
				customFieldDatatVOMap.put("Key10", customFieldDataVO);
			}
			//Key 11
			else if (name.equalsIgnoreCase(SolrSetupProperties.key11) || name.equalsIgnoreCase(SolrSetupProperties.Testcase_Key11)){
				LOGGER.debug("#########Custom field key11 found in search results");
				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session,
						"Key11", SolrSetupProperties.Entity_Type_Testcase,
						projectId, value,userSettings);
				customFieldDatatVOMap.put("Key11", customFieldDataVO);
			}
			//Key 12
			else if (name.equalsIgnoreCase(SolrSetupProperties. key12)|| name.equalsIgnoreCase(SolrSetupProperties.Testcase_Key12)){
				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session,
						"Key12", SolrSetupProperties.Entity_Type_Testcase,
						projectId, value,userSettings);
				customFieldDatatVOMap.put("Key12", customFieldDataVO);
			}
			//Key 13
			else if (name.equalsIgnoreCase(SolrSetupProperties.key13)|| name.equalsIgnoreCase(SolrSetupProperties.Testcase_Key13)){
				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session,
						"Key13", SolrSetupProperties.Entity_Type_Testcase,
						projectId, value,userSettings);
				customFieldDatatVOMap.put("Key13", customFieldDataVO);
			}
			//Key 14
			else if (name.equalsIgnoreCase(SolrSetupProperties.key14)|| name.equalsIgnoreCase(SolrSetupProperties.Testcase_Key14)){
				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session,
						"Key14", SolrSetupProperties.Entity_Type_Testcase,
						projectId, value,userSettings);
				customFieldDatatVOMap.put("Key14", customFieldDataVO);
			}
			//Key 15
			else if (name.equalsIgnoreCase(SolrSetupProperties.key15)|| name.equalsIgnoreCase(SolrSetupProperties.Testcase_Key15)){
				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session,
						"Key15", SolrSetupProperties.Entity_Type_Testcase,
						projectId, value,userSettings);
				customFieldDatatVOMap.put("Key15", customFieldDataVO);
			}
			//Key 16
			else if (name.equalsIgnoreCase(SolrSetupProperties.key16)|| name.equalsIgnoreCase(SolrSetupProperties.Testcase_Key16)){
				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session,
						"Key16", SolrSetupProperties.Entity_Type_Testcase,
						projectId, value,userSettings);
				customFieldDatatVOMap.put("Key16", customFieldDataVO);
			}
			//Key 17
			else if (name.equalsIgnoreCase(SolrSetupProperties.key17)|| name.equalsIgnoreCase(SolrSetupProperties.Testcase_Key17)){
				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session,
						"Key17", SolrSetupProperties.Entity_Type_Testcase,
						projectId, value,userSettings);
				customFieldDatatVOMap.put("Key17", customFieldDataVO);
			}
			//Key 18
			else if (name.equalsIgnoreCase(SolrSetupProperties.key18)|| name.equalsIgnoreCase(SolrSetupProperties.Testcase_Key18)){
				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session,
						"Key18", SolrSetupProperties.Entity_Type_Testcase,
						projectId, value,userSettings);
				customFieldDatatVOMap.put("Key18", customFieldDataVO);
			}
			//Key 19
			else if (name.equalsIgnoreCase(SolrSetupProperties.key19)|| name.equalsIgnoreCase(SolrSetupProperties.Testcase_Key19)){
				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session,
						"Key19", SolrSetupProperties.Entity_Type_Testcase,
						projectId, value,userSettings);
				customFieldDatatVOMap.put("Key19", customFieldDataVO);
			}
			//Key 20
			else if (name.equalsIgnoreCase(SolrSetupProperties.key20)|| name.equalsIgnoreCase(SolrSetupProperties.Testcase_Key20)){
				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session,
						"Key20", SolrSetupProperties.Entity_Type_Testcase,
						projectId, value,userSettings);
				customFieldDatatVOMap.put("Key20", customFieldDataVO);
			}
			else if (name.equalsIgnoreCase(SolrSetupProperties.key21)|| name.equalsIgnoreCase(SolrSetupProperties.Testcase_Key21)){
				LOGGER.debug("#########Custom field key21 found in search results");
				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session,
						"Key21", SolrSetupProperties.Entity_Type_Testcase,
						projectId, value,userSettings);
				customFieldDatatVOMap.put("Key21", customFieldDataVO);
			}
			//Key 22
			else if (name.equalsIgnoreCase(SolrSetupProperties.key22)|| name.equalsIgnoreCase(SolrSetupProperties.Testcase_Key22)){
				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session,
						"Key22", SolrSetupProperties.Entity_Type_Testcase,
						projectId, value,userSettings);
				customFieldDatatVOMap.put("Key22", customFieldDataVO);
			}
			//Key 23
			else if (name.equalsIgnoreCase(SolrSetupProperties.key23)|| name.equalsIgnoreCase(SolrSetupProperties.Testcase_Key23)){
				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session,
						"Key23", SolrSetupProperties.Entity_Type_Testcase,
						projectId, value,userSettings);
				customFieldDatatVOMap.put("Key23", customFieldDataVO);
			}
			//Key 24
			else if (name.equalsIgnoreCase(SolrSetupProperties.key24)|| name.equalsIgnoreCase(SolrSetupProperties.Testcase_Key24)){
				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session,
						"Key24", SolrSetupProperties.Entity_Type_Testcase,
						projectId, value,userSettings);
				customFieldDatatVOMap.put("Key24", customFieldDataVO);
			}
			//Key 25
			else if (name.equalsIgnoreCase(SolrSetupProperties.key25)|| name.equalsIgnoreCase(SolrSetupProperties.Testcase_Key25)){
				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session,
						"Key25", SolrSetupProperties.Entity_Type_Testcase,
						projectId, value,userSettings);
				customFieldDatatVOMap.put("Key25", customFieldDataVO);
			}
			//Key 26
			else if (name.equalsIgnoreCase(SolrSetupProperties.key26)|| name.equalsIgnoreCase(SolrSetupProperties.Testcase_Key26)){
				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session,
						"Key26", SolrSetupProperties.Entity_Type_Testcase,
						projectId, value,userSettings);
				customFieldDatatVOMap.put("Key26", customFieldDataVO);
			}
			//Key 27
			else if (name.equalsIgnoreCase(SolrSetupProperties.key27)|| name.equalsIgnoreCase(SolrSetupProperties.Testcase_Key27)){
				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session,
						"Key27", SolrSetupProperties.Entity_Type_Testcase,
						projectId, value,userSettings);
				customFieldDatatVOMap.put("Key27", customFieldDataVO);
			}
			//Key 28
			else if (name.equalsIgnoreCase(SolrSetupProperties.key28)|| name.equalsIgnoreCase(SolrSetupProperties.Testcase_Key28)){
				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session,
						"Key28", SolrSetupProperties.Entity_Type_Testcase,
						projectId, value,userSettings);
				customFieldDatatVOMap.put("Key28", customFieldDataVO);
			}
			//Key 29
			else if (name.equalsIgnoreCase(SolrSetupProperties.key29)|| name.equalsIgnoreCase(SolrSetupProperties.Testcase_Key29)){
				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session,
						"Key29", SolrSetupProperties.Entity_Type_Testcase,
						projectId, value,userSettings);
				customFieldDatatVOMap.put("Key29", customFieldDataVO);
			}
			//Key 30
			else if (name.equalsIgnoreCase(SolrSetupProperties.key30)|| name.equalsIgnoreCase(SolrSetupProperties.Testcase_Key30)){
				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session,
						"Key30", SolrSetupProperties.Entity_Type_Testcase,
						projectId, value,userSettings);
				customFieldDatatVOMap.put("Key30", customFieldDataVO);
			}
		}
		if (customFieldDatatVOMap.size() > 0) {
			testcaseDetailsCrudVO.setCustomFieldDataVOMap(customFieldDatatVOMap);
		}
		StestLogger.endMethodInstrument(this.getClass().getName(),
				"setTestcaseVODetails");
	}

}
