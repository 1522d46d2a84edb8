package dbtree.gui.notebook.command;

/**
 * Hands out the one shared command system.
 */
public class CommandSystemFactory
{
	private static final CommandSystem instance = new CommandSystem();

	public static CommandSystem getInstance()
	{
		return instance;
	}
}
