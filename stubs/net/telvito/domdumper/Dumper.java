/*
 * Stand-in for the maker's net.telvito.domdumper library, which is not available: a small working
 * replacement written from DumperLogger's calls alone.
 */
package net.telvito.domdumper;

import java.io.File;
import java.io.IOException;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;

/**
 * One element of the document being dumped.
 */
public final class Dumper {

	private final Element element;
	private final File file;
	private final String encoding;

	Dumper(final Element element, final File file, final String encoding) {

		this.element = element;
		this.file = file;
		this.encoding = encoding;
	}

	public Dumper addAttribute(final String name, final String value) {

		element.setAttribute(name, value);

		return this;
	}

	/**
	 * returns the Dumper of the new child element.
	 */
	public Dumper addElement(final String name) {

		return new Dumper((Element) element.appendChild(element.getOwnerDocument().createElement(name)), file, encoding);
	}

	public Dumper addCharacters(final String text) {

		element.appendChild(element.getOwnerDocument().createTextNode(text));

		return this;
	}

	/**
	 * writes the whole document to the file.
	 */
	public void close() throws IOException {

		try {
			final Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.transform(new DOMSource(element.getOwnerDocument()), new StreamResult(file));
		} catch (final TransformerException e) {
			throw new IOException(e);
		}
	}
}
