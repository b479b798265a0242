package com.jp.comp.pane;

import dev.entities.Customer;
import dev.gui.IndicatorHolder;
import dev.gui.JTextFieldEx;
import dev.gui.combo.CountryCombobox;
import dev.gui.combo.StateCombobox;
import dev.util.StringUtils;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * {@link JPanel} for simple editing of {@link Customer} properties in GUI.
 */
public class CustomerPane extends JPanel implements DocumentListener,
		ActionListener {

	static ResourceBundle res;

	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JLabel lblFirstName = new JLabel();
	JTextFieldEx edtFirstName = new JTextFieldEx();
	JLabel lblLastName = new JLabel();
	JTextFieldEx edtLastName = new JTextFieldEx();
	JLabel lblTitle = new JLabel();
	JTextFieldEx edtTitle = new JTextFieldEx();
	JLabel lblCompany = new JLabel();
	JTextFieldEx edtCompany = new JTextFieldEx();
	JLabel lblPhone = new JLabel();
	JTextFieldEx edtPhone = new JTextFieldEx();
	JLabel lblEmail = new JLabel();
	JTextFieldEx edtEmail = new JTextFieldEx();
	JLabel lblState = new JLabel();
	JLabel lblCountry = new JLabel();
	CountryCombobox cbxCountry = new CountryCombobox();
	JLabel lblAddress = new JLabel();
	JTextFieldEx edtAddress = new JTextFieldEx();
	JLabel lblZip = new JLabel();
	JTextFieldEx edtZip = new JTextFieldEx();
	JLabel lblCity = new JLabel();
	JTextFieldEx edtCity = new JTextFieldEx();
	StateCombobox cbxState = new StateCombobox();

	/**
	 * Default constructor.
	 */
	public CustomerPane() {
		try {
			jbInit();
			setRequired(true); // Set field indicators
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Initializes fields of this component.
	 * 
	 * @throws Exception
	 *             in case of initialization error
	 */
	private void jbInit() throws Exception {

		edtAddress.getDocument().addDocumentListener(this);
		edtCity.getDocument().addDocumentListener(this);
		edtCompany.getDocument().addDocumentListener(this);
		edtEmail.getDocument().addDocumentListener(this);
		edtFirstName.getDocument().addDocumentListener(this);
		edtLastName.getDocument().addDocumentListener(this);
		edtPhone.getDocument().addDocumentListener(this);
		edtTitle.getDocument().addDocumentListener(this);
		edtZip.getDocument().addDocumentListener(this);

		cbxCountry.addActionListener(this);
		cbxState.addActionListener(this);

		lblCountry.setDisplayedMnemonic(res.getString(strings[17]).charAt(0));
		lblCountry.setLabelFor(cbxCountry);
		lblState.setDisplayedMnemonic(res.getString(strings[19]).charAt(0));
		lblState.setLabelFor(cbxState);
		cbxState.setMinimumWidth(70);
		cbxState.setPreferredWidth(70);
		lblCity.setDisplayedMnemonic(res.getString(strings[7]).charAt(0));
		lblCity.setLabelFor(edtCity);
		lblZip.setDisplayedMnemonic(res.getString(strings[13]).charAt(0));
		lblZip.setLabelFor(edtZip);
		lblAddress.setDisplayedMnemonic(res.getString(strings[16]).charAt(0));
		lblAddress.setLabelFor(edtAddress);
		lblEmail.setDisplayedMnemonic(res.getString(strings[0]).charAt(0));
		lblEmail.setLabelFor(edtEmail);
		lblPhone.setDisplayedMnemonic(res.getString(strings[9]).charAt(0));
		lblPhone.setLabelFor(edtPhone);
		lblCompany.setDisplayedMnemonic(res.getString(strings[1]).charAt(0));
		lblCompany.setLabelFor(edtCompany);
		lblTitle.setDisplayedMnemonic(res.getString(strings[22]).charAt(0));
		lblTitle.setLabelFor(edtTitle);
		lblLastName.setDisplayedMnemonic(res.getString(strings[6]).charAt(0));
		lblLastName.setLabelFor(edtLastName);
		lblFirstName.setDisplayedMnemonic(res.getString(strings[4]).charAt(0));
		lblFirstName.setLabelFor(edtFirstName);
		lblFirstName.setText(res.getString(strings[5]));
		this.setLayout(gridBagLayout1);
		lblLastName.setText(res.getString(strings[2]));
		edtFirstName.setText("");
		edtFirstName.setPreferredWidth(100);
		edtFirstName.setMinimumWidth(100);
		edtLastName.setText("");
		lblTitle.setText(res.getString(strings[20]));
		edtTitle.setMinimumWidth(100);
		edtTitle.setPreferredWidth(100);
		edtTitle.setText("");
		lblCompany.setText(res.getString(strings[3]));
		edtCompany.setText("");
		lblPhone.setText(res.getString(strings[21]));
		lblEmail.setText(res.getString(strings[15]));
		edtPhone.setText("");
		edtEmail.setText("");
		lblState.setText(res.getString(strings[14]));
		lblCountry.setText(res.getString(strings[11]));
		lblAddress.setText(res.getString(strings[12]));
		edtAddress.setText("");
		lblZip.setText(res.getString(strings[10]));
		edtZip.setText("");
		edtZip.setPreferredWidth(70);
		edtZip.setMinimumWidth(70);
		lblCity.setText(res.getString(strings[18]));
		edtCity.setText("");
		edtCity.setPreferredWidth(100);
		edtCity.setMinimumWidth(100);
		cbxCountry.setPreferredWidth(150);
		lblConfirmEmail.setVisible(false);
		lblConfirmEmail.setDisplayedMnemonic('C');
		lblConfirmEmail.setLabelFor(edtConfirmEmail);
		lblConfirmEmail.setText(strings[8]);
		edtConfirmEmail.setVisible(false);

		this.add(lblFirstName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5,
						5, 0, 0), 0, 0));
		this.add(lblTitle, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5,
						5, 0, 0), 0, 0));
		this.add(lblPhone, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5,
						5, 0, 0), 0, 0));
		this.add(lblEmail, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5,
						5, 0, 0), 0, 0));
		this.add(lblZip, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0,
				GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5,
						5, 0, 0), 0, 0));
		this.add(lblCity, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
				GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5,
						5, 0, 0), 0, 0));
		this.add(lblConfirmEmail, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
				GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5,
						5, 0, 0), 0, 0));
		this.add(lblAddress, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
				GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5,
						5, 0, 0), 0, 0));
		this.add(edtFirstName, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5,
						5, 0, 0), 0, 0));
		this.add(edtTitle, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5,
						5, 0, 0), 0, 0));
		this.add(edtZip, new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0,
				GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5,
						5, 0, 0), 0, 0));
		this.add(edtLastName, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 0, 5), 0, 0));
		this.add(edtCompany, new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 0, 5), 0, 0));
		this.add(cbxState, new GridBagConstraints(3, 6, 1, 1, 0.0, 0.0,
				GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5,
						5, 0, 5), 0, 0));
		this.add(edtPhone, new GridBagConstraints(1, 2, 3, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 0, 5), 0, 0));
		this.add(edtEmail, new GridBagConstraints(1, 3, 3, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 0, 5), 0, 0));
		this.add(edtConfirmEmail, new GridBagConstraints(1, 4, 3, 1, 0.0, 0.0,
				GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 0, 5), 0, 0));
		this.add(edtAddress, new GridBagConstraints(1, 5, 3, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 0, 5), 0, 0));
		this.add(cbxCountry, new GridBagConstraints(3, 7, 1, 1, 1.0, 0.0,
				GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5,
						5, 0, 5), 0, 0));
		this.add(edtCity, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0,
				GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5,
						5, 0, 0), 0, 0));
		this.add(lblLastName, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5,
						10, 0, 0), 0, 0));
		this.add(lblCompany, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5,
						10, 0, 0), 0, 0));
		this.add(lblState, new GridBagConstraints(2, 6, 1, 1, 0.0, 0.0,
				GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5,
						10, 0, 0), 0, 0));
		this.add(lblCountry, new GridBagConstraints(2, 7, 1, 1, 0.0, 0.0,
				GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5,
						10, 0, 0), 0, 0));
	}

	/**
	 * Initialize text fields corresponding to items of given {@link Customer}
	 * 
	 * @param customer
	 *            {@link Customer} that should be represented in GUI
	 */
	public void toForm(Customer customer) {
		edtFirstName.setText(customer.getFirstName());
		edtLastName.setText(customer.getLastName());
		edtTitle.setText(customer.getTitle());
		edtCompany.setText(customer.getCompany());
		edtPhone.setText(customer.getPhone());
		edtEmail.setText(customer.getEmail());
		edtAddress.setText(customer.getAddress());
		edtCity.setText(customer.getCity());
		edtZip.setText(customer.getZip());
		cbxState.setSelectedItem(customer.getState());
		cbxCountry.setSelectedCountry(customer.getCountry());
		enableStateCombobox();
	}

	/**
	 * Sets corresponding items of given {@link Customer} from this GUI
	 * 
	 * @param customer
	 *            {@link Customer} to be set
	 */
	public void fromForm(Customer customer) {
		customer.setFirstName(edtFirstName.getText());
		customer.setLastName(edtLastName.getText());
		customer.setTitle(edtTitle.getText());
		customer.setCompany(edtCompany.getText());
		customer.setPhone(edtPhone.getText());
		customer.setEmail(edtEmail.getText());
		customer.setAddress(edtAddress.getText());
		customer.setCity(edtCity.getText());
		customer.setZip(edtZip.getText());
		customer.setState((String) cbxState.getSelectedItem());
		customer.setCountry((String) cbxCountry.getSelectedItem());
	}

	/**
	 * Get suitable title for message dialogs.
	 * 
	 * @return title for message dialogs
	 */
	protected String getMessageTitle() {
		String s = res.getString(strings[42]);
		Component c = getParent();
		while (c != null) {
			if (c instanceof Dialog) {
				s = ((Dialog) c).getTitle();
				break;
			}
			c = c.getParent();
		}
		return s;
	}

	/**
	 * Shows error message dialog.
	 * 
	 * @param errorText
	 *            error text to be shown
	 */
	protected void error(String errorText) {
		JOptionPane.showMessageDialog(JOptionPane
				.getFrameForComponent(this), errorText, getMessageTitle(),
				JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Checks if given text represents a value.
	 * 
	 * @param text
	 *            text to be checked
	 * @return <code>true</code> if given text represents a value;
	 *         <code>false</code> otherwise
	 */
	protected boolean checkText(String text) {
		if (text != null) {
			text = text.trim();
		}
		return !StringUtils.noValue(text);
	}

	/** Invalid component used as reference for <code>requestFocusInvalid</code>. */
	protected JComponent fInvalidComponent;

	/**
	 * Sets focus to invalid component (after error(s) occurs).
	 * 
	 * @see #requestFocusInvalid(JComponent)
	 */
	public void requestFocusInvalid() {
		if (fInvalidComponent != null) {
			fInvalidComponent.requestFocus();
		}
	}

	/**
	 * Sets focus to specific invalid component (after its error(s) occurs).
	 * 
	 * @param c
	 *            invalid component
	 */
	public void requestFocusInvalid(JComponent c) {
		fInvalidComponent = c;
		if (fInvalidComponent != null) {
			fInvalidComponent.requestFocus();
		}
	}

	/**
	 * Checks if values of all fields of this GUI are valid. Fields are matching 
	 * the corresponding getters in {@link Customer}.
	 * 
	 * @return <code>true</code> if all values are valid; <code>false</code> 
	 * otherwise
	 */
	public	boolean checkValid() {
		boolean valid = true;
		if (!checkText(edtFirstName.getText())) {
			error(res.getString(strings[24]));
			valid = false;
			requestFocusInvalid(edtFirstName);
		} else if (!checkText(edtLastName.getText())) {
			error(res.getString(strings[28]));
			valid = false;
			requestFocusInvalid(edtLastName);
		} else if (!checkText(edtCompany.getText())) {
			error(res.getString(strings[26]));
			valid = false;
			requestFocusInvalid(edtCompany);
		} else if (!checkText(edtPhone.getText())) {
			error(res.getString(strings[30]));
			valid = false;
			requestFocusInvalid(edtPhone);
		} else if (!simpleCheckEmail(edtEmail.getText())) {
			valid = false;
			requestFocusInvalid(edtEmail);
		} else if (isConfirmEmail()
				&& !simpleCheckEmail(edtConfirmEmail.getText())) {
			valid = false;
			requestFocusInvalid(edtConfirmEmail);
		} else if (isConfirmEmail()
				&& !edtEmail.getText()
						.equalsIgnoreCase(edtConfirmEmail.getText())) {
			error(strings[23]);
			valid = false;
			requestFocusInvalid(edtConfirmEmail);
		} else if (!checkText(edtAddress.getText())) {
			error(res.getString(strings[25]));
			valid = false;
			requestFocusInvalid(edtAddress);
		} else if (!checkText(edtCity.getText())) {
			error(res.getString(strings[32]));
			valid = false;
			requestFocusInvalid(edtCity);
		} else if (!checkText(edtZip.getText())) {
			error(res.getString(strings[29]));
			valid = false;
			requestFocusInvalid(edtZip);
		} else if (cbxState.isEnabled() && cbxState.getSelectedItem() == null) {
			error(res.getString(strings[31]));
			valid = false;
			requestFocusInvalid(cbxState);
		} else if (cbxCountry.getSelectedItem() == null) {
			error(res.getString(strings[27]));
			valid = false;
			requestFocusInvalid(cbxCountry);
		}
		return valid;
	}

	@Override
	public void requestFocus() {
		edtFirstName.requestFocus();
	}

	void cbxCountry_actionPerformed(ActionEvent e) {
		enableStateCombobox();
	}

	/**
	 * Enables / Disables state combobox based on selected country. 
	 */
	protected void enableStateCombobox() {
		Object country = cbxCountry.getSelectedItem();
		cbxState.setEnabled(strings[35].equals(country)
				|| strings[34].equals(country));
		if (!cbxState.isEnabled()) {
			cbxState.setSelectedItem(null);
		}
	}

	/**
	 * Simple checks of given e-mail. Should NOT be used to check valid e-mail
	 * for delivery. For example, a domain name of e-mail should also be
	 * checked to assure its validity.
	 * 
	 * @param email
	 *            e-mail to be checked
	 * @return <code>true</code> if given e-mail appears to be valid;
	 *         <code>false</code> otherwise
	 */
	protected boolean simpleCheckEmail(String email) {
		boolean valid = true;
		if (StringUtils.noValue(email)) {
			error(res.getString(strings[38]));
			valid = false;
		} else {
			String[] tokens = email.split("");
			if (tokens.length != 2) {
				error(res.getString(strings[37]));
				valid = false;
			} else {
				if (StringUtils.noValue(tokens[0])) {
					error(res.getString(strings[40]));
					valid = false;
				} else if (StringUtils.noValue(tokens[1])) {
					error(res.getString(strings[36]));
					valid = false;
				} else {
					String[] dot = tokens[1].split(strings[41]);
					if (dot.length < 2) {
						error(res.getString(strings[39]));
						valid = false;
					}
				}
			}
		}
		return valid;
	}

	protected boolean fRequired = true;

	/**
	 * Checks if the fields are marked as required.
	 * 
	 * @return <code>true</code> if the fields are marked as required;
	 *         <code>false</code> otherwise
	 */
	public boolean isRequired() {
		return fRequired;
	}

	/**
	 * Marks the fields (except the title) as required or optional by setting
	 * their indicators.
	 * 
	 * @param value
	 *            <code>true</code> for required fields; <code>false</code> for
	 *            optional fields
	 */
	public void setRequired(boolean value) {
		fRequired = value;
		for (int i = 0; i < getComponentCount(); i++) {
			Component c = getComponent(i);
			if (c instanceof IndicatorHolder && c != edtTitle) {
				((IndicatorHolder) c).setIndicator(fRequired ? "" : null);
			}
		}
	}

	protected boolean fModified = false;

	JLabel lblConfirmEmail = new JLabel();

	JTextFieldEx edtConfirmEmail = new JTextFieldEx();

	protected boolean fConfirmEmail = false;

	private static final String[] strings = {
			toString(toChars("")), toString(toChars("")),
			toString(toChars("")),
			toString(toChars("")), toString(toChars("")),
			toString(toChars("")),
			toString(toChars("")), toString(toChars("")),
			toString(toChars("")), toString(toChars("")),
			toString(toChars("")), toString(toChars("")),
			toString(toChars("")), toString(toChars("")),
			toString(toChars("")), toString(toChars("")),
			toString(toChars("")), toString(toChars("")),
			toString(toChars("")), toString(toChars("")),
			toString(toChars("")), toString(toChars("")), toString(toChars("")),
			toString(toChars("")),
			toString(toChars("")),
			toString(toChars("")),
			toString(toChars("")),
			toString(toChars("")), toString(toChars("")),
			toString(toChars("")), toString(toChars("")),
			toString(toChars("")), toString(toChars("")),
			toString(toChars("")), toString(toChars("")), toString(toChars("")),
			toString(toChars("")), toString(toChars("")),
			toString(toChars("")), toString(toChars("")),
			toString(toChars("")), toString(toChars("")), toString(toChars("")) };

	static {
		res = ResourceBundle.getBundle(toString(toChars("")));
	}

	/**
	 * Checks if confirmation of e-mail (two times input) should be used.
	 * 
	 * @return <code>true</code> if confirmation of e-mail is used;
	 *         <code>false</code> otherwise
	 */
	public boolean isConfirmEmail() {
		return fConfirmEmail;
	}

	/**
	 * Sets whether confirmation of e-mail should be used (user must enter e-mail
	 * two times).
	 * 
	 * @param value
	 *            <code>true</code> for using of e-mail confimation;
	 *            <code>false</code> otherwise
	 */
	public void setConfirmEmail(boolean value) {
		if (fConfirmEmail != value) {
			fConfirmEmail = value;
			lblConfirmEmail.setVisible(fConfirmEmail);
			edtConfirmEmail.setVisible(fConfirmEmail);
		}
	}

	/**
	 * Checks if any changes has been made in this GUI.
	 * 
	 * @return <code>true</code> if a changes occured; <code>false</code>
	 *         otherwise
	 */
	public boolean isModified() {
		return fModified;
	}

	/**
	 * Sets changes of this GUI.
	 * 
	 * @param value
	 *            <code>true</code> if this GUI was edited; <code>false</code>
	 *            otherwise
	 */
	public void setModified(boolean value) {
		if (fModified != value) {
			fModified = value;
			firePropertyChange(strings[33], !fModified, fModified);
		}
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		setModified(true);
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		setModified(true);
	}

	// Neccessary to implement, but we do not use it
	@Override
	public void changedUpdate(DocumentEvent e) {
	}

	// Event from countries combobox and state combobox
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == cbxCountry) {
			cbxCountry_actionPerformed(e);
		}
		setModified(true);
	}

	// First decoding step: only a one-character string has its character flipped
	private static char[] toChars(String s) {
		char[] a = s.toCharArray();
		do {
			if (a.length != 1) {
				return a;
			}
		} while (a.length == 0);
		a[0] ^= 114;
		return a;
	}

	// Second decoding step: XORs every character with a repeating five-value key
	private static String toString(char[] a) {
		for (int i = 0, n = a.length; (i < n); i++) {
			int a1;
			switch (i % 5) {
			case 0:
				a1 = 84;
				break;
			case 1:
				a1 = 77;
				break;
			case 2:
				a1 = 74;
				break;
			case 3:
				a1 = 84;
				break;
			default:
				a1 = 114;
				break;
			}
			a[i] ^= a1;
		}
		return new String(a).intern();
	}
}
