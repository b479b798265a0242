package com.jp.protection.gui.dialogs.pro.panes;

import com.jp.protection.gui.dialogs.pro.LicenseLockWizard;

import dev.gui.wizard.WizardPane;
import dev.gui.wizard.WizardPaneHeader;
import dev.lang.BitTools;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * First pane of the {@link LicenseLockWizard}: shows the issue and lets
 * the user choose between trying once and waiting until the lock succeeds.
 */
public class LicenseLockWizardPane extends WizardPane {
    WizardPaneHeader pnlWizardHeader = new WizardPaneHeader();
    JRadioButton rbtnTryAgain = new JRadioButton();
    JRadioButton rbtnWait = new JRadioButton();
    ButtonGroup fButtonGroup = new ButtonGroup();
    JPanel pnlFill = new JPanel();

    /**
     * Options shown by this pane.
     */
    protected int fOptions = LicenseLockWizard.DEFAULT_OPTIONS;

    /**
     * Creates the pane.
     */
    public LicenseLockWizardPane() {
        try {
            jbInit();
            updateOptions();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        setLayout(new GridBagLayout());
        fButtonGroup.add(rbtnTryAgain);
        fButtonGroup.add(rbtnWait);
        pnlFill.setMinimumSize(new Dimension(0, 0));
        pnlFill.setPreferredSize(new Dimension(0, 0));
        add(pnlWizardHeader, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        add(rbtnTryAgain, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(15, 5, 0, 0), 0, 0));
        add(rbtnWait, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                , GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        add(pnlFill, new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Shows the choice of each option whose bit the options hold and
     * selects the first one shown.
     */
    protected void updateOptions() {
        rbtnTryAgain.setVisible(BitTools.checkBit(fOptions, LicenseLockWizard.OPTION_TRY_AGAIN));
        rbtnWait.setVisible(BitTools.checkBit(fOptions, LicenseLockWizard.OPTION_WAIT));
        if (rbtnTryAgain.isVisible()) {
            rbtnTryAgain.setSelected(true);
        } else if (rbtnWait.isVisible()) {
            rbtnWait.setSelected(true);
        }
        update();
    }

    /**
     * Returns the options.
     * @return options
     */
    public int getOptions() {
        return fOptions;
    }

    /**
     * Sets the options; a bit combination of {@link LicenseLockWizard#OPTION_TRY_AGAIN},
     * {@link LicenseLockWizard#OPTION_WAIT} and {@link LicenseLockWizard#OPTION_CHOOSE_LS}.
     * @param options options
     */
    public void setOptions(int options) {
        fOptions = options;
        updateOptions();
    }

    /**
     * Returns the chosen option.
     * @return {@link LicenseLockWizard#OPTION_TRY_AGAIN} or {@link LicenseLockWizard#OPTION_WAIT}
     */
    public int getSelectedOption() {
        if (rbtnWait.isSelected()) {
            return LicenseLockWizard.OPTION_WAIT;
        }
        return LicenseLockWizard.OPTION_TRY_AGAIN;
    }

    /**
     * Returns the issue name.
     * @return issue name
     */
    public String getIssueName() {
        return pnlWizardHeader.getNameText();
    }

    /**
     * Sets the issue name.
     * @param issueName issue name
     */
    public void setIssueName(String issueName) {
        pnlWizardHeader.setNameText(issueName);
    }

    /**
     * Returns the issue description.
     * @return issue description
     */
    public String getIssueDescription() {
        return pnlWizardHeader.getDescriptionText();
    }

    /**
     * Sets the issue description.
     * @param issueDescription issue description
     */
    public void setIssueDescription(String issueDescription) {
        pnlWizardHeader.setDescriptionText(issueDescription);
    }

    /**
     * The pane can always finish.
     * @return <code>true</code>
     */
    public boolean canFinish() {
        return true;
    }

    /**
     * Completes the pane.
     * @return <code>1</code>
     */
    public int finish() {
        return 1;
    }
}
