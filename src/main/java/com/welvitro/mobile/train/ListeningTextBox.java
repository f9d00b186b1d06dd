/*
 * TextBox that keeps at most one handler: setting a TextArea clears any InputField, and setting an
 * InputField clears any TextArea, so only the most recent setter's handler remains.
 */
package com.welvitro.mobile.train;

import javax.microedition.lcdui.TextBox;

public class ListeningTextBox extends TextBox {
    private InputField inputFieldHandler = null;
    private TextArea textAreaHandler = null;

    public ListeningTextBox(String title, String text, int maxLength, int constraints) {
        super(title, text, maxLength, constraints);
    }

    public void setItemHandler(TextArea textArea) {
        this.textAreaHandler = textArea;
        inputFieldHandler = null;
    }

    public void setScreenHandler(InputField inputField) {
        this.inputFieldHandler = inputField;
        textAreaHandler = null;
    }
}
