package br.org.fenletix.guiauol.util;

import android.content.Context;

import br.org.fenletix.guiauol.constants.Constants;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.Normalizer;

/**
 * Provides an interface for String related operations such as simple parsing, formating and validation.
 *
 */
public class UtilString {

	public static String STR_EMPTY = "";
	public static String NEW_LINE = "\n";
	public static final String DASH = " - ";
	public static final String COMMA = ", ";
	public static final String HTML_NEW_LINE = "<br/>";

	/**
	 * Verifies if the given String is not null or empty.
	 * String with only spaces or other whitespace characters are considered empty.
	 * 
	 * @param str - string to be processed
	 * @return true if the string has content, false otherwise
	 */
	public static boolean isStringNotEmpty(String str){
		boolean isNotEmpty = false;
		// Trimming makes whitespace-only strings count as empty.
		if(str != null && str.trim().length() > 0){
			isNotEmpty = true;
		}
		return isNotEmpty;
	}
	
	
	public static Double parseDouble(String strDistance) throws NumberFormatException {
	    Double distanceA = null;
	    //Removes letters from strDistance and uses dot as decimal separator
	    if(strDistance != null && isStringNotEmpty(strDistance)){
	    	// Returns null for null or blank input. Only ASCII letters are stripped, so any other
	    	// leftover character throws. For example, "2,5km" becomes 2.5, but "1.234,5" becomes
	    	// "1.234.5" and throws NumberFormatException.
	    	distanceA = Double.parseDouble(strDistance.replaceAll("[a-zA-Z]*", STR_EMPTY).replace(",", ".").trim());
	    }
	    return distanceA;
	}
	
	/**
	 * Removes all accents of a String 
	 * 
	 * @param str
	 * 	The String to remove accents from
	 * 
	 * @return
	 * 	The resulting String without accents
	 */
	public static String removeAccents(String str) {
	    // NFD splits an accented letter into a base letter and a combining mark, then every
	    // non-ASCII character is removed. Characters with no ASCII base are dropped entirely.
	    return Normalizer.normalize(str, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
	}
	
	/**
	 * Retrieves a category string based on a next_to string 
	 * 
	 * @param context
	 * @param nextTo
	 * 	String in the format <i>+XX</i>
	 * @return
	 * 	The resulting category or null if the nextTo string is invalid 
	 */
	public static String nextToCategory(Context context, String nextTo){
		String category = null;
		
		String categoryAbrev = nextToCategoryAbbrev(nextTo);
		
		// Two lookups: NEXT_TO_CATEGORY_MAP turns nextTo into an abbreviation, then CATEGORY_MAP
		// gives a string resource id. categoryAbbrevToCategory uses METRICS_CATEGORY_MAP instead.
		if(categoryAbrev != null && Constants.CATEGORY_MAP.containsKey(categoryAbrev)){
			int categoryId = Constants.CATEGORY_MAP.get(categoryAbrev);
			category = context.getString(categoryId); 
		}
		
		return category;
	}
	
	/**
	 * Retrieves the category abbreviation for the given next_to string
	 * @param nextTo
	 * 	String in the format <i>+XX</i>
	 * @return
	 * 	The resulting category or null if the nextTo string is invalid
	 */
	public static String nextToCategoryAbbrev(String nextTo){
		String category = null;
		
		if(nextTo != null && Constants.NEXT_TO_CATEGORY_MAP.containsKey(nextTo)){
			category = Constants.NEXT_TO_CATEGORY_MAP.get(nextTo);
		}
		
		return category;
	}
	
	/**
	 * Retrieves the category string based on the given category abbreviation
	 * @param context
	 * 	The current context
	 * @param categoryAbrev
	 * 	The category abbreviation
	 * @return
	 * 	The resulting category or null if the abbreviation is invalid
	 */
	public static String categoryAbbrevToCategory(Context context, String categoryAbrev){
		String category = null;
		
		if(categoryAbrev != null && Constants.METRICS_CATEGORY_MAP.containsKey(categoryAbrev)){
			category = context.getString(Constants.METRICS_CATEGORY_MAP.get(categoryAbrev));
		}
		
		return category;
	}
	
	/**
	 * Checks if the given string formats a valid URL
	 * @param url
	 * 	The string to be checked
	 * @return
	 * 	true if the string is a valid URL, false otherwise
	 */
	public static boolean isStringValidURL(String url){
		boolean result = true;
		
		if(isStringNotEmpty(url)) {
			try {
				URL u = new URL(url);
				// toURI also rejects strings that URL accepts but that are not valid URIs, such as
				// ones containing spaces.
				u.toURI();
			} catch (MalformedURLException | URISyntaxException e) {
				result = false;
			}
		} else{
			result = false;
		}

		return result;
	}
}
