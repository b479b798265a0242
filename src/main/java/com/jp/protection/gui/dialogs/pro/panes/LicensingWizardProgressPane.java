/*
 * A wizard pane that, once started, runs the wizard's request on a background thread and then
 * hands the result back on the Swing event thread. The worker casts the owning dialog to
 * LicensingWizardPro and calls request. In a finally block it queues processRequestResult with
 * invokeLater, so the result step runs even when request throws. stop halts that worker if one was
 * started. Header texts come from a resource bundle loaded once in the static block.
 */
package com.jp.protection.gui.dialogs.pro.panes;

import com.jp.protection.gui.dialogs.pro.LicensingWizardPro;

import dev.gui.wizard.ProgressWizardPane;

import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

public class LicensingWizardProgressPane extends ProgressWizardPane {
	static ResourceBundle res;
	
	public static final String NAME = xorString(xorChars(""));
	private static final String[] strings = {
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
	public LicensingWizardProgressPane() {
		super();
		
		setName(NAME);
		pnlWizardHeader.setDescriptionText(res.getString(strings[0]));
		pnlWizardHeader.setNameText(res.getString(strings[1]));
		putClientProperty(strings[3], strings[2]);
	}
	
	/**
	 * Holds the most recent worker from start; it stays null until start runs, so stop does
	 * nothing before then.
	 */
	protected Thread fThread;
	
	public boolean start() {
		super.start();

		fThread = new Thread() {
        	public void run() {
				final LicensingWizardPro wizard = (LicensingWizardPro) getWizardDialog();

        		try {
        			wizard.request();
        		}
        		finally {
        			SwingUtilities.invokeLater(new Runnable() { 
        				public void run() { 
        					wizard.processRequestResult();
        				}
        			});
        		}
        	}
        };

        fThread.start();

        return true;
	}
	
	public boolean stop() {
        // stopped is never set to false, so stop reports true whether or not a worker existed.
        boolean stopped = true;
    
        if (fThread != null) {
            fThread.stop();
        }
        
        return stopped;
	}

    protected String getCancelPrompt() {
        return null;
    }
    
	// String decoding helpers
	private static char[] xorChars(String s) { char[] chars = s.toCharArray(); char[] cs = chars; if (cs.length < 2) { if (cs.length != 0) { cs[0] = (char) (cs[0] ^ 43); } return chars; } else { return chars; } } private static String xorString(char[] cs) { for (int i = 0; i < cs.length; i++) { char c = cs[i]; switch (i % 5) { case 0 : c = (char) (c ^ 96); break; case 1 : c = (char) (c ^ 107); break; case 2 : c = (char) (c ^ 50); break; case 3 : c = (char) (c ^ 76); break; default: c = (char) (c ^ 43); break; } cs[i] = c; } return new String(cs).intern(); } 
}
