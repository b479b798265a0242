package com.jp.protection.gui.dialogs.pro.panes;

import dev.gui.wizard.WizardPane;
import dev.gui.wizard.WizardPaneHeader;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Wizard pane where the user enters custom arguments for the vendor, one <code>name=value</code> a line.
 */
public class CustomWizardPane extends WizardPane {

    protected WizardPaneHeader pnlHeader = new WizardPaneHeader();

    protected JTextArea edtValues = new JTextArea(8, 30);

    protected JScrollPane pnlValues = new JScrollPane(edtValues);

    /**
     * Creates a new instance.
     */
    public CustomWizardPane() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setLayout(new GridBagLayout());
        this.add(pnlHeader, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        this.add(pnlValues, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(15, 5, 0, 5), 0, 0));
    }

    /**
     * Gets the custom arguments: each line that holds '=' gives its name and value, both trimmed.
     *
     * @return a new map of the arguments
     */
    public Map getValues() {
        Map values = new HashMap();
        String[] lines = edtValues.getText().split("\n");
        for (int i = 0; i < lines.length; i++) {
            int index = lines[i].indexOf('=');
            if (index != -1) {
                values.put(lines[i].substring(0, index).trim(), lines[i].substring(index + 1).trim());
            }
        }
        return values;
    }

    public boolean canFinish() {
        return true;
    }

    public int finish() {
        return 1;
    }
}
