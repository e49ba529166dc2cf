/*
 * Abstract Hibernate ReturningWork base that holds a GenericVO; subclasses implement
 * execute(Connection) to produce a T and can read the object through getGenericVO.
 */
package com.tcs.stest.base.util.hibwork;

import com.tcs.stest.base.vo.GenericVO;

import org.hibernate.jdbc.ReturningWork;

public abstract class CustomReturningWork<T> implements ReturningWork<T>
{
	private GenericVO genericVO;

	public CustomReturningWork(GenericVO genericVO)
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
