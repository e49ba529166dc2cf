package com.tcs.stest.alm.vo;

import java.io.Serializable;

import org.apache.maven.scm.CommandParameters;
import org.apache.maven.scm.ScmFileSet;
import org.apache.maven.scm.ScmRevision;
import org.apache.maven.scm.provider.ScmProviderRepository;
import org.apache.maven.scm.provider.svn.repository.SvnScmProviderRepository;
import org.apache.maven.scm.repository.ScmRepository;

/**
 * Carries Maven SCM objects for one repository operation. Only the three constructor arguments are
 * set at construction, and all other fields start null. The class is Serializable, but the SCM
 * types it holds may not be. Serializing an instance with those fields set can then throw
 * NotSerializableException.
 */
public class CodeParameterVO implements Serializable
{
	private static final long serialVersionUID = -3675982478016388135L;

	/**
	 * A typed Subversion repository. It is kept apart from the more general scmProviderRepository,
	 * and nothing here keeps the two in step.
	 */
	private SvnScmProviderRepository svnProviderRepository = null;
	private ScmFileSet fileset = null;
	private CommandParameters commandParameters = null;
	private String fileUrlForRepository;
	private ScmRevision scmRevision;
	private String checkoutFilePathforExport;
	/**
	 * Stores the repository wrapper only, with no link to the provider fields. Each one is set and
	 * read on its own.
	 */
	private ScmRepository scmRepository;
	private ScmProviderRepository scmProviderRepository;
	
	public CodeParameterVO()
	{
		
	}
	
	/**
	 * @param svnProviderRepository
	 * @param fileset
	 * @param commandParameters
	 */
	public CodeParameterVO(SvnScmProviderRepository svnProviderRepository, ScmFileSet fileset,
			CommandParameters commandParameters)
	{
		this.svnProviderRepository = svnProviderRepository;
		this.fileset = fileset;
		this.commandParameters = commandParameters;
	}

	/**
	 * @return the svnProviderRepository
	 */
	public SvnScmProviderRepository getSvnProviderRepository()
	{
		return svnProviderRepository;
	}

	/**
	 * @param svnProviderRepository the svnProviderRepository to set
	 */
	public void setSvnProviderRepository(SvnScmProviderRepository svnProviderRepository)
	{
		this.svnProviderRepository = svnProviderRepository;
	}

	/**
	 * @return the fileset
	 */
	public ScmFileSet getFileset()
	{
		return fileset;
	}

	/**
	 * @param fileset the fileset to set
	 */
	public void setFileset(ScmFileSet fileset)
	{
		this.fileset = fileset;
	}

	/**
	 * @return the commandParameters
	 */
	public CommandParameters getCommandParameters()
	{
		return commandParameters;
	}

	/**
	 * @param commandParameters the commandParameters to set
	 */
	public void setCommandParameters(CommandParameters commandParameters)
	{
		this.commandParameters = commandParameters;
	}

	/**
	 * @return the fileUrlForRepository
	 */
	public String getFileUrlForRepository()
	{
		return fileUrlForRepository;
	}

	/**
	 * @param fileUrlForRepository the fileUrlForRepository to set
	 */
	public void setFileUrlForRepository(String fileUrlForRepository)
	{
		this.fileUrlForRepository = fileUrlForRepository;
	}

	/**
	 * @return the scmRevision
	 */
	public ScmRevision getScmRevision()
	{
		return scmRevision;
	}

	/**
	 * @param scmRevision the scmRevision to set
	 */
	public void setScmRevision(ScmRevision scmRevision)
	{
		this.scmRevision = scmRevision;
	}

	/**
	 * @return the checkoutFilePathforExport
	 */
	public String getCheckoutFilePathforExport()
	{
		return checkoutFilePathforExport;
	}

	/**
	 * @param checkoutFilePathforExport the checkoutFilePathforExport to set
	 */
	public void setCheckoutFilePathforExport(String checkoutFilePathforExport)
	{
		this.checkoutFilePathforExport = checkoutFilePathforExport;
	}

	/**
	 * @return the scmRepository
	 */
	public ScmRepository getScmRepository()
	{
		return scmRepository;
	}

	/**
	 * @param scmRepository the scmRepository to set
	 */
	public void setScmRepository(ScmRepository scmRepository)
	{
		this.scmRepository = scmRepository;
	}

	/**
	 * @return the scmProviderRepository
	 */
	public ScmProviderRepository getScmProviderRepository()
	{
		return scmProviderRepository;
	}

	/**
	 * @param scmProviderRepository the scmProviderRepository to set
	 */
	public void setScmProviderRepository(ScmProviderRepository scmProviderRepository)
	{
		this.scmProviderRepository = scmProviderRepository;
	}

	
}
