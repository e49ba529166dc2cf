package com.tcs.stest.base.vo.security;

import com.tcs.stest.base.vo.EntityWorkflowDetailsVO;

import java.io.Serializable;
import java.util.List;

/**
 * <p>This class acts as value object of the stest system. It encapsulates
 * property data of a permission.</p>
 */
public class PermissionVO implements Serializable
{
	/**
	 * @SerialVersionUID long
	 */
	private static final long serialVersionUID = 2064390001680399951L;

	/**
	 * <code>@DESIGN_NOTE</code> Defines the permission VO properties to be used in the system.
	 */
	private String permissionFlag;
	
	private EntityWorkflowDetailsVO workflowDetails;
	
	/**
	 * A raw List gives no element type, so callers have to cast each element they read and the
	 * compiler does not check what gets added.
	 */
	private List authorizedActions;
	
	private boolean instanceOverride;
	
	private boolean admin;
	
	private boolean delete;
	
	private boolean update;
	
	private boolean create;
	
	private boolean read;
	
	/**
	 * <code>@DESIGN_NOTE</code> This is the default constructor initializing the member data fields.
	 */
	public PermissionVO()
	{
		/*
		 * Initialize the member fields
		 */
		this.permissionFlag = null;
		// A new permission starts with every access flag false and no workflow details or action
		// list, so it grants nothing until fields are set.
		this.workflowDetails = null;
		this.authorizedActions = null;
		this.instanceOverride = false;
		this.admin = false;
		this.delete = false;
		this.update = false;
		this.create = false;
		this.read = false;
	}
	
	/**
	 * 
	 * <code>@DESIGN_NOTE</code> This constructor initializes the member data fields from the given values.
	 * @param instanceOverride 
	 * @param workflowDetails 
	 * @param permissionFlag 
	 * @param authorizedActions 
	 * @param read 
	 * @param create 
	 * @param update 
	 * @param delete 
	 */
	public PermissionVO(String permissionFlag,
						EntityWorkflowDetailsVO workflowDetails,
						List authorizedActions,
			            boolean instanceOverride,
			            boolean admin,
			            boolean delete,
			            boolean update,
			            boolean create,
			            boolean read)
	{
		/*
		 * Initialize the member fields
		 */
		this.permissionFlag = permissionFlag;
		// The workflow details and the action list are stored as the very references the caller
		// passes in, so the caller and this object share them.
		this.workflowDetails = workflowDetails;
		this.authorizedActions = authorizedActions;
		this.instanceOverride = instanceOverride;
		this.admin = admin;
		this.delete = delete;
		this.update = update;
		this.create = create;
		this.read = read;
	}

	/**
	 * <code>@DESIGN_NOTE</code> This is a copy constructor to initialize the current permission vo object 
	 * 
	 * @param otherBean This is the parameter permission vo object to be initialized from.
	 */
	public PermissionVO(PermissionVO otherBean)
	{
		// Passing null throws NullPointerException here, whereas copy just ignores a null
		// argument.
		this(
			 otherBean.getPermissionFlag(),
			 otherBean.getWorkflowDetails(),
			 otherBean.getAuthorizedActions(),
			 otherBean.isInstanceOverride(),
			 otherBean.isAdmin(),
		     otherBean.isDelete(),
		     otherBean.isUpdate(),
		     otherBean.isCreate(),
		     otherBean.isRead()
			);
	}
	
	/**
	 * <code>@DESIGN_NOTE</code> This is the copy method to copy the values of the given object into the current object.
	 * 
	 * @param otherBean
	 */
	public void copy(PermissionVO otherBean)
	{
		// A null argument leaves this object as it was.
		if(otherBean != null)
		{
			/*
			 * Copy each property through its setter
			 */
			 setPermissionFlag(otherBean.getPermissionFlag());
			 setWorkflowDetails(otherBean.getWorkflowDetails());
			 // Only the list reference is copied, so both objects share one list and any change
			 // made through either object shows up in the other.
			 setAuthorizedActions(otherBean.getAuthorizedActions());
			 setInstanceOverride(otherBean.isInstanceOverride());
			 setAdmin(otherBean.isAdmin());
			 setDelete(otherBean.isDelete());
			 setUpdate(otherBean.isUpdate());
			 setCreate(otherBean.isCreate());
			 setRead(otherBean.isRead());
		}
	}

	/**
	 * @return the permissionFlag
	 */
	public String getPermissionFlag()
	{
		return permissionFlag;
	}

	/**
	 * @param permissionFlag the permissionFlag to set
	 */
	public void setPermissionFlag(String permissionFlag)
	{
		this.permissionFlag = permissionFlag;
	}

	/**
	 * @return the workflowDetails
	 */
	public EntityWorkflowDetailsVO getWorkflowDetails()
	{
		return workflowDetails;
	}

	/**
	 * @param workflowDetails the workflowDetails to set
	 */
	public void setWorkflowDetails(EntityWorkflowDetailsVO workflowDetails)
	{
		this.workflowDetails = workflowDetails;
	}

	/**
	 * @return the authorizedActions
	 */
	public List getAuthorizedActions()
	{
		return authorizedActions;
	}

	/**
	 * @param authorizedActions the authorizedActions to set
	 */
	public void setAuthorizedActions(List authorizedActions)
	{
		this.authorizedActions = authorizedActions;
	}

	/**
	 * @return the instanceOverride
	 */
	public boolean isInstanceOverride()
	{
		return instanceOverride;
	}

	/**
	 * @param instanceOverride the instanceOverride to set
	 */
	public void setInstanceOverride(boolean instanceOverride)
	{
		this.instanceOverride = instanceOverride;
	}

	/**
	 * @return the admin
	 */
	public boolean isAdmin()
	{
		return admin;
	}

	/**
	 * @param admin the admin to set
	 */
	public void setAdmin(boolean admin)
	{
		this.admin = admin;
	}

	/**
	 * @return the delete
	 */
	public boolean isDelete()
	{
		return delete;
	}

	/**
	 * @param delete the delete to set
	 */
	public void setDelete(boolean delete)
	{
		this.delete = delete;
	}

	/**
	 * @return the update
	 */
	public boolean isUpdate()
	{
		return update;
	}

	/**
	 * @param update the update to set
	 */
	public void setUpdate(boolean update)
	{
		this.update = update;
	}

	/**
	 * @return the create
	 */
	public boolean isCreate()
	{
		return create;
	}

	/**
	 * @param create the create to set
	 */
	public void setCreate(boolean create)
	{
		this.create = create;
	}

	/**
	 * @return the read
	 */
	public boolean isRead()
	{
		return read;
	}

	/**
	 * @param read the read to set
	 */
	public void setRead(boolean read)
	{
		this.read = read;
	}
}
