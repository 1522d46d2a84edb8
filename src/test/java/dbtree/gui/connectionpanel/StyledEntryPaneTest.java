package dbtree.gui.connectionpanel;

import static org.junit.Assert.*;

import org.junit.Test;

public class StyledEntryPaneTest {

	private static String sqlAt(StyledEntryPane sep, int caret) {
		sep.setCaretPosition(caret);
		return sep.getSQL();
	}

	@Test
	public void getSQLTakesTheStatementAtTheCaret() {
		StyledEntryPane sep = new StyledEntryPane(null);
		String text = "select 1;\n  select 2 ;select 3\n";
		sep.setText(text);
		assertEquals("select 1", sqlAt(sep, 0));
		assertEquals("right after a ';' is the statement it ends", "select 1", sqlAt(sep, 9));
		assertEquals("select 2", sqlAt(sep, 10));
		assertEquals("select 2", sqlAt(sep, text.indexOf("3") - 7));
		assertEquals("select 3", sqlAt(sep, text.indexOf("3") - 6));
		assertEquals("select 3", sqlAt(sep, text.length()));
	}

	@Test
	public void highlightInfoTextSelectsOnlyCommentText() {
		StyledEntryPane sep = new StyledEntryPane(null);
		sep.setText("-- run with CTRL-Enter\n\n-- end with ;");
		sep.highlightInfoText();
		assertEquals(sep.getText(), sep.getSelectedText());
		sep.setText("-- a comment\nselect 1");
		sep.highlightInfoText();
		assertNull(sep.getSelectedText());
	}
}
