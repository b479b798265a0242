package com.jp.protection.gui.dialogs.pro.panes;

import dev.gui.JTextFieldEx;
import dev.gui.wizard.WizardDialog;
import dev.gui.wizard.WizardPane;
import dev.gui.wizard.WizardPaneHeader;
import dev.util.StringUtils;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * Wizard pane where the user enters the address of the licensing server.
 */
public class LicensingServerWizardPane extends WizardPane {

    protected WizardPaneHeader pnlHeader = new WizardPaneHeader();

    protected JTextFieldEx edtLicensingServer = new JTextFieldEx();

    protected JPanel pnlFill = new JPanel();

    /**
     * Creates a new instance.
     */
    public LicensingServerWizardPane() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setLayout(new GridBagLayout());
        edtLicensingServer.setPreferredWidth(200);
        pnlFill.setMinimumSize(new Dimension(0, 0));
        this.add(pnlHeader, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        this.add(edtLicensingServer, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(15, 5, 0, 5), 0, 0));
        this.add(pnlFill, new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Gets the address of the licensing server.
     *
     * @return the address, trimmed
     */
    public String getLicensingServer() {
        return edtLicensingServer.getText().trim();
    }

    /**
     * Sets the address of the licensing server.
     *
     * @param licensingServer the address, or null
     */
    public void setLicensingServer(String licensingServer) {
        edtLicensingServer.setText(licensingServer);
    }

    public String next() {
        return StringUtils.noValue(edtLicensingServer.getText()) ? WizardDialog.NEXT_PANE_NONE : super.next();
    }

    public boolean canFinish() {
        return true;
    }

    public int finish() {
        if (StringUtils.noValue(edtLicensingServer.getText())) {
            error("");
            edtLicensingServer.requestFocus();
            return 0;
        }
        return 1;
    }
}
