package com.tcs.stest.vo;

import java.io.Serializable;

import org.apache.maven.scm.CommandParameters;
import org.apache.maven.scm.ScmFileSet;
import org.apache.maven.scm.ScmRevision;
import org.apache.maven.scm.provider.ScmProviderRepository;
import org.apache.maven.scm.provider.svn.repository.SvnScmProviderRepository;
import org.apache.maven.scm.repository.ScmRepository;

/**
 * Groups the Maven SCM objects and paths needed to run an SCM command against a repository.
 */
public class CodeParameterVO implements Serializable {

  private static final long serialVersionUID = -3675982478016388135L;

  /**
   * Holds the SVN-specific repository. The generic scmRepository and scmProviderRepository below
   * are separate fields, and each must be set through its own setter.
   */
  private SvnScmProviderRepository svnProviderRepository = null;

  private ScmFileSet fileset = null;

  private CommandParameters commandParameters = null;

  private String fileUrlForRepository;

 private  ScmRevision scmRevision;

 private String checkoutFilePathforExport;

  /**
   * @return the scmRevision
   */
  public ScmRevision getScmRevision() {
    return scmRevision;
  }

  /**
   * @param scmRevision
   *          the scmRevision to set
   */
  public void setScmRevision(ScmRevision scmRevision) {
    this.scmRevision = scmRevision;
  }

  /**
   * Leaves every field null, including the paths, revision and generic repositories.
   */
  public CodeParameterVO() {
    this.svnProviderRepository = null;
    this.fileset = null;
    this.commandParameters = null;

  }

  /**
   * Sets only the SVN repository, file set and command parameters. scmRevision,
   * fileUrlForRepository, checkoutFilePathforExport, scmRepository and scmProviderRepository stay
   * null.
   */
  public CodeParameterVO(SvnScmProviderRepository svnProviderRepository, ScmFileSet fileset, CommandParameters commandParameters) {
    this.svnProviderRepository = svnProviderRepository;
    this.fileset = fileset;
    this.commandParameters = commandParameters;

  }

  /**
   * @return the svnProviderRepository
   */
  public SvnScmProviderRepository getSvnProviderRepository() {
    return svnProviderRepository;
  }

  /**
   * @param svnProviderRepository
   *          the svnProviderRepository to set
   */
  public void setSvnProviderRepository(SvnScmProviderRepository svnProviderRepository) {
    this.svnProviderRepository = svnProviderRepository;
  }

  /**
   * @return the fileset
   */
  public ScmFileSet getFileset() {
    return fileset;
  }

  /**
   * @param fileset
   *          the fileset to set
   */
  public void setFileset(ScmFileSet fileset) {
    this.fileset = fileset;
  }

  /**
   * @return the commandParameters
   */
  public CommandParameters getCommandParameters() {
    return commandParameters;
  }

  /**
   * @param commandParameters
   *          the commandParameters to set
   */
  public void setCommandParameters(CommandParameters commandParameters) {
    this.commandParameters = commandParameters;
  }

  /**
   * @return the fileUrlForRepository
   */
  public String getFileUrlForRepository() {
    return fileUrlForRepository;
  }

  /**
   * @param fileUrlForRepository
   *          the fileUrlForRepository to set
   */
  public void setFileUrlForRepository(String fileUrlForRepository) {
    this.fileUrlForRepository = fileUrlForRepository;
  }

  /**
   * @return the checkoutFilePathforExport
   */
  public String getCheckoutFilePathforExport() {
    return checkoutFilePathforExport;
  }

  /**
   * @param checkoutFilePathforExport
   *          the checkoutFilePathforExport to set
   */
  public void setCheckoutFilePathforExport(String checkoutFilePathforExport) {
    this.checkoutFilePathforExport = checkoutFilePathforExport;
  }

	/**
	 * Declared after the accessors but still part of the serialized state.
	 */
	private ScmRepository scmRepository;

	private ScmProviderRepository scmProviderRepository;

	/**
	 * @return the scmRepository
	 */
	public ScmRepository getScmRepository() {
		return scmRepository;
	}

	/**
	 * @param scmRepository the scmRepository to set
	 */
	public void setScmRepository(ScmRepository scmRepository) {
		this.scmRepository = scmRepository;
	}

	/**
	 * @return the scmProviderRepository
	 */
	public ScmProviderRepository getScmProviderRepository() {
		return scmProviderRepository;
	}

	/**
	 * @param scmProviderRepository the scmProviderRepository to set
	 */
	public void setScmProviderRepository(
			ScmProviderRepository scmProviderRepository) {
		this.scmProviderRepository = scmProviderRepository;
	}

}
