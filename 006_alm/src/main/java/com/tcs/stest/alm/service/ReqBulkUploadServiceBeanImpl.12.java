package com.tcs.stest.alm.service;

import com.tcs.stest.alm.ServiceLocator;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.backlog.BlogTcaseMappingFactory;
import com.tcs.stest.alm.entity.backlog.BlogToBlogMappingFactory;
import com.tcs.stest.alm.entity.document.Document;
import com.tcs.stest.alm.entity.document.DocumentFactory;
import com.tcs.stest.alm.entity.document.DocumentToReqTcase;
import com.tcs.stest.alm.entity.document.DocumentToReqTcaseImpl;
import com.tcs.stest.alm.entity.document.DocumentVersion;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.bulkupload.ReqTestCaseOutputXLWriter;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.backlog.BacklogVO;
import com.tcs.stest.alm.vo.backlog.BlogToBlogLinkVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.ejb.SessionBean;
import javax.transaction.Status;
import javax.transaction.UserTransaction;
import jxl.write.WriteException;

import org.hibernate.Session;

/**
 * Imports backlogs in bulk from a parsed upload and links them to other backlogs, test cases, tags
 * and documents, writing the outcome of each row to the output workbook.
 */
public class ReqBulkUploadServiceBeanImpl extends ReqBulkUploadServiceBean implements SessionBean {
	private static final StestLogger LOGGER = StestLogger.getLogger(ReqBulkUploadServiceBeanImpl.class.getName());

	/**
	 * These link flags and the backlog list are static, so every bean instance shares them, while
	 * the link arrays and link CSV are per instance.
	 */
	private static Boolean isLinkBlog = false;
	private static Boolean isLinkTcase = false;
	private static Boolean isLinkTags = false;
	private static Boolean isLinkDocs = false;
	private String csvLinkBlog = "";

	private String[] tCaseLink;
	private String[] tagsForBlog;
	private String[] docsLink;
	private static List<BacklogVO> backlogs;


