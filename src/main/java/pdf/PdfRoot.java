package pdf;

import dec.Info;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;

import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseField;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfFileSpecification;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.TextField;

// The drawing base of a form version: labels and AcroForm fields placed row by row on A4 pages.
public abstract class PdfRoot {

	/**
	 * A flag bit above Rectangle's border bits (TOP 1 to RIGHT 8, BOX 15), carried in the border
	 * value, so 1024 | 15 gives a framed hidden element.
	 */
	private static final int HIDDEN = 1024;

	// default left edge, current row (y from the page bottom), row height, width and font size
	protected float defX, defY, defH, defW, defFontS;

	private String _pdfFile, _xmlFile, _attFile;
	private Document _doc;
	private PdfWriter _writer;
	private BaseFont _font;

	public abstract String createPdf(Info info, String pdfFile, String xmlFile, String attFile);

	public abstract int getZipOption();

	protected void setParams(String pdfFile, String xmlFile, String attFile) {
		_pdfFile = pdfFile;
		_xmlFile = xmlFile;
		_attFile = attFile;
	}

	// opens an A4 document writing pdfFile; returns "" or an error text
	protected String createDoc(boolean portrait) {
		try {
			// Identity-H with the font embedded lets non-Latin-1 letters such as ț print and fill
			// fields.
			_font = BaseFont.createFont("liberation/LiberationSerif-Regular.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
			_doc = new Document(portrait ? PageSize.A4 : PageSize.A4.rotate());
			_writer = PdfWriter.getInstance(_doc, new FileOutputStream(_pdfFile));
			_doc.open();
			return "";
		} catch (Exception e) {
			return "eroare creare PDF " + _pdfFile + ": " + e.getMessage();
		}
	}

	// writes text on one line in its box, p = {x, y, w, h, flags}; returns the row's y
	protected double drawParag(String text, Object[] p) {
		Rectangle box = place(p);
		// A hidden paragraph still takes its row in place, but draws nothing.
		if ((box.getBorder() & HIDDEN) == 0) {
			PdfContentByte cb = _writer.getDirectContent();
			box.setBorderWidth(0.5f);
			// Only the sides whose bits are set are drawn, so flags 0 leave the text unframed.
			cb.rectangle(box);
			cb.beginText();
			cb.setFontAndSize(_font, defFontS);
			// The baseline is put one ascent below the box top, so the glyphs start at the top
			// edge.
			cb.showTextAligned(PdfContentByte.ALIGN_LEFT, text, box.getLeft() + 1,
					box.getTop() - _font.getFontDescriptor(BaseFont.ASCENT, defFontS), 0);
			cb.endText();
		}
		return box.getTop();
	}

	// adds the text field name holding value in its box, p = {x, y, w, h, flags}; returns the row's y
	protected double drawField(String name, String value, Object[] p) throws Exception {
		Rectangle box = place(p);
		TextField field = new TextField(_writer, box, name);
		field.setText(value);
		field.setFont(_font);
		field.setFontSize(defFontS);
		// Any side bit gives the field a full black border.
		if ((box.getBorder() & Rectangle.BOX) != 0) field.setBorderColor(Color.BLACK);
		// A hidden field is still in the AcroForm and keeps its value.
		if ((box.getBorder() & HIDDEN) != 0) field.setVisibility(BaseField.HIDDEN);
		_writer.addAnnotation(field.getTextField());
		return box.getTop();
	}

	// the element's box; a missing or null y takes the next row
	private Rectangle place(Object[] p) {
		float h = arg(p, 3, defH);
		float y;
		// An explicit y is the box top; defY is left as is and no page break is checked.
		if (p.length > 1 && p[1] != null) y = arg(p, 1, 0);
		else {
			newPage(h);
			// defY 800, h 20: defY becomes 780 and the box spans 760 to 780; the return value 780
			// is the new defY.
			y = defY -= h;
		}
		float x = arg(p, 0, defX);
		Rectangle box = new Rectangle(x, y - h, x + arg(p, 2, defW), y);
		box.setBorder((int)arg(p, 4, 0));
		return box;
	}

	private static float arg(Object[] p, int i, float def) {
		// Values may be any Number, e.g. Integer or Float; another type throws ClassCastException.
		return p.length > i && p[i] != null ? ((Number)p[i]).floatValue() : def;
	}

	// starts a new page when less than h is left above the bottom margin
	protected void newPage(float h) {
		if (defY - h >= _doc.bottom()) return;
		// Fields are annotations, not page content, so without this iText could ignore newPage on
		// a page holding only fields.
		_writer.setPageEmpty(false);
		_doc.newPage();
		defY = _doc.top();
	}

	// embeds the XML file and the attachment, then closes the document; returns "" or an error text
	protected String finalizeDoc() {
		try {
			// Attachments must be added before close; the XML is always embedded, the attachment
			// only when given and non-empty.
			attach(_xmlFile);
			if (_attFile != null && !_attFile.isEmpty()) attach(_attFile);
			_doc.close();
			return "";
		} catch (Exception e) {
			return "eroare finalizare PDF: " + e.getMessage();
		}
	}

	private void attach(String file) throws Exception {
		String name = new File(file).getName();
		// The file is embedded under its base name, and getZipOption sets the compression.
		_writer.addFileAttachment(name, PdfFileSpecification.fileEmbedded(_writer, file, name, null, getZipOption()));
	}
}
