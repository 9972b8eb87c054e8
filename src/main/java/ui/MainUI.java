package ui;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import org.apache.commons.io.IOUtils;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

import app.core.ConfigStore;
import app.core.DocPreview;
import app.core.FileEntry;
import app.core.HttpServer;
import app.core.LicenseManager;
import app.core.PagedText;
import app.core.RecentFileList;
import app.core.SearchBiz;
import app.core.SearchFilter;
import app.core.SelectionList;
import app.core.TextExtractor;
import app.core.TextRange;
import app.core.UpdateNotifier;
import lang.Translator;

/**
 * メイン画面とプログラムの起動
 */
public final class MainUI implements MainView, OptionsView, StatusView {

	static MainUI instance;
	static Display display;
	static Shell shell;
	static Label statusLabel;
	static Menu listMenu;
	static MenuItem statusMenuItem, filterStatusMenuItem, optionMenuItem, proxyMenuItem, helpMenuItem,
			recreateIndexMenuItem, stopMenuItem, registerMenuItem, exitMenuItem;
	static PaginatedTableWidget resultView;
	static PdfTextView contentView;
	static SearchBox searchBox;
	static SashForm mainSplitter;
	static ImageCanvas homeButton;
	static Label notificationLabel;
	static Image noticeImage, noticeBImage, notice2Image, notice2BImage;
	static Label registerLabel;
	static Button lineNoButton, filenameButton, contentButton;
	static Spinner fontSizeSpinner, barHeightSpinner;
	static Combo fontCombo;
	static ToolBar findToolBar;
	static ToolItem findNextItem, findPrevItem;
	static MenuItem lineViewItem, abstractViewItem;

	static boolean contentSearchMode = true;
	static String searchKey = "";
	static int lastCloseTime;
	static ServerSocket instanceSocket;
	static int searchOption;
	static int resultCount;
	static String notificationText = "";
	static UpdateNotifier notifier;
	static IndexInfoPopup indexInfoPopup;

	// 並び順 (0 と 1 は config.xml の ListOrder と同じ)
	static final int sortTimeDescendingKey = 0, sortTimeAscendingKey = 1, sortTypeAscKey = 2,
			sortTypeDescKey = 3, sortFileAscKey = 4, sortFileDescKey = 5;
	private static final String[] sortFields = { "filedate", "filedate", "extension", "extension",
			"shortname", "shortname" };
	private static final boolean[] sortAscending = { false, true, true, false, true, false };

	private static SearchBar searchBar;
	private static Button searchButton;
	private static Combo indexCombo;
	private static SashForm viewSplitter;
	private static StackLayout viewStack;
	private static PreviewBrowser previewBrowser;
	private static SynonymLink synonymLink;
	private static boolean searchedContent = true;
	private static final List<MenuItem> sortItems = new ArrayList<MenuItem>();
	private static final TrayToggleListener trayToggle = new TrayToggleListener();

	String stoppedAt = "";
	String statusText = "";
	PagedText pdfPreview, excelPreview, pptPreview, pptxPreview;

	private final SelectionList connection = new SelectionList();
	private final ArrayList<String> checkedItems = new ArrayList<String>();
	// 絞り込みの条件 (FilterDialog) と最近開いたファイル
	private final SearchFilter filterSettings = new SearchFilter();
	private final RecentFileList recentFiles = new RecentFileList();
	private LicenseState licenseState;
	// 索引作成・検索の中止フラグ (何も動いていない時は true)
	private volatile boolean stopped = true;
	private List results;
	private String keywords = "";
	private String query = "";
	private int updateResult;

	/**
	 * 検索・索引スレッドからの通知を画面スレッドへ渡す
	 */
	private final UiController controller = new UiController() {
		private final MainUI ui = MainUI.this;

		public void reset() {
			display.asyncExec(new ResetUiRunnable());
		}

		public boolean showHit(SearchEntry entry) {
			display.asyncExec(new FoundCountUpdater(ui, entry));
			return true;
		}

		public void showFileProgress(String entry, int total, int current, boolean cancel) {
			statusText = entry;
			display.asyncExec(new IndexProgressRunnable(ui, cancel, total, current));
		}

		public void showFolderProgress(String id, int total, int current, boolean cancel) {
			statusText = id;
			display.asyncExec(new FolderProgressRunnable(ui, cancel, total, current));
		}

		public void showFileSkipped(String entry) {
			statusText = entry;
			display.asyncExec(new IndexSkippedRunnable(ui));
		}

		public boolean showSearchResults(String words, List items, long time, boolean cancel, String include,
				String exclude) {
			resultCount = items.size();
			display.asyncExec(new ShowResultsRunnable(ui, "(" + time / 1000.0 + "s)", new ArrayList(items), words,
					query));
			return !cancel;
		}

		public void indexingFinished(int result) {
			display.asyncExec(new IndexFinishedRunnable(ui, result));
		}

		// 更新の結果は indexUpdateFinished で中止フラグを読んだ後に画面へ渡す
		public void setUpdateResult(int result) {
			updateResult = result;
		}

		public void showIndexDeleted(String filename, boolean cancel) {
			display.asyncExec(new IndexDeletedRunnable(ui, cancel, filename));
		}

		public void setStoppedAt(String path) {
			stoppedAt = path;
		}

		public boolean isStopped() {
			return stopped;
		}

		public void setStopFlag(boolean stop) {
			stopped = stop;
		}

		public void endWork() {
			setStopped(true);
			display.asyncExec(new HideProgressRunnable(ui));
			display.asyncExec(new ViewRefreshTask(ui));
		}

		public void showIndexingFolders(String folders, boolean cancel) {
			display.asyncExec(new IndexStatusUpdater(ui, cancel, folders));
		}

		public void showSearching(boolean cancel) {
			display.asyncExec(new PauseStatusUpdater(ui, cancel));
		}

		public void showCountingStarted(boolean cancel) {
			display.asyncExec(new BeginCountingRunnable(ui, cancel));
		}

		public void showCountingFinished(boolean cancel) {
			display.asyncExec(new StatusTextUpdater(ui, cancel));
		}

		public void showFileOperation(String command, String path) {
			display.asyncExec(new CombinedStatusRunnable(ui, path, command));
		}

		public void showFileOperationDone(String command, String target) {
			display.asyncExec(new SetStatusTextRunnable(ui, command));
		}

		public void showProcessing() {
			display.asyncExec(new StatusMessageSetter(ui, localize("processing")));
		}

		public void showIndexedPath(String path) {
			display.asyncExec(new StatusTextSetter(ui, path));
		}

		public void showIndexFolderChanged(String oldFolder, String newFolder) {
			display.asyncExec(new IndexFolderChangedNotice(ui, oldFolder, newFolder));
		}

		public void showIndexDiskMissing() {
			// 索引のディスクが見つからない: スレッドは何もせずに終わる
			setStopped(true);
			display.asyncExec(new DiskChangedRunnable(ui));
		}
	};

