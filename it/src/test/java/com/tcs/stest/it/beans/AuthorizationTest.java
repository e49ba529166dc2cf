/*
 * Fetches the object permissions of the traditional workspace through the alm AuthorizationService
 * and checks that one of them is for the Defect object.
 */
package com.tcs.stest.it.beans;

import com.tcs.stest.alm.ServiceLocator;
import com.tcs.stest.alm.vo.security.ObjectPermissionVO;

import java.util.Collection;

import junit.framework.TestCase;

/** AuthorizationService (alm): the permissions on the secured objects of a workspace. */
public class AuthorizationTest extends TestCase {

	public void testGetObjectPermissionListByClient() throws Exception {
		Collection permissions = ServiceLocator.instance().getAuthorizationService().getObjectPermissionListByClient(
				InServer.tenant(), InServer.workspace("TRADITIONAL_ALM_PROFILE").toString(), Character.valueOf('N'), Boolean.FALSE);
		boolean defect = false;
		for (Object permission : permissions) {
			// The flag stays true once any permission names Defect; an empty list leaves it false.
			defect |= "Defect".equals(((ObjectPermissionVO) permission).getObjectName());
		}
		assertTrue(defect);
	}
}
