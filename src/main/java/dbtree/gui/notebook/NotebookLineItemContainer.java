/*
 * Parent of notebook lines; a selected line asks it to remove that line when Delete is pressed.
 */
package dbtree.gui.notebook;

public interface NotebookLineItemContainer {

	public void removeNotebookLineItem(NotebookLineItem notebookLineItem);

	public boolean needsDBStructureBrowser();
}
