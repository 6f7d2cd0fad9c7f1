/*
 * Builds the SYNC proxy Choice objects for an interaction choice set from a list of app link
 * choices, and gives each one voice-recognition commands. A static map, filled from string
 * resources when the class loads, links a displayed title to its extra spoken synonyms.
 * getVrCommands always puts the title first and then appends any synonyms found. When choices are
 * enumerated, the menu name and first voice command get the choice number as a prefix, and for
 * numbers 1 to 5 a resource array of spoken forms of that number is appended. All resources come
 * from the GuiaUolApplication singleton, so it must exist before this class is first touched.
 */
package br.org.fenletix.guiauol.applink.factory;

import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.application.GuiaUolApplication;
import br.org.fenletix.guiauol.applink.step.InteractionChoiceAppLinkScreenStep;
import br.org.fenletix.guiauol.util.Log;

import com.ford.syncV4.proxy.rpc.Choice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class AppLinkChoiceFactory {

    /**
     * Tag passed to Log.d for the per-choice debug line in createChoice.
     */
    private static String TAG = AppLinkChoiceFactory.class.getCanonicalName();

    /**
     * Keys are resolved resource strings, so getVrCommands finds synonyms only when a choice title
     * equals the resource text exactly. The instance initializer of this anonymous HashMap
     * subclass runs once at class load, which is why GuiaUolApplication.getInstance() must already
     * work then. If two key resources resolved to the same text, the later put would replace the
     * earlier entry.
     */
    private static HashMap<String, Collection<String>> mVrCommandsMap = new HashMap<String, Collection<String>>() {
        {
            put(getString(R.string.applink_bar_question_type_op), getStringArray(R.array.applink_vr_command_bar_ambient));
            put(getString(R.string.applink_bar_question_near_op), getStringArray(R.array.applink_vr_commands_near));
            put(getString(R.string.applink_movie_question_debut_op), getStringArray(R.array.applink_vr_commands_movies_debut));
            put(getString(R.string.applink_restaurant_question_food_type_op), getStringArray(R.array.applink_vr_commands_food_type));
            put(getString(R.string.applink_restaurant_food_type_german), getStringArray(R.array.applink_vr_commands_food_type_german));
            put(getString(R.string.applink_restaurant_food_type_arabic), getStringArray(R.array.applink_vr_commands_food_type_arabic));
            put(getString(R.string.applink_restaurant_food_type_armenian), getStringArray(R.array.applink_vr_commands_food_type_armenian));
            put(getString(R.string.applink_restaurant_food_type_asian), getStringArray(R.array.applink_vr_commands_food_type_asian));
            put(getString(R.string.applink_restaurant_food_type_brazilian), getStringArray(R.array.applink_vr_commands_food_type_brazilian));
            put(getString(R.string.applink_restaurant_food_type_buffet), getStringArray(R.array.applink_vr_commands_food_type_buffet));
            put(getString(R.string.applink_restaurant_food_type_meat), getStringArray(R.array.applink_vr_commands_food_type_meat));
            put(getString(R.string.applink_restaurant_food_type_chinese), getStringArray(R.array.applink_vr_commands_food_type_chinese));
            put(getString(R.string.applink_restaurant_food_type_fast_food), getStringArray(R.array.applink_vr_commands_food_type_fast_food));
            put(getString(R.string.applink_restaurant_food_type_korean), getStringArray(R.array.applink_vr_commands_food_type_korean));
            put(getString(R.string.applink_restaurant_food_type_scandinavian), getStringArray(R.array.applink_vr_commands_food_type_scandinavian));
            put(getString(R.string.applink_restaurant_food_type_spanish), getStringArray(R.array.applink_vr_commands_food_type_spanish));
            put(getString(R.string.applink_restaurant_food_type_french), getStringArray(R.array.applink_vr_commands_food_type_french));
            put(getString(R.string.applink_restaurant_food_type_greek), getStringArray(R.array.applink_vr_commands_food_type_greek));
            put(getString(R.string.applink_restaurant_food_type_indian), getStringArray(R.array.applink_vr_commands_food_type_indian));
            put(getString(R.string.applink_restaurant_food_type_italian), getStringArray(R.array.applink_vr_commands_food_type_italian));
            put(getString(R.string.applink_restaurant_food_type_japanese), getStringArray(R.array.applink_vr_commands_food_type_japanese));
            put(getString(R.string.applink_restaurant_food_type_jewish), getStringArray(R.array.applink_vr_commands_food_type_jewish));
            put(getString(R.string.applink_restaurant_food_type_lebanese), getStringArray(R.array.applink_vr_commands_food_type_lebanese));
            put(getString(R.string.applink_restaurant_food_type_moroccan), getStringArray(R.array.applink_vr_commands_food_type_moroccan));
            put(getString(R.string.applink_restaurant_food_type_mediterranean), getStringArray(R.array.applink_vr_commands_food_type_mediterranean));
            put(getString(R.string.applink_restaurant_food_type_mexican), getStringArray(R.array.applink_vr_commands_food_type_mexican));
            put(getString(R.string.applink_restaurant_food_type_natural), getStringArray(R.array.applink_vr_commands_food_type_natural));
            put(getString(R.string.applink_restaurant_food_type_other), getStringArray(R.array.applink_vr_commands_food_type_other));
            put(getString(R.string.applink_restaurant_food_type_peruvian), getStringArray(R.array.applink_vr_commands_food_type_peruvian));
            put(getString(R.string.applink_restaurant_food_type_fish), getStringArray(R.array.applink_vr_commands_food_type_fish));
            put(getString(R.string.applink_restaurant_food_type_pizzerias), getStringArray(R.array.applink_vr_commands_food_type_pizzerias));
            put(getString(R.string.applink_restaurant_food_type_portuguese), getStringArray(R.array.applink_vr_commands_food_type_portuguese));
            put(getString(R.string.applink_restaurant_food_type_salgados), getStringArray(R.array.applink_vr_commands_food_type_salgados));
            put(getString(R.string.applink_restaurant_food_type_sandwiches), getStringArray(R.array.applink_vr_commands_food_type_sandwiches));
            put(getString(R.string.applink_restaurant_food_type_swiss), getStringArray(R.array.applink_vr_commands_food_type_swiss));
            put(getString(R.string.applink_restaurant_food_type_thai), getStringArray(R.array.applink_vr_commands_food_type_thai));
            put(getString(R.string.applink_restaurant_food_type_varied), getStringArray(R.array.applink_vr_commands_food_type_varied));
            put(getString(R.string.applink_bar_type_bar), getStringArray(R.array.applink_vr_commands_bar));
            put(getString(R.string.applink_bar_type_cachacaria), getStringArray(R.array.applink_vr_commands_bar_cachacaria));
            put(getString(R.string.applink_bar_type_special_beers), getStringArray(R.array.applink_vr_commands_bar_special_beers));
            put(getString(R.string.applink_bar_type_classics), getStringArray(R.array.applink_vr_commands_bar_classics));
            put(getString(R.string.applink_bar_type_drinks), getStringArray(R.array.applink_vr_commands_bar_drinks));
            put(getString(R.string.applink_bar_type_in_hotel), getStringArray(R.array.applink_vr_commandas_bar_hotel));
            put(getString(R.string.applink_bar_type_in_hotels), getStringArray(R.array.applink_vr_commands_bar_hotels));
            put(getString(R.string.applink_bar_type_gls), getStringArray(R.array.applink_vr_commands_bar_gls));
            put(getString(R.string.applink_bar_type_kebab), getStringArray(R.array.applink_vr_commands_bar_kebab));
            put(getString(R.string.applink_bar_type_live_music), getStringArray(R.array.applink_vr_commands_bar_live_music));
            put(getString(R.string.applink_bar_type_party), getStringArray(R.array.applink_vr_commands_bar_party));
            put(getString(R.string.applink_bar_type_couple), getStringArray(R.array.applink_vr_commands_bar_couple));
            put(getString(R.string.applink_bar_type_play), getStringArray(R.array.applink_vr_commands_bar_play));
            put(getString(R.string.applink_bar_type_pub), getStringArray(R.array.applink_vr_commands_bar_pub));
            put(getString(R.string.applink_bar_type_snooker), getStringArray(R.array.applink_vr_commands_bar_snooker));
            put(getString(R.string.applink_bar_type_theme), getStringArray(R.array.applink_vr_commands_bar_theme));
            put(getString(R.string.applink_bar_type_variety), getStringArray(R.array.applink_vr_commands_bar_variety));
            put(getString(R.string.applink_bar_type_wine), getStringArray(R.array.applink_vr_commands_bar_wine));
            // Navigation titles (more, back) and yes/no answers share this map, so those choices
            // get spoken synonyms too.
            put(getString(R.string.applink_interaction_choice_more), getStringArray(R.array.applink_vr_commands_more));
            put(getString(R.string.applink_interaction_choice_back), getStringArray(R.array.applink_vr_commands_back));
            put(getString(R.string.applink_positive_answer), getStringArray(R.array.applink_vr_commands_positive_answer));
            put(getString(R.string.applink_negative_answer), getStringArray(R.array.applink_vr_commands_negative_answer));
        }
    };

    /**
     * Returns one Choice per distinct title, in input order. A repeated title is skipped without
     * using up an ID, so IDs stay consecutive from 1: titles A, B, A, C give A=1, B=2, C=3. An
     * empty list gives an empty vector, and a null list throws NullPointerException at
     * choices.size().
     */
    public static Vector<Choice> createChoice(boolean mChoicesEnumerated,List<InteractionChoiceAppLinkScreenStep.AppLinkChoice> choices){
        Vector<Choice> choiceSet = new Vector<>();
        int nextChoiceId = 1;
        // Titles already emitted; contains is a linear scan, so dedup cost grows with the square
        // of the list size.
        List<String> repeated = new ArrayList<>(choices.size());
        for (InteractionChoiceAppLinkScreenStep.AppLinkChoice appLinkChoice : choices) {
            String title = appLinkChoice.getTitle();

            if(!repeated.contains(title)){
                repeated.add(title);
                Choice choice = new Choice();
                // The counter advances only for titles that produce a Choice, which keeps IDs
                // gap-free.
                int choiceNumber = nextChoiceId++;
                choice.setChoiceID(choiceNumber);

                String menuName;
                Vector<String> vrCommands;

                // With enumeration on, choice 2 titled "Pizza" gets the menu name "2 Pizza".
                if(mChoicesEnumerated){
                    menuName = getEnumeratedChoiceName(choiceNumber,title);
                    // getVrCommands runs first because getEnumeratedVrCommands reads the plain
                    // title from index 0 of its result.
                    vrCommands = getEnumeratedVrCommands(choiceNumber, getVrCommands(title));
                } else {
                    menuName = title;
                    vrCommands = getVrCommands(title);
                }

                choice.setMenuName(menuName);
                choice.setVrCommands(vrCommands);
                // Logs the final menu name and every voice command for each Choice added.
                Log.d(TAG, String.format("Choice created MenuName [%s] - VrCommands [%s]", menuName, Arrays.toString(vrCommands.toArray())));
                choiceSet.add(choice);
            }
        }
        return choiceSet;
    }

    /**
     * The result always has the title at index 0, followed by the mapped synonyms. A title with no
     * map entry, or an empty array, yields just the title.
     */
    private static Vector<String> getVrCommands(String title) {
        Vector<String> ret = new Vector<>();
        ret.add(title); // The menu name is also used as Vr Command.

        Collection<String> vrCommands = mVrCommandsMap.get(title);
        if (vrCommands != null && vrCommands.size() > 0) {
            ret.addAll(vrCommands);
        }

        return ret;
    }

    /**
     * Output order is the numbered title, then every element of list (the plain title and its
     * synonyms), then the number's spoken forms if any exist. Example: choice 1 with list [Pizza,
     * s] gives ["1 Pizza", "Pizza", "s", then the entries of applink_vr_commands_choice_one]. list
     * must not be empty, because get(0) would throw; getVrCommands always supplies at least the
     * title.
     */
    private static Vector<String> getEnumeratedVrCommands(int choiceNumber, Vector<String> list) {
        Vector<String> ret = new Vector<>();
        ret.add(getEnumeratedChoiceName(choiceNumber, list.get(0)));

        Vector<String> temp = list;

        // addAll copies the elements into ret, so the caller's vector is left unchanged.
        ret.addAll(temp);

        String[] enumeratedVrCommands = getEnumeratedVrCommands(choiceNumber);

        // Null means the choice number is outside 1 to 5, so such choices only get the numbered
        // and plain forms.
        if (enumeratedVrCommands != null) {
            ret.addAll(new ArrayList<>(Arrays.asList(enumeratedVrCommands)));
        }

        return ret;
    }

    /**
     * Formats the number, a single space, then the name, e.g. (3, "Bar") gives "3 Bar".
     */
    private static String getEnumeratedChoiceName(int choiceNumber, String name) {
        return String.format("%d %s", choiceNumber, name);
    }

    /**
     * Only numbers 1 to 5 have spoken-number arrays; any other number falls through the switch and
     * returns null.
     */
    private static String[] getEnumeratedVrCommands(int choiceNumber) {
        String[] stringArrayObject = null;

        switch (choiceNumber) {
            case 1:
                stringArrayObject = getStringArrayObject(R.array.applink_vr_commands_choice_one);
                break;

            case 2:
                stringArrayObject = getStringArrayObject(R.array.applink_vr_commands_choice_two);
                break;

            case 3:
                stringArrayObject = getStringArrayObject(R.array.applink_vr_commands_choice_three);
                break;

            case 4:
                stringArrayObject = getStringArrayObject(R.array.applink_vr_commands_choice_four);
                break;

            case 5:
                stringArrayObject = getStringArrayObject(R.array.applink_vr_commands_choice_five);
                break;
        }

        return stringArrayObject;
    }

    /**
     * Resolves a string resource through the application singleton.
     */
    private static String getString(int id){
        return GuiaUolApplication.getInstance().getString(id);
    }

    /**
     * Copies into an ArrayList so each map value is its own resizable collection rather than a
     * fixed-size Arrays.asList view.
     */
    private static Collection<String> getStringArray(int id){
        String[] stringArray = GuiaUolApplication.getInstance().getResources().getStringArray(id);
        return new ArrayList<>(Arrays.asList(stringArray));
    }

    /**
     * Returns the raw resource array, which getEnumeratedVrCommands wraps before appending.
     */
    private static String[] getStringArrayObject(int id){
        return GuiaUolApplication.getInstance().getResources().getStringArray(id);
    }

}
