/*
 * An offline-activation pane that builds the text a user sends to activate by email or through a
 * web page. It also adds a button that copies the license number and activation key to the system
 * clipboard. composeMessage hands a header, the inherited FORMAT_BODY and a footer to the
 * inherited composeMessage. Of the compose hooks here, buy-online, contact-sales and visit-site
 * add nothing, and composeActivate writes the activation body. composeSupport writes a fallback
 * only when the activation link has no URL. The license values come from the LicenseHostPro of the
 * owning LicenseActivationWizard, so the pane must sit inside that wizard whenever it composes
 * text or copies.
 */
package com.jp.protection.gui.dialogs.pro.panes;

import com.jp.protection.gui.dialogs.panes.OfflineLicensingWizardPane;
import com.jp.protection.gui.dialogs.pro.LicenseActivationWizard;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.pro.LicenseHostPro;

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

public class OfflineActivationWizardPane extends OfflineLicensingWizardPane implements ActionListener {
    static ResourceBundle res;
    
	public static final String NAME = xorString(xorChars(""));
	private static final String[] strings = {
		xorString(xorChars("")),
		xorString(xorChars("")),
		xorString(xorChars("")),
		xorString(xorChars("")),
		xorString(xorChars("")),
		xorString(xorChars("")),
		xorString(xorChars("")),
		xorString(xorChars("")),
		xorString(xorChars("")),
		xorString(xorChars("")),
		xorString(xorChars("")),
		xorString(xorChars("")),
		xorString(xorChars("")),
		xorString(xorChars("")),
		xorString(xorChars("")),
		xorString(xorChars("")),
		xorString(xorChars("")),
		xorString(xorChars("")),
		xorString(xorChars("")),
		xorString(xorChars("")),
		xorString(xorChars("")),
		xorString(xorChars("")),
		xorString(xorChars("")),
		xorString(xorChars("")),
		xorString(xorChars("")),
		xorString(xorChars("")),
		xorString(xorChars("")),
		xorString(xorChars("")),
		xorString(xorChars("")),
	};

	static {
		res = ResourceBundle.getBundle(xorString(xorChars("")));
	}

	/**
	 * All four formats are built once at class load, so the bundle texts in the header and footer
	 * use the default locale of that moment.
	 */
	protected static final MessageFormat FORMAT_BODY_EMAIL = new MessageFormat(strings[18]);
	protected static final MessageFormat FORMAT_BODY_SITE = new MessageFormat(strings[19]);
    /**
     * composeHeader formats this with a two-element array, so placeholder {0} is the license
     * number and {1} the activation key.
     */
    protected static final MessageFormat FORMAT_HEADER = new MessageFormat(
		strings[28] 
		+ res.getString(strings[25]) + strings[22] + strings[23] 
		+ res.getString(strings[13]) + strings[24] + strings[21] 
		+ res.getString(strings[15]) + strings[20]
    );
    protected static final MessageFormat FORMAT_FOOTER = new MessageFormat(
		strings[27] 
		+ res.getString(strings[14]) + strings[26] + strings[17] + strings[16]
    );
   
    /**
     * Constructor
     */
	public OfflineActivationWizardPane() {
		super();
        setName(NAME);
        setHeaderName(res.getString(strings[7]));
        setHeaderDescription(res.getString(strings[5]));
		putClientProperty(strings[6], strings[4]);
        try  {
            jbInit();
        }
        catch (Exception e)  {
            e.printStackTrace();
        }
    }

	protected String composeMessage() {
        return composeMessage(FORMAT_HEADER, FORMAT_BODY, FORMAT_FOOTER);
    }

	protected void composeBuyOnline(StringBuffer sb) {
    }
	
	protected void composeHeader(MessageFormat fm, StringBuffer sb) {
		// The cast throws ClassCastException if the owning dialog is not a
		// LicenseActivationWizard.
		LicenseHostPro pro = ((LicenseActivationWizard) getWizardDialog()).getLicenseHost();

		
        // This MessageFormat.format overload appends to sb; FieldPosition(0) only satisfies its
        // signature here.
        fm.format(new Object[] {
            pro.getLicense().getLicenseNumber(),
            pro.getActivationKey()
        }, sb, new FieldPosition(0));
    }
    
