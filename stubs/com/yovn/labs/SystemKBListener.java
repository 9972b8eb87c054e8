// Stand-in for the Windows keyboard hook com.yovn.labs.SystemKBListener (only the parts this project uses)
package com.yovn.labs;

/**
 * Listener for system-wide key input. Keys are given as Windows virtual key codes.
 */
public interface SystemKBListener {

	void keyDown(int vk);

	void keyUp(int vk);
}
