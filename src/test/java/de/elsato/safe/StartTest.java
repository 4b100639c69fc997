/*
 * Checks that the first start shows the Welcome form, whose second item is a TextField, and takes
 * the master password twice, and that after a restart the Password form asks for it.
 */
package de.elsato.safe;

import static de.elsato.safe.Emulator.*;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Test;

public class StartTest {
	@After
	public void tearDown() {
		stop();
	}

	@Test
	public void firstStartWelcomesAndSecondStartAsksForThePassword() throws Exception {
		start();
		Form welcome = (Form) await("Welcome");
		assertTrue(welcome.get(1) instanceof TextField);
		type("secret", "secret");
		press("Ok");
		alert("the first time");

		restart();
		Form login = (Form) await("Password");
		assertTrue(((TextField) login.get(0)).getLabel().startsWith("Please enter your master password"));
	}
}
