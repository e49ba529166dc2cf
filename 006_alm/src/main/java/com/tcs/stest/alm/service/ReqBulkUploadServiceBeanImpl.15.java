package com.tcs.stest.alm.service;

import com.tcs.stest.alm.ServiceLocator;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.bulkupload.ReqTestCaseOutputXLWriter;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.backlog.portfolio.PortfolioBlogVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.SessionBean;
import javax.transaction.Status;
import javax.transaction.UserTransaction;
import jxl.write.WriteException;

import org.hibernate.Session;

public class ReqBulkUploadServiceBeanImpl extends ReqBulkUploadServiceBean implements SessionBean {

	// The logger to log purpose.
	private static final StestLogger LOGGER = StestLogger
			.getLogger(ReqBulkUploadServiceBeanImpl.class.getName());

	private static List<PortfolioBlogVO> portfolioBacklogs = null;

	/**
	 * Saves every entry of the static portfolioBacklogs list inside one user transaction and
	 * records the outcome against the single Excel row rowNo. A failure on any entry rolls back
	 * the entries saved before it. Failures are written to the row's error cell and rethrown as
	 * StestException or StestSystemException.
	 */
	private void commitPortfolioBacklog(Session session, TenantVO tenantVO, final String jobId, final int rowNo,
			final UserTransaction utx, final ReqTestCaseOutputXLWriter xlWriter, BulkUploadParamsVO params)
			throws StestException, WriteException {
		boolean isToBeRollBacked = false;
		ArrayList<String> excelSheetErrList = new ArrayList<String>();
		try {
			try {

				utx.begin();

				new RequirementServiceBeanImpl();

				UserSettings userSettings = tenantVO.getUserDateTimeSettings();
				Long reqVersionId = null;
				Long statusPKOnScreen = null;
				ALMStatusVO almStatusVO = null;

				Long[] roleIds = null;
				String statusPKDomVal = null;
				List startStateList = null;
				String loggedInUserId = params.getUserId();
				Long projectId = params.getProjectId();
				Long statusPK = null;
				Project project = com.tcs.stest.base.entity.ProjectFactory.findByPrimaryKey(session, projectId);
				Boolean isPortfolioWorkspace = project.getPortfolioProject();
				AppUser user = ReqAndTestCaseServiceUtilities.getAppUser(session, loggedInUserId);
				Long versionToCommitId = null;
				Long userId = user.getId();
				PortfolioBlogService portfolioBlogService = getPortfolioBlogService();
				Long fromBacklogId = null;
				// portfolioBacklogs is static and shared by every call on this class. A null list
				// throws NullPointerException here, which the Throwable handler reports as an
				// internal server error. An empty list saves nothing and leaves almStatusVO null.
				for (PortfolioBlogVO portfolioBlogVO : portfolioBacklogs) {
					portfolioBlogVO.setRoleIdCsv(params.getRoleIdCsv());
					portfolioBlogVO.setCreatedByUserId(params.getUserId());
					portfolioBlogVO.setGroupIdCsv(params.getGroupIdCsv());
					LOGGER.debug("params.getDefaultItemType();@@@@    " + params.getDefaultItemType());
					portfolioBlogVO.setPortfolioBacklogTypeFk(params.getBlogTypeId());
					portfolioBlogVO.setIsPortfolioWorkspace(isPortfolioWorkspace);
					portfolioBlogVO.setUserId(loggedInUserId);
					Project proj = com.tcs.stest.base.entity.ProjectFactory.findByPrimaryKey(session, projectId);
					portfolioBlogVO.setProjectId(params.getProjectId());
					portfolioBlogVO.setImport(true);
					LOGGER.debug("params.getBlogGridLevel()$$$$    " + params.getBlogGridLevel());
					portfolioBlogVO.setEpicLevel(params.getBlogGridLevel());
					LOGGER.debug("params.getProjectId()" + params.getProjectId());
					LOGGER.debug("params.getBlogGridLevel()" + params.getBlogGridLevel());
					if (portfolioBlogVO.getIsUpdate())
						almStatusVO = portfolioBlogService.savePortfolioBacklog(tenantVO, portfolioBlogVO);
					else {
						almStatusVO = portfolioBlogService.savePortfolioBacklog(tenantVO, portfolioBlogVO);
						if (almStatusVO.getSuccess()) {
							portfolioBlogVO.setId(almStatusVO.getEntityPk());
							portfolioBlogVO.setPortfolioBacklogId((almStatusVO.getEntityId()));
						}
					}

					// An update commits against the existing backlog, with version 0. A new item
					// uses the key that was just returned by the save call.
					if (portfolioBlogVO.getIsUpdate()) {
						fromBacklogId = portfolioBlogVO.getPortfolioBacklogFk();
						versionToCommitId = 0L;
					} else {
						fromBacklogId = almStatusVO.getEntityPk();
						versionToCommitId = null;
					}
					LOGGER.debug("fromBacklogId " + fromBacklogId);

					LOGGER.debug("portfolioBlogVO.getPortfolioBacklogId()" + portfolioBlogVO.getPortfolioBacklogId());
					LOGGER.debug("portfolioBlogVO.getId()" + portfolioBlogVO.getId());
					if (almStatusVO.getSuccess()) {

					}
				}
				Timestamp currentTime = new Timestamp(System.currentTimeMillis());
				xlWriter.writeCheckInTime(rowNo, DateTimeUtilities.formatDateTimeForUser(userSettings, currentTime),
						userSettings);
				xlWriter.writeCheckInBy(rowNo, user.getName());
				if (isToBeRollBacked) {

					xlWriter.writeError(rowNo, excelSheetErrList);
					throw new StestSystemException("ERROR IN IMPORTING-LINKAGES");
				}
				// almStatusVO holds the result of the last entry only, so only that entry's id is
				// written to the row. If the list was empty, this line throws
				// NullPointerException.
				String stmId = almStatusVO.getEntityId();
				xlWriter.writeSTMId(rowNo, stmId);
				xlWriter.writeJobId(rowNo, jobId);
			} catch (final StestException ex) { // catching the StestException
												// thrown by above layer
				String errMsg = ex.getMessage();
				LOGGER.printStackTrace(ex);
				// map known backlog team errors to readable messages
				if ("alm.backlog.errors.releaseDoesntBelongToBacklogTeam".equalsIgnoreCase(errMsg))
					errMsg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_RELEASE_TEAM_ERROR;
				else if ("alm.backlog.errors.sprintDoesntBelongToBacklogTeam".equalsIgnoreCase(errMsg))
					errMsg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_SPRINT_TEAM_ERROR;
				// The row's error cell is written before the exception is rethrown, so the output
				// sheet records the failure even though the caller also sees it.
				xlWriter.writeError(rowNo, errMsg);
				throw ex;
			} catch (final Throwable th) { // catching any other throwable
				// thrown by above layer
				String errMsg = th.getMessage();
				LOGGER.printStackTrace(th);
				// Messages containing "-LINKAGES" come from the rollback path above and report the
				// collected row errors. Every other message, including a null one, is replaced by
				// the generic internal server error text.
				if (errMsg == null || !errMsg.contains("-LINKAGES")) {
					errMsg = ALMApplicationProperties.INTERNAL_SERVER_ERROR_MSG;
					xlWriter.writeError(rowNo, errMsg);
				} else
					xlWriter.writeError(rowNo, excelSheetErrList);
				// The original Throwable is wrapped, so StestException reaches callers only from
				// the handler above.
				throw new StestSystemException(th);
			}
		} finally {
			try {
				// flushing and processing the session before proceed to
				// transaction
				final int txStatus = utx.getStatus();
				// The status is read once, before flush. If the flush fails, setRollbackOnly is
				// called, but txStatus still holds the earlier value, so the else branch below
				// still calls commit on a rollback-only transaction.
				if (Status.STATUS_MARKED_ROLLBACK != txStatus) {
					try {
						session.flush();
					} catch (final Throwable th) {
						LOGGER.printStackTrace(th);
						// marking the transaction as rollback only. This
						// ternsaction will end up in rollback
						utx.setRollbackOnly();
					}
				}

				// isToBeRollBacked is only ever false in this method, so in practice the choice is
				// between the two later branches.
				if (isToBeRollBacked) {
					utx.rollback();
					xlWriter.writeError(rowNo, excelSheetErrList);
				} else if (Status.STATUS_MARKED_ROLLBACK == txStatus) {
					utx.rollback();
				} else {
					utx.commit();

				}

			} catch (final Throwable th) {
				// Any failure in status lookup, commit or rollback is wrapped. A commit failure
				// therefore replaces any exception already thrown from the try block.
				throw new StestSystemException(th);
			}
		}
	}

	/**
	 * Return an instance of com.tcs.stest.alm.service.PortfolioBlogService.
	 * 
	 * @return An instance of com.tcs.stest.alm.service.PortfolioBlogService.
	 * @throws Exception
	 *             When any error occurs.
	 */
	protected final PortfolioBlogService getPortfolioBlogService() throws Exception {
		return ServiceLocator.instance().getPortfolioBlogService();
	}

}
