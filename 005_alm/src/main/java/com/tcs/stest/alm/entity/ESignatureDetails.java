package com.tcs.stest.alm.entity;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * <CODE>ESignatureDetails</CODE> represents e_signature_details entity.
 */
public abstract class ESignatureDetails implements Serializable {

    /**
     * serial version uid.
     */
    private static final long serialVersionUID = -8904521673250837641L;

    /**
     * <CODE>ESignatureDetails</CODE> constructor.
     */
    public ESignatureDetails() {
    }

    /**
     * Entity Reference.
     */
    private Long entityReference;

    /**
     * Return Entity Reference.
     * @return entityReference
     */
    public Long getEntityReference() {
      // May be null until set; neither factory overload sets the id.
      return entityReference;
    }

    /**
     * Sets the Entity Reference.
     * @param entityReference entityReference
     */
    public void setEntityReference(final Long entityReference) {
      this.entityReference = entityReference;
    }

    /**
     * Signed On.
     */
    private Timestamp signedOn;

    /**
     * Return Signed On.
     * @return signedOn
     */
    public Timestamp getSignedOn() {
      return signedOn;
    }

    /**
     * Sets the Signed On.
     * @param signedOn signedOn
     */
    public void setSignedOn(final Timestamp signedOn) {
      this.signedOn = signedOn;
    }

    /**
     * Signed Data.
     */
    private String signedData;

    /**
     * Return Signed Data.
     * @return signedData
     */
    public String getSignedData() {
      return signedData;
    }

    /**
     * Sets the Signed Data.
     * @param signedData signedData
     */
    public void setSignedData(final String signedData) {
      this.signedData = signedData;
    }

    /**
     * id.
     */
    private Long id;

    /**
     * Return id.
     * @return id
     */
    public Long getId() {
      return id;
    }

    /**
     * Sets the id.
     * @param id id
     */
    public void setId(final Long id) {
      this.id = id;
    }

    /** 
     * Entity Type.
     */
    private com.tcs.stest.base.entity.DomainValues entityType;

    /**
     * Return Entity Type.
     * @return entityType
     */
    public com.tcs.stest.base.entity.DomainValues getEntityType() {
      return entityType;
    }

    /**
     * Sets the Entity Type.
     * @param entityType entityType
     */
    public void setEntityType(final com.tcs.stest.base.entity.DomainValues entityType) {
      this.entityType = entityType;
    }

    /**
     * Signed By.
     */
    private com.tcs.stest.base.entity.AppUser signedBy;

    /**
     * Return Signed By.
     * @return signedBy
     */
    public com.tcs.stest.base.entity.AppUser getSignedBy() {
      return signedBy;
    }

    /**
     * Sets the Signed By.
     * @param signedBy signedBy
     */
    public void setSignedBy(final com.tcs.stest.base.entity.AppUser signedBy) {
      this.signedBy = signedBy;
    }

    /**
     * equals method.
     * @return boolean
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object object) {
        // Identity check first, so an instance with a null id still equals itself.
        if (this == object) {
            return true;
        }
        if (!(object instanceof ESignatureDetails)) {
            return false;
        }
        ESignatureDetails that = (ESignatureDetails)object;
        // Equality rests on id alone: both ids must be non-null and equal, so unsaved instances
        // only ever equal themselves.
        if (this.id != null && that.getId()!= null && this.id.equals(that.getId())) {
            return true;
        }
        return false;
    }

    /**
     * <CODE>hashCode</CODE> method representation of the class.
     * @return int
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        int hashCode = 0;
        // The hash is just the id hash (0 * 29 adds nothing), so an id of 7 gives 7 and a null id
        // gives 0. Changing the id after adding the instance to a hash set strands it.
        hashCode = hashCode * 29 + (this.id == null ? 0 : this.id.hashCode());
        return hashCode;
    }

    /**
     * A factory for creating ESignatureDetails objects.
     */
    public static final class Factory {

        /**
         * Gets a new instance of ESignatureDetails with the passed parameters set.
         * @return ESignatureDetails
         */
        public static ESignatureDetails newInstance() {
              // Every field starts null, because this class gives its fields no defaults.
              return new ESignatureDetailsImpl();
        }

        /**
         * Gets a new instance of ESignatureDetails with the passed parameters set.
         * @param entityReference
         * @param signedOn
         * @param signedData
         * @param entityType
         * @param signedBy
         * @return ESignatureDetails
         */
        public static ESignatureDetails newInstance(final Long entityReference, final Timestamp signedOn, 
        										    final String signedData, final com.tcs.stest.base.entity.DomainValues entityType, 
        										    final com.tcs.stest.base.entity.AppUser signedBy) {

          // The id is never set here; it stays null until setId is called.
          ESignatureDetails entity = new ESignatureDetailsImpl();
          entity.setEntityReference(entityReference);
          entity.setSignedOn(signedOn);
          entity.setSignedData(signedData);
          entity.setEntityType(entityType);
          entity.setSignedBy(signedBy);
          return entity;
        }

    }

}
