package com.jp.comp.pane;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testsupport.SwingSupport.answeringOptionPanes;
import static testsupport.SwingSupport.onEdt;
import static testsupport.SwingSupport.waitFor;

import dev.entities.Customer;
import dev.gui.JTextFieldEx;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

/**
 * Covers the customer details that CustomerWizardPane asks for: the form round-trips a customer, checkValid
 * stops at the first invalid field with an error and focuses it, and the form's confirm-e-mail and
 * modified properties.
 */
class CustomerPaneTest {

    @Test
    void toFormThenFromFormRoundTripsACustomer() throws Exception {
        Customer in = new Customer();
        in.setFirstName("Ada");
        in.setLastName("Lovelace");
        in.setTitle("Dr");
        in.setCompany("Engines Ltd");
        in.setPhone("+44 20 1234");
        in.setEmail("ada@example.com");
        in.setAddress("1 Main St");
        in.setCity("London");
        in.setZip("N1");
        in.setCountry(new Locale("", "GB").getDisplayCountry());
        Customer out = onEdt(() -> {
            CustomerPane pane = new CustomerPane();
            pane.toForm(in);
            Customer c = new Customer();
            pane.fromForm(c);
            return c;
        });
        assertEquals(List.of("Ada", "Lovelace", "Dr", "Engines Ltd", "+44 20 1234", "ada@example.com", "1 Main St",
                "London", "N1", in.getCountry()), List.of(out.getFirstName(), out.getLastName(), out.getTitle(),
                out.getCompany(), out.getPhone(), out.getEmail(), out.getAddress(), out.getCity(), out.getZip(),
                out.getCountry()));
        // the state list is for the US and Canada, whose names are blank: it is off for every country
        assertNull(out.getState());
    }

    @Test
    void checkValidStopsAtTheFirstInvalidFieldAndFocusesIt() throws Exception {
        CustomerPane pane = onEdt(() -> new CustomerPane());
        JFrame frame = onEdt(() -> {
            JFrame f = new JFrame();
            f.add(pane);
            f.pack();
            f.setVisible(true);
            return f;
        });
        try {
            // the e-mail is split on the blank separator, so no address passes: it stays invalid
            for (JTextFieldEx field : new JTextFieldEx[] {pane.edtFirstName, pane.edtLastName, pane.edtCompany,
                    pane.edtPhone, pane.edtEmail, pane.edtEmail}) {
                AtomicBoolean valid = new AtomicBoolean(true);
                List<String> errors = answeringOptionPanes(() -> valid.set(onEdt(() -> pane.checkValid())));
                assertFalse(valid.get());
                assertEquals(1, errors.size());
                assertSame(field, pane.fInvalidComponent);
                onEdt(() -> field.setText(field == pane.edtEmail ? "ada@example.com" : "x"));
            }
            // the focus asked for while the error dialog closes may race with the frame's own under Xvfb:
            // ask again with the frame focused
            waitFor(() -> frame.isFocused());
            onEdt(() -> pane.requestFocusInvalid());
            waitFor(() -> pane.edtEmail.isFocusOwner());
        } finally {
            onEdt(() -> frame.dispose());
        }
    }

    @Test
    void confirmEmailAndModified() throws Exception {
        onEdt(() -> {
            CustomerPane pane = new CustomerPane();
            assertFalse(pane.edtConfirmEmail.isVisible());
            pane.setConfirmEmail(true);
            assertTrue(pane.edtConfirmEmail.isVisible() && pane.lblConfirmEmail.isVisible());
            pane.setConfirmEmail(false);
            assertFalse(pane.edtConfirmEmail.isVisible() || pane.lblConfirmEmail.isVisible());

            List<Object> changes = new ArrayList<>();
            pane.addPropertyChangeListener(e -> changes.add(e.getNewValue()));
            assertFalse(pane.isModified());
            pane.edtCity.setText("Paris");
            pane.cbxCountry.setSelectedIndex(3);
            assertTrue(pane.isModified());
            pane.setModified(false);
            pane.cbxState.setSelectedIndex(0);
            assertTrue(pane.isModified());
            assertEquals(List.of(true, false, true), changes);
        });
    }
}
