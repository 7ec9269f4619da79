/*
 * Constructs the creator by passing this declaration's name and date-version table to the
 * inherited initialize method.
 */
package d5;

import pdf.PdfCreatorRoot;

public class PdfCreator extends PdfCreatorRoot {
	public static final String DECLARATION_name = "d5";
	private static String[] _dateVersionTable = {
		"2020-07 P1.1.2 0 2020-07-23"
	};
	public PdfCreator() {
		initialize(DECLARATION_name, _dateVersionTable);
	}
	public int getZipOption() { return -1; }
}
