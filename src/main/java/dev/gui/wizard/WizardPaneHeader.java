package dev.gui.wizard;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The header of a wizard pane: the pane's name in bold over its description.
 */
public class WizardPaneHeader extends JPanel {

    JLabel lblName = new JLabel();

    JLabel lblDescription = new JLabel();

    public WizardPaneHeader() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setLayout(new GridBagLayout());
        lblName.setFont(lblName.getFont().deriveFont(Font.BOLD));
        this.add(lblName, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
        this.add(lblDescription, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                ,GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(5, 15, 5, 5), 0, 0));
    }

    /** Answers the name of the pane. */
    public String getNameText() {
        return lblName.getText();
    }

    /** Sets the name of the pane, shown in bold. */
    public void setNameText(String text) {
        lblName.setText(text);
    }

    /** Answers the description of the pane. */
    public String getDescriptionText() {
        return lblDescription.getText();
    }

    /** Sets the description of the pane, shown below the name. */
    public void setDescriptionText(String text) {
        lblDescription.setText(text);
    }
}
