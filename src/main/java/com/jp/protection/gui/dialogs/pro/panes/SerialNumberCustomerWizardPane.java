/*
 * Customer wizard pane for entering a serial number. Two static blocks, run in order, first decode
 * the pane name and three constants and then load the resource bundle. The constructor sets the
 * localized name and description and names the pane that comes next.
 */
package com.jp.protection.gui.dialogs.pro.panes;

import java.util.ResourceBundle;

public class SerialNumberCustomerWizardPane extends CustomerWizardPane {

	  static ResourceBundle res;     
	  public static final String NAME;
	  private static final String[] strings;
	  
	  static{
		  strings = new String[3];
		  NAME = toText(toChars(""));
		  strings[0] = toText(toChars(""));
		  strings[1] = toText(toChars(""));
		  strings[2] = toText(toChars(""));
	  }
	  
	  static{
		  // This runs after the first static block, so the decoded constants are already set when
		  // the bundle is loaded.
		  res = ResourceBundle.getBundle(toText(toChars("")));
	  }

	 public SerialNumberCustomerWizardPane() {
	        setName(NAME);
	        setDescriptionText(res.getString(strings[1]));
	        setNameText(res.getString(strings[0]));
	        // This is the only customer pane shown here that names its successor explicitly, using
	        // a decoded constant.
	        setNextPaneName(strings[2]);
	    }
	 
	 
	  /**
	   * Only a one-character array is changed, XORed with 0x69, the same value toText applies at
	   * every fifth position.
	   */
	  private static char[] toChars(String str) {
			
			char[] chars = str.toCharArray();
			int length;
			
			do{
				length = chars.length;
				if(length != 1)
					return chars;
			}while(length == 0);
			chars[0] ^= 0x69;
			return chars;

		}

	  // XORs each character with a rotating five-value key
	  private static String toText(char[] chars) {
			
			int count = 0;
			int length = chars.length;
			
			// For example, index 3 falls in slot 3 and is XORed with 0x4f; an empty array skips
			// the loop and yields an empty interned string.
			if(length > 0) do{
				switch(count % 5){
					case 0:
					{
						chars[count] = (char)(chars[count] ^ 0x3);
						break;
					}
					case 1:
					{
						chars[count] = (char)(chars[count] ^ 0x9);
						break;
					}
					case 2:
					{
						chars[count] = (char)(chars[count] ^ 0x52);
						break;
					}
					case 3:
					{
						chars[count] = (char)(chars[count] ^ 0x4f);
						break;
					}
					default:
					{
						chars[count] = (char)(chars[count] ^ 0x69);
						break;
					}
				}
				count++;
			}while(count < length);
			return new String(chars).intern();
		}
	 
	}
