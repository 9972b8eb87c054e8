/*
 * Fetches a localized notice text over HTTP, stores it in a local file and remembers that file's
 * name in config.xml. checkNotice asks for the file named in the settings, or for a fixed name
 * when that file is absent. It expects a reply of the form name=text, writes the text to the named
 * file and adopts that name; saveNoticeFile then writes the name back to the settings.
 */
package app.core;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

import ui.AppUtil;

public final class UpdateNotifier {
	private String fileName;

	public UpdateNotifier() {
			ConfigStore.open("config.xml");
			fileName = ConfigStore.getNotifyFile();
	}
	
	// the notice file has to stay inside the working directory
	private static File noticeFile(final String name) throws IOException {
		File base = new File("").getCanonicalFile();
		File target = new File(name).getCanonicalFile();
		if (target.equals(base) || !target.toPath().startsWith(base.toPath())) {
			throw new IOException("Invalid notice file name: " + name);
		}
		return target;
	}

	private static String linkify( final String text ){

	    int from=0;
	    String link;
	    String linkText=text;

	    // search for the next http: or https: or www. in the string.
	    while (true) {
	        int start = linkText.indexOf("http:", from);
	        if (start == -1) start = linkText.indexOf("https:", from);
	        if (start == -1) start = linkText.indexOf("www.", from);
	        if (start == -1) return linkText;
	       
	        int end, at;     

	        // the link ends at the first 、 , 。 or "rn" line break
	        at=linkText.indexOf("、",start);
	        end=(at>=0)? at : linkText.length();
	        at=linkText.indexOf(",",start);
	        end=(at>=0)? (end<at)? end: at : end;
	        at= linkText.indexOf("。",start);
	        end=(at>=0)? (end<at)? end: at : end;
	        at= linkText.indexOf("rn",start);
	        end=(at>=0)? (end<at)? end: at : end;
	        link=linkText.substring( start, end);
	        // The tags add seven characters, so end + 7 is the first character after the inserted
	        // </a>.
	        linkText=linkText.substring(0, start) +"<a>"+link+"</a>"+linkText.substring(end);
	        
	        // continue after the inserted </a>
	        from=end+7;
	    }
	} 
	public final String checkNotice(){
		String notice ="";
		try{
			if (AppUtil.isWebsiteReachable()){
				
				ConfigStore.open("config.xml");
				String locale=ConfigStore.getLang();
				
				File noticeFile=new File(fileName);
				String targetAddress="http://www.notices.example/PassCheck/ps/Notify/"+fileName+"="+locale.trim();
				
				if (!noticeFile.exists()) {
					targetAddress="http://www.notices.example/PassCheck/ps/Notify/reget.txt="+locale.trim();
				}
				notice=IndexingService.HttpFetcher.fetch(targetAddress); 
				
				String text ="";
				
				if (!notice.isEmpty()) {
					// Without an '=' the split gives one element and parts[1] throws, which the
					// catch turns into an empty notice.
					String[] parts =notice.split("=", 2);
					File target = noticeFile(parts[0]);
					text =parts[1];
					text=linkify(text);
					
					// The two letters rn mark line breaks in the fetched text and become the
					// platform line separator.
					if (text.contains("rn")) {
						String joined = "";
						String[] lines =text.split("rn");
						for (String line: lines) {
							if (joined.isEmpty()) joined = line;
							else joined += System.getProperty("line.separator")+line;
						}
						text=joined;
					}
					notice=text;
					FileUtils.write( target , text,"UTF-8");
					fileName=parts[0];
				}
			} 
		
		} 
		catch(Exception e){
			e.printStackTrace();
			notice="";
		}
		if (AppUtil.debugMode) System.out.println(notice);
		return notice;
		 
	}
 
	
	public final void saveNoticeFile() { 
		ConfigStore.open("config.xml");
		ConfigStore.setNotifyFile(fileName); 
		ConfigStore.open("config.xml").saveSettings();			
	}
	
}
