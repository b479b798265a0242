/*
 * Runs the online license deactivation on a background thread while the wizard shows its progress
 * page. start spawns the worker, which calls deactivateOnline on the LicenseDeactivationWizard and
 * then queues processDeactivationResult on the Swing event thread. stop ends the worker held in
 * fThread.
 */
package com.jp.protection.gui.dialogs.pro.panes;

import com.jp.protection.gui.dialogs.pro.LicenseDeactivationWizard;

import dev.gui.wizard.ProgressWizardPane;

import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

public class LicenseDeactivationProgressPane extends ProgressWizardPane {
    public static final String NAME = text(chars(""));
    
    //the thread performing the deactivation
    protected Thread fThread;
    static ResourceBundle res;
    private static final String strs[] = new String[] {
    	text(chars("")), 
    	text(chars("")), 
    	text(chars("")), 
    	text(chars(""))
    };
    
    public LicenseDeactivationProgressPane() {
        setName(NAME);
        pnlWizardHeader.setDescriptionText(res.getString(strs[3]));
        pnlWizardHeader.setNameText(res.getString(strs[1]));
        putClientProperty(strs[2], strs[0]);
    }

    /** @see dev.gui.wizard.ProgressWizardPane#start() */
    public boolean start() {
        super.start();
        // The deactivation call runs off the Swing event thread so the progress page can keep
        // repainting.
        fThread = new Thread() {
            public void run() {
            	final LicenseDeactivationWizard wizard = (LicenseDeactivationWizard)getWizardDialog();
            	try {
                	wizard.deactivateOnline();
                } finally{
                	// Because this is in finally, the result handler is queued even when
                	// deactivateOnline throws. invokeLater runs it on the event thread.
                	SwingUtilities.invokeLater(new Runnable() {
                		public void run() {
                			wizard.processDeactivationResult();
                		}
                	});
                }
            }
        };
        fThread.start();
        // Always reports success once the worker has been launched.
        return true;
    }

    /** @see dev.gui.wizard.ProgressWizardPane#stop() */
    public boolean stop() {
        boolean ok = true;
        // Returns true when no worker was ever started; otherwise it returns the stopped thread's
        // isInterrupted value.
        if(fThread != null) {
            fThread.stop();
            ok = fThread.isInterrupted();
        }
        return ok;
    }

    /**@see dev.gui.wizard.ProgressWizardPane#getCancelPrompt() */
    protected String getCancelPrompt() {
        return null;
    }

    //first decoding step of an embedded string: single characters are masked
    private static char[] chars(String s) {
    	char[] c = s.toCharArray();
    	if(c.length == 1)
    		c[0] ^= '_';
    	return c;
    }
    
    //second decoding step of an embedded string: rotating five-character mask
    private static String text(char[] c) {
    	for(int i = 0;i < c.length;i++) {
    		c[i] ^= (char)
    		   ((i % 5 == 0) ? 'z' :
    		   ((i % 5 == 1) ? '\35' :
    		   ((i % 5 == 2) ? ';' :
    		   ((i % 5 == 3) ? 'E' : '_'))));
    	}
    	return new String(c).intern();
    }
    
    static {
    	res = ResourceBundle.getBundle(text(chars("")));
    }
    
}
