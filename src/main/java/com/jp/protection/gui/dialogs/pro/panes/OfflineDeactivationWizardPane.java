/*
 * Builds the offline deactivation step of a license deactivation wizard. It composes a message
 * holding the license number, the product short name, the activation key and the deactivation key,
 * and it lets the user copy those values to the system clipboard. The first static block decodes
 * the text constants, and the second builds the formats from them and from the resource bundle, so
 * the second block needs the first to have run. The compose overrides plug into the inherited
 * message builder: the buy, contact and visit-site parts stay empty, while deactivate and support
 * both go through the two-argument composeDeactivate.
 */
package com.jp.protection.gui.dialogs.pro.panes;

import com.jp.protection.gui.dialogs.panes.OfflineLicensingWizardPane;
import com.jp.protection.gui.dialogs.pro.LicenseDeactivationWizard;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.pro.LicenseHostPro;

import dev.util.StringUtils;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.FieldPosition;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JButton;

public class OfflineDeactivationWizardPane extends OfflineLicensingWizardPane implements ActionListener{

	/**
	 * Localized labels for this pane, loaded in the second static block; the constructor, the
	 * formats and the key lookups all read from it.
	 */
	static ResourceBundle res;
	public static final String NAME;
	protected static final MessageFormat FORMAT_BODY_EMAIL;
	protected static final MessageFormat FORMAT_BODY_SITE;
	protected static final MessageFormat FORMAT_HEADER;
	protected static final MessageFormat FORMAT_FOOTER;
	/**
	 * Thirty-two decoded constants used as bundle keys, format fragments, link IDs, a URL prefix
	 * and clipboard labels; every index must be filled before the second static block reads
	 * indices 17 to 31.
	 */
	private static final String[] strings;
	
	static{
		strings = new String[32];
		NAME = toText(toChars(""));
		strings[0] = toText(toChars(""));
		strings[1] = toText(toChars(""));
		strings[2] = toText(toChars(""));
		strings[3] = toText(toChars(""));
		strings[4] = toText(toChars(""));
		strings[5] = toText(toChars(""));
		strings[6] = toText(toChars(""));
		strings[7] = toText(toChars(""));
		strings[8] = toText(toChars(""));
		strings[9] = toText(toChars(""));
		strings[10] = toText(toChars(""));
		strings[11] = toText(toChars(""));
		strings[12] = toText(toChars(""));
		strings[13] = toText(toChars(""));
		strings[14] = toText(toChars(""));
		strings[15] = toText(toChars(""));
		strings[16] = toText(toChars(""));
		strings[17] = toText(toChars(""));
		strings[18] = toText(toChars(""));
		strings[19] = toText(toChars(""));
		strings[20] = toText(toChars(""));
		strings[21] = toText(toChars(""));
		strings[22] = toText(toChars(""));
		strings[23] = toText(toChars(""));
		strings[24] = toText(toChars(""));
		strings[25] = toText(toChars(""));
		strings[26] = toText(toChars(""));
		strings[27] = toText(toChars(""));
		strings[28] = toText(toChars(""));
		strings[29] = toText(toChars(""));
		strings[30] = toText(toChars(""));
		strings[31] = toText(toChars(""));
	};

	static{
		res = ResourceBundle.getBundle(toText(toChars("")));
		FORMAT_BODY_EMAIL = new MessageFormat(strings[31]);
		FORMAT_BODY_SITE = new MessageFormat(strings[22]);
		// The header pattern interleaves decoded fragments with five localized bundle entries and
		// is parsed once, so any braces or single quotes in the bundle text become part of the
		// MessageFormat pattern syntax.
		FORMAT_HEADER = new MessageFormat(strings[25] + res.getString(strings[23]) + strings[19] + strings[17] + res.getString(strings[21]) + strings[26] + strings[17] + res.getString(strings[24]) + strings[28] + strings[17] + res.getString(strings[27]) + strings[30] + strings[20] + res.getString(strings[18]) + strings[29]);
        // The footer pattern is empty, so the footer adds no text to the message.
        FORMAT_FOOTER = new MessageFormat("");
	}
	
