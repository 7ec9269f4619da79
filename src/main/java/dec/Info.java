package dec;

import java.util.HashMap;
import java.util.Map;

// The data of one declaration, as the host program hands it to a PdfCreator.
public class Info {
	public String _luna, _an, _sumaControl, _cif, _denumire, _telefon, _fax, _mail, _version;
	// named values (String) and lists, such as "colectie_docRata" (List<String> of "rate_percent")
	public Map<String, Object> _collection = new HashMap<String, Object>();

	/**
	 * Casts the stored value to String, so a list entry such as "colectie_docRata" throws
	 * ClassCastException; an unknown name gives null.
	 */
	public String getValue(String name) {
		return (String)_collection.get(name);
	}
}
