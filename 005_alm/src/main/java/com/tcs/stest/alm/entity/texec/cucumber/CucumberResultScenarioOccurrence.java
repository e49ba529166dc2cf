/*
 * Records one occurrence of a Cucumber scenario as a serializable bean: its occurrence number,
 * step tallies by outcome, status, name, duration, description, keyword, line, type and a link to
 * a CucumberResultSce. The abstract class is instantiated through the nested Factory, which always
 * builds a CucumberResultScenarioOccurrenceImpl and fills it via the setters. Apart from reference
 * identity, equality and hashing rest on the Long id alone.
 */
package com.tcs.stest.alm.entity.texec.cucumber;

import java.io.Serializable;

public abstract class CucumberResultScenarioOccurrence
   implements Serializable 
{
   
   private static final long serialVersionUID = -7895573590289003105L;
   
   public Long getOccurrence_no()
   {
      return occurrence_no;
   }
   public void setOccurrence_no(Long occurrence_no)
   {
      this.occurrence_no = occurrence_no;
   }
   
   private Long occurrence_no;
   
   public Long getTotal_steps()
   {
      return total_steps;
   }
   public void setTotal_steps(Long total_steps)
   {
      this.total_steps = total_steps;
   }
   
   /**
    * Each count is a boxed Long and may be null; the class does not check that passed, failed,
    * skipped, pending and undefined add up to total_steps.
    */
   private Long total_steps;
   
   public Long getPassed_steps()
   {
      return passed_steps;
   }
   public void setPassed_steps(Long passed_steps)
   {
      this.passed_steps = passed_steps;
   }
   
   private Long passed_steps;
   
   public Long getFailed_steps()
   {
      return failed_steps;
   }
   public void setFailed_steps(Long failed_steps)
   {
      this.failed_steps = failed_steps;
   }
   
   private Long failed_steps;
   
   public Long getSkipped_steps()
   {
      return skipped_steps;
   }
   public void setSkipped_steps(Long skipped_steps)
   {
      this.skipped_steps = skipped_steps;
   }
   
   private Long skipped_steps;
   
   public Long getPending_steps()
   {
      return pending_steps;
   }
   public void setPending_steps(Long pending_steps)
   {
      this.pending_steps = pending_steps;
   }
   
   private Long pending_steps;
   
   public Long getUndefined_steps()
   {
      return undefined_steps;
   }
   public void setUndefined_steps(Long undefined_steps)
   {
      this.undefined_steps = undefined_steps;
   }
   
   /**
    * Neither factory overload takes this count, so it stays null until setUndefined_steps is
    * called.
    */
   private Long undefined_steps;
   
   public String getStatus()
   {
      return status;
   }
   public void setStatus(String status)
   {
      this.status = status;
   }
   
   /**
    * Status held as a plain String; no fixed set of values is checked here.
    */
   private String status;
   
   public String getName()
   {
      return name;
   }
   public void setName(String name)
   {
      this.name = name;
   }
   
   private String name;
   
   public Long getDuration()
   {
      return duration;
   }
   public void setDuration(Long duration)
   {
      this.duration = duration;
   }
   
   /**
    * Stored as a Long with no unit fixed by this class.
    */
   private Long duration;
   
   public String getDescription()
   {
      return description;
   }
   public void setDescription(String description)
   {
      this.description = description;
   }
   
   private String description;
   
   public String getKeyword()
   {
      return keyword;
   }
   public void setKeyword(String keyword)
   {
      this.keyword = keyword;
   }
   
   private String keyword;
   
   public Long getLine()
   {
      return line;
   }
   public void setLine(Long line)
   {
      this.line = line;
   }
   
   private Long line;
   
   public String getType()
   {
      return type;
   }
   public void setType(String type)
   {
      this.type = type;
   }
   
   private String type;
   
   public Long getId()
   {
      return id;
   }
   public void setId(Long id)
   {
      this.id = id;
   }
   
   /**
    * Key for equals and hashCode; no factory overload sets it.
    */
   private Long id;
   
      private CucumberResultSce cucumberresultsce;

   public CucumberResultSce getCucumberresultsce()
   {
      return cucumberresultsce;
   }
   public void setCucumberresultsce(CucumberResultSce cucumberresultsce)
   {
      this.cucumberresultsce = cucumberresultsce;
   }
   

   
   /**
    * True for the same reference; otherwise the argument must be a
    * CucumberResultScenarioOccurrence whose non-null id equals this one's non-null id, so an
    * occurrence with no id equals only itself.
    */
   public boolean equals(Object object)
   {
      if (this==object) return true;
      if (!(object instanceof CucumberResultScenarioOccurrence))
      {
         return false;
      }
      CucumberResultScenarioOccurrence that = (CucumberResultScenarioOccurrence) object;
      if ((this.id == null) || (that.getId() == null)) return false;
      return (this.id.equals(that.getId()));
   }


   /**
    * Reduces to id.hashCode() because 29 times the initial 0 is 0: id 7L gives 7 and a null id
    * gives 0, which stays consistent with equals since equal objects share an id.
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
      public static CucumberResultScenarioOccurrence newInstance() 
      {
         // Returns an instance with every field null.
         return new CucumberResultScenarioOccurrenceImpl();   
      }
      
      
      /**
       * Sets thirteen fields but not description, undefined_steps or id. Six Long counts lead the
       * list (occurrence_no, then total, passed, failed, skipped, pending), so a misplaced
       * argument compiles silently.
       */
      public static CucumberResultScenarioOccurrence newInstance(Long occurrence_no, Long total_steps, Long passed_steps, Long failed_steps, Long skipped_steps, Long pending_steps, String status, String name, Long duration, String keyword, Long line, String type, CucumberResultSce cucumberresultsce)
      {
         CucumberResultScenarioOccurrence entity = new CucumberResultScenarioOccurrenceImpl();
         entity.setOccurrence_no(occurrence_no);
         entity.setTotal_steps(total_steps);
         entity.setPassed_steps(passed_steps);
         entity.setFailed_steps(failed_steps);
         entity.setSkipped_steps(skipped_steps);
         entity.setPending_steps(pending_steps);
         entity.setStatus(status);
         entity.setName(name);
         entity.setDuration(duration);
         entity.setKeyword(keyword);
         entity.setLine(line);
         entity.setType(type);
         entity.setCucumberresultsce(cucumberresultsce);
         return entity;
      }
      
      /**
       * Same as the previous overload plus description, inserted between duration and keyword; a
       * caller switching overloads must shift the later arguments one place.
       */
      public static CucumberResultScenarioOccurrence newInstance(Long occurrence_no, Long total_steps, Long passed_steps, Long failed_steps, Long skipped_steps, Long pending_steps, String status, String name, Long duration, String description, String keyword, Long line, String type, CucumberResultSce cucumberresultsce)
      {
         CucumberResultScenarioOccurrence entity = new CucumberResultScenarioOccurrenceImpl();
         entity.setOccurrence_no(occurrence_no);
         entity.setTotal_steps(total_steps);
         entity.setPassed_steps(passed_steps);
         entity.setFailed_steps(failed_steps);
         entity.setSkipped_steps(skipped_steps);
         entity.setPending_steps(pending_steps);
         entity.setStatus(status);
         entity.setName(name);
         entity.setDuration(duration);
         entity.setDescription(description);
         entity.setKeyword(keyword);
         entity.setLine(line);
         entity.setType(type);
         entity.setCucumberresultsce(cucumberresultsce);
         return entity;
      }
   }
}
