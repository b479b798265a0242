/*
 * Shows a wizard step where the user picks a license file on disk and, on finish, copies its bytes
 * into the output stream that the wizard's license reader supplies. Each edit of the path field
 * calls update(), so the wizard can re-check canFinish, which needs a non-empty, readable path.
 * canNext always returns false, so no step follows this one. Pane name, filter data and texts come
 * from a string table and resource bundle filled by the static initializer, which runs before any
 * instance exists.
 */
package com.jp.protection.gui.dialogs.panes;

import com.jp.protection.gui.dialogs.BasicLicenseWizard;
import com.jp.protection.pub.LicenseReader;

import dev.gui.GenericFileFilter;
import dev.gui.field.FileChooserField;
import dev.gui.wizard.WizardPane;
import dev.gui.wizard.WizardPaneHeader;
import dev.util.StreamUtil;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;

public class LicenseLocationWizardPane extends WizardPane {
	/**
	 * Shared by every instance and set once in the static initializer.
	 */
	static ResourceBundle res;
	
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	WizardPaneHeader pnlHeader = new WizardPaneHeader();
	JLabel lblLocation = new JLabel();
	FileChooserField edtLocation = new FileChooserField() {
		@Override
		public Dimension getPreferredSize() {
			Dimension result = super.getPreferredSize();
			// Keeps the field's preferred height but forces a fixed preferred width of 200.
			result.width = 200;
			return result;
		}
		
		// When the field is empty, the chooser opens on the reader's license file name. This needs
		// the pane to sit inside a BasicLicenseWizard, because getLicenseReader casts the wizard
		// dialog.
		@Override
		public String chooseFile(String aFileName) {
			// select a default file
			if (aFileName == null || aFileName.equals("")) {
				aFileName = LicenseLocationWizardPane.this.getLicenseReader().getLicenseFileName();
			}
			
			return super.chooseFile(aFileName);
		}
	};
	
	JPanel pnlFill = new JPanel();

