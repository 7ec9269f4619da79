/*
 * Renders a filled form PDF from an Info object in one long pass, from the top of the page
 * downward. Before drawing labels with drawParag and values with drawField, it sets the inherited
 * defaults defX, defY, defH, defW and defFontS. The value a draw call returns is passed as the
 * second option entry of a later call. Layout is shifted by lowering defY, and checkNewPage
 * compares a returned position with defY to decide on a page break. createDoc must run first, and
 * finalizeDoc produces the result once every element is drawn.
 */
package d5;

import dec.Info;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

import pdf.PdfRoot;

public class Pdf_v0 extends PdfRoot {
	
	private static String _newLine = System.getProperty("line.separator");
		
	/**
	 * Height last computed by checkNewPage; positive values are the amount handed to newPage.
	 */
	private float hCreante;
	
	/**
	 * Returns either finalizeDoc's result or an error message, from createDoc or from any
	 * Throwable raised while drawing.
	 */
	public String createPdf (Info info, String pdfFile, String xmlFile, String attFile) {
		// File paths are stored before createDoc so that the document it opens uses them.
		setParams(pdfFile, xmlFile, attFile);
		double yX, yY, yY2;
		yX = yY = yY2 = 0;

		String txt = "";
		try {

			// A non-null, non-empty result from createDoc is treated as an error and returned as
			// is, and nothing is drawn.
			txt = createDoc(true);
			if (txt != null && !txt.equals("")) return txt;
			
			// These defaults apply to every later call whose option entries are null or missing,
			// until they are changed again below.
			defX = 110f;
			defY = 825f;
			defH = 13f;
			defW = 100f;
			defFontS = 8f;
			// Three empty paragraphs with the same width and flag 1024 are drawn; only the first
			// result is kept, in yX, and the title and "D5" lines reuse it.
			yX = drawParag("", new Object[] {null, null, 20.0, 0.0, 1024});
			yY = 113;
			drawParag("", new Object[] {yY, null, 20.0, 0.0, 1024});
			yY = 127;
			drawParag("", new Object[] {yY, null, 20.0, 0.0, 1024});

			drawField("luna_r", info._luna, new Object[] {null, null, 20.0, 0.0, 1024});
			drawField("d_rec", "0", new Object[] {null, null, 20.0, 0.0, 1024});

			defFontS = 12;
			drawParag("Cerere", new Object[] {270.0, yX, null, null, 128});
			drawParag("de acordare a esalonării la plată", new Object[] {200.0, null, null, null, 128});

			//pag 1
			defFontS = 32;
			drawParag("D5", new Object[] {520.0, yX, null, null, 128});

			defFontS = 12F;		
			yY = drawParag("Suma de control", new Object[] {400.0});
			drawField ("totalPlata_A", info._sumaControl, new Object[] {480.0, yY, 70.0, null, 15});
			
			defFontS = 10F;
			// Lowering defY by 20 leaves a vertical gap before the next element that takes its
			// position from the defaults.
			defY -= 20;
			yX = drawParag("", new Object[] {260.0, null})		;
			drawField ("an_r", info._an, new Object[] {290.0, yX, 40.0, null, 1024});
			
			defFontS = 12F;		
			defY -= 20;
			drawParag("A. DATE DE IDENTIFICARE ALE DEBITORULUI", new Object[] {50.0, null, null, null, 128});	
			
			defFontS = 10F;
			
			// From here, calls with an empty option array start at x 50 with the current defY.
			defX = 50;
			yY = drawParag("Cod de Identificare Fiscala", new Object[0]);
			drawField ("cif", info._cif, new Object[] {200.0, yY, 350.0, null, 15});

			drawParag("Denumire / Nume si Prenume", new Object[0]);
			drawField ("denumire", info._denumire, new Object[] {null, null, 500.0, null, 15});			
			
			yY = drawParag("Domiciliul fiscal", new Object[0]);
			drawField ("adresa", info.getValue("adresa"), new Object[] {null, null, 500.0, null, 15});
			
			yY = drawParag("Telefon", new Object[0]);
			drawField ("telefon", info._telefon, new Object[] {100.0, yY, 200.0, null, 15});
			drawParag("Fax", new Object[] {320.0, yY});
			drawField ("fax", info._fax, new Object[] {350.0, yY, 200.0, null, 15});
			
			yY = drawParag("Mail", new Object[0]);		
			drawField ("email", info._mail, new Object[] {100.0, yY, 450.0, null, 15});
						
			defFontS = 10F;
			defY -= 10f;
			
			yY = drawParag("CIF sedii secundare/CUI atribuit PF", new Object[] {50.0, null, 260.0, null, 15});
			// Skipped when cifPui is null or empty; otherwise one field is drawn per value.
			if (info.getValue("cifPui") != null && info.getValue("cifPui").length() > 0) {
				String cifPui = info.getValue("cifPui");
				// The last character is dropped before splitting on "_", so "123_456_" becomes
				// "123_456", giving fields "sedii secundare1" = "123" and "sedii secundare2" =
				// "456".
				cifPui = cifPui.substring(0,cifPui.length()-1);
				String[] valori = cifPui.split("_");
				for (int i = 0; i<valori.length; i++) {
					int nr = i + 1;
					drawField ("sedii secundare"+Integer.toString(nr), valori[i], new Object[] {50.0, null, 260.0, null, 15});						
				}
			}
			
			defFontS = 12F;		
			defY -= 50;
			drawParag("B. DATE DE IDENTIFICARE ALE ÎMPUTERNICIT/REPREZENTANT LEGAL/REPREZENTANT FISCAL", new Object[] {50.0, null, null, null, 128});		

			defY -= 10;
			defFontS = 10F;

			yX = drawParag("Denumire/Prenume si nume", new Object[0]);   
			drawField ("denR", info.getValue("denR"), new Object[] {180.0, yX, 370.0, null, 15});
			
			yX = drawParag("Cod de identificare fiscala", new Object[0]);   
			drawField ("cifR", info.getValue("cifR"), new Object[] {180.0, yX, 370.0, null, 15});
			
			yX = drawParag("Adresa", new Object[0]);   
			drawField ("adresaR", info.getValue("adresaR"), new Object[] {100.0, yX, 450.0, null, 15});		
			
			defY -= 50;
			defFontS = 12F;	
			drawParag("C. OBIECTUL CERERII", new Object[] {50.0, null, null, null, 128});	
			defFontS = 10F;	
			drawParag("În temeiul prevederilor cap. I <<Înlesniri la plată pentru obligatiile bugetare restante după data declarării stării de urgentă,", new Object[] {50.0, null, null, null, 128});
			drawParag("administrate de organul fiscal central>> din Ordonanta de urgentă a Guvernului nr. 181/2020 privind unele măsuri fiscal-bugetare", new Object[] {50.0, null, null, null, 128});
			drawParag("si pentru modificarea si completarea unor acte normative, precum si pentru prorogarea unor termene, si ale Ordinului presedintelui", new Object[] {50.0, null, null, null, 128});
			drawParag("Agentiei Nationale de Administrare Fiscală nr. ......../2020 pentru aprobarea procedurii de aplicare a acordării esalonării la plată", new Object[] {50.0, null, null, null, 128});
			drawParag("de către organul fiscal central, solicit ^1)", new Object[] {50.0, null, null, null, 128});		
			
			defFontS = 10F;
			defY -= 20;
			// A stored "0" renders the box blank and any other value renders "X"; a null from
			// getValue throws here and ends in the catch.
			yY = drawField("art1", info.getValue("art1").equals("0") ? " " : "X", new Object[] {50.0, null, 20.0, null, 15});
			drawParag("Esalonare la plată a obligatiilor fiscale conform art. 1 alin. (1) din Ordonanta de urgentă a Guvernului nr. 181/2020", new Object[] {80.0, yY});
			// The returned position is kept in yY2 so that the months field at x 170 and the
			// trailing "luni" label share it.
			yY2 = drawParag("(pe o perioadă de)", new Object[] {80.0, null});
			drawField("luni1", info.getValue("luni1"), new Object[] {170.0, yY2, 40.0, null, 15});
			drawParag("luni ^2", new Object[] {220.0, yY2});
			
			yY = drawField("art11", info.getValue("art11").equals("0") ? " " : "X", new Object[] {50.0, null, 20.0, null, 15});
			drawParag("Esalonare la plată a obligatiilor fiscale conform art. 1 alin. (11) din Ordonanta de urgentă a Guvernului nr. 181/2020", new Object[] {80.0, yY});
			yY2 = drawParag("(pe o perioadă de)", new Object[] {80.0, null});
			drawField("luni11", info.getValue("luni11"), new Object[] {170.0, yY2, 40.0, null, 15});
			drawParag("luni ^2", new Object[] {220.0, yY2});				
		
			yY = drawField("art4", info.getValue("art4").equals("0") ? " " : "X", new Object[] {50.0, null, 20.0, null, 15});
			drawParag("Mentinere a valabilitătii esalonării la plată si/sau a amânării la plată a penalitătilor de nedeclarare, conform art. 4", new Object[] {80.0, yY});
			drawParag("din Ordonanta de urgenta Guvernului nr. 181/2020", new Object[] {80.0, null});
			
			yY = drawField("art5", info.getValue("art5").equals("0") ? " " : "X", new Object[] {50.0, null, 20.0, null, 15});								
			drawParag("Modificare a deciziei de esalonare la plată si/sau a deciziei de amânare la plată penalitătilor de nedeclarare,", new Object[] {80.0, yY});
			drawParag("esalonării la plată conform art. 5 din Ordonanța de urgență a Guvernului nr. 181/2020", new Object[] {80.0, null});
			yY2 = drawParag("(pe o perioadă de)", new Object[] {80.0, null});		
			drawField("luni5", info.getValue("luni5"), new Object[] {170.0, yY2, 40.0, null, 15});
			drawParag("luni ^2", new Object[] {220.0, yY2});	
			
			defY -= 50;
			// The break check uses the position of the last "(pe o perioadă de)" line from the
			// art. 5 block.
			checkNewPage(yY2);	
			defFontS = 12F;
			drawParag("D. Solicit plata diferentiată a ratelor, iar propunerea de grafic este următoarea:", new Object[] {50.0, null, null, null, 128});	
			
			defFontS = 10F;		
			drawParag("Puteti introduce date in aceasta sectiune numai dupa ce ati completat toate campurile din sectiunea", new Object[] {50.0, null, null, null, 128});	
			drawParag("Daca declarati date in aceasta sectiune, toate campurile sunt obligatorii!", new Object[] {50.0, null, null, null, 128});
			
			defY -= 10f;
			yX = drawParag("Rata lunara", new Object[] {50.0, null, 120.0, null, 15});
			drawParag("Procent aferent fiecărei rate lunare (principal si accesorii esalonate)^3 (%)", new Object[] {170.0, yX, 300.0, null, 15});
			
			// When the collection has no such entry, the grid keeps only its header row.
			if (info._collection.get("colectie_docRata") != null) {
				// The entry is cast to List<String> without a check, so a value of another type
				// fails when its elements are read, and that failure reaches the catch.
				List<String> doc = (List<String>)info._collection.get("colectie_docRata");		
				for (int i=0; i<doc.size();i++) {					
					// Each entry needs at least two parts separated by "_", for example "1_25"
					// gives rate "1" and percent "25". An entry without "_" throws at rata[1] and
					// ends in the catch below.
					String[] rata = doc.get(i).split("_");
					int nr = i + 1;
					yX = drawField("Rata"+Integer.toString(nr), rata[0], new Object[] {50.0, null, 120.0, null, 15});
					drawField("Index"+Integer.toString(nr), rata[1], new Object[] {170.0, yX, 300.0, null, 15});	
					// The check runs after every row, so a long rate list can span several pages.
					checkNewPage(yX);			
				}
			}	
			
			defY -= 50;
			// The check repeats here because defY was just lowered by 50, after the last row was
			// checked.
			checkNewPage(yX);
			yX = drawParag("Loc rezervat organului fiscal", new Object[] {});
			drawParag("Nr inregistrare", new Object[] {250.0, yX, 230.0});
			drawParag("Data", new Object[] {430.0, yX});
			
			defY -= 50;			
			yX = drawParag("Declaratie_Versiune", new Object[] {null, null, 130.0, null, 0});   
			// The version field combines the "D5_" prefix with info._version.
			drawField ("universalCode", "D5_" + info._version, new Object[] {180.0, yX, 100.0, null, 15});
			
			} catch (Throwable e) {
	      // The full stack trace is written into the returned text instead of being thrown, so
	      // callers see failures only through the string.
	      StringWriter sw = new StringWriter();
	      e.printStackTrace(new PrintWriter(sw));
			return("eroare scriere PDF: " + sw.toString());
	    } 
		// Reached only when createDoc returned no message and no drawing step threw.
		return finalizeDoc();
	}
	// starts a new page when the content has run below the current position
	private void checkNewPage(double yX) {
		// For example, yX = 100 with defY = 60 gives hCreante = 40 and newPage(40); when yX is at
		// or below defY, no page is added.
		hCreante = (float)yX - defY;
		if (hCreante > 0) newPage(hCreante);
	}
	/**
	 * Returns the same -1 as PdfCreator.getZipOption.
	 */
	public int getZipOption() { return -1; }
}
