/*
 * Defines the abstract entity for a text item inside a requirement template, layered on
 * TextItemImpl, which supplies name, description, timestamps, sequence, path map and user fields.
 * Adds a mandatory flag, the owning template, a parent-and-children hierarchy and a collection of
 * requirement text items. Setters store references as given, and equality defers to TextItemImpl.
 * The nested Factory builds TemplateTextItemImpl instances.
 */
package com.tcs.stest.alm.entity.req;

import com.tcs.stest.alm.entity.TextItemImpl;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.PathMap;

import java.util.Collection;
import java.util.HashSet;

/**
 * TemplateTextItem
 *
 */
public abstract class TemplateTextItem extends TextItemImpl {

	private static final long serialVersionUID = -8450944490483949357L;

	
    /**
     * Boxed Boolean, so it can be true, false or null (not set); unboxing a null value throws
     * NullPointerException.
     */
    private Boolean mandatory;
    
    public Boolean getMandatory() {
        return this.mandatory;
    }
    
    public void setMandatory(Boolean mandatory) {
        this.mandatory = mandatory;
    }
    
    
    private RequirementTemplate requirementTemplate;
    
    public RequirementTemplate getRequirementTemplate() {
        return this.requirementTemplate;
    }
    
    public void setRequirementTemplate(RequirementTemplate requirementTemplate) {
        this.requirementTemplate = requirementTemplate;
    }
    
    
    /**
     * children and parentTextItem are separate references: setting a parent does not add this item
     * to the parent's children, so both sides must be set to keep the tree consistent.
     */
    private Collection children = new HashSet();
    
    public Collection getChildren() {
        return this.children;
    }
    
    public void setChildren(Collection children) {
        this.children = children;
    }
    
    
    private TemplateTextItem parentTextItem;
    
    public TemplateTextItem getParentTextItem() {
        return this.parentTextItem;
    }
    
    public void setParentTextItem(TemplateTextItem parentTextItem) {
        this.parentTextItem = parentTextItem;
    }
    
    
    /**
     * Starts as an empty set; the getter returns the live set and the setter replaces it, null
     * included.
     */
    private Collection requirementTextItems = new HashSet();
    
    public Collection getRequirementTextItems() {
        return this.requirementTextItems;
    }
    
    public void setRequirementTextItems(Collection requirementTextItems) {
        this.requirementTextItems = requirementTextItems;
    }
    
    @Override
    public boolean equals(Object object) {
        // Delegates to TextItemImpl; mandatory, requirementTemplate and the hierarchy links play
        // no part in equality.
        return super.equals(object);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
    *
    * Factory class for TemplateTextItem
    *
    */
    public final static class Factory {

        /**
        * Creates a new TemplateTextItem with no properties set.
        */
        public static TemplateTextItem newInstance() {
            return new TemplateTextItemImpl();
        }

        /**
        * Creates a new TemplateTextItem with the given properties.
        */
        public static TemplateTextItem newInstance(String name,
        String deleteFlag,
        java.sql.Timestamp lastUpdatedOn,
        java.sql.Timestamp createdOn,
        Integer sequence,
        PathMap pathMap,
        AppUser createdBy,
        AppUser lastUpdatedBy,
        Boolean mandatory) {
            // Sets inherited properties and mandatory; the template, parent and collections keep
            // their defaults.
            TemplateTextItem entity = new TemplateTextItemImpl();
            entity.setName(name);
            entity.setDeleteFlag(deleteFlag);
            entity.setLastUpdatedOn(lastUpdatedOn);
            entity.setCreatedOn(createdOn);
            entity.setSequence(sequence);
            entity.setPathMap(pathMap);
            entity.setCreatedBy(createdBy);
            entity.setLastUpdatedBy(lastUpdatedBy);
            entity.setMandatory(mandatory);
            return entity;
        }

        /**
        * Creates a new TemplateTextItem with the given properties.
        */
        public static TemplateTextItem newInstance(String description,
        String name,
        String deleteFlag,
        java.sql.Timestamp lastUpdatedOn,
        java.sql.Timestamp createdOn,
        Integer sequence,
        PathMap pathMap,
        AppUser createdBy,
        AppUser lastUpdatedBy,
        Boolean mandatory,
        RequirementTemplate requirementTemplate,
        java.util.Collection children,
        TemplateTextItem parentTextItem,
        java.util.Collection requirementTextItems) {
            // Sets all fourteen given properties, including null collections, which replace the
            // default empty sets.
            TemplateTextItem entity = new TemplateTextItemImpl();
            entity.setDescription(description);
            entity.setName(name);
            entity.setDeleteFlag(deleteFlag);
            entity.setLastUpdatedOn(lastUpdatedOn);
            entity.setCreatedOn(createdOn);
            entity.setSequence(sequence);
            entity.setPathMap(pathMap);
            entity.setCreatedBy(createdBy);
            entity.setLastUpdatedBy(lastUpdatedBy);
            entity.setMandatory(mandatory);
            entity.setRequirementTemplate(requirementTemplate);
            entity.setChildren(children);
            entity.setParentTextItem(parentTextItem);
            entity.setRequirementTextItems(requirementTextItems);
            return entity;
        }
    }
}
