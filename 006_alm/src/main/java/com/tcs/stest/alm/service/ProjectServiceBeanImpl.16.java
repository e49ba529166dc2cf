package com.tcs.stest.alm.service;
import com.tcs.mc.alm.licm.vo.LicenseVO;
import com.tcs.mc.alm.licm.vo.PrimaryVO;
import com.tcs.mc.alm.licm.vo.QuaternaryVO;
import com.tcs.mc.alm.licm.vo.SecondaryVO;
import com.tcs.mc.alm.licm.vo.TertiaryVO;
import com.tcs.stest.alm.entity.ArchiveProjectConfigFactory;
import com.tcs.stest.alm.entity.ConfigPropertiesFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.SlaRule;
import com.tcs.stest.alm.entity.SlaRuleFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.SlaEscalationVO;
import com.tcs.stest.base.entity.ConfigProperties;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.BaseConstants;
import com.tcs.stest.base.util.PasswordService;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.AttachmentVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.license.LicenseDetailsVO;

import flexjson.JSONDeserializer;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.ejb.SessionBean;
import org.hibernate.Session;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.impl.matchers.GroupMatcher;

public class ProjectServiceBeanImpl extends ProjectServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(ProjectServiceBeanImpl.class.getName());

	private LicenseVO licenseDetailsFromGlobalFile(File file)
			throws IOException {
		LOGGER.debug("licenseDetailsFromGlobalFile:start");
		BufferedReader br = null;
		LicenseVO licenseVO = new LicenseVO();
		try {
			br = new BufferedReader(new FileReader(file.getAbsolutePath()));
			String line;
			int count = 1;
			String decryptedString1 = null;
			String decryptedString2 = null;
			String decryptedString3 = null;
			String decryptedString4 = null;
			PrimaryVO primaryVO = new PrimaryVO();
			SecondaryVO secondaryVO = new SecondaryVO();
			TertiaryVO tertiaryVO = new TertiaryVO();
			QuaternaryVO quaternaryVO = new QuaternaryVO();

			while ((line = br.readLine()) != null) {
				try {
					if (count == 1) {
						decryptedString1 = PasswordService.decrypt(line);
					}

					else if (count == 2) {
						decryptedString2 = PasswordService.decrypt(line);
					}

					else if (count == 3) {
						decryptedString3 = PasswordService.decrypt(line);
					}

					else if (count == 4) {
						decryptedString4 = PasswordService.decrypt(line);
					}
					count++;
				} catch (Exception e) {
					LOGGER.printStackTrace(e);
					throw new StestSystemException("License Key Corrupted");
				}

			}

			try {
				primaryVO = new JSONDeserializer<PrimaryVO>().use(null,
						PrimaryVO.class).deserialize(decryptedString1);
				secondaryVO = new JSONDeserializer<SecondaryVO>().use(null,
						SecondaryVO.class).deserialize(decryptedString2);
				tertiaryVO = new JSONDeserializer<TertiaryVO>().use(null,
						TertiaryVO.class).deserialize(decryptedString3);
				quaternaryVO = new JSONDeserializer<QuaternaryVO>().use(null,
						QuaternaryVO.class).deserialize(decryptedString4);

			} catch (Exception e) {
				LOGGER.printStackTrace(e);
				throw new StestSystemException("License Key Corrupted");
			}

			licenseVO.setNoOfUsers(primaryVO.getNoOfUsers());
			LOGGER.debug(primaryVO.getNoOfUsers());
			licenseVO.setValidFrom(primaryVO.getValidFrom());
			licenseVO.setValidTo(primaryVO.getValidTo());
			licenseVO.setUserType(primaryVO.getUserType());
			licenseVO.setPerpetual(primaryVO.isPerpetual());
			licenseVO.setTrial(primaryVO.isTrial());

			licenseVO.setProductName(secondaryVO.getProductName());
			licenseVO.setMACAddress(secondaryVO.getMACAddress());
			licenseVO.setNodeLocked(secondaryVO.isNodeLocked());

			licenseVO.setLicenseBy(tertiaryVO.getLicenseBy());
			licenseVO.setLicenseTo(tertiaryVO.getLicenseTo());
			licenseVO.setLicenseDurationType(tertiaryVO.getLicenseDurationType());
			licenseVO.setIssueDate(tertiaryVO.getIssueDate());
			LOGGER.debug("EditionName "+quaternaryVO.getEditionName());
			licenseVO.setEditionName(quaternaryVO.getEditionName());
			LOGGER.debug(tertiaryVO.getIssueDate());
			String licenseStatus = null;

			if (!primaryVO.isPerpetual()) {
				Date today = new Date();
				if (today.after(primaryVO.getValidTo())) {

					throw new StestSystemException("License Expired");
				}
			}

		} catch (Exception e) {
			LOGGER.printStackTrace(e);
		}

		finally {
			if (br != null) {
				br.close();
			}
		}
		LOGGER.debug("licenseDetailsFromGlobalFile:end");
		return licenseVO;
	}
 
	private String isToUpdateGlobalLicense(Session session, File file,
			TenantVO tenantVO) throws FileNotFoundException, IOException {

		StestLogger.startMethodInstrument(this.getClass().getName(),
				"isToUpdateGlobalLicense");
		boolean upgradePossible = false;
		boolean noOfUsers = false;
		final String success = "Yes";

		try {

			LicenseDetailsVO oldLicenseVO = (LicenseDetailsVO) handleGetLicenseDetails(
					session, tenantVO, tenantVO.getTenantId());

			if (!oldLicenseVO.getLicenseStatus().equals("Valid")) {
				return success;
			}

			LicenseVO newLicenseVO = new LicenseVO();

			try {
				newLicenseVO = licenseDetailsFromGlobalFile(file);
			} catch (Exception e) {
				if (e.getMessage().equalsIgnoreCase("License Expired")) {
					return " The license which you are trying to upload is expired.Please upload another license.";
				} else {

					return "The license which you are trying to upload is corrupted.Please upload another license.";
				}
			}

			String possbileSubEditions = BaseConstants.editionToSubEditionsMap
					.get(newLicenseVO.getEditionName()).toString();
			List<String> possbileSubEditionsList = new ArrayList<String>(
					Arrays.asList(possbileSubEditions.split(",")));
			LOGGER.debug(" possbileSubEditionsList " + possbileSubEditionsList);

			// Edition Check starts here
			if (possbileSubEditionsList.contains(oldLicenseVO
					.getEditionDomainId())) {

				String possbileSubProducts = BaseConstants.productToSubProductsMap
						.get(newLicenseVO.getProductName()).toString();
				List<String> possbileSubProductsList = new ArrayList<String>(
						Arrays.asList(possbileSubProducts.split(",")));
				LOGGER.debug(" possbileSubProductsList "
						+ possbileSubProductsList);

				if (possbileSubProductsList.contains(oldLicenseVO
						.getProductDomainId())) {

					upgradePossible = true;

				}

				if (!upgradePossible) {

					return ALMApplicationProperties.UNABLE_TO_UPLOAD_LICENCE_DUE_TO_PRODUCT_CHANGE_OR_DOWNGRADE;

				}
			}

			if (!upgradePossible) {

				return ALMApplicationProperties.UNABLE_TO_UPLOAD_LICENCE_DUE_TO_EDITION_CHANGE_OR_DOWNGRADE;
			}

			upgradePossible = false;

			LOGGER.debug(" oldLicenseVO.getUserType()"
					+ oldLicenseVO.getUserType());

			String oldUserType = oldLicenseVO.getUserType();
			String newUserType = newLicenseVO.getUserType();

			if (newUserType.equals(oldUserType)) {
				upgradePossible = true;
			}
			if (newUserType.equals("Concurrent")) {
				upgradePossible = true;
			}
			if (!upgradePossible) {
				return ALMApplicationProperties.UNABLE_TO_UPLOAD_LICENCE_DUE_TO_USERTYPE_DOWNGRADE;
			}

			if (newLicenseVO.getNoOfUsers() > oldLicenseVO.getNoOfUsers()) {
				noOfUsers = true;
			}

			ALMQueryVO queryVO = new ALMQueryVO();

			LicenseDetailsVO domainLicenseVO = handleGetDomainLicenseDetails(
					session, tenantVO, queryVO);

			if (!noOfUsers
					&& domainLicenseVO.getTotalUsers() > newLicenseVO
							.getNoOfUsers()) {

				final String msg = String
						.format(ALMApplicationProperties.UNABLE_TO_UPLOAD_LICENCE_DUE_TO_LESS_NO_OF_USERS,
								domainLicenseVO.getTotalUsers());

				return msg;
			}

			if (!newLicenseVO.isPerpetual() && oldLicenseVO.isPerpetual()) {
				final String msg = String
						.format(ALMApplicationProperties.UNABLE_TO_UPLOAD_LICENCE_DUE_TO_LICENCE_TYPE_CHANGE,
								"Term");
				return msg;
			}

			if (newLicenseVO.isPerpetual()) {
				return success;
			}

			Date now = new Date();

			int difInDays = 0;

			if (now.before(newLicenseVO.getValidFrom())) {

				difInDays = (int) ((newLicenseVO.getValidTo().getTime() - newLicenseVO
						.getValidFrom().getTime()) / (1000 * 60 * 60 * 24));

			} else {
				difInDays = (int) ((newLicenseVO.getValidTo().getTime() - now
						.getTime()) / (1000 * 60 * 60 * 24));
			}

			if (difInDays < oldLicenseVO.getNoOfRemainingDays()) {

				if (domainLicenseVO.getNoOfRemainingDays() > difInDays) {
					final String msg = String
							.format(ALMApplicationProperties.UNABLE_TO_UPLOAD_LICENCE_DUE_TO_LESS_NO_OF_DAYS,
									domainLicenseVO.getNoOfRemainingDays());

					return msg;
				}
			}

		} catch (Exception err) {

			LOGGER.printStackTrace(err);
			throw new StestSystemException(err);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"isToUpdateGlobalLicense");
		}
		return success;
	}

	protected static byte[] loadLicenseKey(File file) throws IOException {

		// Limit the size of the file read to 1 MB.
		final int MAX_FILE_SIZE_TO_READ = 1024 * 1024;
		final int size = Math.min((int) file.length(), MAX_FILE_SIZE_TO_READ);
		final byte[] b = new byte[size];
		final InputStream in = new FileInputStream(file);
		try {
			final int dataBytes = in.read(b);

			LOGGER.debug("dataBytes " + dataBytes);
		} finally {
			in.close();
		}

		return b;

	}

	public static void validateSampleDate(String dateFormatVal,
			String sampleDate) throws StestException {

		SimpleDateFormat format = new SimpleDateFormat(dateFormatVal);
		String msg = "";
		Date d = null;

		try {

			d = format.parse(sampleDate);
			LOGGER.debug("date is " + d);
			LOGGER.debug("in try of validateSampleDate and format is"
					+ dateFormatVal + "sampleDate is" + sampleDate);

		} catch (ParseException e) {

			LOGGER.debug("in catch of validateSampleDate and format is"
					+ dateFormatVal + "sampleDate is" + sampleDate);
			LOGGER.printStackTrace(e);
			msg = String.format(ALMApplicationProperties.INVALID_SAMPLE_DATE_FORMAT,
					sampleDate, dateFormatVal);

			throw new StestException(msg);
		}

	}

	@Override
	protected ALMStatusVO handleSaveDomainLogo(Session session,
			AttachmentVO logoFileData) throws StestException, IOException {
		FileOutputStream fileOutputStream = null;
		BufferedOutputStream bufferedOutputStream = null;
		ALMStatusVO statusVO = new ALMStatusVO();
		try {
			StestLogger.startMethodInstrument(this.getClass().getName(),
					"handleSaveDomainLogo");
			ConfigProperties domainLogoCnfgProperty = null;
			domainLogoCnfgProperty = ConfigPropertiesFactory
					.findConfigPropertiesBySystemKey(session, "domain.logo");
			String logoFilePath = StestUtilities.getAttachmentPath(session,
					ALMApplicationProperties.DOMAIN_LOGO_UPLOAD_PATH);
			final String logoFolderPath = logoFilePath;
			String logoFileName = null;
			File file = null;

			if (logoFileData != null && logoFileData.getAttachmentName() != null) {

				logoFileName = logoFileData.getAttachmentName();
				logoFilePath = StestUtilities.stringConcat(logoFilePath, "/",
						logoFileName);

				file = new File(logoFilePath);
				if (!isInsideFolder(logoFolderPath, file)) {
					throw new StestException("Invalid logo file name");
				}
				fileOutputStream = new FileOutputStream(file);
				bufferedOutputStream = new BufferedOutputStream(
						fileOutputStream);
				bufferedOutputStream.write(logoFileData.getFileByteStream());
				bufferedOutputStream.flush();
				if (domainLogoCnfgProperty != null) {
					domainLogoCnfgProperty.setValue(logoFileName);
					session.update(domainLogoCnfgProperty);
					session.flush();
				}

			} else {
				if (domainLogoCnfgProperty != null) {
					logoFileName = domainLogoCnfgProperty.getValue();
					logoFilePath = StestUtilities.stringConcat(logoFilePath,
							"/", logoFileName);
					file = new File(logoFilePath);
					if (isInsideFolder(logoFolderPath, file)) {
						boolean isDeleted = file.delete();
						LOGGER.debug("file deleted" + isDeleted);
					}
					domainLogoCnfgProperty.setValue("");
					session.update(domainLogoCnfgProperty);
					session.flush();
				}
			}

			statusVO.setSuccessful(true);
			statusVO.setEntityId(domainLogoCnfgProperty.getId().toString());
		} catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {
			if (fileOutputStream != null) {
				fileOutputStream.close();
			}

			if (bufferedOutputStream != null) {
				bufferedOutputStream.close();
			}

			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleSaveDomainLogo");
		}
		return statusVO;
	}

	private static boolean isInsideFolder(String folderPath, File file)
			throws IOException {
		String base = new File(StestUtilities.stringConcat(folderPath, "/"))
				.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base
				+ File.separator;
		return file.getCanonicalPath().startsWith(prefix);
	}

	@Override
	protected ALMStatusVO handleValidateProjectCalendar(Session session,
			TenantVO tenantVO, Long projectId) {
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleValidateProjectCalendar");
		ALMStatusVO statusVO = new ALMStatusVO();
		boolean isSlaMailScheduled = false;
		try {

			DomainValues entityType = DomainValuesFactory.findByDomainId(
					session, "ENTITY_TYPE_DEFECT");
			List slaRuleList = SlaRuleFactory.getSlaRules(session, projectId,
					entityType.getId());
			Collection slaRulesPkList = new ArrayList();
			if (slaRuleList != null && !slaRuleList.isEmpty()) {
				Iterator slaRuleListItr = slaRuleList.iterator();
				while (slaRuleListItr.hasNext()) {
					new SlaEscalationVO();
					SlaRule slaRule = (SlaRule) slaRuleListItr.next();
					slaRulesPkList.add(slaRule.getId().toString());
				}

				String scheduleName = tenantVO.getSchema();
				StdSchedulerFactory sf = new StdSchedulerFactory();
				Scheduler scheduler = sf.getScheduler(scheduleName);
				Set<JobKey> jobSet = scheduler.getJobKeys(GroupMatcher
						.jobGroupEquals("SLA_JOB_GROUP"));
				Iterator jobKeyIterator = jobSet.iterator();
				while (jobKeyIterator.hasNext()) {
					JobKey jobKey = (JobKey) jobKeyIterator.next();
					JobDetail job = scheduler.getJobDetail(jobKey);
					String slaRulePk = job.getJobDataMap().get("slaRulePk")
							.toString();
					if (slaRulesPkList.contains(slaRulePk)) {
						LOGGER.debug("SLA Job is there for Project  "
								+ projectId + " and Job is"
								+ job.getDescription());
						isSlaMailScheduled = true;
						break;
					}

				}

			}

		} catch (Throwable th) {
			LOGGER.debug("Error in ProjectServiceBeanImpl->handleValidateProjectCalendar "
					+ th);
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {

			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleValidateProjectCalendar");
		}

		statusVO.setSuccessful(isSlaMailScheduled);
		if (isSlaMailScheduled) {
			statusVO.setMessage("Some SLA are Scheduled ");

		}

		return statusVO;
	}

	@Override
	protected EntityCustomFieldVO handleLoadCustomFields(Session session,
			TenantVO tenantVO, String entityTypeDomainValue,
			boolean excludeDependency, Long entityId, Long userPk)
			throws StestException {

		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleLoadCustomFields");

		try {
			EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
			DefectServiceBeanImpl defectServiceBeanImpl = new DefectServiceBeanImpl();
			CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
			LOGGER.debug("userSettings:" + tenantVO.getUserDateTimeSettings());
			if (entityId == null) {

				entityCustomFieldVO.setCustomFieldDataVOMap(defectServiceBeanImpl.formKeyMapForCustomField(session, null,
						entityTypeDomainValue, null, null, false, null, false, excludeDependency, tenantVO.getUserDateTimeSettings()));
				entityCustomFieldVO.setCustomFieldDataVOMapKeys(new LinkedHashSet(entityCustomFieldVO.getCustomFieldDataVOMap().keySet()));
			} else {
				entityCustomFieldVO.setEntityId(entityId);
				entityCustomFieldVO.setEntityType(entityTypeDomainValue);
				entityCustomFieldVO.setUserPk(userPk);
				entityCustomFieldVO.setExcludeDependency(excludeDependency);

				entityCustomFieldVO = customService
						.handlePopulateCustomFieldForEntity(session,
								entityCustomFieldVO,
								tenantVO.getUserDateTimeSettings());

			}

			return entityCustomFieldVO;

		} catch (StestException ex) {

			LOGGER.printStackTrace(ex);
			throw ex;
		} catch (Exception e) {

			throw new StestSystemException(e);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleLoadCustomFields");
		}

	}

	@Override
	protected ALMStatusVO handleDeleteDBObjects(Session session) {
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleDeleteDBObjects");
		ALMStatusVO statusVO = new ALMStatusVO();
		try {
			ArchiveProjectConfigFactory.deleteDBObjects(session);

			statusVO.setSuccessful(true);
			statusVO.setMessage("Restore Workspace - DB Objects dropped!!!");
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			statusVO.setSuccessful(false);
			statusVO.setMessage("DB table triggers and indices removal failed!!!");
			throw (new StestSystemException(th));
		} finally {

			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleDeleteDBObjects");
		}
		return statusVO;
	}

	@Override
	protected ALMStatusVO handleRestoreDBObjects(Session session) {
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleRestoreDBObjects");
		ALMStatusVO statusVO = new ALMStatusVO();
		try {
			ArchiveProjectConfigFactory.restoreDBObjects(session);
			statusVO.setSuccessful(true);
			statusVO.setMessage("Restore Workspace - DB Objects restored!!!");
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			statusVO.setSuccessful(false);
			statusVO.setMessage("DB table triggers and indices restore failed!!!");
			throw (new StestSystemException(th));
		} finally {

			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleRestoreDBObjects");
		}
		return statusVO;
	}

}
