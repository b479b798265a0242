package dev.gui.wizard;

import dev.gui.OkCancelHelpDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A wizard pane showing the progress of a list of operations, one row each: a status mark,
 * the operation's name and its status text. Subclasses start the work in {@link #start()}.
 */
public class ProgressWizardPane extends WizardPane {

    /** Contains the header */
    protected WizardPaneHeader pnlWizardHeader = new WizardPaneHeader();

    JPanel pnlOperations = new JPanel();

    JPanel pnlFill = new JPanel();

    /** Contains the operations in the order they were added */
    protected List fOperations = new ArrayList();

    /** True from {@link #start()} until the pane is hidden */
    protected boolean fRunning = false;

    public ProgressWizardPane() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        addComponentListener(new ComponentAdapter() {
            public void componentHidden(ComponentEvent e) {
                fRunning = false;
            }
        });
    }

    private void jbInit() throws Exception {
        this.setLayout(new GridBagLayout());
        pnlOperations.setLayout(new GridBagLayout());
        pnlFill.setMinimumSize(new Dimension(0, 0));
        pnlFill.setPreferredSize(new Dimension(0, 0));
        this.add(pnlWizardHeader, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        this.add(pnlOperations, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                ,GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 5), 0, 0));
        this.add(pnlFill, new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Adds an operation as the last row.
     *
     * @param operation the operation; it belongs to this pane only
     */
    public void addOperation(Operation operation) {
        int row = fOperations.size();
        fOperations.add(operation);
        pnlOperations.add(operation.lblMark, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0
                ,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        pnlOperations.add(operation.lblName, new GridBagConstraints(1, row, 1, 1, 0.0, 0.0
                ,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
        pnlOperations.add(operation.lblStatus, new GridBagConstraints(2, row, 1, 1, 1.0, 0.0
                ,GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 0), 0, 0));
    }

    /** Activates the pane and starts the work. */
    public void activate(String lastPane) {
        super.activate(lastPane);
        start();
    }

    /**
     * Resets every operation to idle and marks the pane running; subclasses start their work here.
     *
     * @return true
     */
    public boolean start() {
        for (int i = 0; i < fOperations.size(); i++) {
            Operation operation = (Operation) fOperations.get(i);
            operation.setStatus(1);
            operation.setStatusText(null);
        }
        fRunning = true;
        update();
        return true;
    }

    /**
     * Stops the work; subclasses stop theirs here.
     *
     * @return true when the work was stopped
     */
    public boolean stop() {
        return true;
    }

    /**
     * Answers the question asked before the running work is cancelled.
     *
     * @return the question, or null to cancel without asking
     */
    protected String getCancelPrompt() {
        return null;
    }

    /**
     * Cancels the work, asking first when the work runs and there is a cancel prompt.
     *
     * @return true when the work was stopped
     */
    public boolean cancel() {
        String prompt = getCancelPrompt();
        if (fRunning && prompt != null && OkCancelHelpDialog.prompt(this, prompt) != JOptionPane.OK_OPTION) {
            return false;
        }
        return stop();
    }

    /** The wizard closes itself when the work is done: no Finish here. */
    public boolean canFinish() {
        return false;
    }

    public int finish() {
        return 0;
    }

    public boolean canBack() {
        return !fRunning;
    }

    public boolean canNext() {
        return false;
    }

    /** A circle in one colour, marking the status of an operation */
    private static class StatusIcon implements Icon {
        Color fColor;

        StatusIcon(Color color) {
            fColor = color;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            g.setColor(fColor);
            g.fillOval(x + 1, y + 1, 8, 8);
        }

        public int getIconWidth() {
            return 10;
        }

        public int getIconHeight() {
            return 10;
        }
    }

    /** The marks of the statuses idle, running, done and failed */
    private static final Icon[] STATUS_ICONS = new Icon[] {
        new StatusIcon(Color.LIGHT_GRAY), new StatusIcon(Color.BLUE), new StatusIcon(new Color(0, 150, 0)),
        new StatusIcon(Color.RED)
    };

    /**
     * An operation shown in one row of a progress pane. Its setters may be called from any thread:
     * they store the value and update the row on the event thread.
     */
    public static class Operation {

        JLabel lblMark = new JLabel();

        JLabel lblName = new JLabel();

        JLabel lblStatus = new JLabel();

        protected int fStatus = 1;

        protected String fStatusText;

        protected boolean fVisible = true;

        /**
         * Creates an idle operation.
         *
         * @param name the name shown in its row
         * @param description the description, shown as the name's tool tip
         */
        public Operation(String name, String description) {
            lblName.setText(name);
            lblName.setToolTipText(description);
            lblMark.setIcon(STATUS_ICONS[0]);
        }

        /** Answers the status: 1 idle, 2 running, 3 done, 4 failed. */
        public int getStatus() {
            return fStatus;
        }

        /** Sets the status: 1 idle, 2 running, 3 done, 4 failed. */
        public void setStatus(int status) {
            fStatus = status;
            updateLater();
        }

        /** Sets the status text; null clears it. */
        public void setStatusText(String text) {
            fStatusText = text;
            updateLater();
        }

        /** Shows or hides the row. */
        public void setVisible(boolean visible) {
            fVisible = visible;
            updateLater();
        }

        protected void updateLater() {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    lblMark.setIcon(STATUS_ICONS[fStatus - 1]);
                    lblStatus.setText(fStatusText);
                    lblMark.setVisible(fVisible);
                    lblName.setVisible(fVisible);
                    lblStatus.setVisible(fVisible);
                }
            });
        }
    }
}
