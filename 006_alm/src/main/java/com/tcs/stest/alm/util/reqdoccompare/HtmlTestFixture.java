/*
 * Produces an HTML diff of HTML strings with the DaisyDiff library, either between two versions or
 * three-way against a common ancestor. Each input is parsed by NekoHtmlParser into its own
 * DomTreeBuilder, wrapped in a TextNodeComparator using the JVM default locale, and handed to
 * HTMLDiffer. The differ emits SAX events through HtmlSaxDiffOutput into a JAXP
 * TransformerHandler, which serializes them as indented HTML into a StringWriter whose contents
 * are returned. The two methods share no state, and each call builds its own transformer, parser
 * and trees.
 */
package com.tcs.stest.alm.util.reqdoccompare;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Locale;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.outerj.daisy.diff.helper.NekoHtmlParser;
import org.outerj.daisy.diff.html.HTMLDiffer;
import org.outerj.daisy.diff.html.HtmlSaxDiffOutput;
import org.outerj.daisy.diff.html.TextNodeComparator;
import org.outerj.daisy.diff.html.dom.DomTreeBuilder;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;

public class HtmlTestFixture
{

  // Prevent instantiation, this is a utility class
    private HtmlTestFixture()
    {
    }

    /**
     * The result is returned as a String rather than written as bytes, so this setting does not
     * re-encode the returned text.
     */
    public static final String ENCODING = "UTF-8";
    /**
     * Two-way diff, where one is the old version and two the new; the returned HTML is the
     * compared document carrying the library's change markup.
     */
    public static String diff(String one, String two)throws Exception {
        StringWriter finalResultValue = new StringWriter();
        try{

            SAXTransformerFactory tfact = (SAXTransformerFactory) SAXTransformerFactory.newInstance();
            TransformerHandler handlerResult = tfact.newTransformerHandler();
            // With these settings the serializer writes HTML without an XML declaration and with
            // indentation, so the returned string starts directly with markup.
            handlerResult.getTransformer().setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            handlerResult.getTransformer().setOutputProperty(OutputKeys.INDENT, "yes");
            handlerResult.getTransformer().setOutputProperty(OutputKeys.METHOD, "html");
            handlerResult.getTransformer().setOutputProperty(OutputKeys.ENCODING, ENCODING);
            handlerResult.setResult(new StreamResult(finalResultValue));

            ContentHandler postProcess = handlerResult;
            // The comparators are built with the server's default locale, so results can depend on
            // where the code runs.
            Locale locale = Locale.getDefault();
            // Prefix handed to HtmlSaxDiffOutput for the markup it generates.
            String prefixValue = "diff";
            //Parse the old and new html input source to diff
            NekoHtmlParser parser = new NekoHtmlParser();
            
            InputSource oldSource = new InputSource(new StringReader(one));
            InputSource newSource = new InputSource(new StringReader(two));

            // Each document needs its own DomTreeBuilder: parse fills the builder it is given, and
            // the comparator is then built from that filled tree.
            DomTreeBuilder oldHandler = new DomTreeBuilder();
            parser.parse(oldSource, oldHandler);
            TextNodeComparator leftComparator = new TextNodeComparator(oldHandler, locale);

            DomTreeBuilder treeBuilder = new DomTreeBuilder();
            parser.parse(newSource, treeBuilder);
            TextNodeComparator rightComparator = new TextNodeComparator(treeBuilder, locale);

            // Generate the diff
            HtmlSaxDiffOutput diffOutput = new HtmlSaxDiffOutput(postProcess, prefixValue);
            HTMLDiffer htmlDiffer = new HTMLDiffer(diffOutput);
            // The diff writes straight into handlerResult, so finalResultValue holds the complete
            // output once this returns.
            htmlDiffer.diff(leftComparator, rightComparator);         
        }catch(Exception e){
        	 // Exceptions propagate unchanged to the caller.
        	 throw e;
        }finally{
        	// Closing a StringWriter has no effect on its buffer, so the return below can still
        	// read it.
        	if(finalResultValue!=null)
        		finalResultValue.close();
        }
        
        return finalResultValue.toString();
    }
    /**
     * Three-way variant, where ancestorValue is the common base and one and two are the two
     * changed versions compared against it.
     */
    public static String diff(String ancestorValue , String one, String two)throws Exception {
        StringWriter finalResultValue = new StringWriter();
        try{

            SAXTransformerFactory tfact = (SAXTransformerFactory) SAXTransformerFactory.newInstance();
            TransformerHandler handlerResult = tfact.newTransformerHandler();
            handlerResult.getTransformer().setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            handlerResult.getTransformer().setOutputProperty(OutputKeys.INDENT, "yes");
            handlerResult.getTransformer().setOutputProperty(OutputKeys.METHOD, "html");
            handlerResult.getTransformer().setOutputProperty(OutputKeys.ENCODING, ENCODING);
            handlerResult.setResult(new StreamResult(finalResultValue));

            ContentHandler postProcess = handlerResult;
            Locale locale = Locale.getDefault();
            String prefixValue = "diff";
            //Parse the old and new html input source to diff
            NekoHtmlParser parser = new NekoHtmlParser();

            InputSource oldestSource = new InputSource(new StringReader(ancestorValue));
            InputSource oldSource = new InputSource(new StringReader(one));
            InputSource newSource = new InputSource(new StringReader(two));
            
            DomTreeBuilder ancestorTreeHandler = new DomTreeBuilder();
            parser.parse(oldestSource, ancestorTreeHandler);
            TextNodeComparator ancestorComparator = new TextNodeComparator(ancestorTreeHandler, locale);

            DomTreeBuilder oldHandler = new DomTreeBuilder();
            parser.parse(oldSource, oldHandler);
            TextNodeComparator leftComparator = new TextNodeComparator(oldHandler, locale);

            DomTreeBuilder treeBuilder = new DomTreeBuilder();
            parser.parse(newSource, treeBuilder);
            TextNodeComparator rightComparator = new TextNodeComparator(treeBuilder, locale);

            // Generate the diff
            HtmlSaxDiffOutput diffOutput = new HtmlSaxDiffOutput(postProcess, prefixValue);
            // Argument order matters in the call below: the ancestor comparator goes first, then
            // the left and right versions.
            HTMLDiffer htmlDiffer = new HTMLDiffer(diffOutput);
            
            //compare both changed with ancestor diff
            htmlDiffer.diff(ancestorComparator, leftComparator, rightComparator);    
            
        }catch(Exception e){
        	 throw e;
        }finally{
        	if(finalResultValue!=null)
        		finalResultValue.close();
        }
        
        return finalResultValue.toString();
    }   
}
