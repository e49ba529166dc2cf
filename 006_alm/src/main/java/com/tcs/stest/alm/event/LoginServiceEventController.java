/*
 * Fetches direct-link data for an entity through the LoginService obtained from ServiceLocator. It
 * reads tenant, entity, user and screen ids from the initial-data input and returns the resulting
 * DirectLinkVO under directLinkVO. Only the before step does any work; the on and after steps
 * return null instead of an output.
 */
package com.tcs.stest.alm.event;

import com.tcs.stest.alm.ServiceLocator;
import com.tcs.stest.alm.service.LoginService;
import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.DirectLinkVO;
import com.tcs.stest.base.vo.TenantVO;

public class LoginServiceEventController
{
	private static final StestLogger LOGGER = StestLogger.getLogger(LoginServiceEventController.class.getName());

	public static HandlerOutput beforeEntityValidation(EventInput ei) throws StestException, Throwable
	{
		LOGGER.startMethodInstrument("LoginServiceEventController", "beforeEntityValidation");
		final HandlerOutput handlerOutput = new HandlerOutput();
		try
		{
			ei.getSession();
			TenantVO tenantVO = (TenantVO) ei.getInputData("initial-data", "tenantVO");
			// These toString calls throw NullPointerException if entityId, userId or screenProId
			// is missing from the input, so the service is never reached.
			String entityId = ei.getInputData("initial-data", "entityId").toString();
			String userId = ei.getInputData("initial-data", "userId").toString();
			String screenProId = ei.getInputData("initial-data", "screenProId").toString();
			// isFromDiscussion is passed on to the service call; when it is absent, true is used.
			Boolean isFromDiscussion = (Boolean) ei.getInputData("initial-data", "isFromDiscussion");

			DirectLinkVO directLinkVO = null;
			LoginService loginService = ServiceLocator.instance().getLoginService();
			// For example, isFromDiscussion absent or true passes true, and only an explicit false
			// passes false. The service result is stored as is, even when it is null.
			directLinkVO = loginService.getProjectAndModuleName(tenantVO, entityId, userId, isFromDiscussion == null || isFromDiscussion, screenProId);
			handlerOutput.putData("directLinkVO", directLinkVO);
		}
		catch (final Throwable th)
		{
			LOGGER.debug("exception occured in beforeEntityValidation");
			LOGGER.printStackTrace(th);
			// Failures are logged and rethrown unchanged, and the finally block closes the
			// instrument on both the success and failure paths.
			throw th;
		}
		finally
		{
			LOGGER.endMethodInstrument("LoginServiceEventController", "beforeEntityValidation");
		}
		return handlerOutput;
	}

	public static HandlerOutput onEntityValidation(EventInput ei) throws StestException
	{
		return null;
	}

	public static HandlerOutput afterEntityValidation(EventInput ei) throws StestException
	{
		return null;
	}
}
