/*
 * Holds one command entry as a serializable bean of three nullable values: a function name, a
 * command name and an identifier. Instances are filled by the three-argument constructor, the copy
 * constructor or the setters, and copy overwrites all three fields from another instance.
 */
package com.tcs.stest.alm.vo.tcase;

import java.io.Serializable;

public class SeleniumCommandVO implements Serializable
{
  private static final long           serialVersionUID = 4403460779887219663L;

  private String                      functionName;
  private String                      commandName;
  private Long                        id;

  public SeleniumCommandVO()
  {
    functionName = null;
    commandName = null;
    id = null;
  }

  public SeleniumCommandVO(String functionName, String commandName, Long id)
  {
    this.functionName = functionName;
    this.commandName = commandName;
    this.id = id;
  }

  /**
   * Reads the other instance through its getters, so a null argument throws NullPointerException,
   * unlike copy.
   */
  public SeleniumCommandVO(SeleniumCommandVO otherBean)
  {
    this(otherBean.getFunctionName(), otherBean.getCommandName(), otherBean.getId());
  }

  public void copy(SeleniumCommandVO otherBean)
  {
    // A null source leaves this instance unchanged.
    if(otherBean != null)
    {
      setFunctionName(otherBean.getFunctionName());
      setCommandName(otherBean.getCommandName());
      setId(otherBean.getId());
    }
  }

  public String getFunctionName()
  {
    return functionName;
  }

  public void setFunctionName(String functionName)
  {
    this.functionName = functionName;
  }

  public String getCommandName()
  {
    return commandName;
  }

  public void setCommandName(String commandName)
  {
    this.commandName = commandName;
  }

  public Long getId()
  {
    return id;
  }

  public void setId(Long id)
  {
    this.id = id;
  }
}
