/*
 * Gives wizard pages a common base that holds the owning WizardDialog and the names of the next
 * and back panes. By default, Next and Back are allowed and return those names; canFinish and
 * finish are left to subclasses. activate records the pane the user came from as the back target.
 * error shows a modal error box titled after the nearest enclosing Dialog.
 */
package dev.gui.wizard;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.LayoutManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;
import javax.swing.JPanel;


public abstract class WizardPane extends JPanel
    implements PropertyChangeListener
{

    public WizardPane(LayoutManager layout, boolean doubleBuffered)
    { super(layout, doubleBuffered); }

    public WizardPane(LayoutManager layout)
    { super(layout);                 }

    public WizardPane(boolean doubleBuffered)
    { super(doubleBuffered);         }

    public WizardPane()
    {                                }

    public static final String PROPERTY_TOPIC_ID = decode("");


    /**
     * May be null; update then does nothing.
     */
    protected WizardDialog fWizardDialog;

    public WizardDialog getWizardDialog()               { return fWizardDialog;            }
    public void setWizardDialog(WizardDialog value)     { fWizardDialog = value;           }

    protected void update()
    {
        if (fWizardDialog != null)
            fWizardDialog.update();
    }

    protected String fBackPaneName;

    public String getBackPaneName()                 { return fBackPaneName;            }
    public void setBackPaneName(String value)       { fBackPaneName = value;           }


    public void activate(String lastPane)
    {
        // A null lastPane keeps the existing back name, so a pane opened with no predecessor keeps
        // whatever setBackPaneName stored.
        if (lastPane != null)
            fBackPaneName = lastPane;
    }

    /**
     * Ignores every event; subclasses that listen for property changes override this.
     */
    public void propertyChange(PropertyChangeEvent e) {

    }


    public boolean canNext()
    {
        return true;
    }

    public String next()
    {
        return fNextPaneName;
    }

    public boolean canBack()
    {
        return true;
    }

    public String back()
    {
        return fBackPaneName;
    }

    public abstract boolean canFinish();

    public abstract int finish();


    private static final String defaultMessageTitle  = decode("");


    protected String getMessageTitle()
    {
        String title = defaultMessageTitle;

        // Walks up the parent chain and uses the title of the first Dialog found. For a pane
        // inside a panel inside a dialog, that dialog's title is used; with no Dialog ancestor,
        // the default title is kept.
        for(Component parent = this.getParent(); parent != null; parent = parent.getParent())
            if (parent instanceof Dialog)  {
                title = ((Dialog)parent).getTitle();
                break;
            }

        return title;
    }

    protected void error(String message)
    {
        // Modal: blocks until the user closes the message, so callers such as checkValid can move
        // focus after it closes.
        JOptionPane.showMessageDialog(this,
                                      message, getMessageTitle(),
                                      JOptionPane.ERROR_MESSAGE);
    }


    protected String fNextPaneName;

    public String getNextPaneName()                 { return fNextPaneName;            }
    public void setNextPaneName(String value)       { fNextPaneName = value;           }

    // Decodes an embedded string by XOR with a repeating five-value key.
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        // Each character is XORed with a key picked by i % 5. For example, index 6 uses 6 % 5 = 1,
        // so the key is 38.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:  key = 41; break;
                case 1:  key = 38; break;
                case 2:  key = 28; break;
                case 3:  key = 13; break;
                default: key = 8;  break;
            }
            chars[i] ^= key;
        }
        return new String(chars).intern();
    }
}
