package ui;

/**
 * トレイアイコンへの状態表示. 表示そのものは TrayManager が行う.
 */
final class StatusDisplay {

	private StatusDisplay() {
	}

	/**
	 * 状態をトレイに表示する.
	 *
	 * @param status 表示する文字列
	 * @param balloon true ならバルーン、false ならアイコンのツールチップ
	 */
	static void showStatus(String status, boolean balloon) {
		TrayManager.setTooltip(status, balloon);
	}

	static void setStatus(String status, boolean balloon) {
		TrayManager.setTooltip(status, balloon);
	}

	static void showMessage(String status, boolean balloon) {
		TrayManager.setTooltip(status, balloon);
	}

	/**
	 * アイコンのツールチップに残っている状態を消す. トレイアイコンと監視はそのまま.
	 */
	static void clearStatus() {
		TrayManager.setTooltip(null, false);
	}

	/**
	 * まだトレイが無い時にトレイアイコンを作成する.
	 */
	static void create() {
		IndexInfoPopup infoPopup = new IndexInfoPopup();
		infoPopup.setIndexer(MainUI.instance.getConnection());
		TrayManager.createTray(MainUI.instance, MainUI.shell, infoPopup);
	}
}
