/*
 * Holds one filter entry as a pair of strings, a category and its abbreviated form. The
 * constructor sets both, setters can replace either, and neither value is checked for null.
 */
package br.org.fenletix.guiauol.adapter;

/**
 * Classe modelo para os itens do filtro.
 * 
 * 
 */
public class CategoryFilterItem {

	private String mCategory = null;
	private String mAbrevCategory = null;

	public CategoryFilterItem(String category, String abrevCategory) {
		mCategory = category;
		mAbrevCategory = abrevCategory;
	}

	public void setCategory(String category) {
		this.mCategory = category;
	}

	public String getCategory() {
		return mCategory;
	}

	public void setAbrevCategory(String abrevCategory) {
		this.mAbrevCategory = abrevCategory;
	}

	public String getAbrevCategory() {
		return mAbrevCategory;
	}
}
