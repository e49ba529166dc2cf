package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.Bookmarks;
import com.tcs.stest.alm.entity.BookmarksFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ESignatureDetails;
import com.tcs.stest.alm.entity.ESignatureDetailsFactory;
import com.tcs.stest.alm.entity.ESignatureDetailsImpl;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklog;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogFactory;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.document.Document;
import com.tcs.stest.alm.entity.document.DocumentFactory;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.BookmarksVO;
import com.tcs.stest.alm.vo.ESignDetailsVO;
import com.tcs.stest.alm.vo.MailingOptionsVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.ProjectFactory;
import com.tcs.stest.base.util.PasswordService;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.AppUserVO;
import java.sql.Timestamp;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ejb.SessionBean;

import org.apache.commons.codec.digest.DigestUtils;
import org.hibernate.Session;

public class SharedServiceBeanImpl extends SharedServiceBean
		implements SessionBean {

	/**
	 * STestLogger.
	 */
	private static final StestLogger LOGGER = StestLogger
			.getLogger(SharedServiceBeanImpl.class.getName());

	/**
	 * Remove bookmarks for the user and based on the entity
	 */
	@Override
	protected void handleRemoveBookmark(Session session,
			BookmarksVO bookmarksVO) {
		LOGGER.startMethodInstrument("SharedServiceBeanImpl",
				"handleRemoveBookmark");
		try {

			String[] entityIdArr = bookmarksVO.getEntityIdArr();
			Long[] entityTypeArr = bookmarksVO.getEntityTypeArr();
			Long projectId = bookmarksVO.getProjectId();
			Long entityId = null;

			Project project = ProjectFactory.findByPrimaryKey(session,
					projectId);
			boolean isPortfolioProject = project.getPortfolioProject();
			String blogId = null;
			Long programId = null;

			for (int i = 0; i < entityIdArr.length; i++) {
				LOGGER.debug("FOr Loop iteration " + i);
				if (entityTypeArr[i].longValue() == 1L) {
					Requirement req = RequirementFactory
							.findByReqIdAndProjectId(session, entityIdArr[i],
									projectId);
					entityId = req.getId();

				} else if (entityTypeArr[i].longValue() == 2L) {
					TestCase tcase = TestCaseFactory.findByCaseIdAndProjectId(
							session, entityIdArr[i], projectId);
					entityId = tcase.getId();

				} else if (entityTypeArr[i].longValue() == 3L) {
					Defect defect = DefectFactory.findByDefId(session,
							entityIdArr[i], projectId);
					entityId = defect.getId();

				} else if (entityTypeArr[i].longValue() == 4L) {
					entityId = new Long(entityIdArr[i]);

				}

				else if (entityTypeArr[i].longValue() == 5L) {
					Document document = DocumentFactory
							.findByDocIdAndProjectId(session, entityIdArr[i],
									projectId);
					entityId = document.getId();
				}

				else if (entityTypeArr[i].longValue() == 6L) {

					if (isPortfolioProject) {
						String temp = entityIdArr[i];
						LOGGER.debug("entityIdArr[i] : " + entityIdArr[i]);
						String tempList[] = temp.split(":");

						if (tempList != null && tempList.length > 0) {
							blogId = tempList[0].toString();
							programId = tempList[1] != null
									? (new Long(tempList[1].toString()))
									: null;
							LOGGER.debug("progrramID : " + programId);
						}
					}

					LOGGER.debug("progrramID : " + programId);

					Backlog backlog = BacklogFactory.findByBacklogId(
							session,
							isPortfolioProject ? blogId : entityIdArr[i],
							isPortfolioProject ? programId : projectId);
					entityId = backlog.getId();
				}

				else if (entityTypeArr[i]
						.longValue() == 7L) {
					PortfolioBacklog portfolioBacklog = PortfolioBacklogFactory
							.findByPortfolioBacklogIdStr(session,
									entityIdArr[i]);
					entityId = portfolioBacklog.getId();
				}

				Bookmarks bookmarks = BookmarksFactory.getByEntityIdAndUser(
						session, entityId,
						bookmarksVO.getCreatedBy().getId());

				if (bookmarks != null) {
					session.delete(bookmarks);
					session.flush();
				} else {
					LOGGER.debug("Bookmark does not exists");
				}

			}
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException();
		} finally {
			LOGGER.endMethodInstrument("SharedServiceBeanImpl",
					"handleRemoveBookmark");
		}

	}


	public ALMStatusVO signData(Session session,
			ESignDetailsVO eSignDetailsVO) {

		LOGGER.startMethodInstrument("SharedServiceBeanImpl", "eSignatureUtil");

		ESignatureDetails eSignDetails = new ESignatureDetailsImpl();
		ALMStatusVO statVO = new ALMStatusVO();

		String encryptedData = DigestUtils
				.sha256Hex(eSignDetailsVO.getDataString());
		Long entityRefId = eSignDetailsVO.getEntityReference();
		String domainId = eSignDetailsVO.getDomainId();
		String userId = eSignDetailsVO.getAppUserId();

		ESignatureDetails eSignEntity = ESignatureDetailsFactory
				.findByEntityRef(session, entityRefId);
		DomainValues dv = DomainValuesFactory.findByDomainId(session, domainId);
		AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session,
				userId);

		if (eSignEntity != null) {
			eSignEntity.setSignedBy(appUser);
			eSignEntity.setSignedOn(new Timestamp(System.currentTimeMillis()));
			eSignEntity.setSignedData(encryptedData);

			session.update(eSignEntity);
		} else {
			eSignDetails.setEntityReference(entityRefId);
			eSignDetails.setEntityType(dv);
			eSignDetails.setSignedBy(appUser);
			eSignDetails
					.setSignedOn(new Timestamp(System.currentTimeMillis()));
			eSignDetails.setSignedData(encryptedData);

			session.save(eSignDetails);
		}

		statVO.setSuccessful(true);

		LOGGER.endMethodInstrument("SharedServiceBeanImpl", "eSignatureUtil");

		return statVO;
	}

	public void validateEsign(Session session, AppUserVO appUserVO,
			String userId) throws StestException, Exception {

		LOGGER.startMethodInstrument("SharedServiceBeanImpl", "validateEsign");
		LOGGER.debug("appUserVO" + appUserVO);

		LoginServiceBeanImpl loginService = new LoginServiceBeanImpl();
		com.tcs.stest.base.service.LoginServiceBeanImpl baseLoginService = new com.tcs.stest.base.service.LoginServiceBeanImpl();
		Boolean ldapAuthenticationEnabled = baseLoginService
				.isLdapAuthenticationEnabled(session);
		LOGGER.debug("ldapAuthenticationEnabled" + ldapAuthenticationEnabled);
		String ldapMsg = null;
		AppUser appUserEntity = AppUserFactory
				.findByUserId(session, appUserVO.getUserId());

		try {

			if (!appUserVO.getUserId().equalsIgnoreCase(userId)) {
				LOGGER.debug(appUserVO.getUserId());
				LOGGER.debug(userId);

				ReqAndTestCaseServiceUtilities.throwStestException(
						ALMApplicationProperties.ESIGNATURE_WITH_INVALID_CREDENTIALS,
						"401");
			} else if (!ldapAuthenticationEnabled
					&& !PasswordService.decrypt(appUserEntity.getPassword())
							.equals(appUserVO.getPassword())) {
				ReqAndTestCaseServiceUtilities.throwStestException(
						ALMApplicationProperties.ESIGNATURE_WITH_INVALID_CREDENTIALS,
						"401");
			}

			else if (ldapAuthenticationEnabled) {
				if (!appUserEntity.getAdminFlag().equals("Y")) {
					if (appUserEntity.getLdapUserValue() == null
							|| appUserEntity.getLdapUserValue().isEmpty()) {
						LOGGER.debug("Ldap Id not Configured");
						ReqAndTestCaseServiceUtilities
								.throwStestException("LDAPIdnotConfigured",
										"401");
					}
					ldapMsg = loginService.handleCheckLDAP(session,
							appUserVO.getPassword(),
							appUserEntity.getLdapUserValue());
					LOGGER.debug(ldapMsg);
					if (ldapMsg != null) {
						ReqAndTestCaseServiceUtilities.throwStestException(ldapMsg,
								"401");
					}
				} else {
					ldapMsg = loginService.handleCheckLDAP(session,
							appUserVO.getPassword(),
							appUserEntity.getLdapUserValue());
					LOGGER.debug(ldapMsg);
					if (ldapMsg != null) {
						ReqAndTestCaseServiceUtilities.throwStestException(ldapMsg,
								"401");
					}
				}
			}

		} finally {
			LOGGER.endMethodInstrument("SharedServiceBeanImpl",
					"validateEsign");
		}

	}

	private String formTemplateMessage(String message, Map hashValues,
			String regex) {

		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(message);
		while (m.find()) {
			String pattern = m.group() != null ? m.group().trim() : m.group();
			LOGGER.debug("hashValues.get(pattern)>>:" + hashValues.get(pattern));
			String value = (String) hashValues.get(pattern);
			LOGGER.debug(pattern + ">>:" + value);
			if (value == null)
				value = "";
			message = message.replaceAll("\\" + pattern,
					Matcher.quoteReplacement(value));
		}

		return message;

	}

	@Override
	protected String handleMailEntityDetails(Session session,
			MailingOptionsVO mailingOptionsVO) {
		LOGGER.debug("----inside handleMailEntityDeatails service--- ");

		LOGGER.startMethodInstrument("SharedServiceBeanImpl",
				"handleMailEntityDeatails");
		try {
			if (mailingOptionsVO.getToUsersPkCSV() != null
					&& !mailingOptionsVO.getToUsersPkCSV().toString().trim()
							.isEmpty()) {

				mailingOptionsVO.setToUsersCSV(getUserIdCsvForIdCsv(session,
						(mailingOptionsVO.getToUsersPkCSV().toString())));
				LOGGER.debug("maildetails.get(2).toString()--"
						+ mailingOptionsVO.getToUsersCSV());
			}
			if (mailingOptionsVO.getCcUsersPkCSV() != null && !mailingOptionsVO
					.getCcUsersPkCSV().toString().trim().isEmpty()) {

				mailingOptionsVO.setCcUsersCSV(getUserIdCsvForIdCsv(session,
						(mailingOptionsVO.getCcUsersPkCSV().toString())));
				LOGGER.debug("maildetails.get(3).toString()--"
						+ mailingOptionsVO.getCcUsersCSV());
			}
			LOGGER.debug(
					"userSign--" + (mailingOptionsVO.getSignature() == null
							? null
							: mailingOptionsVO.getSignature().toString()));


			AppUser appuser = AppUserFactory.findByUserId(session,
					mailingOptionsVO.getFromUserId());
			Project project = com.tcs.stest.alm.entity.ProjectFactory.getProjectById(session,
					mailingOptionsVO.getProjectId());

			Map attMap = getAttMapForMail(session, appuser, project.getName(),
					mailingOptionsVO.getArtifactType());
			mailingOptionsVO.setSignature(ALMApplicationProperties.GENERAL_SIGNATURE);
			mailingOptionsVO.setIsArtifact(true);
			mailingOptionsVO.setDonotReplaceNewLine(true);
			handleSaveInMailBatchjobqueue(session, attMap, mailingOptionsVO);

			return null;

		} catch (Throwable e) {
			LOGGER.debug("inside error");

			LOGGER.debug(">EX - Exception:");
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		} finally {
			LOGGER.endMethodInstrument("SharedServiceBeanImpl",
					"handleMailEntityDeatails");
		}
	}
}
