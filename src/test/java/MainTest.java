/*
 * Each test boots the MIDlet in a headless MicroEmulator, waits for its first screen and keeps
 * that form. Tests then change its text field and fire the state change, read back the listed
 * items, and reach package-private commands and listeners by reflection.
 */
import static org.junit.Assert.*;

import java.lang.reflect.*;
import java.util.Vector;

import javax.microedition.lcdui.*;
import javax.microedition.midlet.MIDlet;

import org.junit.*;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Starts the MIDlet in MicroEmulator and works it as the emulator's keys do.
public class MainTest {

	/**
	 * With an empty field, the form lists only this single prompt item.
	 */
	static final String PROMPT = ": [Введите 2 или более символа]";
	/**
	 * Expected for "ко": typing "КО" gives the same, since the text is lowered.
	 */
	static final String KO = "ко: [кот - зверь] [кофе - напиток из зёрен] [кошка - самка кота] [кошмар - страшный сон] [коэффициент - множитель]";

	MIDlet midlet;
	Form form;

	@Before
	public void start() throws Exception {
		System.setProperty("java.awt.headless", "true");
		// Keeps the record store in memory, loads app classes with the system loader, and starts
		// the class main.
		Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "main"});
		midlet = MIDletBridge.getCurrentMIDlet();
		form = (Form) current(null);
	}

	// MicroEmulator keeps commands and listeners package-private.
	static Object hidden(Class c, String name, Object o) throws Exception {
		// Names starting with "get" are read as no-argument methods, others as fields.
		AccessibleObject a = name.startsWith("get") ? c.getDeclaredMethod(name) : c.getDeclaredField(name);
		a.setAccessible(true);
		return a instanceof Method ? ((Method) a).invoke(o) : ((Field) a).get(o);
	}

	static void pressFirstCommand(Displayable screen) throws Exception {
		// On the form the first command ends the MIDlet; on the detail alert it dismisses it.
		Command c = (Command) ((Vector) hidden(Displayable.class, "getCommands", screen)).elementAt(0);
		((CommandListener) hidden(Displayable.class, "getCommandListener", screen)).commandAction(c, screen);
	}

	// The screen shown once the emulator has left the one given.
	Displayable current(Displayable before) throws Exception {
		// Polls every 100 ms for at most about 5 seconds, then returns whatever is current, so a
		// screen that never changes fails later in an assertion.
		for (int i = 0; i < 50 && Display.getDisplay(midlet).getCurrent() == before; i++) Thread.sleep(100);
		return Display.getDisplay(midlet).getCurrent();
	}

	// The field's text and the listed items, after an edit.
	String type(String text) {
		TextField input = (TextField) form.get(0);
		if (text != null) {
			input.setString(text);
			// setString alone does not notify the ItemStateListener, so the change is fired by
			// hand.
			input.notifyStateChanged();
		}
		String shown = input.getString() + ":";
		// Item 0 is the field, so the listed entries start at 1.
		for (int i = 1; i < form.size(); i++) shown += " [" + ((StringItem) form.get(i)).getText() + "]";
		return shown;
	}

	@Test
	public void startShowsSearchForm() {
		assertEquals(PROMPT, type(null));
	}

	@Test
	public void searchListsEntriesThatBeginWithTheLoweredText() {
		assertEquals(KO, type("КО"));
		assertEquals("кош: [кошка - самка кота] [кошмар - страшный сон]", type("кош"));
		assertEquals("ёж: [ёж - зверёк с иглами] [ёжик - маленький ёж]", type("ёж"));
		assertEquals("к" + PROMPT, type("К"));
		assertEquals("zz: [Не найдено]", type("zz"));
	}

	@Test
	public void selectingAnEntryShowsItUntilDismissed() throws Exception {
		type("ко");
		// The second entry for "ко".
		Item item = form.get(2);
		((ItemCommandListener) hidden(Item.class, "getItemCommandListener", item)).commandAction((Command) hidden(Item.class, "defaultCommand", item), item);
		Displayable detail = current(form);
		assertEquals("кофе - напиток из зёрен", ((Alert) detail).getString());
		pressFirstCommand(detail);
		assertSame(form, current(detail));
		// The list is unchanged after going back.
		assertEquals(KO, type(null));
	}

	@Test
	public void exitEndsTheMidlet() throws Exception {
		pressFirstCommand(form);
		assertNull(MIDletBridge.getMIDletContext(midlet));
	}
}
