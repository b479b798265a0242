package com.jp.protection.gui.dialogs.pro.panes;

import com.jp.protection.gui.dialogs.pro.LicensingWizardPro;

import dev.gui.JTextFieldEx;
import dev.gui.wizard.WizardPane;
import dev.gui.wizard.WizardPaneHeader;
import dev.util.StringUtils;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Wizard pane where the user enters a serial number.
 */
public class SerialNumberWizardPane extends WizardPane {

    protected WizardPaneHeader pnlHeader = new WizardPaneHeader();

    protected JTextFieldEx edtSerialNumber = new JTextFieldEx();

    protected JPanel pnlFill = new JPanel();

    /**
     * Creates a new instance.
     */
    public SerialNumberWizardPane() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setLayout(new GridBagLayout());
        edtSerialNumber.setPreferredWidth(200);
        edtSerialNumber.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                update();
            }

            public void removeUpdate(DocumentEvent e) {
                update();
            }

            public void changedUpdate(DocumentEvent e) {
                update();
            }
        });
        pnlFill.setMinimumSize(new Dimension(0, 0));
        this.add(pnlHeader, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        this.add(edtSerialNumber, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(15, 5, 0, 5), 0, 0));
        this.add(pnlFill, new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Gets the serial number entered.
     *
     * @return the serial number, trimmed
     */
    public String getSerialNumber() {
        return edtSerialNumber.getText().trim();
    }

    public boolean canNext() {
        return !StringUtils.noValue(edtSerialNumber.getText());
    }

    /**
     * The customer pane comes next.
     */
    public String next() {
        return SerialNumberCustomerWizardPane.NAME;
    }

    public boolean canFinish() {
        return canNext() && ((LicensingWizardPro) getWizardDialog()).isSkipCustomerInfoForSerialNumbers();
    }

    public int finish() {
        return canNext() ? 1 : 0;
    }
}
