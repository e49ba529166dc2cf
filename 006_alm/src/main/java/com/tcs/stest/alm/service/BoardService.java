/*
 * Declares the remote EJB business interface for boards: loading a board, its master data and
 * per-user board details, changing a backlog's status and a card's color, saving board JSON, and
 * loading tasks and tests into task and test boards. Because it extends EJBObject rather than
 * EJBLocalObject, every method declares RemoteException.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.backlog.BacklogVO;
import com.tcs.stest.alm.vo.board.BoardMasterDataVO;
import com.tcs.stest.alm.vo.board.BoardParamsVO;
import com.tcs.stest.alm.vo.board.BoardVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.vo.TenantVO;

import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.EJBObject;

public interface BoardService extends EJBObject {
    public BoardVO loadBoard(TenantVO tenantVO,BoardParamsVO boardParamsVO) throws RemoteException, StestException;
    
    public BoardMasterDataVO fetchMasterDataForBoards(TenantVO tenantVO, BoardParamsVO boardParamsVO)throws RemoteException,StestException;

    public ALMStatusVO changeBacklogStatus(BacklogVO backlogVO,TenantVO tenantVO)throws RemoteException,StestException;

    public List getUserBoardDetails(ALMQueryVO almQueryVO, TenantVO tenantVO)throws RemoteException, StestException;
           
    /**
     * Returns the rplan BoardVO, written out in full so it does not clash with the imported board
     * BoardVO that loadBoard returns.
     */
    public com.tcs.stest.alm.vo.rplan.BoardVO loadTasksInTaskBoard(TenantVO tenantVO, BoardParamsVO boardVo)throws RemoteException;
    
    public com.tcs.stest.alm.vo.rplan.BoardVO loadTestsInTestBoard(TenantVO tenantVO, BoardParamsVO boardVo)throws RemoteException;
    
    public ALMStatusVO changeEntityBoardCardColor(BoardParamsVO boardVo,TenantVO tenantVO)throws RemoteException,StestException;
    
    public ALMStatusVO saveBoardJson(BoardParamsVO boardVo,TenantVO tenantVo)throws RemoteException,StestException;
}
