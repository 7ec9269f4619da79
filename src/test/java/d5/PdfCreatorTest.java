/*
 * Drives the D5 PdfCreator end to end in a temporary directory. info builds a July 2020
 * declaration with a chosen number of rate rows. create writes a one-element XML file and calls
 * createPdf. Each test reads the PDF back with PdfReader to check field values, positions and the
 * embedded XML. Success is the empty string, and failures are texts starting with "eroare".
 */
package d5;

import static org.junit.jupiter.api.Assertions.*;

import dec.Info;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.lowagie.text.pdf.AcroFields;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfNameTree;
import com.lowagie.text.pdf.PdfReader;

class PdfCreatorTest {

	@TempDir
	Path _dir;

	private Info info(int rates) {
		Info info = new Info();
		info._luna = "7";
		info._an = "2020";
		info._cif = "12345678";
		info._denumire = "Exemplu Construcții SRL";
		info._version = "1";
		// The two underscore-separated CIFs read back as the fields sedii secundare1 and sedii
		// secundare2.
		info._collection.put("cifPui", "23456789_34567890_");
		info._collection.put("art1", "1");
		info._collection.put("art11", "0");
		info._collection.put("art4", "0");
		info._collection.put("art5", "1");
		List<String> doc = new ArrayList<String>();
		// Row i is "i_(100+i)", so rate 1 reads back as Rata1 "1" and Index1 "101".
		for (int i = 1; i <= rates; i++) doc.add(i + "_" + (100 + i));
		info._collection.put("colectie_docRata", doc);
		return info;
	}

	private String create(Info info, Path pdf) throws Exception {
		Path xml = _dir.resolve("d5.xml");
		Files.writeString(xml, "<d5/>");
		// No attachment is passed, so d5.xml is the only file embedded.
		return new PdfCreator().createPdf(info, pdf.toString(), xml.toString(), null);
	}

	@Test
	void makesTheFormWithItsFieldsAndTheXml() throws Exception {
		Path pdf = _dir.resolve("d5.pdf");
		assertEquals("", create(info(3), pdf));
		PdfReader reader = new PdfReader(pdf.toString());
		AcroFields fields = reader.getAcroFields();
		assertEquals("12345678", fields.getField("cif"));
		assertEquals("Exemplu Construcții SRL", fields.getField("denumire"));
		assertEquals("23456789", fields.getField("sedii secundare1"));
		assertEquals("34567890", fields.getField("sedii secundare2"));
		assertEquals("X", fields.getField("art1"));
		assertEquals(" ", fields.getField("art11"));
		assertEquals("1", fields.getField("Rata1"));
		assertEquals("101", fields.getField("Index1"));
		assertEquals("D5_1", fields.getField("universalCode"));
		// getFieldPositions gives page, llx, lly, urx, ury, so the top of an_r must not rise above
		// the bottom of totalPlata_A.
		assertTrue(fields.getFieldPositions("an_r")[4] <= fields.getFieldPositions("totalPlata_A")[2]);
		assertTrue(PdfNameTree.readTree(reader.getCatalog().getAsDict(PdfName.NAMES).getAsDict(PdfName.EMBEDDEDFILES)).containsKey("d5.xml"));
	}

	@Test
	void returnsErrorTexts() throws Exception {
		Info info = info(1);
		info._collection.remove("art1");
		assertTrue(create(info, _dir.resolve("a.pdf")).startsWith("eroare scriere PDF"));
		info = info(1);
		info._luna = "06";
		// With month "06", creation must return an error and leave no b.pdf behind.
		Path pdf = _dir.resolve("b.pdf");
		assertTrue(create(info, pdf).startsWith("eroare"));
		assertFalse(Files.exists(pdf));
	}

	@Test
	void longRateScheduleGoesOnToAnotherPage() throws Exception {
		Path pdf = _dir.resolve("d5.pdf");
		assertEquals("", create(info(80), pdf));
		PdfReader reader = new PdfReader(pdf.toString());
		float[] last = reader.getAcroFields().getFieldPositions("Rata80");
		// Eighty rows run past the first page, and the last box must still start at or above y 36.
		assertTrue(last[0] > 1);
		assertTrue(last[2] >= 36);
		assertEquals("80", reader.getAcroFields().getField("Rata80"));
	}
}
