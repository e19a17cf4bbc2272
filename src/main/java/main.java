/*
 * A MIDlet that shows a credits line briefly and then a single text field; each edit runs a prefix
 * lookup in bundled dictionary resources. Each lookup lowercases the input, picks a resource file
 * from the first two characters, and skips lines until one starts with the search text. It then
 * collects the matching lines that follow and lists them, or a message, as hyperlink items. The
 * results vector and error flag are shared across lookups and reset at the start of each search.
 */
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class main extends MIDlet implements CommandListener, ItemStateListener {

	private Form form = new Form(null);
	private Display display = Display.getDisplay(this);
	/**
	 * Both alphabets line up index by index, which toLowerCase relies on.
	 */
	private String lowerAlphabet = " -абвгдеёжзийклмнопрстуфхцчшщъыьэюя";
	private String upperAlphabet = " -АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯ";
	private Vector results = new Vector();
	private TextField input = new TextField(null,null,15,TextField.ANY);
	private boolean error = false;
	private Command exitCommand = new Command("Выход", Command.EXIT, 3);
	
	public void startApp() {
		
		form.append("Автор: Demo User \r\nОфициальный сайт: dictionary.example");
		display.setCurrent(form);
		try {
			// Pauses two seconds before the form is cleared and given the input field.
			Thread.sleep(2000L);
		} catch (InterruptedException e) {}
		
		form.setItemStateListener(this);
		form.setCommandListener(this);
		form.addCommand(exitCommand);
		form.deleteAll();
		form.append(input);
		// Runs itemStateChanged once for the empty field, so the two-character prompt appears at
		// start.
		input.notifyStateChanged();
	}
	
	@Override
	public void itemStateChanged(Item item) {
		if(item == input) {
		    form.deleteAll();
		    form.append(input);
			input.setString(toLowerCase(input.getString()));
			if(input.getString().length() >= 2)	{
			    error = false;
			    String search = input.getString();
			    // For "аб": а is index 2 and б is index 3, so the file is (2+1)*100 + 3+1 = 304,
			    // giving "/dict/304.txt".
			    try {
			    	results.removeAllElements();
			    	// dictionary file is chosen by the positions of the first two letters
			    	DataInputStream dis = new DataInputStream(getClass().getResourceAsStream("/dict/" + ((lowerAlphabet.indexOf(search.charAt(0)) + 1) * 100 + lowerAlphabet.indexOf(search.charAt(1)) + 1) + ".txt"));
			    	int b = 0;
			    	StringBuffer sb = null;
			    	// The break keeps b and sb on the first matching line, so the next loop
			    	// carries on from there.
			    	while(b != -1) {
			    		sb = new StringBuffer();
			    		b = dis.read();
				    	while(b != 10 && b != -1) {
				    		// Windows-1251 byte to Unicode char
				    		sb.append((char)(b == 184 ? 1105 : (b >= 192 && b <= 255 ? b + 848 : b)));
				    		b = dis.read();
				    	}
				    	if(toLowerCase(sb.toString()).startsWith(search)) {
				    		results.addElement(sb.toString());
				    		break;
				    	}
			    	}
			    	// Stops at the first non-matching line, at end of file, or once 16 results are
			    	// held, since the size check runs before each add.
			    	while(b != -1 && results.size() <= 15 && toLowerCase(sb.toString()).startsWith(search)) {
			    		sb = new StringBuffer();
			    		b = dis.read();
				    	while(b != 10 && b != -1) {
					    	sb.append((char)(b == 184 ? 1105 : (b >= 192 && b <= 255 ? b + 848 : b)));
					    	b = dis.read();
					    }
				    	if(toLowerCase(sb.toString()).startsWith(search)) results.addElement(sb.toString());
			    	}
			    	dis.close();
			    	System.gc();
			    } catch(Exception e) {
			    	error = true;
			    }

			    // Any exception, including a missing resource, sets error; results gathered before
			    // it still follow the message.
			    if(results.isEmpty() || error) addResultItem("Не найдено");
				for(int i = 0; i < results.size(); i++) {
					addResultItem((String)results.elementAt(i));
				}
				
			} else {
				addResultItem("Введите 2 или более символа");
			}
		}
	}
	
	private void addResultItem(String strItem) {
		StringItem si = new StringItem(null, strItem, Item.HYPERLINK);
		si.setLayout(Item.LAYOUT_NEWLINE_AFTER);
		// The empty-label item command makes the hyperlink selectable.
		si.setDefaultCommand(new Command("", Command.ITEM, 1));
		si.setItemCommandListener(new DetailCommandListener(this));
		form.append(si);
	}
	
	private String toLowerCase(String str) {
		// Characters outside the alphabet, such as Latin letters, pass through unchanged.
		for(int i = 0; i < lowerAlphabet.length(); i++) {
			str = str.replace(upperAlphabet.charAt(i), lowerAlphabet.charAt(i));
		}
		return str;
	}

	@Override
	public void commandAction(Command c, Displayable d) {
		// Only the exit command is handled; notifyDestroyed ends the MIDlet without calling
		// destroyApp.
		if(c == exitCommand) {
			notifyDestroyed();
		}
	}
	
	public void pauseApp() {}

	public void destroyApp(boolean unconditional) {}
}
