/*
 * Maps Word formatting, as read through Apache POI's HWPF model, onto HTML and CSS values. A
 * static initializer loads style strings from a classpath properties resource into public
 * constants. A second one fills a hex-to-color-name table. Both run once when the class is first
 * used, before any method here can read those constants. Stateless helpers then turn Word codes
 * into CSS text: list number formats, cell border types, color indexes and names, RGB triples and
 * width units. The two list helpers walk a level's number text through the shared ListTables,
 * either to render a bullet or to classify the list as single-level or multilevel.
 */
package com.tcs.stest.alm.util.reqdocimport;

import com.tcs.stest.alm.util.reqdocexport.DocxProperties;
import com.tcs.stest.base.util.StestLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

import org.apache.poi.hwpf.converter.NumberFormatter;
import org.apache.poi.hwpf.model.ListFormatOverride;
import org.apache.poi.hwpf.model.ListLevel;
import org.apache.poi.hwpf.model.ListTables;
import org.apache.poi.hwpf.usermodel.Paragraph;

/**
 * Holds no instance state; every member is static and is reached through the class name.
 */
public class HtmlProperties {
    
    /**
     * Filled once by the first static block and only read afterwards; every configurable constant
     * below is copied out of it.
     */
    private static final Properties htmlStyles = new Properties();
    
    private static final StestLogger LOGGER = StestLogger.getLogger(HtmlProperties.class.getName());
    
    /**
     * Results of getListType; multilevel takes precedence over custom single, which takes
     * precedence over standard single.
     */
    final static int LIST_TYPE_STANDARD_SINGLE = 1;
    final static int LIST_TYPE_CUSTOM_SINGLE = 2;
    final static int LIST_TYPE_MULTILELVEL = 3;
    
    /**
     * Each constant from here down to IMAGE_DATA_TPL is assigned from a property key in the static
     * block below. A key absent from the resource leaves its String constant null, but a missing
     * or non-integer value for this int makes class initialization fail.
     */
    public static final int PIXELS_PER_INCH;
    public static final String WORD_CHARACTER_TAB_AS_HTML;
    public static final String WORD_CHARACTER_WHITESPACE_AS_HTML;
    public static final String WORD_CHARACTER_LESSERTHAN_AS_HTML;
    public static final String WORD_CHARACTER_GREATERTHAN_AS_HTML;
    public static final String TEXT_ALIGN_LEFT;
    public static final String TEXT_ALIGN_CENTER;
    public static final String TEXT_ALIGN_RIGHT;
    public static final String TEXT_ALIGN_JUSTIFY;
    public static final String FONT_FAMILY;
    public static final String FONT_COLOR_RGB;
    public static final String FONT_COLOR_COLORNAME;
    public static final String FONT_STYLE_ITALIC;
    public static final String FONT_STYLE_BOLD;
    public static final String FONT_STYLE_UNDERLINE;
    public static final String FONT_STYLE_STRIKETHROUGH;
    public static final String CSS_COLOR_NAME_BLACK;
    public static final String ELEMENT_WIDTH;
    public static final String UL_BULLET_STYLE_DISC;
    public static final String OL_BULLET_STYLE_DECIMAL;
    public static final String OL_BULLET_STYLE_UPPER_ROMAN;
    public static final String OL_BULLET_STYLE_LOWER_ROMAN;
    public static final String OL_BULLET_STYLE_UPPER_ALPHA;
    public static final String OL_BULLET_STYLE_LOWER_ALPHA;
    public static final String ELEMENT_BORDER_STYLE_TAG;
    public static final String TABLE_BORDER_COLLAPSE;
    public static final String ELEMENT_BACKGROUND_COLOR;
    public static final String ELEMENT_BORDER_STYLE_NONE;
    public static final String ELEMENT_BORDER_STYLE_DOTTED;
    public static final String ELEMENT_BORDER_STYLE_DASHED;
    public static final String ELEMENT_BORDER_STYLE_SOLID;
    public static final String ELEMENT_BORDER_STYLE_DOUBLE;
    public static final String SPAN_COLOR_RED;
    public static final String SPAN_END;
    public static final String IMAGE_PLACEHOLDER;
    public static final String IMAGE_FILE_EXTN_DEFAULT;
    public static final String IMAGE_DATA_TPL;
    
