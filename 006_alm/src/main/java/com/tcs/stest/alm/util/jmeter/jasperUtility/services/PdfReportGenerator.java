/*
 * Builds the PDF form of a JMeter run report with JasperReports. It fills the compiled main report
 * with the inherited parameters and subreport print map, and writes the filled print file into a
 * per-run folder under the domain temp location. It then exports that print file to a PDF named
 * after the run id. The Hibernate session is used only to resolve the tenant root folder and the
 * attachment path. Any failure is logged and reported as false.
 */
package com.tcs.stest.alm.util.jmeter.jasperUtility.services;

import com.tcs.stest.alm.entity.ConfigPropertiesFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.Constants;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.StestLogger;

import java.io.File;

import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;

import org.hibernate.Session;

/**
 * session, jmeterRunId, parameters and subreportPrintMap are used here but declared in the base
 * class.
 */
public class PdfReportGenerator extends ReportGenerator {

	/**
	 * Passes every argument unchanged to the base constructor.
	 */
	public  PdfReportGenerator(Session session, Long jmeterRunId ,Long reportingGranularity,int  lowerBound,int upperBound,double interval){
	   super(session,  jmeterRunId , reportingGranularity, lowerBound, upperBound, interval);
	}	

 

	/**
	 * generate the report
	 */
	@Override
	public boolean formatSpecificReportGeneration() {
		
		boolean isReportGeneratedSuccessfully=false;
		
		StestLogger LOGGER =StestLogger.getLogger(PdfReportGenerator.class.getName());
		File files=null;
		try{	
			
		   // The Jasper sources live under the tenant root folder read from configuration.
		   String rootFolderPath = ConfigPropertiesFactory.findBySystemKey(session, "tenant.root.folder");
		   
		   String jasperConfigSourcePath=rootFolderPath+Constants.FILE_SEPARATOR+ALMApplicationProperties.JMETER_REPORT_PDF_JASPER_LOCATION;
		   LOGGER.debug("jasperConfigSourcePath === "+jasperConfigSourcePath);
		   
	  	   String tmpDirStr = StestUtilities.getAttachmentPath(session,ApplicationProperties.DOMAIN_TEMP_LOCATION);
		   LOGGER.debug("tmpDirStr >>> "+tmpDirStr);
		   // Per-run layout, for example run 42 gives temp/<capture location>/EXEC_42/42/<pdf
		   // destination>.
		   String destinationPath=tmpDirStr   +Constants.FILE_SEPARATOR+ALMApplicationProperties.ADAPTER_CAPTURE_RESULTS_STM_LOCATION+Constants.FILE_SEPARATOR+"EXEC_"+jmeterRunId+Constants.FILE_SEPARATOR
				                  +jmeterRunId+Constants.FILE_SEPARATOR+ALMApplicationProperties.JMETER_REPORT_PDF_JASPER_DESTINATION_LOCATION;
			
		   files=new File(destinationPath);
           if(!files.exists()){
                   // mkdirs also creates missing parents. A failure is only logged, and the later
                   // file write then throws into the catch.
                   if(files.mkdirs()){
                          LOGGER.debug("Multiple directories are created!");
                   }else{
                          LOGGER.debug("Failed to create multiple directories!");
                   }
			}
		   LOGGER.debug("destinationPath = "+destinationPath);
		   String jasperMainFileName =ALMApplicationProperties.JMETER_REPORT_PDF_JASPER_FILENAME;
		   
		   String jrprintMainFileName =ALMApplicationProperties.JMETER_REPORT_PDF_JRPTINT_FILENAME;
		   String jrprintMainFilePath = destinationPath+jrprintMainFileName;
		   LOGGER.debug("jrprintMainFilePath in PdfReportGenerator = "+jrprintMainFilePath);
		   // Both entries must be in the map before filling, because the report reads them as
		   // parameters.
		   parameters.put("P_Subreport_Print_Map", subreportPrintMap);
		   parameters.put("P_JasperReport_Home", jasperConfigSourcePath);				   
		   // The compiled main report is read from the main subfolder of the source path.
		   JasperFillManager.fillReportToFile(				   				   
				   jasperConfigSourcePath +"/main/"+jasperMainFileName,
				   destinationPath+jrprintMainFileName,
				   parameters);
			 
		   // The print file written just above is the export source, so filling must come first.
		   JasperExportManager.exportReportToPdfFile(
				   destinationPath+jrprintMainFileName, 
				   destinationPath+File.separator+jmeterRunId+".pdf");	// filled jrprint file is the export source
		 
		   isReportGeneratedSuccessfully=true;
		   
		 }catch(Exception e){
			// Jasper and I/O errors alike end here and make the method return false.
			LOGGER.printStackTrace(e);
			isReportGeneratedSuccessfully=false;
				
		 }
		
		return isReportGeneratedSuccessfully;
	}
	
}
