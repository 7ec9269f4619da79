package pdf;

import dec.Info;

// What the host program calls: picks the form version of a declaration by its period.
public abstract class PdfCreatorRoot {

	private String _name;
	// rows of "period label index date", the period as yyyy-MM
	private String[] _dateVersionTable;

	protected void initialize(String name, String[] dateVersionTable) {
		_name = name;
		_dateVersionTable = dateVersionTable;
	}

	/**
	 * Makes the PDF with the class <name>.Pdf_v<index> of the last table row whose period is not after
	 * the declaration's; returns "" or an error text.
	 */
	public String createPdf(Info info, String pdfFile, String xmlFile, String attFile) {
		// The month is padded so periods compare as text: luna "7", an "2020" give "2020-07". A
		// null _luna or _an throws here.
		String period = info._an + "-" + (info._luna.length() < 2 ? "0" : "") + info._luna;
		String index = null;
		for (String row : _dateVersionTable) {
			String[] s = row.split(" ");
			// Later matching rows override earlier ones, so the newest version wins only when the
			// table is in ascending period order; s[2] is the index column.
			if (s[0].compareTo(period) <= 0) index = s[2];
		}
		if (index == null) return "eroare versiune: nu exista formular " + _name + " pentru perioada " + period;
		try {
			// The class needs a no-argument constructor and must extend PdfRoot.
			PdfRoot pdf = (PdfRoot)Class.forName(_name + ".Pdf_v" + index).getDeclaredConstructor().newInstance();
			return pdf.createPdf(info, pdfFile, xmlFile, attFile);
		} catch (ReflectiveOperationException e) {
			return "eroare incarcare clasa PDF: " + e;
		}
	}

	public abstract int getZipOption();
}