	/**
	 * Saves every backlog in the shared list inside one user transaction, then applies the links
	 * enabled by the flags. Any linkage error rolls back all rows, not just the failing one. The
	 * result is written to row rowNum of the output sheet.
	 */
	private void commitBacklog(Session commitSession,
			TenantVO tenantVO,
			String jobId,
			int rowNum,
			UserTransaction ut,
			ReqTestCaseOutputXLWriter outputXLWriter,
			BulkUploadParamsVO bulkUploadBlogToSave) throws StestException, WriteException {
		boolean toBeRollBacked = false;
		ArrayList<String> errorList = new ArrayList<String>();
		try {
			ut.begin();
			ALMStatusVO statusVO = null;
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			Long versionToCommitId = null, projectId = null;
			String userId = null;
			RequirementServiceBean requirementSession = new RequirementServiceBeanImpl();
			Long reqVersionId = null;
			Long statusPKOnScreen = null;
			Long statusPK = null;
			statusVO = null;
			Long[] roleIds = null;
			String statusPKDomVal = null;
			List startStateList = null;
			userId = bulkUploadBlogToSave.getUserId();
			projectId = bulkUploadBlogToSave.getProjectId();

			Long worTransaID = null;
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(commitSession, userId);
			versionToCommitId = null;
			appUser.getId();
			BacklogService backlogService = getBacklogService();

			Long fromBacklogId;
			LOGGER.debug("backlogs : " + backlogs);
			for (BacklogVO element : backlogs) {

				if (null == element.getBlogTeamId())
					element.setBlogTeamId(bulkUploadBlogToSave.getProjectTeamId());
				element.setRoleIdCsv(bulkUploadBlogToSave.getRoleIdCsv());
				element.setCreatedByUserId(bulkUploadBlogToSave.getUserId());
				element.setGroupIdCsv(bulkUploadBlogToSave.getGroupIdCsv());
				element.setBlogTypeId(bulkUploadBlogToSave.getBlogTypeId());
				Project project = com.tcs.stest.base.entity.ProjectFactory.findByPrimaryKey(commitSession, projectId);
				element.setProjectId(bulkUploadBlogToSave.getProjectId());
				// Marks the backlog as created through an import.
				element.setImport(true);
				LOGGER.debug("params.getProjectId()" + bulkUploadBlogToSave.getProjectId());
				LOGGER.debug("params.getBlogGridLevel()" + bulkUploadBlogToSave.getBlogGridLevel());

				// A portfolio project always imports at the portfolio backlog level, whatever
				// level the upload asked for.
				if (project.getPortfolioProject() && !bulkUploadBlogToSave.getBlogGridLevel().equals("Portfolio_Backlog_Level")) {
					element.setBlogGridLevel("Portfolio_Backlog_Level");
					LOGGER.debug("params.getBlogGridLevel() is different ,changing to Portfolio_Backlog_Level");
				} else {
					element.setBlogGridLevel(bulkUploadBlogToSave.getBlogGridLevel());
				}
				if (element.getIsUpdate()) {
					LOGGER.debug("backlogVO.getIsUpdate() : " + element.getIsUpdate());
					statusVO = backlogService.updateBacklog(tenantVO, element);
				} else {
					LOGGER.debug("backlogVO.getIsUpdate() : " + element.getIsUpdate());
					statusVO = backlogService.addBacklog(tenantVO, element);
					if (statusVO.getSuccess()) {
						element.setBlogPk(statusVO.getEntityPk());
						element.setBlogId(statusVO.getEntityId());
					}
				}

				// On update the existing primary key is the link source and the tag call gets a
				// transaction id of 0; on add the key comes from the returned status and the
				// transaction id is null.
				if (element.getIsUpdate()) {
					fromBacklogId = element.getBlogPk();
					worTransaID = new Long(0);
				} else {
					fromBacklogId = statusVO.getEntityPk();
					worTransaID = null;
				}

				LOGGER.debug("fromBacklogId " + fromBacklogId);
				LOGGER.debug("backlogVO.getBlogId()" + element.getBlogId());
				LOGGER.debug("backlogVO.getBlogPk()" + element.getBlogPk());

				if (statusVO.getSuccess()) {

					// Tagging failures are only logged; unlike the other link types they never
					// cause a rollback.
					if (isLinkTags) {
						try {
							SharedService sharedService = getSharedService();
							sharedService.tagLabelsToEntity(tenantVO,
									element.getBlogId(),
									"BLOG-ENTITY-TYPE-" + element.getBlogPk(),
									userId,
									projectId,
									null,
									null,
									tagsForBlog,
									bulkUploadBlogToSave.getRoleIdCsv(),
									bulkUploadBlogToSave.getGroupIdCsv(),
									worTransaID,
									false, false);


						} catch (RemoteException e) {
							LOGGER.printStackTrace(e);
						} catch (Exception e) {
							LOGGER.printStackTrace(e);
						}
					}
					if (isLinkBlog) {

						String isDefectStory = "false";
						LOGGER.debug("statusVO.getEsignatureText() " + statusVO.getEsignatureText());
						// The returned e-signature text decides whether this is treated as a
						// defect story, which picks both the kind of existing links removed on
						// update and the flag sent with the new links.
						if (statusVO.getEsignatureText().contains("Defect")) {
							isDefectStory = "true";
							if (element.getIsUpdate()) {
								BlogToBlogMappingFactory.deleteDSBlogLinkageWithBLog(commitSession, fromBacklogId);
							}
						} else {
							if (element.getIsUpdate()) {
								BlogToBlogMappingFactory.deleteUSBlogLinkageWithBLog(commitSession, fromBacklogId);
							}
						}

						// With an empty link CSV, old links are still removed on update but none
						// are added.
						if (statusVO.isSuccessful() && csvLinkBlog.length() > 0) {
							Long projectTeamId = bulkUploadBlogToSave.getProjectTeamId();
							LOGGER.debug("isDefectStory " + isDefectStory);
							LOGGER.debug("fromBacklogId " + fromBacklogId);
							LOGGER.debug("linkBlogIdCSV " + csvLinkBlog);
							LOGGER.debug("userId " + userId);
							LOGGER.debug("projectTeamId " + projectTeamId);
							BlogToBlogLinkVO blogToBlogLinkVO = new BlogToBlogLinkVO();
							blogToBlogLinkVO.setFromBacklogId(fromBacklogId);
							blogToBlogLinkVO.setToBlogIdCSV(csvLinkBlog);
							blogToBlogLinkVO.setUserId(userId);
							blogToBlogLinkVO.setIsDefectStory(isDefectStory);
							blogToBlogLinkVO.setProjectTeamId(projectTeamId);
							blogToBlogLinkVO.setImport(true);
							ALMStatusVO status = backlogService.saveBacklogLinkage(tenantVO, blogToBlogLinkVO);

							if (!status.isSuccessful()) {
								errorList.add("Following Backlog Ids are either invalid or cannot be tagged : " + status.getMessage());
								toBeRollBacked = true;
							}
						}
					}
					if (isLinkTcase) {
						BacklogServiceBeanImpl bService = new BacklogServiceBeanImpl();
						Backlog backlog = BacklogFactory.findByPrimaryKey(commitSession, fromBacklogId);
						boolean isError = false;
						String errorIds = "";
						// On update, existing test case links are removed first, so the uploaded
						// list replaces them rather than adding to them.
						if (element.getIsUpdate()) {
							BlogTcaseMappingFactory.deleteTestCasesLinkageWithBLog(commitSession, fromBacklogId);
						}
						for (String tCasesToLink : tCaseLink) {
							LOGGER.debug("@@@@@@@!!!!!!!!!!##########tCasesToLink " + tCasesToLink);
							TestCase testCase = TestCaseFactory.findByCaseId(commitSession, tCasesToLink, projectId);
							if (testCase != null) {
								bService.saveTcaseMapping(commitSession, backlog, testCase, appUser, statusVO);
							} else {
								// Collects unknown test case ids as a comma-separated list, for
								// example "TC1, TC9", with no separator before the first id.
								if (!isError) {
									errorIds = errorIds + tCasesToLink;
								} else {
									errorIds = errorIds + ", " + tCasesToLink;
								}
								isError = true;
							}
						}
						if (isError) {
							errorList.add("Following TestCases are invalid " + errorIds);
							toBeRollBacked = true;
						}
					}
					/* linking of docs against blogs */
					if (isLinkDocs) {
						Long backlogId = new Long(fromBacklogId
								.longValue());
						Backlog backlog = BacklogFactory.findByPrimaryKey(commitSession, fromBacklogId);
						if (element.getIsUpdate()) {
							DocumentFactory.deleteDocumentLinkageWithBLog(commitSession, fromBacklogId);
						}
						boolean isError = false;
						String errorIds = "";
						for (String docsStr : docsLink) {
							LOGGER.debug("@@@@@@@!!!!!!!!!!##########DocsToLink "
									+ docsStr);
							Document doc = DocumentFactory.findByDocId(commitSession, docsStr, projectId);
							if (doc != null) {
								DocumentVersion docVer = doc.getActiveVersion();
								Long docVerId = new Long(docVer
										.getId().toString());
								// A document version already linked to this backlog is skipped, so
								// repeated ids in the upload do not create duplicate links.
								Integer blogDocumentCount = DocumentFactory.blogAndDocumentCount(commitSession, backlogId, docVerId);

								if (blogDocumentCount.intValue() == 0) {
									DocumentToReqTcase docToTcMap = new DocumentToReqTcaseImpl();
									docToTcMap.setBacklog(backlog);
									docToTcMap.setDocVersion(docVer);
									docToTcMap.setLinkedBy(appUser);
									docToTcMap.setLinkedOn(new Timestamp(
											System.currentTimeMillis()));
									commitSession.save(docToTcMap);
									commitSession.flush();
									LOGGER.debug("Document Already Linked ");
								} else {
									LOGGER.debug("Document Already Linked ");
								}
							} else {
								if (!isError) {
									errorIds = errorIds + docsStr;
								} else {
									errorIds = errorIds + ", " + docsStr;
								}
								isError = true;
							}
						}
						if (isError) {
							errorList.add("Following Document IDs are invalid " + errorIds);
							toBeRollBacked = true;
						}
					}

				}
			}
			Timestamp currentTime = new Timestamp(System.currentTimeMillis());
			outputXLWriter.writeCheckInTime(rowNum, DateTimeUtilities.formatDateTimeForUser(userSettings, currentTime), userSettings);
			outputXLWriter.writeCheckInBy(rowNum, appUser.getName());
			// The marker text in this message is what the Throwable handler checks for, so it
			// writes the collected linkage errors instead of the generic internal error message.
			if (toBeRollBacked) {
				outputXLWriter.writeError(rowNum, errorList);
				String errMsg = "ERROR IN IMPORTING-LINKAGES";
				throw new StestSystemException(errMsg);
			}
			LOGGER.debug("ReqBulkUploadServiceBeanImpl statusVO : " + statusVO);

			// Reports the id from the status of the last backlog in the list only.
			String bId = statusVO.getEntityId();
			outputXLWriter.writeSTMId(rowNum, bId);
			outputXLWriter.writeJobId(rowNum, jobId);
		} catch (StestException ex) {
			String errMsg = ex.getMessage();
			LOGGER.printStackTrace(ex);
			// Known team-mismatch message keys are mapped to readable upload messages; any other
			// key is written to the row as it stands.
			if (errMsg != null && errMsg.equalsIgnoreCase("alm.backlog.errors.releaseDoesntBelongToBacklogTeam"))
				errMsg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_RELEASE_TEAM_ERROR;
			else if (errMsg != null && errMsg.equalsIgnoreCase("alm.backlog.errors.sprintDoesntBelongToBacklogTeam"))
				errMsg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_SPRINT_TEAM_ERROR;
			outputXLWriter.writeError(rowNum, errMsg);
			throw ex;
		} catch (Throwable e) {
			String errMsg = e.getMessage();
			LOGGER.printStackTrace(e);
			// Only failures raised with the linkage marker keep the detailed per-id error list;
			// any other failure, or one with no message, is reported to the row as an internal
			// server error.
			if (errMsg == null || !errMsg.contains("-LINKAGES")) {
				errMsg = ALMApplicationProperties.INTERNAL_SERVER_ERROR_MSG;
				outputXLWriter.writeError(rowNum, errMsg);
			} else {
				outputXLWriter.writeError(rowNum, errorList);
			}
			throw new StestSystemException(e);
		} finally {
			try {
				int status = ut.getStatus();
				// The flush is skipped when the transaction is already marked for rollback; a
				// failed flush marks it too, so the status read above can still say active and the
				// commit below then fails and surfaces as a StestSystemException.
				if (Status.STATUS_MARKED_ROLLBACK != status) {
					// Flush pending changes; mark the transaction for rollback if flushing fails.
					try {
						commitSession.flush();
					} catch (Throwable e) {
						LOGGER.printStackTrace(e);
						ut.setRollbackOnly();
					}

				}
				// Linkage errors always roll back the whole transaction, including backlogs that
				// were added or updated in this call, and the error list is written to the output
				// row again.
				if (toBeRollBacked) {
					ut.rollback();
					outputXLWriter.writeError(rowNum, errorList);
				} else if (Status.STATUS_MARKED_ROLLBACK == status)
					ut.rollback();
				else
					ut.commit();
			} catch (Throwable e) {
				throw new StestSystemException(e);
			}
		}
	}

