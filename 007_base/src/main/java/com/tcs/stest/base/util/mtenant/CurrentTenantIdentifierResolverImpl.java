package com.tcs.stest.base.util.mtenant;

import org.hibernate.context.spi.CurrentTenantIdentifierResolver;

/**
 * In a multi tenancy based hibernate model, the database is designated with a unique identifier for each of the tenants.
 * This implementation is to resolve the corresponding tenant database. If you have a schema per tenant, then please
 * make sure the same identifier is used in both the places in the hibernate configuration file(where the database resides
 * and where the tenant identifier is returned by this method). If you have a column tagged to a tenant, then you can go with
 * the same database approach.
 *
 */
public class CurrentTenantIdentifierResolverImpl implements CurrentTenantIdentifierResolver {

	/**
	 * This method helps decide what should be the current tenant identifier for the given tenant.
	 * For the time being, we return global as the tenant.
	 *
	 * @return the tenant identifier, currently always "global"
	 */
	@Override
	public String resolveCurrentTenantIdentifier() {
		// Every session resolves to the same identifier, so only the provider registered under
		// "global" is ever selected while this stays fixed.
		return "global";
	}

	/* (non-Javadoc)
	 * @see org.hibernate.context.spi.CurrentTenantIdentifierResolver#validateExistingCurrentSessions()
	 */
	@Override
	public boolean validateExistingCurrentSessions() {
		// Returning false tells Hibernate not to check that an already open current session
		// belongs to the resolved tenant, so sessions bound earlier are reused as they are.
		return false;
	}

}
