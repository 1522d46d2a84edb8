package dbtree.gui.connectionpanel;

import dbtree.model.DBTreeConnection;

import java.awt.Font;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * A notebook cell: SQL text coloured as it is edited.
 */
public class StyledEntryPane extends JTextPane
{
	DBTreeConnection connection = null;
	SQLStyledCodeModel codeModel = new SQLStyledCodeModel();
	boolean stylePending = false;

	public StyledEntryPane(DBTreeConnection connection)
	{
		this.connection = connection;
		setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		getDocument().addDocumentListener(new DocumentListener()
		{
			public void insertUpdate(DocumentEvent e)
			{
				restyle();
			}

			public void removeUpdate(DocumentEvent e)
			{
				restyle();
			}

			public void changedUpdate(DocumentEvent e)
			{
				//Attribute changes only, such as the colouring itself.
			}
		});
	}

	private void restyle()
	{
		if (stylePending)
			return;
		stylePending = true;
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				stylePending = false;
				codeModel.styleDocument(getStyledDocument());
			}
		});
	}

	private String getAllText()
	{
		Document doc = getDocument();
		try
		{
			return doc.getText(0, doc.getLength());
		}
		catch (BadLocationException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The statement at the caret, without its ';'. A caret right after a ';' means the statement that ';' ends.
	 */
	public String getSQL()
	{
		String text = getAllText();
		int caret = getCaretPosition();
		if (caret > 0 && text.charAt(caret - 1) == ';')
			caret--;
		int start = text.lastIndexOf(';', caret - 1) + 1;
		int end = text.indexOf(';', caret);
		if (end == -1)
			end = text.length();
		return text.substring(start, end).trim();
	}

	/**
	 * Selects the text while it is only "--" comment lines (the instructions), so typing replaces it.
	 */
	public void highlightInfoText()
	{
		String[] lines = getAllText().split("\n");
		for (int i = 0; i < lines.length; i++)
		{
			String line = lines[i].trim();
			if (line.length() > 0 && !line.startsWith("--"))
				return;
		}
		selectAll();
	}
}
