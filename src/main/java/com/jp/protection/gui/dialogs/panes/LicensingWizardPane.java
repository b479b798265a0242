package com.jp.protection.gui.dialogs.panes;

import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.pro.integration.LicensingFacadeProvider;
import com.jp.protection.pub.pro.lserver.LicensingServiceProviderFactory;

import dev.gui.wizard.WizardPane;
import dev.gui.wizard.WizardPaneHeader;
import dev.lang.BitTools;
import dev.util.StringUtils;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

/**
 * Wizard pane that allows us to gather licensing information
 *
 */
public class LicensingWizardPane extends WizardPane {

  public static final String NAME;
  protected WizardPaneHeader pnlHeader = new WizardPaneHeader();
  protected JRadioButton rbtnGetLS = new JRadioButton();
  protected JRadioButton rbtnSpecifyFile = new JRadioButton();
  protected JRadioButton rbtnRequestOffline = new JRadioButton();
  protected JRadioButton rbtnRequestEvaluation = new JRadioButton();
  protected ButtonGroup fButtonGroup = new ButtonGroup();
  protected JPanel pnlFill = new JPanel();
  static ResourceBundle res;
  protected int fOptions = 30;
  public static final int OPERATION_NONE = 0;
  public static final int OPERATION_CHOOSE_FILE = 1;
  public static final int OPERATION_GET_EVAL = 2;
  public static final int OPERATION_GET_BY_S_N = 3;
  public static final int OPERATION_GET_OFFLINE = 4;
  public static final int OPERATION_GET_FROM_LS = 5;