	/**
	 * Splits a CSV into its distinct values; their order is not kept because they pass through a
	 * HashSet. Input without a comma comes back as a one-element array, an empty string giving
	 * [""]. Input with a comma that splits into a single part, such as "a,", returns null. A null
	 * csv throws NullPointerException.
	 */
	private String[] getStringArray (String csv) {
		String arr[] ;
		String[]  unique = null;
		if(csv.contains(",")){
			arr  =  	csv.split(",");
			if(arr.length>1){
				LOGGER.debug ("Array Size before Unique CHeck" + arr.length);
				Set<String> uRlSet = new HashSet<String>(Arrays.asList(arr));  // Creates a HashSet from all the array elements. There will be no dupes.
				unique = uRlSet.toArray(new String[0]); // get the result back into an array
				LOGGER.debug ("Array Size after Unique CHeck" + unique.length);
			}
		}else{
			unique = new String[1];
			unique[0] = csv;
		}
		return unique;
	}

	//To get hold of reference of sharedServiceDelegate.
	protected final SharedService getSharedService() throws Exception {
		return ServiceLocator.instance().getSharedService();
	}

	/**
	 * Copies each array shallowly, so the elements are shared with the source while the arrays can
	 * be changed on their own.
	 */
	protected static ArrayList<Object[]> copyListOfArrays(List<Object[]> srcList) {
		ArrayList<Object[]> destList = new ArrayList<Object[]>();
		Object[] srcArray = null;
		Object[] destArray = null;
		int len = srcList.size();
		for (int i = 0; i < len; i++) {
			srcArray = srcList.get(i);
			destArray = new Object[srcArray.length];
			System.arraycopy(srcArray, 0, destArray, 0, srcArray.length);
			destList.add(destArray);
		}
		return destList;
	}

	/**
	 * Returns false when some row's first element, parsed as a Long, equals Id, and true
	 * otherwise. Any exception, such as a null row or a first element that is not a number, is
	 * logged and stops the scan, keeping whatever result was reached so far.
	 */
	protected static boolean checkForProgram(List<Object[]> srcList, long Id) {
		boolean flag = true;
		Object[] srcArray = null;
		try {
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(Long.valueOf(Id), "programId");
			int len = srcList.size();
			for (int i = 0; i < len; i++) {
				srcArray = srcList.get(i);
				ReqAndTestCaseServiceUtilities.throwErrorIfNull(srcArray, "srcArray");
				Long arrayId = new Long((String) srcArray[0]);
				if (arrayId.compareTo(Long.valueOf(Id)) == 0) {
					flag = false;
					break;
				}
			}
		} catch (Exception ex) {
			LOGGER.printStackTrace(ex);
		}
		return flag;
	}
}
