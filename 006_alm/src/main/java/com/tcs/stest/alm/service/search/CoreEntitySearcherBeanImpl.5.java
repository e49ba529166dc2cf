package com.tcs.stest.alm.service.search;
import com.tcs.stest.alm.service.TestCaseServiceBeanImpl;
import com.tcs.stest.alm.util.search.SolrSetupProperties;
import com.tcs.stest.alm.vo.CustomFieldDataVO;
import com.tcs.stest.alm.vo.defect.DefectDetailsVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class CoreEntitySearcherBeanImpl extends CoreEntitySearcherBean implements SessionBean {
	private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());

	// Fills a defect's details, including its custom fields Key1..Key100, from a map of field names to values.
	private void setDefectVODetails(Session session, DefectDetailsVO defectDetailsCrudVO, HashMap fields, String projectId, UserSettings userSettings) throws ParseException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "setDefectVODetails");
		Set fieldNames = fields.keySet();
		Iterator itr = fieldNames.iterator();
		AppUserVO fixedBy = new AppUserVO();
		AppUserVO verifiedBy = new AppUserVO();
		AppUserVO currentOwner = new AppUserVO();
		HashMap customFieldDatatVOMap = new HashMap();
		if (defectDetailsCrudVO.getCustomFieldDataVOMap() != null && !defectDetailsCrudVO.getCustomFieldDataVOMap().isEmpty())
			customFieldDatatVOMap = (HashMap) defectDetailsCrudVO.getCustomFieldDataVOMap();
		CustomFieldDataVO customFieldDataVO = null;
		while (itr.hasNext()) {
			String name = itr.next().toString();
			String value = fields.get(name).toString();
			LOGGER.debug("Field name:" + name);
			LOGGER.debug("Field value:" + value);
			if (name.equalsIgnoreCase(SolrSetupProperties.ID)) {
				defectDetailsCrudVO.setId(new Long(value));
				LOGGER.debug("defect primary Id is set");
				LOGGER.debug("primary Id:  " + defectDetailsCrudVO.getId());
			} else if (name.equalsIgnoreCase(SolrSetupProperties.Defect_ID)) {
				defectDetailsCrudVO.setDefectId(value);
				LOGGER.debug("defect_Id is set");
			} else if (name.equalsIgnoreCase(SolrSetupProperties.Defect_Summary)) {
				defectDetailsCrudVO.setSummary(value);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.Defect_Desc)) {
				defectDetailsCrudVO.setDescription(value);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.Defect_Type)) {
				DomainValueVO domainValueVO = new DomainValueVO();
				domainValueVO.setDomainValue(value);
				defectDetailsCrudVO.setDefectType(domainValueVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.Defect_Priority)) {
				DomainValueVO domainValueVO = new DomainValueVO();
				domainValueVO.setDomainValue(value);
				defectDetailsCrudVO.setPriority(domainValueVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.Defect_Status)) {
				DomainValueVO domainValueVO = new DomainValueVO();
				domainValueVO.setDomainValue(value);
				defectDetailsCrudVO.setStatus(domainValueVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.Defect_Severity)) {
				DomainValueVO domainValueVO = new DomainValueVO();
				domainValueVO.setDomainValue(value);
				defectDetailsCrudVO.setSeverity(domainValueVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.Defect_Current_Owner_Userid)) {
				currentOwner.setUserId(value);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.Defect_Current_Owner_Username)) {
				currentOwner.setName(value);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.Defect_Fixed_By_Userid)) {
				fixedBy.setUserId(value);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.Defect_Fixed_By_Username)) {
				fixedBy.setName(value);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.Defect_Verified_By_Userid)) {
				verifiedBy.setUserId(value);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.Defect_Verified_By_Username)) {
				verifiedBy.setName(value);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.Defect_Created_By_Userid)) {
				defectDetailsCrudVO.setCreatedByUserId(value);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.Defect_Created_By_Username)) {
				defectDetailsCrudVO.setCreatedByUserName(value);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.Label)) {
				defectDetailsCrudVO.setLabelCSV(value);
				LOGGER.debug("Defect_Label is set");
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key1) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key1)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key1", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key1", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key2) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key2)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key2", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key2", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key3) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key3)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key3", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key3", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key4) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key4)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key4", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key4", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key5) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key5)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key5", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key5", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key6) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key6)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key6", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key6", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key7) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key7)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key7", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key7", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key8) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key8)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key8", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key8", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key9) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key9)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key9", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key9", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key10) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key10)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key10", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key10", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key11) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key11)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key11", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key11", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key12) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key12)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key12", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key12", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key13) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key13)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key13", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key13", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key14) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key14)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key14", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key14", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key15) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key15)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key15", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key15", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key16) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key16)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key16", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key16", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key17) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key17)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key17", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key17", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key18) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key18)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key18", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key18", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key19) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key19)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key19", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key19", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key20) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key20)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key20", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key20", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key21) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key21)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key21", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key21", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key22) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key22)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key22", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key22", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key23) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key23)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key23", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key23", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key24) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key24)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key24", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key24", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key25) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key25)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key25", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key25", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key26) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key26)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key26", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key26", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key27) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key27)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key27", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key27", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key28) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key28)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key28", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key28", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key29) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key29)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key29", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key29", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key30) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key30)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key30", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key30", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key31) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key31)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key31", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key31", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key32) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key32)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key32", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key32", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key33) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key33)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key33", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key33", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key34) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key34)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key34", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key34", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key35) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key35)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key35", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key35", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key36) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key36)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key36", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key36", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key37) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key37)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key37", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key37", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key38) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key38)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key38", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key38", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key39) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key39)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key39", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key39", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key40) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key40)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key40", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key40", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key41) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key41)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key41", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key41", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key42) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key42)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key42", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key42", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key43) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key43)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key43", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key43", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key44) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key44)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key44", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key44", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key45) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key45)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key45", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key45", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key46) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key46)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key46", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key46", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key47) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key47)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key47", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key47", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key48) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key48)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key48", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key48", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key49) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key49)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key49", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key49", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key50) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key50)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key50", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key50", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key51) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key51)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key51", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key51", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key52) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key52)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key52", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key52", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key53) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key53)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key53", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key53", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key54) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key54)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key54", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key54", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key55) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key55)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key55", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key55", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key56) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key56)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key56", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key56", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key57) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key57)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key57", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key57", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key58) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key58)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key58", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key58", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key59) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key59)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key59", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key59", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key60) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key60)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key60", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key60", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key61) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key61)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key61", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key61", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key62) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key62)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key62", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key62", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key63) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key63)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key63", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key63", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key64) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key64)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key64", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key64", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key65) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key65)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key65", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key65", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key66) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key66)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key66", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key66", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key67) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key67)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key67", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key67", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key68) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key68)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key68", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key68", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key69) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key69)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key69", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key69", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key70) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key70)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key70", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key70", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key71) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key71)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key71", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key71", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key72)  || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key72)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key72", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key72", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key73) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key73)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key73", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key73", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key74) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key74)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key74", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key74", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key75) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key75)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key75", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key75", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key76) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key76)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key76", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key76", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key77) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key77)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key77", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key77", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key78) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key78)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key78", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key78", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key79) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key79)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key79", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key79", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key80) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key80)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key80", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key80", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key81) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key81)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key81", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key81", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key82) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key82)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key82", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key82", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key83)  || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key83)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key83", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key83", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key84)  || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key84)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key84", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key84", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key85) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key85)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key85", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key85", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key86) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key86)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key86", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key86", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key87) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key87)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key87", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key87", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key88) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key88)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key88", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key88", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key89) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key89)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key89", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key89", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key90) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key90)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key90", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key90", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key91) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key91)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key91", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key91", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key92) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key92)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key92", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key92", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key93) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key93)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key93", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key93", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key94) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key94)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key94", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key94", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key95) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key95)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key95", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key95", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key96) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key96)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key96", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key96", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key97) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key97)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key97", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key97", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key98) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key98)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key98", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key98", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key99) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key99)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key99", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key99", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key100) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key100)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key100", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key100", customFieldDataVO);
			}
		}
		if (customFieldDatatVOMap.size() > 0)
			defectDetailsCrudVO.setCustomFieldDataVOMap(customFieldDatatVOMap);
		defectDetailsCrudVO.setCurrentOwner(currentOwner);
		defectDetailsCrudVO.setVerifiedBy(verifiedBy);
		defectDetailsCrudVO.setFixedBy(fixedBy);
		StestLogger.endMethodInstrument(this.getClass().getName(), "setDefectVODetails");
	}

}
