package DeleteTool;

import app.core.Cleanup;
import app.core.ConfigStore;
import app.core.LicenseManager;
import lang.Translator;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;

import ui.AppUtil;
import ui.LanguageDialog;
import ui.RegionConfig;

public class DeleteTool_2 {

    static Shell shell;

    private static int width = 1024;

    private static int height = 768;

    static Button startButton;

    static Label infoLabel;

    private static Label topSpacer;

    static String scriptPath = "";

    static String[] targetFiles = {"searchplusplus.exe", "Startup.exe",
            "Readme.txt", "ReadmeDataTool.txt", "deletetool.exe",
            "datatool.exe", "MemAdm.exe", "manual_pro.pdf",
            "IFilterStatus.exe", "*.lnk", "searchplusplus.log.*",
            "社内システム構築図.pdf"};
    static String[] targetDirs = {"tool"};

    private static Button cancelButton;

    private static Label spacer;

    static boolean cancelled = false;

    public static void main(String[] args) {
        Display display = new Display();
        shell = new Shell(display, SWT.TITLE | SWT.ON_TOP);
        RowLayout rowLayout = new RowLayout(SWT.HORIZONTAL);
        shell.setLayout(rowLayout);

        ConfigStore.open("config.xml");
        AppUtil.debugMode = ConfigStore.isDebugMode();

        ConfigStore.open("config.xml");
        String path = ConfigStore.getIndexDir();
        if ("none".equals(path)) {
            ConfigStore.open("config.xml");
            String lang = ConfigStore.getLang();
            LanguageDialog langDialog = new LanguageDialog(shell, lang);
            String newLang = langDialog.chooseLanguage();
            if (newLang.equalsIgnoreCase("Japanese")) {
                ConfigStore.open("config.xml");
                ConfigStore.setLang(1);
            }
            else if (newLang.equalsIgnoreCase("English")) {
                ConfigStore.open("config.xml");
                ConfigStore.setLang(2);
            }
            else if (newLang.equalsIgnoreCase("Chinese Simplified")) {
                ConfigStore.open("config.xml");
                ConfigStore.setLang(0);
            }
            else if (newLang.equalsIgnoreCase("Chinese Traditional")) {
                ConfigStore.open("config.xml");
                ConfigStore.setLang(3);
            }
            else {
                ConfigStore.open("config.xml");
                ConfigStore.setLang(2);
            }

            if ("Taiwan".equals(RegionConfig.region) && newLang.equalsIgnoreCase("Japanese")) {
                ConfigStore.open("config.xml");
                ConfigStore.setLang(3);
            }
        }

        shell.setSize(540, 146);
        Rectangle r = shell.getDisplay().getBounds();
        Point p = new Point((r.width - width) / 2, (r.height - height) / 2);
        shell.setLocation(p);

        Translator trans = Translator.getInstance();
        shell.setText(trans.translate("UninstallTitle"));

        topSpacer = new Label(shell, SWT.NONE);
        topSpacer.setLayoutData(new RowData(2, 10));
        topSpacer.setText("  ");

        infoLabel = new Label(shell, SWT.WRAP);
        infoLabel.setLayoutData(new RowData(519, 57));
        infoLabel.setText(trans.translate("InitUninstallText"));

        Label label = new Label(shell, SWT.NONE);
        label.setLayoutData(new RowData(525, 11));

        spacer = new Label(shell, SWT.NONE);
        spacer.setLayoutData(new RowData(239, -1));

        startButton = new Button(shell, SWT.NONE);
        startButton.addSelectionListener(new StartButtonListener());
        startButton.setText(trans.translate("StartDelete"));
        startButton.setLayoutData(new RowData(134, -1));

        cancelButton = new Button(shell, SWT.NONE);
        cancelButton.addSelectionListener(new CancelButtonListener());
        cancelButton.setText(trans.translate("Cancel"));
        cancelButton.setLayoutData(new RowData(145, -1));

        Monitor primary = Display.getDefault().getPrimaryMonitor();
        Rectangle bounds = primary.getBounds();
        Rectangle rect = shell.getBounds();

        int x = bounds.x + (bounds.width - rect.width) / 2;
        int y = bounds.y + (bounds.height - rect.height) / 2;

        shell.setLocation(x, y);
        shell.open();

        shell.addListener(SWT.Close, new ShellDisposeListener());

        while (!shell.isDisposed()) {
            if (!display.readAndDispatch())
                display.sleep();
        }

        display.dispose();
    }

