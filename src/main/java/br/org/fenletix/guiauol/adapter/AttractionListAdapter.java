package br.org.fenletix.guiauol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.constants.Constants;
import br.org.fenletix.guiauol.constants.Constants.HeaderType;
import br.org.fenletix.guiauol.constants.Constants.ListItemType;
import br.org.fenletix.guiauol.custom.CustomRatingBar;
import br.org.fenletix.guiauol.enums.AttractionType;
import br.org.fenletix.guiauol.listener.HomeListener;
import br.org.fenletix.guiauol.manager.ConfigSocialManager;
import br.org.fenletix.guiauol.manager.social.BookmarkManager;
import br.org.fenletix.guiauol.util.UtilDate;
import br.org.fenletix.guiauol.util.UtilString;
import br.org.fenletix.guiauol.util.image.ImageLoader;

import java.util.ArrayList;

/**
 * Adaptador utilizado nas listas de eventos/atrações.
 * 
 */
public class AttractionListAdapter extends ArrayAdapter<AttractionItem> {

	/**
	 * Tag for log output, named after the class.
	 */
	public static final String LOG_TAG = AttractionListAdapter.class
			.getSimpleName();

	/**
	 * Index of the first row, and of the first character of a title in alphabetic headers.
	 */
	private static final int FIRST_POS = 0;
	private ArrayList<AttractionItem> mEventList = null;
	private Context mContext = null;
	/**
	 * -1 means no row is selected, since list positions start at 0.
	 */
	private int mSelection = -1;
	private LayoutInflater mInflater = null;
	private HeaderType mHeaderType = HeaderType.NONE;
	private int mDistanceArray[] = null;
	private ImageLoader mImgLoader = null;
	private boolean isSearch = false;
	/**
	 * Switches every row to the layouts for places around an attraction, and switches selection
	 * display from a background to a colored marker.
	 */
	boolean mIsPlaceAroundLayout = false;

	// Barriers for thread access
	private final Object LIST_LOCK;

	// Data format for DEFAULT LAYOUT
	public static final String LAYOUT_DATE_FORMAT = "dd/MM/yy"; // DD/MM/YY

	/**
	 * Construtor padrão.
	 * 
	 * @param context
	 *            Contexto da aplicação, que será utilizado para adquirir serviços do sistema.
	 * @param listener
	 *            Referência para a classe que implementa a interface de escuta de eventos.
	 */
	public AttractionListAdapter(Context context, HomeListener listener) {
		// No layout resource is passed, because getView inflates its own layouts; the rows come
		// from mEventList, not from the ArrayAdapter's own storage.
		super(context, -1);

		mEventList = new ArrayList<AttractionItem>();
		mContext = context;

		// Guards additions to mEventList in addItems, the size read in getCount and writes to
		// mSelection.
		LIST_LOCK = new Object();

		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Ascending upper bounds of the distance bands, used by calcPos and getHeaderText.
		mDistanceArray = mContext.getResources().getIntArray(
				R.array.distance_headers);
		mImgLoader = ImageLoader.getInstance(getContext()
				.getApplicationContext());
		mImgLoader.setDefaultImage(R.drawable.ic_uol_gray);
	}

	/**
	 * Permite ativar ou desativar o modo de pesquisa.
	 * 
	 * @param enable
	 *            True para habilitar e false para desabilitar.
	 */
	public void enableSearchType(boolean enable) {
		isSearch = enable;
	}

	/**
	 * Seta o tipo do cabeçalho referenciando uma enumeração.
	 * 
	 * @param type
	 *            Cabeçalho será por distância, data, categoria ou alfabético.
	 */
	public void setHeader(HeaderType type) {
		mHeaderType = type;
	}

	/**
	 * Seta seleção de um item com uma posição especificada.
	 * 
	 * @param position
	 *            Posição de um item para seleção.
	 */
	public void setSelection(int position) {
		synchronized (LIST_LOCK) {
			mSelection = position;
		}
	}

	/**
	 * Obtém a posição de um item que está selecionado.
	 * 
	 * @return Posição da lista.
	 */
	public int getSelection() {
		return mSelection;
	}

	@Override
	public int getCount() {
		synchronized (LIST_LOCK) {
			int size = 0;
			if (mEventList != null) {
				size = mEventList.size();
			}
			return size;
		}
	}

