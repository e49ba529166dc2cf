package com.tcs.stest.base.util.mailing;

/**
 * Contains the data related to a single mail format.
 */
public class MailMsg {
    /** String Containing Mail Subject. **/
    private String strSubject = "";
    /** String Containing Mail Header. **/
    private String strSalutation = "";
    /** String Containing Mail Body. **/
    private String strBody = "";
    /** String Containing Mail Footer. **/
    private String strSignature = "";
    
    /**
     * Sets Mail Subject.
     * @param strSubject String Containing Mail Subject.
     */
    public void setSubject(final String strSubject) {
        this.strSubject = strSubject;
    }

    /**
     * Sets Mail Header.
     * @param strSalutation String Containing Mail Header.
     */
    public void setSalutation(final String strSalutation) {
        this.strSalutation = strSalutation;
    }

    /**
     * Sets Mail Body.
     * @param strBody String Containing Mail Body.
     */
    public void setBody(final String strBody) {
        this.strBody = strBody;
    }

    /**
     * Sets Mail Footer.
     * @param strSignature String Containing Mail Footer.
     */
    public void setSignature(final String strSignature) {
        this.strSignature = strSignature;
    }

    /**
     * Gets Mail Subject.
     * @return String Containing Mail Subject.
     */
    public String getSubject() {
        return this.strSubject;
    }

    /**
     * Gets Mail Header.
     * @return String Containing Mail Header.
     */
    public String getSalutation() {
        return this.strSalutation;
    }

    /**
     * Gets Mail Body.
     * @return String Containing Mail Body.
     */
    public String getBody() {
        return this.strBody;
    }

    /**
     * Gets Mail Footer.
     * @return String Containing Mail Footer.
     */
    public String getSignature() {
        return this.strSignature;
    }
}
