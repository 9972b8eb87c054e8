/*
 * Converts a binary Word document into an HTML file and writes the document's pictures as separate
 * files into the same folder. convertToHtml works out the output path and its parent folder, then
 * hands both to convertDocument. convertDocument parses the input with HWPF and writes each
 * picture whose path stays inside that folder. It then runs WordToHtmlConverter, serializes the
 * resulting DOM as indented UTF-8 HTML and writes it to the output path. The path is returned
 * whether or not conversion succeeded.
 */
package app.core;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.converter.PicturesManager;
import org.apache.poi.hwpf.converter.WordToHtmlConverter;
import org.apache.poi.hwpf.usermodel.Picture;
import org.apache.poi.hwpf.usermodel.PictureType;
import org.w3c.dom.Document;

import ui.AppUtil;

public class DocPreview {
	public static String convertToHtml(String inputFile) {
        // The output name is the input's temp path with "1.html" appended; its parent folder also
        // receives the pictures, so bare image names in the HTML resolve beside it.
        String outputFile = AppUtil.getTempFilePath(inputFile)
        		+"1.html";
        File output = new File(outputFile);
        String tempPath = output.getParent();

        return convertDocument(inputFile, tempPath,outputFile);

    }
	/**
	 * Canonical paths resolve ".." segments and links before the prefix test; the trailing
	 * separator stops base "/tmp/a" from matching "/tmp/ab/x", and the folder itself does not
	 * count as inside.
	 */
	private static boolean isInsideFolder(String folder, String path) throws IOException
	{
		String base = new File(String.valueOf(folder)).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		return target.startsWith(base + File.separator);
	}

	private static String convertDocument(String inputFile, String tempPath, String outputFile) 
	{
		FileInputStream input = null;
		try {
			input = new FileInputStream(inputFile);
			HWPFDocument wordDocument = new HWPFDocument(input);
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			WordToHtmlConverter converter = new WordToHtmlConverter(db.newDocument());

			List pics=wordDocument.getPicturesTable().getAllPictures();
			if(pics!=null)
				for(int i=0;i<pics.size();i++)
				{
					Picture pic = (Picture)pics.get(i);
					// The file name comes from the document itself, so the joined path is checked
					// before anything is written.
					String picPath = tempPath+File.separator+pic.suggestFullFileName();
					// A picture whose name would resolve outside tempPath is skipped, and the loop
					// moves on to the next one.
					if (!isInsideFolder(tempPath, picPath))
						continue;
					try {
						pic.writeImageContent(new FileOutputStream(picPath));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}

			converter.setPicturesManager(new PicturesManager()
			{
				public String savePicture(byte[] content,
						PictureType pictureType, String suggestedName,
						float widthInches, float heightInches) 
				{      
					// Returning the suggested name makes each img src a bare relative file name,
					// matching the files written into the same folder above.
					return suggestedName;
				}
			});

			converter.processDocument(wordDocument);
			
			Document htmlDocument = converter.getDocument();
			StringWriter out = new StringWriter();
			DOMSource domSource = new DOMSource(htmlDocument);
			StreamResult streamResult = new StreamResult(out);
			
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer serializer = tf.newTransformer();
			serializer.setOutputProperty(OutputKeys.INDENT, "yes");
			serializer.setOutputProperty(OutputKeys.ENCODING, "utf-8");
			// HTML output rules and the utf-8 declaration go with the UTF-8 writer used below, so
			// the declared and actual encodings agree.
			serializer.setOutputProperty(OutputKeys.METHOD, "html");
			serializer.transform(domSource, streamResult);

			String content = out.toString();

			// save the generated html
			try 
			{  
				BufferedWriter  bw =  new BufferedWriter( new OutputStreamWriter(new FileOutputStream(outputFile), "UTF-8"));
				bw.write(content);  
				bw.close();  
			} 
			catch (IOException e)
			{  e.printStackTrace(); }  
		}catch (Exception er)  
		{ 		
			// not converted: no older html of the same name is shown in its place
			FileUtils.deleteQuietly(new File(outputFile));
		}finally
		{
			// Runs on success and on failure; input stays null if the open failed, and
			// closeQuietly accepts null.
			IOUtils.closeQuietly(input);
		}		 
		// After a failed conversion this names a file that was just deleted, so the returned value
		// alone does not show success.
		return outputFile;
	}
}
