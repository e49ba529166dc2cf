package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.SecurityGroupFactory;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.UserFilterVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.CustomFieldInfo;
import com.tcs.stest.base.entity.CustomFieldInfoFactory;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.SecurityGroup;
import com.tcs.stest.base.entity.UserCustFieldMap;
import com.tcs.stest.base.entity.UserCustFieldMapFactory;
import com.tcs.stest.base.entity.UserCustFieldMapImpl;
import com.tcs.stest.base.entity.UserCustFieldVal;
import com.tcs.stest.base.entity.UserCustFieldValFactory;
import com.tcs.stest.base.entity.UserCustFieldValImpl;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class DefectServiceBeanImpl extends DefectServiceBean implements
		SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(DefectServiceBeanImpl.class.getName());

	// Saves user or group filter data, deleting a filter on request and
	// rewriting the stored custom field values.
	@Override
	protected ALMStatusVO handleSaveUserFilterData(Session session,
			UserFilterVO userFilterVO) throws StestException {
		
		ALMStatusVO statusVO = new ALMStatusVO();
		// Check if user filter or group filter
		try {

			if (userFilterVO.getAction() != null
					&& "DELETE_USER_FILTER".equalsIgnoreCase(userFilterVO
							.getAction())) {
				LOGGER.debug("About to delete User Filter Map");
				if (userFilterVO.getUserFilterIdToDelete() != null) {
					UserCustFieldMap ucfm = UserCustFieldMapFactory
							.findByPrimaryKey(session, userFilterVO
									.getUserFilterIdToDelete());
					session.delete(ucfm);
					LOGGER.debug("Deleted User Filter >"
							+ userFilterVO.getUserFilterIdToDelete());
					statusVO.setSuccessful(true);
					statusVO.setMessage("User Filter deleted successfully");
					return statusVO;
				}
			}

			LOGGER.debug("userFilterVO.getUserId()::"+ userFilterVO.getUserId());
			if (userFilterVO.getUserId() != null
					&& !"".equals(userFilterVO.getUserId())) {


				String[] userIds = userFilterVO.getUserId().split(",");
				LOGGER.debug("userIds length::"+userIds.length);
				for (int k = 0; k < userIds.length; k++) {
					
				String userId = userIds[k];
				LOGGER.debug("userId@@::"+ userId);
				AppUser user = AppUserFactory.findByUserId(session, userId);
				if (user == null) {
					statusVO.setSuccessful(false);
					statusVO.setMessage("USER_FILTER_SAVE_002");
					LOGGER.error("Unable to load User");
					return statusVO;
				}

				LOGGER.debug("Cust Field Info Id>" + userFilterVO.getFieldId());
				CustomFieldInfo custFieldInfo = CustomFieldInfoFactory
						.findByPrimaryKey(session, userFilterVO.getFieldId());
				if (custFieldInfo == null) {
					statusVO.setSuccessful(false);
					statusVO.setMessage("USER_FILTER_SAVE_003");
					LOGGER.error("Unable to load Custom Field");
					return statusVO;
				}

				 Collection userCustFieldList = UserCustFieldMapFactory.findByUserIdOrGroupIdAndCustFieldId(session, user,
								custFieldInfo, false, null);
				StestUtilities
						.throwErrorIfNull(userCustFieldList, "userCustFieldList");
			
					Iterator iter1 = userCustFieldList.iterator();
					if (userCustFieldList.size() > 1) {
						statusVO.setSuccessful(false);
						statusVO
								.setMessage("More than one record for found for User and Custom Field combination");
						LOGGER
								.error("More than one record for found for User and Custom Field combination");
						return statusVO;
					}

					UserCustFieldMap userCustFieldMapRec = null;
					if (userCustFieldList.size() == 0) {
						userCustFieldMapRec = new UserCustFieldMapImpl();
						userCustFieldMapRec.setAppUser(user);
						userCustFieldMapRec.setCustomFieldInfo(custFieldInfo);
					} else {
						while (iter1.hasNext()) {
							userCustFieldMapRec = (UserCustFieldMap) iter1.next();
						}
					}

					HashSet userCustFieldValSet = new HashSet();
					if (!"LOV".equalsIgnoreCase(custFieldInfo.getColumnType())
							&& !"MultiSelect".equalsIgnoreCase(custFieldInfo
									.getColumnType())) {

						LOGGER.debug("Saving a Free Text Field");
						Collection userCustFieldValsColl = UserCustFieldValFactory
								.findByUserIdOrGroupIdAndCustFieldId(session,
										user, custFieldInfo, null);

						if (userCustFieldValsColl != null
								&& userCustFieldValsColl.size() > 0) {
							Iterator userCustFieldValsCollIter = userCustFieldValsColl
									.iterator();
							while (userCustFieldValsCollIter.hasNext()) {
								UserCustFieldVal ucFieldVal = (UserCustFieldVal) userCustFieldValsCollIter
										.next();
								LOGGER
										.debug("Abt to delete a user attr filter data from db...");
								session.delete(ucFieldVal);

							}

						}

						UserCustFieldVal userCustFieldVal = new UserCustFieldValImpl();
						userCustFieldVal.setFreeText(userFilterVO.getTextField());
						userCustFieldVal.setUserCustFieldMap(userCustFieldMapRec);
						userCustFieldValSet.add(userCustFieldVal);

					} else {
						Collection userCustFieldValsColl = UserCustFieldValFactory
								.findByUserIdOrGroupIdAndCustFieldId(session,
										user, custFieldInfo, null);

						if (userCustFieldValsColl != null
								&& userCustFieldValsColl.size() > 0) {
							Iterator userCustFieldValsCollIter = userCustFieldValsColl
									.iterator();
							while (userCustFieldValsCollIter.hasNext()) {
								UserCustFieldVal ucFieldVal = (UserCustFieldVal) userCustFieldValsCollIter
										.next();
								LOGGER
										.debug("Abt to delete a user attr filter data from db...");
								session.delete(ucFieldVal);

							}

						}

						String filterValues = userFilterVO.getValueCSV();
						String[] filterValuesArray = null;
						if (filterValues != null) {
							filterValuesArray = filterValues.split(",");
						}

						if (filterValuesArray != null) {
							for (int i = 0; i < filterValuesArray.length; i++) {
								if (filterValuesArray[i] != null) {
									Long valueId = new Long(
											filterValuesArray[i]);
									UserCustFieldVal userCustFieldVal = new UserCustFieldValImpl();
									DomainValues filterValue = DomainValuesFactory
											.findByPrimaryKey(session, valueId);
									userCustFieldVal
											.setCustFieldValue(filterValue);
									userCustFieldVal
											.setUserCustFieldMap(userCustFieldMapRec);
									userCustFieldValSet.add(userCustFieldVal);
								}

							}

						}

					}

					if (userCustFieldMapRec != null) {
						userCustFieldMapRec
								.setUserCustFieldVal(userCustFieldValSet);
					}

					session.save(userCustFieldMapRec);
					LOGGER.debug("User Filter saved successfully");
					statusVO.setSuccessful(true);
					statusVO.setMessage("User Filter saved successfully");
				}
				return statusVO;
			} else {
				
				if (userFilterVO.getGroupIdCSV() != null
						&& !"".equals(userFilterVO.getGroupIdCSV())) {
					
					String[] groupIds = userFilterVO.getGroupIdCSV().split(",");
				for(int k=0;k<groupIds.length;k++){
					Long groupId = Long.parseLong(groupIds[k]);
					SecurityGroup group = SecurityGroupFactory.findByPrimaryKey(
							session, groupId);
					
					if (group == null) {
						statusVO.setSuccessful(false);
						statusVO.setMessage("GROUP_FILTER_SAVE_002");
						LOGGER.error("Unable to load group");
						return statusVO;
					}


					LOGGER.debug("Cust Field Info Id>" + userFilterVO.getFieldId());
					CustomFieldInfo custFieldInfo = CustomFieldInfoFactory
							.findByPrimaryKey(session, userFilterVO.getFieldId());
					if (custFieldInfo == null) {
						statusVO.setSuccessful(false);
						statusVO.setMessage("GROUP_FILTER_SAVE_003");
						LOGGER.error("Unable to load Custom Field");
						return statusVO;
					}

					List userCustFieldList = UserCustFieldMapFactory
							.findByUserIdOrGroupIdAndCustFieldId(session, null,
									custFieldInfo, true,group);
					StestUtilities.throwErrorIfNull(userCustFieldList,
							"userCustFieldList");
					Iterator iter1 = userCustFieldList.iterator();

					if (userCustFieldList.size() > 1) {
						statusVO.setSuccessful(false);
						statusVO
								.setMessage("More than one record found for Group and Custom Field combination");
						LOGGER
								.error("More than one record found for Group and Custom Field combination");
						return statusVO;
					}

					UserCustFieldMap userCustFieldMapRec = null;
					if (userCustFieldList.size() == 0) {
						userCustFieldMapRec = new UserCustFieldMapImpl();
						userCustFieldMapRec.setSecuritygroup(group);
						userCustFieldMapRec.setCustomFieldInfo(custFieldInfo);
					} else {
						while (iter1.hasNext()) {
							userCustFieldMapRec = (UserCustFieldMap) iter1
									.next();
						}
					}

					HashSet userCustFieldValSet = new HashSet();
					if (!"LOV".equalsIgnoreCase(custFieldInfo.getColumnType())
							&& !"MultiSelect".equalsIgnoreCase(custFieldInfo
									.getColumnType())) {

						LOGGER.debug("Saving a Free Text Field");
						Collection userCustFieldValsColl = UserCustFieldValFactory
								.findByUserIdOrGroupIdAndCustFieldId(session,
										null, custFieldInfo, group);

						if (userCustFieldValsColl != null
								&& userCustFieldValsColl.size() > 0) {
							Iterator userCustFieldValsCollIter = userCustFieldValsColl
									.iterator();
							while (userCustFieldValsCollIter.hasNext()) {
								UserCustFieldVal ucFieldVal = (UserCustFieldVal) userCustFieldValsCollIter
										.next();
								LOGGER
										.debug("Abt to delete a group attr filter data from db...");
								session.delete(ucFieldVal);

							}

						}

						UserCustFieldVal userCustFieldVal = new UserCustFieldValImpl();
						userCustFieldVal.setFreeText(userFilterVO.getTextField());
						userCustFieldVal.setUserCustFieldMap(userCustFieldMapRec);
						userCustFieldValSet.add(userCustFieldVal);

					} else {
						Collection userCustFieldValsColl = UserCustFieldValFactory
								.findByUserIdOrGroupIdAndCustFieldId(session,
										null, custFieldInfo, group);

						if (userCustFieldValsColl != null
								&& userCustFieldValsColl.size() > 0) {
							Iterator userCustFieldValsCollIter = userCustFieldValsColl
									.iterator();
							while (userCustFieldValsCollIter.hasNext()) {
								UserCustFieldVal ucFieldVal = (UserCustFieldVal) userCustFieldValsCollIter
										.next();
								LOGGER
										.debug("Abt to delete a group attr filter data from db...");
								session.delete(ucFieldVal);

							}

						}

						String filterValues = userFilterVO.getValueCSV();
						String[] filterValuesArray = null;
						if (filterValues != null) {
							filterValuesArray = filterValues.split(",");
						}

						if (filterValuesArray != null) {
							for (int i = 0; i < filterValuesArray.length; i++) {
								if (filterValuesArray[i] != null) {
									Long valueId = new Long(
											filterValuesArray[i]);
									UserCustFieldVal userCustFieldVal = new UserCustFieldValImpl();
									DomainValues filterValue = DomainValuesFactory
											.findByPrimaryKey(session, valueId);
									userCustFieldVal
											.setCustFieldValue(filterValue);
									userCustFieldVal
											.setUserCustFieldMap(userCustFieldMapRec);
									userCustFieldValSet.add(userCustFieldVal);
								}
							}

						}
					}
					if (userCustFieldMapRec != null) {
						userCustFieldMapRec
								.setUserCustFieldVal(userCustFieldValSet);
					}
					session.save(userCustFieldMapRec);
					LOGGER.debug("group Filter saved successfully");
					statusVO.setSuccessful(true);
					statusVO.setMessage("group Filter saved successfully");
				}
				return statusVO;
			}
			}
			
			return statusVO;
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			LOGGER.error("Exception in saving user filter data");
			throw new StestException("Exception in saving user filter data");
		}

	}

}
