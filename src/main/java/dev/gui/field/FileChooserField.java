package dev.gui.field;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

/**
 * A text field holding a file name, with a button that chooses the file in a file chooser.
 */
public class FileChooserField extends JPanel {

    JTextField edtFile = new JTextField();

    JButton btnChoose = new JButton();

    protected FileFilter[] fChoosableFileFilters = new FileFilter[0];

    public FileChooserField() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setLayout(new GridBagLayout());
        btnChoose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnChoose_actionPerformed(e);
            }
        });
        this.add(edtFile, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        this.add(btnChoose, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    }

    void btnChoose_actionPerformed(ActionEvent e) {
        String fileName = chooseFile(getValue());
        if (fileName != null) {
            edtFile.setText(fileName);
        }
    }

    /**
     * Lets the user choose a file with the choosable file filters of this field.
     *
     * @param fileName the file to start at, or null
     * @return the path of the chosen file, or null when none was chosen
     */
    public String chooseFile(String fileName) {
        JFileChooser chooser = new JFileChooser();
        for (int i = 0; i < fChoosableFileFilters.length; i++) {
            chooser.addChoosableFileFilter(fChoosableFileFilters[i]);
        }
        if (fChoosableFileFilters.length > 0) {
            chooser.setFileFilter(fChoosableFileFilters[0]);
        }
        if (fileName != null && fileName.length() > 0) {
            chooser.setSelectedFile(new File(fileName));
        }
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            return chooser.getSelectedFile().getPath();
        }
        return null;
    }

    /** Answers the text field holding the file name. */
    public JTextField getField() {
        return edtFile;
    }

    /** Answers the file name in the field. */
    public String getValue() {
        return edtFile.getText();
    }

    public FileFilter[] getChoosableFileFilters() {
        return fChoosableFileFilters;
    }

    /** Sets the filters the file chooser offers; the first is selected. */
    public void setChoosableFileFilters(FileFilter[] filters) {
        fChoosableFileFilters = filters;
    }

    public void setButtonText(String text) {
        btnChoose.setText(text);
    }

    public void setButtonToolTipText(String text) {
        btnChoose.setToolTipText(text);
    }
}
