/*
 * Wraps a list of InstancePermissionVO entries in a serializable holder; the list reference is
 * stored and returned as given, never copied, and the no-arg constructor leaves it null.
 */
package com.tcs.stest.vo;

import com.tcs.stest.alm.vo.security.InstancePermissionVO;

import java.io.Serializable;
import java.util.List;

public class DummyInstancePermissionVO implements Serializable
{
    private static final long serialVersionUID = 8460426976890982700L;
    private List<InstancePermissionVO> instancePermissionVOList;
    
    public DummyInstancePermissionVO(){
        this.instancePermissionVOList = null;
    }
    public DummyInstancePermissionVO(List<InstancePermissionVO> instancePermissionVOList){
        this.instancePermissionVOList = instancePermissionVOList;
    }
    public List<InstancePermissionVO> getInstancePermissionVOList()
    {
        return instancePermissionVOList;
    }
    /**
     * Spelled setinstancePermissionVOList with a lowercase i; it replaces the reference, so caller
     * and holder share one list.
     */
    public void setinstancePermissionVOList(List<InstancePermissionVO> instancePermissionVOList)
    {
        this.instancePermissionVOList= instancePermissionVOList;
    }

}
