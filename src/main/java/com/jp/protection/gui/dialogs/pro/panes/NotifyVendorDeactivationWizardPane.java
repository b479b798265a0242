/*
 * A wizard pane that asks whether a deactivation should be reported online or offline, using two
 * radio buttons in one ButtonGroup with online selected at first. The options bit field decides
 * which buttons show. updateControls shows the online choice only when bit 1 is set and
 * LicensingFacadeProvider has providers, shows offline only when bit 2 is set, and then selects
 * the first visible choice. next returns one of two pane names by the current selection, and
 * Finish is allowed only while online is chosen. Each radio click calls update, so the wizard sees
 * the new choice.
 */
package com.jp.protection.gui.dialogs.pro.panes;

import com.jp.protection.pub.pro.integration.LicensingFacadeProvider;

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

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class NotifyVendorDeactivationWizardPane extends WizardPane implements ActionListener {
    static ResourceBundle res;
	WizardPaneHeader pnlWizardHeader = new WizardPaneHeader();
    JRadioButton rbtnOnline = new JRadioButton();
    JRadioButton rbtnOffline = new JRadioButton();
    ButtonGroup fButtonGroup = new ButtonGroup();
    JPanel pnlFill = new JPanel();
	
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
	};

	static {
		res = ResourceBundle.getBundle(xorString(xorChars("")));
	}

    /**
     * Constructor
     */
    public NotifyVendorDeactivationWizardPane() {
        super();
        // Any exception from building the UI is caught and printed, so a failed build still yields
        // a pane, possibly only partly laid out.
        try {
            setName(NAME);
            jbInit();
    		putClientProperty(strings[7], strings[6]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Instance field initializers run before the rest of the constructor body, so this layout
     * already exists when jbInit calls setLayout.
     */
    GridBagLayout gridBagLayout = new GridBagLayout();

    /**
     * Called by the contructor to build the entire dialog UI.
     * @exception Exception thrown if something goes wrong building the dialog UI
     */
	private void jbInit() throws Exception {
		rbtnOnline.addActionListener(this);
        rbtnOffline.addActionListener(this);
    	
		setLayout(gridBagLayout);

        pnlWizardHeader.setDescriptionText(res.getString(strings[2]));
        pnlWizardHeader.setNameText(res.getString(strings[5]));
		
		// Online starts selected, but button visibility is not applied here; only updateControls,
		// reached through setOptions with a changed value, hides or shows the buttons.
		rbtnOnline.setSelected(true);
		rbtnOnline.setText(res.getString(strings[3]));
		rbtnOffline.setText(res.getString(strings[4]));
		
		// A zero-size filler in the last row with vertical weight 1.0 takes all spare height,
		// keeping the header and buttons packed at the top.
		pnlFill.setMinimumSize(new Dimension(0, 0));
        pnlFill.setPreferredSize(new Dimension(0, 0));

        add(pnlWizardHeader, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        add(rbtnOnline, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(15, 5, 0, 0), 0, 0));
		add(rbtnOffline, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
				,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		
		fButtonGroup.add(rbtnOnline);
		fButtonGroup.add(rbtnOffline);

        add(pnlFill, new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0
                            ,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL
                            ,new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * With offline chosen the pane cannot finish, so the user has to go on with Next.
     */
    public boolean canFinish() {
        return rbtnOnline.isSelected();
    }

    public boolean canBack() {
        return false;
    }

    public int finish() {
        return 1;
    }

    // bit 1: online, bit 2: offline
    protected int fOptions = 3;

    public int getOptions() {
        return fOptions;
    }

    public void setOptions(int options) {
        // The equality check means passing the current value, including the default 3 on a new
        // pane, skips updateControls, so visibility stays as jbInit left it.
        if (fOptions != options) {
            fOptions = options;
            updateControls();
        }
    }

    protected void updateControls() {
        rbtnOnline.setVisible(LicensingFacadeProvider.hasProviders() && BitTools.checkBit(fOptions, 1));
        rbtnOffline.setVisible(BitTools.checkBit(fOptions, 2));

        // If neither button is visible, the selection is left as it was, so canFinish and next
        // still follow the last selected button.
        if (rbtnOnline.isVisible()) {
            rbtnOnline.setSelected(true);
        }
        else if (rbtnOffline.isVisible()) {
            rbtnOffline.setSelected(true);
        }

        // update runs after the selection is set, so it sees the final choice.
        update();
    }

    public boolean canNext() {
        return true;
    }

    public String next() {
        // Online leads to strings[1]; any other state, offline or nothing selected, leads to
        // strings[0].
        if (rbtnOnline.isSelected()) {
            return strings[1];
        }
        else {
            return strings[0];
        }
    }

    public void actionPerformed(ActionEvent e) {
        update();
    }
    
	// String decoding helpers
	private static char[] xorChars(String s) { char[] chars = s.toCharArray(); char[] cs = chars; if (cs.length < 2) { if (cs.length != 0) { cs[0] = (char) (cs[0] ^ 8); } return chars; } else { return chars; } } private static String xorString(char[] cs) { for (int i = 0; i < cs.length; i++) { char c = cs[i]; switch (i % 5) { case 0 : c = (char) (c ^ 118); break; case 1 : c = (char) (c ^ 107); break; case 2 : c = (char) (c ^ 37); break; case 3 : c = (char) (c ^ 18); break; default: c = (char) (c ^ 8); break; } cs[i] = c; } return new String(cs).intern(); } 
}
