/*
 * Sets up syntax colouring for an SQL entry pane by registering key phrases in three bold colour
 * groups: standard SQL words, DDL words, and the notebook's own command phrases. It also registers
 * block comments, line comments and single-quoted strings. Each addXKeyword method wraps the
 * phrase in a KeyPhrase and passes it with its colour to the inherited setStyle.
 */
package dbtree.gui.connectionpanel;

import camfucius.gui.styledcodepane.BoundedTextSection;
import camfucius.gui.styledcodepane.DefaultStyledCodeModel;
import camfucius.gui.styledcodepane.KeyPhrase;
import camfucius.gui.styledcodepane.SingleLineComment;

import java.awt.Color;
import java.awt.Font;

import javax.swing.text.StyleContext;

public class SQLStyledCodeModel extends DefaultStyledCodeModel {

	public static final Color SQL_COLOR = Color.black;
	public static final Color CODE_COLOR = Color.blue;
	public static final Color DDL_COLOR = new Color(119, 21, 14);
	public static final Color COMMENT_COLOR = new Color(0, 150, 0);
	public static final Color QUOTES_COLOR = new Color(100, 0, 0);


	public SQLStyledCodeModel() {
		// Each model gets its own new StyleContext, which is passed to the base model before any
		// style is registered below.
		super(new StyleContext());
		
		addSQLKeyword("SELECT");
		addSQLKeyword("DISTINCT");
		addSQLKeyword("FROM");
		addSQLKeyword("WHERE");
		// Multi-word phrases such as CONNECT BY are registered as one phrase, not as two separate
		// words.
		addSQLKeyword("CONNECT BY");
		addSQLKeyword("START WITH");
		addSQLKeyword("UPDATE");
		addSQLKeyword("DELETE");
		addSQLKeyword("GROUP BY");
		addSQLKeyword("ORDER");
		addSQLKeyword("BY");
		addSQLKeyword("EXISTS");
		addSQLKeyword("AND");
		addSQLKeyword("OR");
		addSQLKeyword("BETWEEN");
		addSQLKeyword("NOT");
		addSQLKeyword("IS");
		addSQLKeyword("NULL");
		addSQLKeyword("LIKE");
		addSQLKeyword("IN");
		addSQLKeyword("UNION");
		addSQLKeyword("ASC");
		addSQLKeyword("INSERT");
		addSQLKeyword("INTO");
		addSQLKeyword("VALUES");
		// The semicolon is registered like a word, so statement terminators show in bold SQL
		// colour.
		addSQLKeyword(";");
		addSQLKeyword("DESC");
		addSQLKeyword("JOIN");
		// SET is registered here, and SET HEIGHT is registered separately as a code phrase below.
		addSQLKeyword("SET");

		addDDLKeyword("ALTER");
		addDDLKeyword("ADD");
		addDDLKeyword("DROP");
		addDDLKeyword("TABLE");
		addDDLKeyword("COLUMN");
		addDDLKeyword("INTEGER");
		addDDLKeyword("VARCHAR");
		addDDLKeyword("CHAR");
		addDDLKeyword("CREATE");
		addDDLKeyword("PRIMARY KEY");
		addDDLKeyword("FOREIGN KEY");
		addDDLKeyword("REFERENCES");
		addDDLKeyword("INDEX");
		
		addCodeKeyword("INFO");
		addCodeKeyword("DESCRIBE");
		addCodeKeyword("FIND TABLE");
		addCodeKeyword("DATABASE MODEL");
		addCodeKeyword("DISPLAY TABLE");
		addCodeKeyword("DISPLAY TABLES");
		addCodeKeyword("DISPLAY INDEXES");
		addCodeKeyword("ROW COUNT");
		addCodeKeyword("CLEAR");
		addCodeKeyword("COLLAPSE");
		addCodeKeyword("EXPAND");
		addCodeKeyword("FLIP");
		addCodeKeyword("SET HEIGHT");
		addCodeKeyword("DATA TYPES");

		setStyle(new BoundedTextSection("/*", "*/"), COMMENT_COLOR);
		setStyle(new SingleLineComment("--"), COMMENT_COLOR);
		setStyle(new BoundedTextSection("'", "'"), QUOTES_COLOR);

	}
	
	/**
	 * The three add methods differ only in colour and all use bold, so a caller can extend any
	 * group after construction.
	 */
	public void addSQLKeyword(String keyword) {
		setStyle(new KeyPhrase(keyword, false), SQL_COLOR, Font.BOLD);
	}

	public void addDDLKeyword(String keyword) {
		setStyle(new KeyPhrase(keyword, false), DDL_COLOR, Font.BOLD);
	}

	public void addCodeKeyword(String keyword) {
		setStyle(new KeyPhrase(keyword, false), CODE_COLOR, Font.BOLD);
	}

}
