/*
 * Abstract Hibernate Work base that holds a GenericVO; subclasses implement execute(Connection),
 * which returns nothing, and can read the object through getGenericVO.
 */
package com.tcs.stest.base.util.hibwork;

import com.tcs.stest.base.vo.GenericVO;

import org.hibernate.jdbc.Work;

public abstract class CustomWork implements Work
{
	private GenericVO genericVO;

	public CustomWork(GenericVO genericVO)
	{
		this.genericVO = genericVO;
	}

	public GenericVO getGenericVO()
	{
		return this.genericVO;
	}

	public void setGenericVO(GenericVO genericVO)
	{
		this.genericVO = genericVO;
	}
}
