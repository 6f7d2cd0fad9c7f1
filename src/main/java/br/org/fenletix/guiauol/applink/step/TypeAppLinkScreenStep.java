/*
 * Voice step whose choices are subcategories fetched when the step is added to the stack. The
 * lookup uses the current city, a category and a subgroup. Each fetched label becomes a choice
 * that pushes a paged, nearness-ordered item list for that subcategory's tag. An empty result
 * speaks "not found" and removes the step.
 */
package br.org.fenletix.guiauol.applink.step;

import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.adapter.CategoryItem;
import br.org.fenletix.guiauol.enums.OrderType;
import br.org.fenletix.guiauol.task.CategoryAsyncTask;
import br.org.fenletix.guiauol.util.UtilString;

import java.util.ArrayList;

public class TypeAppLinkScreenStep extends InteractionChoiceAppLinkScreenStep {

	private String mSearchCategory = null;
	private String mSearchTag = null;
	private int mItemsSpeakFormat;

	public TypeAppLinkScreenStep(String appLinkInteractionChoiceTopLabel, int speak, int itemsSpeakFormat,
			String searchCategory, String searchTag) {
		// No choices exist yet; they arrive from the task started in stackAdd.
		super(appLinkInteractionChoiceTopLabel, speak, null, false);
		mItemsSpeakFormat = itemsSpeakFormat;
		mSearchCategory = searchCategory;
		mSearchTag = searchTag;
	}

	@Override
	public void stackAdd() {
		// The parent's stack handling runs before the fetch starts.
		super.stackAdd();
		String currentCity = getCurrentCity();
		CategoryListTask task = new CategoryListTask(currentCity, mSearchCategory, mSearchTag);
		task.execute();

	}

	private class CategoryListTask extends CategoryAsyncTask {

		public CategoryListTask(String city, String categoryAbbrev, String subgroup) {
			super(city, categoryAbbrev, subgroup);
		}

		@Override
		public void updateResultOnUI(ArrayList<CategoryItem> array) {
			if (array.size() > 0) {
				// A fresh list replaces any earlier choices, so a repeated fetch does not
				// duplicate entries.
				mAppLinkChoices = new ArrayList<InteractionChoiceAppLinkScreenStep.AppLinkChoice>();
				for (final CategoryItem categoryItem : array) {
					final String title = categoryItem.getDisplayLabel();
					// Blank labels are skipped. If every label is blank, createInteractionChoice
					// still runs, with an empty choice list.
					if (UtilString.isStringNotEmpty(title)) {
						OnChoiceSelected listener = new OnChoiceSelected() {
							@Override
							public void onChoiceSelected() {
								addStep(new PagedItemsTagAppLinkScreenStep(mAppLinkInteractionChoiceTopLabel,
										mItemsSpeakFormat, categoryItem.getTagName(), OrderType.NEAR));
							}
						};
						mAppLinkChoices.add(new AppLinkChoice(title, listener));
					}
				}
				createInteractionChoice();
			} else {
				// An empty result speaks the not-found message and pops this step.
				speak(getString(R.string.applink_results_not_found));
				removeStep();
			}
		}

	}

}
