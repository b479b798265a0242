/*
 * Customer wizard pane for requesting an evaluation. Static setup decodes its name and two bundle
 * keys, and the constructor sets the pane name and a localized name and description; unlike the
 * online activation pane, it sets no client property.
 */
package com.jp.protection.gui.dialogs.pro.panes;

import java.util.ResourceBundle;

public class RequestEvaluationWizardPane extends CustomerWizardPane{


	public static final String NAME;
	private static final String strings[];
	
	static{
		strings = new String[2];
		NAME = toText(toChars(""));
		strings[0] = toText(toChars(""));
		strings[1] = toText(toChars(""));
	}
	
	/**
	 * This runs after the static block above, in textual order, so both bundle keys are decoded
	 * before the constructor uses them.
	 */
	static ResourceBundle res = ResourceBundle.getBundle(toText(toChars("")));
	 
	public RequestEvaluationWizardPane() {
		setName(NAME);
        setDescriptionText(res.getString(strings[1]));
        setNameText(res.getString(strings[0]));
	}
	
	
	/**
	 * Only a one-character array is changed, XORed with 0x58; any other length is returned
	 * untouched.
	 */
	private static char[] toChars(String str) {
		char chars[] = str.toCharArray();
		int length;

		do {
			length = chars.length;
			if (length != 1) {
				return chars;
			}
		} while (length == 0);
		chars[0] ^= 0x58;

		return chars;
	}

	// XORs each character with a rotating five-value key
	private static String toText(char chars[]) {

		int number = chars.length;
		int font = 0;

		// Position i picks slot i % 5; for example, index 9 gives slot 4 and is XORed with 0x58.
		if (number > 0) do {
			switch (font % 5) {
			case 0:
				chars[font] = (char) (chars[font] ^ 0x6);
				break;

			case 1:
				chars[font] = (char) (chars[font] ^ 0x32);
				break;

			case 2:
				chars[font] = (char) (chars[font] ^ 0x75);
				break;

			case 3:
				chars[font] = (char) (chars[font] ^ 0x52);
				break;

			default:
				chars[font] = (char) (chars[font] ^ 0x58);
				break;
			}
			font++;
		} while (font < number);

		return new String(chars).intern();
	}
	
}
