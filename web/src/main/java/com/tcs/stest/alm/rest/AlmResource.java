package com.tcs.stest.alm.rest;

import com.tcs.stest.alm.ServiceLocator;
import com.tcs.stest.alm.service.AlmIntegrationService;
import com.tcs.stest.alm.service.AutomationService;
import com.tcs.stest.alm.util.ErrorConstants;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.base.vo.global.DomainVO;
import com.tcs.stest.base.vo.license.LicenseVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBException;
import javax.ws.rs.core.Response;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * Shared part of the REST resources the client SDK calls: reads the JSON map it posts, calls the
 * bean and answers as the SDK reads it (201 with the result, else the error message as the body).
 */
public abstract class AlmResource {

	private static final StestLogger LOGGER = StestLogger.getLogger(AlmResource.class.getName());

	static final ObjectMapper MAPPER = new ObjectMapper();
	static {
		// Unknown properties in the posted JSON are skipped instead of failing the call, so the
		// SDK can send fields that the value objects here do not declare.
		MAPPER.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}

	/** One call of a bean with the values of a request. */
	protected interface Call {
		Object run(Request r) throws Exception;
	}

	/**
	 * Text results (date format, downloads, ids) go back as they are, others as JSON. A refusal
	 * from the bean is 410; a bean that cannot be reached is 500.
	 */
	protected static Response answer(String body, Call call) {
		try {
			// The request is parsed inside the try, so a body that is not a JSON object gets the
			// error status and message like any bean failure.
			Object result = call.run(new Request(body));
			// A null result is written by Jackson as the text null.
			return Response.status(Response.Status.CREATED)
					.entity(result instanceof String ? result : MAPPER.writeValueAsString(result)).build();
		} catch (Throwable e) {
			// The innermost cause supplies the message, because wrappers such as EJBException
			// carry the bean's own message beneath them.
			Throwable root = e;
			while (root.getCause() != null && root.getCause() != root) {
				root = root.getCause();
			}
			LOGGER.debug("REST call failed: " + root, e);
			// A root without a message sends its toString instead, so the error body names at
			// least the exception class.
			String msg = root.getMessage() != null ? root.getMessage() : root.toString();
			// The status follows the outermost exception, not the root. An EJBException wrapping
			// an application error still answers 500.
			return Response.status(e instanceof EJBException ? Response.Status.INTERNAL_SERVER_ERROR.getStatusCode()
					: ErrorConstants.APP_EXCEPTION_RESPONSE_CODE).entity(msg).build();
		}
	}

	/**
	 * The tenant of the domain code in the SDK's server URL (connect and getConnection come
	 * before the SDK holds a TenantVO).
	 */
	protected static TenantVO tenantOf(Request r) throws Exception {
		// The domain code is checked against the global tenant. The domain's database name becomes
		// the tenant schema for the later bean calls.
		DomainVO domainVO = com.tcs.stest.base.ServiceLocator.instance().getSetupService()
				.validateDomain(BaseUtilities.getGlobalTenantVO(), r.str("domainCode"));
		TenantVO tenantVO = new TenantVO();
		tenantVO.setId(domainVO.getId());
		tenantVO.setName(domainVO.getName());
		tenantVO.setTenantCode(domainVO.getDomainCode());
		tenantVO.setTenantId(domainVO.getTenantId());
		tenantVO.setSchema(domainVO.getDatabaseName());
		tenantVO.setProductType(domainVO.getProductType());
		return tenantVO;
	}

	/** The domain's licence as the licence manager reports it. */
	protected static LicenseVO licence(TenantVO tenantVO) throws Exception {
		return com.tcs.stest.base.ServiceLocator.instance().getSetupService()
				.getLicenseFromLicenseManager(BaseUtilities.getGlobalTenantVO(), tenantVO.getTenantId());
	}

	/**
	 * The bean answers a connection as [connection id, date settings]; the SDK reads
	 * [connection id, TenantVO] and keeps that tenant for its later calls. No connection: [].
	 */
	protected static List connection(List idAndSettings, TenantVO tenantVO) {
		if (idAndSettings == null || idAndSettings.isEmpty()) {
			return new ArrayList();
		}
		// Index 1 must hold UserSettings, otherwise the cast fails and answer turns that into an
		// error response. This changes the tenantVO passed in.
		tenantVO.setUserDateTimeSettings((UserSettings) idAndSettings.get(1));
		return Arrays.asList(idAndSettings.get(0), tenantVO);
	}

	/** The JSON map of one request, its entries converted to the types the beans take. */
	protected static class Request {

		/**
		 * Type references keep the map's value type, which a plain Class argument would lose to
		 * erasure, leaving the values as maps.
		 */
		private static final TypeReference<HashMap<String, com.tcs.stest.base.vo.CustomFieldDataVO>> FIELDS =
				new TypeReference<HashMap<String, com.tcs.stest.base.vo.CustomFieldDataVO>>() {};

		private static final TypeReference<HashMap<String, com.tcs.stest.alm.vo.CustomFieldDataVO>> ALM_FIELDS =
				new TypeReference<HashMap<String, com.tcs.stest.alm.vo.CustomFieldDataVO>>() {};

		private final Map map;

		Request(String body) throws IOException {
			// A null or blank body reads as an empty map, so every key is looked up as absent.
			map = body == null || body.trim().length() == 0 ? new HashMap() : MAPPER.readValue(body, Map.class);
		}

		public <T> T get(String key, Class<T> type) {
			// Jackson reads small JSON numbers as Integer, so converting here is what lets
			// {"connectionId": 5} come back from conn() as 5L.
			return MAPPER.convertValue(map.get(key), type);
		}

		public <T> T get(String key, TypeReference<T> type) {
			return (T) MAPPER.convertValue(map.get(key), type);
		}

		public List list(String key, Class elementType) {
			// Each element is converted to elementType rather than left as the map Jackson read.
			return MAPPER.convertValue(map.get(key),
					MAPPER.getTypeFactory().constructCollectionType(ArrayList.class, elementType));
		}

		public String str(String key) {
			return get(key, String.class);
		}

		public boolean bool(String key) {
			// An absent key, null and false all read as false.
			return Boolean.TRUE.equals(get(key, Boolean.class));
		}

		public Integer num(String key) {
			return get(key, Integer.class);
		}

		public String ws() {
			return str("workspaceName");
		}

		public String team() {
			return str("teamName");
		}

		public String connId() {
			return str("connectionId");
		}

		/**
		 * This reads the same key as connId, but as a Long.
		 */
		public Long conn() {
			return get("connectionId", Long.class);
		}

		public TenantVO tenant() {
			return get("tenantVO", TenantVO.class);
		}

		/** customFieldDataVOMap as most beans read it: field key to base CustomFieldDataVO. */
		public Map fields() {
			return get("customFieldDataVOMap", FIELDS);
		}

		/** customFieldDataVOMap for the test run beans, which read alm CustomFieldDataVOs. */
		public Map almFields() {
			return get("customFieldDataVOMap", ALM_FIELDS);
		}

		public AlmIntegrationService alm() {
			return ServiceLocator.instance().getAlmIntegrationService();
		}

		public AutomationService aut() {
			return ServiceLocator.instance().getAutomationService();
		}
	}
}
