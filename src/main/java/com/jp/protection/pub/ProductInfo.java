package com.jp.protection.pub;

import java.util.HashMap;
import java.util.Map;

/**
 * What a protected program tells the wizards about itself: its names, id, edition,
 * versions and its links (by id).
 */
public class ProductInfo {

    /**
     * A link of the product (a web page or a mail address) with its text and tooltip.
     */
    public static class ProductInfoLink {
        protected String fID;
        protected String fText;
        protected String fURL;
        protected String fTooltip;

        /**
         * Creates a link.
         */
        public ProductInfoLink(String id, String text, String url, String tooltip) {
            fID = id;
            fText = text;
            fURL = url;
            fTooltip = tooltip;
        }

        /** The id by which the product knows this link. */
        public String getID() {
            return fID;
        }

        /** The text shown for this link. */
        public String getText() {
            return fText;
        }

        /** The URL of this link. */
        public String getURL() {
            return fURL;
        }

        /** The tooltip of this link. */
        public String getTooltip() {
            return fTooltip;
        }
    }

    protected String fName;
    protected String fShortName;
    protected String fID;
    protected String fEdition;
    protected int fMajorVersion;
    protected int fMinorVersion;
    protected Map fLinks = new HashMap();

    /** The product's name. */
    public String getName() {
        return fName;
    }

    /** Sets the product's name. */
    public void setName(String name) {
        fName = name;
    }

    /** The product's short name. */
    public String getShortName() {
        return fShortName;
    }

    /** Sets the product's short name. */
    public void setShortName(String shortName) {
        fShortName = shortName;
    }

    /** The product's id. */
    public String getID() {
        return fID;
    }

    /** Sets the product's id. */
    public void setID(String id) {
        fID = id;
    }

    /** The product's edition. */
    public String getEdition() {
        return fEdition;
    }

    /** Sets the product's edition. */
    public void setEdition(String edition) {
        fEdition = edition;
    }

    /** The product's major version. */
    public int getMajorVersion() {
        return fMajorVersion;
    }

    /** Sets the product's major version. */
    public void setMajorVersion(int majorVersion) {
        fMajorVersion = majorVersion;
    }

    /** The product's minor version. */
    public int getMinorVersion() {
        return fMinorVersion;
    }

    /** Sets the product's minor version. */
    public void setMinorVersion(int minorVersion) {
        fMinorVersion = minorVersion;
    }

    /**
     * Adds a link, replacing the one with the same id.
     */
    public void addProductInfoLink(ProductInfoLink link) {
        fLinks.put(link.getID(), link);
    }

    /**
     * Answers the link with the given id, or null when there is none.
     */
    public ProductInfoLink getProductInfoLink(String id) {
        return (ProductInfoLink) fLinks.get(id);
    }
}
