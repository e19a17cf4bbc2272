/*
 * Shows the full text of a tapped StringItem in an Alert on the owning MIDlet's display, where it
 * stays until the user dismisses it.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.StringItem;

final class DetailCommandListener implements ItemCommandListener {

	private main owner;

	DetailCommandListener(main owner) {
		this.owner = owner;
	}

	public void commandAction(Command command, Item item) {
		// The cast assumes every item given this listener is a StringItem.
		Alert alert = new Alert(null, ((StringItem) item).getText(), null, null);
		alert.setTimeout(Alert.FOREVER);
		Display.getDisplay(owner).setCurrent(alert);
	}

}
