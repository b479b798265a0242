/*
 * Extends the base licensing wizard with three ways to get a license: an evaluation request
 * through a licensing facade, a serial-number request with customer details, and a fetch from a
 * licensing server through the license host's service support. The constructor registers the extra
 * panes and adds the init, get and save operations to the progress pane. When a request pane
 * finishes, doFinish remembers it and switches to the progress pane. request then runs the action
 * for the operation chosen in the first pane, and processRequestResult reads the stored outcome to
 * either close the wizard or return to the remembered pane. fRequestResult and fFinishWizardPane
 * carry state between these steps, and the licensing-server path dereferences fLicenseHost without
 * a null check, so it must be set first.
 */
package com.jp.protection.gui.dialogs.pro;

import com.jp.protection.gui.dialogs.LicensingWizard;
import com.jp.protection.gui.dialogs.panes.LicensingWizardPane;
import com.jp.protection.gui.dialogs.pro.panes.CustomWizardPane;
import com.jp.protection.gui.dialogs.pro.panes.CustomerWizardPane;
import com.jp.protection.gui.dialogs.pro.panes.LicensingServerWizardPane;
import com.jp.protection.gui.dialogs.pro.panes.LicensingWizardProgressPane;
import com.jp.protection.gui.dialogs.pro.panes.RequestEvaluationWizardPane;
import com.jp.protection.gui.dialogs.pro.panes.SerialNumberCustomerWizardPane;
import com.jp.protection.gui.dialogs.pro.panes.SerialNumberWizardPane;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.pro.LicenseHostPro;
import com.jp.protection.pub.pro.LicenseHostProContext;
import com.jp.protection.pub.pro.LicensingServiceSupport;
import com.jp.protection.pub.pro.integration.LicenseDescr;
import com.jp.protection.pub.pro.integration.LicensingFacade;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;
import com.jp.protection.pub.pro.lserver.LicensingService;
import com.jp.protection.pub.pro.lserver.LicensingServiceProvider;
import com.jp.protection.pub.pro.lserver.LicensingServiceResult;
import com.jp.protection.utils.LicenseUtils;

import dev.entities.Customer;
import dev.gui.UIUtils;
import dev.gui.wizard.InternetConnectionWizardPane;
import dev.gui.wizard.MessageWizardPane;
import dev.gui.wizard.ProgressWizardPane;
import dev.gui.wizard.WizardPane;
import dev.lang.BitTools;
import dev.lang.NestedException;
import dev.util.StringUtils;

import java.awt.Component;
import java.net.ConnectException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

public class LicensingWizardPro extends LicensingWizard {
	protected MessageWizardPane fMessageWizardPane;
	protected RequestEvaluationWizardPane fRequestEvaluationWizardPane;
	protected InternetConnectionWizardPane fInternetConnectionWizardPane;
	protected SerialNumberWizardPane fSerialNumberWizardPane;
	protected SerialNumberCustomerWizardPane fSerialNumberCustomerWizardPane;
	protected LicensingWizardProgressPane fLicensingWizardProgressPane;
	protected LicensingServerWizardPane fLicensingServerWizardPane;
	protected CustomWizardPane fCustomWizardPane;


	public LicensingServerWizardPane getLicensingServerWizardPane() {
		return fLicensingServerWizardPane;
	}


	public LicensingWizardProgressPane getLicensingWizardProgressPane() {
		return fLicensingWizardProgressPane;
	}


	public SerialNumberCustomerWizardPane getSerialNumberCustomerWizardPane() {
		return fSerialNumberCustomerWizardPane;
	}


	public SerialNumberWizardPane getSerialNumberWizardPane() {
		return fSerialNumberWizardPane;
	}


	public InternetConnectionWizardPane getInternetConnectionWizardPane() {
		return fInternetConnectionWizardPane;
	}


	public RequestEvaluationWizardPane getRequestEvaluationWizardPane() {
		return fRequestEvaluationWizardPane;
	}


	public CustomWizardPane getCustomWizardPane() {
		return fCustomWizardPane;
	}