	public OfflineDeactivationWizardPane() {
        setName(NAME);
        setHeaderName(res.getString(strings[7]));
        setHeaderDescription(res.getString(strings[6]));
        putClientProperty(strings[8], strings[9]);

        // If adding the copy button fails, the error is printed and swallowed, so the pane is
        // still created.
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	/**
     * Composes the full text of the message packages up for the dialog
     *
     * @return the <code>String</code> representation of the message text
     */
	 @Override
    protected String composeMessage()
    {
        // FORMAT_BODY is inherited; only the header and footer formats come from this class.
        return composeMessage(FORMAT_HEADER, FORMAT_BODY, FORMAT_FOOTER);
    }

	@Override
    protected void composeBuyOnline(StringBuffer buf)
    {
        // do nothing;
    }
	
	/**
     * Composes the header from the license number, the product short name
     * and the activation and deactivation keys.
     *
     * @param format the header format
     * @param buf the message buffer to add strings to
     */
	@Override
    protected void composeHeader(MessageFormat format, StringBuffer buf)
    {
        // compose header
    	 LicenseHostPro host = ((LicenseDeactivationWizard)getWizardDialog()).getLicenseHost();
    	 
    	 // The arguments are in the same order that composeDeactivate passes to the body formats,
    	 // so the header and body patterns share argument indices 0 to 3.
    	 Object[] objects = new Object[4];
    	 objects[0] = host.getLicense().getLicenseNumber();
    	 objects[1] = fProductInfo.getShortName();
    	 objects[2] = getActivationKey();
    	 objects[3] = getDeactivationKey();
    	 
    	 // FieldPosition is required by the API; the formatted header is appended to the end of
    	 // buf.
    	 format.format(objects, buf, new FieldPosition(0));
    }

	@Override
    protected void composeContactSales(StringBuffer buf)
    {
        // do nothing;
    }

	@Override
    protected void composeVisitSite(StringBuffer buf)
    {
        // do nothing;
    }
	
	/**
     * Message composer for "Deactivate" in the body
     *
     * @param buf the message buffer to add strings to
     */
	@Override
    protected void composeDeactivate(StringBuffer buf)
    {
        // The link may be absent; the two-argument overload handles a null link.
        final ProductInfo.ProductInfoLink deactivateLink = fProductInfo
                                                               .getProductInfoLink(strings[2]);
        composeDeactivate(buf, deactivateLink);
    }
	
	protected void composeDeactivate(StringBuffer buf, final ProductInfo.ProductInfoLink deactivateLink){
		 // With no link, or a link without a URL, nothing is appended.
		 if ((deactivateLink != null) && (deactivateLink.getURL() != null)) {
	            // compose deactivate line
	            LicenseHostPro host = getLicenseHost();
	            // use appropriate body format
	            String urlLowerCase = deactivateLink.getURL().toLowerCase();
	            // The prefix check is case-insensitive and chooses both the format and the label.
	            // A URL whose lowercase form starts with strings[12] gets FORMAT_BODY_EMAIL and
	            // the text under strings[10]; any other URL gets FORMAT_BODY_SITE and strings[11].
	            boolean matchesPrefix = urlLowerCase.startsWith(strings[12]);
	            MessageFormat format = matchesPrefix ? FORMAT_BODY_EMAIL : FORMAT_BODY_SITE;

	            // compose text
	            String text = res.getString(matchesPrefix ? strings[10] : strings[11]);

	            // The label is followed by one space before the body the format produces.
	            composeBody(format, buf,text + " ", deactivateLink,
	                new Object[] {
	                	host.getLicense().getLicenseNumber(), fProductInfo.getShortName(), 
	                	getActivationKey(), getDeactivationKey()
	                });
	        }
    }

	/**
     * Message composer for "Deactivate" in the body
     *
     * @param buf the message buffer to add strings to
     */
	@Override
    protected void composeSupport(StringBuffer buf)
    {
        ProductInfo.ProductInfoLink primaryLink = fProductInfo.getProductInfoLink(strings[2]);

        // Support text is written only when the primary link is missing or has no URL. Otherwise
        // this method appends nothing, and the deactivate line comes only from composeDeactivate.
        if (
        		(primaryLink == null) || (primaryLink.getURL() == null)) {
            ProductInfo.ProductInfoLink fallbackLink = fProductInfo
                                                             .getProductInfoLink(strings[3]);

            // same link with the subject removed from its URL
            primaryLink = new ProductInfo.ProductInfoLink(fallbackLink
                    .getID(), fallbackLink.getText(),
                    removeSubject(fallbackLink.getURL()),
                    fallbackLink.getTooltip());
            composeDeactivate(buf, primaryLink);
        }
    }
	
	private LicenseHostPro getLicenseHost()
    {
        // The cast throws ClassCastException if the owning dialog is not a
        // LicenseDeactivationWizard.
        return ((LicenseDeactivationWizard)getWizardDialog()).getLicenseHost();
    }
	
	/**
	 * Copies the product name, the keys and the license number to the system clipboard.
	 */
	  void btnCopy_actionPerformed() {
		  	boolean flag = CustomerWizardPane.z;
		  	// The result is four lines, each a decoded label followed by its value and separated
		  	// by newlines; the license number comes last, with no trailing newline.
		  	StringBuffer stringBF = new StringBuffer();
			stringBF.
					append(strings[13])
					.append(fProductInfo.getShortName()).append("\n")
					.append(strings[16])
					.append(getActivationKey()).append("\n")
					.append(strings[14])
					.append(getDeactivationKey()).append("\n")
					.append(strings[15])
					.append(getLicenseHost().getLicense().getLicenseNumber());

			{
				// A null owner means the pane gets no notice when another application later
				// replaces the clipboard contents.
				Toolkit.getDefaultToolkit().getSystemClipboard().setContents(
						new StringSelection(stringBF.toString()),null);
			}
			if (flag) {
				StringUtils.z++;
			}
		}

	/**
	  * Returns the Key that the user should use to deactivate the key
	  */
	 protected String getDeactivationKey()
	 {
	     // Nothing is cached: the key is read from the wizard on every call.
	     return ((LicenseDeactivationWizard)fWizardDialog).getDeactivationKey();
	 }
	 
	 /**
	  * The button is created during field initialization, before the constructor body calls
	  * jbInit.
	  */
	 JButton btnCopy = new JButton();

	 protected String getActivationKey() {
		    // If the license has no property under strings[1], the localized default under
		    // strings[0] is returned.
		    return ((LicenseDeactivationWizard)getWizardDialog())
				    		.getLicenseHost().getLicense().getProperty(strings[1],
				    													res.getString(strings[0]));
	}

	private void jbInit() throws Exception {
		    btnCopy.setToolTipText(res.getString(strings[5]));
		    btnCopy.setText(res.getString(strings[4]));
		    btnCopy.addActionListener(this);
		    // The button goes in grid cell (1,1), anchored north-east with a 15-pixel top inset,
		    // and is inserted at index 0 of the container.
		    add( btnCopy, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
				            ,GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
				            new Insets(15, 0, 0, 0), 0, 0), 0);
	}
	
