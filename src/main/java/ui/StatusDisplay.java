package ui;

/**
 * トレイの状態表示のうち、TrayManager に無いもの (状態を消す、トレイを作る).
 */
final class StatusDisplay {

	private StatusDisplay() {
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
		infoPopup.setIndexer(MainUI.instance.getSearchFolders());
		TrayManager.createTray(MainUI.instance, MainUI.shell, infoPopup);
	}
}
