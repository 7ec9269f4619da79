package example;

import dec.Info;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

// Stands in for the host program, which is not in this repo: reads a declaration XML into an Info and
// hands it to the D5 PdfCreator. Use: Main declaration.xml out.pdf [attachment]
public class Main {

	public static void main(String[] args) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(args[0])).getDocumentElement();
		Info info = new Info();
		NamedNodeMap attrs = root.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++)
			info._collection.put(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
		// Each public String field takes the root attribute named like it without the leading
		// underscore, e.g. _cif from cif; a missing attribute leaves null.
		for (Field f : Info.class.getFields())
			if (f.getType() == String.class) f.set(info, info.getValue(f.getName().substring(1)));
		List<String> rates = new ArrayList<String>();
		NodeList rows = root.getElementsByTagName("docRata");
		for (int i = 0; i < rows.getLength(); i++) {
			Element row = (Element)rows.item(i);
			// Each docRata row becomes "rata_procent", e.g. rata 1 and procent 101 give "1_101".
			rates.add(row.getAttribute("rata") + "_" + row.getAttribute("procent"));
		}
		info._collection.put("colectie_docRata", rates);

		String txt = new d5.PdfCreator().createPdf(info, args[1], args[0], args.length > 2 ? args[2] : null);
		// An empty result means success, so the PDF path is printed.
		System.out.println(txt.isEmpty() ? args[1] : txt);
	}
}