	protected void composeContactSales(StringBuffer sb) {
    }

	protected void composeActivate(StringBuffer sb) {
        // A missing activation link, or one without a URL, makes the overload below add nothing.
        composeActivate(sb, fProductInfo.getProductInfoLink(strings[3]));
    }

	protected void composeActivate(StringBuffer sb, ProductInfo.ProductInfoLink ln) {
	    if (ln != null && ln.getURL() != null) {
	    	LicenseHostPro pro = ((LicenseActivationWizard) getWizardDialog()).getLicenseHost();

	        // A case-insensitive prefix test on the URL picks both the format and the label. For
	        // example, a URL whose lowercased form starts with strings[8] uses FORMAT_BODY_EMAIL
	        // and the strings[9] label, plus a trailing space.
	        boolean email = ln.getURL().toLowerCase().startsWith(strings[8]);
		
	        composeBody((email) ? FORMAT_BODY_EMAIL : FORMAT_BODY_SITE, sb, res.getString( (email) ? strings[9] : strings[10]) + " ", ln, new Object[] {
	            pro.getLicense().getLicenseNumber(),
	            pro.getActivationKey()
	        });
	    }
	}

	protected void composeSupport(StringBuffer sb) {
	    ProductInfo.ProductInfoLink ln = fProductInfo.getProductInfoLink(strings[3]);
	    // This branch runs only when composeActivate would have written nothing. The link under
	    // strings[2] must then exist, since ln is dereferenced without a null check.
	    if (ln == null || ln.getURL() == null) {
	        ln = fProductInfo.getProductInfoLink(strings[2]);
	        // The rebuilt link keeps the id, text and tooltip but passes the URL through
	        // removeSubject before composing the activation body.
	        composeActivate(sb, new ProductInfo.ProductInfoLink(ln.getID(), ln.getText(),
	                                     removeSubject(ln.getURL()), ln.getTooltip()));
	    }
	}

	protected void composeVisitSite(StringBuffer sb) {
    }

	JButton btnCopy = new JButton();
	
    /**
     * Called by the contructor to build the entire panel UI.
     * @exception Exception thrown if something goes wrong building the panel UI
     */
	private void jbInit() throws Exception {
		btnCopy.setToolTipText(res.getString(strings[11]));
		btnCopy.setText(res.getString(strings[12]));
		btnCopy.addActionListener(this);

		// Index 0 puts the button first in the component order; it sits in grid cell (1,1),
		// anchored top-right with a 15-pixel top inset.
		add(btnCopy, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                                    ,GridBagConstraints.FIRST_LINE_END, GridBagConstraints.NONE
                                    ,new Insets(15, 0, 0, 0), 0, 0), 0);
	}

	void btnCopy_actionPerformed() {
		LicenseHostPro pro = ((LicenseActivationWizard) getWizardDialog()).getLicenseHost();
		// The clipboard text is two lines: the strings[1] label with the license number, a
		// newline, then the strings[0] label with the activation key.
		String s = strings[1] + pro.getLicense().getLicenseNumber() + "\n";
		s += strings[0] + pro.getActivationKey();

		// A null owner means nothing is notified when other content later replaces this on the
		// clipboard.
		Toolkit.getDefaultToolkit ().getSystemClipboard().setContents(new StringSelection(s), null);
	}
	
    public void actionPerformed(ActionEvent e) {
        // Only clicks from btnCopy are acted on; events from any other source are ignored.
        if (e.getSource() == btnCopy) {
            btnCopy_actionPerformed();
        }
    }
    
	// String decoding helpers
	private static char[] xorChars(String s) { char[] chars = s.toCharArray(); char[] cs = chars; if (cs.length < 2) { if (cs.length != 0) { cs[0] = (char) (cs[0] ^ 55); } return chars; } else { return chars; } } private static String xorString(char[] cs) { for (int i = 0; i < cs.length; i++) { char c = cs[i]; switch (i % 5) { case 0 : c = (char) (c ^ 4); break; case 1 : c = (char) (c ^ 121); break; case 2 : c = (char) (c ^ 119); break; case 3 : c = (char) (c ^ 88); break; default: c = (char) (c ^ 55); break; } cs[i] = c; } return new String(cs).intern(); } 
}
