package dev.gui;

import java.awt.Component;
import java.awt.Desktop;
import java.net.URL;

/**
 * Opens URLs in the system's browser or mail program.
 */
public class ExternalBrowser {

    /**
     * Opens a URL: "mailto" URLs with the mail program, others with the browser. Where that
     * is not possible an error message with the URL is shown.
     *
     * @param url the URL
     * @param parent the parent of the error message
     */
    public static void callBrowser(URL url, Component parent) {
        String message = (url == null) ? "" : url.toString();
        boolean mail = (url != null) && "mailto".equalsIgnoreCase(url.getProtocol());
        Desktop.Action action = mail ? Desktop.Action.MAIL : Desktop.Action.BROWSE;
        if ((url != null) && Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(action)) {
            try {
                if (mail) {
                    Desktop.getDesktop().mail(url.toURI());
                } else {
                    Desktop.getDesktop().browse(url.toURI());
                }
                return;
            } catch (Exception e) {
                if (e.getMessage() != null) {
                    message = message + "\n" + e.getMessage();
                }
            }
        }
        OkCancelHelpDialog.error(parent, message);
    }
}