    static {
        InputStream inputStream = null;
        try {
            // The leading slash makes the lookup start at the classpath root; if the resource is
            // absent the stream is null and load throws, which the catch below handles.
            inputStream = HtmlProperties.class.getResourceAsStream("/word_to_html_styles.properties");
            htmlStyles.load(inputStream);
        } catch(Throwable ex) {
            LOGGER.printStackTrace(ex);
            // Rethrowing as ExceptionInInitializerError stops the class from initializing, so the
            // JVM reports later uses as NoClassDefFoundError instead of running with empty styles.
            throw new ExceptionInInitializerError(ex);
        } finally {
            // Closing runs whether or not loading succeeded; a close failure is only logged, since
            // the properties are already in memory by then.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                LOGGER.printStackTrace(e);
            }
        }
        // new Integer parses a plain decimal integer string, so a value such as "96.0" throws
        // NumberFormatException here, outside the try, which also fails class initialization.
        PIXELS_PER_INCH = new Integer(htmlStyles.getProperty("pixels.per.inch")).intValue();
        WORD_CHARACTER_TAB_AS_HTML = htmlStyles.getProperty("word.character.tab.as.html");
        WORD_CHARACTER_WHITESPACE_AS_HTML = htmlStyles.getProperty("word.character.whitespace.as.html");
        WORD_CHARACTER_LESSERTHAN_AS_HTML = htmlStyles.getProperty("word.character.lesserthan.as.html");
        WORD_CHARACTER_GREATERTHAN_AS_HTML = htmlStyles.getProperty("word.character.greaterthan.as.html");
        TEXT_ALIGN_LEFT = htmlStyles.getProperty("text.align.left");
        TEXT_ALIGN_CENTER = htmlStyles.getProperty("text.align.center");
        TEXT_ALIGN_RIGHT = htmlStyles.getProperty("text.align.right");
        TEXT_ALIGN_JUSTIFY = htmlStyles.getProperty("text.align.justify");
        FONT_FAMILY = htmlStyles.getProperty("font.family");
        FONT_COLOR_RGB = htmlStyles.getProperty("font.color.rgb");
        FONT_COLOR_COLORNAME = htmlStyles.getProperty("font.color.colorname");
        FONT_STYLE_ITALIC = htmlStyles.getProperty("font.style.italic");
        FONT_STYLE_BOLD = htmlStyles.getProperty("font.style.bold");
        FONT_STYLE_UNDERLINE = htmlStyles.getProperty("font.style.underline");
        FONT_STYLE_STRIKETHROUGH = htmlStyles.getProperty("font.style.strikethrough");
        CSS_COLOR_NAME_BLACK = htmlStyles.getProperty("css.color.name.black");
        ELEMENT_WIDTH = htmlStyles.getProperty("element.width");
        UL_BULLET_STYLE_DISC = htmlStyles.getProperty("ul.list.style.disc");
        OL_BULLET_STYLE_DECIMAL = htmlStyles.getProperty("ol.list.style.decimal");
        OL_BULLET_STYLE_UPPER_ROMAN = htmlStyles.getProperty("ol.list.style.upper.roman");
        OL_BULLET_STYLE_LOWER_ROMAN = htmlStyles.getProperty("ol.list.style.lower.roman");
        OL_BULLET_STYLE_UPPER_ALPHA = htmlStyles.getProperty("ol.list.style.upper.alpha");
        OL_BULLET_STYLE_LOWER_ALPHA = htmlStyles.getProperty("ol.list.style.lower.alpha");
        ELEMENT_BORDER_STYLE_TAG = htmlStyles.getProperty("element.border.style.tag");
        TABLE_BORDER_COLLAPSE = htmlStyles.getProperty("table.border.collapse");
        ELEMENT_BACKGROUND_COLOR = htmlStyles.getProperty("element.background.color");
        ELEMENT_BORDER_STYLE_NONE = htmlStyles.getProperty("element.border.style.none");
        ELEMENT_BORDER_STYLE_DOTTED = htmlStyles.getProperty("element.border.style.dotted");
        ELEMENT_BORDER_STYLE_DASHED = htmlStyles.getProperty("element.border.style.dashed");
        ELEMENT_BORDER_STYLE_SOLID = htmlStyles.getProperty("element.border.style.solid");
        ELEMENT_BORDER_STYLE_DOUBLE = htmlStyles.getProperty("element.border.style.double");
        SPAN_COLOR_RED = htmlStyles.getProperty("span.color.red");
        SPAN_END = htmlStyles.getProperty("span.end");
        IMAGE_PLACEHOLDER = htmlStyles.getProperty("image.placeholder");
        IMAGE_FILE_EXTN_DEFAULT = htmlStyles.getProperty("image.file.extn.default");
        IMAGE_DATA_TPL = htmlStyles.getProperty("image.data.tpl");
    }
    
    /**
     * The tag, property and attribute names below are compile-time literals, so their values do
     * not depend on the properties resource.
     */
    public static final String HTML_TAGNAME_BREAKLINE = "BR";
    public static final String HTML_TAGNAME_UNORDERED_LIST = "ul";
    public static final String HTML_TAGNAME_ORDERED_LIST = "ol";
    public static final String HTML_TAGNAME_LISTITEM = "li";
    public static final String HTML_TAGNAME_SPAN = "span";
    public static final String HTML_TAGNAME_PARAGRAPH = "p";
    public static final String HTML_TAGNAME_DIV = "div";
    public static final String HTML_TAGNAME_TABLE = "table";
    public static final String HTML_TAGNAME_TABLE_BODY = "tbody";
    public static final String HTML_TAGNAME_TABLE_ROW = "tr";
    public static final String HTML_TAGNAME_TABLE_CELL = "td";
    public static final String HTML_TAGNAME_TABLE_HEADERCELL = "th";
    public static final String HTML_TAGNAME_IMAGE = "img";
    public static final String HTML_TAGNAME_STRONG = "strong";
    public static final String HTML_TAGNAME_EM = "em";
    public static final String HTML_TAGNAME_SUP = "sup";
    public static final String HTML_TAGNAME_SUB = "sub";
    
    public static final String HTML_PROPNAME_TOP = "top";
    public static final String HTML_PROPNAME_RIGHT = "right";
    public static final String HTML_PROPNAME_BOTTOM = "bottom";
    public static final String HTML_PROPNAME_LEFT = "left";

    public static final String HTML_PROPNAME_CENTER = "center";
    public static final String HTML_PROPNAME_JUSTIFY = "justify";
    
    public static final String HTML_ATTRNAME_STYLE = "style";
    public static final String HTML_LIST_ATTRNAME_TYPE = "type";
    public static final String HTML_LIST_ATTRNAME_START = "start";
    
    public static final String HTML_LIST_ATTRNAME_CLASS = "class";
    public static final String HTML_IMG_ATTRNAME_ATTR = "attr";
    public static final String HTML_IMG_ATTRNAME_SRC = "src";
    public static final String HTML_IMG_ATTRNAME_ALT = "alt";
    public static final String HTML_IMG_ATTRNAME_TITLE = "title";
    
    public static final String HTML_TABLE_COLUMN_ATTRNAME_COLSPAN = "colspan";
    public static final String HTML_TABLE_COLUMN_ATTRNAME_ROWSPAN = "rowspan";
    
    public static final String HTML_PROPNAME_LIST_STYLE_TYPE = "list-style-type";

    /**
     * Prefix of the class attribute value produced by the template below, so a list element's
     * class can be recognised as carrying list metadata.
     */
    public static final String HTML_LIST_CLASS_PREFIX="listId=";
    /**
     * Five %s slots filled in order with list id, level id, level number, number format and number
     * text, named like the HTML_LIST_PROPNAME constants further down; for example 5, 1, 2, 0 and
     * "%0.%1." give "listId=5;levelId=1;levelNum=2;numFmt=0;numText=%0.%1.;".
     */
    public static final String HTML_LIST_CLASS_TPL="listId=%s;levelId=%s;levelNum=%s;numFmt=%s;numText=%s;";
    
    public static final String HTML_IMG_PROPNAME_ID = "id";
    public static final String HTML_PROPNAME_WIDTH = "width";
    public static final String HTML_PROPNAME_HEIGHT = "height";
    public static final String HTML_PROPNAME_TEXT_ALIGN = "text-align";
    public static final String HTML_PROPNAME_ALIGN = "align";    
    public static final String HTML_PROPNAME_FONT_FAMILY = "font-family";
    public static final String HTML_PROPNAME_FONT_WEIGHT = "font-weight";
    public static final String HTML_PROPNAME_FONT_STYLE = "font-style";
    public static final String HTML_PROPNAME_TEXT_DECORATION = "text-decoration";
    public static final String HTML_PROPNAME_FONT_COLOR = "color";    
    public static final String HTML_PROPNAME_BG_COLOR = "background-color";

    public static final String HTML_PROPNAME_FONT_WEIGHT_BOLD = "bold";
    public static final String HTML_PROPNAME_FONT_STYLE_ITALIC = "italic";
    public static final String HTML_PROPNAME_TEXT_DECORATION_UNDERLINE = "underline";
        
    public static final String HTML_LIST_PROPNAME_LIST_ID = "listId";
    public static final String HTML_LIST_PROPNAME_LEVEL_ID = "levelId";
    public static final String HTML_LIST_PROPNAME_LEVEL_NUM = "levelNum";
    public static final String HTML_LIST_PROPNAME_NUM_FMT = "numFmt";
    public static final String HTML_LIST_PROPNAME_NUM_TXT = "numText";

    /**
     * Unit suffixes searched for by the convert...WidthToPx methods; each method parses only the
     * text before the first occurrence of its suffix.
     */
    public static final String HTML_SUFFIX_PERCENT = "%";
    public static final String HTML_SUFFIX_PX = "px";
    public static final String HTML_SUFFIX_PT = "pt";
    public static final String HTML_SUFFIX_IN = "in";
    public static final String HTML_RGB_COLOR_PREFIX = "rgb";
    public static final String HTML_HEX_COLOR_PREFIX = "#";
    
    public static final String HTML_PROPNAME_BORDER_TOP = "border-top";
    public static final String HTML_PROPNAME_BORDER_RIGHT = "border-right";
    public static final String HTML_PROPNAME_BORDER_BOTTOM = "border-bottom";
    public static final String HTML_PROPNAME_BORDER_LEFT = "border-left";
    public static final String HTML_PROPNAME_BORDER = "border";
    
    public static final String HTML_CHARACTER_BLANK_SPACE = "&nbsp;";
    public static final String HTML_CHARACTER_LEFT_DOUBLE_QUOTE = "&ldquo;";
    public static final String HTML_CHARACTER_RIGHT_DOUBLE_QUOTE = "&rdquo;";
    public static final String HTML_CHARACTER_LEFT_SINGLE_QUOTE = "&lsquo;";
    public static final String HTML_CHARACTER_RIGHT_SINGLE_QUOTE = "&rsquo;";
    public static final String HTML_CHARACTER_AMPERSAND = "&amp;";
    
    /**
     * Value 0 matches the case in getBorderType that returns the none style unchanged; value 1
     * there gives a 1px solid border.
     */
    public static final int WORD_TABLE_CELL_BORDER_TYPE_NONE = 0;
    public static final int WORD_TABLE_CELL_BORDER_TYPE_DEFAULT = 1;
    
    /**
     * Public, mutable and shared by all callers. Keys are lowercase six-digit hex with a leading
     * '#', while rgbToHex returns uppercase digits with no '#', so a caller must add the prefix
     * and lowercase before a lookup. Values use the same camel-case names that getColor and
     * getStandardColorName return.
     */
    public static HashMap<String, String> colorHexToNameMap;
    
    static {
        colorHexToNameMap = new HashMap<String, String>();
        colorHexToNameMap.put("#000000", "black");
        colorHexToNameMap.put("#0000ff", "blue");
        colorHexToNameMap.put("#00ffff", "cyan");
        colorHexToNameMap.put("#008000", "green");
        colorHexToNameMap.put("#ff00ff", "magenta");
        colorHexToNameMap.put("#ff0000", "red");
        colorHexToNameMap.put("#ffff00", "yellow");
        colorHexToNameMap.put("#ffffff", "white");

        colorHexToNameMap.put("#00008b", "darkBlue");
        colorHexToNameMap.put("#008b8b", "darkCyan");
        colorHexToNameMap.put("#006400", "darkGreen");
        colorHexToNameMap.put("#8b008b", "darkMagenta");
        colorHexToNameMap.put("#8b0000", "darkRed");
        colorHexToNameMap.put("#aba000", "darkYellow");
        colorHexToNameMap.put("#a9a9a9", "darkGray");
        colorHexToNameMap.put("#d3d3d3", "lightGray");
    }

    /**
     * Gets the HTML equivalent of Word list bullet style that corresponds to the
     * supplied word list bullet number format code.
     * @param numberFormat  Word list bullet number format code 
     * @return  HTML list style for the number format, decimal if the code is unknown
     */
    public static String getHtmlListBulletStyle(final int numberFormat) {
        String style = null;
        // Only codes 0 to 4 and 23 have their own mapping; every other code, negative ones
        // included, falls back to decimal, so an unrecognised format still renders as a numbered
        // list.
        switch (numberFormat) {
        case 0:
            style = OL_BULLET_STYLE_DECIMAL;
            break;
        case 1:
            style = OL_BULLET_STYLE_UPPER_ROMAN;
            break;
        case 2:
            style = OL_BULLET_STYLE_LOWER_ROMAN;
            break;
        case 3:
            style = OL_BULLET_STYLE_UPPER_ALPHA;
            break;
        case 4:
            style = OL_BULLET_STYLE_LOWER_ALPHA;
            break;
        // The only code here that yields an unordered-list style rather than an ordered one.
        case 23:
            style = UL_BULLET_STYLE_DISC;
            break;
        default:
            style = OL_BULLET_STYLE_DECIMAL;
            break;
        }
        return style;
    }

    /**
     * Gets the right style string for a table cell border (supplied), using appropriate thickness value.
     * @param borderType    Type of border
     * @return  Valid CSS style string for the supplied border type and appropriate thickness of the border
     */
    public static String getBorderType(int borderType) {
        String style = null;
        String thickness = "";
        // Codes 1, 6 and 7 give a 1px border, 2 gives 5px solid and 3 gives 3px double. Code 0 is
        // the only case that leaves thickness empty, and the formatting step below skips it. For
        // example, code 2 gives "5px " followed by the solid style value and " black".
        switch (borderType) {
        case 1:
            style = ELEMENT_BORDER_STYLE_SOLID;
            thickness = "1";
            break;
        case 2:
            style = ELEMENT_BORDER_STYLE_SOLID;
            thickness = "5";
            break;
        case 6:
            style = ELEMENT_BORDER_STYLE_DOTTED;
            thickness = "1";
            break;
        case 7:
            style = ELEMENT_BORDER_STYLE_DASHED;
            thickness = "1";
            break;
        case 3:
            style = ELEMENT_BORDER_STYLE_DOUBLE;
            thickness = "3";
            break;

        case 0:
            style = ELEMENT_BORDER_STYLE_NONE;
            break;
        default:
            // Unlisted codes are treated like code 1, a thin solid border, rather than as no
            // border.
            style = ELEMENT_BORDER_STYLE_SOLID;
            thickness = "1";
            break;
        }
        // Every style except "none" becomes "<thickness>px <style> black".
        style = !ELEMENT_BORDER_STYLE_NONE.equals(style) ? String.format("%spx %s black", thickness, style): style;
        return style;
    }

    /**
     * Gets the CSS color name that corresponds to word color index supplied.
     * @param colorIndex    Word color index value
     * @return  CSS color name that corresponds to the Word color index supplied
     */
    public static String getColor(int colorIndex) {
        String colorName = null;
        // Indexes 0 and 1, and every value outside 0 to 16, give "black". The names match the
        // values of colorHexToNameMap and the results of getStandardColorName, so output of the
        // three can be compared directly.
        switch (colorIndex) {
        case 0:
            colorName = "black";
            break;
        case 1:
            colorName = "black";
            break;
        case 2:
            colorName = "blue";
            break;
        case 3:
            colorName = "cyan";
            break;
        case 4:
            colorName = "green";
            break;
        case 5:
            colorName = "magenta";
            break;
        case 6:
            colorName = "red";
            break;
        case 7:
            colorName = "yellow";
            break;
        case 8:
            colorName = "white";
            break;
        case 9:
            colorName = "darkBlue";
            break;
        case 10:
            colorName = "darkCyan";
            break;
        case 11:
            colorName = "darkGreen";
            break;
        case 12:
            colorName = "darkMagenta";
            break;
        case 13:
            colorName = "darkRed";
            break;
        case 14:
            colorName = "darkYellow";
            break;
        case 15:
            colorName = "darkGray";
            break;
        case 16:
            colorName = "lightGray";
            break;

        default:
            colorName = "black";
            break;
        }
        return colorName;
    }

    /**
     * Gets the color standard name for the supplied color name.
     * @param color Color name, compared ignoring case
     * @return color standard name, or null if the color is not known
     */
    public static String getStandardColorName(String color) {
        // color must be non-null because the first comparison calls a method on it. The return
        // value normalises the spelling to the camel-case form, so "DARKRED" gives "darkRed".
        if (color.equalsIgnoreCase("black")) {
            return "black";
        } else if (color.equalsIgnoreCase("blue")) {
            return "blue";
        } else if (color.equalsIgnoreCase("cyan")) {
            return "cyan";
        } else if (color.equalsIgnoreCase("green")) {
            return "green";
        } else if (color.equalsIgnoreCase("magenta")) {
            return "magenta";
        } else if (color.equalsIgnoreCase("red")) {
            return "red";
        } else if (color.equalsIgnoreCase("yellow")) {
            return "yellow";
        } else if (color.equalsIgnoreCase("white")) {
            return "white";
        } else if (color.equalsIgnoreCase("darkblue")) {
            return "darkBlue";
        } else if (color.equalsIgnoreCase("darkcyan")) {
            return "darkCyan";
        } else if (color.equalsIgnoreCase("darkgreen")) {
            return "darkGreen";
        } else if (color.equalsIgnoreCase("darkmagenta")) {
            return "darkMagenta";
        } else if (color.equalsIgnoreCase("darkred")) {
            return "darkRed";
        } else if (color.equalsIgnoreCase("darkyellow")) {
            return "darkYellow";
        } else if (color.equalsIgnoreCase("darkgray")) {
            return "darkGray";
        } else if (color.equalsIgnoreCase("lightgray")) {
            return "lightGray";
        }

        return null;
    }
    
    /**
     * Gets the hex representation for a RGB color.
     * @param R     Red value of color
     * @param G     Green value of color
     * @param B     Blue value of color
     * @return  Six hex digits without a leading '#'
     */
    public static String rgbToHex(int R, int G, int B) {
      // Each component is converted and clamped on its own; for example (255, 128, 0) gives "FF" +
      // "80" + "00" = "FF8000".
      return toHex(R) + toHex(G) + toHex(B);
    }

    private static String toHex(int n) {
      if(Double.valueOf(String.valueOf(n)).isNaN()) {
          return "00";
      }
      // Clamping keeps both digit lookups in range: -5 becomes 0 and gives "00", and 300 becomes
      // 255 and gives "FF".
      n = Math.max(0, Math.min(n, 255));
      // The high digit is the quotient by 16 and the low digit the remainder; for 200, 200 % 16 =
      // 8 and (200 - 8) / 16 = 12, which gives "C8".
      return String.valueOf("0123456789ABCDEF".charAt((n - n % 16) / 16))
          + String.valueOf("0123456789ABCDEF".charAt(n % 16));
    }

    /**
     * Converts the supplied percentage value to equivalent pixel value.
     * @param widthStr  Width value as percentage of 100
     * @return  Width value in pixels
     */
    public static long convertPercentageWidthToPx(final String widthStr) {
        // The full width comes from the export-side DocxProperties constant and must parse as a
        // long, or every call throws NumberFormatException.
        long fullWidth = Long.parseLong(DocxProperties.DOCX_TABLE_CELL_FULL_WIDTH);
        // Input without '%' makes indexOf return -1, and substring then throws
        // StringIndexOutOfBoundsException. For "50%" the parsed 50.0 gives half the full width,
        // rounded down.
        float widthPercentValue = Float.parseFloat(widthStr.substring(0, widthStr.indexOf(HTML_SUFFIX_PERCENT)));
        long width = (long) Math.floor((widthPercentValue / 100) * fullWidth);
        return width;
    }

    /**
     * Converts the supplied point value to equivalent pixel value.
     * @param widthStr  Width value in points
     * @return  Width value in pixels
     */
    public static long convertPointWidthToPx(final String widthStr) {
        // A CSS pixel is 0.75 points, so "12pt" gives 12 / 0.75 = 16 px, and "10pt" gives 13.33,
        // floored to 13. The input must contain "pt".
        float widthPointValue = Float.parseFloat(widthStr.substring(0, widthStr.indexOf(HTML_SUFFIX_PT)));
        long width = (long) Math.floor(widthPointValue / 0.75D);
        return width;
    }

    /**
     * Converts the supplied inches value to equivalent pixel value.
     * @param widthStr  Width value in inches
     * @return  Width value im pixels
     */
    public static long convertInchWidthToPx(final String widthStr) {
        float widthInchValue =  Float.parseFloat(widthStr.substring(0, widthStr.indexOf(HTML_SUFFIX_IN)));
        // Inches pass through points at 72 per inch, then take the same 0.75 division, so "1.5in"
        // gives 108 pt and 144 px.
        float widthPointValue = widthInchValue * 72F;
        long width = (long) Math.floor(widthPointValue / 0.75D);
        return width;
    }

    /**
     * Converts the supplied Word list bullet characters to appropriate HTML representations.
     * @param paragraph Word paragraph object corresponding to list item
     * @param listTables    Word object for Word list tables
     * @param listLevel Word object for list level to which the list item is tied
     * @return the html representation of the list item bullet and the number text template
     */
    static StringBuffer[] convertBulletAsText(final Paragraph paragraph, final ListTables listTables, 
            final ListLevel listLevel) {
        // The two buffers are built together. bulletBuffer gets the rendered number text, and
        // numberTextTpl gets the same text with each level number replaced by a "%<level>" marker,
        // so a bullet "1.2." pairs with "%0.%1.".
        StringBuffer bulletBuffer = new StringBuffer();
        StringBuffer numberTextTpl = new StringBuffer();
        // "%%" is a literal percent sign, so String.format(levelNumPlaceHolder, 2) gives "%2".
        String levelNumPlaceHolder = "%%%s";
        // Numbers come from each level's start value, not from a count of earlier items, so for
        // the same level this method renders the same number for every item.
        int listItemPosition = listLevel.getStartAt();
        String listItemNumber = NumberFormatter.getNumber(listItemPosition, listLevel.getNumberFormat());
        // The paragraph's override index selects the override whose list id is used for every
        // level lookup below.
        ListFormatOverride override = listTables.getOverride(paragraph.getIlfo());
        int listId = override.getLsid();
        String numberText = listLevel.getNumberText();
        // String.trim strips every char up to U+0020, including the level placeholder chars 0 to
        // 8. A number text made only of placeholders, such as the single char 0, therefore takes
        // this branch and is rendered from the current level alone.
        if (numberText == null || "".equals(numberText.trim())) {    // places the item number w/o countering parent number in case of a list with one level e.g "40."
            bulletBuffer.append(listItemNumber);
            // The marker uses the paragraph's own level index, e.g. "%0" for a top-level item.
            numberTextTpl.append(String.format(levelNumPlaceHolder, paragraph.getIlvl()));
        } else {    // processes all special characters in number text e.g. "1.1.2"
            char[] numberChars = numberText.toCharArray();
            boolean foundNum = false;
            for(char element : numberChars) {
                // Chars 0 to 8 are level indexes within the same list; char 9 and above is copied
                // through as literal text.
                if(element < 9) {   // the numeric values indicate the nested level
                    // The char widens to an int level index. The looked-up level supplies its own
                    // start value and number format, so a parent level with a roman format renders
                    // in roman numerals inside a decimal child's bullet.
                    ListLevel numLevel = listTables.getLevel(listId, element);
                    int num = numLevel.getStartAt();    // gets the number of the parent nested level
                    String itemBullet = NumberFormatter.getNumber(num, numLevel.getNumberFormat());
                    LOGGER.debug("Placeholder for level[" + (int) element + "] = " + itemBullet);
                    bulletBuffer.append(itemBullet);
                    numberTextTpl.append(String.format(levelNumPlaceHolder, (int) element));
                    // Records whether the number text already includes the current level; if it
                    // does not, the current number is appended after the loop.
                    if(listLevel.equals(numLevel)) { // this is the current list item
                        foundNum = true;
                    }
                } else {    // a string or special character (always a '.', but other possible characters) 
                    bulletBuffer.append(element);
                    numberTextTpl.append(element);
                }
            }
            if(!foundNum) { // current list item level not present in numberText, needs to add itemNum object of caller
                // A '.' separator is added only when the text does not already end in one, so both
                // "1" and "1." followed by item 3 give "1.3".
                if(bulletBuffer.charAt(bulletBuffer.length() - 1) != '.') {
                    bulletBuffer.append(".");
                    numberTextTpl.append(".");
                }
                bulletBuffer.append(listItemNumber);
                numberTextTpl.append(String.format(levelNumPlaceHolder, paragraph.getIlvl()));
            }
        }
        // Codes 0 and 1 append spacing to the bullet only, never to the template, and any other
        // code adds nothing; code 0 adds two &nbsp; entities.
        byte follow = listLevel.getTypeOfCharFollowingTheNumber();
        switch (follow) {
        case 0:     // tab
            bulletBuffer.append(HTML_CHARACTER_BLANK_SPACE + HTML_CHARACTER_BLANK_SPACE);
            break;
        case 1:     // space
            bulletBuffer.append(WORD_CHARACTER_WHITESPACE_AS_HTML);
            break;
        default:
            break;
        }
        LOGGER.debug("numberTextTpl: " + numberTextTpl);
        // Index 0 is the rendered bullet; index 1 is the level-marker template.
        return new StringBuffer[] {bulletBuffer, numberTextTpl};
    }
    
    /**
     * Gets the list type for Word list.
     * @param paragraph Word paragraph object corresponding to list item
     * @param listTables    Word object for Word list tables
     * @param listLevel Word object for list level to which the list item is tied
     * @return list type
     * LIST_TYPE_STANDARD_SINGLE    - Single level list, default Word bullet character
     * LIST_TYPE_CUSTOM_SINGLE      - Single level list, bullet character set via the Word interface
     * LIST_TYPE_MULTILELVEL        - Several level list
     */
    static int getListType(final Paragraph paragraph, final ListTables listTables, 
            final ListLevel listLevel) {
        // Scans the same number text as convertBulletAsText but only classifies it; no start
        // values or number formats are read.
        boolean foundNumPrefix = false;
        boolean foundMultiLevel = false;
        ListFormatOverride override = listTables.getOverride(paragraph.getIlfo());
        int listId = override.getLsid();
        String numberText = listLevel.getNumberText();
        // As in convertBulletAsText, trim makes a text of only placeholder chars count as empty,
        // which yields the standard single type.
        if (numberText != null && !"".equals(numberText.trim())) {    // processes all special characters in number text e.g. "1.1.2"
            char[] numberChars = numberText.toCharArray();
            for(char element : numberChars) {
                // A placeholder for any level other than the current one marks the list as
                // multilevel; a placeholder for the current level alone changes neither flag.
                if(element < 9) {   // the numeric values indicate the nested level
                    ListLevel numLevel = listTables.getLevel(listId, element);
                    if(!listLevel.equals(numLevel)) { // the current list item is not part of current level
                        LOGGER.debug("Found a multilevel");
                        foundMultiLevel = true;
                    }
                } else if(element > 9) {    // a string or special character (always a '.', but other possible characters) 
                    LOGGER.debug("Found extra text in numberText");
                    foundNumPrefix = true;
                }
            }
        }
        // Multilevel outranks a prefix, so custom single is returned only when every placeholder
        // names the current level and some char above 9 is present.
        int listType = foundMultiLevel ? LIST_TYPE_MULTILELVEL : ( foundNumPrefix ? LIST_TYPE_CUSTOM_SINGLE : LIST_TYPE_STANDARD_SINGLE);
        return listType;
    }
}
