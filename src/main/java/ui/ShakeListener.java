/*
 * Callback that MouseShakeTask calls each time it detects a mouse shake.
 */
package ui;

public interface ShakeListener {

	void onShake();
}
