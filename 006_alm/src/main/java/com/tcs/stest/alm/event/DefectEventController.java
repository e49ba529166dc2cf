package com.tcs.stest.alm.event;

import com.tcs.stest.alm.entity.ESignatureDetailsFactory;
import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.AuditVO;
import com.tcs.stest.base.vo.datetime.UserSettings;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Session;

/**
 *
 * special stest Event Handling class for event-driven framework
 *
 */
public class DefectEventController {
	
	private static final StestLogger LOGGER = StestLogger
	.getLogger(DefectEventController.class.getName());

	/**
	 * event handler before() method -- This event handler does nothing
	 *
	 * @param eventInput
	 *            EventInput
	 * @return HandlerOutput
	 * @throws StestException
	 * @throws Throwable
	 */
	public static HandlerOutput beforeGetDefectESignatureDetails(
			EventInput eventInput) throws StestException, Throwable {

		return null;
	}

	/**
	 * event handler on() method -- This event handler adds the defect
	 * e-signature details to the audit entries
	 *
	 * @param eventInput
	 *            EventInput
	 * @return HandlerOutput
	 * @throws StestException
	 * @throws Throwable
	 */
	public static HandlerOutput onGetDefectESignatureDetails(
			EventInput eventInput) throws StestException, Throwable {

		StestLogger.startMethodInstrument("DefectEventController",
                "onGetDefectESignatureDetails");
		HandlerOutput output = new HandlerOutput();

		try {
			Session eventInputSession = eventInput.getSession();
			ArrayList<Long> auditPks = (ArrayList<Long>) eventInput.getInputData("initial-data", "auditPks");
			List<AuditVO> auditVOsList = (List<AuditVO>) eventInput.getInputData("initial-data", "auditVOsList");
			UserSettings userSettings = (UserSettings) eventInput.getInputData("initial-data", "userSettings");

			List eSignatureDetailsList = null;
			Iterator eSignatureDetailsListIt = null, auditVOsListIterator = null;
			Object[] row = null;
			Long auditPk = null;
			AuditVO auditVO = null;
			String signedBy = null, signedByUserId = null;
			Timestamp signedOn = null;
			int index = 0;


			// When auditPks is null, no lookup runs and the audit list is returned as received.
			if (auditPks != null) {
				eSignatureDetailsList = ESignatureDetailsFactory
					.findByEntityRefIds(eventInputSession, auditPks);

				if ((eSignatureDetailsList != null)
						&& (!eSignatureDetailsList.isEmpty())) {

					eSignatureDetailsListIt = eSignatureDetailsList.iterator();

					// To add the e-signature details for the defects
					while (eSignatureDetailsListIt.hasNext()) {

						row = (Object[]) eSignatureDetailsListIt.next();

						index = 0;

						// Each row holds audit id, signed-on timestamp, signer name and signer
						// user id in that order; the id is read through toString so any numeric
						// type converts to Long.
						auditPk = new Long(row[index++].toString());

						LOGGER.debug("@@eSignatureDetailsListIt...auditPk.."
								+ auditPk);

						signedOn = (Timestamp) row[index++];
						signedBy = row[index++].toString();
						signedByUserId = row[index++].toString();

						// The audit list is scanned again for every e-signature row, so cost grows
						// as rows times audits; a null audit list fails here once any row exists.
						auditVOsListIterator = auditVOsList.iterator();

						while (auditVOsListIterator.hasNext()) {
							auditVO = (AuditVO) auditVOsListIterator.next();
							LOGGER.debug("@@auditVO.getAuditId()...auditPk.."
									+ auditVO.getAuditId());

							// set the e-sign details for this auditVO's Id
							if (auditPk.equals(auditVO.getAuditId())) {
								auditVO.setIsSigned(true);
								auditVO.setSignedBy(signedBy);
								auditVO.setSignedByUserId(signedByUserId);
								auditVO.setSignedOn(DateTimeUtilities
										.formatDateTimeForUser(userSettings,
												signedOn));
								break;
							}
						}
					}
				}
			}
			// The same list instance passed in is returned, with matching entries updated in
			// place.
			output
					.putData("auditVOsList", auditVOsList);

		} catch (Throwable throwable) {
			LOGGER.debug("exception occured in onGetDefectESignatureDetails");
            LOGGER.printStackTrace(throwable);
            // The throwable is logged and rethrown so the caller still sees the failure; the
            // finally block closes the instrumentation either way.
            throw throwable;

		} finally {
			StestLogger.endMethodInstrument("DefectEventController",
                    "onGetDefectESignatureDetails");
        }

        // return the HandlerOutput
        return output;
    }

	/**
	 *
	 * event handler after() method -- This event handler does nothing
	 *
	 * @param eventInput
	 *            EventInput
	 * @return HandlerOutput
	 * @throws StestException
	 * @throws Throwable
	 */
	public static HandlerOutput afterGetDefectESignatureDetails(
			EventInput eventInput) throws StestException, Throwable {

		// DO NOTHING

		return null;
	}
}
