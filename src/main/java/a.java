import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;

final class DetailCommandListener implements ItemCommandListener {

	DetailCommandListener(main owner) {

	}

	public final void commandAction(Command command, Item item) {


	}

}
