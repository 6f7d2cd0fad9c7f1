package br.org.fenletix.guiauol.fragments;

/**
 * List with a filter that must be applied programmatically 
 */
public interface  IFilteredList {

	/**
	 * Call this method when the content of the list should be changed according to the filter
	 * @param filter the filter that the list  should retrieve information
	 */
	public void changeFilter(String filter);	

}