    static void deleteLink(String startUpPath) {
        Translator trans = Translator.getInstance();
        String linkPath = AppUtil.joinPath(startUpPath,
                trans.translate("StartUpLink"));
        File file = new File(linkPath);
        if (file.exists()) {
            FileUtils.deleteQuietly(file);
        }
    }

    static void cleanup() {
        try {
            Cleanup.clean();
            if (cancelled) {
                return;
            }
            if (scriptPath.isEmpty()) {
                return;
            }
            File file = new File(scriptPath);
            if (file.exists()) {
                // Run the removal script once the application exits
                Runtime.getRuntime()
                        .addShutdownHook(new ExitCommandThread(scriptPath));
            }
        }
        catch (Exception e) {
            AppUtil.logDebug(e.getMessage());
        }
    }

    static void startDeletion() {
        try {
            int state = AppUtil
                    .queryServiceState(AppUtil.serviceName);
            if (state > 0) {
                String cmd = "cmd /c start /wait "
                        + AppUtil.unregisterServiceBat;
                Process p = Runtime.getRuntime().exec(cmd);
                p.waitFor();
            }
            if (AppUtil.isPortInUse()) {
                Runtime.getRuntime().exec(AppUtil.closeSearchExe);
            }

            try {
                Thread.sleep(1000);
            }
            catch (InterruptedException e1) {}

            ConfigStore.open("config.xml");
            String setting = ConfigStore.getStateCode();
            ConfigStore.open("config.xml");
            LicenseManager.setLicense(ConfigStore.getVersion());
            LicenseManager.register(setting);

            ConfigStore.open("config.xml");
            if (!"0".equals(ConfigStore.getIndexAgent())) {
                ConfigStore.open("config.xml");
                if (!"1".equals(ConfigStore.getIndexAgent())) {
                    ConfigStore.open("config.xml");
                    String path = ConfigStore.getIndexDir();
                    Translator trans = Translator.getInstance();

                    infoLabel.setText(trans.translate("Deleting")
                            + trans.translate("Indexdata"));

                    AppUtil.deleteOldFolders(path);
                }
            }

            Translator trans = Translator.getInstance();
            infoLabel.setText(trans.translate("Deleting") + " link");

            String startUpPath = AppUtil.getSpecialFolder("Startup");
            deleteLink(startUpPath);

            String legacyStartUpPath = AppUtil.getStartupFolder();
            if (!legacyStartUpPath.isEmpty()) {
                deleteLink(legacyStartUpPath);
            }

            // Batch script that removes the installed files and folders
            File file = File.createTempFile("delfile", ".bat");
            scriptPath = file.getCanonicalPath();

            final File toolDir = new File("..");
            final String toolPath = toolDir.getCanonicalPath();

            String delFile = "cd \"" + toolPath + "\""
                    + System.getProperty("line.separator");

            for (int i = 0; i < targetFiles.length; i++) {
                String targetFile = AppUtil.joinPath(toolPath, targetFiles[i]);
                delFile = delFile + "if exist \"" + targetFile + "\" del /Q \""
                        + targetFile + "\"" + System.getProperty("line.separator");
            }

            String delDir = "";
            for (int i = 0; i < targetDirs.length; i++) {
                String target = AppUtil.joinPath(toolPath, targetDirs[i]);
                delDir = delDir + "if exist \"" + target + "\" rd /Q /S \""
                        + target + "\"" + System.getProperty("line.separator");
            }

            String contents = "@echo off"
                    + System.getProperty("line.separator") + delFile + delDir;
            FileUtils.write(file, contents, "SJIS");

            infoLabel.setText(trans.translate("DeletingOnExit"));
            startButton.setText(trans.translate("DelButton"));
            startButton.setEnabled(true);
        }
        catch (Exception e) {
            AppUtil.logDebug(e.getMessage());
            infoLabel.setText(Translator.getInstance().translate("deletefailed") + e.getMessage());
        }
    }
}
