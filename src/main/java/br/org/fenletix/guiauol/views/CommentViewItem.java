/*
 * Renders one comment row: it inflates the comment item layout into itself, caches its child
 * views, and fills them from a CommentItemBean passed to setCommentBean. Most setters skip a child
 * view the layout lacks, and they toggle the rating, like, reply, remove and delete controls.
 * setCommentBean should run before the click-listener setters, because those setters tag each
 * button with whatever bean is held when they are called. The reply-counter header toggles the
 * public reply container. It slides and fades the container in when opening and hides it at once
 * when closing.
 */
package br.org.fenletix.guiauol.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.custom.CustomRatingBar;
import br.org.fenletix.guiauol.enums.SocialNetworkType;
import br.org.fenletix.guiauol.manager.bean.CommentItemBean;
import br.org.fenletix.guiauol.util.UtilDate;
import br.org.fenletix.guiauol.util.UtilString;
import br.org.fenletix.guiauol.util.image.ImageLoader;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class CommentViewItem extends LinearLayout {

	private TextView mCommentAuthorName = null;
	private TextView mCommentPublishDate = null;
	private TextView mCommentPublishText = null;
	private ImageView mCommentAuthorPicture = null;
	private ImageView mCommentAuthorSocialPicture = null;
	private ImageView mCommentMargin = null;
	private Button mCommentRemove = null;
	private Button mCommentReply = null;
	private Button mCommentLike = null;
	private Button mCommentDelate = null;
	private CustomRatingBar mCommentRating = null;
	private LinearLayout mReplyCounterContainer = null;
	private TextView mReplyCounterText = null;
	private ImageView mSelaratorItem = null;

	/**
	 * Public container for reply views. It is hidden during mapping and shown or hidden again by
	 * mCommentsReplyButtonListener.
	 */
	public LinearLayout mReplyContainer = null;

	/**
	 * Bean last passed to setCommentBean, null until then. While it is null, setCommentReply
	 * treats the comment as having a rating, and the listener setters store null as the button
	 * tag.
	 */
	private CommentItemBean mCommentItemBean = null;

	public CommentViewItem(Context context) {
		super(context);
		initComponent(context);
	}

	public CommentViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initComponent(context);
	}

	private void initComponent(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the inflated layout to this LinearLayout. The returned
		// view is therefore this view, and the lookups below search its children.
		final View rootItemView = inflater.inflate(R.layout.item_comment_view, this);

		mappingComponents(rootItemView);

	}

	/**
	 * Each lookup stores a child only when it exists with the expected type, so a layout without a
	 * given id leaves that field null. The rating, margin, remove, like and delete views start
	 * hidden or inert until a setter changes them.
	 */
	private void mappingComponents(View rootView) {
		View commentAuthorName = rootView.findViewById(R.id.comment_author_name);
		if (commentAuthorName != null && commentAuthorName instanceof TextView) {
			mCommentAuthorName = (TextView) commentAuthorName;
		}

		View commentPublishDate = rootView.findViewById(R.id.comment_publish_date);
		if (commentPublishDate != null && commentPublishDate instanceof TextView) {
			mCommentPublishDate = (TextView) commentPublishDate;
		}

		View commentPublishText = rootView.findViewById(R.id.comment_text);
		if (commentPublishText != null && commentPublishText instanceof TextView) {
			mCommentPublishText = (TextView) commentPublishText;
		}

		View commentAuthorPicture = rootView.findViewById(R.id.comment_author_picture);
		if (commentAuthorPicture != null && commentAuthorPicture instanceof ImageView) {
			mCommentAuthorPicture = (ImageView) commentAuthorPicture;
		}

		View commentAuthorSocialPicture = rootView.findViewById(R.id.comment_author_social_picture);
		if (commentAuthorSocialPicture != null && commentAuthorSocialPicture instanceof ImageView) {
			mCommentAuthorSocialPicture = (ImageView) commentAuthorSocialPicture;
		}

		View commentRating = rootView.findViewById(R.id.comment_rating);
		if (commentRating != null && commentRating instanceof CustomRatingBar) {
			mCommentRating = (CustomRatingBar) commentRating;
			// The rating is display-only: it is disabled so it cannot be changed by touch, and it
			// is reset to zero until setCommentRating runs.
			mCommentRating.setEnabled(false);
			mCommentRating.setRating(0f);
		}

		View commentMargin = rootView.findViewById(R.id.comment_margin_view);
		if (commentMargin != null && commentMargin instanceof ImageView) {
			mCommentMargin = (ImageView) commentMargin;
			mCommentMargin.setVisibility(View.GONE);
		}

		View commentRemoveButton = rootView.findViewById(R.id.comment_remove_button);
		if (commentRemoveButton != null && commentRemoveButton instanceof Button) {
			mCommentRemove = (Button) commentRemoveButton;
			mCommentRemove.setVisibility(View.GONE);
		}

		// The local names do not match the ids here: comment_reply_button fills mCommentReply, and
		// comment_like_button below fills mCommentLike.
		View commentLikeButton = rootView.findViewById(R.id.comment_reply_button);
		if (commentLikeButton != null && commentLikeButton instanceof Button) {
			mCommentReply = (Button) commentLikeButton;
		}

		View commentReplyButton = rootView.findViewById(R.id.comment_like_button);
		if (commentReplyButton != null && commentReplyButton instanceof Button) {
			mCommentLike = (Button) commentReplyButton;
			mCommentLike.setVisibility(View.GONE);
		}
		
		View commentDelateButton = rootView.findViewById(R.id.comment_delate_button);
		if (commentDelateButton != null && commentDelateButton instanceof Button) {
			mCommentDelate = (Button) commentDelateButton;
			mCommentDelate.setVisibility(View.GONE);
		}

		// This lookup and the next three cast without an instanceof check, so a view of another
		// type under these ids throws ClassCastException here.
		View replyCounterContainer = rootView.findViewById(R.id.comment_reply_header);
		if (replyCounterContainer != null) {
			mReplyCounterContainer = (LinearLayout) replyCounterContainer;
			// Tapping the reply header expands or collapses mReplyContainer through
			// mCommentsReplyButtonListener.
			mReplyCounterContainer.setOnClickListener(mCommentsReplyButtonListener);
		}

		View replyCounterText = rootView.findViewById(R.id.comment_reply_container);
		if (replyCounterText != null) {
			mReplyContainer = (LinearLayout) replyCounterText;
			mReplyContainer.setVisibility(View.GONE);
		}
		
		View replycounterTextContainer = rootView.findViewById(R.id.comment_reply_text_counter);
		if(replycounterTextContainer != null){
			mReplyCounterText 	 = (TextView) replycounterTextContainer;
		}
		
		View separatorItem = rootView.findViewById(R.id.comment_separator);
		if(separatorItem != null){
			mSelaratorItem = (ImageView) separatorItem;
		}

	}
	
	/**
	 * Tags the button with the bean held at this moment, so call it after setCommentBean. The
	 * listener can then read the comment back with v.getTag().
	 */
	public void setOnReplyClickListener(OnClickListener listener){
		mCommentReply.setTag(mCommentItemBean);
		mCommentReply.setOnClickListener(listener);
	}
	
	/**
	 * Unlike the other listener setters, this one sets no bean tag on the button.
	 */
	public void setOnDelateClickListener(OnClickListener listener){
		mCommentDelate.setOnClickListener(listener);
	}
	
	public void setOnRemoveClickListener(OnClickListener listener){
		mCommentRemove.setTag(mCommentItemBean);
		mCommentRemove.setOnClickListener(listener);
	}

	public void setOnLikeClickListener(OnClickListener listener) {
		mCommentLike.setTag(mCommentItemBean);
		mCommentLike.setOnClickListener(listener);
	}

	/**
	 * Switches the row between reply form and top-level form. A reply shows the indent margin and
	 * hides the reply button and the rating. A top-level comment shows the reply button, and shows
	 * the rating only if the bean has one. The reply-counter header is hidden in both cases.
	 */
	public void setCommentReply(boolean replyComment) {
		if (mCommentMargin != null) {
			mCommentMargin.setVisibility(replyComment ? View.VISIBLE : View.GONE);
		}
		
		if(mCommentReply != null){
			mCommentReply.setVisibility(replyComment ? View.GONE : View.VISIBLE);
		}

		if (mCommentRating != null) {
			// Example: with no bean set, hasRating is true, so setCommentReply(false) shows the
			// stars; a bean with isHasRating() false hides them.
			boolean hasRating = mCommentItemBean == null || mCommentItemBean.isHasRating();
			mCommentRating.setVisibility(replyComment || !hasRating ? View.GONE : View.VISIBLE);
		}
		
		mReplyCounterContainer.setVisibility(View.GONE);
	}

	public void setCommentAuthorName(String authorName) {
		if (mCommentAuthorName != null) {
			// Html.fromHtml turns markup and entities into styled text, and toString drops the
			// styling, so the view gets plain text; for example "&amp;" shows as "&".
			Spanned normalizedResponse = Html.fromHtml(authorName);
			mCommentAuthorName.setText(normalizedResponse.toString());
		}
	}

	public void setCommentPublishDate(String formatedPublishDate) {
		if (mCommentPublishDate != null) {
			mCommentPublishDate.setText(formatedPublishDate);
		}
	}

	public void setCommentPublishText(String pubilishText) {
		if (mCommentPublishText != null) {
			Spanned normalizedResponse = Html.fromHtml(pubilishText);
			mCommentPublishText.setText(normalizedResponse.toString());
		}

		// The presence of text decides the action buttons: non-empty text shows like and reply,
		// empty text hides like, reply and delete. The last call wins, so setCommentReply(true)
		// after this hides reply again, and this method after setCommentReply(true) shows it
		// again.
		if (UtilString.isStringNotEmpty(pubilishText)) {
			mCommentLike.setVisibility(View.VISIBLE);
			mCommentReply.setVisibility(View.VISIBLE);
		} else {
			mCommentLike.setVisibility(View.GONE);
			mCommentReply.setVisibility(View.GONE);
			mCommentDelate.setVisibility(View.GONE);
		}
	}

	/**
	 * Values below 0 or above 100 are ignored and leave the previous stars. For example, 70 gives
	 * 70 / 20 = 3.5 stars, 100 gives 5, and 0 passes through as 0.
	 */
	public void setCommentRating(float rating) {
		if (mCommentRating != null && rating >= 0f && rating <= 100f) {

			// Converts the 0-100 rating to the 0-5 star scale
			float convertRating = rating != 0f ? (rating / 20f) : rating;

			mCommentRating.setRating(convertRating);
		}
	}

	/**
	 * Negative counts are ignored; otherwise the count becomes the like button's label, so 12
	 * shows "12".
	 */
	public void setCommentLike(long likeCounter) {
		if (mCommentLike != null && likeCounter >= 0) {
			mCommentLike.setText(String.valueOf(likeCounter));
		}
	}

	public void setCommentEditedByUser(boolean editedByUser) {
		if (mCommentRemove != null) {
			mCommentRemove.setVisibility(editedByUser ? View.VISIBLE : View.GONE);
		}
	}

	public void setCommentAuthorImage(Bitmap btImage) {
		if (mCommentAuthorPicture != null) {
			mCommentAuthorPicture.setImageBitmap(btImage);
		}
	}

	public void setCommentAuthorImage(Drawable drawable) {
		if (mCommentAuthorPicture != null) {
			mCommentAuthorPicture.setImageDrawable(drawable);
		}
	}

	/**
	 * Resolves the id through Resources.getDrawable and delegates to the Drawable overload, so a
	 * missing picture view is still skipped. An unknown id throws Resources.NotFoundException.
	 */
	public void setCommentAuthorImage(int resourceId) {
		Context context = getContext();
		Drawable drawable = context.getResources().getDrawable(resourceId);

		setCommentAuthorImage(drawable);
	}

	public void setCommentAuthorSocialImage(Drawable drawable) {
		if (mCommentAuthorSocialPicture != null) {
			mCommentAuthorSocialPicture.setImageDrawable(drawable);
		}
	}

	public void setCommentAuthorSocialImage(int resourceId) {
		Context context = getContext();
		Drawable drawable = context.getResources().getDrawable(resourceId);

		setCommentAuthorSocialImage(drawable);
	}
	
	/**
	 * A positive count shows the header with the count and a fixed suffix, so 3 gives "3
	 * resposta(s)"; zero or a negative count hides the header. Nothing changes when the counter
	 * text view is absent.
	 */
	public void setCommentReplyCounter(int counter){
		if(mReplyCounterText != null){
			if(counter > 0){
				mReplyCounterContainer.setVisibility(View.VISIBLE);
				mReplyCounterText.setText(counter + " resposta(s)");
			}else{
				mReplyCounterContainer.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Stores the bean first so that later listener setters tag the buttons with it. It then fills
	 * the name, stars, text, likes, a date string from UtilDate and the avatar. It does not undo
	 * state left by an earlier bean: the like button is only ever disabled here and the rating
	 * only ever hidden.
	 */
	public void setCommentBean(CommentItemBean commentItem) {
		mCommentItemBean = commentItem;
		
		setCommentAuthorName(commentItem.getNickName());
		setCommentRating(commentItem.getRatingAverage());
		setCommentPublishText(commentItem.getContent());
		setCommentLike(commentItem.getLikeCount());

		String formatedDateString = UtilDate.differenceDate(getContext().getApplicationContext(), commentItem.getCreationDate());
		setCommentPublishDate(formatedDateString);

		// The avatar address and target view go to the ImageLoader obtained with the application
		// context, which takes over filling mCommentAuthorPicture.
		ImageLoader imgLoader = ImageLoader.getInstance(getContext().getApplicationContext());
		imgLoader.displayImage(commentItem.getAvatar(), mCommentAuthorPicture);

		if (commentItem.getSocialNetworks() != null) {
			SocialNetworkType socialNetworkType = commentItem.getSocialNetworks();

			// -1 marks a type with no badge. Two enum values share one drawable, two others each
			// get their own, and any other value hides the badge with INVISIBLE so it keeps its
			// space. A null type skips this block and leaves the badge as it was.
			int socialNetwork = -1;
			if (socialNetworkType.equals(SocialNetworkType.UOLK) || socialNetworkType.equals(SocialNetworkType.UOL)) {
				socialNetwork = R.drawable.ic_social_uol;
			} else if (socialNetworkType.equals(SocialNetworkType.FACEBOOK)) {
				socialNetwork = R.drawable.ic_social_facebook;
			} else if (socialNetworkType.equals(SocialNetworkType.TWITTER)) {
				socialNetwork = R.drawable.ic_social_twitter;
			}

			if(socialNetwork == -1){
				mCommentAuthorSocialPicture.setVisibility(View.INVISIBLE);
			}else{
				setCommentAuthorSocialImage(socialNetwork);
			}
		}
		
		// A comment already liked gets a disabled like button; setButtonLikeState can change this
		// later.
		if(commentItem.isWasLiked()){
			mCommentLike.setEnabled(false);
		}
		
		// Hides the stars when the comment has no rating, the same check setCommentReply makes.
		if(!commentItem.isHasRating()){
			mCommentRating.setVisibility(View.GONE);
		}
	}
	
	public CommentItemBean getCommentItemBean(){
		return mCommentItemBean;
	}

	/**
	 * Opening runs an 800 ms slide from 100 px above together with a fade from transparent,
	 * switches the header to the pressed arrow background and hides the separator. Closing
	 * restores the normal background and the separator and hides the container with no animation.
	 */
	private OnClickListener mCommentsReplyButtonListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mReplyContainer.getVisibility() == View.GONE) {
				
				ObjectAnimator translation = ObjectAnimator.ofFloat( mReplyContainer, "translationY", -100, 0 );
				translation.setDuration( 800 );

				ObjectAnimator fade = ObjectAnimator.ofFloat( mReplyContainer, "alpha", 0, 1 );
				fade.setDuration( 800 );
			
				AnimatorSet animatorSet = new AnimatorSet();
				animatorSet.play( translation ).with( fade );
				animatorSet.start();
				
				mReplyCounterContainer.setBackgroundResource(R.drawable.button_arrow_border_orange_pressed);

				mReplyContainer.setVisibility(View.VISIBLE);
				mSelaratorItem.setVisibility(View.GONE);
			} else {
				mReplyCounterContainer.setBackgroundResource(R.drawable.button_arrow_border_orange_normal);

				mReplyContainer.setVisibility(View.GONE);
				mSelaratorItem.setVisibility(View.VISIBLE);
			}
		}
	};
	
	/**
	 * true enables the like button and false disables it; the call does nothing when the layout
	 * has no like button.
	 */
	public void setButtonLikeState(boolean value){
		
		if(mCommentLike != null){
			mCommentLike.setEnabled(value);
		}
	}

}
