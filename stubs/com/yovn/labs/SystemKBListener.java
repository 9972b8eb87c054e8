// Windows のキーボードフック com.yovn.labs.SystemKBListener の代わり（このプロジェクトが使う部分のみ）
package com.yovn.labs;

/**
 * システム全体のキー入力を受け取るリスナー. キーは Windows の仮想キーコードで渡す.
 */
public interface SystemKBListener {

	void keyDown(int vk);

	void keyUp(int vk);
}
