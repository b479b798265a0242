/*
 * Shows a wizard page with up to three radio choices: online activation, offline activation or
 * choosing a license. Which choices appear depends on flag values in fOptions, and the online
 * choice also needs LicensingFacadeProvider to report providers. Attaching the page to a dialog
 * (setWizardDialog) or changing the options (setOptions) runs updateOptions, which shows or hides
 * the buttons and selects the first visible one. Each click asks the dialog to update. next,
 * canFinish and finish then read the selection and, for the online choice, bit 4 of the current
 * license's options to pick the following pane or allow finishing here.
 */
package com.jp.protection.gui.dialogs.pro.panes;

import com.jp.protection.gui.dialogs.pro.LicenseActivationWizard;
import com.jp.protection.pub.pro.integration.LicensingFacadeProvider;

import dev.gui.wizard.WizardDialog;
import dev.gui.wizard.WizardPane;
import dev.gui.wizard.WizardPaneHeader;
import dev.lang.BitTools;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class LicenseActivationWizardPane extends WizardPane {
    /**
     * Pane name, applied with setName in the constructor and built through the same chars/text
     * masking as strs.
     */
    public static final String NAME = text(chars(""));
    
    WizardPaneHeader pnlWizardHeader = new WizardPaneHeader();
    JRadioButton rbtnActivateOnline = new JRadioButton();
    JRadioButton rbtnActivateOffline = new JRadioButton();
    /**
     * Holds the three radio buttons so that at most one of them is selected at a time.
     */
    ButtonGroup fButtonGroup = new ButtonGroup();
    JPanel pnlFill = new JPanel();
	static ResourceBundle res;

    /**
     * Instance field initializers run before this body, including rbtnChooseLicense and
     * gridBagLayout declared further down, so jbInit finds every component already built. If
     * jbInit throws, the exception is printed and the client property is not set.
     */
    public LicenseActivationWizardPane() {
    	setName(NAME);
        try {
            jbInit();
            putClientProperty(strs[9], strs[10]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    GridBagLayout gridBagLayout = new GridBagLayout();

    private void jbInit() throws Exception {
        setLayout(gridBagLayout);
        pnlWizardHeader.setDescriptionText(res.getString(strs[1]));
        pnlWizardHeader.setNameText(res.getString(strs[0]));
        // Online starts selected so the group has a selection before updateOptions adjusts it.
        rbtnActivateOnline.setSelected(true);
        rbtnActivateOnline.setText(res.getString(strs[4]));
        // Each button listener only asks the dialog to update, since the current selection decides
        // what next, canFinish and finish return.
        rbtnActivateOnline.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                rbtnActivateOnline_actionPerformed(e);
            }
        });

        rbtnActivateOffline.setText(res.getString(strs[2]));
        rbtnActivateOffline.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                rbtnActivateOffline_actionPerformed(e);
            }

        });
        rbtnChooseLicense.setText(res.getString(strs[3]));
        rbtnChooseLicense.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                rbtnChooseLicense_actionPerformed(e);
            }

        });
        fButtonGroup.add(rbtnActivateOnline);
        fButtonGroup.add(rbtnActivateOffline);
        fButtonGroup.add(rbtnChooseLicense);

        add(pnlWizardHeader, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        add(rbtnActivateOnline, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0
                , GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(15, 5, 0, 0), 0, 0));
        add(rbtnActivateOffline, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0
                , GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        add(rbtnChooseLicense, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0
                , GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        // pnlFill sits below every other row with weighty 1.0, so it takes all spare height and
        // keeps the header and buttons packed at the top. Empty rows 4 to 9 take no space.
        add(pnlFill, new GridBagConstraints(1, 10, 1, 1, 0.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

    }

    /** @see dev.gui.wizard.WizardPane#setWizardDialog(dev.gui.wizard.WizardDialog) */
    public void setWizardDialog(WizardDialog dialog) {
        // The options are applied only once a dialog is attached, so before this call all three
        // buttons keep their default visibility.
        super.setWizardDialog(dialog);
        updateOptions();
    }

    public boolean canNext() {
        // Tests visibility, not selection: when only the choose-license button is shown, Next
        // stays disabled.
        return rbtnActivateOnline.isVisible() || rbtnActivateOffline.isVisible();
    }

    public String next() {
        String nextPane = null;
        if(rbtnActivateOnline.isSelected()) {
            // The cast assumes the owning dialog is a LicenseActivationWizard. For online
            // activation, bit 4 set in the license options leads to strs[7], otherwise to strs[8].
            if(BitTools.checkBit(((LicenseActivationWizard)getWizardDialog()).getLicenseHost().getLicense().getLicenseOptions(), 4)) {
                nextPane = strs[7];
            } else {
                nextPane = strs[8];
            }
        } else if(rbtnActivateOffline.isSelected()) {
            nextPane = strs[5];
        } else if(rbtnChooseLicense.isSelected()){
            nextPane = strs[6];
        }
        // Stays null when no button is selected.
        return nextPane;
    }

    public boolean canFinish() {
        boolean ok = false;
        if(rbtnActivateOnline.isSelected()) {
            // Finishing is possible only for online activation with bit 4 clear, which is exactly
            // the case where next would return strs[8].
            ok =! BitTools.checkBit(((LicenseActivationWizard)getWizardDialog()).getLicenseHost().getLicense().getLicenseOptions(), 4);
        }
        return ok;
    }

	public int finish() {
		if(rbtnActivateOnline.isSelected()) {
			if(!BitTools.checkBit(((LicenseActivationWizard)getWizardDialog()).getLicenseHost().getLicense().getLicenseOptions(), 4)) {
				// Returns 1 under the same condition that makes canFinish true, and 0 otherwise.
				return 1;
			}
		}
		return 0;
	}

    void rbtnActivateOnline_actionPerformed(ActionEvent e) {
        getWizardDialog().update();
    }

    void rbtnActivateOffline_actionPerformed(ActionEvent e) {
        getWizardDialog().update();
    }

    public void rbtnChooseLicense_actionPerformed(ActionEvent e) {
        getWizardDialog().update();
    }

    public int getOptions() {
        return fOptions;
    }

    /** @param options Sets allowed options to be shown in this panel */
    public void setOptions(int options) {
        // Setting the value it already holds does nothing, so the user's current selection is
        // kept.
        if(fOptions != options) {
            fOptions = options;
            updateOptions();
        }
    }

    /** Updates panel selection and visibility based on options */
    protected void updateOptions() {
    	// Online needs both registered providers and flag 1. Offline depends only on flag 2 and
    	// choose-license only on flag 4.
    	rbtnActivateOnline.setVisible(LicensingFacadeProvider.hasProviders() && BitTools.checkBit(fOptions, 1));
        rbtnActivateOffline.setVisible(BitTools.checkBit(fOptions, 2));
        rbtnChooseLicense.setVisible(BitTools.checkBit(fOptions, 4));
        
        //updates the selected radiobutton depending on visibility and selection
        if(rbtnActivateOnline.isVisible()) {
            rbtnActivateOnline.setSelected(true);
        } else if(rbtnActivateOffline.isVisible()) {
            rbtnActivateOffline.setSelected(true);
        } else if(rbtnChooseLicense.isVisible()) {
            rbtnChooseLicense.setSelected(true);
        }
    }

    //license options that this wizard handles
    protected int fOptions = 7;
    JRadioButton rbtnChooseLicense = new JRadioButton();

    /**
     * Indexes 0 and 1 are header keys, 2 to 4 button label keys, 5 to 8 next-pane names, and 9 and
     * 10 the client property key and value.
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
    	text(chars(""))
    };

    /**
     * @return Returns the description.
     */
    public String getIssueDescription() {
        return pnlWizardHeader.getDescriptionText();
    }
    /**
     * @param aDescription The description to set.
     */
    public void setIssueDescription(String aDescription) {
        pnlWizardHeader.setDescriptionText(aDescription);
    }
    /**
     * @return Returns the title.
     */
    public String getIssueName() {
        return pnlWizardHeader.getNameText();
    }
    /**
     * @param aTitle The title to set.
     */
    public void setIssueName(String aTitle) {
        pnlWizardHeader.setNameText(aTitle);
    }
    
    //first decoding step of an embedded string: single characters are masked
    private static char[] chars(String s) {
    	// Only a one-character string is masked here; longer strings reach text unchanged.
    	char[] c = s.toCharArray();
    	if(c.length == 1)
    		c[0] ^= '.';
    	return c;
    }
    
    //second decoding step of an embedded string: rotating five-character mask
    private static String text(char[] c) {
    	for(int i = 0;i < c.length;i++) {
    		// Each character is XORed with a mask chosen by its index modulo 5. For example, index
    		// 7 gives 7 % 5 = 2 and uses 'O', while indexes 4 and 9 use '.'.
    		c[i] ^= (char)
    		   ((i % 5 == 0) ? 'j' :
    		   ((i % 5 == 1) ? ']' :
    		   ((i % 5 == 2) ? 'O' :
    		   ((i % 5 == 3) ? '\5' : '.'))));
    	}
    	// Interning makes equal results share one String instance.
    	return new String(c).intern();
    }
    
    static {
    	// The bundle is loaded during class initialization, before any constructor reads res.
    	res = ResourceBundle.getBundle(text(chars("")));
    }
}
