/*
 * Builds mailing option objects and reads them, or the custom options attached to one, through a
 * Hibernate Session that the caller supplies, so transaction scope and flushing stay with the
 * caller.
 */
package com.tcs.stest.base.entity.workflow;

import java.util.Collection;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract 
class MailingOptionsFactory 
{

	public static MailingOptions create( String sendMails, String sendToDefaultUser, String sendToDefaultRoles, String toUsersCSV, String toRolesCSV, String toPrevStepsCSV, String ccUsersCSV, String ccRolesCSV, String ccPrevStepsCSV, String subject, String salutation, String msgBody, String signature )
	{
	  	// Fills a new object from the thirteen arguments as given, with nulls passed straight to
	  	// the setters; nothing is saved until the caller persists it.
	  	MailingOptions object = new MailingOptionsImpl();
		object.setSendMails( sendMails );
		object.setSendToDefaultUser( sendToDefaultUser );
		object.setSendToDefaultRoles( sendToDefaultRoles );
		object.setToUsersCSV( toUsersCSV );
		object.setToRolesCSV( toRolesCSV );
		object.setToPrevStepsCSV( toPrevStepsCSV );
		object.setCcUsersCSV( ccUsersCSV );
		object.setCcRolesCSV( ccRolesCSV );
		object.setCcPrevStepsCSV( ccPrevStepsCSV );
		object.setSubject( subject );
		object.setSalutation( salutation );
		object.setMsgBody( msgBody );
		object.setSignature( signature );
		return object;
	}

  public static MailingOptions findByPrimaryKey( Session session, Long id ) throws HibernateException
  {
      // load may return an uninitialized proxy, so a missing id shows up as
      // ObjectNotFoundException on first use rather than as null.
      MailingOptions object = ( MailingOptions )( session.load( MailingOptionsImpl.class, id ) );
      return object;
  }

	public static Collection findByRouDefn( Session session, RoutingDefinition routingdefinition ) throws HibernateException
	{
		// The definition entity itself is bound, so Hibernate compares by its identifier, and
		// every matching options row is returned.
		Query query = session.createQuery( "from com.tcs.stest.base.entity.workflow.MailingOptions as mailingOptions where mailingOptions.routingdefinition = :routingdefinition" );
		query.setParameter( "routingdefinition", routingdefinition );
		return query.list();
	}

    public static List getCustomMailOpts(Session session, Long id ) 
    {
	      // Matches custom options by the id of their parent mailing options; an id with none
	      // attached gives an empty list.
	      Query query  = session.createQuery ( "from com.tcs.stest.base.entity.workflow.CustomMailingOptions as custMailingOptions where custMailingOptions.mailingOptions.id = :id");
	      query.setParameter( "id", id );
	      return query.list();
	    }
}