	private MainUI() {
		ConfigStore.open("config.xml");
		ConfigStore.readSearchFolders(connection);
		SearchBiz.setListener(controller);
		recentFiles.load();
	}

	public static void main(String[] args) {
		display = new Display();
		shell = new Shell(display);
		ConfigStore.open("config.xml");
		AppUtil.debugMode = ConfigStore.isDebugMode();
		// 初回起動: 言語の選択
		if ("none".equals(ConfigStore.getIndexDir())) {
			chooseLanguage();
		}
		Translator.getInstance();
		// 多重起動の防止
		try {
			instanceSocket = new ServerSocket(ConfigStore.getPort(), 10,
					InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 }));
		} catch (IOException e) {
			if (AppUtil.isPortInUse()) {
				display.dispose();
				return;
			}
		}
		// 試用期間とライセンス
		AppUtil.initCipher();
		long days = ConfigStore.open("config.xml").getRemainingTrialDays();
		instance = new MainUI();
		if (!hasLicenseKey() && !(new LicenseDialog(shell, days).runDialog()
				&& (days >= 0 || hasLicenseKey()))) {
			display.dispose();
			return;
		}
		instance.licenseState = hasLicenseKey() ? LicenseState.VALID_LICENSE
				: days >= 0 ? LicenseState.TRIAL_PERIOD : LicenseState.TRIAL_OVERDUE;
		TextHighlightColors.applyScheme(ConfigStore.getColorTheme());
		AppUtil.barHeight = Integer.parseInt(ConfigStore.getBarHeight());
		AppUtil.pageSize = ConfigStore.getPageSize();
		AppUtil.tableHeight = ConfigStore.getTableHeight();
		AppUtil.listOrder = Integer.parseInt(ConfigStore.getListOrder());
		AppUtil.keyboardMonitorMode = ConfigStore.getKeyboardMonitorEnable();

		HttpServer.start();
		instance.createContents();
		shell.open();
		// 初回は設定した索引を作成し、以後は中断した索引作成の再開、または索引の更新
		if ("none".equals(ConfigStore.getIndexDir())) {
			if (showSearchOptions(true)) {
				instance.recreateIndex(true, true);
				applyTrayMode();
				AppUtil.controlService();
			}
		} else if (!"100".equals(ConfigStore.getProgress())) {
			// 中断がなければ再開ではなく更新
			instance.startIndexUpdate(ConfigStore.getLasttimeReturnValue() != 0 ? AppUtil.optionResumeUpdate : AppUtil.optionUpdateIndex);
		} else if (!"1".equals(ConfigStore.getTrayProgram())) {
			instance.startIndexUpdate(AppUtil.optionUpdateIndex);
		}
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		// 残っている索引・検索スレッドも終わらせる
		try {
			display.dispose();
		} finally {
			System.exit(0);
		}
	}

	private static void chooseLanguage() {
		String lang = new LanguageDialog(shell, ConfigStore.getLang()).chooseLanguage();
		int code = 2;
		if ("Japanese".equalsIgnoreCase(lang)) {
			code = "Taiwan".equals(RegionConfig.region) ? 3 : 1;
		} else if ("Chinese Simplified".equalsIgnoreCase(lang)) {
			code = 0;
		} else if ("Chinese Traditional".equalsIgnoreCase(lang)) {
			code = 3;
		}
		ConfigStore.setLang(code);
	}

	private static boolean hasLicenseKey() {
		// 保存したキーもライセンスサーバーが認めた時だけ有効 (RegisterOkListener と同じ答え)
		String key = ConfigStore.getStateCode().trim();
		String answer = key.isEmpty() || "none".equals(key) ? "" : LicenseManager.checkLicense(key);
		return "2".equals(answer) || "3".equals(answer);
	}

	private void createContents() {
		shell.setText(localize("Title") + localize("Version"));
		shell.setImage(loadImage("logo.png"));
		createMenuBar();
		String[] size = ConfigStore.getDisplaySize().split(":");
		shell.setBounds(Integer.parseInt(size[2]), Integer.parseInt(size[3]), Integer.parseInt(size[0]),
				Integer.parseInt(size[1]));
		shell.setLayout(new FillLayout());
		Cursor hand = display.getSystemCursor(SWT.CURSOR_HAND);
		noticeImage = loadImage("notify0.png");
		noticeBImage = loadImage("notify1.png");
		notice2Image = loadImage("notify2.png");
		notice2BImage = loadImage("notify3.png");

		// 上段: 検索バーとボタン類
		mainSplitter = new SashForm(shell, SWT.VERTICAL);
		mainSplitter.addControlListener(new SashResizeListener());
		Composite top = new Composite(mainSplitter, SWT.NONE);
		top.setLayout(new GridLayout(7, false));
		searchBar = new SearchBar(this, top, new GridData(SWT.FILL, SWT.CENTER, true, false), display);
		searchBox = searchBar.searchText;
		searchBox.setMessage(localize("TextInit"));
		searchButton = new Button(top, SWT.PUSH);
		searchButton.setText(localize("Search"));
		searchButton.addSelectionListener(new ActionListener(this));
		indexCombo = new Combo(top, SWT.READ_ONLY);
		fillIndexCombo();
		indexCombo.addSelectionListener(new RefreshSelectionAdapter());
		homeButton = new ImageCanvas(top, SWT.NONE);
		homeButton.loadImage(MainUI.class.getResourceAsStream(getHomeResourcePath()));
		homeButton.setToolTipText(localize("Homepage"));
		homeButton.addMouseTrackListener(new CursorHoverListener(hand));
		homeButton.addMouseListener(new HomeLinkListener());
		notificationLabel = new Label(top, SWT.NONE);
		notificationLabel.setImage(noticeImage);
		notificationLabel.addMouseTrackListener(new NotifyLabelHoverListener(hand));
		notificationLabel.addMouseListener(new NotificationClickListener());
		registerLabel = new Label(top, SWT.NONE);
		registerLabel.setText(localize("Buy"));
		registerLabel.setToolTipText(localize("onlinebuy"));
		registerLabel.setVisible(licenseState != LicenseState.VALID_LICENSE);
		registerLabel.addMouseTrackListener(new HoverStateListener());
		registerLabel.addMouseListener(new LaunchLinkListener());
		updateRegisterLabel(false);
		CLabel menuLabel = new CLabel(top, SWT.NONE);
		menuLabel.setText("≡");
		menuLabel.setBackground(TextHighlightColors.getForegroundColor());
		menuLabel.addMouseListener(new TrayMenuBuilderListener(menuLabel));
		menuLabel.addMouseTrackListener(new LabelHoverListener(menuLabel));

		Composite modeRow = new Composite(top, SWT.NONE);
		modeRow.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 7, 1));
		modeRow.setLayout(new RowLayout());
		contentButton = new Button(modeRow, SWT.RADIO);
		contentButton.setSelection(true);
		contentButton.addSelectionListener(new ContentRadioListener());
		Label label = new Label(modeRow, SWT.NONE);
		label.setText(localize("RdoSearchContent"));
		label.addMouseListener(new ContentLabelClickListener());
		filenameButton = new Button(modeRow, SWT.RADIO);
		filenameButton.addSelectionListener(new FilenameRadioListener());
		label = new Label(modeRow, SWT.NONE);
		label.setText(localize("RdoSearchFilename"));
		label.addMouseListener(new FilenameLabelClickListener());
		barHeightSpinner = new Spinner(modeRow, SWT.BORDER);
		barHeightSpinner.setValues(AppUtil.tableHeight, 20, 200, 0, 1, 10);
		barHeightSpinner.addSelectionListener(new TableHeightSelectionAdapter());
		synonymLink = new SynonymLink(modeRow, SWT.NONE, (word, synonym) -> {
			searchBox.setText(searchBox.getText().replace(word, synonym));
			startSearch();
		});

		// 下段: 検索結果の一覧と内容表示
		viewSplitter = new SashForm(mainSplitter, SWT.HORIZONTAL);
		resultView = new PaginatedTableWidget(viewSplitter, SWT.NONE, AppUtil.pageSize, 0);
		statusLabel = resultView.getStatusLabel();
		TableViewer viewer = resultView.getTableViewer();
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		new TableViewerColumn(viewer, SWT.NONE).setLabelProvider(new FirstColumnLabelProvider());
		TableViewerColumn column = new TableViewerColumn(viewer, SWT.NONE);
		column.getColumn().setText(localize("FileName"));
		column.setLabelProvider(new SecondColumnLabelProvider());
		column = new TableViewerColumn(viewer, SWT.NONE);
		column.getColumn().setText(localize("UpdatedDate"));
		column.setLabelProvider(new ThirdColumnLabelProvider());
		resultView.getBottomBar().bindUI(this);
		resultView.getBottomBar().getTable().addSelectionListener(new ResultSelectListener());
		createResultMenu(resultView.getBottomBar().getTable());
		setSortItemsEnabled(false);

		Composite viewArea = new Composite(viewSplitter, SWT.NONE);
		viewArea.setLayout(new GridLayout(4, false));
		findToolBar = new ToolBar(viewArea, SWT.FLAT);
		findPrevItem = new ToolItem(findToolBar, SWT.PUSH);
		findPrevItem.setText("▲");
		findPrevItem.addSelectionListener(new SecondaryActionListener());
		findNextItem = new ToolItem(findToolBar, SWT.PUSH);
		findNextItem.setText("▼");
		findNextItem.addSelectionListener(new PrimaryActionListener());
		lineNoButton = new Button(viewArea, SWT.TOGGLE);
		lineNoButton.setText(localize("LineDisplay"));
		lineNoButton.setEnabled(false);
		lineNoButton.addSelectionListener(new SelectionCheckListener());
		fontCombo = new Combo(viewArea, SWT.READ_ONLY);
		fontSizeSpinner = new Spinner(viewArea, SWT.BORDER);
		Composite stackArea = new Composite(viewArea, SWT.NONE);
		stackArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 4, 1));
		viewStack = new StackLayout();
		stackArea.setLayout(viewStack);
		contentView = new PdfTextView(stackArea, SWT.NONE, this, new PagedText());
		contentView.addMouseListener(new PdfLineMouseListener());
		contentView.addKeyListener(new SelectAllKeyListener());
		viewStack.topControl = contentView;
		previewBrowser = new PreviewBrowser(stackArea, SWT.NONE);
		previewBrowser.initContextMenu(this);
		TreeSet<String> fonts = new TreeSet<String>();
		for (FontData data : display.getFontList(null, true)) {
			fonts.add(data.getName());
		}
		fontCombo.setItems(fonts.toArray(new String[0]));
		fontCombo.setText(contentView.getFont().getFontData()[0].getName());
		fontCombo.addSelectionListener(new SearchTriggerListener());
		fontSizeSpinner.setValues(contentView.getFontHeight(), 6, 50, 0, 1, 5);
		fontSizeSpinner.addModifyListener(new SearchTextModifyListener());
		String[] ratio = ConfigStore.getRatio().split(":");
		viewSplitter.setWeights(new int[] { Integer.parseInt(ratio[0]), Integer.parseInt(ratio[1]) });

		shell.addDisposeListener(new ShutdownListener());
		shell.addListener(SWT.Close, new ActivityListener());
		shell.addListener(SWT.Close, event -> keepBounds());
		display.addListener(SWT.Close, new DisplayCloseListener());
		indexInfoPopup = new IndexInfoPopup();
		indexInfoPopup.setIndexer(connection);
		ConfigStore.open("config.xml");
		if ("1".equals(ConfigStore.getTrayProgram())) {
			startTray();
		}
		new ShakeWatcher(display, () -> display.asyncExec(new RestoreWindowTask(this)));
		// お知らせの確認
		notifier = new UpdateNotifier();
		new Thread(() -> {
			final String text = notifier.checkNotice();
			display.asyncExec(() -> {
				notificationText = text;
				if (!text.isEmpty() && !notificationLabel.isDisposed()) {
					notificationLabel.setImage(notice2Image);
				}
			});
		}).start();
	}

	/**
	 * 検索結果一覧の右クリックメニュー (項目の位置は MenuStateListener に合わせる)
	 */
	private void createResultMenu(Table table) {
		Menu menu = new Menu(table);
		table.setMenu(menu);
		menu.addListener(SWT.Show, new MenuStateListener(this, menu));
		addItem(menu, SWT.PUSH, localize("Folder")).addSelectionListener(new OpenFileListener(this));
		addItem(menu, SWT.PUSH, localize("Copy")).addSelectionListener(new CopyPathListener(this));
		addItem(menu, SWT.SEPARATOR, null);
		addItem(menu, SWT.PUSH, localize("GotoPDFPage")).addListener(SWT.Selection, new GotoPdfPageMenuListener());
		addItem(menu, SWT.SEPARATOR, null);
		lineViewItem = addItem(menu, SWT.CHECK, localize("LineDisplay"));
		lineViewItem.addListener(SWT.Selection, new LineViewItemListener());
		addItem(menu, SWT.PUSH, localize("Opentext")).addSelectionListener(new InvokeActionListener(this));
		abstractViewItem = addItem(menu, SWT.CHECK, localize("DisplayHighlighKey"));
		abstractViewItem.addListener(SWT.Selection, new ToggleCheckListener());
		addItem(menu, SWT.SEPARATOR, null);
		addItem(menu, SWT.PUSH, localize("SelectAll")).addSelectionListener(new SelectAllListener(this));
		addItem(menu, SWT.PUSH, localize("ExportList")).addSelectionListener(new ExportTextListener(this));
		addItem(menu, SWT.PUSH, localize("ShowHeader")).addSelectionListener(new ToggleHeaderListener(this));
		Menu sortMenu = addMenu(menu, localize("ListOrderInit"));
		addSortItem(sortMenu, sortTimeAscendingKey).addListener(SWT.Selection, new ResultSortTimeAscListener());
		addSortItem(sortMenu, sortTimeDescendingKey).addListener(SWT.Selection, new ResultSortTimeDescListener());
		addSortItem(sortMenu, sortTypeAscKey).addListener(SWT.Selection, new ResultSortTypeAscListener());
		addSortItem(sortMenu, sortTypeDescKey).addListener(SWT.Selection, new ResultSortTypeDescListener());
		addSortItem(sortMenu, sortFileAscKey).addListener(SWT.Selection, new ResultSortFileAscListener());
		addSortItem(sortMenu, sortFileDescKey).addListener(SWT.Selection, new ResultSortFileDescListener());
		addItem(menu, SWT.SEPARATOR, null);
		addItem(menu, SWT.PUSH, localize("LockHeader")).addSelectionListener(new ToggleOnListener(this));
		addItem(menu, SWT.PUSH, localize("UnlockHeader")).addSelectionListener(new ToggleOffListener(this));
		addItem(menu, SWT.SEPARATOR, null);
		addItem(menu, SWT.PUSH, localize("FileCopy")).addListener(SWT.Selection, event -> copyOrMove(true));
		addItem(menu, SWT.PUSH, localize("FileMove")).addListener(SWT.Selection, event -> copyOrMove(false));
		addItem(menu, SWT.PUSH, localize("Delete")).addListener(SWT.Selection, event -> deleteSelected());
	}

	private void createMenuBar() {
		Menu bar = new Menu(shell, SWT.BAR);
		shell.setMenuBar(bar);
		Menu menu = addMenu(bar, localize("Search"));
		addItem(menu, SWT.PUSH, localize("Reset")).addListener(SWT.Selection, new MainUiResetListener());
		addItem(menu, SWT.PUSH, localize("FilterDlgCaption")).addListener(SWT.Selection, event -> openFilterDialog());
		addItem(menu, SWT.PUSH, localize("RecentFile")).addListener(SWT.Selection, event -> openRecentFiles());
		addItem(menu, SWT.SEPARATOR, null);
		addSortItem(menu, sortTimeAscendingKey).addSelectionListener(new SortTimeAscListener(this));
		addSortItem(menu, sortTimeDescendingKey).addSelectionListener(new SortTimeDescListener(this));
		addSortItem(menu, sortTypeAscKey).addSelectionListener(new SortTypeAscListener(this));
		addSortItem(menu, sortTypeDescKey).addSelectionListener(new SortTypeDescListener(this));
		addSortItem(menu, sortFileAscKey).addSelectionListener(new SortFileAscListener(this));
		addSortItem(menu, sortFileDescKey).addSelectionListener(new SortFileDescListener(this));
		menu = addMenu(bar, localize("Indexing"));
		addItem(menu, SWT.PUSH, localize("DynamicIndex")).addSelectionListener(new StartIndexListener());
		addItem(menu, SWT.PUSH, localize("TrayMenuStop")).addListener(SWT.Selection, new StopIndexingMenuListener());
		addItem(menu, SWT.SEPARATOR, null);
		addItem(menu, SWT.PUSH, localize("IndexDataLocation")).addSelectionListener(new OpenIndexFolderListener());
		addItem(menu, SWT.PUSH, localize("IconSearchFolder")).addSelectionListener(new OpenSearchFolderListener());
		addItem(menu, SWT.PUSH, localize("ConfigFile")).addSelectionListener(new OpenConfigFileListener());
		menu = addMenu(bar, localize("UI"));
		addItem(menu, SWT.PUSH, localize("Preview")).addSelectionListener(new StaticActionListener(this));
		addItem(menu, SWT.PUSH, localize("ShowPanel")).addSelectionListener(new ShowPanelListener(this));
		addItem(menu, SWT.PUSH, localize("LineDisplay")).addSelectionListener(new LineViewMenuListener(this));
	}

	private static Menu addMenu(Menu parent, String text) {
		MenuItem item = addItem(parent, SWT.CASCADE, text);
		Menu menu = new Menu(item);
		item.setMenu(menu);
		return menu;
	}

	private static MenuItem addItem(Menu menu, int style, String text) {
		MenuItem item = new MenuItem(menu, style);
		if (text != null) {
			item.setText(text);
		}
		return item;
	}

	private static MenuItem addSortItem(Menu menu, int key) {
		String text = key < 2 ? localize(sortAscending[key] ? "SortbyTimeAscending" : "SortbyTimeDescending")
				: localize(key < 4 ? "SearchType3" : "FileName") + (sortAscending[key] ? " ↑" : " ↓");
		MenuItem item = addItem(menu, SWT.PUSH, text);
		sortItems.add(item);
		return item;
	}

	private static Image loadImage(String name) {
		InputStream in = MainUI.class.getResourceAsStream(name);
		Image image = new Image(display, in);
		IOUtils.closeQuietly(in);
		return image;
	}

	private static void startTray() {
		if (!isTrayReady()) {
			TrayManager.createTray(instance, shell, indexInfoPopup);
			TrayManager.startMonitor();
		}
		trayToggle.configure(shell, () -> display.asyncExec(new RestoreWindowTask(instance)));
		shell.addShellListener(trayToggle);
	}

	private void startIndexUpdate(int state) {
		IndexUpdateThread thread = new IndexUpdateThread();
		thread.configure(this, state);
		thread.start();
	}

	private void runSearchThread(int type) {
		setStopped(false);
		SearchFilter filter = filterSettings;
		filter.selectedPaths = checkedItems.isEmpty() ? null : checkedItems.toArray(new String[0]);
		SearchThread thread = new SearchThread();
		thread.configure(controller, connection, query, type, contentSearchMode, AppUtil.threadNameIndexSearch, "",
				"");
		thread.setSortOrder(sortFields[AppUtil.listOrder], sortAscending[AppUtil.listOrder]);
		thread.setFilter(filter);
		thread.start();
	}

	private static TableItem selectedItem() {
		TableItem[] items = resultView.getBottomBar().getSelectedItems();
		return items.length == 0 ? null : items[0];
	}

	private static String[] selectedPaths() {
		TableItem[] items = resultView.getBottomBar().getSelectedItems();
		String[] paths = new String[items.length];
		for (int i = 0; i < items.length; i++) {
			paths[i] = items[i].getText(0);
		}
		return paths;
	}

	private void copyOrMove(boolean copy) {
		String target = new DirectoryDialog(shell).open();
		if (target == null) {
			return;
		}
		CopyMoveThread thread = new CopyMoveThread();
		thread.configure(controller, selectedPaths(), target, copy);
		thread.start();
	}

	/* 絞り込み: 次の検索から効く */
	private void openFilterDialog() {
		int i = connection.getIndex();
		if (connection.size() > 0) {
			new FilterDialog(shell, filterSettings).showDialog(connection.getIncludes(i), connection.getExcludes(i));
		}
	}

	/* 最近開いたファイル: 選んだものを開く */
	private void openRecentFiles() {
		FileEntry entry = new RecentFilesDialog(shell, recentFiles).show();
		if (entry != null) {
			openFile(entry.path, entry.keyword, true);
		}
	}

	private void openFile(String path, String key, boolean content) {
		AppUtil.openFile(content, key, path, true);
		recentFiles.add(path, connection.getIndexName(connection.getIndex()), String.valueOf(System.currentTimeMillis()),
				content ? "1" : "0", key, true);
		recentFiles.save();
	}

	private void deleteSelected() {
		MessageBox box = new MessageBox(shell, SWT.ICON_QUESTION | SWT.OK | SWT.CANCEL);
		box.setText(localize("Confirm"));
		box.setMessage(localize("Delete"));
		if (box.open() != SWT.OK) {
			return;
		}
		DeleteThread thread = new DeleteThread();
		thread.configure(controller, selectedPaths());
		thread.start();
	}

	private static void openFolder(String path) {
		try {
			AppUtil.openInExplorer(new File(path));
		} catch (IOException e) {
			AppUtil.logDebug(e.getMessage());
		}
	}

	private void message(int icon, String text) {
		MessageBox box = new MessageBox(shell, icon | SWT.OK);
		box.setText(localize(icon == SWT.ICON_ERROR ? "ErrorInfo" : "Info"));
		box.setMessage(text);
		box.open();
	}

	static String localize(String key) {
		return Translator.translate(key);
	}

	static String getLogoName(boolean large) {
		return "logo.png";
	}

	static String getHomeResourcePath() {
		return instance.stopped ? "home.png" : "loading.gif";
	}

	static void updateSearchButton(boolean enabled) {
		searchButton.setEnabled(enabled);
	}

	static void setSortItemsEnabled(boolean enabled) {
		for (MenuItem item : sortItems) {
			item.setEnabled(enabled);
		}
	}

	static void setSearchMode(boolean content, boolean search) {
		contentSearchMode = content;
		if (search && content != searchedContent && !searchKey.isEmpty()) {
			startSearch();
		}
	}

	/**
	 * 内容表示の切り替え (0 プレビュー, 1 全文, 2 キーワード周辺, 3 行表示)
	 */
	static void applyViewMode(int mode) {
		viewStack.topControl = mode == 0 ? previewBrowser : contentView;
		contentView.getParent().layout();
		lineViewItem.setSelection(mode == 3);
		abstractViewItem.setSelection(mode == 2);
	}

	static void setLocked(boolean locked) {
		resultView.getBottomBar().locked = locked;
	}

	static void showSelectedLineView() {
		TableItem item = selectedItem();
		if (item != null) {
			instance.showLineView(item.getText(0), item.getText(2));
		}
	}

	static void toggleResultMaximized() {
		viewSplitter.setMaximizedControl(viewSplitter.getMaximizedControl() == null ? resultView : null);
	}

	static void showSelectedTextRange() {
		TableItem item = selectedItem();
		if (item != null) {
			instance.showTextRange(item.getText(0), item.getText(2));
		}
	}

	static void togglePreview() {
		TableItem item = selectedItem();
		if (item == null) {
			return;
		}
		if (PagedText.getViewMode() == ViewMode.PreviewView) {
			instance.showLineView(item.getText(0), item.getText(2));
		} else {
			instance.showPreview(item.getText(0));
		}
	}

	static void showSelectedFullText() {
		TableItem item = selectedItem();
		if (item != null) {
			instance.showFullText(item.getText(0), item.getText(2));
		}
	}

	static void startSearch() {
		String text = searchBox.getText().trim();
		if (text.isEmpty()) {
			return;
		}
		// 索引作成中は検索しない
		if (!instance.stopped) {
			display.asyncExec(new ShowUpdateIndexMessageRunnable(instance));
			return;
		}
		searchKey = text;
		searchedContent = contentSearchMode;
		instance.query = AppUtil.formatSearchKey(AppUtil.normalizeOperators(text), contentSearchMode);
		display.asyncExec(new StatusLabelSetter(instance, text));
		instance.runSearchThread(AppUtil.optionSearch);
	}

	static void onIndexComboSelected() {
		instance.connection.setIndex(indexCombo.getSelectionIndex());
		if (!searchKey.isEmpty()) {
			startSearch();
		}
	}

	static void openSearchFolder() {
		SelectionList list = instance.connection;
		if (list.size() > 0) {
			openFolder(list.getIncludes(list.getIndex()).split(";")[0]);
		}
	}

	static void openIndexFolder() {
		ConfigStore.open("config.xml");
		openFolder(ConfigStore.getIndexDir());
	}

	static void openConfigFile() {
		Program.launch(new File("config.xml").getAbsolutePath());
	}

	/**
	 * 最初のヒット行を選ぶかどうかを切り替えて全文表示を読み直す
	 */
	static void reloadSelectedFullText() {
		contentView.setSelecting(lineNoButton.getSelection());
		showSelectedFullText();
	}

	static void exitProgram() {
		instance.exit();
	}

	// 見えている窓の位置と大きさ (隠れた窓はプログラムが最後に与えた位置を読み、ウィンドウマネージャで動かした先を読まない)
	static void keepBounds() {
		if (shell.isVisible()) {
			Rectangle bounds = shell.getBounds();
			ConfigStore.setDisplaySize(bounds.width + ":" + bounds.height + ":" + bounds.x + ":" + bounds.y);
		}
	}

	static void saveOrShutdown() {
		instance.stopped = true;
		int[] weights = viewSplitter.getWeights();
		ConfigStore.setRatio(weights[0] + ":" + weights[1]);
		ConfigStore.open("config.xml").saveSettings();
		AppUtil.uninstallKeyHook();
		TextHighlightColors.disposeColors();
		HttpServer.stop();
		try {
			if (instanceSocket != null) {
				instanceSocket.close();
			}
		} catch (IOException e) {
			AppUtil.logDebug(e.getMessage());
		}
		instanceSocket = null;
	}

	static boolean isTrayReady() {
		return TrayManager.shell != null;
	}

	static boolean showSearchOptions(boolean showGuide) {
		SearchOptionsDialog dialog = new SearchOptionsDialog(shell, instance.connection);
		dialog.showDialog(showGuide);
		if (dialog.isCancelled()) {
			ConfigStore.readSearchFolders(instance.connection);
		} else {
			ConfigStore.open("config.xml").saveSettings();
		}
		fillIndexCombo();
		indexCombo.getParent().layout();
		return !dialog.isCancelled();
	}

	private static void fillIndexCombo() {
		indexCombo.removeAll();
		for (int i = 0; i < instance.connection.size(); i++) {
			indexCombo.add(instance.connection.getIndexName(i));
		}
		indexCombo.select(instance.connection.getIndex());
	}

	static void applyTrayMode() {
		shell.removeShellListener(trayToggle);
		ConfigStore.open("config.xml");
		// トレイに常駐する時だけスタートアップにリンクを置く
		String startup = AppUtil.getSpecialFolder("Startup");
		if ("1".equals(ConfigStore.getTrayProgram())) {
			startTray();
			AppUtil.copyToStartup(startup, getLogoName(false));
		} else if (isTrayReady()) {
			AppUtil.deleteStartupLink(startup);
			TrayManager.dispose(false);
			TrayManager.shell = null;
			instance.showWindow();
		}
	}

	static void updateRegisterLabel(boolean hover) {
		registerLabel.setForeground(display.getSystemColor(hover ? SWT.COLOR_RED : SWT.COLOR_BLUE));
	}

	void showResults(List list, String words, String statement) {
		results = list;
		keywords = words;
		resultView.setPageLoader(new PagedItemLoader(this, list, list));
		resultView.getController().setCurrentPage(0);
		resultView.refreshPage();
		ConfigStore.open("config.xml");
		if (searchedContent && "1".equals(ConfigStore.getSynonym())) {
			synonymLink.showSynonyms(searchKey);
		}
	}

	void sortContents(final int key) {
		if (results == null) {
			return;
		}
		Collections.sort(results, (a, b) -> {
			SearchEntry first = (SearchEntry) a;
			SearchEntry second = (SearchEntry) b;
			int c;
			if (key < 2) {
				c = Long.compare(Long.parseLong(first.fileDate), Long.parseLong(second.fileDate));
			} else if (key < 4) {
				c = AppUtil.getFileExtension(first.path).compareToIgnoreCase(AppUtil.getFileExtension(second.path));
			} else {
				c = AppUtil.getFileName(first.path).compareToIgnoreCase(AppUtil.getFileName(second.path));
			}
			return sortAscending[key] ? c : -c;
		});
		resultView.getController().setCurrentPage(0);
		resultView.refreshPage();
	}

	void setTableSort(int key) {
		AppUtil.listOrder = key;
		sortContents(key);
	}

	void search() {
		startSearch();
	}

	void reset() {
		resetSearchViews();
	}

	void resetSearchViews() {
		searchBox.setText("");
		new ResetUiStateRunnable(this).run();
		searchKey = "";
	}

	void requestStop(boolean stop) {
		setStopped(stop);
	}

	void openInExternalViewer() {
		contentView.openInExternalViewer();
	}

	void showPreview(String path) {
		String extension = AppUtil.getFileExtension(path).toLowerCase();
		// pdf・Excel・PowerPoint はテキストをページに分けて表示する (右クリックの前・次のページ)
		PagedText pages = new PagedText();
		if ("pdf".equals(extension)) {
			pdfPreview = pages;
		} else if ("xls".equals(extension) || "xlsx".equals(extension)) {
			excelPreview = pages;
		} else if ("ppt".equals(extension)) {
			pptPreview = pages;
		} else if ("pptx".equals(extension)) {
			pptxPreview = pages;
		} else {
			pages = null;
			boolean doc = "doc".equals(extension);
			previewBrowser.showUrl(doc ? DocPreview.convertToHtml(path) : path, path);
		}
		if (pages != null) {
			String text = TextExtractor.extractText(path);
			if (pages.setText(new ArrayList(), new StringBuffer(text))) {
				showPreviewPage(path, pages, 0);
			} else {
				previewBrowser.showHtml(toPreviewHtml(text), path);
			}
		}
		contentView.getPager().setViewMode(ViewMode.PreviewView);
		updateViewControls(ViewMode.PreviewView);
	}

	/* 前のページ */
	void showPreviousPreviewPage(String path) {
		PagedText pages = previewPages(path);
		showPreviewPage(path, pages, pages.getVisibleRange().start - AppUtil.maxViewLines);
	}

	/* 次のページ */
	void showNextPreviewPage(String path) {
		PagedText pages = previewPages(path);
		showPreviewPage(path, pages, pages.getVisibleRange().end + 1);
	}

	private PagedText previewPages(String path) {
		String extension = AppUtil.getFileExtension(path).toLowerCase();
		if ("pdf".equals(extension)) {
			return pdfPreview;
		}
		if (extension.startsWith("xls")) {
			return excelPreview;
		}
		return "ppt".equals(extension) ? pptPreview : pptxPreview;
	}

	private static void showPreviewPage(String path, PagedText pages, int start) {
		TextRange range = pages.pageRange(start);
		String text = String.join("\n", pages.getLines().subList(range.start, range.end + 1));
		previewBrowser.showHtml(toPreviewHtml(text), path);
	}

	private static String toPreviewHtml(String text) {
		return "<pre>" + text.replace("&", "&amp;").replace("<", "&lt;") + "</pre>";
	}

	void showTextRange(String path, String date) {
		contentView.showTextRange(path, keywords, -1, connection, query, date, true);
		updateViewControls(ViewMode.TextRangeView);
	}

	/* 行表示 */
	public void showLineView(String path, String date) {
		contentView.showLineView(path, keywords, connection, query, date);
		updateViewControls(ViewMode.LineView);
	}

	/* 全文表示 */
	public void showFullText(String path, String date) {
		contentView.showFullText(path, keywords, -1, connection, query, date, searchedContent);
		updateViewControls(ViewMode.FullTextView);
	}

	/* 関連付けられたアプリケーションで開く */
	public void openInApplication(String path, String date, boolean highlight) {
		openFile(path, searchKey, searchedContent);
	}

	public void clearCheckedFiles() {
		setCheckedFiles(new String[0]);
	}

	public boolean isContentSearched() {
		return searchedContent;
	}

	public String getSearchKey() {
		return searchKey;
	}

	/* 絞り込みの一覧 (チェックしたファイル) */
	public void setCheckedFiles(String[] items) {
		checkedItems.clear();
		checkedItems.addAll(Arrays.asList(items));
		searchBar.updateFilterLabel(checkedItems.size());
		if (results != null) {
			resultView.refreshPage();
		}
	}

	public ArrayList<String> getCheckedFiles() {
		return checkedItems;
	}

	public void setFileChecked(boolean checked, String path) {
		checkedItems.remove(path);
		if (checked) {
			checkedItems.add(path);
		}
		searchBar.updateFilterLabel(checkedItems.size());
	}

	public void updateViewControls(ViewMode mode) {
		display.asyncExec(new ViewModeUpdater(this, mode));
	}

	public int indexOf(int sourcePane, String flag) {
		return checkedItems.indexOf(flag);
	}

	public boolean hasContentFile() {
		return contentView.getPager().getCurrentFile() != null;
	}

	public void showMessage(String value) {
		message(SWT.ICON_INFORMATION, value);
	}

	public void showError(String value) {
		message(SWT.ICON_ERROR, value);
	}

	public boolean isStopped() {
		return stopped;
	}

	public void setStopped(boolean stop) {
		stopped = stop;
		display.asyncExec(() -> {
			if (!homeButton.isDisposed()) {
				homeButton.stopAnimation();
				reloadHomeButton();
			}
		});
	}

	// 止めたアニメーションの最後のコマが描かれてから画像を替える
	private void reloadHomeButton() {
		if (AppUtil.isThreadRunning(AppUtil.threadNameGifAnimation)) {
			display.timerExec(100, () -> reloadHomeButton());
		} else {
			display.asyncExec(new ReloadHomeButtonRunnable(this, false));
		}
	}

	public SelectionList getSearchFolders() {
		return connection;
	}

	public void scheduledUpdateDone(StartupMode mode, boolean cancel, boolean updated) {
		display.asyncExec(new IndexCompleteRunnable(this, updated, cancel, mode));
	}

	public void hideWindow() {
		if (!shell.isDisposed()) {
			shell.setVisible(false);
		}
	}

	public void showWindow() {
		if (!shell.isDisposed()) {
			shell.setVisible(true);
		}
	}

	public LicenseState getViewState() {
		return licenseState;
	}

	public void showAboutDialog() {
		new AboutDialog(shell).show();
	}

	public void clearView() {
		if (new RegisterDialog(shell).showRegister()) {
			licenseState = LicenseState.VALID_LICENSE;
			registerLabel.setVisible(false);
		}
	}

	public void exit() {
		stopped = true;
		if (!shell.isDisposed()) {
			keepBounds();
			shell.dispose();
		}
	}

	/* 索引の再作成 */
	public void recreateIndex(boolean visible, boolean enabled) {
		if (stopped) {
			runSearchThread(AppUtil.optionIndexAll);
		}
	}

	public void indexUpdateFinished(StartupMode mode, boolean cancel) {
		display.asyncExec(new IndexFinishedRunnable(this, updateResult));
		display.asyncExec(new IndexCompleteRunnable(this, true, cancel, mode));
	}

	public UiController getController() {
		return controller;
	}

	public void showScannedPath(String path) {
		display.asyncExec(new StatusLabelSetter(this, path));
	}
}