  public LicensingWizardPane() {
    super();
    setName(NAME);
    try {
      jbInit();
      putClientProperty(STRINGS[14], STRINGS[13]);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public boolean canFinish() {
    return false;
  }

  @Override
  public int finish() {
    return 0;
  }

  @Override
  public boolean canNext() {
    return true;
  }

  /**
   * Gets the selected operation
   * 
   * @return The selected operation
   */
  public int getSelectedOperation() {
    int result = OPERATION_NONE;

    if (rbtnSpecifyFile.isSelected()) {
      result = OPERATION_CHOOSE_FILE;
    }
    else if (rbtnRequestEvaluation.isSelected()) {
      result = OPERATION_GET_EVAL;
    }
    else if (rbtnRequestOffline.isSelected()) {
      result = OPERATION_GET_OFFLINE;
    }
    else if (rbtnEnterSerialNumber.isSelected()) {
      result = OPERATION_GET_BY_S_N;
    }
    else if (rbtnGetLS.isSelected()) {
      result = OPERATION_GET_FROM_LS;
    }

    return result;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String next() {
    String result = null;

    if (rbtnSpecifyFile.isSelected()) {
      result = STRINGS[9];
    }
    else if (rbtnRequestEvaluation.isSelected()) {
      result = STRINGS[10];
    }
    else if (rbtnRequestOffline.isSelected()) {
      result = STRINGS[8];
    }
    else if (rbtnEnterSerialNumber.isSelected()) {
      result = STRINGS[12];
    }
    else if (rbtnGetLS.isSelected()) {
      result = STRINGS[11];
    }

    return result;
  }

  /**
   * Gets the text or caption of the issue to describe
   * 
   * @return The issue description
   */
  public String getIssueDescription() {
    return pnlHeader.getDescriptionText();
  }

  /**
   * Sets the text or caption of the issue to describe
   * 
   * @param description
   *          The issue description
   */
  public void setIssueDescription(String description) {
    pnlHeader.setDescriptionText(description);
  }

  /**
   * Gets the name of the issue
   * 
   * @return The issue name
   */
  public String getIssueName() {
    return pnlHeader.getNameText();
  }

  /**
   * Sets the name of the issue
   * 
   * @param name
   *          The issue name
   */
  public void setIssueName(String name) {
    pnlHeader.setNameText(name);
  }

  /**
   * Determines if license evaluation is enabled
   * 
   * @return True if you can choose to get an evaluation
   */
  public boolean isRequestEvalEnabled() {
    return BitTools.checkBit(fOptions, 2);
  }

  /**
   * Sets if license evaluation is enabled
   * 
   * @param isGetEvalEnabled
   *          True if you can choose to get an evaluation
   */
  public void setRequestEvalEnabled(boolean isGetEvalEnabled) {
    setOptions(BitTools.toggleBit(fOptions, 2,
      isGetEvalEnabled));
  }

  /**
   * Determines if get by serial number is enabled. This option allows the user to enter a Serial Number.
   * 
   * @return True if you can choose to enter a serial number
   */
  public boolean isEnterSerialNumberEnabled() {
    return BitTools.checkBit(fOptions, 8);
  }

  /**
   * Sets if get by serial number is enabled
   * 
   * @param isEnterSerialNumberEnabled
   *          True if you can choose to enter a serial number
   */
  public void setEnterSerialNumberEnabled(boolean isEnterSerialNumberEnabled) {
    setOptions(BitTools.toggleBit(fOptions, 8,
      isEnterSerialNumberEnabled));
  }
  GridBagLayout gridBagLayout = new GridBagLayout();

  /**
   * Initialize UI
   * 
   * @throws Exception
   */
  private void jbInit() throws Exception {
    this.setLayout(gridBagLayout);
    pnlHeader.setDescriptionText(res.getString(STRINGS[5]));
    pnlHeader.setNameText(res.getString(STRINGS[7]));
    rbtnGetLS.setText(res.getString(STRINGS[6]));
    rbtnGetLS.setVisible(false);
    rbtnGetLS.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        rbtnGetLS_actionPerformed(e);
      }
    });
    rbtnRequestOffline.setText(res.getString(STRINGS[4]));
    rbtnRequestOffline.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        rbtnRequestOffline_actionPerformed(e);
      }
    });
    rbtnSpecifyFile.setSelected(true);
    rbtnSpecifyFile.setText(res.getString(STRINGS[2]));
    rbtnSpecifyFile.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        rbtnSpecifyFile_actionPerformed(e);
      }
    });
    rbtnRequestEvaluation.setVisible(false);
    rbtnRequestEvaluation.setText(res.getString(STRINGS[0]));
    rbtnRequestEvaluation.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        rbtnRequestEvaluation_actionPerformed(e);
      }
    });
    pnlFill.setMinimumSize(new Dimension(0, 0));
    rbtnEnterSerialNumber.setVisible(false);
    rbtnEnterSerialNumber.setText(res.getString(STRINGS[3]));
    rbtnEnterSerialNumber.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        rbtnEnterSerialNumber_actionPerformed(e);
      }
    });
    pnlGap.setMinimumSize(new Dimension(0, 0));
    pnlGap.setPreferredSize(new Dimension(1, 15));
    this.add(pnlHeader,
      new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(0, 0, 0, 0), 0, 0));
    this.add(rbtnGetLS, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
      GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    this.add(rbtnEnterSerialNumber,
      new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE,
        new Insets(0, 5, 0, 0), 0, 0));
    this.add(rbtnSpecifyFile, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
      GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    this.add(rbtnRequestEvaluation, new GridBagConstraints(0, 11, 1, 1, 0.0, 0.0,
      GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    this.add(rbtnRequestOffline, new GridBagConstraints(0, 12, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
      GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    fButtonGroup.add(rbtnRequestOffline);
    fButtonGroup.add(rbtnSpecifyFile);
    fButtonGroup.add(rbtnRequestEvaluation);
    fButtonGroup.add(rbtnGetLS);
    this.add(pnlFill,
      new GridBagConstraints(2, 21, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
        new Insets(0, 0, 0, 0), 0, 0));
    fButtonGroup.add(rbtnEnterSerialNumber);
    this.add(pnlGap,
      new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 0, 0));
  }

  /**
   * Gets the licensing options
   * 
   * @return The licensing options
   */
  public int getOptions() {
    return fOptions;
  }

  /**
   * Sets the licensing options
   * 
   * @param options
   *          The licensing options
   */
  public void setOptions(int options) {
    if (fOptions != options) {
      fOptions = options;
      updateOptions();
    }
  }

  /**
   * Determines if extended evaluations are enabled
   * 
   * @return True if extended evaluations are enabled
   */
  public boolean isRequestExtEvaluation() {
    return fRequestExtEvaluation;
  }

  /**
   * Sets if extended evaluations are enabled
   * 
   * @param requestExtEvaluation
   *          True if extended evaluations are enabled
   */
  public void setRequestExtEvaluation(boolean requestExtEvaluation) {
    if (fRequestExtEvaluation != requestExtEvaluation) {
      fRequestExtEvaluation = requestExtEvaluation;
      rbtnRequestEvaluation.setText(fRequestExtEvaluation
        ? res.getString(STRINGS[1])
        : res.getString(STRINGS[0]));
    }
  }
  protected boolean fRequestExtEvaluation = false;
  protected ProductInfo fProductInfo;

  /**
   * Logic for rbtnRequestOffline_actionPerformed
   * 
   * @param e
   */
  void rbtnRequestOffline_actionPerformed(ActionEvent e) {
    update();
    fSelected = rbtnRequestOffline;
  }

  /**
   * Logic for rbtnSpecifyFile_actionPerformed
   * 
   * @param e
   */
  void rbtnSpecifyFile_actionPerformed(ActionEvent e) {
    update();
    fSelected = rbtnSpecifyFile;
  }

  /**
   * Logic for rbtnRequestEvaluation_actionPerformed
   * 
   * @param e
   */
  void rbtnRequestEvaluation_actionPerformed(ActionEvent e) {
    update();
    fSelected = rbtnRequestEvaluation;
  }

  /**
   * Logic for rbtnEnterSerialNumber_actionPerformed
   * 
   * @param e
   */
  void rbtnEnterSerialNumber_actionPerformed(ActionEvent e) {
    update();
    fSelected = rbtnEnterSerialNumber;
  }

  /**
   * Logic for rbtnGetLS_actionPerformed
   * 
   * @param e
   */
  void rbtnGetLS_actionPerformed(ActionEvent e) {
    update();
    fSelected = rbtnGetLS;
  }

  /**
   * Update the visibility and captions of the options
   */
  protected void updateOptions() {
    int state = flag;
    boolean hasProviders = LicensingFacadeProvider.hasProviders();
    rbtnGetLS.setVisible(LicensingServiceProviderFactory.getInstance().hasProviders()
      && BitTools.checkBit(fOptions, 32));
    rbtnEnterSerialNumber.setVisible(hasProviders
      && BitTools.checkBit(fOptions, 8));
    rbtnRequestOffline.setVisible(BitTools.checkBit(fOptions, 16));
    if (fRequestExtEvaluation) {
      rbtnRequestEvaluation.setVisible(hasProviders
        && BitTools.checkBit(fOptions, 4));
      rbtnRequestEvaluation.setText(res.getString(STRINGS[0]));
      if (state != 0) {
        rbtnRequestEvaluation.setVisible(hasProviders
          && BitTools.checkBit(fOptions, 2));
        rbtnRequestEvaluation.setText(res.getString(STRINGS[1]));
      }
    }
    else {
      rbtnRequestEvaluation.setVisible(hasProviders
        && BitTools.checkBit(fOptions, 2));
      rbtnRequestEvaluation.setText(res.getString(STRINGS[1]));
    }
    if (StringUtils.z != 0) {
      flag = ++state;
    }
  }

  @Override
  public void activate(String direction) {
    super.activate(direction);
    updateOptions();
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        int state = flag;
        if (fSelected != null) {
          fSelected.requestFocus();
          if (state == 0) {
            update();
            return;
          }
        }
        if (rbtnGetLS.isVisible()) {
          rbtnGetLS.requestFocus();
          rbtnGetLS.setSelected(true);
          if (state == 0) {
            update();
            return;
          }
        }
        if (rbtnEnterSerialNumber.isVisible()) {
          rbtnEnterSerialNumber.requestFocus();
          rbtnEnterSerialNumber.setSelected(true);
          if (state != 0) {
            rbtnSpecifyFile.requestFocus();
            rbtnSpecifyFile.setSelected(true);
          }
        }
        else {
          rbtnSpecifyFile.requestFocus();
          rbtnSpecifyFile.setSelected(true);
        }
        update();
      }
    });
  }

  /**
   * Gets the product information
   * 
   * @return The product information
   */
  public ProductInfo getProductInfo() {
    return fProductInfo;
  }

  /**
   * Sets the product information
   * 
   * @param productInfo
   *          The product information
   */
  public void setProductInfo(ProductInfo productInfo) {
    fProductInfo = productInfo;
  }

  // First decoding step: short strings get their first char xored
  private static char[] decodeChars(String s) {
    char[] result = s.toCharArray();
    if (result.length == 1) {
      result[0] ^= 0x64;
    }
    return result;
  }

  // Second decoding step: xor every char with a repeating five-char key
  private static String decodeString(char[] a) {
    for (int i = 0; i < a.length; i++) {
      a[i] ^= (i % 5 == 0 ? 'Q' : i % 5 == 1 ? 'M' : i % 5 == 2 ? 'I' : i % 5 == 3 ? ':' : 'd');
    }
    return new String(a).intern();
  }
  JRadioButton rbtnEnterSerialNumber = new JRadioButton();
  JPanel pnlGap = new JPanel();
  public static int flag;
  protected JComponent fSelected;
  private static final String[] STRINGS;
  static {
    String[] strings = new String[15];
    NAME = decodeString(decodeChars(""));
    strings[0] = decodeString(decodeChars(""));
    strings[1] = decodeString(decodeChars(""));
    strings[2] = decodeString(decodeChars(""));
    strings[3] = decodeString(decodeChars(""));
    strings[4] = decodeString(decodeChars(""));
    strings[5] = decodeString(decodeChars(""));
    strings[6] = decodeString(decodeChars(""));
    strings[7] = decodeString(decodeChars(""));
    strings[8] = decodeString(decodeChars(""));
    strings[9] = decodeString(decodeChars(""));
    strings[10] = decodeString(decodeChars(""));
    strings[11] = decodeString(decodeChars(""));
    strings[12] = decodeString(decodeChars(""));
    strings[13] = decodeString(decodeChars(""));
    strings[14] = decodeString(decodeChars(""));
    STRINGS = strings;
    res = ResourceBundle.getBundle(decodeString(decodeChars("")));
  }
}
