/*
 * Asks the user to confirm license deactivation and, on Next, asks the LicenseHostPro for a
 * deactivation key and hands it to the LicenseDeactivationWizard. Next is enabled only while the
 * confirmation box is ticked and the host reports that deactivation is possible; ticking the box
 * triggers update. If the license is not in state 5 afterwards and flag 4 is in fOptions, next
 * shows an error and routes to a different pane. This page can never finish the wizard.
 */
package com.jp.protection.gui.dialogs.pro.panes;

import com.jp.protection.gui.dialogs.pro.LicenseDeactivationWizard;
import com.jp.protection.pub.pro.LicenseHostPro;

import dev.gui.wizard.WizardDialog;
import dev.gui.wizard.WizardPane;
import dev.gui.wizard.WizardPaneHeader;
import dev.lang.BitTools;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class LicenseDeactivationWizardPane extends WizardPane implements ActionListener {
    public static final String NAME = text(chars(""));
    
    static ResourceBundle res;
    WizardPaneHeader pnlWizardHeader = new WizardPaneHeader();
    JCheckBox chkConfirmation = new JCheckBox();
    JLabel lblNote = new JLabel();
    JPanel pnlFill = new JPanel();

    public LicenseDeactivationWizardPane() {
        try {
        	setName(NAME);
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The cast requires the attached dialog to be a LicenseDeactivationWizard.
     */
    protected LicenseHostPro getLicenseHost() {
        return ((LicenseDeactivationWizard)fWizardDialog).getLicenseHost();
    }

    /* (non-Javadoc)
     * @see dev.gui.wizard.WizardPane#next()
     */
    public String next() {
        // Defaults to the configured next pane and is replaced only on the error path below.
        String nextPane = fNextPaneName;
        
        //get the deactivation key from the license
        LicenseHostPro host = getLicenseHost();
        // Deactivation runs on every call to next, before any check, so pressing Next again after
        // going back requests a new key.
        String deactivationKey = host.deactivateLicense();
        
        //put deactivation key in the wizard
        ((LicenseDeactivationWizard)fWizardDialog).setDeactivationKey(deactivationKey);

        // A license state other than 5 with flag 4 set shows an error dialog and returns strs[0]
        // instead of the normal next pane.
        if(host.getLicense(false).getLicenseState() != 5 && BitTools.checkBit(fOptions, 4)) {
			WizardDialog.error(this, res.getString(strs[1]));
            nextPane = strs[0];
        }
        return nextPane;
    }


    /* (non-Javadoc)
     * @see dev.gui.wizard.WizardPane#canNext()
     */
    public boolean canNext() {
        // Both conditions are rechecked on each call. Ticking the box triggers update through
        // actionPerformed.
        return chkConfirmation.isSelected() && getLicenseHost().canDeactivateLicense();
    }


    private void jbInit() throws Exception {
        this.setPreferredSize(new Dimension(370, 220));
        chkConfirmation.addActionListener(this);
        this.setLayout(new GridBagLayout());
        lblIcon.setIcon(UIManager.getIcon(strs[5]));
        pnlWizardHeader.setDescriptionText(res.getString(strs[2]));
        pnlWizardHeader.setNameText(res.getString(strs[10]));
        chkConfirmation.setText(res.getString(strs[4]));
        lblNote.setRequestFocusEnabled(true);
        // The note text concatenates the fixed pieces strs[6], strs[7], strs[9] and strs[3] around
        // two localized strings.
        lblNote.setText(strs[6] + res.getString(strs[11]) + strs[7] + strs[9] + res.getString(strs[8]) + strs[3]);
        lblNote.setVerticalAlignment(SwingConstants.TOP);
        pnlFill.setMinimumSize(new Dimension(0, 0));
        pnlFill.setPreferredSize(new Dimension(0, 0));
        this.add(pnlWizardHeader, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0
                                                         ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        this.add(chkConfirmation, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0
                                                         ,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(15, 5, 0, 0), 0, 0));
        // The icon sits in column 0 and the note in column 1 of row 1, below the header. The
        // checkbox spans row 2, and pnlFill in row 3 absorbs the spare height.
        this.add(lblNote, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                                                 ,GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(15, 5, 0, 0), 0, 0));
        this.add(pnlFill, new GridBagConstraints(1, 3, 1, 1, 0.0, 1.0
                                                 ,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        this.add(lblIcon, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                                                 ,GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, new Insets(15, 5, 0, 0), 0, 0));
    }

    /* (non-Javadoc)
     * @see dev.gui.wizard.WizardPane#canFinish()
     */
    public boolean canFinish() {
        // Together with finish returning 0, this keeps the wizard from ending on this page.
        return false;
    }

    /* (non-Javadoc)
	 * @see dev.gui.wizard.WizardPane#finish()
	 */
	public int finish() {
		return 0;
	}

	/* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        // Only checkbox events are handled, even though the pane is a general ActionListener.
        if(e.getSource() == chkConfirmation) {
            update();
        }
    }


    public int getOptions() {
        return fOptions;
    }

    public void setOptions(int options) {
        // Only stores the value, without any UI refresh. next reads it when deciding on the error
        // route.
        fOptions = options;
    }

    //license options that this wizard handles
    protected int fOptions = 3;
    JLabel lblIcon = new JLabel();
    
    //first decoding step of an embedded string: single characters are masked
    private static char[] chars(String s) {
    	char[] c = s.toCharArray();
    	// Only a one-character string is masked here; longer strings reach text unchanged.
    	if(c.length == 1)
    		c[0] ^= 'a';
    	return c;
    }
    
    //second decoding step of an embedded string: rotating five-character mask
    private static String text(char[] c) {
    	for(int i = 0;i < c.length;i++) {
    		// Each character is XORed with a mask picked by index modulo 5. For example, index 6
    		// gives 6 % 5 = 1 and uses '3'.
    		c[i] ^= (char)
    		   ((i % 5 == 0) ? 'c' :
    		   ((i % 5 == 1) ? '3' :
    		   ((i % 5 == 2) ? 'P' :
    		   ((i % 5 == 3) ? 'o' : 'a'))));
    	}
    	// Interning makes equal results share one String instance.
    	return new String(c).intern();
    }
    
    static {
    	// Static initializers run in textual order, so this block runs before strs is assigned. It
    	// uses only chars and text, not strs.
    	res = ResourceBundle.getBundle(text(chars("")));
    }
    
    /**
     * Indexes 0 and 1 are the error-route pane and error key, 2 and 10 header keys, 4 the checkbox
     * key, 5 an icon key for UIManager, and the rest make up the note text.
     */
    private static final String strs[] = new String[] {
    	text(chars("")), 
    	text(chars("")), 
    	text(chars("")), 
    	text(chars("")), 
    	text(chars("")), 
    	text(chars("")), 
    	text(chars("")), 
    	text(chars("")), 
    	text(chars("")), 
    	text(chars("")), 
    	text(chars("")), 
    	text(chars(""))
    };
}
