package com.jp.protection.gui.dialogs.pro.panes;

import com.jp.comp.pane.CustomerPane;

import dev.entities.Customer;
import dev.gui.wizard.WizardDialog;
import dev.gui.wizard.WizardPane;
import dev.gui.wizard.WizardPaneHeader;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * Wizard pane that gathers the customer's details.
 */
public class CustomerWizardPane extends WizardPane {

    /** Normally false; true switches on the alternate branches guarded by it. */
    public static boolean z;

    protected WizardPaneHeader pnlHeader = new WizardPaneHeader();

    protected CustomerPane pnlCustomer = new CustomerPane();

    protected JPanel pnlFill = new JPanel();

    /**
     * Creates a new instance.
     */
    public CustomerWizardPane() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setLayout(new GridBagLayout());
        pnlFill.setMinimumSize(new Dimension(0, 0));
        this.add(pnlHeader, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        this.add(pnlCustomer, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
        this.add(pnlFill, new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Sets the name shown in the header.
     *
     * @param text the name
     */
    public void setNameText(String text) {
        pnlHeader.setNameText(text);
    }

    /**
     * Sets the description shown in the header.
     *
     * @param text the description
     */
    public void setDescriptionText(String text) {
        pnlHeader.setDescriptionText(text);
    }

    /**
     * Gets the customer entered.
     *
     * @return a new customer filled from the form
     */
    public Customer getCustomer() {
        Customer customer = new Customer();
        pnlCustomer.fromForm(customer);
        return customer;
    }

    public String next() {
        return pnlCustomer.checkValid() ? super.next() : WizardDialog.NEXT_PANE_NONE;
    }

    public boolean canFinish() {
        return true;
    }

    public int finish() {
        return pnlCustomer.checkValid() ? 1 : 0;
    }
}
