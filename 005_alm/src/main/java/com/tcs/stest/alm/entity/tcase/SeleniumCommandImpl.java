package com.tcs.stest.alm.entity.tcase;

/**
  * Com_Name corresponds to the type or kind of command which would be given to selenium to execute for a selinum step.
  */
public class SeleniumCommandImpl extends SeleniumCommand {

     /**
      * Own serialized form version. The class adds no fields to SeleniumCommand.
      */
     private static final long serialVersionUID = -6968149500196825049L;

}
