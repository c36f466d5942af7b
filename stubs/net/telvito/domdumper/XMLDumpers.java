/*
 * Stand-in for the maker's net.telvito.domdumper library, which is not available: a small working
 * replacement written from DumperLogger's calls alone.
 */
package net.telvito.domdumper;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

public abstract class XMLDumpers {

	/**
	 * Starts an XML document with the given root element, and writes it to the file at once. The
	 * file is written again, with all that was added, when the returned Dumper is closed.
	 */
	public static Dumper newDumper(final String rootName, final File file, final String encoding) throws IOException {

		final Document document;

		try {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (final ParserConfigurationException e) {
			throw new IOException(e);
		}

		document.appendChild(document.createElement(rootName));

		final Dumper dumper = new Dumper(document.getDocumentElement(), file, encoding);

		dumper.close();

		return dumper;
	}
}
