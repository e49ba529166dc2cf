package com.tcs.stest.base.util.mtenant;

import com.tcs.stest.base.util.StestLogger;

import java.util.HashMap;
import java.util.Map;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.hibernate.service.jdbc.connections.internal.DatasourceConnectionProviderImpl;
import org.hibernate.service.jdbc.connections.spi.AbstractMultiTenantConnectionProvider;
import org.hibernate.service.jdbc.connections.spi.ConnectionProvider;

/**
 * Multi tenancy based data source details provider. 
 * Every time when the hibernate intends to talk to the DB it will call the following methods for getting 
 * the database details. From here we will go ahead and return the global common DB instance or the 
 * data source looked up for the given tenant.
 *
 */
public class DataBaseMultiTenantProviderImpl extends AbstractMultiTenantConnectionProvider {

	private static final long serialVersionUID = 1L;

	private static final StestLogger LOGGER = StestLogger.getLogger(DataBaseMultiTenantProviderImpl.class.getName());

	/**
	 * This is to store the providers available for each tenant 
	 */
	private Map<String, ConnectionProvider> providers = new HashMap<String, ConnectionProvider>();
	
	/**
	 * This represents the global connection provider.
	 */
	private final DatasourceConnectionProviderImpl globalConnectionProvider = getConnectionProvider("global");
	
	/**
	 * Context for database connection
	 */
	private Context ctx = null;
	
	/**
	 * Constructor.
	 */
	public DataBaseMultiTenantProviderImpl() {
	}


	/**
	 * This method is to get the data source details for the given tenant id.
	 * @param tenantIdentifier - this will be the tenant identifier for the set of tables that bear the information mapped
	 * to that corresponding tenant.
	 * <p>In this, we will look up the data source through JNDI and get it injected to the hibernate.
	 * </p>
	 * @return the connection provider registered for the tenant
	 */
	private DatasourceConnectionProviderImpl getConnectionProvider(String tenantIdentifier) {
		LOGGER.debug("getDataSource :" + tenantIdentifier);
		DataSource ds = null;
		// The tenant identifier becomes the last path segment, so "global" looks up
		// java:/jdbc/MasterCraftALM/global.
		String jndiPath = "java:/jdbc/MasterCraftALM/" + tenantIdentifier;
		DatasourceConnectionProviderImpl dsConnectionProvider = new DatasourceConnectionProviderImpl();
		try {
			ctx = new InitialContext();
			ds = (DataSource) ctx.lookup(jndiPath);
			dsConnectionProvider.setDataSource(ds);
		} catch (NamingException e) {
			LOGGER.printStackTrace(e);
		}
		// An empty map is passed, so configure takes no settings from Hibernate properties here.
		Map configValues = new HashMap();
        dsConnectionProvider.configure( configValues );
		// Caches the provider so that later selections for this tenant skip the JNDI lookup.
		providers.put(tenantIdentifier,dsConnectionProvider);
		return dsConnectionProvider;
	}


	/* (non-Javadoc)
	 * @see org.hibernate.service.jdbc.connections.spi.AbstractMultiTenantConnectionProvider#getAnyConnectionProvider()
	 */
	@Override
	protected ConnectionProvider getAnyConnectionProvider() {
		LOGGER.debug("getAnyConnectionProvider");
		LOGGER.debug("This cannot be called");
		// Returns the provider built at construction for "global", which is also the one cached
		// under that key.
		return this.globalConnectionProvider;
	}


	/**
	 * This method is used to inject a connection provider for a preferred database for the given tenant identifier.
	 * This can return a different connection provider as well, if needed, but required the same tenant identifier
	 * in the first place so that the ORM layer will go ahead and bind the objects to the right tables.
	 *
	 * @see org.hibernate.service.jdbc.connections.spi.AbstractMultiTenantConnectionProvider#selectConnectionProvider(java.lang.String)
	 */
	@Override
	protected ConnectionProvider selectConnectionProvider(
			String tenantIdentifier) {
		LOGGER.debug("selectConnectionProvider :" + tenantIdentifier);
		// The HashMap is read and filled while holding its lock, so only one thread at a time
		// may look up and register a provider for a tenant.
		synchronized (providers) {
			ConnectionProvider connectionProvider = providers.get(tenantIdentifier);
			if(connectionProvider == null)
				return getConnectionProvider(tenantIdentifier);
			return connectionProvider;
		}
	}
	
	
}