	public LicenseLocationWizardPane() {
		setName(NAME);

		try {
			jbInit();
			
			// The listener is attached after jbInit, so the field setup done there triggers no
			// update() calls.
			edtLocation.getField().getDocument().addDocumentListener(fDocumentListener);
			putClientProperty(_s[2], _s[1]);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Field initializers run before the constructor body, so this filter already exists when
	 * jbInit installs it, even though it is declared after the constructor.
	 */
	protected FileFilter fLicenseFileFilter = new GenericFileFilter(_s[0], new String[] {
		_s[6],
		_s[4],
		_s[5],
		_s[3]
	});
	
	private void jbInit()  throws Exception {
		setChoosableFileFilters(new FileFilter[] {
			fLicenseFileFilter
		});
		
		setLayout(gridBagLayout1);
		
		pnlHeader.setDescriptionText(res.getString(_s[8]));
		pnlHeader.setNameText(res.getString(_s[12]));
		
		// Only the first character of the resource text is used as the mnemonic.
		lblLocation.setDisplayedMnemonic(res.getString(_s[7]).charAt(0));
		lblLocation.setLabelFor(edtLocation);
		lblLocation.setText(res.getString(_s[10]));
		
		edtLocation.setButtonText(res.getString(_s[9]));
		edtLocation.setButtonToolTipText(res.getString(_s[11]));
		
		pnlFill.setMinimumSize(new Dimension(0, 0));
		
		this.add(pnlHeader,
		         new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0
		                                ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		
		this.add(lblLocation,
		         new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
		                                ,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(15, 5, 0, 0), 0, 0));
		
		this.add(edtLocation,
		         new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
		                                ,GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(15, 5, 0, 0), 0, 0));
		
		// filler panel taking up the remaining space
		this.add(pnlFill,
		         new GridBagConstraints(1, 2, 1, 1, 0.0, 1.0
		                                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}
	
	public FileFilter[] getChoosableFileFilters() {
		return edtLocation.getChoosableFileFilters();
	}
	
	public void setChoosableFileFilters(FileFilter[] aFileFilters) {
		edtLocation.setChoosableFileFilters(aFileFilters);
	}
	
	protected DocumentListener fDocumentListener = new DocumentListener() {
		public void insertUpdate(DocumentEvent e) {
			update();
		}
		
		public void removeUpdate(DocumentEvent e) {
			update();
		}
		
		public void changedUpdate(DocumentEvent e) {
			update();
		}
	};
	
	public static final String NAME;

	private static final String[] _s;
	static {
		String[] s = new String[15];
		
		NAME = unscramble(prepare(""));
		
		s[0] = unscramble(prepare(""));
		s[1] = unscramble(prepare(""));
		s[2] = unscramble(prepare(""));
		s[3] = unscramble(prepare(""));
		s[4] = unscramble(prepare(""));
		s[5] = unscramble(prepare(""));
		s[6] = unscramble(prepare(""));
		s[7] = unscramble(prepare(""));
		s[8] = unscramble(prepare(""));
		s[9] = unscramble(prepare(""));
		s[10] = unscramble(prepare(""));
		s[11] = unscramble(prepare(""));
		s[12] = unscramble(prepare(""));
		s[13] = unscramble(prepare(""));
		s[14] = unscramble(prepare(""));
		_s = s;
		
		res = ResourceBundle.getBundle(unscramble(prepare("")));
		
	}
	/**
	 * Finishing is allowed only when the path is set and File.canRead reports it readable.
	 */
	@Override
	public boolean canFinish() {
		String s = edtLocation.getValue();
		return s != null && !s.equals("") && new File(s).canRead();
	}
	
	/**
	 * Reads the whole file into memory, then writes it in one call. Each stream is closed in its
	 * own finally block. Any exception shows an error dialog whose text ends with the exception
	 * message, and the method returns false.
	 */
	protected boolean copyLicense() {
		boolean result = true;
		try {
			LicenseReader lic = getLicenseReader();
			
			byte[] licenseBytes = null;
			FileInputStream is = new FileInputStream(new File(edtLocation.getValue()));
			try {
				licenseBytes = StreamUtil.readB(is);
			}
			finally {
				is.close();
			}
			
			OutputStream byteOutput = lic.getLicenseOutputStream();
			try {
				byteOutput.write(licenseBytes);
			}
			finally {
				byteOutput.close();
			}
		}
		catch(Exception e) {
			JOptionPane.showMessageDialog(
				this,
				res.getString(_s[14])
				+ e.getMessage()
				,
				res.getString(_s[13]),
				JOptionPane.ERROR_MESSAGE
			);
			e.printStackTrace();
			result = false;
		}
		
		return result;
	}
	
	/**
	 * Returns 1 after a successful copy and 0 after a failed one.
	 */
	@Override
	public int finish() {
		return copyLicense() ? 1 : 0;
	}
	
	@Override
	public boolean canNext() {
		return false;
	}
	
	protected LicenseReader getLicenseReader() {
		return ((BasicLicenseWizard) fWizardDialog).getLicenseReader();
	}
	
	/**
	 * Invoked later on the event dispatch thread after the pane was activated.
	 */
	protected void doActivate() {
		edtLocation.requestFocus();
	}
	
	/**
	 * Activate the pane
	 */
	@Override
	public void activate(String aDirection) {
		super.activate(aDirection);
		
		// Focus is requested on a later event-queue turn, after super.activate has finished.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				doActivate();
			}
		});
	}

	
	/**
	 * Only a one-character input gets this extra XOR with 'O'. Unscramble then XORs that same
	 * character with 'E', its index-0 key.
	 */
	private static char[] prepare(String aText) {
		char[] chars = aText.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 'O';
		}
		return chars;
	}

	/**
	 * XORs each character in place with a key that repeats every five positions. For example,
	 * index 7 gives 7 % 5 = 2, so its key is 26, and index 5 reuses index 0's key 'E'.
	 */
	private static String unscramble(final char[] aChars) {
		for (int i = 0; i < aChars.length; ++i) {
			final char key;
			switch (i % 5) {
				case 0:
					key = 'E';
					break;
				case 1:
					key = 11;
					break;
				case 2:
					key = 26;
					break;
				case 3:
					key = 'W';
					break;
				default:
					key = 'O';
			}
			aChars[i] = (char) (aChars[i] ^ key);
		}
		// Interning lets equal results share one String instance.
		return new String(aChars).intern();
	}
}
