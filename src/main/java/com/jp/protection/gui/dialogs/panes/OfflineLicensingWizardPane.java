package com.jp.protection.gui.dialogs.panes;

import com.jp.protection.gui.dialogs.BasicLicenseWizard;
import com.jp.protection.pub.ProductInfo;

import dev.gui.wizard.MessageWizardPane;

import java.text.FieldPosition;
import java.text.MessageFormat;

/**
 * Message pane that tells how to get a license offline: an HTML message composed from the
 * product's links when the pane is activated.
 */
public class OfflineLicensingWizardPane extends MessageWizardPane {

    /** Header format; argument 0 is the product name */
    protected static final MessageFormat FORMAT_HEADER = new MessageFormat("<b>{0}</b><br><br>");

    /**
     * Format of a link line; arguments: 0 the text before the link, 1 the URL, 2 the link's text,
     * 3 its tooltip, then the arguments that the composer passes
     */
    protected static final MessageFormat FORMAT_BODY = new MessageFormat("{0}<a href=\"{1}\" title=\"{3}\">{2}</a><br>");

    /** Footer format; argument 0 is the product name */
    protected static final MessageFormat FORMAT_FOOTER = new MessageFormat("");

    /** Contains the product information of the wizard */
    protected ProductInfo fProductInfo;

    /** The body format of the message being composed */
    private MessageFormat fBodyFormat = FORMAT_BODY;

    /**
     * Composes the message from the product information of the wizard and shows it.
     *
     * @param lastPane the name of the pane shown before
     */
    public void activate(String lastPane) {
        super.activate(lastPane);
        fProductInfo = ((BasicLicenseWizard) getWizardDialog()).getProductInfo();
        setMessage(composeMessage());
    }

    /**
     * Composes the message with this pane's formats.
     *
     * @return the HTML message
     */
    protected String composeMessage() {
        return composeMessage(FORMAT_HEADER, FORMAT_BODY, FORMAT_FOOTER);
    }

    /**
     * Composes the HTML message: the header, a line for each link, and the footer.
     *
     * @param header the header format
     * @param body the format of a link line
     * @param footer the footer format
     * @return the HTML message
     */
    protected String composeMessage(MessageFormat header, MessageFormat body, MessageFormat footer) {
        fBodyFormat = body;
        StringBuffer buffer = new StringBuffer("<html>");
        composeHeader(header, buffer);
        composeBuyOnline(buffer);
        composeContactSales(buffer);
        composeActivate(buffer);
        composeDeactivate(buffer);
        composeSupport(buffer);
        composeVisitSite(buffer);
        footer.format(new Object[] {fProductInfo.getName()}, buffer, new FieldPosition(0));
        buffer.append("</html>");
        return buffer.toString();
    }

    /**
     * Composes the header.
     *
     * @param format the header format
     * @param buffer the message
     */
    protected void composeHeader(MessageFormat format, StringBuffer buffer) {
        format.format(new Object[] {fProductInfo.getName()}, buffer, new FieldPosition(0));
    }

    /**
     * Composes the line of the product's link "buy".
     *
     * @param buffer the message
     */
    protected void composeBuyOnline(StringBuffer buffer) {
        composeBody(fBodyFormat, buffer, "", fProductInfo.getProductInfoLink("buy"), new Object[0]);
    }

    /**
     * Composes the line of the product's link "sales".
     *
     * @param buffer the message
     */
    protected void composeContactSales(StringBuffer buffer) {
        composeBody(fBodyFormat, buffer, "", fProductInfo.getProductInfoLink("sales"), new Object[0]);
    }

    /**
     * Composes the activation line; none here.
     *
     * @param buffer the message
     */
    protected void composeActivate(StringBuffer buffer) {
    }

    /**
     * Composes the deactivation line; none here.
     *
     * @param buffer the message
     */
    protected void composeDeactivate(StringBuffer buffer) {
    }

    /**
     * Composes the line of the product's link "support".
     *
     * @param buffer the message
     */
    protected void composeSupport(StringBuffer buffer) {
        composeBody(fBodyFormat, buffer, "", fProductInfo.getProductInfoLink("support"), new Object[0]);
    }

    /**
     * Composes the line of the product's link "site".
     *
     * @param buffer the message
     */
    protected void composeVisitSite(StringBuffer buffer) {
        composeBody(fBodyFormat, buffer, "", fProductInfo.getProductInfoLink("site"), new Object[0]);
    }

    /**
     * Composes a link line; nothing for a missing link or a link without URL.
     *
     * @param format the format of the line
     * @param buffer the message
     * @param text the text before the link
     * @param link the link
     * @param args further arguments of the format, from index 4 on
     */
    protected void composeBody(MessageFormat format, StringBuffer buffer, String text, ProductInfo.ProductInfoLink link,
            Object[] args) {
        if ((link == null) || (link.getURL() == null)) {
            return;
        }
        Object[] arguments = new Object[4 + args.length];
        arguments[0] = text;
        arguments[1] = link.getURL();
        arguments[2] = (link.getText() != null) ? link.getText() : link.getURL();
        arguments[3] = (link.getTooltip() != null) ? link.getTooltip() : "";
        System.arraycopy(args, 0, arguments, 4, args.length);
        format.format(arguments, buffer, new FieldPosition(0));
    }

    /**
     * Drops the subject from a <code>mailto:</code> URL.
     *
     * @param url the URL
     * @return the URL without its subject
     */
    protected String removeSubject(String url) {
        if ((url == null) || !url.toLowerCase().startsWith("mailto:")) {
            return url;
        }
        int start = url.toLowerCase().indexOf("?subject=");
        if (start == -1) {
            return url;
        }
        int end = url.indexOf('&', start);
        return (end == -1) ? url.substring(0, start) : url.substring(0, start + 1) + url.substring(end + 1);
    }
}
