/*
 * Builds and runs a modal About window over a parent shell. It shows the product name, a version
 * line chosen by the configured agent flag, a clickable current working folder, manual, homepage
 * and mail links, a notice and an OK button. The widgets are stacked top to bottom in a
 * FormLayout, each attached 10 pixels below the one before it. show() blocks in its own event loop
 * until the shell is disposed. openLink is a shared helper that passes a selection event's text to
 * the system's associated program.
 */
package ui;

import java.io.File;

import app.core.ConfigStore;
import lang.Translator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;

public final class AboutDialog extends Dialog {
	
	/**
	 * Created anew on each show() call and null before the first one; it is package-visible so the
	 * listeners, which are handed this dialog, can reach it.
	 */
	Shell shell;

	/**
	 * The style argument is ignored; SWT.NONE is always passed to the SWT Dialog constructor.
	 */
	private AboutDialog(Shell parent, int style){
		super(parent, SWT.NONE);
	}

	public AboutDialog(Shell parent){
		this(parent, SWT.NONE);
	}
	
	/**
	 * Does not return until the window is disposed; it must run on the parent's display thread
	 * because it pumps that display's events.
	 */
	public final void show(){
		String aboutText=Translator.getInstance().translate("AboutMeDlgCaption");
		Shell parentShell=this.getParent();
		// APPLICATION_MODAL blocks input to the application's other shells while this one is open.
		this.shell=new Shell(parentShell, SWT.TITLE | SWT.APPLICATION_MODAL);
		
		this.shell.setText(aboutText);
        FormLayout formLayout = new FormLayout();
        formLayout.marginLeft = 10;
        formLayout.marginTop = 10;
        formLayout.marginRight = 10;
        formLayout.marginBottom = 10;
        this.shell.setLayout(formLayout);
        
        Label label1 = new Label(this.shell, SWT.WRAP );
        FormData formData1  = new FormData();
        label1.setLayoutData(formData1);
        label1.setText(Translator.getInstance().translate("Productname"));
        
        Label label2 = new Label(this.shell, SWT.WRAP);
        FormData formData2  = new FormData();
        formData2.top = new FormAttachment(label1, 10);
        String s = "";
        
        ConfigStore.open("config.xml");
        // Chooses the version line from the agent flag: "1" appends the agent title, "0" the
        // client title, and any other value, including null, leaves only Title plus Version;
        // comparing on the literal keeps a null flag from throwing.
        if ("1".equals(ConfigStore.getIndexAgent())) {
            s=Translator.getInstance().translate("Title") +
                     Translator.getInstance().translate("Version") + 
                     Translator.getInstance().translate("TitleAgent");
        } else {
        	ConfigStore.open("config.xml");
            if ("0".equals(ConfigStore.getIndexAgent())) {
            	s=Translator.getInstance().translate("Title") + 
                    Translator.getInstance().translate("Version") + 
                    Translator.getInstance().translate("TitleClient");
            } else {
            	s=Translator.getInstance().translate("Title") + 
                    Translator.getInstance().translate("Version");
            }
        }
        
        // The build time is always appended after a comma, whichever version line was chosen.
        s = s+ ","+ Translator.getInstance().translate("BuildTime");
        label2.setText(s);
        label2.setLayoutData(formData2);
        
        Link link1 = new Link(this.shell, SWT.WRAP);
        FormData formData3  = new FormData();
        formData3.top = new FormAttachment(label2, 10);
        link1.setLayoutData(formData3);
        
        try {
        	// getCanonicalPath can throw IOException; on any exception the link keeps no text and
        	// no listener but still holds its slot in the layout chain.
        	String curFolder=(new File(".")).getCanonicalPath();
        	// The anchor has no href, so SWT reports the anchor text, here the folder path, as the
        	// selection event's text.
        	link1.setText(Translator.getInstance().translate("curFolder") + ": <a>"+ curFolder +  "</a>");
        	link1.setToolTipText(curFolder);
        	link1.addSelectionListener(new ForwardingSelectionListener(this));
        } catch (Exception e) {
        }
        
        Link link2 = new Link(this.shell, SWT.NONE);
        FormData formData4  = new FormData();
        formData4.top = new FormAttachment(link1, 10);
        link2.setLayoutData(formData4);
        link2.addSelectionListener(new DelegatingSelectionAdapter(this));
        link2.setText(Translator.getInstance().translate("Manual"));
        
        Link link3 = new Link(this.shell, SWT.NONE);
        FormData formData5  = new FormData();
        formData5.top = new FormAttachment(link2, 10);
        link3.setLayoutData(formData5);
        link3.addSelectionListener(new ActionSelectionListener(this));
        link3.setText(Translator.getInstance().translate("Homepage"));
        
        Link link4 = new Link(this.shell, SWT.NONE);
        FormData formData6  = new FormData();
        formData6.top = new FormAttachment(link3, 10);
        link4.setLayoutData(formData6);
        link4.addSelectionListener(new SelectionForwarder(this));
        link4.setText(Translator.getInstance().translate("Mail"));
        
        Label label3 = new Label(this.shell, SWT.WRAP);
        FormData formData7  = new FormData();
        formData7.top = new FormAttachment(link4, 10);
        // The notice label spans exactly the product-name label's left and right edges, so its
        // wrapping width follows that label.
        formData7.left = new FormAttachment(label1, 0, SWT.LEFT);
        formData7.right = new FormAttachment(label1, 0, SWT.RIGHT);
        label3.setLayoutData(formData7);
        label3.setText(Translator.getInstance().translate("AboutMeDlgNotice"));
        
        //OK button
        Button okButton = new Button(this.shell, SWT.NONE);
        FormData formData9 = new FormData();
        formData9.width = 80;
        formData9.top = new FormAttachment(label3, 10);
        // The OK button is right-aligned with the notice and fixed at 80 pixels wide.
        formData9.right = new FormAttachment(label3, 0, SWT.RIGHT);
        okButton.setLayoutData(formData9);
        okButton.pack(true);
        okButton.addSelectionListener(new CloseShellListener(this));
        okButton.setText("OK");
        this.shell.pack(true);
        
        System.out.println(okButton.getBounds());
        
        //set the position of dialog
        Point dialogSize = this.shell.getSize();
        // Adds 20 pixels of height to the packed size before the window is placed.
        dialogSize.y = dialogSize.y + 20; //redundance
        shell.setSize(dialogSize);
        Point parentSize = parentShell.getSize();
        Point parentLoc = parentShell.getLocation();
        // Centers the dialog on the parent using integer halves; for example, a parent at (100,50)
        // of size 800x600 and a dialog of 300x200 give (100+400-150, 50+300-100) = (350, 250).
        shell.setLocation(parentLoc.x + parentSize.x / 2 - dialogSize.x
                / 2, parentLoc.y + parentSize.y / 2 - dialogSize.y / 2);

        shell.open();
        Display display = parentShell.getDisplay();
		// Modal loop: it dispatches pending events and sleeps when none are queued, and it ends
		// only once the shell has been disposed.
		while(!shell.isDisposed())
		{
		   if(!display.readAndDispatch()) display.sleep();
		}
	}
	
    static void openLink(SelectionEvent event){
        Program.launch(event.text);
    }

}