	/**
	 * Seta o tipo do cabeçalho referenciando a enumeração que especifica a ordem de geração.
	 * 
	 * @param currentItem
	 *            Item atual.
	 * @param position
	 *            Posição do item nafila.
	 */
	private void createHeader(AttractionItem currentItem, int position) {
		AttractionItem prevItem = null;

		if (position - 1 >= FIRST_POS) {
			prevItem = mEventList.get(position - 1);
		}

		switch (mHeaderType) {
		case DISTANCE:
			// An item without a distance keeps whatever item type it already had.
			if (currentItem.getDistance() != null) {
				double currentDistance = UtilString.parseDouble(currentItem
						.getDistance());
				int currentPos = calcPos(currentDistance);

				if (prevItem != null) {
					double prevDistance = UtilString.parseDouble(prevItem
							.getDistance());
					int prevPos = calcPos(prevDistance);

					if (currentPos != prevPos) {
						currentItem.setItemType(ListItemType.LIST_HEADER);
						String headerText = getHeaderText(currentPos);
						currentItem.setHeaderTitle(headerText);
					} else {
						currentItem.setItemType(ListItemType.LIST_ITEM);
					}
				} else {
					currentItem.setItemType(ListItemType.LIST_HEADER);
					String headerText = getHeaderText(currentPos);
					currentItem.setHeaderTitle(headerText);
				}
			}
			break;
		case ALPHABETIC:

			// Accents are removed and the letter is upper-cased, so accented, plain, upper and
			// lower case initials share one header.
			char currentLetter = firstLetter(currentItem.getMainTitle());

			if (prevItem != null) {
				char prevLetter = firstLetter(prevItem.getMainTitle());

				if (currentLetter != prevLetter) {
					currentItem.setItemType(ListItemType.LIST_HEADER);

					currentItem.setHeaderTitle(String.valueOf(currentLetter));
				} else {
					currentItem.setItemType(ListItemType.LIST_ITEM);
				}
			} else {
				currentItem.setItemType(ListItemType.LIST_HEADER);
				currentItem.setHeaderTitle(String.valueOf(currentLetter));
			}

			break;
		case CATEGORY:
			String currentItemNext = currentItem.getNext();

			// An item whose next value has no category in NEXT_TO_CATEGORY_MAP keeps its current
			// item type.
			if (currentItemNext != null
					&& Constants.NEXT_TO_CATEGORY_MAP
							.containsKey(currentItemNext)) {
				String currentCategory = Constants.NEXT_TO_CATEGORY_MAP
						.get(currentItemNext);

				// The header text is the localized category name, looked up through CATEGORY_MAP.
				int resId = Constants.CATEGORY_MAP.get(currentCategory);

				String categoryName = mContext.getString(resId);

				if (prevItem != null) {
					String prevNext = prevItem.getNext();

					if (prevNext != null
							&& Constants.NEXT_TO_CATEGORY_MAP
									.containsKey(prevNext)) {
						String prevCategory = Constants.NEXT_TO_CATEGORY_MAP
								.get(prevNext);

						if (!currentCategory.equals(prevCategory)) {
							currentItem.setItemType(ListItemType.LIST_HEADER);

							currentItem.setHeaderTitle(categoryName);
						} else {
							currentItem.setItemType(ListItemType.LIST_ITEM);
						}
					}
				} else {
					currentItem.setItemType(ListItemType.LIST_HEADER);
					currentItem.setHeaderTitle(categoryName);
				}

			}
			break;
		case DATE:

			String currentItemDate = currentItem.getDebutDate();
			if (prevItem != null) {
				String prevItemDate = prevItem.getDebutDate();

				// Items are grouped by UtilDate.isDateEquals, and the header shows the formatted
				// debut date.
				if (!UtilDate.isDateEquals(currentItemDate, prevItemDate)) {
					currentItem.setItemType(ListItemType.LIST_HEADER);
					currentItem.setHeaderTitle(UtilDate
							.formatDate(currentItemDate));
				} else {
					currentItem.setItemType(ListItemType.LIST_ITEM);
				}
			} else {
				currentItem.setItemType(ListItemType.LIST_HEADER);
				currentItem.setHeaderTitle(UtilDate.formatDate(currentItemDate));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Seta a view inflada na posição selecionada.
	 * 
	 * @param view
	 *            View inflada do item.
	 * @param position
	 *            Posição do item na lista.
	 */
	private View inflateItem(View view, int position) {
		// Movies use the movie layouts; every other type uses the default layouts.
		AttractionItem item = mEventList.get(position);

		view = (item.getType() == AttractionType.MOVIE) ? createMovieItem(view,
				item, position) : createDefaultItem(view, item, position);

		return view;
	}

	/**
	 * Configura um item do tipo padrão.
	 * 
	 * @param view
	 *            View inflada.
	 * @param item
	 *            Item do tipo padrão.
	 * @param postion
	 *            Posição do item na lista.
	 */
	private View createDefaultItem(View view, AttractionItem item, int postion) {
		// A new view is inflated on every call, so any view passed in is replaced.
		if (mIsPlaceAroundLayout) {
			view = mInflater.inflate(R.layout.item_list_place_around_local,
					null);
		} else {
			view = mInflater.inflate(R.layout.item_list_attraction, null);
		}

		// Selection styling comes first and only reads the position and the item's next value.
		setSelection(view, postion, item);

		if (item != null) {
			CustomRatingBar averagePrice = (CustomRatingBar) view
					.findViewById(R.id.average_price);

			setHeader(view, item.getItemType(), item.getHeaderTitle());

			setItemBasicInfo(view, item);

			if (averagePrice != null) {
				float priceAverage = item.getAveragePrice();

				// A zero or negative average price hides the bar instead of showing it empty.
				if (priceAverage <= 0) {
					averagePrice.setVisibility(View.GONE);
				} else {
					averagePrice.setRating(priceAverage);
					averagePrice.setVisibility(View.VISIBLE);
				}
				// The bar only displays a value; without touch or focus it leaves clicks and focus
				// to the list row.
				averagePrice.setEnabled(false);
				averagePrice.setClickable(false);
				averagePrice.setFocusable(false);
				averagePrice.setFocusableInTouchMode(false);
			}
		}
		return view;
	}

	/**
	 * Cria ambiente para inserir os componentes de itens do tipo filme.
	 * 
	 * @param view
	 *            View inflada de um item.
	 * @param item
	 *            Item do tipo filme.
	 * @param postion
	 *            Posição do item na lista.
	 */
	private View createMovieItem(View view, AttractionItem item, int postion) {

		if (mIsPlaceAroundLayout) {
			view = mInflater.inflate(R.layout.item_list_home_movie_attraction,
					null);
		} else {
			view = mInflater.inflate(R.layout.item_list_movie_attraction, null);
		}

		// Selection is always shown here as a background, even in the place-around layout.
		if (mSelection == postion) {
			view.setBackgroundResource(R.drawable.selected_bg);
		} else {
			view.setBackgroundResource(R.drawable.category_item_selector);
		}

		if (item != null) {
			ImageView upcomingImage = (ImageView) view
					.findViewById(R.id.hint_upcoming);
			ImageView thumbImage = (ImageView) view
					.findViewById(R.id.trailer_thumb);

			setHeader(view, item.getItemType(), item.getHeaderTitle());

			setItemBasicInfo(view, item);

			if (upcomingImage != null) {
				// The upcoming badge appears only in search mode.
				if (item.isUpcoming() && isSearch) {
					upcomingImage.setVisibility(View.VISIBLE);
				} else {
					upcomingImage.setVisibility(View.GONE);
				}
			}

			if (thumbImage != null) {
				if (item.getPosterThumb() != null
						&& UtilString.isStringNotEmpty(item.getPosterThumb())) {
					// The thumbnail becomes visible only when a loader exists to fill it.
					if (mImgLoader != null) {
						mImgLoader.displayImage(item.getPosterThumb(),
								thumbImage);
						thumbImage.setVisibility(View.VISIBLE);
					}
				} else {
					thumbImage.setVisibility(View.GONE);
				}
			}
		}

		return view;
	}

	/**
	 * Configura o cabeçalho.
	 * 
	 * @param view
	 *            View inflada do item.
	 * @param type
	 *            Tipo do item.
	 * @param headerTitle
	 *            Cabeçalho do item.
	 */
	private void setHeader(View view, ListItemType type, String headerTitle) {

		TextView viewHeader = (TextView) view.findViewById(R.id.item_header);

		// Header state is stored on the item by createHeader; rows outside any header mode keep
		// the type the item already had.
		if (type == ListItemType.LIST_HEADER) {
			viewHeader.setVisibility(View.VISIBLE);
			viewHeader.setText(headerTitle);
			viewHeader.setClickable(false);
		} // cabeçalho ativo
		else if (type == ListItemType.LIST_ITEM && viewHeader != null) {
			viewHeader.setVisibility(View.GONE);
		}// cabeçalho inativo
	}

	/**
	 * Define informações básicas do item.
	 * 
	 * @param view
	 *            View inflada do item.
	 * @param item
	 *            Item a ser exibido.
	 */
	private void setItemBasicInfo(View view, AttractionItem item) {
		if (item != null) {

			TextView viewTitle = (TextView) view
					.findViewById(R.id.event_local_item_basic_info_title);
			TextView viewSubtitle = (TextView) view
					.findViewById(R.id.event_local_item_basic_info_complement_1);
			TextView viewDescription = (TextView) view
					.findViewById(R.id.event_local_item_basic_info_complement_2);
			TextView distanceItem = (TextView) view
					.findViewById(R.id.event_local_distance);
			CustomRatingBar averageRating = (CustomRatingBar) view
					.findViewById(R.id.average_rating);
			ToggleButton favoriteBtn = (ToggleButton) view
					.findViewById(R.id.favourite_button);

			if (viewTitle != null) {
				if (UtilString.isStringNotEmpty(item.getMainTitle())) {
					viewTitle.setVisibility(View.VISIBLE);
					viewTitle.setText(item.getMainTitle());
				} else {
					viewTitle.setVisibility(View.GONE);
				}
			}

			if (viewSubtitle != null) {
				String subtitleTxt = item.getSubtitle();

				if (UtilString.isStringNotEmpty(subtitleTxt)) {
					viewSubtitle.setVisibility(View.VISIBLE);
					viewSubtitle.setText(subtitleTxt);
				} else {
					viewSubtitle.setVisibility(View.GONE);
				}
			}

			if (viewDescription != null) {
				if (item.getSimpleDescription() != null
						&& item.getSimpleDescription().trim().length() > 0) {
					viewDescription.setVisibility(View.VISIBLE);
					viewDescription.setText(item.getSimpleDescription());
				} else {
					// INVISIBLE instead of GONE keeps the description's space, so the rows keep
					// their height.
					viewDescription.setVisibility(View.INVISIBLE);
				}
			}

			if (distanceItem != null) {
				if (item.getDistance() != null
						&& item.getDistance().trim().length() > 0) {
					distanceItem.setVisibility(View.VISIBLE);
					distanceItem.setText(item.getDistance());
				} else {
					distanceItem.setVisibility(View.GONE);
				}
			}

			if (averageRating != null) {
				averageRating.setRating(item.getRatingAverage());
				averageRating.setEnabled(false);
				averageRating.setClickable(false);
				averageRating.setFocusable(false);
				averageRating.setFocusableInTouchMode(false);
			}
			if (favoriteBtn != null) {
				// The button appears only when bookmarks are enabled, the subject id is not -1 and
				// the subject is in the bookmark cache. In that case it is always checked.
				if (ConfigSocialManager.areBookmarksEnabled()
						&& item.getSubjectId().longValue() != -1L) {
					// The item is stored as the tag so a click handler can reach the bookmarked
					// subject.
					favoriteBtn.setTag(item);

					if (BookmarkManager.isSubjectCached(mContext,
							item.getSubjectId() + "")) {
						favoriteBtn.setVisibility(View.VISIBLE);
						favoriteBtn.setChecked(true);
					} else {
						favoriteBtn.setVisibility(View.GONE);
						favoriteBtn.setChecked(false);
					}
				} else {
					favoriteBtn.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;

		AttractionItem currentItem = mEventList.get(position);

		// With HeaderType.NONE, createHeader is skipped and the items keep their current header
		// state.
		if (mHeaderType == HeaderType.NONE) {
			if (view == null) {
				view = mInflater.inflate(R.layout.item_list_attraction, null);
			}

			view = inflateItem(view, position);
		} else {
			// This must run before inflateItem, because setHeader reads the item type and title
			// that it sets.
			createHeader(currentItem, position);
			view = inflateItem(view, position);
		}

		if (view != null) {
			// The row's tag is its item, so click listeners can read it.
			view.setTag(currentItem);
		}

		return view;
	}

	/**
	 * Adiciona item na fila.
	 * 
	 * @param itemsToAdd
	 *            Fila de itens a serem adicionados.
	 */
	public void addItems(ArrayList<AttractionItem> itemsToAdd) {
		if (itemsToAdd != null) {
			synchronized (LIST_LOCK) {
				mEventList.addAll(itemsToAdd);
			}
		}
	}

	/**
	 * Obtém a fila de itens.
	 * 
	 * @return Fila de itens.
	 */
	public ArrayList<AttractionItem> getItemsArray() {
		// Returns the live list, so callers' changes reach the adapter directly.
		return this.mEventList;
	}

	/**
	 * Limpa a fila de todos os itens.
	 */
	public void clearAll() {
		mEventList.clear();
	}

	/**
	 * Calcula a faixa de distância em que um item se encontra.
	 * 
	 * @param distance
	 *            Distância do ponto de referência.
	 * @return Índice da faixa de distância.
	 */
	private int calcPos(Double distance) {
		int i = 0;
		for (; i < mDistanceArray.length; i++) {
			if (!(distance > mDistanceArray[i])) {
				break;
			}
		}
		return i;
	}

	/**
	 * Obtém a string do cabeçalho de acordo com a posição do item.
	 * 
	 * @param position
	 *            Posição do item.
	 * @return Cabeçalho do item.
	 */
	private String getHeaderText(int position) {
		String headerText;

		// An index equal to the array length is the open-ended last band, labelled with the
		// largest bound.
		if (position < mDistanceArray.length) {
			headerText = mContext.getResources().getString(
					R.string.distance_header, mDistanceArray[position]);
		} else {
			headerText = mContext.getResources().getString(
					R.string.distance_last_header,
					mDistanceArray[mDistanceArray.length - 1]);
		}

		return headerText;
	}

	/**
	 * Habilita o layout de lugares em torno do atrativo.
	 * 
	 * @param isPlaceAroundLayout
	 *            True habilita o layout de lugares em torno do atrativo caso contrário false.
	 */
	public void setPlaceAroundLayout(boolean isPlaceAroundLayout) {
		mIsPlaceAroundLayout = isPlaceAroundLayout;
	}

	/**
	 * Obtém a letra inicial, sem acento e em maiúscula, de um título; espaço se o título for vazio.
	 */
	private static char firstLetter(String title) {
		String normalized = UtilString.removeAccents(title).toUpperCase();
		return normalized.length() > FIRST_POS ? normalized.charAt(FIRST_POS) : ' ';
	}

	/**
	 * Seta seleção de um item em uma posição específica.
	 * 
	 * @param view
	 *            View inflada do item.
	 * @param position
	 *            Posição do item.
	 * @param item
	 *            Item a ser selecionado.
	 */
	private void setSelection(View view, int position, AttractionItem item) {
		if (mIsPlaceAroundLayout) {
			ImageView img = (ImageView) view.findViewById(R.id.selected_item);

			TextView itemCategory = (TextView) view
					.findViewById(R.id.event_local_item_basic_info_complement_1);

			// The selection color depends on the item's category, taken from the abbreviation of
			// its next value; an unknown next value takes the hint color.
			if (mSelection == position) {
				// Para pegar a cor de exibição tem que separar qual categoria
				String category = UtilString.nextToCategoryAbbrev(item
						.getNext());

				Integer resColorId = Constants.CATEGORY_COLOR_MAP.get(category);
				int color = mContext.getResources().getColor(resColorId != null ? resColorId : R.color.text_hint);

				img.setBackgroundColor(color);
				img.setVisibility(View.VISIBLE);

				itemCategory.setTextColor(color);
			} else {
				int color = mContext.getResources().getColor(R.color.text_hint);
				itemCategory.setTextColor(color);
				// INVISIBLE keeps the marker's space, so the text does not shift when the
				// selection moves.
				img.setVisibility(View.INVISIBLE);
			}
		} else {
			if (mSelection == position) {
				view.setBackgroundResource(R.drawable.selected_bg);
			} else {
				view.setBackgroundResource(R.drawable.category_item_selector);
			}
		}
	}
}
