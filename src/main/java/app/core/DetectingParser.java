package app.core;

import java.io.IOException;
import java.io.InputStream;

import org.apache.tika.config.TikaConfig;
import org.apache.tika.detect.Detector;
import org.apache.tika.exception.TikaException;
import org.apache.tika.io.TemporaryResources;
import org.apache.tika.io.TikaInputStream;
import org.apache.tika.metadata.Metadata;
import org.apache.tika.metadata.TikaCoreProperties;
import org.apache.tika.mime.MediaType;
import org.apache.tika.parser.AutoDetectParser;
import org.apache.tika.parser.ParseContext;
import org.apache.tika.parser.Parser;
import org.apache.tika.parser.ParserDecorator;
import org.apache.tika.sax.SecureContentHandler;
import org.apache.tika.sax.TaggedContentHandler;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

import ui.AppUtil;

/**
 * An {@link AutoDetectParser} that uses a custom detector.
 * <p>
 * detectAndParse()-Flow:
 * - Detects the MIME-TYPE
 * - returns -1 without parsing if it detects a ZIP-Archive
 * - treats MIME image/x-portable-pixmap with a txt extension, and any dat file, as text/plain
 * - parses with the parser chosen for the MIME-TYPE and returns 1
 */
public final class DetectingParser extends AutoDetectParser {	

	
	/**
	 * The detector passed in replaces the one from the default configuration, and detectAndParse
	 * asks this detector for the type.
	 */
	public DetectingParser(Detector detector) {
		super(TikaConfig.getDefaultConfig());
        setDetector(detector);
    }
	
	/**
	 * Returns -1 for a ZIP archive without parsing it, and 1 after a parse. IOException and
	 * SAXException are rethrown unchanged through sneakyThrow even though only TikaException is
	 * declared, so callers can still receive them.
	 */
	public final int detectAndParse(InputStream stream, 
            ContentHandler handler,
            Metadata metadata, ParseContext context) throws TikaException {
		try {
			TemporaryResources resources = new TemporaryResources();
			try {
				// The TikaInputStream lets the detector read ahead and reset, so the parser later
				// reads the stream from its first byte.
				TikaInputStream detectStream = TikaInputStream.get(stream, resources);
		        // use Apache Tika detector to guess the MIME-TYPE!
				MediaType metadataType = getDetector().detect(detectStream, metadata);
				// This is an exact string match, so any other type string, for example one
				// carrying parameters, goes on to parsing.
				if ("application/zip".equals(metadataType.toString())) {
					detectStream.close();
					resources.dispose();
					return -1;
				}
				String resourceName = metadata.get(TikaCoreProperties.RESOURCE_NAME_KEY);
				// Forces text/plain for a .txt name detected as a pixmap, and for any .dat name.
				// CONTENT_TYPE is what getParser uses below to pick the parser.
				if ((("image/x-portable-pixmap".equalsIgnoreCase(metadataType.toString()) && "txt".equalsIgnoreCase(AppUtil.getFileExtension(resourceName))) ||
					 "dat".equalsIgnoreCase(AppUtil.getFileExtension(resourceName))))
					
				{ metadata.set(Metadata.CONTENT_TYPE, "text/plain");
				} else metadata.set(Metadata.CONTENT_TYPE, metadataType.toString());

				/* parse using the specific AutoDetect Parser */
			    SecureContentHandler schandler =	new SecureContentHandler(handler, detectStream);
				// SAXExceptions that come from the SecureContentHandler's limits are unwrapped in
				// the catch below.
				try {
					Parser parser = getParser(metadata, context);
					TemporaryResources tmp = new TemporaryResources();
					try {
			            // This inner stream has its own temporary resources, which are disposed in
			            // the finally even when parsing throws.
			            TikaInputStream tstream = TikaInputStream.get(detectStream, tmp);
			            TaggedContentHandler tched = new TaggedContentHandler(schandler);
			            
			            // For a decorator, X-Parsed-By records the wrapped parser's class rather
			            // than the decorator's.
			            if (parser instanceof ParserDecorator) {
		                    metadata.add("X-Parsed-By",
		                            ((ParserDecorator) parser).getWrappedParser()
		                                    .getClass().getName());
		                } else {
		                    metadata.add("X-Parsed-By", parser.getClass()
		                            .getName());
		                }
			            try {
			                parser.parse(tstream, tched, metadata, context);
			            } catch (RuntimeException e) {
			                throw new TikaException(
			                        "Unexpected RuntimeException from " + parser, e);
			            } catch (IOException e) {
			                /*
			                 * Convert the IOException to a TikaException. However, if
			                 * it was caused by the fact that no more input could be
			                 * read, re-throw the original exception from the
			                 * TikInputStream.
			                 */
			                tstream.throwIfCauseOf(e);
			                throw new TikaException("TIKA-198: Illegal IOException from "
			                        + parser, e);
			            } catch (SAXException e) {
			                /*
			                 * Convert the SAXException to a TikaException. However,
			                 * if it was caused by an exception we received from
			                 * reading the data, or an exception thrown by the
			                 * receiving ContentHandler, then unwrap it,
			                 * TIKA-237
			                 */
			                tched.throwIfCauseOf(e);
			                throw new TikaException("TIKA-237: Illegal "
			                        + "SAXException from " + parser, e);
			            }
			        } finally {
			        	tmp.dispose();
			        }
				} catch (SAXException e) {
				    // If the handler's own limits caused the error, the TikaException from the
				    // handler is thrown instead of the SAXException.
				    schandler.throwIfCauseOf(e);
				    throw e;
				}
				detectStream.close();
			} finally {
				resources.dispose();
			}

			return 1;
		} catch (Throwable e) {
			// Every Throwable leaves unchanged, checked ones included.
			throw sneakyThrow(e);
		}
	}

	// rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is erased at runtime, so the original throwable is thrown as is and no
		// ClassCastException occurs.
		throw (T) thrown;
	}
}
