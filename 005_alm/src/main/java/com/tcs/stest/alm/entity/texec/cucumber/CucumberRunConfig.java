/*
 * Serializable bean tying adapter details (name, id and a String success flag) to a TestRun, with
 * equality and hashing based only on its Long id beyond reference identity. The nested Factory
 * always returns a CucumberRunConfigImpl, either empty, with just the run, or with all four values
 * set; id is never set there.
 */
package com.tcs.stest.alm.entity.texec.cucumber;

import com.tcs.stest.alm.entity.texec.TestRun;

import java.io.Serializable;

public abstract class CucumberRunConfig
   implements Serializable 
{
   
   private static final long serialVersionUID = 8286031366979534698L;
   
   public String getAdapterName()
   {
      return adapterName;
   }
   public void setAdapterName(String adapterName)
   {
      this.adapterName = adapterName;
   }
   
   private String adapterName;
   
   public Long getAdapterId()
   {
      return adapterId;
   }
   public void setAdapterId(Long adapterId)
   {
      this.adapterId = adapterId;
   }
   
   private Long adapterId;
   
   public String getRunSuccessFlag()
   {
      return runSuccessFlag;
   }
   public void setRunSuccessFlag(String runSuccessFlag)
   {
      this.runSuccessFlag = runSuccessFlag;
   }
   
   /**
    * Kept as a String, so this class imposes no fixed set of values.
    */
   private String runSuccessFlag;
   
   public Long getId()
   {
      return id;
   }
   public void setId(Long id)
   {
      this.id = id;
   }
   
   private Long id;
   
      private TestRun testrun;

   public TestRun getTestrun()
   {
      return testrun;
   }
   public void setTestrun(TestRun testrun)
   {
      this.testrun = testrun;
   }
   

   
   /**
    * An instance without an id equals only itself; two instances with ids match when the ids are
    * equal, whatever their adapters or runs.
    */
   public boolean equals(Object object)
   {
      if (this==object) return true;
      if (!(object instanceof CucumberRunConfig))
      {
         return false;
      }
      CucumberRunConfig that = (CucumberRunConfig) object;
      if ((this.id == null) || (that.getId() == null)) return false;
      return (this.id.equals(that.getId()));
   }


   /**
    * Equals id.hashCode(), or 0 for a null id, since the 29 multiplier acts on 0.
    */
   public int hashCode()
   {
      int hashCode = 0;
      hashCode = (29*hashCode) + (id == null ? 0 : id.hashCode());
      return hashCode;
   }   
   
   /**
    * This class is for creating a new instance of the entity object.
    *
    *
    */
   public static final class Factory
   {
      public static CucumberRunConfig newInstance() 
      {
         return new CucumberRunConfigImpl();   
      }
      
      
      /**
       * Only the TestRun link is set; adapter fields and id stay null.
       */
      public static CucumberRunConfig newInstance(TestRun testrun)
      {
         CucumberRunConfig entity = new CucumberRunConfigImpl();
         entity.setTestrun(testrun);
         return entity;
      }
      
      public static CucumberRunConfig newInstance(String adapterName, Long adapterId, String runSuccessFlag, TestRun testrun)
      {
         CucumberRunConfig entity = new CucumberRunConfigImpl();
         entity.setAdapterName(adapterName);
         entity.setAdapterId(adapterId);
         entity.setRunSuccessFlag(runSuccessFlag);
         entity.setTestrun(testrun);
         return entity;
      }
   }
}
