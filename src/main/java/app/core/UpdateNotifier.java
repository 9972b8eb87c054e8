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

	    int i1=0;
	    String link;
	    String linkText=text;

	    // search for the next http: or https: or www. in the string.
	    while (true) {
	        int start = linkText.indexOf("http:", i1);
	        if (start == -1) start = linkText.indexOf("https:", i1);
	        if (start == -1) start = linkText.indexOf("www.", i1);
	        if (start == -1) return linkText;
	       
	        int i2, tmpi2;     

	        // the link ends at the first 、 , 。 or "rn" line break
	        tmpi2=linkText.indexOf("、",start);
	        i2=(tmpi2>=0)? tmpi2 : linkText.length();
	        tmpi2=linkText.indexOf(",",start);
	        i2=(tmpi2>=0)? (i2<tmpi2)? i2: tmpi2 : i2;
	        tmpi2= linkText.indexOf("。",start);
	        i2=(tmpi2>=0)? (i2<tmpi2)? i2: tmpi2 : i2;
	        tmpi2= linkText.indexOf("rn",start);
	        i2=(tmpi2>=0)? (i2<tmpi2)? i2: tmpi2 : i2;
	        link=linkText.substring( start, i2);
	        linkText=""+linkText.substring(0, start) +"<a>"+link+"</a>"+linkText.substring(i2);
	        
	        // continue after the inserted </a>
	        i1=i2+7;
	    }
	} 
	public final String checkNotice(){
		String inpStream ="";
		try{
			if (AppUtil.isWebsiteReachable()){
				
				ConfigStore.open("config.xml");
				String locale=ConfigStore.getLang();
				
				File noticeFile=new File(fileName);
				String targetAdress="http://www.notices.example/PassCheck/ps/Notify/"+fileName+"="+locale.trim();
				
				if (!noticeFile.exists()) {
					targetAdress="http://www.notices.example/PassCheck/ps/Notify/reget.txt="+locale.trim();
				}
				inpStream=IndexingService.HttpFetcher.fetch(targetAdress); 
				
				String sc ="";
				
				if (!inpStream.isEmpty()) {
					String[] e0 =inpStream.split("=", 2);
					File target = noticeFile(e0[0]);
					sc =e0[1];
					inpStream=sc;
					sc=linkify(sc);
					
					if (sc.contains("rn")) {
						String cc = "";
						String[] tkn =sc.split("rn");
						for (String ss: tkn) {
							if (cc.isEmpty()) cc = ss;
							else cc += System.getProperty("line.separator")+ss;
						}
						sc=cc;
					}
					inpStream=sc;
					FileUtils.write( target , sc,"UTF-8");
					fileName=e0[0];
				}
			} 
		
		} 
		catch(Exception sc){
			sc.printStackTrace();
			inpStream="";
		}
		if (AppUtil.debugMode) System.out.println(inpStream);
		return inpStream;
		 
	}
 
	
	public final void saveNoticeFile() { 
		ConfigStore.open("config.xml");
		ConfigStore.setNotifyFile(fileName); 
		ConfigStore.open("config.xml").saveSettings();			
	}
	
}