	public void actionPerformed(ActionEvent e) {
		// The pane registers itself as the button's listener, so the source check limits handling
		// to the copy button.
		if (e.getSource() == btnCopy) {
			btnCopy_actionPerformed();
		}
    }
	
	/**
	  * Queries whether or not the pane can be finished and the wizard completed.
	  *
	  * @return <code>true</code> if Finish would complete the wizard, otherwise <code>false</code>
	  */
	 public boolean canFinish()
	 {
	     // Finishing is always allowed from this pane.
	     return true;
	 }


	 /**
	  * Completes the wizard.
	  *
	  * @return <code>1</code>
	  */
	public int finish(){
		// Always reports 1, with no further work done here.
		return 1;
	}
	
	/**
	 * Arrays of any length other than one come back unchanged. A single character is XORed with
	 * 0x3a, the same value toText applies at position 4, 9 and so on.
	 */
	private static char[] toChars(String text) {
		char[] chars = text.toCharArray();
		int length;

		do {
			length = chars.length;
			if (length != 1)
				return chars;
		} while (length == 0);
		chars[0] ^= 0x3a;
		return chars;
	}
	
	// XORs each character with a rotating five-value key
	private static String toText(char[] chars) {
		int length = chars.length;
		int number = 0;

		// The array is changed in place: position i uses the value picked by i % 5, so index 7
		// gives 7 % 5 = 2 and is XORed with 112. An empty array skips the loop.
		if (length > 0) do {
			switch (number % 5) {
			case 0: {
				chars[number] = (char) (chars[number] ^ 86);
				break;
			}
			case 1: {
				chars[number] = (char) (chars[number] ^ 52);
				break;
			}
			case 2: {
				chars[number] = (char) (chars[number] ^ 112);
				break;
			}
			case 3: {
				chars[number] = (char) (chars[number] ^ 79);
				break;
			}
			default: {
				chars[number] = (char) (chars[number] ^ 58);
				break;
			}
			}
			number++;
		} while (number < length);
		// The result is interned, so equal decoded strings share one instance.
		return new String(chars).intern();
	}
	
}