	/**
	 * Only the evaluation operation qualifies for the custom pane; every other operation code
	 * yields false.
	 */
	protected boolean isShowCustomPane(int selectedOperation) {
		switch (selectedOperation) {
		case LicensingWizardPane.OPERATION_GET_EVAL:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Off by default. The custom pane is used only when this switch is on and the selected
	 * operation also qualifies, which isNeedShowCustomPane checks together.
	 */
	protected boolean fShowCustomPane = false;

	public boolean isShowCustomPane() {
		return fShowCustomPane;
	}

	public void setShowCustomPane(boolean showCustomPane) {
		fShowCustomPane = showCustomPane;
	}


	protected boolean isNeedShowCustomPane() {
		return isShowCustomPane() && isShowCustomPane(getLicensingWizardPane().getSelectedOperation());
	}


	/**
	 * The base class picks the next pane first. When leaving a customer pane while the custom pane
	 * is due, the choice is replaced by the pane named strings[11], unless the base already chose
	 * strings[10].
	 */
	protected String doNext() {
		String nextPaneName = super.doNext();

		if ((!strings[10].equals(nextPaneName)) && (fActiveWizardPane instanceof CustomerWizardPane) && isNeedShowCustomPane()) {
			nextPaneName = strings[11];
		}

		return nextPaneName;
	}


	/**
	 * On a customer pane, Finish stays disabled while the custom pane is still due, so the user
	 * has to reach it through Next. In every other case the base decision stands.
	 */
	protected boolean canFinish() {
		boolean canFinish = super.canFinish();
		if (canFinish) {
			if ((fActiveWizardPane instanceof CustomerWizardPane) && isNeedShowCustomPane()) {
				canFinish = false;
			}
		}
		return canFinish;
	}


	public LicensingWizardPro() {
		this(null);
	}


	/**
	 * The field initializer for fGetOperation runs after super returns and before this body, so
	 * the operation already exists when it is added to the progress pane below.
	 */
	public LicensingWizardPro(Component parentComponent) {
		super(parentComponent);

		fRequestEvaluationWizardPane = new RequestEvaluationWizardPane();
		// Next from the evaluation pane always goes to the pane named strings[4].
		fRequestEvaluationWizardPane.setNextPaneName(strings[4]);
		addWizardPane(fRequestEvaluationWizardPane);

		fInternetConnectionWizardPane = createInternetConnectionWizardPane();
		addWizardPane(fInternetConnectionWizardPane);

		fSerialNumberWizardPane = new SerialNumberWizardPane();
		addWizardPane(fSerialNumberWizardPane);

		fLicensingServerWizardPane = new LicensingServerWizardPane();
		addWizardPane(fLicensingServerWizardPane);

		fMessageWizardPane = new MessageWizardPane();
		addWizardPane(fMessageWizardPane);

		// Enables the evaluation and serial-number choices in the first pane.
		fLicensingWizardPane.setRequestEvalEnabled(true);
		fLicensingWizardPane.setEnterSerialNumberEnabled(true);

		fSerialNumberCustomerWizardPane = new SerialNumberCustomerWizardPane();
		addWizardPane(fSerialNumberCustomerWizardPane);

		fLicensingWizardProgressPane = new LicensingWizardProgressPane();
		addWizardPane(fLicensingWizardProgressPane);

		// The progress pane shows these operations in this order: init, then get, then save.
		fLicensingWizardProgressPane.addOperation(fInitOperation);
		fLicensingWizardProgressPane.addOperation(fGetOperation);
		fLicensingWizardProgressPane.addOperation(fSaveLicenseOperation);

		fCustomWizardPane = new CustomWizardPane();
		addWizardPane(fCustomWizardPane);

		UIUtils.applyComponentOrientation(this);

		if (flag != 0) {
			StringUtils.z++;
		}
	}

	/**
	 * Requires product info. The node is named after the short name, or after the full name when
	 * the short name is null, so each product keeps its own preferences under the user root.
	 */
	protected Preferences getPreferences() {
		String prefsNodeName = getProductInfo().getShortName();
		if (prefsNodeName == null) {
			prefsNodeName = getProductInfo().getName();
		}
		return Preferences.userRoot().node(prefsNodeName);
	}


	/**
	 * The connection pane's settings are stored under a child node of this product's preferences.
	 * With null product info, the pane is left as it was.
	 */
	public void setProductInfo(ProductInfo productInfo) {
		super.setProductInfo(productInfo);

		if (fProductInfo != null) {
			fInternetConnectionWizardPane.setPreferences(getPreferences().node(strings[6]));
		}
	}


	/**
	 * Holds the facade result of the last evaluation or serial-number request. Each request resets
	 * it to null, and processRequestResult reads it.
	 */
	protected LicensingFacadeResult fRequestResult;


	public LicensingFacadeResult getRequestResult() {
		return fRequestResult;
	}


	public static final String MACRO_NAME_USER = decode("");
	public static final String MACRO_NAME_OS_NAME = decode("");
	public static final String MACRO_NAME_OS_ARCH = decode("");
	public static final String MACRO_NAME_PRODUCT = decode("");
	public static final String MACRO_NAME_IP_ADDRESS = decode("");
	public static final String MACRO_NAME_LOCALE = decode("");
	public static final String MACRO_NAME_ACTIVATION_KEY = decode("");
	public static final String MACRO_NAME_JAVA_VERSION = decode("");
	public static final String MACRO_NAME_MAC_ADDRESS = decode("");
	public static final String MACRO_NAME_HOST = decode("");
	public static final String MACRO_NAME_OS_VERSION = decode("");


	/**
	 * Builds the request from product info. The license type is 2 when an extended evaluation is
	 * requested and 1 otherwise.
	 */
	protected LicenseDescr getLicenseDescr() {
		ProductInfo productInfo = getProductInfo();

		LicenseDescr licenseDescr = new LicenseDescr();
		licenseDescr.setProductMajorVersion(productInfo.getMajorVersion());
		licenseDescr.setProductMinorVersion(productInfo.getMinorVersion());
		licenseDescr.setProduct(productInfo.getID());
		licenseDescr.setProductEdition(productInfo.getEdition());
		licenseDescr.setLicenseType(isRequestExtEvaluation() ? 2 : 1);

		return licenseDescr;
	}


	protected String fLogin;
	protected String fPassword;
	/**
	 * Extra request arguments. The evaluation path and prepareArguments may both write into this
	 * same map, so its contents can change during a request.
	 */
	protected HashMap fArguments;
	protected LicenseHostPro fLicenseHost;


	public String getLogin() {
		return fLogin;
	}


	public void setLogin(String login) {
		fLogin = login;
	}


	public String getPassword() {
		return fPassword;
	}


	public void setPassword(String password) {
		fPassword = password;
	}


	public HashMap getArguments() {
		return fArguments;
	}


	public void setArguments(HashMap arguments) {
		fArguments = arguments;
	}


	/**
	 * Asks the facade for an evaluation license for the customer entered in the request pane. It
	 * saves the license only on a result code of 1 that carries bytes; otherwise it reports errors
	 * and saves nothing.
	 */
	public void requestEvaluation() {
		byte[] licenseBytes = null;

		fRequestResult = null;
		try {
			Customer customer = fRequestEvaluationWizardPane.getCustomer();

			LicensingFacade licensingFacade = getLicensingFacade();

			// Get status 2 marks the call as running and 3 marks that it returned. 4 is set on a
			// throw, and the exception is rethrown so the outer handlers report it.
			fGetOperation.setStatus(2);
			try {
				Map args = getArguments();
				// Custom pane values are merged only when the switch is on. Without arguments, the
				// pane's map is used directly; otherwise putAll writes into fArguments itself, so
				// custom values override equal keys and remain there for later requests.
				if (isShowCustomPane()) {
					if (args == null) {
						args = fCustomWizardPane.getValues();
					} else {
						args.putAll(fCustomWizardPane.getValues());
					}
				}
				fRequestResult = licensingFacade.getLicense(getLicenseDescr(), customer, getLogin(), getPassword(), args);
				fGetOperation.setStatus(3);
			} catch (Exception e) {
				fGetOperation.setStatus(4);
				throw e;
			}

			if (fRequestResult != null) {
				// Result code 1 means success. Any other code shows the unable-to-get message
				// followed by the result's own message.
				if (fRequestResult.getResult() == 1) {
					licenseBytes = fRequestResult.getLicenseBytes();
				} else {
					error(MSG_UNABLE_TO_GET_EVAL + "\n" + fRequestResult.getMessage());
					if (flag!=0) error(MSG_UNABLE_TO_GET_EVAL_TRY_AGAIN);
				}
			} else {
				error(MSG_UNABLE_TO_GET_EVAL_TRY_AGAIN);
			}
		} catch (NestedException e) {
			error(e);
			// Connection failures, both java.net and RMI, show the exception message plus the
			// try-again hint. Other nested failures get the combined generic message.
			if ((e.getNestedException() instanceof ConnectException) || (e.getNestedException() instanceof java.rmi.ConnectException)) {
				error(MSG_UNABLE_TO_GET_EVAL + "\n" + e.getMessage() + "\n" + MSG_TRY_AGAIN);
				if (flag!=0) error(MSG_UNABLE_TO_GET_EVAL_TRY_AGAIN);
			} else {
				error(MSG_UNABLE_TO_GET_EVAL_TRY_AGAIN);
			}
		} catch (Throwable e) {
			error(e);
			error(MSG_UNABLE_TO_GET_EVAL_TRY_AGAIN);
		}

		if (licenseBytes != null) {
			saveLicense(licenseBytes);
		}
	}


	// Normally zero; a nonzero value switches on the alternate branches guarded by it.
	public static int flag;


	public LicenseHostPro getLicenseHost() {
		return fLicenseHost;
	}


	public void setLicenseHost(LicenseHostPro licenseHost) {
		fLicenseHost = licenseHost;
	}


	/**
	 * With a license host, this adds the activation key and the activation lock key for the serial
	 * number under strings[9] and strings[8], creating a map only when none is set. Without a
	 * host, fArguments is returned unchanged and may be null.
	 */
	protected HashMap prepareArguments(String serialNumber) {
		HashMap arguments = getArguments();
		if (fLicenseHost != null) {
			if (arguments == null) {
				arguments = new HashMap();
			}
			arguments.put(strings[9], fLicenseHost.getActivationKey(serialNumber));
			arguments.put(strings[8], fLicenseHost.getActivationLockKey(serialNumber));
		}
		return arguments;
	}


	/**
	 * Returns true only when the result code is 1 and the result carries license bytes; the
	 * license is then saved.
	 */
	public boolean requestLicenseBySerialNumber() {
		byte[] licenseBytes = null;

		boolean success = false;

		fRequestResult = null;

		try {
			Customer customer = fSerialNumberCustomerWizardPane.getCustomer();

			LicensingFacade licensingFacade = getLicensingFacade();

			fGetOperation.setStatus(2);
			try {
				String serialNumber = fSerialNumberWizardPane.getSerialNumber();
				fRequestResult = licensingFacade.getLicense(serialNumber, customer, getLogin(), getPassword(), prepareArguments(serialNumber));
				fGetOperation.setStatus(3);
			} catch (Throwable e) {
				fGetOperation.setStatus(4);
				throw e;
			}

			if (fRequestResult != null) {
				if (fRequestResult.getResult() == 1) {
					licenseBytes = fRequestResult.getLicenseBytes();
					success = licenseBytes != null;
				} else {
					error(MSG_UNABLE_TO_GET_LICENSE_BY_S_N + "\n" + fRequestResult.getMessage());
					if (flag!=0) error(MSG_UNABLE_TO_GET_LICENSE_BY_S_N_TRY_AGAIN);
				}
			} else {
				error(MSG_UNABLE_TO_GET_LICENSE_BY_S_N_TRY_AGAIN);
			}
		} catch (NestedException e) {
			error(e);
			// A nested exception whose message contains strings[2] counts as an invalid serial
			// number. fFinishWizardPane is pointed at the serial pane so processRequestResult
			// sends the user back there, and the method returns false.
			if (e.getMessage().indexOf(strings[2]) != -1) {
				error(MSG_INVALID_S_N);
				fFinishWizardPane = fSerialNumberWizardPane;
				if (flag==0) return success;
			}
			if ((e.getNestedException() instanceof ConnectException) || (e.getNestedException() instanceof java.rmi.ConnectException)) {
				error(MSG_UNABLE_TO_GET_LICENSE_BY_S_N + "\n" + e.getMessage() + "\n" + MSG_TRY_AGAIN);
				if (flag!=0) error(MSG_UNABLE_TO_GET_LICENSE_BY_S_N_TRY_AGAIN);
			} else {
				error(MSG_UNABLE_TO_GET_LICENSE_BY_S_N_TRY_AGAIN);
			}
		} catch (Throwable e) {
			error(e);
			error(MSG_UNABLE_TO_GET_LICENSE_BY_S_N_TRY_AGAIN);
		}

		if (licenseBytes != null) {
			saveLicense(licenseBytes);
		}

		return success;
	}


	/**
	 * The pane to return to after a request fails. It is set by doFinish and by the invalid-serial
	 * case.
	 */
	protected WizardPane fFinishWizardPane;


	/**
	 * For the request panes, a pane finish result of 1 moves to the progress pane, with Back
	 * pointing to the finished pane. It then reports 0 so the wizard stays open, and the result is
	 * handled later by processRequestResult. All other panes use the base finish.
	 */
	protected int doFinish() {
		boolean finished = false;

		if (fActiveWizardPane instanceof RequestEvaluationWizardPane ||
				fActiveWizardPane instanceof InternetConnectionWizardPane ||
				fActiveWizardPane instanceof SerialNumberWizardPane ||
				fActiveWizardPane instanceof SerialNumberCustomerWizardPane ||
				fActiveWizardPane instanceof LicensingServerWizardPane ||
				fActiveWizardPane instanceof CustomWizardPane) {
			int modalResult = fActiveWizardPane.finish();
			finished = modalResult == 1;

			if (finished) {
				fFinishWizardPane = fActiveWizardPane;
				fLicensingWizardProgressPane.setBackPaneName(fActiveWizardPane.getName());
				setActiveWizardPane(fLicensingWizardProgressPane);
				finished = false;

				if (flag!=0) finished = super.doFinish() == 1;
			}
		} else {
			finished = super.doFinish() == 1;
		}

		return finished ? 1 : 0;
	}


	/**
	 * For the licensing-server operation, success comes from the service support's stored result;
	 * for the other operations it comes from fRequestResult. Success with bytes closes the wizard
	 * with modal result 1. Success without bytes shows the message pane. Failure returns to
	 * fFinishWizardPane when one is set.
	 */
	public void processRequestResult() {
		boolean success;
		byte[] licenseBytes = null;
		if (getLicensingWizardPane().getSelectedOperation() == LicensingWizardPane.OPERATION_GET_FROM_LS) {
			LicensingServiceResult obtainLicenseResult = fLicenseHost.getLicensingServiceSupport().getObtainLicenseResult();
			success = (obtainLicenseResult != null) && (obtainLicenseResult.getResult() == 1);
			if (success) {
				// Only a LicenseResult carries license bytes. Other successful results leave
				// licenseBytes null and lead to the message pane.
				if (obtainLicenseResult instanceof LicensingServiceResult.LicenseResult) {
					LicensingServiceResult.LicenseResult result = (LicensingServiceResult.LicenseResult) obtainLicenseResult;
					licenseBytes = result.getResponse().getLicenseBytes();
				}
			}
		} else {
			LicensingFacadeResult result = getRequestResult();
			success = (result != null) && (result.getResult() == 1);
			if (success) {
				licenseBytes = result.getLicenseBytes();
			}
		}
		LicensingFacadeResult result = getRequestResult();
		if (success) {
			if (licenseBytes == null) {
				initMessagePane(fMessageWizardPane, result);
				// Back from the message pane goes wherever Back from the current pane would go,
				// which is the finished request pane when coming from progress.
				fMessageWizardPane.setBackPaneName(fActiveWizardPane.getBackPaneName());
				setActiveWizardPane(fMessageWizardPane);
				if (flag==0) return;
			}
			setModalResult(1);
			setVisible(false);
			if (flag==0) return;
		}
		if (fFinishWizardPane != null) {
			setActiveWizardPane(fFinishWizardPane);
		}
	}


	/**
	 * The setting is bit 1 of the options word.
	 */
	public boolean isSkipCustomerInfoForSerialNumbers() {
		return BitTools.checkBit(getOptions(), 1);
	}


	/**
	 * Sets or clears bit 1, then calls update so the wizard reflects the new setting.
	 */
	public void setSkipCustomerInfoForSerialNumbers(boolean value) {
		setOptions(BitTools.toggleBit(getOptions(), 1, value));
		update();
	}


	static ResourceBundle res;

	/**
	 * Resource keys and pane names, looked up by index throughout the class.
	 */
	private static final String[] strings =  new String[] {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
	};

	protected static final String MSG_UNABLE_TO_GET_EVAL;
	static {
		// Static initializers run in textual order, so the bundle is loaded here before
		// MSG_TRY_AGAIN and the later messages read from it.
		res = ResourceBundle.getBundle(decode(""));
		MSG_UNABLE_TO_GET_EVAL  = res.getString(decode(""));
	}
	protected static final String MSG_TRY_AGAIN = res.getString(strings[0]);
	/**
	 * The combined messages join the two texts with a newline, for example the unable-to-get-eval
	 * text, then a line break, then the try-again hint.
	 */
	protected static final String MSG_UNABLE_TO_GET_EVAL_TRY_AGAIN = MSG_UNABLE_TO_GET_EVAL + "\n" + MSG_TRY_AGAIN;

	protected static final String MSG_UNABLE_TO_GET_LICENSE_BY_S_N  = res.getString(decode(""));
	protected static final String MSG_UNABLE_TO_GET_LICENSE_BY_S_N_TRY_AGAIN = MSG_UNABLE_TO_GET_LICENSE_BY_S_N + "\n" + MSG_TRY_AGAIN;

	protected static final String MSG_INVALID_S_N = res.getString(decode(""));

	// Decodes an obfuscated string literal.
	private static final String decode(String key) {
		char chars[] = key.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x44;
		}
		for (int i = 0; i < chars.length; i++)
			chars[i] ^=
				i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 68 : 61 : 124 : 20 : 47;
		// The result is interned, so equal decoded strings share one instance.
		return (new String(chars)).intern();
	}

	/**
	 * Label and description come from the resource bundle. Its status is moved between 2, 3 and 4
	 * by each request method.
	 */
	protected ProgressWizardPane.Operation fGetOperation = new ProgressWizardPane.Operation(res.getString(strings[5]), res.getString(strings[3]));


	/**
	 * Creates a provider for the address entered in the server pane. The finally block releases
	 * the provider on every exit, including the early return after a successful save and any
	 * thrown failure.
	 */
	public void requestLicenseFromLS() {
		fInitOperation.setStatus(2);
		LicensingServiceSupport licensingServiceSupport = fLicenseHost.getLicensingServiceSupport();
		LicensingServiceProvider licensingServiceProvider = licensingServiceSupport.createLicensingServiceProvider(fLicensingServerWizardPane.getLicensingServer());
		try {
			LicensingService licensingService = licensingServiceSupport.createLicensingService(licensingServiceProvider);
			try {
				fInitOperation.setStatus(3);
			} catch (RuntimeException e) {
				fInitOperation.setStatus(4);
				LicensingServiceResult licensingServiceResult = LicensingServiceSupport.createResult(e);
				error(licensingServiceResult);
			}
			if (licensingService != null) {
				fGetOperation.setStatus(2);
				// On success the license is saved and the method returns with get status 3. On
				// failure, status 4 is set and the support's stored result is reported.
				if (licensingServiceSupport.obtainLicense(licensingService, getProductInfo())) {
					fGetOperation.setStatus(3);
					byte[] licenseBytes = licensingServiceSupport.getObtainedLicenseBytes();
					if (licenseBytes != null) {
						saveLicense(licenseBytes);
					}
					if (flag==0) return;
				}
				fGetOperation.setStatus(4);
				LicensingServiceResult licensingServiceResult = licensingServiceSupport.getObtainLicenseResult();
				error(licensingServiceResult);
			}
		} catch (Throwable e) {
			// Any throwable is turned into a user-facing message by the service support.
			error(LicensingServiceSupport.getUserMessage(e));
		} finally {
			if (licensingServiceProvider != null) {
				licensingServiceProvider.release();
			}
		}
	}


	/**
	 * When no message can be built, a generic resource message (strings[7]) is shown instead.
	 */
	protected void error(LicensingServiceResult licensingServiceResult) {
		String message = getMessage(licensingServiceResult);
		if (message == null) {
			message = res.getString(strings[7]);
		}
		error(message);
	}


	protected String getMessage(LicensingServiceResult licensingServiceResult) {
		String result;
		// Result code 3 is reported as two resource texts joined by a space, the second being the
		// same try-again text as MSG_TRY_AGAIN. Other codes use the result's own message.
		if (licensingServiceResult.getResult() == 3) {
			result = res.getString(strings[1]) + " " + res.getString(strings[0]);
		} else {
			result = licensingServiceResult.getMessage();
		}
		return result;
	}


	/**
	 * Runs the request for the operation chosen in the first pane; unknown operations do nothing.
	 * The serial-number case breaks out of the switch to reach the call below.
	 */
	public void request() {
		switch (getLicensingWizardPane().getSelectedOperation()) {
		default:
			return;
		case LicensingWizardPane.OPERATION_GET_FROM_LS:
			requestLicenseFromLS();
			return;
		case LicensingWizardPane.OPERATION_GET_EVAL:
			requestEvaluation();
			if (flag != 0) break;
			return;
		case LicensingWizardPane.OPERATION_GET_BY_S_N:
			break;
		}
		requestLicenseBySerialNumber();
		if (flag != 0) {
			requestLicenseFromLS();
		}
	}


	/**
	 * Prefills the server pane with the host's licensing server address before the dialog opens.
	 */
	public boolean executeModal() {
		if (fLicenseHost != null) {
			fLicensingServerWizardPane.setLicensingServer(fLicenseHost.getLicensingServiceSupport().getLicensingServerAddress());
		}
		return super.executeModal();
	}


	/**
	 * Adds product, user, locale, system property, host, IP address, MAC (as hex) and activation
	 * lock key entries to the base macros; system properties are read under the same names used as
	 * macro keys. Any Error or Exception stops the filling silently. For example, a null
	 * fLicenseHost leaves only the base entries.
	 */
	public Map getMacroContext() {
		Map macroContext = super.getMacroContext();
		try {
			LicenseHostProContext context = fLicenseHost.getContext();
			macroContext.put(MACRO_NAME_PRODUCT, getProductInfo().getName());
			macroContext.put(MACRO_NAME_USER, context.getUserName());
			macroContext.put(MACRO_NAME_LOCALE, Locale.getDefault().toString());
			macroContext.put(MACRO_NAME_OS_ARCH, System.getProperty(MACRO_NAME_OS_ARCH));
			macroContext.put(MACRO_NAME_OS_NAME, System.getProperty(MACRO_NAME_OS_NAME));
			macroContext.put(MACRO_NAME_OS_VERSION, System.getProperty(MACRO_NAME_OS_VERSION));
			macroContext.put(MACRO_NAME_JAVA_VERSION, System.getProperty(MACRO_NAME_JAVA_VERSION));
			macroContext.put(MACRO_NAME_HOST, context.getHostName());
			macroContext.put(MACRO_NAME_IP_ADDRESS, context.getIPAddress());
			macroContext.put(MACRO_NAME_MAC_ADDRESS, LicenseUtils.toHexString(context.getMACAddress()));
			macroContext.put(MACRO_NAME_ACTIVATION_KEY, fLicenseHost.getActivationLockKey(""));
		} catch (Error | Exception ignored) {
		}
		return macroContext;
	}
}
