/*
 * Holds one shared IndexFileMap, created at class initialization, and returns that same object to
 * every caller.
 */
package ui;

public final class InstanceHolder
{
	private static IndexFileMap instance = new IndexFileMap();

	public static IndexFileMap getInstance()
	{
		return instance;
	}
}
