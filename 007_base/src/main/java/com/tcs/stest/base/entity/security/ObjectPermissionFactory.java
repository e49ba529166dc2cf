/*
 * Creates object permission entities and fetches the permissions that apply to a user. The fetch
 * builds an HQL query whose OR-clause grows with the role and group lists it is given. It then
 * binds those lists after parsing them with the two private CSV helpers, so the clause text and
 * the parameter binding must use the same emptiness tests.
 */
package com.tcs.stest.base.entity.security;

import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestUtilities;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class ObjectPermissionFactory {

	private static final StestLogger LOGGER = StestLogger.getLogger( ObjectPermissionFactory.class.getName() );

	/**
	 * The five access flags are primitives and cannot be null, while canManageDefects is a Boolean
	 * and may be null.
	 */
	public static ObjectPermission create( Timestamp lastUpdatedOn, Timestamp createdOn, Character deleteFlag, String lastUpdatedBy, String createdBy, String clientId, boolean canCreate, boolean canRead, boolean canUpdate, boolean canDelete, boolean isAdmin, Boolean canManageDefects ) {

		ObjectPermission object = new ObjectPermissionImpl();

		object.setLastUpdatedOn( lastUpdatedOn );
		object.setCreatedOn( createdOn );
		object.setDeleteFlag( deleteFlag );
		object.setLastUpdatedBy( lastUpdatedBy );
		object.setCreatedBy( createdBy );
		object.setClientId( clientId );
		object.setCanCreate( canCreate );
		object.setCanRead( canRead );
		object.setCanUpdate( canUpdate );
		object.setCanDelete( canDelete );
		object.setIsAdmin( isAdmin );
		object.setCanManageDefects( canManageDefects );

		return object;
	}

	public static ObjectPermission findByPrimaryKey( Session session, Long id ) throws HibernateException {
		ObjectPermission object = (ObjectPermission) session.load( ObjectPermissionImpl.class, id );
		return object;
	}

	/**
	 * Each returned row is an Object array of the permission and its secured object's name,
	 * ordered by name and then by sequence.
	 */
	public static Collection fetchObjectPermissionForProjectRoleIdCSVGroupIdCSV( Session session, String clientId, String objectNameCSV, Long userId, String roleIdCSV, String groupIdCSV ) {
		StringBuffer queryBuffer = new StringBuffer();
		Query query = null;
		boolean projectRoles = false;
		boolean projectGroups = false;
		LOGGER.debug( "objectNameCSV " + objectNameCSV );
		if ( roleIdCSV != null ) {
			StestUtilities.convertToLong( roleIdCSV );
		}
		if ( groupIdCSV != null ) {
			StestUtilities.convertToLong( groupIdCSV );
		}
		queryBuffer = new StringBuffer();
		// The fixed part of the query always limits results to the named objects, the client and
		// rows not flagged as deleted, and opens the bracket that the OR terms fill.
		queryBuffer.append( " select p, p.securedObject.name from com.tcs.stest.base.entity.security.ObjectPermission p  where p.securedObject.name in (:objectNames) and " + " p.clientId=:clientId and p.deleteFlag='N' and ( " );

		// The tests here must match the ones used when binding parameters below, or Hibernate will
		// report a named parameter that is unbound or missing from the query.
		if ( roleIdCSV != null && !"".equals( roleIdCSV ) ) {
			queryBuffer.append( " p.role.id in (:roleIds ) " );
			projectRoles = true;
		}
		if ( groupIdCSV != null && !"".equals( groupIdCSV ) ) {
			projectGroups = true;
			// With both lists given, the clause becomes "role in roleIds or group in groupIds or
			// user or everyoneElse". Resetting projectRoles does not change that, because the
			// check below needs only one of the two flags.
			if ( projectRoles == true ) {
				queryBuffer.append( " or " );
				projectRoles = false;
			}
			queryBuffer.append( " p.group.id in (:groupIds ) " );
		}
		// Example: roles "1,2" and no groups gives "( p.role.id in (:roleIds) or
		// p.appuser.id=:userId or p.everyoneElse=true )". With neither list, only the user and
		// everyoneElse terms remain.
		if ( projectGroups == true || projectRoles == true ) {
			queryBuffer.append( " or " );
		}
		// Permissions granted directly to the user, or marked everyoneElse, match even when no
		// role or group ids are passed.
		queryBuffer.append( " p.appuser.id=:userId or p.everyoneElse=true )	order by p.securedObject.name ,p.sequence " );
		query = session.createQuery( queryBuffer.toString() );

		query.setParameterList( "objectNames", parseQuotedValues( objectNameCSV ) );
		if ( roleIdCSV != null && !"".equals( roleIdCSV ) ) {
			query.setParameterList( "roleIds", parseLongValues( roleIdCSV ) );
		}
		if ( groupIdCSV != null && !"".equals( groupIdCSV ) ) {
			query.setParameterList( "groupIds", parseLongValues( groupIdCSV ) );
		}
		query.setParameter( "clientId", clientId );
		query.setParameter( "userId", userId );
		return query.list();
	}

	/**
	 * Splits on commas, trims each part and skips empty ones, so "1, ,2" gives [1, 2]. A part that
	 * is not a number makes Long.valueOf throw.
	 */
	private static List parseLongValues( String csv ) {
		List values = new ArrayList();
		String[] parts = csv.split( "," );
		for ( int i = 0; i < parts.length; i++ ) {
			String part = parts[i].trim();
			if ( part.length() > 0 ) {
				values.add( Long.valueOf( part ) );
			}
		}
		return values;
	}

	/**
	 * Splits on commas that are outside single quotes, drops the quote marks and treats a doubled
	 * quote inside quotes as one quote. Example: "'Test Case', 'it''s'" gives ["Test Case",
	 * "it's"]. A null input gives an empty list.
	 */
	private static List parseQuotedValues( String csv ) {
		List values = new ArrayList();
		if ( csv == null ) {
			return values;
		}
		StringBuffer current = new StringBuffer();
		boolean inQuotes = false;
		for ( int i = 0; i < csv.length(); i++ ) {
			char c = csv.charAt( i );
			if ( c == '\'' ) {
				if ( inQuotes && i + 1 < csv.length() && csv.charAt( i + 1 ) == '\'' ) {
					current.append( '\'' );
					i++;
				} else {
					inQuotes = !inQuotes;
				}
			} else if ( c == ',' && !inQuotes ) {
				values.add( current.toString() );
				current.setLength( 0 );
			} else if ( inQuotes || !Character.isWhitespace( c ) ) {
				current.append( c );
			}
		}
		// The last value is added after the loop, so a trailing comma in "'A'," yields ["A", ""].
		values.add( current.toString() );
		return values;
	}
}
